/*
 * Central in-memory registry of virtual devices, looked up by the serial-number part of a device
 * or channel address. Values written through it are stored in the matching channels' VALUES
 * paramsets. They are then announced either to the handler from setVirtualDeviceHandlerRega
 * (setValue) or to the listeners from addEventListener (setValueAndPropagate). setConfig writes
 * MASTER paramsets and raises no notification. Every lookup scans the device list linearly and
 * returns the first match.
 */
package de.eq3.ccu.virtualdevice.service;

import de.eq3.ccu.virtualdevice.service.internal.AbstractVirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.DeviceAddressHelper;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelStatusParameter;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;

import java.util.ArrayList;
import java.util.List;

/**
 * Haelt alle virtuellen Geraete.
 */
public class VirtualDeviceHolder {

	private List<VirtualDevice> virtualDevices;
	private VirtualDeviceHandlerRega virtualDeviceHandlerRega;
	private List<IVirtualDeviceListener> valueChangedListeners;

	/**
	 * Konstruktor.
	 */
	public VirtualDeviceHolder() {
		virtualDevices = new ArrayList<VirtualDevice>();
		valueChangedListeners = new ArrayList<IVirtualDeviceListener>();
	}

	/**
	 * Returns the live list, so changes a caller makes to it change the registry directly.
	 */
	public List<VirtualDevice> getVirtualDevices() {
		return virtualDevices;
	}

	/**
	 * Appends rather than replaces, so existing devices stay and duplicates are not filtered; call
	 * clearVirtualDevices first for a full reload.
	 */
	public void setVirtualDevices(List<VirtualDevice> virtualDevices) {
		for (VirtualDevice device : virtualDevices) {
			this.virtualDevices.add(device);
		}
	}

	public void clearVirtualDevices() {
		virtualDevices.clear();
	}

	public void addVirtualDevice(VirtualDevice virtualDevice) {
		virtualDevices.add(virtualDevice);
	}

	/**
	 * Removal relies on AbstractVirtualDevice.equals, which matches by address, so a different
	 * instance with the same address is removed as well.
	 */
	public void removeVirtualDevice(VirtualDevice virtualDevice) {
		virtualDevices.remove(virtualDevice);
	}

	public void setValue(String virtualDeviceAddress, Object aggregatedValue, BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition,
			BidCosVirtualChannelStatusParameter bidCosVirtualChannelStatusParameter) {
		VirtualDevice virtualDevice = getVirtualDevice(virtualDeviceAddress);
		if (virtualDevice != null) {
			virtualDevice.setValue(aggregatedValue, bidCosVirtualChannelDefinition, bidCosVirtualChannelStatusParameter);
			// Without a handler the value is still stored; only the event is skipped.
			if (virtualDeviceHandlerRega != null) {
				// Expects a bare device address, since the channel id is appended here: "ABC" with
				// id 1 gives "ABC:1".
				String address = virtualDeviceAddress + ":" + bidCosVirtualChannelDefinition.getId();
				virtualDeviceHandlerRega.event(address, bidCosVirtualChannelStatusParameter.getName(), aggregatedValue);
			}
		}
	}

	/**
	 * Expects a full channel address. The device is found by its serial-number part, and the value
	 * goes only into the channel with exactly this address. All listeners are then notified, even
	 * when no channel matched.
	 */
	public void setValueAndPropagate(String address, String value_key, Object value) {
		VirtualDevice virtualDevice = getVirtualDevice(address);
		if (virtualDevice == null) {
			return;
		}
		virtualDevice.setValue(value, address, value_key);
		for (IVirtualDeviceListener eventListener : valueChangedListeners) {
			eventListener.valueChanged(virtualDevice, address, value_key, value);
		}
	}

	public Object getValue(String address, String value_key) {
		VirtualChannel virtualChannel = getVirtualChannel(address);
		if (virtualChannel != null) {
			return virtualChannel.getParamset("VALUES").getParameterValue(value_key);
		}
		// An unknown channel address yields Integer 0, not null.
		return 0;
	}

	public VirtualChannel getVirtualChannel(String address) {
		// The serial number narrows the search to the owning device before its channels are
		// scanned: "ABC:2" selects device "ABC" and then matches channel "ABC:2".
		String serialNumber = DeviceAddressHelper.getDeviceSerialNumberFromChannelOrDeviceAddress(address);
		for (VirtualDevice virtualDevice : getVirtualDevices()) {
			if (virtualDevice.getDeviceDescription().getAddress().equals(serialNumber)) {
				for (VirtualChannel virtualChannel : virtualDevice.getChannels()) {
					if (virtualChannel.getDeviceDescription().getAddress().equals(address)) {
						return virtualChannel;
					}
				}

			}
		}
		return null;
	}

	public VirtualDevice getVirtualDevice(String address) {
		String serialNumber = DeviceAddressHelper.getDeviceSerialNumberFromChannelOrDeviceAddress(address);
		for (VirtualDevice virtualDevice : getVirtualDevices()) {
			if (virtualDevice.getDeviceDescription().getAddress().equals(serialNumber)) {
				return virtualDevice;
			}
		}
		return null;
	}

	public AbstractVirtualDevice getVirtualDeviceOrChannel(String address) {
		String serialNumber = DeviceAddressHelper.getDeviceSerialNumberFromChannelOrDeviceAddress(address);
		for (VirtualDevice virtualDevice : getVirtualDevices()) {
			if (virtualDevice.getDeviceDescription().getAddress().equals(serialNumber)) {
				// An address without a channel suffix equals its serial number, so the device
				// itself is returned; otherwise its channels are searched.
				if(serialNumber.equals(address)) {
					return virtualDevice;
				}
				for (VirtualChannel virtualChannel : virtualDevice.getChannels()) {
					if (virtualChannel.getDeviceDescription().getAddress().equals(address)) {
						return virtualChannel;
					}
				}

			}
		}
		return null;
	}

	public void setVirtualDeviceHandlerRega(VirtualDeviceHandlerRega virtualDeviceHandlerRega) {
		this.virtualDeviceHandlerRega = virtualDeviceHandlerRega;
	}

	public void addEventListener(IVirtualDeviceListener virtualDeviceSetValueListener) {
		this.valueChangedListeners.add(virtualDeviceSetValueListener);
	}

	public List<IVirtualDeviceListener> getEventListeners() {
		return valueChangedListeners;
	}

	/**
	 * A null channel definition targets the device's own MASTER paramset (see
	 * VirtualDevice.setConfig), and unknown addresses are ignored.
	 */
	public void setConfig(String virtualDeviceAddress, Object value,
			BidCosVirtualChannelDefinition bidCosVirtualChannelDefinition, BidCosVirtualChannelParameter bidCosVirtualChannelParameter) {
		VirtualDevice virtualDevice = getVirtualDevice(virtualDeviceAddress);
		if (virtualDevice != null) {
			virtualDevice.setConfig(value, bidCosVirtualChannelDefinition, bidCosVirtualChannelParameter);
		}
	}

	/**
	 * Forwards straight to the handler with the caller's address and, unlike setValue, stores
	 * nothing locally.
	 */
	public void sendEvent(String address, String hmParam, Object val) {
		virtualDeviceHandlerRega.event(address, hmParam, val);
		
	}

}
