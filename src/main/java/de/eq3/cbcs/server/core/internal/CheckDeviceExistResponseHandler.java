/*
 * Handles the reply to a lookup of an existing device and, when the reply places the device at an
 * access point other than newAccessPointId, announces the change. The change is published on both
 * the external and the internal access point change addresses. A failed reply, an empty body, or a
 * reply without an access point id or a device address is ignored.
 */
package de.eq3.cbcs.server.core.internal;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

public class CheckDeviceExistResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {

	private final Vertx vertx;
	private final String deviceId;
	private final String newAccessPointId;

	public CheckDeviceExistResponseHandler(Vertx vertx, String deviceId,
			String newAccessPointId) {
		this.vertx = vertx;
		this.deviceId = deviceId;
		this.newAccessPointId = newAccessPointId;
	}
	
	@Override
	public void handle(AsyncResult<Message<JsonObject>> event) {
		// a device with this id exists at <accessPointId>
		// publish the access point change if it differs from the new access point
		if (event.succeeded() && event.result() != null && event.result().body() != null) {
			JsonObject response = event.result().body();
			if (response.getString("accesspoint.id") == null || response.getString("device.address") == null) {
				return;
			}
			String accessPointId = response.getString("accesspoint.id");
			// The message carries the access point id from the reply, that is the previous one,
			// not newAccessPointId. newAccessPointId must be non-null or this line throws.
			if (!newAccessPointId.equals(accessPointId)) {
				String deviceAddress = response.getString("device.address");
				JsonObject message = new JsonObject();
				message.put("accesspoint.id", accessPointId);
				message.put("device.id", deviceId);
				message.put("device.address", deviceAddress);
				// publish delivers to every subscriber on each address, unlike send.
				vertx.eventBus().publish("rfd.device.accesspoint.change", message);
				vertx.eventBus().publish("rfd.device.accesspoint.change.internal", message);
			}
		}
	}

}
