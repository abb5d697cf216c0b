/*
 * Callback invoked when a pinged device's reachability flag changes.
 */
package de.eq3.ccu.virtualdevice.ip.internal.ping;

import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;

public interface IPingListener {

	void deviceReachabilityChanged(IpVirtualDevice device);
	
}
