/*
 * Carries out the backend side of excluding a device from an access point. The device's
 * exclude-ready frame is handed to the transaction management as a network management task
 * response. The access point's conclude-sent frame finishes the removal through
 * handleExclusionDone, which drops the device from the access point and shared maps, clears its
 * duplicate-frame history, asks persistence to delete it and publishes DEVICE_EXCLUDED. Finally,
 * if the device was a backbone router of the access point, it is removed from the router list and
 * the compound management and persistence are informed.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.devicemanagement.HMIPAccessPoint;
import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementRemoveRequest;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.framehandling.HMIPApplicationFrameDuplicationChecker;
import de.eq3.cbcs.server.core.task.protocol.NetworkManagementTaskResponse;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.HashSet;
import java.util.Set;

/**
 * Frame and task response processing for the dedicated device exclusion task.
 *
 */
public abstract class ExclusionHandling {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(ExclusionHandling.class);

	/**
	 * Reaction on the exclude ready frame from the device.<br>
	 * Passes it as network management task response to the transaction management.
	 */
	public static void handleDeviceExcludeReady(ShareableHMIPAccessPoint accessPoint, IHomeMaticIPFrame frame,
			Vertx vertx) {
		// The device's source address and the frame type form the response that the pending
		// exclusion transaction is matched against.
		TransactionManagement.processTaskResponse(vertx, accessPoint.getID(),
				new NetworkManagementTaskResponse(frame.getHeader().getIpSource(), frame.getFrameType()));
	}

	/**
	 * Reaction on the exclude conclude sent frame from the access point.
	 */
	public static void handleDeviceExcludeConcludeSent(IHomeMaticIPFrame frame, Vertx vertx,
			ShareableHMIPAccessPoint accessPoint) {
		// The destination of the conclude frame is the excluded device, and its hex string is the
		// key of the access point's device map.
		String destination = ByteArrayUtils.getHexString(frame.getHeader().getIpDestination());

		IDevice device = accessPoint.getDevice(destination);
		// A repeated conclude frame for a device that is already removed stops here, so the
		// removal and its notifications run only once per device.
		if (device == null) {
			logger.debug("Device with address " +  destination + " already deleted");
			return;
		}
		handleExclusionDone(vertx, accessPoint, device);
	}

	/**
	 * The device object must still be available at this point, because its address, ID and type
	 * are used after it has been removed from both maps.
	 */
	public static void handleExclusionDone(Vertx vertx, IAccessPoint accessPoint, IDevice device) {
		// The access point map is keyed by device address, while the shared devices map is keyed
		// by device ID.
		accessPoint.getDeviceMap().remove(device.getAddress());
		HMIPApplicationFrameDuplicationChecker.removeDeviceHistory(vertx, accessPoint.getID(), device.getID(), false);
		LocalMap<String, IDevice> devicesMap = vertx.sharedData().<String, IDevice>getLocalMap("devicemanagement.hmip.devices");
		devicesMap.remove(device.getID());
		// remove from persistence
		PersistenceDeviceCommandDTO commandDTO = 
				new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_DELETE_DEVICE, device.getID());
		// The delete goes point-to-point to one persistence consumer, while the notification is
		// published to all listeners.
		vertx.eventBus().send("persistence.hmip", commandDTO.toJson());
		// notify about the excluded device
		DeviceNotificationDTO notification = new DeviceNotificationDTO(accessPoint.getID(), device.getID(), 
				"event", -1, BackendNotificationType.DEVICE_EXCLUDED);
		vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
		
		removeRouterOfAccessPointIfNecessary(vertx, accessPoint, device);
	}

	/**
	 * If the removed device is a backbone router of the access point, it is removed from the
	 * router list of the access point, the compound management is informed and the access point is saved.
	 */
	public static void removeRouterOfAccessPointIfNecessary(Vertx vertx, IAccessPoint accessPoint, IDevice device) {
		// An access point that is excluding itself is never treated as its own router, and only
		// device types that DeviceAddressingUtil reports as backbone routers are checked.
		if (!accessPoint.getID().equals(device.getID()) && DeviceAddressingUtil.isBackboneRouter(device.getDeviceType().getId(),
				device.getDeviceType().getManufacturerCode())) {
			boolean removedRouter = false;
			// The remaining router ids are collected into a HashSet, so duplicates collapse and
			// the original order is not kept. For example, [R1, R2, R1] without R2 becomes a set
			// holding R1 once.
			Set<String> routerIds = new HashSet<>();
			// accessPoint must be an HMIPAccessPoint here, or the cast throws ClassCastException.
			for (String routerId : ((HMIPAccessPoint) accessPoint).getRouterIds()) {
				if (routerId.equals(device.getID())) {
					removedRouter = true;
				} else {
					routerIds.add(routerId);
				}
			}
			// If the device was not in the router list, nothing is changed, sent or saved.
			if (removedRouter) {
				((HMIPAccessPoint) accessPoint).setRouterIds(routerIds.toArray(new String[routerIds.size()]));
				AccessPointCompoundManagementRemoveRequest removeRequest = new AccessPointCompoundManagementRemoveRequest(device.getID(),
						accessPoint.getID());
				vertx.eventBus().send("/rfd/access.point/compound.management/remove/request",
						JsonObject.mapFrom(removeRequest));
				PersistenceAccessPointCommandDTO saveCommandDTO = new PersistenceAccessPointCommandDTO(
						PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_ACESS_POINT, accessPoint.getID());
				// The save persists the shortened router list that was set on the access point
				// above.
				vertx.eventBus().send("persistence.hmip", saveCommandDTO.toJson());
			}
		}
	}

}
