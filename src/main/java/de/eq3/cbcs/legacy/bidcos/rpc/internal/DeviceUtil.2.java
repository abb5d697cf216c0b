package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicedescription.AbstractParameter;
import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.StateDescription;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.UndefinedValue;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;

import io.vertx.core.Vertx;
import java.util.HashMap;
import java.util.Properties;

public class DeviceUtil {

    private static Properties legacyParameters = new Properties();

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceUtil.class);

    /**
     * Erzeugt eine {@link ParamsetDescription} fuer die uebergebene Adress-ID.
     *
     * @param address
     * @param parameterSetType
     * @param vertx
     * @return
     * @throws DeviceNotFoundException
     */
    public static RpcStruct getParamsetDescription(final String address, final String parameterSetType, final Vertx vertx) throws DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        IDevice device = getDevice(deviceID, vertx);
        if (device != null && device.getChannelList().size() > channelIndex) {
            if (parameterSetType.equals("SERVICE")) {
                ConfigurationDescription serviceDescription = device.getDeviceDescription().getServiceDescription();
                if (serviceDescription != null) {
                    ParamsetDescription paramsetDescription = new ParamsetDescription(new RpcStruct());

                    for (AbstractParameter parameter : serviceDescription.getParameters()) {
                        addDesriptionOfParameter(paramsetDescription, parameter, device.getDeviceType().getLabel());
                    }

                    return paramsetDescription;
                } else {
                    return new RpcStruct();
                }
            } else if (channelIndex == -1) {
                if (parameterSetType.equals("MASTER")) {
                    return new RpcStruct();
                } else {
                    throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
                }
            }

            IChannel channel = device.getChannel(channelIndex);

            if (parameterSetType.equals("MASTER") || parameterSetType.equals("LINK")) {
                ConfigurationDescription configurationDescription = null;
                if (parameterSetType.equals("LINK")) {
                    configurationDescription = channel.getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription();
                } else {
                    configurationDescription = channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription();
                }

                if (configurationDescription != null) {
                    ParamsetDescription paramsetDescription = new ParamsetDescription(new RpcStruct());
                    for (AbstractParameter parameter : configurationDescription.getParameters()) {
                        addDesriptionOfParameter(paramsetDescription, parameter,
                                channel.getChannelDescription().getChannelTypeDescription().getChannelType().name());
                    }

                    if (parameterSetType.equals("MASTER") && channelIndex == 0 && !device.getID().equals(device.getAccessPoint().getID())) {
                        if (configurationDescription.getParameter("ROUTER_MODULE_ENABLED") != null) {
                            if (!DeviceAddressingUtil.isBackboneRouter(device.getDeviceType().getId(), device.getDeviceType().getManufacturerCode())) {
                                addMulticastRoutingEnabledParameter(paramsetDescription);
                            }
                        }
                    }

                    return paramsetDescription;
                } else {
                    return new RpcStruct();
                }
            } else if (parameterSetType.equals("VALUES")) {
                StateDescription stateDescription = channel.getChannelDescription().getChannelTypeDescription().getStateDescription();

                if (stateDescription != null) {
                    ParamsetDescription paramsetDescription = new ParamsetDescription(new RpcStruct());
                    for (AbstractParameter parameter : stateDescription.getParameters()) {
                        addDesriptionOfParameter(paramsetDescription, parameter,
                                channel.getChannelDescription().getChannelTypeDescription().getChannelType().name());
                    }

                    if (parameterSetType.equals("VALUES") && channelIndex == 0 && !device.getID().equals(device.getAccessPoint().getID())) {
                        addSpecialParameter(paramsetDescription, device.getDeviceType());
                    }

                    if (parameterSetType.equals("VALUES") && paramsetDescription.get("PRESS_LONG") != null) {
                        addLongPressParameter(paramsetDescription,
                                channel.getChannelDescription().getChannelTypeDescription().getChannelType().name());
                    }

                    // Add COMBINED parameter for devices, supporting set commands with comma-separated values
                    boolean commaSeparatedSupportedChannel = false;
                    if (device.getDeviceType().getId() == 339
                            && (channelIndex == 2 || channelIndex == 6 || channelIndex == 7 || channelIndex == 8)) {
                        commaSeparatedSupportedChannel = true;
                    } else if ((device.getDeviceType().getId() == 364 || device.getDeviceType().getId() == 424) && channelIndex == 3) {
                        commaSeparatedSupportedChannel = true;
                    } else {
                        if (device.getChannel(channelIndex) != null
                                && device.getChannel(channelIndex).getChannelDescription() != null
                                && device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription() != null) {
                            ChannelType channelType = device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getChannelType();
                            if (channelType != null) {
                                switch (channelType) {
                                    case DIMMER_VIRTUAL_RECEIVER:
                                    case BLIND_VIRTUAL_RECEIVER:
                                    case SWITCH_VIRTUAL_RECEIVER:
                                    case OPTICAL_SIGNAL_RECEIVER:
                                    case WATER_SWITCH_VIRTUAL_RECEIVER:
                                    case SERVO_VIRTUAL_RECEIVER:
                                    case WINDOW_DRIVE_RECEIVER:
                                    case UNIVERSAL_LIGHT_RECEIVER:
                                    case BACKLIGHTING_RECEIVER:
                                        if (channelType.equals(ChannelType.SWITCH_VIRTUAL_RECEIVER)) {
                                            commaSeparatedSupportedChannel = !isBWTHDevice(device.getDeviceType().getId());
                                        } else {
                                            commaSeparatedSupportedChannel = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    if (stateDescription.getParameter("WEEK_PROGRAM_TARGET_CHANNEL_LOCK") != null) {
                        commaSeparatedSupportedChannel = true;
                    }
                    if (stateDescription.getParameter("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS") != null) {
                        commaSeparatedSupportedChannel = true;
                    }
                    if (stateDescription.getParameter("IDENTIFICATION_MODE_LCD_BACKLIGHT") != null) {
                        commaSeparatedSupportedChannel = true;
                    }
                    if (stateDescription.getParameter("IDENTIFICATION_MODE_KEY_VISUAL") != null) {
                        commaSeparatedSupportedChannel = true;
                    }
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.WEATHER_DISPLAY_RECEIVER) {
                        commaSeparatedSupportedChannel = true;
                    }

                    if (parameterSetType.equals("VALUES") && commaSeparatedSupportedChannel) {
                        addSpecialCommaSeparatedParameter(paramsetDescription,
                                channel.getChannelDescription().getChannelTypeDescription().getChannelType().name());
                    }

                    return paramsetDescription;
                } else {
                    return new RpcStruct();
                }
            } else {
                logger.debug(String.format("Unknown parameterset %s for device %s (%s)", parameterSetType, address, deviceID));
                throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
            }
        } else {
            throw new DeviceNotFoundException();
        }
    }

    /**
     * Ueberprueft ob das Geraet ein BWTH ist
     *
     * @param deviceId
     * @return
     */
    private static boolean isBWTHDevice(int deviceId) {
        if (deviceId == 305 || deviceId == 306 || deviceId == 397 || deviceId == 402) {
            return true;
        }
        return false;
    }

    @Deprecated
    public static void addSpecialParameter(ParamsetDescription paramsetDescription) {
        addSpecialParameter(paramsetDescription, null);
    }

    public static void addSpecialParameter(ParamsetDescription paramsetDescription, DeviceType deviceType) {
        if (deviceType == null || (deviceType.getUpdateMode() & 1) == 1) {
            ParameterDescription updatePendingParameterDescription = new ParameterDescription(new RpcStruct());
            updatePendingParameterDescription.setIdentifier("UPDATE_PENDING");
            updatePendingParameterDescription.setDataType(getDataType(LogicalType.BOOLEAN));
            updatePendingParameterDescription.setOperations(IOOperations.READ | IOOperations.EVENT);
            updatePendingParameterDescription.setFlags(9);
            updatePendingParameterDescription.setDefaultValue(false);
            updatePendingParameterDescription.setMinimumValue(false);
            updatePendingParameterDescription.setMaximumValue(true);
            paramsetDescription.setParameterDesciption(updatePendingParameterDescription.getIdentifier(), updatePendingParameterDescription);
        }

        ParameterDescription installTestParameterDescription = new ParameterDescription(new RpcStruct());
        installTestParameterDescription.setIdentifier("INSTALL_TEST");
        installTestParameterDescription.setDataType(getDataType(LogicalType.BOOLEAN));
        installTestParameterDescription.setOperations(IOOperations.READ | IOOperations.WRITE);
        installTestParameterDescription.setFlags(2);
        installTestParameterDescription.setDefaultValue(false);
        installTestParameterDescription.setMinimumValue(false);
        installTestParameterDescription.setMaximumValue(true);
        paramsetDescription.setParameterDesciption(installTestParameterDescription.getIdentifier(), installTestParameterDescription);
    }

    private static void addLongPressParameter(final ParamsetDescription paramsetDescription, final String typeName) {
        ParameterDescription longPressStartParameterDescription = new ParameterDescription(new RpcStruct());
        longPressStartParameterDescription.setIdentifier("PRESS_LONG_START");
        longPressStartParameterDescription.setDataType(getDataType(LogicalType.ACTION));
        longPressStartParameterDescription.setOperations(IOOperations.EVENT);
        longPressStartParameterDescription.setFlags(1);
        longPressStartParameterDescription.setDefaultValue(false);
        longPressStartParameterDescription.setMinimumValue(false);
        longPressStartParameterDescription.setMaximumValue(true);
        fillLegacyParameter("PRESS_LONG_START", longPressStartParameterDescription, typeName);
        paramsetDescription.setParameterDesciption(longPressStartParameterDescription.getIdentifier(), longPressStartParameterDescription);

        ParameterDescription longPressStopParameterDescription = new ParameterDescription(new RpcStruct());
        longPressStopParameterDescription.setIdentifier("PRESS_LONG_RELEASE");
        longPressStopParameterDescription.setDataType(getDataType(LogicalType.ACTION));
        longPressStopParameterDescription.setOperations(IOOperations.EVENT);
        longPressStopParameterDescription.setFlags(1);
        longPressStopParameterDescription.setDefaultValue(false);
        longPressStopParameterDescription.setMinimumValue(false);
        longPressStopParameterDescription.setMaximumValue(true);
        fillLegacyParameter("PRESS_LONG_RELEASE", longPressStopParameterDescription, typeName);
        paramsetDescription.setParameterDesciption(longPressStopParameterDescription.getIdentifier(), longPressStopParameterDescription);
    }

    private static void addSpecialCommaSeparatedParameter(final ParamsetDescription paramsetDescription, final String typeName) {
        ParameterDescription commaSeparatedParameterDescription = new ParameterDescription(new RpcStruct());
        commaSeparatedParameterDescription.setIdentifier("COMBINED_PARAMETER");
        commaSeparatedParameterDescription.setDataType(getDataType(LogicalType.STRING));
        commaSeparatedParameterDescription.setOperations(IOOperations.WRITE);
        commaSeparatedParameterDescription.setFlags(1);
        commaSeparatedParameterDescription.setDefaultValue("");
        commaSeparatedParameterDescription.setMinimumValue("");
        commaSeparatedParameterDescription.setMaximumValue("");
        fillLegacyParameter("COMBINED_PARAMETER", commaSeparatedParameterDescription, typeName);
        paramsetDescription.setParameterDesciption(commaSeparatedParameterDescription.getIdentifier(), commaSeparatedParameterDescription);
    }

    private static void addMulticastRoutingEnabledParameter(final ParamsetDescription paramsetDescription) {
        ParameterDescription parameterDescription = new ParameterDescription(new RpcStruct());
        parameterDescription.setIdentifier("MULTICAST_ROUTER_MODULE_ENABLED");
        parameterDescription.setDataType(getDataType(LogicalType.BOOLEAN));
        parameterDescription.setOperations(IOOperations.READ | IOOperations.WRITE);
        parameterDescription.setFlags(1);
        parameterDescription.setDefaultValue(false);
        parameterDescription.setMinimumValue(false);
        parameterDescription.setMaximumValue(true);
        paramsetDescription.setParameterDesciption(parameterDescription.getIdentifier(), parameterDescription);
    }

    /**
     * Erzeugt eine ParamsetID fuer die uebergebene Adresse und den Parameterset.
     *
     * @param address
     * @param parameterSetType
     * @param vertx
     * @return
     * @throws DeviceNotFoundException
     */
    public static String getParamsetID(final String address, final String parameterSetType, final Vertx vertx) throws DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);
        IDevice device = getDevice(deviceID, vertx);

        if (device != null && device.getChannelList().size() > channelIndex) {
            StringBuilder sb = new StringBuilder();

            // Erst Device-Label versuchen...
            String label = device.getDeviceType().getLabel();

            // ...dann ob es einen Eintrag fuer Label und Kanal gibt
            if (legacyParameters.containsKey(String.format("%s_%d", label, channelIndex))) {
                sb.append(legacyParameters.getProperty(String.format("%s_%d", label, channelIndex)));
            } else {
                // Uebersetze Label zu dem Legacy-Wert
                if (legacyParameters.containsKey(label)) {
                    label = legacyParameters.getProperty(label);
                }

                sb.append(label);

                if (channelIndex != -1) {
                    sb.append("_");
                    sb.append(channelIndex);
                }
            }

            sb.append("_");
            sb.append(parameterSetType);

            return sb.toString().toLowerCase();
        } else {
            throw new DeviceNotFoundException();
        }
    }

    /**
     * Erfragt den parameterSet.
     *
     * @param address
     * @param parameterSetType
     * @param requestID
     * @param vertx
     * @throws AccessPointNotFoundException
     * @throws DeviceNotFoundException
     */
    public static void getParameterSet(final String address, final String parameterSetType, final int requestID, final Vertx vertx)
            throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);
        IDevice device = getDevice(deviceID, vertx);

        if (parameterSetType.equals("SERVICE")) {
            DeviceCommandDTO deviceCommandDTO = new DeviceCommandDTO(device.getAccessPoint().getID(), deviceID, "legacy", requestID,
                    BackendCommandType.DEVICE_SERVICE_ASK);
            vertx.eventBus().send("backend.command.hmip", deviceCommandDTO.toJson());
        } else if (parameterSetType.equals("ROUTING_TABLE")) {
            DeviceCommandDTO deviceCommandDTO = new DeviceCommandDTO(device.getAccessPoint().getID(), deviceID, "legacy", requestID,
                    BackendCommandType.ROUTING_TABLE_ASK);
            vertx.eventBus().send("backend.command.hmip", deviceCommandDTO.toJson());
        } else if (channelIndex == -1) {
            DeviceChannelValuesNotificationDTO notificationDTO = new DeviceChannelValuesNotificationDTO(device.getAccessPoint().getID(), deviceID,
                    channelIndex, "legacy", requestID, BackendNotificationType.RESPONSE_CONFIG_DATA, new HashMap<>());

            vertx.eventBus().publish("backend.notification.hmip", notificationDTO.toJson());
        } else {
            if (device != null && device.getChannelList().size() > channelIndex) {
                if (parameterSetType.equals("VALUES")) {
                    DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO(device.getAccessPoint().getID(), deviceID, channelIndex,
                            "legacy", requestID, BackendCommandType.DEVICE_VALUE_GET);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                } else if (parameterSetType.equals("MASTER")) {
                    DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO(device.getAccessPoint().getID(), deviceID, channelIndex,
                            "legacy", requestID, BackendCommandType.DEVICE_CONFIG_GET);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                } else {

                    boolean validLinkPartner = false;
                    String linkPartnerDeviceID = getDeviceID(parameterSetType, vertx);
                    int linkPartnerChannelIndex = getChannelIndex(parameterSetType);

                    if (device != null && device.getChannelList().size() > channelIndex) {
                        IChannel channel = device.getChannel(channelIndex);

                        for (LinkPartner linkPartner : channel.getLinkPartners()) {

                            if (linkPartner.getLinkPartnerID().equals(linkPartnerDeviceID) && linkPartner.getChannelIndex() == linkPartnerChannelIndex) {
                                validLinkPartner = true;
                                break;
                            }
                        }
                    }

                    if (!validLinkPartner) {
                        throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
                    }

                    LinkCommandDTO commandDTO = new LinkCommandDTO(device.getAccessPoint().getID(), deviceID, channelIndex,
                            "legacy", requestID, BackendCommandType.LINK_CONFIG_GET, linkPartnerDeviceID, linkPartnerChannelIndex);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                }
            } else {
                throw new DeviceNotFoundException();
            }
        }
    }

    /**
     * Konvertiert einen RpcStruct in einen UndefinedValue im Rpc-Struct.
     *
     * @param address
     * @param parameterSetType
     * @param values
     * @param vertx
     * @return
     * @throws DeviceNotFoundException
     */
    public static RpcStruct getUndefinedValueParamset(final String address, final String parameterSetType, final RpcStruct values, final Vertx vertx)
            throws DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        if (channelIndex == -1) {
            throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
        } else {
            IDevice device = getDevice(deviceID, vertx);
            if (device != null && device.getChannelList().size() > channelIndex) {
                RpcStruct response = new RpcStruct();
                IChannel channel = device.getChannel(channelIndex);

                if (parameterSetType.equals("MASTER")) {
                    ConfigurationDescription configurationDescription = channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription();
                    if (configurationDescription != null) {
                        for (ConfigurationParameter configurationParameter : configurationDescription.getParameters()) {
                            boolean disabled = isLegacyParameterDisabled(
                                    device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getChannelType().name(),
                                    configurationParameter.getName());
                            if (disabled) {
                                if (logger.isTraceEnabled()) {
                                    logger.trace("getUndefinedParamset(): Skip disabled parameter " + configurationParameter.getName());
                                }
                                continue;
                            }
                            UndefinedValue undefinedValue = new UndefinedValue();

                            Object value = values.get(configurationParameter.getName());
                            if (value == null) {
                                undefinedValue.setUndefined(true);
                                undefinedValue.setValue(configurationParameter.getDefaultValue());
                            } else {
                                undefinedValue.setUndefined(false);
                                undefinedValue.setValue(value);
                            }

                            response.put(configurationParameter.getName(), undefinedValue);
                        }
                    }
                } else if (parameterSetType.equals("VALUES")) {
                    StateDescription stateDescription = channel.getChannelDescription().getChannelTypeDescription().getStateDescription();
                    if (stateDescription != null) {
                        for (AbstractParameter parameter : stateDescription.getParameters()) {
                            addConvertedValueAsUndefinedValueToResponse(values, response, parameter);
                        }
                    }
                } else {
                    ConfigurationDescription configurationDescription = channel.getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription();
                    if (configurationDescription != null) {
                        for (AbstractParameter parameter : configurationDescription.getParameters()) {
                            addValueAsUndefinedValueToResponse(values, response, parameter);
                        }
                    }
                }

                return response;
            } else {
                throw new DeviceNotFoundException();
            }
        }
    }

    /**
     * Konvertiert die Werte eines Parametersets, deaktivierte Legacy-Parameter werden uebersprungen.
     *
     * @param address
     * @param paramSetType
     * @param values
     * @param vertx
     * @return
     * @throws DeviceNotFoundException
     */
    public static RpcStruct convertValues(final String address, final String paramSetType, final RpcStruct values, final Vertx vertx)
            throws DeviceNotFoundException {

        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        if (channelIndex == -1) {
            return values;
        } else {
            IDevice device = getDevice(deviceID, vertx);
            if (device != null && device.getChannelList().size() > channelIndex) {
                RpcStruct response = new RpcStruct();

                for (String valueKey : values.keySet()) {
                    Object value = values.get(valueKey);


                    boolean disabled = isLegacyParameterDisabled(
                            device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getChannelType().name(), valueKey);
                    if (disabled) {
                        if (logger.isTraceEnabled()) {
                            logger.trace("convertValues(): Skip disabled parameter " + valueKey);
                        }
                        continue;
                    }
                    response.put(valueKey, convertParameterValue(device, channelIndex, valueKey, value, true, paramSetType));
                }

                return response;
            } else {
                throw new DeviceNotFoundException();
            }
        }
    }

}
