/*
 * Keeps, for one access point, which display channels are registered for each device channel,
 * using a concurrent map from a device channel to a concurrent set of display channels. Every
 * lookup builds a new DeviceChannelIdentifier as its key, so matching depends on that type's
 * equality.
 */
package de.eq3.cbcs.server.core.internal.displayupdate;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccessPointDisplayRegistrations {

	private final String accessPointId;
	private final ConcurrentHashMap<DeviceChannelIdentifier, Set<DeviceChannelIdentifier>> registeredDisplaysMap;

	public AccessPointDisplayRegistrations(String accessPointId) {
		this.accessPointId = accessPointId;
		this.registeredDisplaysMap = new ConcurrentHashMap<DeviceChannelIdentifier, Set<DeviceChannelIdentifier>>();
	}

	public String getAccessPointId() {
		return accessPointId;
	}

	/**
	 * Returns the live set, or null if nothing was ever registered for that device channel; a set
	 * that has been emptied stays in the map.
	 */
	public Set<DeviceChannelIdentifier> getRegisteredDisplayChannels(String deviceId, int channelIndex) {
		return this.registeredDisplaysMap.get(new DeviceChannelIdentifier(deviceId, channelIndex));
	}

	public void registerDisplay(String deviceId, int channelIndex, DeviceChannelIdentifier displayChannel) {
		final DeviceChannelIdentifier deviceChannel = new DeviceChannelIdentifier(deviceId, channelIndex);
		Set<DeviceChannelIdentifier> registeredDisplays = this.registeredDisplaysMap.get(deviceChannel);
		if (registeredDisplays == null) {
			// computeIfAbsent makes concurrent first registrations for the same key share one set,
			// instead of one registration replacing the other's set.
			registeredDisplays = this.registeredDisplaysMap.computeIfAbsent(deviceChannel, k -> ConcurrentHashMap.newKeySet());
		}
		registeredDisplays.add(displayChannel);
	}

	public void unregisterDisplay(String deviceId, int channelIndex, DeviceChannelIdentifier displayChannel) {
		final DeviceChannelIdentifier deviceChannel = new DeviceChannelIdentifier(deviceId, channelIndex);
		Set<DeviceChannelIdentifier> registeredDisplays = this.registeredDisplaysMap.get(deviceChannel);
		if (registeredDisplays != null) {
			registeredDisplays.remove(displayChannel);
		}
	}

	/**
	 * Removes the display channel from the set of each device channel; the keys and any emptied
	 * sets remain.
	 */
	public void unregisterCompleteDisplay(DeviceChannelIdentifier displayChannel) {
		for (DeviceChannelIdentifier deviceChannel : this.registeredDisplaysMap.keySet()) {
			Set<DeviceChannelIdentifier> registeredDisplays = this.registeredDisplaysMap.get(deviceChannel);
			if (registeredDisplays != null) {
				registeredDisplays.remove(displayChannel);
			}
		}
	}

}
