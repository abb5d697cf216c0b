package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.InternalLinkDescription;
import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.backend.WrongAccessPointException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkValuesCommandDTO;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.HashMap;
import java.util.Map;

/**
 * If a link should be restored, we will first sanitaize the output and add
 * additional parameters if needed to the pending configuration. The pending
 * configuration is then sent to the device; if nothing is pending, a new
 * transaction is queued to create the link.
 */
public class RestoreLinkConfigurationResponseHandler implements Handler<AsyncResult<Message<JsonObject>>> {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(RestoreLinkConfigurationResponseHandler.class);

    private final Vertx vertx;

    private final IAccessPoint accessPoint;

    private final IDevice device;

    private final int channelIndex;

    private final LinkPartner linkPartner;

    private final String callerID;

    private final boolean deltaToDefault;

    private Map<String, ConfigurationParameter> internalLinkDeviantParmater = new HashMap<>();

    private final int requestID;
    
    public RestoreLinkConfigurationResponseHandler(
            Vertx vertx,
            IAccessPoint accessPoint,
            IDevice device,
            int channelIndex,
            LinkPartner linkPartner,
            String callerID,
            int requestID,
            boolean deltaToDefault) {
        this.vertx = vertx;
        this.accessPoint = accessPoint;
        this.device = device;
        this.channelIndex = channelIndex;
        this.linkPartner = linkPartner;
        this.callerID = callerID;
        this.requestID = requestID;
        this.deltaToDefault = deltaToDefault;

        // if this is an internal link -> get internal link description
        if (linkPartner.getLinkPartnerID().equals(device.getID())) {
            for (InternalLinkDescription internalLinkDescription : device.getDeviceDescription().getInternalLinkDescriptionList()) {
                if (internalLinkDescription.getSourceIndex() == linkPartner.getChannelIndex()
                        && internalLinkDescription.getTargetIndex() == channelIndex) {

                    for (ConfigurationParameter configurationParameter : internalLinkDescription.getDeviantTargetParameters()) {
                        internalLinkDeviantParmater.put(configurationParameter.getName(), configurationParameter);
                    }
                }
                else if (internalLinkDescription.getTargetIndex() == linkPartner.getChannelIndex()
                        && internalLinkDescription.getSourceIndex() == channelIndex) {
                    for (ConfigurationParameter configurationParameter : internalLinkDescription.getDeviantSourceParameters()) {
                        internalLinkDeviantParmater.put(configurationParameter.getName(), configurationParameter);
                    }
                }
            }
        }

    }

    @Override
    public void handle(AsyncResult<Message<JsonObject>> responseMessage) {

        if (responseMessage.failed() || responseMessage.result() == null) {
            logger.debug("AP {}: could not load link configuration for device {}", this.accessPoint.getID(), this.device.getID());
            return;
        }

        // Create a map for our filtered new configuration
        Map<String, Object> pendingConfig = new HashMap<>();
        Map<String, Object> defaultConfig = new HashMap<>();

        // In case of a delta restore, only values that deviate from their
        // defaults are taken over into the pending configuration.
        if (deltaToDefault) {
            ConfigurationDescription configurationDescription = device.getChannel(this.channelIndex)
                    .getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription();

            for (String key : responseMessage.result().body().fieldNames()) {

                Object value = responseMessage.result().body().getValue(key);
                ConfigurationParameter parameter = configurationDescription.getParameter(key);

                if (this.internalLinkDeviantParmater.containsKey(key)) {
                    parameter = this.internalLinkDeviantParmater.get(key);
                }

                if (parameter != null) {

                    // Special handling for LONG_MAX_TIME_FIRST_DIR 
                    // parameter
                    boolean skipParameter = specialHandling(configurationDescription, responseMessage.result().body(),
                            key, value, parameter, pendingConfig, defaultConfig);

                    Object defaultValue = parameter.getDefaultValue();
                    if (!skipParameter && (defaultValue == null || !value.equals(defaultValue))) {
                        if (defaultValue != null && value != null
                                && defaultValue instanceof Number && value instanceof Number) {
                            if (((Number) defaultValue).doubleValue() != ((Number) value).doubleValue()) {
                                pendingConfig.put(key, value);
                                defaultConfig.put(key, defaultValue);
                            }
                        } else {
                            pendingConfig.put(key, value);
                            defaultConfig.put(key, defaultValue);
                        }
                    }
                } else {
                    migrateParameterIfNeeded(key, value, configurationDescription, pendingConfig, defaultConfig);
                }
            }
        } 
        // Otherwise we can directly use the responseMessage body as new
        // config and store the default values of all parameters.
        else {
            pendingConfig.putAll(responseMessage.result().body().getMap());
            ConfigurationDescription configurationDescription = device.getChannel(this.channelIndex)
                    .getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription();
            for (ConfigurationParameter parameter: configurationDescription.getParameters()) {
                Object defaultValue = parameter.getDefaultValue();
                defaultConfig.put(parameter.getName(), defaultValue);
            }
        }

        // store default link values
        if (defaultConfig.size() > 0) {
            PersistenceDeviceLinkValuesCommandDTO resetPersistenceCommandDTO = new PersistenceDeviceLinkValuesCommandDTO(
                    PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_LINK,
                    this.device.getID(),
                    this.channelIndex,
                    this.linkPartner.getLinkPartnerID(),
                    this.linkPartner.getChannelIndex(),
                    defaultConfig);
            this.vertx.eventBus().send("persistence.hmip", resetPersistenceCommandDTO.toJson());
        }

        // send new link configuration to device
        if (pendingConfig.size() > 0) {

            // Mark link as link config pending
            for (LinkPartner link : this.device.getChannel(this.channelIndex).getLinkPartners()) {
                if (link.getChannelIndex() == this.linkPartner.getChannelIndex()
                        && link.getLinkPartnerID().equals(this.linkPartner.getLinkPartnerID())) {
                    link.setState(LinkState.TO_BE_CONFIGURED);
                }
            }

            device.updateLinkConfigPending();

            PersistenceDeviceLinkValuesCommandDTO commandDTO = new PersistenceDeviceLinkValuesCommandDTO(
                    PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK_WITHOUT_OPTIMIZATION,
                    this.device.getID(),
                    this.channelIndex,
                    this.linkPartner.getLinkPartnerID(),
                    this.linkPartner.getChannelIndex(),
                    pendingConfig);
            this.vertx.eventBus().send("persistence.hmip", commandDTO.toJson());

            if (device.isReachable()) {

                SendLinkConfigurationResponseHandler sendConfigurationResponseHandler =
                        new SendLinkConfigurationResponseHandler(
                                this.vertx,
                                (ShareableHMIPAccessPoint) this.accessPoint,
                                device,
                                this.callerID,
                                this.requestID,
                                this.channelIndex,
                                this.linkPartner,
                                pendingConfig);

                sendConfigurationResponseHandler.sendConfiguration();
            } else {
                AccessPointNotificationDTO notification = new AccessPointNotificationDTO(this.accessPoint.getID(),
                        this.callerID, this.requestID, BackendNotificationType.TRANSMISSION_PENDING);

                this.vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
            }
        } 

        // if the new config is empty, queue a transaction that creates the
        // link directly.
        else {
            try {

                IDevice secondDevice = this.getDevice((ShareableHMIPAccessPoint) this.accessPoint, this.linkPartner.getLinkPartnerID());
                if (secondDevice != null) {

                    HmipTransaction transaction = TransactionTaskFactory.createCreateLinkTransaction(
                            (ShareableHMIPAccessPoint) this.accessPoint,
                            this.device,
                            this.channelIndex,
                            secondDevice,
                            this.linkPartner.getChannelIndex(),
                            this.callerID,
                            this.requestID,
                            this.linkPartner.getState(),
                            true,
                            true);

                    TransactionManagement.queueTransaction(this.vertx, transaction);

                }
            } catch (DeviceNotFoundException | WrongAccessPointException | InvalidParameterLengthException e) {
                logger.debug("AP {}: could not restore link for device {}", this.accessPoint.getID(), this.device.getID());
            }
        }

    }

    /**
     * Handles special cases where parameters must be handled in a custom way.
     *
     * @param configurationDescription The description of the device's configuration
     * @param oldConfiguration The stored link configuration
     * @param key The configuration key in question
     * @param value The new configuration value for the key
     * @param parameter The parameter description
     * @param pendingConfig The configuration to apply
     * @param defaultConfig Map with default values to use if new values are not set
     * @return boolean indicating if the non-special handling path shall be
     * skipped (true) or if it shall be executed (false)
     */
    private boolean specialHandling(
            ConfigurationDescription configurationDescription, 
            JsonObject oldConfiguration,
            String key, 
            Object value, 
            ConfigurationParameter parameter, 
            Map<String, Object> pendingConfig, 
            Map<String, Object> defaultConfig) {

        // LongMaxTimeFirstDir parameter needs special treatment if the
        // description knows LONG_MAX_TIME_FIRST_DIR_SLATS but the old
        // configuration does not.
        boolean skipRegularRestore = false;
        if ("LONG_MAX_TIME_FIRST_DIR".equals(key) 
                && configurationDescription.getParameter("LONG_MAX_TIME_FIRST_DIR_SLATS") != null
                && oldConfiguration.getValue("LONG_MAX_TIME_FIRST_DIR_SLATS") == null) {
            // Skip regular handling for this key
            skipRegularRestore = true;
            // add LONG_MAX_TIME_FIRST_DIR default to config-values
            pendingConfig.put("LONG_MAX_TIME_FIRST_DIR", parameter.getDefaultValue());
            defaultConfig.put("LONG_MAX_TIME_FIRST_DIR", parameter.getDefaultValue());
            // add LONG_MAX_TIME_FIRST_DIR_SLATS to default and pending values
            ConfigurationParameter parameterSlats = configurationDescription
                    .getParameter("LONG_MAX_TIME_FIRST_DIR_SLATS");
            pendingConfig.put("LONG_MAX_TIME_FIRST_DIR_SLATS", value);
            defaultConfig.put("LONG_MAX_TIME_FIRST_DIR_SLATS", parameterSlats.getDefaultValue());
        } 

        return skipRegularRestore;
    }

    /**
     * Migrates parameter as needed.
     * Parameters that are no longer present are translated into new parameters.
     *
     * @param key The configuration key in question
     * @param value The new configuration value for the key
     * @param configurationDescription The device configuration description
     * @param pendingConfig The configuration to apply
     * @param defaultConfig Map with default values to use if new values are not
     * set
     */
    private void migrateParameterIfNeeded(
            String key, 
            Object value, 
            ConfigurationDescription configurationDescription, 
            Map<String, Object> pendingConfig, 
            Map<String, Object> defaultConfig) {

        ConfigurationParameter parameter = null;
        ConfigurationParameter parameterBehaviour = null;
        // In case of SHORT/LONG_OUTPUT_BEHAVIOUR, try to migrate the value to
        // color and behavioral parameters

        if ("SHORT_OUTPUT_BEHAVIOUR".equals(key)) {
            parameter = configurationDescription.getParameter("SHORT_OPTICAL_SIGNAL_COLOR");
            parameterBehaviour = configurationDescription.getParameter("SHORT_OPTICAL_SIGNAL_BEHAVIOUR");
        } else if ("LONG_OUTPUT_BEHAVIOUR".equals(key)) {
            parameter = configurationDescription.getParameter("LONG_OPTICAL_SIGNAL_COLOR");
            parameterBehaviour = configurationDescription.getParameter("LONG_OPTICAL_SIGNAL_BEHAVIOUR");
        }

        if (parameter != null) {
            defaultConfig.put(parameter.getName(), parameter.getDefaultValue());
            pendingConfig.put(parameter.getName(), value);
        }

        if (parameterBehaviour != null) {
            defaultConfig.put(parameterBehaviour.getName(), parameterBehaviour.getDefaultValue());
            pendingConfig.put(parameterBehaviour.getName(), parameterBehaviour.getDefaultValue());
        }
    }

    protected IDevice getDevice(ShareableHMIPAccessPoint accessPoint, String deviceID) throws
            DeviceNotFoundException, WrongAccessPointException {

        LocalMap<String, ShareableHMIPDevice> deviceMap = this.vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = deviceMap.get(deviceID);

        if (device == null) {
            throw new DeviceNotFoundException();
        }

        if (!device.getAccessPoint().getID().equals(accessPoint.getID())) {
            throw new WrongAccessPointException();
        }

        return device;
    }
}
