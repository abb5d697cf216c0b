package de.eq3.ccu.virtualdevice.ip;

import de.eq3.ccu.virtualdevice.ip.internal.IPersistenceProvider;
import de.eq3.ccu.virtualdevice.ip.internal.IPropagationService;
import de.eq3.ccu.virtualdevice.ip.internal.IpVirtualDeviceFactory;
import de.eq3.ccu.virtualdevice.ip.internal.PersistenceProvider;
import de.eq3.ccu.virtualdevice.ip.internal.PropagationService;
import de.eq3.ccu.virtualdevice.ip.internal.ping.IPingListener;
import de.eq3.ccu.virtualdevice.ip.internal.ping.IPingTask;
import de.eq3.ccu.virtualdevice.ip.internal.ping.IpAddress;
import de.eq3.ccu.virtualdevice.ip.internal.ping.PingTask;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;

import java.util.List;

/**Central access point for the ip virtual device package. This class is used to create, remove and ping ip virtual devices.
*/
public class IpVirtualDeviceService {

	private static IpVirtualDeviceService instance;
	
	/** Holds all ip virtual devices provided from this service. */
	private VirtualDeviceHolder virtualDeviceHolder;
	private IPropagationService propagationService;
	private IPersistenceProvider persistenceProvider;
	private IpVirtualDeviceFactory ipVirtualDeviceFactory;
	
	private List<IpVirtualDevice> virtualIpDevices;
	/** Instance of created pingTask. Is null if no pingTask was started or canceled. */
	private IPingTask pingTask;
	/** Instance of created pingListener. Is null if no pingTask was started or canceled. */
	private PingListener pingListener;
	
	private IpVirtualDeviceService() {
		
	}
	
	public static IpVirtualDeviceService getInstance() {
		
		if(instance == null) {
			instance = new IpVirtualDeviceService();
		}
		return instance;
	}

	/** Needs to be initiated before used. */
	public void init(String ipVirtualDevicesFilePath, VirtualDeviceHolder virtualDeviceHolder, VirtualDeviceHandlerRega virtualDeviceHandlerRega) {
		
		this.virtualDeviceHolder = virtualDeviceHolder;
		propagationService = new PropagationService(virtualDeviceHandlerRega, this.virtualDeviceHolder);
		persistenceProvider = new PersistenceProvider(ipVirtualDevicesFilePath);
		virtualIpDevices = persistenceProvider.loadDevices();
		
		for (IpVirtualDevice ipVirtualDevice : virtualIpDevices) {
			this.virtualDeviceHolder.addVirtualDevice(ipVirtualDevice);
		}
		ipVirtualDeviceFactory = new IpVirtualDeviceFactory(getHighestUsedSerialNumber() + 1);
	}
	
	/** Creates a new VIP device, propagates its creation and stores all devices.
	 * @param address User given address for the new created device. */
	public IpVirtualDevice createNewDevice(IpAddress address) {
		
		IpVirtualDevice device = ipVirtualDeviceFactory.create(address);
		virtualIpDevices.add(device);
		propagationService.propagateNewIpDevice(device);
		persistenceProvider.storeDevices(virtualIpDevices);
		return device;
	}
	
	/** Removes a VIP device, propagates its deletion and stores the remaining devices.
	 * @param device Device which can be deleted. Is null or is not contained in the service returns false.
	 * @return True if the deletion was successful. False if the input device is null or it is not contained in the service.*/
	public boolean removeDevice(IpVirtualDevice device) {
		
		if(!virtualIpDevices.contains(device)) {
			return false;
		}
		
		virtualIpDevices.remove(device);
		propagationService.propagateRemovedIpDevice(device);
		persistenceProvider.storeDevices(virtualIpDevices);
		return true;
	}
	
	public void startPinging() {
		
		if(isPinging()) {
			throw new IllegalStateException("ping is already enabled");
		}
		
		pingListener = new PingListener();
		pingTask = new PingTask(virtualIpDevices);
		pingTask.addPingListener(pingListener);
		pingTask.start();
	}
	
	public void cancelPing() {
		
		if(!isPinging()) {
			throw new IllegalStateException("ping is not enabled");
		}
		
		pingTask.cancel();
		pingTask.removePingListener(pingListener);
		pingTask = null;
		pingListener = null;
	}
	
	public boolean isPinging() {
		
		if(pingTask != null) {
			return true;
		}
		return false;
	}
	
	private int getHighestUsedSerialNumber() {
		
		int highestUsedSerialNumber = 0;
		for (IpVirtualDevice device : virtualIpDevices) {
			highestUsedSerialNumber = Math.max(highestUsedSerialNumber, device.getNumberOfSerialNumber());
		}
		return highestUsedSerialNumber;
	}

	private class PingListener implements IPingListener {

		@Override
		public void deviceReachabilityChanged(IpVirtualDevice ipVirtualDevice) {
			propagationService.propagateChangedValueKey(ipVirtualDevice.getChannels().get(IpVirtualDevice.PING_CHANNEL_INDEX),
					IpVirtualDevice.PARAMSET_KEY_PING, ipVirtualDevice.isReachable());
		}
	}
}
