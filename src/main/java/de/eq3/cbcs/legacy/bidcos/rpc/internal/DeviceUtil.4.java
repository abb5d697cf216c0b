package de.eq3.cbcs.legacy.bidcos.rpc.internal;
import de.eq3.cbcs.devicedescription.channelspecification.Repetitions;
import de.eq3.cbcs.devicedescription.channelspecification.SignalAcoustic;
import de.eq3.cbcs.devicedescription.channelspecification.SimpleRGBColor;
import de.eq3.cbcs.devicedescription.channelspecification.SoundFile;
import de.eq3.cbcs.devicedescription.channelspecification.TextIcon;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.GeneralStateParameterFactory;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesDeviantAddressCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceRawApplicationFrameCommandDTO;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceUtil {
    private static final String[] enumStringsOnTimeList = {"100MS", "200MS", "300MS", "400MS", "500MS", "700MS", "1S",
            "2S", "3S", "5S", "7S", "10S", "20S", "40S", "60S", "PERMANENTLY_ON"};
    private static final String[] enumStringsRepetitions = Repetitions.getNames(16);
    private static final String[] enumStringsTextIcon = TextIcon.getNames();
    private static final String[] enumStringsSignalAcoustic = SignalAcoustic.getNotificationNames();
    private static final String[] enumStringsColors = SimpleRGBColor.getNames(true);
    private static final String[] enumStringsSoundFiles = SoundFile.getNames();

    private static boolean replaceEnumValueWithOrdinal = false;

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceUtil.class);

    private static DeviceChannelValuesCommandDTO storedDeviceChannelValuesCommandDTO = null;

    public static boolean setValue(
            final String address,
            final String valueKey,
            final Object value,
            final int requestID,
            final Vertx vertx)
            throws AccessPointNotFoundException, DeviceNotFoundException {

        String deviantAddress = null;
        String deviceID = DeviceUtil.getDeviceID(address, vertx);
        int channelIndex = DeviceUtil.getChannelIndex(address);
        final LocalMap<String, ShareableHMIPDevice> deviceMap = vertx
                .sharedData()
                .getLocalMap("devicemanagement.hmip.devices");

        if ("ALL_SMOKE_DETECTORS".equalsIgnoreCase(deviceID)) {
            /**
             * The command is sent with a fixed deviant address; any smoke detector serves as the target device.
             */
            deviantAddress = "F00005";
            /**
             * A new smoke detector is preferred; otherwise the last old smoke detector found is used.
             */
            for (IDevice device : deviceMap.values()) {
                if (isDeviceNewSmokeDetector(device)) {
                    deviceID = device.getID();
                    break;
                }
                if (isDeviceOldSmokeDetector(device)) {
                    deviceID = device.getID();
                }
            }
        }

        final IDevice device = DeviceUtil.getDevice(deviceID, vertx);

        if (device.getChannelList().size() <= channelIndex) {
            throw new DeviceNotFoundException();
        }

        if ("OEM".equals(valueKey)) {
            byte[] oemContainerData = ByteArrayUtils.getBytes(value.toString());

            DeviceRawApplicationFrameCommandDTO commandDTO = new DeviceRawApplicationFrameCommandDTO(
                    device.getAccessPoint().getID(),
                    deviceID,
                    "legacy",
                    requestID,
                    BackendCommandType.DEVICE_OEM_CONTAINER_SEND,
                    oemContainerData);

            vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
            return true;
        }

        if (channelIndex == -1) {
            throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey, true);
        }

        //<editor-fold desc="combined parameter">
        if ("COMBINED_PARAMETER".equals(valueKey)) {
            if(value.toString().startsWith("{")){
                List<String> splittedValues = createSeperatedStrings(value.toString());
                for (String combinedParameter : splittedValues) {
                    RpcStruct parameterSet = convertMultiCombinedParameter(device, channelIndex, combinedParameter);
                    putParameterSet(address, "VALUES", parameterSet, requestID, vertx);
                }
            } else {
                RpcStruct parameterSet = convertCombinedParameter(device, channelIndex, value);
                putParameterSet(address, "VALUES", parameterSet, requestID, vertx);
            }
            return true;
        }
        //</editor-fold>

        Object newValue = convertParameterValue(device, channelIndex, valueKey, value, false, "VALUES");

        boolean disabled = DeviceUtil.isLegacyParameterDisabled(
                device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getChannelType()
                        .name(),
                valueKey);

        if (disabled) {
            throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey, true);
        }

        if (deviantAddress == null) {
            DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(
                    device.getAccessPoint().getID(),
                    deviceID,
                    channelIndex,
                    "legacy",
                    requestID,
                    BackendCommandType.DEVICE_VALUE_SET,
                    new HashMap<>());

            commandDTO.putDeviceParameter(valueKey, newValue);

            /*
             * Parameters of a stored command for the same device channel are added
             * where they were not set explicitly in this call.
             */
            if (storedDeviceChannelValuesCommandDTO != null && storedDeviceChannelValuesCommandDTO.getChannelIndex()
                                                                       == channelIndex
                        && storedDeviceChannelValuesCommandDTO.getDeviceId().equals(deviceID)) {
                for (String key : storedDeviceChannelValuesCommandDTO.getDeviceParameterKeys()) {
                    if (commandDTO.getDeviceParameter(key) == null) {
                        commandDTO.putDeviceParameter(key, storedDeviceChannelValuesCommandDTO.getDeviceParameter(key));
                    }
                }
            }

            if (!checkRequiredValues(device, channelIndex, valueKey, commandDTO)) {
                return false;
            }

            if (checkBlindLevel(address, device, channelIndex, commandDTO.getValues())) {
                setBlindLevel(vertx, device.getAccessPoint().getID(), device, channelIndex, requestID,
                        commandDTO.getValues(), deviantAddress);
            } else {
                if (isDeviceNewSmokeDetector(device) &&
                        checkIfSmokeDetectorGroupsAreConfigured(address, device, channelIndex,
                                commandDTO.getValues())) {
                    Object command = commandDTO.getValues().remove("SMOKE_DETECTOR_COMMAND");
                    if (command != null) {
                        commandDTO.getValues().put("SMOKE_DETECTOR_COMMAND_GROUP", command);
                        addGroupParameters(address, commandDTO.getValues());
                    }

                }
                vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
            }
        } else {
            DeviceChannelValuesDeviantAddressCommandDTO commandDTO = new DeviceChannelValuesDeviantAddressCommandDTO(
                    device.getAccessPoint().getID(),
                    deviceID,
                    channelIndex,
                    "legacy",
                    requestID,
                    BackendCommandType.DEVICE_VALUE_SET_DEVIANT_ADDRESS,
                    new HashMap<>(), deviantAddress);

            commandDTO.putDeviceParameter(valueKey, newValue);

            if (checkBlindLevel(address, device, channelIndex, commandDTO.getValues())) {
                setBlindLevel(vertx, device.getAccessPoint().getID(), device, channelIndex, requestID,
                        commandDTO.getValues(),
                        deviantAddress);
            } else {
                vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
            }
        }
        return true;
    }

    private static List<String> createSeperatedStrings(String value) {
        List<String> result = new ArrayList<>();
        if(value.contains("{DDS=XXX,DDID")){
            String tmp = value.replace("{", "");
            tmp = tmp.replace("}", "");
            result.add(tmp);
        } else if(!value.contains("{DDBC=") && value.contains("{R=")){
            String tmp = value.replace("{", "");
            tmp = tmp.replace("}", "");
            result.add(tmp);
        } else {
            String[] splittedString = value.split("\\},\\{");
            for (int i = 0; i < splittedString.length; i++) {
                if(splittedString[i].startsWith("{")){
                    splittedString[i] = splittedString[i].substring(1);
                }
                if(splittedString[i].endsWith("}")){
                    splittedString[i] = splittedString[i].substring(0, splittedString[i].length()-1);
                }
                if(splittedString[i].startsWith("DDBC=") || splittedString[i].startsWith("R=")){
                    result.add(splittedString[i]);
                } else {
                    // not the start of a new block: append to the previous one
                    String tmp = result.get(result.size()-1);
                    tmp = tmp + "},{" + splittedString[i];
                    result.remove(result.size()-1);
                    result.add(tmp);
                }
            }
        }
        return result;
    }

    private static String replaceDelimiter(Object combinedParameterString) {
        String tmpString = combinedParameterString.toString();
        if(tmpString.contains("DDS=XXX,DDID")){
            // delimiter: DDS=, DDID=, DDC=
            tmpString = tmpString.replace("DDS=", "DDS\u00a7");
            tmpString = tmpString.replace(",DDID=", "\u00b0DDID\u00a7");
            tmpString = tmpString.replace(",DDC=", "\u00b0DDC\u00a7");
        } else if (tmpString.contains("R=") && tmpString.contains("IN=") && tmpString.contains("ANS=")) {
            // delimiter: R=, IN=, ANS=
            tmpString = tmpString.replace("R=", "R\u00a7");
            tmpString = tmpString.replace(",IN=", "\u00b0IN\u00a7");
            tmpString = tmpString.replace(",ANS=", "\u00b0ANS\u00a7");
        } else {
            // delimiter: DDBC=, DDTC=, DDA=, DDS=, DDI=, DDID=, DDC=
            tmpString = tmpString.replace("DDBC=", "DDBC\u00a7");
            tmpString = tmpString.replace(",DDTC=", "\u00b0DDTC\u00a7");
            tmpString = tmpString.replace(",DDA=", "\u00b0DDA\u00a7");
            tmpString = tmpString.replace(",DDS=", "\u00b0DDS\u00a7");
            tmpString = tmpString.replace(",DDI=", "\u00b0DDI\u00a7");
            tmpString = tmpString.replace(",DDID=", "\u00b0DDID\u00a7");
            tmpString = tmpString.replace(",DDC=", "\u00b0DDC\u00a7");
        }
        return tmpString;
    }

    private static String replaceCharForISO(Object value) {
        String tmpString = value.toString();
        tmpString = tmpString.replace("\u00c2", "");
        tmpString = tmpString.replace("\u00c3", "");
        tmpString = tmpString.replace("\u00b2", "{");
        tmpString = tmpString.replace("\u00b3", "}");
        tmpString = tmpString.replace("\u00b5", "'");
        return tmpString;
    }

    private static RpcStruct convertMultiCombinedParameter(final IDevice device, final int channelIndex,
                                                           Object combinedParameterString) {

        RpcStruct parameterSet = new RpcStruct();
        String key;
        Object value;
        String[] pair;
        int maxOutputSelect = 0;

        if (combinedParameterString != null) {
            combinedParameterString = replaceDelimiter(combinedParameterString);
            String[] splittedParameter = combinedParameterString.toString().split("\u00b0");
            for (String valuePair : splittedParameter) {
                key = null;
                value = null;
                pair = valuePair.split("\u00a7");

                if (pair.length == 2) {
                    switch (pair[0]) {
                        case "DDBC":
                            key = "DISPLAY_DATA_BACKGROUND_COLOR";
                            value = pair[1];
                            break;

                        case "DDTC":
                            key = "DISPLAY_DATA_TEXT_COLOR";
                            value = pair[1];
                            break;

                        case "DDI":
                            key = "DISPLAY_DATA_ICON";
                            value = enumStringsTextIcon[Integer.parseInt(pair[1])];
                            break;

                        case "DDA":
                            key = "DISPLAY_DATA_ALIGNMENT";
                            value = pair[1];
                            break;

                        case "DDS":
                            key = "DISPLAY_DATA_STRING";
                            value = replaceCharForISO(pair[1]);
                            break;

                        case "DDID":
                            key = "DISPLAY_DATA_ID";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "DDC":
                            key = "DISPLAY_DATA_COMMIT";
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "ANS":
                            key = "ACOUSTIC_NOTIFICATION_SELECTION";
                            value = enumStringsSignalAcoustic[Integer.parseInt(pair[1])];
                            break;

                        case "IN":
                            key = "INTERVAL";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "R":
                            key = "REPETITIONS";
                            value = enumStringsRepetitions[Integer.parseInt(pair[1])];
                            break;

                        default:
                            logger.debug("SYSTEM: Unrecognized combined parameter with identifier {} and value {}",
                                         pair[0], pair[1]);
                            break;
                    }

                    if (key != null) {
                        parameterSet.put(key, value);
                    }
                } else if (valuePair.trim().length() == 0) {
                    // combined parameter empty
                } else {
                    logger.debug("SYSTEM: Unrecognized combined parameter format {}", valuePair);
                }
            }
        }

        if (maxOutputSelect > 0) {
            parameterSet.put("OUTPUT_SELECT_SIZE", maxOutputSelect);
        }
        return parameterSet;
    }

    private static RpcStruct convertCombinedParameter(final IDevice device, final int channelIndex,
                                                      final Object combinedParameterString) {

        RpcStruct parameterSet = new RpcStruct();
        String key;
        Object value;
        String[] pair;
        int maxOutputSelect = 0;

        if (combinedParameterString != null) {
            String[] splittedParameter = combinedParameterString.toString().split(",");
            for (String valuePair : splittedParameter) {
                key = null;
                value = null;
                pair = valuePair.split("=");

                if (pair.length == 2) {
                    switch (pair[0]) {
                        case "S":
                            key = "STATE";
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "L":
                            key = "LEVEL";
                            value = Double.parseDouble(pair[1]) / 100d;
                            break;

                        case "L2":
                            key = "LEVEL_2";
                            value = Double.parseDouble(pair[1]) / 100d;
                            break;

                        case "OT":
                            key = "ON_TIME";
                            value = Double.parseDouble(pair[1]);
                            break;

                        case "DU":
                            key = "DURATION_UNIT";
                            value = getValueForEnum(pair);
                            break;

                        case "DV":
                            key = "DURATION_VALUE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "RTU":
                            key = "RAMP_TIME_UNIT";
                            value = getValueForEnum(pair);
                            break;

                        case "RTV":
                            key = "RAMP_TIME_VALUE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "RT":
                            key = "RAMP_TIME";
                            value = Double.parseDouble(pair[1]);
                            break;

                        case "R":
                            key = "REPETITIONS";
                            value = enumStringsRepetitions[Integer.parseInt(pair[1])];
                            break;

                        case "C":
                            key = "COLOR";
                            value = getValueForEnum(pair);
                            break;

                        case "VL":
                            key = "LEVEL";
                            value = getValueForEnum(pair);
                            break;

                        case "1OT":
                        case "2OT":
                        case "3OT":
                        case "4OT":
                        case "5OT":
                        case "6OT":
                        case "7OT":
                        case "8OT":
                        case "9OT":
                        case "10OT":
                        case "11OT":
                        case "12OT":
                            int onTimeNumber = Integer.parseInt(pair[0].replace("OT", ""));
                            maxOutputSelect = Math.max(maxOutputSelect, onTimeNumber);
                            key = GeneralStateParameterFactory.getOnTimeListValueName(onTimeNumber);
                            value = getValueForOnTimeListEnum(pair);
                            break;

                        case "1C":
                        case "2C":
                        case "3C":
                        case "4C":
                        case "5C":
                        case "6C":
                        case "7C":
                        case "8C":
                        case "9C":
                        case "10C":
                        case "11C":
                        case "12C":
                            int colorNumber = Integer.parseInt(pair[0].replace("C", ""));
                            maxOutputSelect = Math.max(maxOutputSelect, colorNumber);
                            key = GeneralStateParameterFactory.getColorListValueName(colorNumber);
                            value = getValueForColorEnum(pair);
                            break;

                        case "1S":
                        case "2S":
                        case "3S":
                        case "4S":
                        case "5S":
                        case "6S":
                        case "7S":
                        case "8S":
                        case "9S":
                        case "10S":
                        case "11S":
                        case "12S":
                            int soundNumber = Integer.parseInt(pair[0].replace("S", ""));
                            maxOutputSelect = Math.max(maxOutputSelect, soundNumber);
                            key = GeneralStateParameterFactory.getSoundFileListValueName(soundNumber);
                            value = getValueForSoundFileEnum(pair);
                            break;

                        case "SL":
                            String[] sounds = pair[1].split(";");
                            int soundCounter = 1;
                            String soundKey = null;
                            String soundValue = null;
                            for (int i = 0; i < sounds.length && soundCounter <= 12; i++) {
                                if (sounds[i] != null && !sounds[i].isEmpty()) {
                                    maxOutputSelect = Math.max(maxOutputSelect, soundCounter);
                                    soundKey = GeneralStateParameterFactory.getSoundFileListValueName(soundCounter);
                                    if (replaceEnumValueWithOrdinal) {
                                        soundValue = enumStringsSoundFiles[Integer.parseInt(sounds[i])];
                                    } else {
                                        soundValue = sounds[i];
                                    }
                                    parameterSet.put(soundKey, soundValue);
                                    soundCounter += 1;
                                }
                            }
                            break;

                        case "WPTCL":
                            key = "WEEK_PROGRAM_TARGET_CHANNEL_LOCK";
                            value = getValueForEnum(pair);
                            break;

                        case "WPTCLS":
                            key = "WEEK_PROGRAM_TARGET_CHANNEL_LOCKS";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "CB":
                            key = "COLOR_BEHAVIOUR";
                            value = getValueForEnum(pair);
                            break;

                        case "RTTOU":
                            key = "RAMP_TIME_TO_OFF_UNIT";
                            value = getValueForEnum(pair);
                            break;

                        case "RTTOV":
                            key = "RAMP_TIME_TO_OFF_VALUE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "IMLB":
                            key = "IDENTIFICATION_MODE_LCD_BACKLIGHT";
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "IMKV":
                            key = "IDENTIFICATION_MODE_KEY_VISUAL";
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "IMTL":
                            key = "IDENTIFY_TARGET_LEVEL";
                            value = Double.parseDouble(pair[1]) / 100d;
                            break;

                        case "IMDU":
                            key = "IDENTIFY_DURATION";
                            value = Double.parseDouble(pair[1]);
                            break;

                        case "SDCG":
                            key = "SMOKE_DETECTOR_COMMAND_GROUP";
                            value = getValueForEnum(pair);
                            break;

                        case "G1":
                        case "G2":
                        case "G3":
                        case "G4":
                        case "G5":
                        case "G6":
                        case "G7":
                        case "G8":
                            int groupNumber = Integer.parseInt(pair[0].replace("G", ""));
                            key = String.format("%s%d",
                                                "COMMAND_GROUP_",
                                                groupNumber);
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "TC":
                            key = "COLOR_TEMPERATURE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "SAT":
                            key = "SATURATION";
                            value = Double.parseDouble(pair[1]) / 100d;
                            break;

                        case "H":
                            key = "HUE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "E":
                            key = "EFFECT";
                            value = getValueForEnum(pair);
                            break;

                        case "DDI":
                            key = "DISPLAY_DATA_ID";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "DDS":
                            key = "DISPLAY_DATA_STRING";
                            value = pair[1];
                            break;

                        default:
                            logger.debug("SYSTEM: Unrecognized combined parameter with identifier {} and value {}",
                                         pair[0], pair[1]);
                            break;
                    }

                    if (key != null) {
                        Object newValue = convertParameterValue(device, channelIndex, key, value, false, "VALUES");
                        parameterSet.put(key, newValue);
                    }
                } else if (valuePair.trim().length() == 0) {
                    // combined parameter empty
                } else {
                    logger.debug("SYSTEM: Unrecognized combined parameter format {}", valuePair);
                }
            }
        }

        migrateDurations(device, channelIndex, parameterSet);

        if (maxOutputSelect > 0) {
            parameterSet.put("OUTPUT_SELECT_SIZE", maxOutputSelect);
        }
        return parameterSet;
    }

    private static Object getValueForSoundFileEnum(final String[] keyValuePair) {
        Object value;
        if (replaceEnumValueWithOrdinal) {
            value = enumStringsSoundFiles[Integer.parseInt(keyValuePair[1])];
        } else {
            value = keyValuePair[1];
        }
        return value;
    }

    private static Object getValueForColorEnum(final String[] keyValuePair) {
        Object value;
        if (replaceEnumValueWithOrdinal) {
            value = enumStringsColors[Integer.parseInt(keyValuePair[1])];
        } else {
            value = keyValuePair[1];
        }
        return value;
    }

    private static Object getValueForOnTimeListEnum(final String[] keyValuePair) {
        Object value;
        if (replaceEnumValueWithOrdinal) {
            value = enumStringsOnTimeList[Integer.parseInt(keyValuePair[1])];
        } else {
            value = keyValuePair[1];
        }
        return value;
    }

    private static Object getValueForEnum(final String[] pair) {
        Object value;
        if (replaceEnumValueWithOrdinal) {
            value = Integer.parseInt(pair[1]);
        } else {
            value = pair[1];
        }
        return value;
    }
}
