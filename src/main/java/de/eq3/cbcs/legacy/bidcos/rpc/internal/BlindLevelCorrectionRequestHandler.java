/*
 * Turns a blind level correction command from the event bus into a request to load the stored
 * configuration of that device channel from "persistence.hmip". The reply is passed to a
 * BlindLevelCorrectionResponseHandler, whether the request succeeds or fails. That handler is
 * built from the command's access point id, device, channel index, request id, values and deviant
 * address. If the device is unknown, no request is sent and only a debug line is logged.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelCommandDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesDeviantAddressCommandDTO;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

/**
 * Consumer of {@value #QUEUE}: loads the stored configuration of the blind channel (its reference running times)
 * and lets {@link BlindLevelCorrectionResponseHandler} correct the level and send the command.
 */
public class BlindLevelCorrectionRequestHandler implements Handler<Message<JsonObject>> {

    public static final String QUEUE = "QUEUE_LEGACY_BLIND_LEVEL_CORRECTION";

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(BlindLevelCorrectionRequestHandler.class);

    private final Vertx vertx;

    public BlindLevelCorrectionRequestHandler(Vertx vertx) {
        this.vertx = vertx;
    }

    @Override
    public void handle(Message<JsonObject> message) {
        DeviceChannelValuesDeviantAddressCommandDTO commandDTO = new DeviceChannelValuesDeviantAddressCommandDTO();
        // The DTO is filled before the try block so the catch branch can still log the device id
        // it was asked for.
        commandDTO.init(message.body());
        try {
            // If the device is unknown, this throws DeviceNotFoundException and nothing is sent to
            // persistence.
            IDevice device = DeviceUtil.getDevice(commandDTO.getDeviceId(), vertx);
            PersistenceDeviceChannelCommandDTO loadConfiguration = new PersistenceDeviceChannelCommandDTO(
                    PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION, device.getID(), commandDTO.getChannelIndex());
            // andThen passes the AsyncResult of the request to the response handler, on success
            // and on failure alike. handle itself returns at once without waiting for the reply.
            vertx.eventBus().<JsonObject>request("persistence.hmip", loadConfiguration.toJson()).andThen(
                    new BlindLevelCorrectionResponseHandler(vertx, commandDTO.getAccessPointId(), device, commandDTO.getChannelIndex(),
                            commandDTO.getRequestId(), commandDTO.getValues(), commandDTO.getDeviantAddress()));
        } catch (DeviceNotFoundException e) {
            // The incoming message gets no reply in this case.
            logger.debug("Blind level correction for an unknown device " + commandDTO.getDeviceId());
        }
    }
}
