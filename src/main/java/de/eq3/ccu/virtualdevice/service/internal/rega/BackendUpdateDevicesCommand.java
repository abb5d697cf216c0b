/*
 * Brings the RegaServer's device list for one interface in line with the given virtual devices and
 * their channels. It reads what Rega knows via listDevices, then deletes Rega addresses that match
 * no own device or channel. Next it sends every own description that Rega lacks or holds
 * differently, and marks those with children as ready. Last it puts an empty JsonObject on the
 * shared queue so a waiting thread learns the sync is done.
 */
package de.eq3.ccu.virtualdevice.service.internal.rega;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.lib.util.Eq3Logger;

import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Class BackendUpdateDevicesCommand.
 */
public class BackendUpdateDevicesCommand extends BackendCommand {

	/** The log. */
	private static Eq3Logger log = new Eq3Logger(BackendUpdateDevicesCommand.class);

	/**
	 * The wanted state: each device with its channels, compared against Rega's listDevices result
	 * when run executes.
	 */
	private List<VirtualDevice> virtualDevices;

	/**
	 * Instantiates a new backend update devices command.
	 *
	 * @param regaClient
	 *          the rega client
	 * @param interfaceId
	 *          the interface id
	 * @param queue
	 *          the queue
	 * @param virtualDevices
	 *          the virtual devices
	 */
	public BackendUpdateDevicesCommand(IRegaClient regaClient, String interfaceId, final LinkedBlockingQueue<JsonObject> queue,
			List<VirtualDevice> virtualDevices) {
		super(regaClient, interfaceId, queue);
		this.virtualDevices = virtualDevices;
	}

	/**
	 * Gets the virtual devices.
	 *
	 * @return the virtual devices
	 */
	public List<VirtualDevice> getVirtualDevices() {
		// Returns the list as held by this command, not a copy.
		return virtualDevices;
	}

	@Override
	public void run() {
		// Runs synchronously, so the completion marker below is queued only after all RPC calls
		// have returned.
		updateDevicesForClient(regaClient, interfaceId, virtualDevices);
		try {
			// Put blocks only if the queue was created with a capacity and is full.
			queue.put(new JsonObject());
		} catch (InterruptedException e) {
			// Restores the interrupt flag so code further up can still see it; in this case no
			// completion marker reaches the queue.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Update devices for client.
	 *
	 * @param regaClient
	 *          the rega client
	 * @param interfaceId
	 *          the interface id
	 * @param ownVirtualDevices
	 *          the own virtual devices
	 */
	private void updateDevicesForClient(IRegaClient regaClient, String interfaceId, List<VirtualDevice> ownVirtualDevices) {

		/* Delete devices which do not exist anymore */
		DeviceDescription[] deviceDescriptionsOfRega = regaClient.listDevices(interfaceId);
		// Rega addresses with no matching own device or channel; they are collected first and
		// removed in one deleteDevices call.
		List<String> devicesToDelete = new ArrayList<>();

		// Deleting happens only when Rega reports devices; a null or empty result leaves nothing
		// to remove.
		if (deviceDescriptionsOfRega != null && deviceDescriptionsOfRega.length > 0) {
			for (DeviceDescription deviceDescription : deviceDescriptionsOfRega) {
				boolean found = false;
				for (VirtualDevice virtualDevice : ownVirtualDevices) {
					// A Rega address is kept if it equals any own device address or any channel
					// address of any own device.
					if (virtualDevice.getDeviceDescription().getAddress().equals(deviceDescription.getAddress())) {
						found = true;
						break;
					}
					for (VirtualChannel virtualChannel : virtualDevice.getChannels()) {
						if (virtualChannel.getDeviceDescription().getAddress().equals(deviceDescription.getAddress())) {
							found = true;
							// This break leaves only the channel loop; the device loop keeps
							// going, but found stays true, so the outcome is the same.
							break;
						}
					}
				}
				if (!found) {
					devicesToDelete.add(deviceDescription.getAddress());
				}
			}

			if (!devicesToDelete.isEmpty()) {

				log.info("updateDevicesForClient -> {} device addresses will be deleted", devicesToDelete.size());

				// The array is sized exactly, so toArray fills and returns this same array.
				String[] devicesToDeleteArray = new String[devicesToDelete.size()];
				regaClient.deleteDevices(interfaceId, devicesToDelete.toArray(devicesToDeleteArray));
			}
		}

		/* Add device descriptions which are missing in RegaServer or differ from it */
		List<DeviceDescription> devicesToAdd = new ArrayList<>();

		// Each own description is compared by address with Rega's list; it is sent when no address
		// matches or when the description at that address is not equal.
		if (deviceDescriptionsOfRega != null && deviceDescriptionsOfRega.length > 0) {
			for (VirtualDevice virtualDevice : ownVirtualDevices) {
				boolean equals = false;
				DeviceDescription description = virtualDevice.getDeviceDescription();
				String deviceAddress = description.getAddress();

				for (DeviceDescription deviceDescription : deviceDescriptionsOfRega) {
					if (deviceAddress.equals(deviceDescription.getAddress())) {
						// Equality is decided by DeviceDescription.equals on the whole
						// description, not just the address.
						equals = description.equals(deviceDescription);
						break;
					}
				}
				// Example: Rega holds A and A:1, own device A has channels A:1 and A:2; if A is
				// equal but A:1 differs, A:1 and the missing A:2 are sent, A is not.
				if (!equals) {
					devicesToAdd.add(description);
				}

				// Channels are checked after their device, so a device always precedes its own
				// channels in the list sent.
				for (VirtualChannel virtualChannel : virtualDevice.getChannels()) {
					equals = false;
					description = virtualChannel.getDeviceDescription();
					deviceAddress = description.getAddress();
					for (DeviceDescription deviceDescription : deviceDescriptionsOfRega) {
						if (deviceAddress.equals(deviceDescription.getAddress())) {
							equals = description.equals(deviceDescription);
							break;
						}
					}

					if (!equals) {
						devicesToAdd.add(description);
					}
				}

			}
		} else {
			// Rega reports nothing, so every own device and each of its channels is sent, each
			// device ahead of its channels.
			for (VirtualDevice virtualDevice : ownVirtualDevices) {
				devicesToAdd.add(virtualDevice.getDeviceDescription());
				for (VirtualChannel virtualChannel : virtualDevice.getChannels()) {
					devicesToAdd.add(virtualChannel.getDeviceDescription());
				}
			}
		}

		if (!devicesToAdd.isEmpty()) {

			log.info("updateDevicesForClient -> {} device addresses will be added", devicesToAdd.size());

			DeviceDescription[] devicesToAddArray = new DeviceDescription[devicesToAdd.size()];
			// devicesToAddArray is the exact-size array filled by toArray, so the loop below walks
			// the same descriptions that were sent.
			regaClient.newDevices(interfaceId, devicesToAdd.toArray(devicesToAddArray));

			// Only descriptions listing children get setReadyConfig, and only after newDevices has
			// been sent; entries with null or empty children are skipped.
			for (DeviceDescription dd : devicesToAddArray) {
				if (dd.getChildren() != null && dd.getChildren().length > 0) {
					log.info("set ready config of " + dd.getAddress());
					regaClient.setReadyConfig(interfaceId, dd.getAddress());
				}
			}
		}
	}
}
