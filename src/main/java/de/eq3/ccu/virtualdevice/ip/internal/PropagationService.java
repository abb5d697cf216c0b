/*
 * Forwards IP device events to two receivers. Additions and removals go first to the in-memory
 * device holder and then to the Rega handler. Value changes go only to the Rega handler, addressed
 * by the channel's address.
 */
package de.eq3.ccu.virtualdevice.ip.internal;

import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;

/* Contains the logic to send data to
 * both the virtual device holder and the
 * rega handler.
 */
public class PropagationService implements IPropagationService {

	private VirtualDeviceHandlerRega virtualDeviceHandlerRega;
	private VirtualDeviceHolder virtualDeviceHolder;
	
	public PropagationService(VirtualDeviceHandlerRega virtualDeviceHandlerRega, VirtualDeviceHolder virtualDeviceHolder) {
		this.virtualDeviceHandlerRega = virtualDeviceHandlerRega;
		this.virtualDeviceHolder = virtualDeviceHolder;
	}
	
	@Override
	public void propagateNewIpDevice(IpVirtualDevice device) {
		// The holder is updated before Rega. If the Rega call throws, the holder has already
		// changed and the two no longer match.
		virtualDeviceHolder.addVirtualDevice(device);
		virtualDeviceHandlerRega.createVirtualDevice(device);
	}
	
	@Override
	public void propagateRemovedIpDevice(IpVirtualDevice device) {
		virtualDeviceHolder.removeVirtualDevice(device);
		virtualDeviceHandlerRega.deleteVirtualDevice(device);
	}
	
	/**
	 * Only Rega receives value changes, addressed by the channel description's address; the device
	 * holder is not called for them.
	 */
	@Override
	public void propagateChangedValueKey(VirtualChannel channel, String valueKey, Object value) {
		// Propagate new value to ccu
		virtualDeviceHandlerRega.event(channel.getDeviceDescription().getAddress(), valueKey, value);
	}
	
}
