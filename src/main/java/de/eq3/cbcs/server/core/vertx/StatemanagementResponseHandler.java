package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.statemanagement.restore.interfacedefinition.events.RFDStateRestoreResponse;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.util.Map;

/**
 * Consumes events from State restore and sends the commands for state
 * restoration.
 *
 */
@WaitForCondition("transaction.management.ready")
public class StatemanagementResponseHandler extends AbstractVerticle {

    /**
     * an own caller id for the caller id to integrate with the rest of API
     * commands.
     */
    private static final String CALLER_ID = "RESTORE_STATE";

    private int requestId = 666;
    /** the delay to be used when sending commands. */
    private long delay;

    /** the logger for this class. */
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(StatemanagementResponseHandler.class);

    private Handler<Message<JsonObject>> stateRestoreResponseHandler = (message) -> {
        // get the message body and create the matching event.
        final RFDStateRestoreResponse stateRestoreResponse = message.body().mapTo(RFDStateRestoreResponse.class);
        // check if we have parameter to be restored. If there are any,
        // send the set value commands for it.
        for (final Integer channelIndex : stateRestoreResponse.getTargetStateParameters().keySet()) {
            final Map<String, Object> values = (Map) stateRestoreResponse.getTargetStateParameters().get(channelIndex);
            // if there are values to be restored.
            if (values.size() > 0) {
                // create the command to restore the state
                final DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(
                        stateRestoreResponse.getAccessPointId(), stateRestoreResponse.getDeviceId(), channelIndex, CALLER_ID,
                        requestId++, BackendCommandType.DEVICE_VALUE_SET, values);
                logger.trace("AP {}: sending commands to restore state for device {}", commandDTO.getAccessPointId(),
                        commandDTO.getDeviceId());
                // check if we have a delay, store it as command to be sent with delay.
                if (delay > 0) {
                    vertx.setTimer(delay, handler ->
                        // send the command to restore the state
                        vertx.eventBus().send("backend.command.hmip", commandDTO.toJson()));
                } else {
                    // send the command to restore the state
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                }
            }
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see io.vertx.core.AbstractVerticle#start()
     */
    @Override
    public void start() throws Exception {
        super.start();
        logger.info("SYSTEM: {} Verticle or Worker started", getClass().getSimpleName());
        // create consumer and register the handler.
        vertx.eventBus().consumer("/rfd/device/state/restore/event", stateRestoreResponseHandler);

        // check if we have to apply a delay to restore the state sending
        delay = ServiceProperties.getInt("Statemanagement.Restore.Delay", 0);
    }
}
