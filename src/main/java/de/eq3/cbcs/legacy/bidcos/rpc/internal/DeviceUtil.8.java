package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicedescription.AbstractParameter;
import de.eq3.cbcs.devicedescription.ChannelDescription;
import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.IChannelDescription;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.StateDescription;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.UnicodeStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.UnicodeStringWgdStateToInteger;
import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.UndefinedValue;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.internal.MulticastFilterUtil;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;

import io.vertx.core.Vertx;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class DeviceUtil {
    private static final String[] blindChannelOperationModeStrings = new String[] { "SHUTTER", "BLIND" };

    private static String addressPrefix = "";

    private static Properties legacyParameters = new Properties();

    private static boolean replaceEnumValueWithOrdinal = false;
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceUtil.class);

    public static void addDesriptionOfParameter(ParamsetDescription paramsetDescription, AbstractParameter parameter,
            String typeName) {
        // check if currentParameter is disabled
        boolean disabled = isLegacyParameterDisabled(typeName, parameter.getName());

        if (disabled || !isBackupChannelParameterOrEnabled(parameter.getName())) {
            return;
        }

        ParameterDescription parameterDescription = new ParameterDescription(new RpcStruct());

        parameterDescription.setIdentifier(parameter.getName());

        parameterDescription.setDataType(getDataType(parameter.getLogicalType()));
        parameterDescription.setOperations(parameter.getIoOperations().getValue());

        // set flags, use "1" as default
        if (parameter.getName().equals("UNREACH")) {
            parameterDescription.setFlags(16 | 8 | 1);
        } else if (parameter.getName().equals("ERROR_CODE")
                || ServiceMessage.isServiceMessageParameter(parameter.getName())) {
            if (ServiceMessage.isExtendedServiceMessageParameter(parameter)) {
                parameterDescription.setFlags(1);

                List<String> extendedServiceParamNames = ServiceMessage.getErrorExtendedServiceParamNames(parameter);

                for (String extendedServiceParamName : extendedServiceParamNames) {
                    // Add a description for each extended service parameter
                    paramsetDescription.put(extendedServiceParamName,
                            createParameterDescriptionForExtendedServiceParam(extendedServiceParamName));
                }
            } else {
                parameterDescription.setFlags(8 | 1);
            }
        } else if (parameter.getName().equals("REPETITIONS")
                || parameter.getName().equals("OUTPUT_SELECT_SIZE")
                || parameter.getName().startsWith("COLOR_LIST_")
                || parameter.getName().startsWith("ON_TIME_LIST_")
                || parameter.getName().startsWith("SOUNDFILE_LIST_")) {
            parameterDescription.setFlags(2);
        } else {
            parameterDescription.setFlags(1);
        }

        parameterDescription.setDefaultValue(parameter.getDefaultValue());
        parameterDescription.setMinimumValue(parameter.getMinValue());
        parameterDescription.setMaximumValue(parameter.getMaxValue());

        if (LogicalType.ENUM.equals(parameter.getLogicalType())
                && parameter.getTypeConverter() instanceof StringEnumToInteger) {
            StringEnumToInteger converter = (StringEnumToInteger) parameter.getTypeConverter();
            parameterDescription.setValueList(converter.getEnumStrings());
        } else if (LogicalType.LONG.equals(parameter.getLogicalType())) {
            parameterDescription.setDefaultValue(parameterDescription.getDefaultValue().toString());
            parameterDescription.setMinimumValue(parameterDescription.getMinimumValue().toString());
            parameterDescription.setMaximumValue(parameterDescription.getMaximumValue().toString());
        }

        fillLegacyParameter(parameter.getName(), parameterDescription, typeName);

        paramsetDescription.setParameterDesciption(parameter.getName(), parameterDescription);

    }

    public static ParameterDescription createParameterDescriptionForExtendedServiceParam(String extendedParamName) {
        ParameterDescription parameterDescription = new ParameterDescription(new RpcStruct());
        parameterDescription.setIdentifier(extendedParamName);
        parameterDescription.setDataType(getDataType(LogicalType.BOOLEAN));
        parameterDescription.setOperations(IOOperations.EVENT);
        parameterDescription.setFlags(9);
        parameterDescription.setDefaultValue(false);
        parameterDescription.setMinimumValue(false);
        parameterDescription.setMaximumValue(true);
        return parameterDescription;
    }

    public static Object convertParameterValue(IDevice device, int channelIndex,
            String parameterName, Object value, boolean out, String parameterSetType) {
        if (device != null) {
            // get parameter by device parameterset type
            AbstractParameter parameter;
            if (parameterSetType.equals("VALUES")) {
                parameter = device.getChannel(channelIndex).getStateParameter(parameterName);
            } else if (parameterSetType.equals("MASTER")) {
                parameter = device.getChannel(channelIndex).getConfigurationParameter(parameterName);
            } else if (parameterSetType.equals("SERVICE")) {
                parameter = device.getDeviceDescription().getServiceDescription().getParameter(parameterName);
            } else {
                parameter = ((ChannelDescription) device.getDeviceDescription().getChannelDescriptionList()
                        .get(channelIndex)).getChannelTypeDescription().getLinkConfigurationDescription()
                        .getParameter(parameterName);
            }
            if (parameter == null) {
                return value;
            }
            if (replaceEnumValueWithOrdinal || LogicalType.LONG.equals(parameter.getLogicalType())) {
                return convertParameterValue(parameter, value, out);
            }
        }
        return value;
    }

    public static Object convertParameterValue(AbstractParameter parameter, Object value, boolean out) {
        if (replaceEnumValueWithOrdinal && parameter.getLogicalType() == LogicalType.ENUM
                && parameter.getTypeConverter() instanceof StringEnumToInteger) {
            String values[] = ((StringEnumToInteger) parameter.getTypeConverter()).getEnumStrings();
            if (out && value instanceof String) {

                Integer ordinal = Integer.valueOf(0);
                for (String enumValue : values) {
                    if (enumValue.equals(value)) {
                        return ordinal;
                    }
                    ordinal++;
                }
            } else if (!out && value instanceof Number) {
                if (((Number) value).intValue() >= 0 && ((Number) value).intValue() < values.length) {
                    return values[((Number) value).intValue()];
                } else {
                    logger.debug("DEV: invalid parameter value {} = {} (out of range)", parameter.getName(), value);
                }
            } else if (out || !(value instanceof String)) {
                logger.debug("DEV: invalid call of convert parameter value {} = {}", parameter.getName(), value);
            }
        }
        if (LogicalType.LONG.equals(parameter.getLogicalType())) {
            if (value instanceof Long) {
                value = Long.toString((Long) value);
            } else if (value instanceof String) {
                value = Long.valueOf((String) value);
            } else if (logger.isDebugEnabled()) {
                logger.debug("convertParameterValue() - LogicalType is LONG but value is not of type Long / String or null");
            }
        }
        if (LogicalType.STRING.equals(parameter.getLogicalType())
                && (parameter.getTypeConverter() instanceof UnicodeStringToInteger
                        || parameter.getTypeConverter() instanceof UnicodeStringWgdStateToInteger)) {
            String legacyEncoding = ServiceProperties.get("Legacy.Encoding");
            String vaueAsString = ((String) value);

            if (!out && "$$$$$".equals(vaueAsString)) {
                return "";
            }
            String newValue = vaueAsString;
            byte[] stringValue;

            if (legacyEncoding != null && !legacyEncoding.isEmpty()) {
                try {
                    stringValue = ((String) value).getBytes(legacyEncoding);
                } catch (UnsupportedEncodingException e) {
                    stringValue = ((String) value).getBytes();
                }
                // Workaround for Legacy.Encoding: if "ISO-8859-1" is the
                // specified encoding, incoming values are decoded as "UTF-8"
                if (Boolean.TRUE.equals(ServiceProperties.getBool("Legacy.Encoding.Workaround.Enable", true)) && !out
                        && legacyEncoding.equals("ISO-8859-1")) {
                    newValue = new String(stringValue, StandardCharsets.UTF_8);
                }
            } else {
                stringValue = ((String) value).getBytes();
            }
            logger.debug(
                    "WGD: convertParameterValue() " + out + " --- " + value + " --- " + newValue + " --- "
                            + ByteArrayUtils.
                                    getHexString(stringValue));
            return newValue;
        }
        // an empty search string is represented by $$$$$
        if (parameter.getName().equals("METER_OBIS_SEARCH_STRING")) {
            String vaueAsString = (value != null) ? ((String) value) : "";

            if (!out && "$$$$$".equals(vaueAsString)) {
                return "";
            } else {
                // cleanup value before sending
                vaueAsString = vaueAsString.trim();

                if (vaueAsString.isEmpty()) {
                    return "$$$$$";
                } else {
                    return vaueAsString;
                }
            }
        }
        return value;
    }

    private static void addValueAsUndefinedValueToResponse(RpcStruct values, RpcStruct response,
            AbstractParameter parameter) {
        // initialization for undefined-value-structure
        UndefinedValue undefinedValue = new UndefinedValue();

        Object value = values.get(parameter.getName());

        // if current parameter is not in response-struct(value is not existing)
        if (value == null) {
            undefinedValue.setUndefined(true);
            undefinedValue.setValue(parameter.getDefaultValue());
        } else {
            undefinedValue.setUndefined(false);
            undefinedValue.setValue(value);
        }

        response.put(parameter.getName(), undefinedValue);
    }

    private static void addConvertedValueAsUndefinedValueToResponse(RpcStruct values, RpcStruct response,
            AbstractParameter parameter) {
        // initialization for undefined-value-structure
        UndefinedValue undefinedValue = new UndefinedValue();

        Object value = values.get(parameter.getName());

        // if current parameter is not in response-struct(value is not existing)
        if (value == null) {
            undefinedValue.setUndefined(true);
            undefinedValue.setValue(convertParameterValue(parameter, parameter.getDefaultValue(), true));
        } else {
            undefinedValue.setUndefined(false);
            undefinedValue.setValue(convertParameterValue(parameter, value, true));
        }

        response.put(parameter.getName(), undefinedValue);
    }

    private static String getChannelType(IChannel channel) {
        String channelType = channel.getChannelDescription().getChannelTypeDescription().getChannelType().name();
        if (legacyParameters.containsKey(channelType)) {
            channelType = legacyParameters.getProperty(channelType, channelType);
        }
        return channelType;
    }

    private static void fillLegacyParameter(String parameterName, ParameterDescription parameterDescription,
            String typeName) {
        String value = null;

        value = legacyParameters.getProperty(String.format("%s.%s.TabOrder", typeName, parameterName));
        if (value != null) {
            parameterDescription.setTabOrder(Integer.parseInt(value));
        }

        value = legacyParameters.getProperty(String.format("%s.%s.Unit", typeName, parameterName));
        if (value != null) {
            parameterDescription.setUnit(value);
        }

        value = legacyParameters.getProperty(String.format("%s.%s.Control", typeName, parameterName));
        if (value != null) {
            parameterDescription.setControl(value);
        }
    }

    public synchronized static void setAddressPrefix(String prefix) {
        addressPrefix = prefix;
    }

    public synchronized static void setLegacyParameters(Properties legacyParameters) {
        DeviceUtil.legacyParameters = legacyParameters;
    }

    public synchronized static void setReplaceEnumValueWithOrdinal(boolean replaceEnumValueWithOrdinal) {
        DeviceUtil.replaceEnumValueWithOrdinal = replaceEnumValueWithOrdinal;
    }

    public static IDevice getDevice(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        String devID = getDeviceID(deviceID, vertx);
        IDevice dev = (IDevice) vertx.sharedData().getLocalMap("devicemanagement.hmip.devices")
                .get(devID);
        if (dev == null) {
            throw new DeviceNotFoundException();
        }
        return dev;
    }

    public static boolean isDeviceNonPermanentListener(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice dev = getDevice(deviceID, vertx);
        return dev.getListenerMode().isNonPermanentListener();
    }

    public static boolean isDeviceKeyPad(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice device = getDevice(deviceID, vertx);
        return device.getDeviceType().getDeviceDescription().getType().equals("WKP");
    }

    // old smoke detector + new smoke detector
    public static boolean isDeviceSmokeDetector(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice dev = getDevice(deviceID, vertx);
        return isDeviceOldSmokeDetector(dev) || isDeviceNewSmokeDetector(dev);
    }

    // old smoke detector only
    private static boolean isDeviceOldSmokeDetector(IDevice device) {
        return device.getDeviceType().getDeviceDescription().getType().equals("SD");
    }

    // new smoke detector only
    private static boolean isDeviceNewSmokeDetector(IDevice device) {
        return device.getDeviceType().getDeviceDescription().getType().equals("SWSD-2")
                || device.getDeviceType().getDeviceDescription().getType().equals("SWSD-3");
    }

    private static boolean isDeviceNewSmokeDetector(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice dev = getDevice(deviceID, vertx);
        return isDeviceNewSmokeDetector(dev);
    }

    // RGBW
    private static boolean isDeviceRGBWController(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice device = getDevice(deviceID, vertx);
        return device.getDeviceType().getDeviceDescription().getType().equals("RGBW");
    }

    public static void addVirtualConfigurationParameter(String address, RpcStruct convertedValues, int internalMode,
            Vertx vertx) throws DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);
        IDevice device = getDevice(deviceID, vertx);

        if (device == null || channelIndex != 0 || !convertedValues.containsKey("ROUTER_MODULE_ENABLED")
                || DeviceAddressingUtil.isBackboneRouter(device.getDeviceType().getId(),
                        device.getDeviceType().getManufacturerCode())) {
            return;
        }

        boolean multicastRoutingEnabledValue = MulticastFilterUtil
                .isMulticastFilterEnabled(convertedValues);

        if (internalMode == 1) {
            UndefinedValue undefinedValue = new UndefinedValue();
            undefinedValue.setUndefined(false);
            undefinedValue.setValue(multicastRoutingEnabledValue);
            convertedValues.put("MULTICAST_ROUTER_MODULE_ENABLED",
                    undefinedValue);
        } else {
            convertedValues.put("MULTICAST_ROUTER_MODULE_ENABLED",
                    multicastRoutingEnabledValue);
        }
    }

    private static void replaceMulticastRouterEnabledParameter(HashMap<String, Object> values) {
        boolean multicastRoutingEnabled = Boolean.TRUE
                .equals(values.get("MULTICAST_ROUTER_MODULE_ENABLED"));
        values.remove("MULTICAST_ROUTER_MODULE_ENABLED");
        values.putAll(MulticastFilterUtil.getMulticastFilterParameterValues(multicastRoutingEnabled));
    }

    private static void saveSmokeDetectorGroupsInMetadataIfNeeded(String address, HashMap<String, Object> values) {
        for (String parameterIdentifier : values.keySet()) {
            if (parameterIdentifier.startsWith("GROUP_")) {
                MetadataUtil.setMetaData(address, parameterIdentifier, values.get(parameterIdentifier));
            }
        }
    }

    public static boolean isLegacyParameterDisabled(String channelTypeName, String parmeterName) {
        String disabled = legacyParameters.getProperty(String.format("%s.%s.Disabled", channelTypeName, parmeterName));
        try {
            return (disabled != null && Boolean.parseBoolean(disabled));
        } catch (Exception e) {
            if (logger.isDebugEnabled()) {
                logger.debug("isLegacyParameterDisabled(): Error parsing value to boolean", e);
            }
            return false;
        }
    }

    public static boolean isSuppressedServiceParam(String channelTypeName, String parameterName) {
        if (ServiceMessage.isServiceMessageParameter(parameterName)) {
            @SuppressWarnings("unchecked")
            List<String> data = ((List<String>) DeviceUtil.getMetaData(channelTypeName,
                    "suppressedServiceMessagesData"));
            if (data != null && (data.contains("*") || data.contains(parameterName))) {
                return true;
            }
        }
        return false;
    }

    public static String[] getSuppressedServiceParameterNames(String channelTypeName, Vertx vertx)
            throws DeviceNotFoundException {
        @SuppressWarnings("unchecked")
        List<String> data = ((List<String>) DeviceUtil.getMetaData(channelTypeName,
                "suppressedServiceMessagesData"));
        if (data != null && !data.isEmpty()) {
            List<String> result = new LinkedList<>();
            for (String filteredParamName : data) {
                if (!filteredParamName.equals("*")) {
                    result.add(filteredParamName);
                } else {
                    // "*" suppresses all service parameters of the channel
                    result.clear();
                    IDevice device = getDevice(channelTypeName, vertx);
                    int channelIndex = getChannelIndex(channelTypeName);
                    IChannel channel = device.getChannel(channelIndex);
                    IChannelDescription channelDescription = channel.getChannelDescription();
                    StateDescription stateDescription = channelDescription.getChannelTypeDescription()
                            .getStateDescription();
                    for (StateParameter parameter : stateDescription.getParameters()) {
                        if (ServiceMessage.isServiceMessageParameter(parameter.getName())) {
                            if (ServiceMessage.isExtendedServiceMessageParameter(parameter)) {
                                result.addAll(ServiceMessage.getExtendedServiceParamNames(parameter.getName()));
                            } else {
                                result.add(parameter.getName());
                            }
                        }
                    }
                    break;
                }
            }
            return result.toArray(new String[result.size()]);
        }
        return new String[0];
    }

    public static void setSuppressedServiceParam(String channelTypeName, String parameterName, boolean enable) {
        if (parameterName != null && !parameterName.isBlank()) {
            if (ServiceMessage.isServiceMessageParameter(parameterName) ||
                    ServiceMessage.isExtendedServiceParameterName(parameterName)) {
                // Suppressed parameters are stored in a single metadata entry
                @SuppressWarnings("unchecked")
                List<String> currentData = (List<String>) MetadataUtil.getMetaData(channelTypeName,
                        "suppressedServiceMessagesData");
                if (currentData == null) {
                    currentData = new ArrayList<>();
                }
                HashSet<String> dataSet = new HashSet<>(currentData);
                if (enable) {
                    dataSet.add(parameterName);
                } else {
                    dataSet.remove(parameterName);
                }
                MetadataUtil.setMetaData(channelTypeName, "suppressedServiceMessagesData",
                        new ArrayList<>(dataSet));
            }
        } else {
            if (enable) {
                ArrayList<String> list = new ArrayList<>(1);
                list.add("*");
                MetadataUtil.setMetaData(channelTypeName, "suppressedServiceMessagesData", list);
            } else {
                MetadataUtil.removeMetaData(channelTypeName, "suppressedServiceMessagesData");
            }
        }
    }

    /*
     * Migrates the blind channel mode stored in the metadata to the
     * CHANNEL_OPERATION_MODE configuration of device types 406 and 344.
     */
    public static void migrateConfiguration(String deviceId, Vertx vertx) throws DeviceNotFoundException {
        IDevice device = getDevice(deviceId, vertx);
        if (!(device.getDeviceType().getId() == 406 || device.getDeviceType().getId() == 344)) {
            return;
        }
        if (device.getFirmwareVersion() < 0x10600) {
            return;
        }

        for (IChannel channel : device.getChannelList()) {
            HashMap<String, Object> values = new HashMap<String, Object>();

            if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.BLIND_TRANSMITTER) {
                continue;
            }

            String address = DeviceUtil.getDeviceLegacyAddress(device.getID()) + ":"
                    + channel.getChannelDescription().getIndex();
            Object channelMode = MetadataUtil.getMetaData(address, "channelMode");
            if (channelMode == null || !"blind".equals(channelMode.toString())) {
                continue;
            }

            values.put("CHANNEL_OPERATION_MODE", blindChannelOperationModeStrings[1]);
            DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(device.getAccessPoint().getID(),
                    device.getID(), channel.getChannelDescription().getIndex(), "legacy", -1,
                    BackendCommandType.DEVICE_CONFIG_SET, values);
            vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
        }
    }

    public static void handleVRCMigrationGate(Vertx vertx, VirtualRemoteControl virtualRemoteControl,
            List<DeviceDescription> devices) {
        if (!virtualRemoteControl.isMigrationGateEnabled() ||
                !virtualRemoteControl.isMigrationPerformedDuringRuntime() ||
                !ServiceProperties.has("Adapter.Local.Device.Enabled") ||
                !ServiceProperties.getBool("Adapter.Local.Device.Enabled", false)) {
            return;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Keep back Adapter.Local.Device descriptions.");
        }
        try {
            IAccessPoint ap = AccessPointUtil.getFirstMasterAccessPoint(vertx);
            String apAddr = DeviceUtil.getDeviceLegacyAddress(ap.getID());
            List<DeviceDescription> toBeRemoved = new LinkedList<>();
            for (DeviceDescription deviceDescription : devices) {
                if (deviceDescription.getAddress().startsWith(apAddr)) {
                    toBeRemoved.add(deviceDescription);
                    if (logger.isTraceEnabled()) {
                        logger.trace(String.format("Removing description for %s", deviceDescription.getAddress()));
                    }
                }
            }
            devices.removeAll(toBeRemoved);
        } catch (AccessPointNotFoundException apnfe) {
            logger.warn("handleVRCMigrationGate(): Caught AccessPointNotFoundException");
        }
    }
}
