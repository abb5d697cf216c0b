/*
 * Builds IP virtual devices for given addresses. Each device gets a serial number from a counter
 * that starts at the constructor value and rises by one per device.
 */
package de.eq3.ccu.virtualdevice.ip.internal;

import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;
import de.eq3.ccu.virtualdevice.ip.internal.ping.IpAddress;

public class IpVirtualDeviceFactory {

	private int nextSerialNumber;
	
	public IpVirtualDeviceFactory(int nextSerialNumber) {
		this.nextSerialNumber = nextSerialNumber;
	}
	
	public IpVirtualDevice create(IpAddress address) {
		String serialNumber = getNextFullSerialNumber();
		IpVirtualDevice device = new IpVirtualDevice(serialNumber, address);
		
		return device;
	}
	
	private String getNextFullSerialNumber() {
		// Pads the counter to seven digits after the prefix, so a counter of 42 gives VIP0000042.
		// Values above 9999999 just produce a longer string.
		return String.format("%s%07d", "VIP", getNextSerialNumber());
	}
	
	private int getNextSerialNumber() {
		return nextSerialNumber++;
	}
	
}
