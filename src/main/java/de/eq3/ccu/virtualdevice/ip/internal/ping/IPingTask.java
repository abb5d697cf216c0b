/*
 * Contract for a background task that periodically checks a fixed set of IP devices and notifies
 * registered listeners.
 */
package de.eq3.ccu.virtualdevice.ip.internal.ping;

import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;

public interface IPingTask {

	IpVirtualDevice[] getIpVirtualDevices();
	
	void addPingListener(IPingListener pingListener);
	void removePingListener(IPingListener pingListener);
	
	public void start();
	public void cancel();
	
}
