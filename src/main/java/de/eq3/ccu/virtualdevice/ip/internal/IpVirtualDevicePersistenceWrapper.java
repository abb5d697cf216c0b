/*
 * Flattens an IP virtual device into a serial number, the address as text and a reachability flag.
 * Gson writes this plain form to the device store file and reads it back.
 */
package de.eq3.ccu.virtualdevice.ip.internal;

import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;

public class IpVirtualDevicePersistenceWrapper {

	private String virtualDeviceSerialNumber;
	private String address;
	private boolean isReachable;
	
	/**
	 * Private, so instances come only from fromIpVirtualDevice or from Gson, which fills the
	 * fields reflectively when parsing.
	 */
	private IpVirtualDevicePersistenceWrapper(String virtualDeviceSerialNumber, String address, boolean isReachable) {
		this.virtualDeviceSerialNumber = virtualDeviceSerialNumber;
		this.address = address;
		this.isReachable = isReachable;
	}
	
	public static IpVirtualDevicePersistenceWrapper fromIpVirtualDevice(IpVirtualDevice device) {
		// The address is stored as its toString text. A device whose address is null throws a
		// NullPointerException here.
		return new IpVirtualDevicePersistenceWrapper(device.getSerialNumber(), device.getAddress().toString(), device.isReachable());
	}
	
	public String getVirtualDeviceSerialNumber() {
		return virtualDeviceSerialNumber;
	}

	public String getAddress() {
		return address;
	}

	public boolean isReachable() {
		return isReachable;
	}
	
}
