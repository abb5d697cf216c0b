/*
 * Contract for saving a list of IP virtual devices and reading the list back.
 */
package de.eq3.ccu.virtualdevice.ip.internal;

import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;

import java.util.List;

public interface IPersistenceProvider {

	boolean storeDevices(List<IpVirtualDevice> devices);
	
	List<IpVirtualDevice> loadDevices();
	
}
