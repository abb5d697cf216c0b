package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDutyCycleNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceConfigurationPendingNotificationDTO;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Util for simple device value operations like an unreach notification or a
 * configuration pending change, an aggregated duty cycle event or a explicit
 * call of the set method.
 *
 */
public class VertxNotificationUtil {
    /** instance for central logging. */
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(VertxNotificationUtil.class);

    /** Set this value to simple tune and control the notification system */
    private static Boolean notifyUnchangedStatus = null;

    /** Set this value to simple tune and control the notification system */
    private static Boolean notifyChannelStatusAtomic = null;

    /** Set this value to simple tune and control the notification system */
    private static Boolean notifyChannelStatusTransaction = null;

    /**
     * Simple method to load the modifiable state of the services properties
     */
    private static void loadServiceProperties() {
        if (notifyUnchangedStatus == null) {
            notifyUnchangedStatus = Boolean.parseBoolean(ServiceProperties.get("Notify.Unchanged.Status", "true"));
        }
        if (notifyChannelStatusAtomic == null) {
            notifyChannelStatusAtomic = Boolean.parseBoolean(ServiceProperties.get("Notify.Channel.Status.Atomic", "true"));
        }
        if (notifyChannelStatusTransaction == null) {
            notifyChannelStatusTransaction = Boolean.parseBoolean(ServiceProperties.get("Notify.Channel.Status.Transaction", "false"));
        }
    }

    /**
     * Sets a device to unreach and informs about channel value changes send to
     * the event bus. If the device has no channel attached the method only
     * logs a warning.
     *
     * @param vertx
     *            a vertx instance used for shared data and the event bus
     * @param accessPointId
     *            the id of the access point to send the notifications on
     * @param deviceId
     *            the id of the device to be set to unreach
     */
    public static void setDeviceToUnreach(final Vertx vertx, final String accessPointId, final String deviceId) {
        loadServiceProperties();
        final long now = System.currentTimeMillis();
        final LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        final IDevice device = deviceMap.get(deviceId);
        if ((device != null) && (device.getChannelList().size() > 0)) {
            device.getChannel(0).setParameterValue("UNREACH", now, Boolean.TRUE);
            final Map<String, Object> map = new HashMap<>();
            map.put("UNREACH", Boolean.TRUE);
            if (notifyChannelStatusAtomic) {
                final DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(accessPointId,
                        deviceId, 0, "event", -1, BackendNotificationType.RECEIVED_STATUS_DATA, map);
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }
            if (notifyChannelStatusTransaction) {
                final DeviceChannelsValuesNotificationDTO notification = new DeviceChannelsValuesNotificationDTO(accessPointId,
                        deviceId, 0, "event", -1,
                        BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION, map);
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }
        } else {
            logger.warn("AP {}: Device {} is null or has no channels. Cannot set to unreach.", accessPointId, deviceId);
        }
    }

    /**
     * Sets a device to burst warn limit reached and publishes that change.
     *
     * @param vertx
     *            a vertx instance used for shared data and the event bus
     * @param accessPointId
     *            the id of the access point to send the notifications on
     * @param deviceId
     *            the id of the device to be updated
     * @param warnLimitReached
     *            if this parameter is true, the burst message limit counts as
     *            reached
     */
    public static void setDeviceToBurstWarnLimit(final Vertx vertx, final String accessPointId, final String deviceId,
            final boolean warnLimitReached) {
        loadServiceProperties();
        final long now = System.currentTimeMillis();
        final LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        final IDevice device = deviceMap.get(deviceId);
        if ((device != null) && (device.getChannelList().size() > 0)) {
            device.getChannel(0).setParameterValue("BURST_LIMIT_WARNING", now, warnLimitReached);
            final Map<String, Object> map = new HashMap<>();
            map.put("BURST_LIMIT_WARNING", warnLimitReached);
            if (notifyChannelStatusAtomic) {
                final DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(accessPointId,
                        deviceId, 0, "event", -1, BackendNotificationType.RECEIVED_STATUS_DATA, map);
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }
            if (notifyChannelStatusTransaction) {
                final DeviceChannelsValuesNotificationDTO notification = new DeviceChannelsValuesNotificationDTO(accessPointId,
                        deviceId, 0, "event", -1,
                        BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION, map);
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }
        } else {
            logger.warn("AP {}: Device {} is null or has no channels. Cannot set to burst warn limit reached.", accessPointId,
                    deviceId);
        }
    }

    /**
     * Sets the given state values on a specific channel of the device, if the
     * device has that channel, and publishes the status data event with the
     * changed values as payload.
     *
     * @param accessPointId
     *            the access point that has the source device
     * @param deviceId
     *            the device that has the source channel
     * @param channelIndex
     *            the channel index that should be used to fire that pushEvent
     * @param parameterMap
     *            the map containing the state values that have changed
     * @param vertx
     *            a reference to a vertx instance for the eventbus and shared
     *            data
     */
    public static void tryToSetDeviceChannelStatusAndNotify(final Vertx vertx, final String accessPointId, final String deviceId,
            final int channelIndex, final Map<String, Object> parameterMap) {
        loadServiceProperties();
        final long now = System.currentTimeMillis();
        final LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        final IDevice device = deviceMap.get(deviceId);
        if ((device != null) && (device.getChannelList().size() > channelIndex) && (device.getChannel(channelIndex) != null)) {
            final Map<String, Object> changedStatusValues = new HashMap<>();
            final IChannel channel = device.getChannel(channelIndex);
            for (final String parameterKey : parameterMap.keySet()) {
                if (channel.getStateParameter(parameterKey) != null) {
                    final Object parameterValue = parameterMap.get(parameterKey);
                    final IParameterValue oldValue = channel.getParameterValue(parameterKey);
                    channel.setParameterValue(parameterKey, now, parameterValue);

                    if (!notifyUnchangedStatus && (oldValue != null) && (oldValue.getValue() != null)
                            && (oldValue.getValue().equals(parameterValue))) {
                        // nothing to be done.
                    } else {
                        changedStatusValues.put(parameterKey, parameterValue);
                    }
                }
            }
            if ((changedStatusValues.size() > 0) && notifyChannelStatusAtomic) {
                // create the pushEvent and send it over the eventBus.
                final DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(accessPointId,
                        deviceId, channelIndex, "event", -1,
                        BackendNotificationType.RECEIVED_STATUS_DATA, changedStatusValues);
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }
            if ((changedStatusValues.size() > 0) && notifyChannelStatusTransaction) {
                // create the pushEvent and send it over the eventBus.
                final DeviceChannelsValuesNotificationDTO notification = new DeviceChannelsValuesNotificationDTO(accessPointId,
                        deviceId, channelIndex, "event", -1,
                        BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION, changedStatusValues);
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }
        } else {
            if (!accessPointId.equals(deviceId)) {
                logger.warn("AP {}: Device {} is null or has no channels. Cannot set and notify the changes", accessPointId,
                        deviceId);
            }
        }
    }

    /**
     * Will create the right type of notification and send it over the event
     * bus of the given Vert.x instance as
     *
     * @see DeviceConfigurationPendingNotificationDTO. It will set the active
     *      value of the configuration pending parameter to the current state of
     *      the device.
     *
     * @param vertx
     *            the Vert.x instance to use for getting the eventBus
     * @param device
     *            the device that config pending has changed
     */
    public static void createAndSendConfigPending(final Vertx vertx, final IDevice device) {
        loadServiceProperties();
        final DeviceConfigurationPendingNotificationDTO configPendingDTO = new DeviceConfigurationPendingNotificationDTO(
                device.getAccessPoint().getID(), device.getID(), "event", -1,
                BackendNotificationType.DEVICE_CONFIGURATION_PENDING_CHANGED,
                device.isAnyConfigurationTransmissionPending());
        // actually publish the notification
        vertx.eventBus().publish("backend.notification.hmip", configPendingDTO.toJson());
        // get the first channel of the device and check the config pending item
        // of it. if there is one, we set active value to current state as it has
        // changed.
        final IChannel channel0 = device.getChannel(0);
        final StateParameter configPendingParameter = (channel0 != null) ? channel0.getStateParameter("CONFIG_PENDING")
                : null;
        if (configPendingParameter != null) {
            channel0.setParameterValue("CONFIG_PENDING", System.currentTimeMillis(),
                    device.isAnyConfigurationTransmissionPending());
        }
        // as well, we push the event for it accordingly to the settings.
        final HashMap<String, Object> changesStatusValues = new HashMap<>();
        changesStatusValues.put("CONFIG_PENDING", device.isAnyConfigurationTransmissionPending());
        if ((changesStatusValues.size() > 0) && notifyChannelStatusAtomic) {
            // create the pushEvent and send it over the eventBus.
            final DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                    device.getAccessPoint().getID(), device.getID(), 0, "event", -1,
                    BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
            vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        }
        if ((changesStatusValues.size() > 0) && notifyChannelStatusTransaction) {
            // create the pushEvent and send it over the eventBus.
            final DeviceChannelsValuesNotificationDTO notification = new DeviceChannelsValuesNotificationDTO(
                    device.getAccessPoint().getID(), device.getID(), 0, "event", -1,
                    BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION, changesStatusValues);
            vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        }
    }

    /**
     * In order to communicate the global DutyCycle of an access point we must
     * provide a single DutyCycle. Thus the conditioned global DutyCycle is the
     * max value from all its devices (adapters) and routers. This method will
     * determine the global DutyCycle with the given adapterDutyCycle and the
     * internal DutyCycle cache values of the access point routers. If a global
     * DutyCycle could be determined, a DutyCycleEvent will be pushed on the
     * EventBus. If null is passed as adapterDutyCycle parameter, the DutyCycle
     * value within the adapterDevice will be taken.
     *
     * @param vertx
     *            a vertx instance used to get access to shared data and
     *            eventBus
     * @param adapterDutyCycle
     *            the DutyCycle of the adapter, or null to take the DutyCycle
     *            from the adapter device. May be null.
     * @param accessPoint
     *            the access point to process
     */
    public static void setAndNotifyAggregatedAccessPointDutyCycleValue(final Vertx vertx, final Float adapterDutyCycle,
            final ShareableHMIPAccessPoint accessPoint) {
        if (accessPoint != null) {
            // determine the new DutyCycle, as it may have changed.
            final LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData()
                    .getLocalMap("devicemanagement.hmip.devices");
            Float dutyCycle = null;
            boolean notify = false;
            // we collect all DutyCycles used in this calculation
            // to allow traceability.
            final Map<String, Float> dutyCylceMap = new HashMap<>();
            if (adapterDutyCycle != null) {
                dutyCycle = adapterDutyCycle;

                dutyCylceMap.put(accessPoint.getID(), adapterDutyCycle);
                notify = true;
            } else {
                if (deviceMap.get(accessPoint.getID()) != null) {
                    final ShareableHMIPDevice adapterDevice = deviceMap.get(accessPoint.getID());
                    if ((adapterDevice != null) && (adapterDevice.getChannel(0) != null)
                            && (adapterDevice.getChannel(0).getStateParameter("DUTY_CYCLE_LEVEL") != null)) {
                        final IParameterValue adapterDutyCycleValue = adapterDevice.getChannel(0)
                                .getParameterValue("DUTY_CYCLE_LEVEL");
                        if ((adapterDutyCycleValue != null) && (adapterDutyCycleValue.getValue() != null)
                                && (adapterDutyCycleValue.getValue() instanceof Number)) {
                            final float adapterDutyCycleOld = ((Number) adapterDutyCycleValue.getValue()).floatValue();
                            dutyCylceMap.put(accessPoint.getID(), adapterDutyCycleOld);
                            // set it only if it is higher than the previous set
                            // value
                            if ((dutyCycle == null) || (adapterDutyCycleOld > dutyCycle)) {
                                notify = true;
                                dutyCycle = adapterDutyCycleOld;
                            }
                        }
                    }
                }
            }
            if (accessPoint.getRouterIds() != null) {
                for (final String routerId : accessPoint.getRouterIds()) {
                    final ShareableHMIPDevice router = deviceMap.get(routerId);
                    if ((router != null) && (router.getChannel(0) != null)
                            && (router.getChannel(0).getStateParameter("DUTY_CYCLE_LEVEL") != null)) {
                        final IParameterValue routerDutyCycleValue = router.getChannel(0).getParameterValue("DUTY_CYCLE_LEVEL");
                        if ((routerDutyCycleValue != null) && (routerDutyCycleValue.getValue() != null)
                                && (routerDutyCycleValue.getValue() instanceof Number)) {
                            final float routerDutyCycle = ((Number) routerDutyCycleValue.getValue()).floatValue();
                            dutyCylceMap.put(router.getID(), routerDutyCycle);
                            // set it only if it is higher than the previous set
                            // value
                            if ((dutyCycle == null) || (routerDutyCycle > dutyCycle)) {
                                notify = true;
                                dutyCycle = routerDutyCycle;
                            }
                        }
                    }
                }
            }

            if (notify) {
                // set and notify the new value.
                accessPoint.setDutyCycle(dutyCycle);
                // create the notification for the new DutyCycle
                final AccessPointDutyCycleNotificationDTO notification = new AccessPointDutyCycleNotificationDTO(
                        accessPoint.getID(), "event", -1,
                        BackendNotificationType.DUTY_CYCLE_EVENT, dutyCycle.floatValue());
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }
            logDutyCylcelValues(accessPoint, dutyCycle, dutyCylceMap);
        }
    }

    /**
     * Logging of the DutyCycle values in case that the global DutyCycle exceeds
     * a certain limit (default: 100 %). This is for debug purposes.
     *
     * @param accessPoint
     *            the accessPoint whose global DutyCycle is checked
     * @param dutyCycle
     *            passed global DutyCycle value of the access point
     * @param dutyCylceMap
     *            all DutyCycle values from devices and routers
     */
    private static void logDutyCylcelValues(final ShareableHMIPAccessPoint accessPoint, final Float dutyCycle,
            final Map<String, Float> dutyCylceMap) {
        int threshold = ServiceProperties.getInt("DutyCycle.Logging.Threshold", 100);
        final String apSpecificIdentifier = "DutyCycle.Logging.Threshold." + accessPoint.getID();
        if (ServiceProperties.has(apSpecificIdentifier)) {
            threshold = ServiceProperties.getInt(apSpecificIdentifier, 100);
        }
        if ((dutyCycle != null) && (dutyCycle > threshold)) {
            final List<String> accessPointIds = new ArrayList<>(dutyCylceMap.keySet());
            Collections.sort(accessPointIds);

            final StringBuilder sb = new StringBuilder();
            sb.append("AP ");
            sb.append(accessPoint.getID());
            sb.append(": duty cycle: ");
            sb.append(dutyCycle);
            sb.append(" ap values: ");
            for (final String accessPointId : accessPointIds) {
                sb.append(accessPointId);
                sb.append(":");
                sb.append(dutyCylceMap.get(accessPointId));
                sb.append(", ");
            }
            logger.debug(sb.toString());
        }
    }
}
