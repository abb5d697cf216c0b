package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.DeviceSpecificStatusDataType;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;

import java.util.Map;

public class HMIPDeviceSpecificStatusHandler {

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPDeviceSpecificStatusHandler.class);

    /**
     * Handles a device specific status frame. Determines the status data type and from this calls the correct
     * device specific handler.
     *
     * @param accessPoint
     *            the access point from which the frame originates
     * @param timestamp
     *            the timestamp of this frame's entry into the server application
     * @param device
     *            the device from which the frame originates
     * @param statusFrame
     *            the status frame
     * @param notificationSettings
     *            the settings that determine whether and what type of notification should be done
     * @param changesStatusValues
     *            the atomic notification
     * @param nonAtomicNotification
     *            the non-atomic notification
     */
    public static void handleDeviceSpecificStatusFrame(final ShareableHMIPAccessPoint accessPoint, final long timestamp,
            final IDevice device, final StatusFrame statusFrame, final NotificationSettings notificationSettings,
            final Map<String, Object> changesStatusValues, final DeviceChannelsValuesNotificationDTO nonAtomicNotification) {
        try {
            final byte statusDataType = ByteArrayUtils.readBytes(statusFrame.getDeviceSpecificPayload(), 0, 1)[0];
            final DeviceSpecificStatusDataType statusDataTypeEnumValue = DeviceSpecificStatusDataType.getByValue(statusDataType);
            final byte[] deviceSpecificPayload = ByteArrayUtils.readToEnd(statusFrame.getDeviceSpecificPayload(), 1);
            switch (statusDataTypeEnumValue) {
            case LINKY:
                HMIPLinkyStatusHandler.handleDeviceSpecificStatusFrame(accessPoint.getID(), timestamp, device, deviceSpecificPayload,
                        notificationSettings, changesStatusValues, nonAtomicNotification);
                break;
            default:
                // Other status data types are ignored
                break;
            }
        } catch (final InvalidParameterLengthException e) {
            logger.trace("AP {}: Device: {} Device specific status length is invalid", accessPoint.getID(), device.getID());
        } catch (final InvalidEnumValueException e) {
            logger.trace("AP {}: Device: {} Device specific status length type is unknown", accessPoint.getID(), device.getID());
        }
    }

}
