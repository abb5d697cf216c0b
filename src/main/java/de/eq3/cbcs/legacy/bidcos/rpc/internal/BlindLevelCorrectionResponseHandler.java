package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesDeviantAddressCommandDTO;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.util.Map;

/**
 * Corrects the shutter level against the slats level using the reference running times
 * and sends the resulting values to the device.
 */
public class BlindLevelCorrectionResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {

    private static IEQ3Logger log = EQ3LoggerFactory.getLogger(BlindLevelCorrectionResponseHandler.class);

    private Vertx vertx;
    private String accessPointId;
    private IDevice device;
    private int channelIndex;
    private int requestID;
    private Map<String, Object> values;
    private String deviantAddress;

    /**
     * Construct the handler with all required data
     *
     * @param vertx         the vertx instance for sending data
     * @param accessPointId the access point to use
     * @param device        the target device to send this data
     * @param channelIndex  the channel index to send the values to
     * @param requestID the request id to use for tracking purposes
     * @param values        the values holding the target shutter level
     * @param deviantAddress if present must be set in the command
     */
    public BlindLevelCorrectionResponseHandler(Vertx vertx, String accessPointId, IDevice device, int channelIndex, int requestID, Map<String, Object> values, String deviantAddress) {
        this.vertx = vertx;
        this.accessPointId = accessPointId;
        this.device = device;
        this.channelIndex = channelIndex;
        this.requestID = requestID;
        this.values = values;
        this.deviantAddress = deviantAddress;
        log.debug("Correct shutter level requested");
    }

    @Override
    public void handle(AsyncResult<Message<JsonObject>> event) {
        // the correction is only possible if the configuration data of the shutter exists -
        // otherwise the values are passed on unchanged
        try {
            if (event != null && event.result() != null && event.result().body() != null) {
                final Object level = values.get("LEVEL");
                final Object slatsLevelValue = values.get("LEVEL_2");
                final double shutterLevel = getLevelAsDouble(level);
                final double slatsLevel = getLevelAsDouble(slatsLevelValue);

                double targetShutterLevel = shutterLevel;

                // calculate intersection, collision for the shutter from top to bottom and bottom to top and takes the smaller time
                // from top to slats level
                final double slatsReferenceTime = getReferenceTimeInSeconds(event.result().body(), "REFERENCE_RUNNING_TIME_SLATS_VALUE", "REFERENCE_RUNNING_TIME_SLATS_UNIT");
                final double slatsTopRunningTime = slatsReferenceTime * (1 - slatsLevel);
                final double slatsBottomRunningTime = slatsReferenceTime * slatsLevel;

                // from top to shutter bottom
                final double topToBottomReferenceTime = getReferenceTimeInSeconds(event.result().body(), "REFERENCE_RUNNING_TIME_TOP_BOTTOM_VALUE", "REFERENCE_RUNNING_TIME_TOP_BOTTOM_UNIT");
                final double shutterTopRunningTime = topToBottomReferenceTime * (1 - shutterLevel);

                // from bottom shutter to the top
                final double bottomToTopReferenceTime = getReferenceTimeInSeconds(event.result().body(), "REFERENCE_RUNNING_TIME_BOTTOM_TOP_VALUE", "REFERENCE_RUNNING_TIME_BOTTOM_TOP_UNIT");
                final double shutterBottomRunningTime = bottomToTopReferenceTime * shutterLevel;

                if (shutterTopRunningTime < slatsTopRunningTime) {
                    // shutter collides from top to shutter level
                    targetShutterLevel = (topToBottomReferenceTime - slatsTopRunningTime) / topToBottomReferenceTime;
                } else if (shutterBottomRunningTime < slatsBottomRunningTime) {
                    //shutter collides from bottom to shutter level
                    targetShutterLevel = (bottomToTopReferenceTime - slatsBottomRunningTime) / bottomToTopReferenceTime;
                    // now convert level from bottom to top to get the correct new shutter level
                    targetShutterLevel = 1 - targetShutterLevel;
                }
                if (targetShutterLevel > 1) {
                    targetShutterLevel = 1;
                } else if (targetShutterLevel < 0) {
                    targetShutterLevel = 0;
                }
                log.debug("Correct shutter level from {} to {} for slats level {}", shutterLevel, targetShutterLevel, slatsLevel);
                // set new level in values
                values.put("LEVEL", targetShutterLevel);
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("Received null event or body from persistence.");
                }
            }
        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.debug("Caught exception on level correction update.", e);
            }
        }

        if (deviantAddress == null) {
            DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(accessPointId, device.getID(), channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_SET, values);
            vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
        } else {
            DeviceChannelValuesDeviantAddressCommandDTO commandDTO = new DeviceChannelValuesDeviantAddressCommandDTO(accessPointId, device.getID(), channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_SET_DEVIANT_ADDRESS, values, deviantAddress);
            vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
        }
    }

    /**
     * Get the object as double avoiding class cast exceptions
     * @param level the level to convert
     * @return the level as double, 0 if not possible at all
     */
    public double getLevelAsDouble(Object level) {
        return level instanceof Number ? ((Number) level).doubleValue() : 0;
    }

    private double getReferenceTimeInSeconds(JsonObject body, String valueIdentifier, String untiIdentifier) {
        Number factor = (Number) body.getValue(valueIdentifier);
        String unit = body.getString(untiIdentifier,"1S");

        switch (unit) {
            case "1S":
                return factor.intValue() * 1.0;
            case "10MS":
                return factor.intValue() * 0.01;
            case "100MS":
                return factor.intValue() * 0.1;
            case "10S":
                return factor.intValue() * 10.0;
            default:
                // case 1S
                return factor.intValue() * 1.0;
        }
    }
}
