package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;

import java.util.Map;

public class HMIPApplicationFrameHandlingUtil {

    /**
     * Tries a physical to logical conversion. If the conversion succeeds, the parameter value will be updated and the
     * notification will be extended for the parameter value update, in case the value has changed or the
     * notification settings dictate to notify the parameter regardless of a value change.
     *
     * @param timestamp
     *            the timestamp generated at entering the application of the server
     * @param changesStatusValues
     *            the atomic notification
     * @param channel
     *            the channel of the device for which a state may change
     * @param parameterName
     *            the name of the state parameter to notify
     * @param physicalValue
     *            the physical value to convert
     * @param channelIndex
     *            the index of the channel to notify
     * @param nonAtomicNotification
     *            the non-atomic notification
     * @param notificationSettings
     *            the settings that define the notification behavior
     */
    static void tryConvertParameter(final long timestamp, final Map<String, Object> changesStatusValues, final IChannel channel,
            final String parameterName, final byte[] physicalValue, final int channelIndex,
            final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final NotificationSettings notificationSettings) {
        final StateParameter stateParameter = channel.getStateParameter(parameterName);

        if (stateParameter != null) {
            try {
                if (physicalValue == null) {
                    channel.setParameterValue(parameterName, timestamp, null);
                    if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
                        changesStatusValues.put(parameterName, null);
                    }
                    if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
                        nonAtomicNotification.putDeviceParameter(channelIndex, parameterName, null);
                    }
                } else {
                    final IParameterValue oldValue = channel.getParameterValue(parameterName);
                    final Object logicalValue = stateParameter.getTypeConverter().convertPhysicalToLogical(physicalValue);
                    if (logicalValue != null) {
                        channel.setParameterValue(parameterName, timestamp, logicalValue);

                        // Don't notify if value hasn't changed and unchanged status is not to notify
                        if (notificationSettings.isNotifyUnchangedStatusEnabled()
                                || oldValue == null || oldValue.getValue() == null || !oldValue.getValue().equals(logicalValue)) {
                            if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
                                changesStatusValues.put(parameterName, logicalValue);
                            }
                            if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
                                nonAtomicNotification.putDeviceParameter(channelIndex, parameterName, logicalValue);
                            }
                        }
                    }
                }
            } catch (final ConversionException ce) {
                if (HMIPApplicationHandler.logger.isTraceEnabled()) {
                    HMIPApplicationHandler.logger.trace("Value conversion failed.", ce);
                }
            }
        }
    }

    /**
     * Updates the parameter value with an already converted logical value and extends the notification for the
     * parameter value update, in case the value has changed or the notification settings dictate to notify the
     * parameter regardless of a value change. A null value is only stored, not notified.
     *
     * @param timestamp
     *            the timestamp generated at entering the application of the server
     * @param changesStatusValues
     *            the atomic notification
     * @param channel
     *            the channel of the device for which a state may change
     * @param parameterName
     *            the name of the state parameter to notify
     * @param logicalValue
     *            the logical value, already converted to the correct type
     * @param channelIndex
     *            the index of the channel to notify
     * @param nonAtomicNotification
     *            the non-atomic notification
     * @param notificationSettings
     *            the settings that define the notification behavior
     */
    static void tryNotifyParameter(final long timestamp, final Map<String, Object> changesStatusValues, final IChannel channel,
            final String parameterName, final Object logicalValue, final int channelIndex,
            final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final NotificationSettings notificationSettings) {
        final StateParameter stateParameter = channel.getStateParameter(parameterName);

        if (stateParameter != null) {
            if (logicalValue == null) {
                // Just store it no matter what setting is in place.
                channel.setParameterValue(parameterName, timestamp, null);
            } else {
                final IParameterValue oldValue = channel.getParameterValue(parameterName);
                channel.setParameterValue(parameterName, timestamp, logicalValue);

                if (notificationSettings.isNotifyUnchangedStatusEnabled() || oldValue == null
                        || oldValue.getValue() == null || !oldValue.getValue().equals(logicalValue)) {
                    if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
                        changesStatusValues.put(parameterName, logicalValue);
                    }
                    if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
                        nonAtomicNotification.putDeviceParameter(channelIndex, parameterName, logicalValue);
                    }
                }
            }
        }
    }

}
