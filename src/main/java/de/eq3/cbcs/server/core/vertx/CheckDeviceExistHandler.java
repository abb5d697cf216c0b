/*
 * Detaches a device from an access point it has left: for each message on the internal
 * access-point-change address, it drops the device from that access point's device map and, if the
 * device still points to it, from the shared device map, then publishes a removal notification and
 * delegates router cleanup. Messages naming an access point missing from the shared map are
 * ignored.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.internal.ExclusionHandling;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 * The Class CheckDeviceExistHandler handles the exchange of the access point of a HmIP device.
 * The device is removed from the data model of the previous access point.
 */
public class CheckDeviceExistHandler extends AbstractVerticle implements Handler<Message<JsonObject>>	{
	
	/** The logger. */
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(CheckDeviceExistHandler.class);
	
	/**
	 * View of the Vert.x shared local map keyed by access point id, assigned in start().
	 */
	private LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;
	
	private LocalMap<String, ShareableHMIPDevice> deviceMap;

	@Override
	public void start() throws Exception	{
		super.start();
		vertx.eventBus().<JsonObject>consumer("rfd.device.accesspoint.change.internal", this);
		accessPointMap = vertx.sharedData().<String, ShareableHMIPAccessPoint>getLocalMap("devicemanagement.hmip.accesspoints");
		deviceMap = vertx.sharedData().<String, ShareableHMIPDevice>getLocalMap("devicemanagement.hmip.devices");
		logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}

	/**
	 * {@inheritDoc}
	 * <br>
	 * Removes the device from the given access point, publishes a removal notification and
	 * removes the router of the access point if necessary.
	 */
	@Override
	public void handle(Message<JsonObject> message) {
		String accessPointId = message.body().getString("accesspoint.id");
		String deviceAddress = message.body().getString("device.address");
		String deviceId = message.body().getString("device.id");
		ShareableHMIPAccessPoint accessPoint = accessPointMap.get(accessPointId);
		if (accessPoint!= null) {
			if (logger.isDebugEnabled()) {
				logger.debug("AP {}: Device {}, Different access point for inclusion was. Remove assignment of device from this",
						accessPointId, deviceId, accessPointId, accessPointId);
			}
			// Keyed by device address here, whereas the shared device map is keyed by device id.
			accessPoint.getDeviceMap().remove(deviceAddress);
			ShareableHMIPDevice device = deviceMap.get(deviceId);
			// Expects deviceId to be in the shared map; its entry is removed only while the device
			// still refers to this access point, so a device already moved to another access point
			// keeps its entry.
			if (accessPointId.equals(device.getAccessPoint().getID())) {
				deviceMap.remove(deviceId);
			}
			DeviceNotificationDTO notification = new DeviceNotificationDTO(accessPointId, deviceId, "event", -1, BackendNotificationType.DEVICE_REMOVED_FROM_ACCESS_POINT);
			// Published rather than sent, so every consumer of this address gets it,
			// BackendEventLogger included.
			vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
			ExclusionHandling.removeRouterOfAccessPointIfNecessary(vertx, accessPoint, device);
		}
	}

}
