/*
 * Pings a fixed set of IP virtual devices on a single background thread and tells listeners when a
 * device's reachability flips. The device array is filled from the list once at construction, so
 * devices added to that list later are never pinged. start creates the scheduler and must be
 * called before cancel, because cancel otherwise hits null fields. Each run pings every device in
 * turn through one call of the system ping command.
 */
package de.eq3.ccu.virtualdevice.ip.internal.ping;

import de.eq3.ccu.virtualdevice.ip.IpVirtualDevice;
import de.eq3.lib.util.Eq3Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PingTask implements IPingTask {

	/**
	 * The first run comes 5 seconds after start and later runs every 60 seconds. At a fixed rate,
	 * a run that takes longer delays the next one instead of overlapping it.
	 */
	public static final int PING_INTERVALL_IN_SECONDS = 60;
	public static final int THREAD_START_DELAY_IN_SECONDS = 5;
	
	private static Eq3Logger log = new Eq3Logger(PingTask.class);
	
	private IpVirtualDevice[] ipVirtualDevices;
	private ScheduledFuture<?> scheduledFuture;
	private ScheduledExecutorService scheduler;
	/**
	 * Listeners are called in the order they were added. Adding a listener twice makes it be
	 * called twice, and each remove drops only one entry.
	 */
	private List<IPingListener> pingListener;
	
	public PingTask(List<IpVirtualDevice> ipVirtualDevices) {
		this.ipVirtualDevices = ipVirtualDevicesListToArray(ipVirtualDevices);
		this.pingListener = new ArrayList<>();
	}
	
	@Override
	public IpVirtualDevice[] getIpVirtualDevices() {
		return ipVirtualDevices;
	}
	
	/* (non-Javadoc)
	 * @see de.eq3.ccu.virtualdevice.ip.internal.ping.IPingTask#addPingListener(de.eq3.ccu.virtualdevice.ip.internal.ping.IPingListener)
	 */
	@Override
	public void addPingListener(IPingListener pingListener) {
		this.pingListener.add(pingListener);
	}
	
	/* (non-Javadoc)
	 * @see de.eq3.ccu.virtualdevice.ip.internal.ping.IPingTask#removePingListener(de.eq3.ccu.virtualdevice.ip.internal.ping.IPingListener)
	 */
	@Override
	public void removePingListener(IPingListener pingListener) {
		this.pingListener.remove(pingListener);
	}

	/* (non-Javadoc)
	 * @see de.eq3.ccu.virtualdevice.ip.internal.ping.IPingTask#start()
	 */
	@Override
	public void start() {
		// The scheduler must stay open, otherwise the periodic task is cancelled right away
		scheduler = Executors.newScheduledThreadPool(1);
		// Each call creates a new scheduler and replaces both fields, so cancel stops only the
		// most recent schedule.
		scheduledFuture = scheduler.scheduleAtFixedRate(new PingRunnable(), THREAD_START_DELAY_IN_SECONDS, PING_INTERVALL_IN_SECONDS, TimeUnit.SECONDS);
	}
	
	/* (non-Javadoc)
	 * @see de.eq3.ccu.virtualdevice.ip.internal.ping.IPingTask#cancel()
	 */
	@Override
	public void cancel() {
		// Passing false lets a run already in progress finish. shutdown then lets the thread end
		// once no task is left.
		scheduledFuture.cancel(false);
		scheduler.shutdown();
	}
	
	/**
	 * Copies the references in list order. An empty list gives an empty array, and each run then
	 * pings nothing.
	 */
	private static IpVirtualDevice[] ipVirtualDevicesListToArray(List<IpVirtualDevice> ipVirtualDevicesAsList) {
		IpVirtualDevice[] ipVirtualDevicesAsArray = new IpVirtualDevice[ipVirtualDevicesAsList.size()];
		
		for (int i = 0; i < ipVirtualDevicesAsList.size(); i++) {
			ipVirtualDevicesAsArray[i] = ipVirtualDevicesAsList.get(i);
		}
		
		return ipVirtualDevicesAsArray;
	}
	
	private void notifyDeviceReachabilityChanged(IpVirtualDevice device) {
		for (IPingListener pingListener : this.pingListener) {
			pingListener.deviceReachabilityChanged(device);
		}
	}
	
	private class PingRunnable implements Runnable {

		@Override
		public void run() {
			// Devices are pinged one after another, so each run takes about as long as all the
			// pings added together. An unchecked exception thrown from a listener escapes run, and
			// the scheduler then suppresses every later run.
			for (IpVirtualDevice device : ipVirtualDevices) {
				try {
					doPingForSingleDevice(device);
				} catch (IOException e) {
					log.error(String.format("ping to %s is not possible", device.getAddress()), e);
				}
			}
		}
		
		private void doPingForSingleDevice(IpVirtualDevice device) throws IOException {
			IpAddress address = device.getAddress();

			boolean isReachable = doPing(address);
			
			log.debug(String.format("ping result: %s is %sreachable", address, isReachable ? "" : "not "));

			// Only transitions are reported. A device that stays unreachable for ten runs in a row
			// triggers at most one notification, measured against the flag it held before the
			// first of those runs.
			if (device.isReachable() != isReachable) {
				device.setReachable(isReachable);

				notifyDeviceReachabilityChanged(device);
			}
		}

		private boolean doPing(IpAddress address) {
			try {
				String[] cmdArgs = new String[4];
				cmdArgs[0] = "ping";
				// Windows ping takes -n for the packet count and other systems take -c. The
				// command is therefore either ping -n 1 host or ping -c 1 host.
				cmdArgs[1] = (System.getProperty("os.name").startsWith("Windows")) ? "-n" : "-c";
				cmdArgs[2] = "1";	// number of packages to be sent
				cmdArgs[3] = address.toString();

				// Execute ping command
				Process myProcess = Runtime.getRuntime().exec(cmdArgs);

				// Wait for the ping to finish
				myProcess.waitFor();

				// Return result
				int exitValue = myProcess.exitValue();
				// Exit code 0 counts as reachable; any other exit code counts as unreachable.
				return (exitValue == 0);
			} catch (InterruptedException ie) {
				// Sets the interrupt status again after the exception cleared it, and counts the
				// device as unreachable.
				Thread.currentThread().interrupt();

				return false;
			} catch (Exception e) {
				// Any other failure, such as the ping program not being found, also counts as
				// unreachable. doPing therefore never throws.
				e.printStackTrace();

				return false;
			}
		}
		
	}
	
}
