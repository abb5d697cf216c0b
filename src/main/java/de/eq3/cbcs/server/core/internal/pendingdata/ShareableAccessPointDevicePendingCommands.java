/*
 * Keeps a PendingDeviceCommandsHolder for each device ID of one access point. Registries are
 * stored in a Vert.x local shared map under MAP_NAME, so all verticles of one Vert.x instance
 * share one registry per access point. Registries and holders are created on first request, and
 * dropAccessPointPendingCommands discards a whole registry.
 */
package de.eq3.cbcs.server.core.internal.pendingdata;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;
import io.vertx.core.shareddata.Shareable;

import java.util.concurrent.ConcurrentHashMap;

public class ShareableAccessPointDevicePendingCommands implements Shareable {

	public static String MAP_NAME = "server.core.vertx.accesspoint.device.pending.command";

	private final String accessPointId;

	private final ConcurrentHashMap<String, PendingDeviceCommandsHolder> pendingDeviceCommands;

	public ShareableAccessPointDevicePendingCommands(String accessPointId) {
		this.accessPointId = accessPointId;
		this.pendingDeviceCommands = new ConcurrentHashMap<String, PendingDeviceCommandsHolder>();
	}

	public String getAccessPointId() {
		return accessPointId;
	}

	/**
	 * Creates the holder on the first request for a device; putIfAbsent keeps the first holder if
	 * two threads race, and the final get returns the holder that won.
	 */
	public PendingDeviceCommandsHolder getPendingDeviceCommands(String deviceId) {
		if (pendingDeviceCommands.get(deviceId) == null) {
			pendingDeviceCommands.putIfAbsent(deviceId, new PendingDeviceCommandsHolder(accessPointId, deviceId));
		}

		return pendingDeviceCommands.get(deviceId);
	}

	/**
	 * If another caller stores a registry between the get and putIfAbsent, that earlier registry
	 * is returned, so every caller ends up with the same instance.
	 */
	public static ShareableAccessPointDevicePendingCommands getAccessPointDevicePendingCommands(String accessPointId,
			Vertx vertx) {
		LocalMap<String, ShareableAccessPointDevicePendingCommands> map = vertx.sharedData().getLocalMap(MAP_NAME);
		ShareableAccessPointDevicePendingCommands result = map.get(accessPointId);
		if (result == null) {
			result = new ShareableAccessPointDevicePendingCommands(accessPointId);
			ShareableAccessPointDevicePendingCommands previous = map.putIfAbsent(accessPointId, result);
			if (previous != null) {
				result = previous;
			}
		}

		return result;
	}

	/**
	 * Removes the registry for the access point together with all its device holders; the next
	 * lookup creates an empty one.
	 */
	public static void dropAccessPointPendingCommands(String accessPointId, Vertx vertx) {
		LocalMap<String, ShareableAccessPointDevicePendingCommands> map = vertx.sharedData().getLocalMap(MAP_NAME);
		map.remove(accessPointId);
	}
}
