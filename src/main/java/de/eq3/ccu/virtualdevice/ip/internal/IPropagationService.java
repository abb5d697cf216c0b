/*
 * Contract for passing device additions, removals and channel value changes from the IP device
 * logic on to the rest of the system.
 */
package de.eq3.ccu.virtualdevice.ip.internal;

import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;

public interface IPropagationService {
	
	void propagateNewIpDevice(IpVirtualDevice newDevice);
	void propagateRemovedIpDevice(IpVirtualDevice removedDevice);
	void propagateChangedValueKey(VirtualChannel virtualChannel, String valueKey, Object newValue);
	
}
