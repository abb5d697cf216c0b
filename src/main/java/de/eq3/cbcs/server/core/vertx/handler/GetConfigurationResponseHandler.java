/*
 * Turns the asynchronous reply to a configuration request into a notification published on
 * "backend.notification.hmip". A failed reply becomes a RESPONSE_NAK for the access point, and a
 * successful one becomes RESPONSE_CONFIG_DATA for the device channel. The constructor fields carry
 * the request's identity into either notification.
 */
package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

public class GetConfigurationResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {
    private final Vertx vertx;
    private final String accessPointID;
    private final String deviceID;
    private final int channelIndex;
    private final String callerID;
    private final int requestID;

    public GetConfigurationResponseHandler(Vertx vertx, String accessPointID, String deviceID, int channelIndex,
                                           String callerID, int requestID) {
        this.vertx = vertx;
        this.accessPointID = accessPointID;
        this.deviceID = deviceID;
        this.channelIndex = channelIndex;
        this.callerID = callerID;
        this.requestID = requestID;
    }

    @Override
    public void handle(AsyncResult<Message<JsonObject>> responseMessage) {
        // In Vert.x a request fails on timeout, when no consumer is registered, or when the
        // receiver replies with a failure.
        if (responseMessage.failed()) {
            // Publish delivers to every consumer on the address, not just one.
            vertx.eventBus().publish("backend.notification.hmip",
                    new AccessPointNotificationDTO(accessPointID, callerID, requestID, BackendNotificationType.RESPONSE_NAK).toJson());
            // Returning here matters because result() holds no message after a failure.
            return;
        }
        // The reply body's JSON map becomes the channel values.
        DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO
                (accessPointID, deviceID, channelIndex, callerID, requestID, BackendNotificationType.RESPONSE_CONFIG_DATA,
                        responseMessage.result().body().getMap());
        vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
    }
}
