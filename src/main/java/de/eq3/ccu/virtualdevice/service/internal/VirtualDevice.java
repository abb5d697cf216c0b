/*
 * Device-level virtual device that owns an ordered list of channels and routes writes to them.
 * Status values go to the channels' VALUES paramsets, matched either by the channel type from a
 * BidCos definition or by exact channel address. Configuration goes to the MASTER paramsets of
 * matching channels or of the device itself. A write to a paramset the target lacks is skipped
 * without notice.
 */
package de.eq3.ccu.virtualdevice.service.internal;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelStatusParameter;
import de.eq3.lib.util.Eq3Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Hilfsklassse um ein virtuelles Geraet zu realisieren.
 */
public abstract class VirtualDevice extends AbstractVirtualDevice {

	private static final Eq3Logger log = new Eq3Logger(VirtualDevice.class);

	private List<VirtualChannel> channels = new ArrayList<VirtualChannel>();

	public List<VirtualChannel> getChannels() {
		return channels;
	}

	/**
	 * Also rewrites the description's children as the channel addresses in list order, so the
	 * device and every channel must already have a description. The children array is built once,
	 * so later edits to the list are not reflected in it.
	 */
	public void setChannels(List<VirtualChannel> channels) {
		this.channels = channels;
		String[] children = new String[channels.size()];
		for (int i = 0; i < channels.size(); i++) {
			children[i] = channels.get(i).getDeviceDescription().getAddress();
		}
		getDeviceDescription().setChildren(children);
	}

	public void setValue(Object aggregate, BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition,
			BidCosVirtualChannelStatusParameter bidCosVirtualChannelStatusParameter) {
		for (VirtualChannel channel : getChannels()) {
			// Every channel of the definition's type receives the value, so several channels of
			// one type all get it.
			if (channel.getDeviceDescription().getType().equals(bidCosVirtualChannelDefinition.getType())) {
				setValueInParamset(aggregate, channel, bidCosVirtualChannelStatusParameter.getName(), "VALUES");
			}
		}
	}

	public void setValue(Object value, String address, String value_key) {
		for (VirtualChannel channel : getChannels()) {
			if (channel.getDeviceDescription().getAddress().equals(address)) {
				setValueInParamset(value, channel, value_key, "VALUES");
			}
		}
	}

	private void setValueInParamset(Object value, AbstractVirtualDevice virtualChannelOrDevice, String value_key, String paramSetKey) {
		Paramset paramset = virtualChannelOrDevice.getParamset(paramSetKey);
		// A missing paramset is skipped without an error or a log entry.
		if (paramset != null) {
			log.debug("Setting value '{}' in Channel '{}' for Parameter '{}' of type {}", value, virtualChannelOrDevice.getDeviceDescription().getType(),
					value_key, paramSetKey);
			paramset.setParameterValue(value_key, value);
		}
	}

	/**
	 * Weist einem paramset einen neuen wert zu. Ist die channel definition null, wird der wert in das MASTER-paramset des geraets selbst gesetzt.
	 */
	public void setConfig(Object value, BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition,
			BidCosVirtualChannelParameter bidCosVirtualChannelParameter) {
		// Uses the same type matching as setValue, but writes into MASTER.
		if (bidCosVirtualChannelDefinition != null) {
			for (VirtualChannel channel : getChannels()) {
				if (channel.getDeviceDescription().getType().equals(bidCosVirtualChannelDefinition.getType())) {
					setValueInParamset(value, channel, bidCosVirtualChannelParameter.getName(), "MASTER");
				}
			}
		} else {
			setValueInParamset(value, this, bidCosVirtualChannelParameter.getName(), "MASTER");
		}
	}

	/**
	 * Exact-address match among this device's channels; returns null when none matches.
	 */
	public VirtualChannel getVirtualChannel(String channelAddress) {
		for (VirtualChannel channel : getChannels()) {
			if (channel.getDeviceDescription().getAddress().equals(channelAddress)) {
				return channel;
			}
		}
		return null;
	}
}
