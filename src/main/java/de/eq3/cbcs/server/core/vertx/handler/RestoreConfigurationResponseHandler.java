/*
 * Turns a stored channel configuration, received as a JSON object of parameter names to values,
 * into a pending configuration for a device and a set of default values. The constructor chosen
 * decides how the two maps are filled: delta-to-default compares stored values with the
 * description's defaults, a positive list number limits the restore to that list, and otherwise
 * the whole stored map is restored. Defaults and pending values go to persistence without waiting
 * for replies. Pending values are then sent to a reachable device through
 * SendConfigurationResponseHandler; otherwise a TRANSMISSION_PENDING notification is published.
 */
package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelValuesCommandDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class RestoreConfigurationResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(RestoreConfigurationResponseHandler.class);
    private final Vertx vertx;
    private final IAccessPoint accessPoint;
    private final IDevice device;
    private final int channelIndex;
    private final String callerID;
    private final int requestID;
    /**
     * True only through the first constructor; selects the comparison against defaults in handle.
     */
    private final boolean deltaToDefault;
    /**
     * The first constructor sets -1, so handle never takes the list filter in that mode; 0 or
     * below likewise means a full restore.
     */
    private final int filterListNumber;


    /**
     * Constructor for the deltaToDefault mode. Parameters which differ from the
     * default values of the device are set pending, parameters which may not be
     * restored are set pending with their default value.
     */
    public RestoreConfigurationResponseHandler(Vertx vertx, IAccessPoint accessPoint, IDevice device, int channelIndex,
                                               String callerID, int requestID, boolean deltaToDefault) {
        this.vertx = vertx;
        this.accessPoint = accessPoint;
        this.device = device;
        this.channelIndex = channelIndex;
        this.callerID = callerID;
        this.requestID = requestID;
        this.deltaToDefault = deltaToDefault;
        // -1 keeps the list filter off, so with deltaToDefault false this constructor leads to a
        // full restore.
        this.filterListNumber = -1;
    }

    /**
     * Constructor which is used for backup & restore.
     * If filterListNumber is bigger than 0, only parameters of the given list number are restored.
     */
    public RestoreConfigurationResponseHandler(Vertx vertx, IAccessPoint accessPoint, IDevice device, int channelIndex,
                                               String callerID, int requestID, int filterListNumber) {
        this.vertx = vertx;
        this.accessPoint = accessPoint;
        this.device = device;
        this.channelIndex = channelIndex;
        this.callerID = callerID;
        this.requestID = requestID;
        this.deltaToDefault = false;
        this.filterListNumber = filterListNumber;
    }


    @Override
    public void handle(AsyncResult<Message<JsonObject>> responseMessage) {

        // On a failed load nothing is persisted, sent or published; only a debug log records it.
        if (responseMessage.failed()) {
            logger.debug("AP {}: device {} stored configuration for channel {} could not be loaded: {}",
                    accessPoint.getID(), device.getID(), channelIndex, responseMessage.cause());
            return;
        }

        boolean shadingDevice = false;

        // A device counts as shading when any of its channels is one of the four shutter or blind
        // types; the flag only feeds isRestoreable.
        for (IChannel channel : device.getChannelList()) {
            if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.SHUTTER_VIRTUAL_RECEIVER ||
                    channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.SHUTTER_TRANSMITTER ||
                    channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.BLIND_TRANSMITTER ||
                    channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.BLIND_VIRTUAL_RECEIVER) {
                shadingDevice = true;
                break;
            }
        }

        // extract all the configuration for the requested channel
        Map<String, Object> pendingConfig = new HashMap<>();   // pending parameters
        Map<String, Object> defaultConfig = new HashMap<>();   // default parameters

        if (deltaToDefault) {

            ConfigurationDescription configurationDescription =
                    device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getConfigurationDescription();

            // Stored keys without a parameter in the channel's description are dropped.
            for (String key : responseMessage.result().body().fieldNames()) {
                Object value = responseMessage.result().body().getValue(key);

                ConfigurationParameter parameter = configurationDescription.getParameter(key);

                if (parameter != null) {
                    Object defaultValue = parameter.getDefaultValue();

                    // some config options are always reset to their default value
                    if (isRestoreable(parameter, shadingDevice)) {

                        // Example: default 5 and stored 5 are equal, so neither map gets the key.
                        if (defaultValue != null && defaultValue.equals(value)) {
                            // value is default value --> no pending request necessary in general
                        } else if (defaultValue != null && value != null && defaultValue instanceof Number && value instanceof Number) {
                            if (((Number) defaultValue).doubleValue() != ((Number) value).doubleValue()) {
                                pendingConfig.put(key, value);
                                defaultConfig.put(key, defaultValue);
                            }
                        } else {
                            // Covers non-numeric differences and a null default or value: the
                            // stored value becomes pending.
                            pendingConfig.put(key, value);
                            defaultConfig.put(key, defaultValue);
                        }

                    } else {
                        // A parameter that may not be restored is sent as its default, so the
                        // device is reset for it.
                        pendingConfig.put(key, defaultValue);
                        defaultConfig.put(key, defaultValue);
                    }
                }
            }

            // check for missing parameters
            for (ConfigurationParameter configurationParameter : configurationDescription.getParameters()) {

                String key = configurationParameter.getName();
                if (!responseMessage.result().body().containsKey(key)) {

                    defaultConfig.put(key, configurationParameter.getDefaultValue());
                    logger.debug("AP {}: device {} add missing configuration parameter {} with value {}",
                            device.getAccessPoint().getID(), device.getID(), key, configurationParameter.getDefaultValue());

                }
            }

        } else {

            if (filterListNumber > 0) {
                // only restore the parameters of the filtered list number

                for (Map.Entry<String, Object> entry : responseMessage.result().body().getMap().entrySet()) {

                    // Here the lookup goes through the channel's getConfigurationParameter, and
                    // only matching list numbers enter either map; defaults for other parameters
                    // are not written.
                    ConfigurationParameter parameter = device.getChannel(channelIndex).getConfigurationParameter(entry.getKey());

                    if (parameter != null && parameter.getListNumber() == filterListNumber) {

                        pendingConfig.put(entry.getKey(), entry.getValue());

                        Object defaultValue = parameter.getDefaultValue();
                        defaultConfig.put(parameter.getName(), defaultValue);
                    }

                }

            } else {

                // The whole stored map becomes pending, including keys without a described
                // parameter, while defaults are written for every described parameter.
                pendingConfig.putAll(responseMessage.result().body().getMap());

                ConfigurationDescription configurationDescription =
                        device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getConfigurationDescription();

                for (ConfigurationParameter parameter : configurationDescription.getParameters()) {
                    Object defaultValue = parameter.getDefaultValue();
                    defaultConfig.put(parameter.getName(), defaultValue);
                }

            }

        }

        // In delta mode the default map is persisted even when empty; in the other modes only when
        // it has entries.
        if (defaultConfig.size() > 0 || deltaToDefault) {
            // save default config
            PersistenceDeviceChannelValuesCommandDTO resetPersistenceCommandDTO = new PersistenceDeviceChannelValuesCommandDTO(
                    PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION_WITHOUT_OPTIMIZATION,
                    device.getID(),
                    channelIndex,
                    defaultConfig);

            // send delivers to one consumer and registers no reply handler, so a persistence
            // failure is not seen here.
            vertx.eventBus().send("persistence.hmip", resetPersistenceCommandDTO.toJson());
        }


        // An empty pending map leaves the device's pending flag and the device itself untouched.
        if (pendingConfig.size() > 0) {
            // device is not equal to default config --> save pending config and enqueue pending event
            device.setDeviceConfigPending(true);

            // notify ui of pending config & save to device and database
            VertxNotificationUtil.createAndSendConfigPending(vertx, device);

            PersistenceDeviceChannelValuesCommandDTO commandDTO =
                    new PersistenceDeviceChannelValuesCommandDTO(
                            PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION_WITHOUT_OPTIMIZATION,
                            device.getID(),
                            channelIndex,
                            pendingConfig);
            vertx.eventBus().send("persistence.hmip", commandDTO.toJson());


            // The access point must be a ShareableHMIPAccessPoint for this cast; the pending map
            // is handed to the sender as built.
            if (device.isReachable()) {

                SendConfigurationResponseHandler sendConfigurationResponseHandler = new SendConfigurationResponseHandler(
                        vertx, (ShareableHMIPAccessPoint) accessPoint, device, callerID, requestID, channelIndex, pendingConfig);
                sendConfigurationResponseHandler.sendConfiguration();

            } else {

                // An unreachable device keeps the persisted pending configuration, and the caller
                // is told the transmission is pending.
                AccessPointNotificationDTO notification = new AccessPointNotificationDTO(
                        accessPoint.getID(),
                        callerID,
                        requestID,
                        BackendNotificationType.TRANSMISSION_PENDING
                );

                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }

        }
    }

    /**
     * Returns false in three cases. Each needs the parameter name and a firmware version strictly
     * above the threshold. The first two also need one of the listed device type IDs, and the
     * third needs a shading device. Example: firmware exactly 0x20000 keeps LOGIC_COMBINATION
     * restorable.
     */
    private boolean isRestoreable(ConfigurationParameter parameter, boolean shadingDevice) {
        if ("LOGIC_COMBINATION".equals(parameter.getName()) && device.getFirmwareVersion() > 0x20000
                && (device.getDeviceType().getId() == 0x106 || device.getDeviceType().getId() == 0x107 || device.getDeviceType().getId() == 0x111 || device.getDeviceType().getId() == 0x146 || device.getDeviceType().getId() == 0x14a)) {
            return false;
        } else if ("LOW_BAT_LIMIT".equals(parameter.getName()) && device.getFirmwareVersion() > 0x10400
                && (device.getDeviceType().getId() == 0x1a9 || device.getDeviceType().getId() == 0x1c8 || device.getDeviceType().getId() == 0x1e8)) {
            return false;
        } else if (("POWERUP_ON_LEVEL_2".equals(parameter.getName()) || "POWERUP_OFF_LEVEL_2".equals(parameter.getName())) && device.getFirmwareVersion() > 0x10A00 && shadingDevice == true) {
            return false;
        } else {
            return true;
        }
    }
}
