/*
 * Handles the asynchronous reply to an event-bus request for a device's pending configuration. A
 * reply with a non-empty JSON body is handed to SendConfigurationResponseHandler, which sends that
 * configuration using the stored caller ID, response ID and channel index. A failed request, a
 * missing message, a null body or an empty JSON object instead publishes a RESPONSE_ACK
 * notification for the access point on "backend.notification.hmip" and then creates a
 * config-pending notification for the device. The two constructors differ only in whether the ack
 * identifiers are fixed or supplied by the caller.
 */
package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

public class SendPendingConfigurationResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {

    private final Vertx vertx;
    private final int channelIndex;
    private final IDevice device;
    private final ShareableHMIPAccessPoint accessPoint;
    private final String callerID;
    private final int responseID;

    public SendPendingConfigurationResponseHandler(Vertx vertx, int channelIndex,
            IDevice device, ShareableHMIPAccessPoint accessPoint) {

        this.vertx = vertx;
        this.channelIndex = channelIndex;
        this.device = device;
        this.accessPoint = accessPoint;
        // Fixed ack identifiers for callers that have no caller ID or response ID of their own.
        this.callerID = "pending";
        this.responseID = -2;
    }

    /**
     * @param callerID callerID used instead of "pending" in the response ack
     * @param responseID responseID used instead of -2 in the response ack
     */
    public SendPendingConfigurationResponseHandler(Vertx vertx, int channelIndex,
            IDevice device, ShareableHMIPAccessPoint accessPoint,
            String callerID, int responseID) {

        this.vertx = vertx;
        this.channelIndex = channelIndex;
        this.device = device;
        this.accessPoint = accessPoint;
        this.callerID = callerID;
        this.responseID = responseID;
    }

    @Override
    public void handle(AsyncResult<Message<JsonObject>> pendingConfiguration) {

        // The ternary reads result() only after a success check and rejects a null message, so a
        // failed lookup falls into the same branch as an empty configuration.
        JsonObject pendingConfigurationValue = pendingConfiguration.succeeded() && pendingConfiguration.result() != null
                ? pendingConfiguration.result().body() : null;

        // An empty object such as {} fails size() > 0 and takes the ack path, so a configuration
        // is sent only when at least one entry exists.
        if (pendingConfigurationValue != null && pendingConfigurationValue.size() > 0) {
            SendConfigurationResponseHandler sendConfigurationResponseHandler = new SendConfigurationResponseHandler(vertx, accessPoint, device, callerID, responseID,
                    channelIndex, pendingConfigurationValue.getMap());
            sendConfigurationResponseHandler.sendConfiguration();
        }
        else {
            // The ack is published first and the config-pending notification for the device
            // follows it.
            AccessPointNotificationDTO responseAck = new AccessPointNotificationDTO(
                    accessPoint.getID(), callerID, responseID, BackendNotificationType.RESPONSE_ACK);
            vertx.eventBus().publish("backend.notification.hmip", responseAck.toJson());
            // create pending config resp for device
            VertxNotificationUtil.createAndSendConfigPending(vertx, device);
        }
    }

}
