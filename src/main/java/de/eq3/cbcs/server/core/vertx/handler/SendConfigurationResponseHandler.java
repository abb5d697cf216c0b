/*
 * Writes pending configuration parameters of one device channel in two asynchronous steps.
 * sendConfiguration asks the persistence address for the stored channel configuration and
 * registers this same object as the completion handler, so handle runs once the reply or failure
 * arrives. handle passes the pending parameters and the stored map, or null, to the transaction
 * factory and queues the transaction it builds. When the parameters name something unknown or hold
 * invalid values, nothing is queued; a notification carrying the caller and request ids is
 * published instead.
 */
package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.server.core.backend.ParameterNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelCommandDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelParameterNotificationDTO;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.util.Map;

/**
 * Queues the transaction that writes pending configuration parameters of a channel to the device. The stored
 * configuration of the channel is loaded first: it supplies the bits the pending parameters share a byte with.
 */
public class SendConfigurationResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(SendConfigurationResponseHandler.class);

    /**
     * Request context captured at construction; handle copies these values into the transaction or
     * into the notifications.
     */
    private final Vertx vertx;
    private final ShareableHMIPAccessPoint accessPoint;
    private final IDevice device;
    private final String callerID;
    private final int requestID;
    private final int channelIndex;
    private final Map<String, Object> parameters;

    public SendConfigurationResponseHandler(Vertx vertx, ShareableHMIPAccessPoint accessPoint, IDevice device,
                                            String callerID, int requestID, int channelIndex, Map<String, Object> parameters) {
        this.vertx = vertx;
        this.accessPoint = accessPoint;
        this.device = device;
        this.callerID = callerID;
        this.requestID = requestID;
        this.channelIndex = channelIndex;
        this.parameters = parameters;
    }

    /**
     * Entry point: handle is registered here as the completion handler of the persistence request,
     * so nothing is queued until that request completes.
     */
    public void sendConfiguration() {
        PersistenceDeviceChannelCommandDTO commandDTO = new PersistenceDeviceChannelCommandDTO(
                PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION, device.getID(), channelIndex);
        vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson()).andThen(this);
    }

    @Override
    public void handle(AsyncResult<Message<JsonObject>> storedConfiguration) {
        // A failed request (for example a timeout or no consumer on the address) and a reply
        // without a body both yield null. The factory then receives no stored configuration, and
        // no exception is raised here.
        Map<String, Object> stored = storedConfiguration.succeeded() && storedConfiguration.result().body() != null
                ? storedConfiguration.result().body().getMap() : null;
        // The factory may throw before anything is queued. In each catch branch no transaction
        // exists, so the caller learns of the outcome only through the published notification.
        try {
            TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createConfigurationTransaction(
                    accessPoint, device, channelIndex, parameters, stored, callerID, requestID));
        } catch (ParameterNotFoundException e) {
            // Carries the parameter name from the exception, so the caller can tell which key of
            // parameters was unknown.
            DeviceChannelParameterNotificationDTO notification = new DeviceChannelParameterNotificationDTO(accessPoint.getID(),
                    device.getID(), channelIndex, callerID, requestID, BackendNotificationType.UNKNOWN_PARAMETER, e.getParameterName());
            vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        } catch (ConversionException | InvalidParameterLengthException e) {
            // Conversion and length errors name no parameter: only the debug log keeps the
            // message, and the caller gets a generic INVALID_PARAMETER_VALUE notification for the
            // access point.
            logger.debug("AP {}: Device {}: configuration of channel {} not written: {}", accessPoint.getID(), device.getID(),
                    channelIndex, e.getMessage());
            AccessPointNotificationDTO notification = new AccessPointNotificationDTO(accessPoint.getID(), callerID, requestID,
                    BackendNotificationType.INVALID_PARAMETER_VALUE);
            vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        }
    }
}
