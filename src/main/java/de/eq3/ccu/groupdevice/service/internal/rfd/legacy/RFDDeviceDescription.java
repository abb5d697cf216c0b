/*
 * Mutable holder of one device read from a description file. Its type and MASTER paramset are set
 * through setters, and channels are appended in the order they are added. getChannelDescriptions
 * returns the internal list itself, so changes made to it by callers change this description.
 */
package de.eq3.ccu.groupdevice.service.internal.rfd.legacy;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * A device read from a device description file: its MASTER paramset and its channels.
 */
public class RFDDeviceDescription {

	private String type;
	private ParamsetDescription masterParameterSet;
	/**
	 * The list starts empty, so a device with no channels gives an empty list, never null.
	 */
	private List<ChannelDescription> channelDescriptions = new ArrayList<ChannelDescription>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ParamsetDescription getMasterParameterSet() {
		return masterParameterSet;
	}

	public void setMasterParameterSet(ParamsetDescription masterParameterSet) {
		this.masterParameterSet = masterParameterSet;
	}

	public void addChannelDescription(ChannelDescription channelDescription) {
		channelDescriptions.add(channelDescription);
	}

	public List<ChannelDescription> getChannelDescriptions() {
		return channelDescriptions;
	}
}
