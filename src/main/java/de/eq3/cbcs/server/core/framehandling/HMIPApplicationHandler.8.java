/*
 * Turns decoded application frames from an access point and its devices into Vert.x event bus
 * messages. Each handler takes the access point, the device, the frame and the Vertx instance, and
 * produces one of three kinds of message: backend notifications published on
 * "backend.notification.hmip", persistence commands sent to "persistence.hmip", or
 * transaction-subsystem start commands sent to "transaction.subsystem". Long key presses are
 * tracked in static maps keyed by a device-channel string. A 550 ms timer per key turns a series
 * of start events into exactly one stop event. Two public helpers decode service-frame parameters
 * and sign-extend 14-bit power values.
 */
package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.StateParameterStatus;
import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.OemContainerFrame;
import de.eq3.cbcs.protocol.hmip.application.ServiceFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ReportConfigurationChangeFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.interfacedefinition.outputs.AccessPointReportAvailableVersionEvent;
import de.eq3.cbcs.server.core.otau.util.VersionChecker;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemCommandType;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicStartCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicStartLinkCommandDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.CentralDeviceCommandNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.CentralDeviceCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceRawApplicationFrameNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceValuesNotificationDTO;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles application frames received from access points and devices.
 */
public class HMIPApplicationHandler {
    static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationHandler.class);

    /* long key press handling */
    private final static Map<String, Byte> deviceKeystrokeMap = new HashMap<>();
    /**
     * Holds the id of the pending long-press timeout timer per device-channel key; an entry exists
     * only while a long press is in progress.
     */
    private final static Map<String, Long> deviceTimerMap = new HashMap<>();
    /**
     * Records the keystroke for which a stop event was last published per key; the shown code only
     * writes this map.
     */
    private final static Map<String, Byte> deviceStopEventMap = new HashMap<>();

    /**
     * Publishes LONG_PRESS_START and then re-arms the timeout, so each repeated start frame pushes
     * the stop event another 550 ms into the future.
     */
    private static void sendLongPressStartEvent(Vertx vertx, String deviceChannelKey, Byte currentKeyStroke, CentralDeviceCommandNotificationDTO centralLinkMessage) {
        // Stores the keystroke before publishing, so the latest keystroke for this key is already
        // recorded when subscribers react.
        deviceKeystrokeMap.put(deviceChannelKey, currentKeyStroke);
        centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.LONG_PRESS_START);
        vertx.eventBus().publish("central.device.command.subsystems", centralLinkMessage.toJson());
        // Arming the timer here is what guarantees a matching stop event even if the device never
        // sends one.
        restartLongpressTimeoutTimer(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
    }

    /**
     * Called from the timer callback, so it runs 550 ms after the last start for this key unless
     * the timer was cancelled or replaced first.
     */
    private static void sendLongPressStopEvent(Vertx vertx, String deviceChannelKey, Byte currentKeyStroke, CentralDeviceCommandNotificationDTO centralLinkMessage) {
        centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.LONG_PRESS_STOP);
        vertx.eventBus().publish("central.device.command.subsystems", centralLinkMessage.toJson());
        deviceStopEventMap.put(deviceChannelKey, currentKeyStroke);
        // When this runs from the timer, the stored id is the timer that just fired, and
        // cancelling it has no further effect. The entry is removed either way, so the next start
        // begins a fresh timer.
        Long timerId = deviceTimerMap.get(deviceChannelKey);
        if (timerId != null) {
            vertx.cancelTimer(timerId);
        }
        deviceTimerMap.remove(deviceChannelKey);
    }

    /**
     * Cancels any timer already running for the key before creating a new one; without this, an
     * older timer could fire and publish a premature stop.
     */
    private static void restartLongpressTimeoutTimer(Vertx vertx, String deviceChannelKey, Byte currentKeyStroke, CentralDeviceCommandNotificationDTO centralLinkMessage) {
        Long timerId = deviceTimerMap.get(deviceChannelKey);
        if (timerId != null) {
            vertx.cancelTimer(timerId);
        }
        // The callback captures the same DTO instance that was used for the start event, so the
        // stop event carries the same content apart from its command type.
        timerId = vertx.setTimer(550, event -> {
            sendLongPressStopEvent(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
        });
        // Overwrites the previous id for the key, keeping at most one timer tracked per device
        // channel.
        deviceTimerMap.put(deviceChannelKey, timerId);
    }

    /* application frame handling dispatch */
    private static void handleServiceFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, IDevice device, ServiceFrame serviceFrame, Vertx vertx) {
        // Every notification built in this method carries this fixed caller id and request id -1.
        String callerId = "event";
        int requestID = -1;
        switch (serviceFrame.getServiceType()) {
            // Both report types are decoded into named values through the device's service
            // description, rather than forwarded as raw bytes.
            case REPORT_DEVICE_INFO:
            case REPORT_STATISTICS:
                HashMap<String, Object> reportValues = extractServiceFrameData(serviceFrame, device, accessPoint.getID());
                DeviceValuesNotificationDTO notification = new DeviceValuesNotificationDTO(
                        accessPoint.getID(), device.getID(), callerId, requestID,
                        BackendNotificationType.RESPONSE_SERVICE_DATA, reportValues);
                vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
                break;
            // EMC data uses the constructor without caller id and request id, and forwards the
            // service payload undecoded.
            case EMC_DATA:
                DeviceRawApplicationFrameNotificationDTO emcNotificationDTO = new DeviceRawApplicationFrameNotificationDTO(
                        accessPoint.getID(), device.getID(), BackendNotificationType.EMC_DATA_EVENT);
                emcNotificationDTO.setApplicationFramePayloadRaw(serviceFrame.getServiceData());
                vertx.eventBus().publish("backend.notification.hmip", emcNotificationDTO.toJson());
                break;
            case REPORT_TESTSTATUS:
                DeviceRawApplicationFrameNotificationDTO testStateNotificationDTO = new DeviceRawApplicationFrameNotificationDTO(
                        accessPoint.getID(), device.getID(), callerId, requestID,
                        BackendNotificationType.REPORT_DEVICE_TEST_STATE);
                testStateNotificationDTO.setApplicationFramePayloadRaw(serviceFrame.getServiceData());
                vertx.eventBus().publish("backend.notification.hmip", testStateNotificationDTO.toJson());
                break;
            case REPORT_TEST_RESULT:
                DeviceRawApplicationFrameNotificationDTO testResultNotificationDTO = new DeviceRawApplicationFrameNotificationDTO(
                        accessPoint.getID(), device.getID(), callerId, requestID,
                        BackendNotificationType.REPORT_DEVICE_TEST_RESULT);
                testResultNotificationDTO.setApplicationFramePayloadRaw(serviceFrame.getServiceData());
                vertx.eventBus().publish("backend.notification.hmip", testResultNotificationDTO.toJson());
                break;
            // Any other service type produces no message at all.
            default:
                break;

        }

    }

    /**
     * Only writes an info log line; nothing is published or stored.
     */
    private static void handleServiceLogDataFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, IDevice device, ServiceFrame serviceFrame) {
        StringBuffer sb = new StringBuffer();
        sb.append("AP ");
        sb.append(accessPoint.getID());
        sb.append(": Device ");
        sb.append(device.getID());
        sb.append(": ServiceLogging at ");
        sb.append(timestamp);
        sb.append(" # ");
        // Masking with 0xFF keeps the low eight bits, so the printed sequence number is always in
        // 0 to 255.
        sb.append(((ApplicationHeader) serviceFrame.getHeader()).getApplicationSequencenumber() & 0xFF);
        sb.append(" Data: ");
        sb.append(ByteArrayUtils.getHexString(serviceFrame.getServiceData()));
        logger.info(sb.toString());
    }

    /** Converts the data of a received ServiceFrame to notification DTO values */
    public static HashMap<String, Object> extractServiceFrameData(ServiceFrame serviceFrame, IDevice device, String accessPointId) {

        // Parameters are located by their byte and bit offsets inside this payload.
        byte[] serviceData = serviceFrame.getServiceData();
        HashMap<String, Object> reportValues = new HashMap<>();
        ConfigurationDescription serviceDesription = device.getDeviceDescription().getServiceDescription();
        // Only parameters whose list number equals the service type's value belong to this frame;
        // all others are skipped.
        for (ConfigurationParameter parameter : serviceDesription.getParameters()) {
            if (parameter.getListNumber() != serviceFrame.getServiceType().getValue()) {
                continue;
            }

            ITypeConverter converter = parameter.getTypeConverter();
            // The byte count starts at the declared byte length and grows for bit fields. For
            // example, lengthByte 0, lengthBit 4 and indexBit 6 gives 0 + 1 for having bits + 1
            // because 4 + 6 = 10 exceeds 8, so 2 bytes are read.
            int numberOfBytes = parameter.getLengthByte();

            // bit-based parameters occupy an additional byte
            if ((parameter.getLengthBit() != 0) || (parameter.getIndexBit() != 0)) {
                numberOfBytes++;
            }
            // if there are more then 8 bits then add a further byte
            if ((parameter.getLengthBit() + parameter.getIndexBit()) > 8) {
                numberOfBytes++;
            }

            try {
                // Reads the computed number of bytes starting at the parameter's byte index. A
                // payload too short for the parameter ends up in the catch below.
                byte[] parameterData = ByteArrayUtils.readBytes(serviceData, parameter.getIndexByte(), numberOfBytes);
                // Moves the bit field into logical position before conversion, so the converter
                // sees only the parameter's own bits.
                parameterData = parameter.shiftPhysicalToLogical(parameterData);

                Object value = converter.convertPhysicalToLogical(parameterData);
                reportValues.put(parameter.getName(), value);
            } catch (InvalidParameterLengthException | ConversionException ex) {
                // A parameter that fails to read or convert is logged and left out of the map,
                // while the remaining parameters are still decoded. A frame where nothing matches
                // therefore yields an empty map.
                logger.debug("AP {}: Device {}: Service Parmeter {} could not be parsed: {}",
                        accessPointId, device.getID(), parameter.getName(), ex.getMessage());
            }

        }

        // Keys are parameter names. If two matching parameters share a name, the one processed
        // later overwrites the earlier value.
        return reportValues;
    }

    private static void handleReportAvailableVersionFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, HMIPDevice device,
            OTAUFrame otauFrame, Vertx vertx) {

        // Packs major, minor and patch into one int with 8 bits per part, so 1.2.3 becomes
        // 0x010203 = 66051.
        int availableVersion = otauFrame.getFirmwareVersionMajor() << 16 | otauFrame.getFirmwareVersionMinor() << 8
                | otauFrame.getFirmwareVersionPatch();

        // The old values are captured before the version check, because that check may change the
        // device's stored version and update states.
        int oldAvailableVersion = device.getAvailableFirmwareVersion();
        HMIPDeviceFirmwareUpdateState oldUpdateState = device.getUpdateState();
        HMIPDeviceFirmwareLiveUpdateState oldLiveUpdateState = device.getLiveUpdateState();
        HMIPDeviceFirmwareLiveUpdateState oldLiveServerUpdateState = device.getLiveServerUpdateState();

        // The returned flag is true when the device's state changed. Only then are the backend
        // notification, the two log lines and the save issued.
        boolean dirty = VersionChecker.checkAndUpdateLiveServerUpdateState(device, availableVersion);
        if (dirty) {
            vertx.eventBus().publish(
                "backend.notification.hmip",
                new DeviceUpdateStateNotificationDTO(device.getAccessPoint().getID(), device.getID(),
                    "event",
                    -1,
                    BackendNotificationType.DEVICE_UPDATE_STATE_CHANGED,
                    device.getUpdateState().name(),
                    device.getLiveUpdateState().name(),
                    device.getLiveServerUpdateState().name()).toJson());
            logger.debug("SYSTEM: Device {} - update state changed. Old states: Background {} Live {} Server {} Version {}",
                    device.getID(),
                    oldUpdateState,
                    oldLiveUpdateState,
                    oldLiveServerUpdateState,
                    oldAvailableVersion);

            logger.debug("SYSTEM: Device {} - update state changed. New states: Background {} Live {} Server {} Version {}",
                    device.getID(),
                    device.getUpdateState(),
                    device.getLiveUpdateState(),
                    device.getLiveServerUpdateState(),
                    device.getAvailableFirmwareVersion());

            // Persists the changed states by asking the persistence consumer to save the device by
            // id.
            saveDevice(device, vertx);
        }

        // Notify Server
        if (device.getDeviceType().isLiveServerUpdateable()) {
            // Sent for live-server-updateable device types whether or not anything changed,
            // carrying both the old and the new version and live-server state.
            AccessPointReportAvailableVersionEvent event = new AccessPointReportAvailableVersionEvent(
                    accessPoint.getID(), device.getID(), oldAvailableVersion, availableVersion,
                    oldLiveServerUpdateState,
                    device.getLiveServerUpdateState());
            vertx.eventBus().publish("/rfd/access.point/report/version/event",
                    JsonObject.mapFrom(event));
        }
    }

    /**
     * Uses send rather than publish, so the Vert.x event bus delivers the command to a single
     * consumer of "persistence.hmip".
     */
    private static void saveDevice(IDevice device, Vertx vertx) {
        PersistenceDeviceCommandDTO commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE,
                device.getID());
        vertx.eventBus().send("persistence.hmip", commandDTO.toJson());
    }

    /**
     * Forwards the OEM payload unchanged as an OEM_CONTAINER_EVENT; nothing is decoded here.
     */
    private static void handleOemContainerFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, IDevice device,
            OemContainerFrame oemContainerFrame, Vertx vertx) {

        DeviceRawApplicationFrameNotificationDTO notificationDTO = new DeviceRawApplicationFrameNotificationDTO(
                accessPoint.getID(), device.getID(), BackendNotificationType.OEM_CONTAINER_EVENT);
        notificationDTO.setApplicationFramePayloadRaw(oemContainerFrame.getOemData());
        vertx.eventBus().publish("backend.notification.hmip", notificationDTO.toJson());
    }

    /**
     * Asks the transaction subsystem to reread a changed parameter list. A link partner address of
     * all zeros means the device's own configuration; any other address means the configuration of
     * a link to that partner.
     */
    private static void handleReportConfigurationChangeFrame(ShareableHMIPAccessPoint accessPoint, IDevice device,
            ReportConfigurationChangeFrame reportConfigurationChangeFrame, Vertx vertx)
            throws InvalidParameterLengthException {
        // Each call draws a random request id for the transaction command, so concurrent requests
        // from this handler carry distinct ids with high probability.
        int requestId = new SecureRandom().nextInt();

        // The channel index and list number identify which parameter list to reread in both
        // branches.
        int channelIndex = reportConfigurationChangeFrame.getChannelNumber();
        byte[] linkPartnerAddressRaw = reportConfigurationChangeFrame.getLinkPartnerAddress().getAddress();
        int parameterListNumber = reportConfigurationChangeFrame.getParameterListNumber();

        // LinkPartnerAdress == 000000?
        if (ByteArrayUtils.readInt(linkPartnerAddressRaw, 0, linkPartnerAddressRaw.length) == 0) {
            // Transaction subsystem to request normal config
            device.addConfigRequestPending(channelIndex, parameterListNumber);
            // The pending request is recorded on the device and persisted before the transaction
            // starts, so the pending flag is stored even if the transaction reply is slow.
            saveDevice(device, vertx);
            TransactionSubsystemDynamicStartCommandDTO commandDTO = new TransactionSubsystemDynamicStartCommandDTO(
                    accessPoint.getID(),
                    device.getID(),
                    TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_START_CONFIG,
                    "SERVER_CORE",
                    requestId,
                    channelIndex,
                    parameterListNumber);
            vertx.eventBus().send("transaction.subsystem", commandDTO.toJson());

        } else {
            // Transaction subsystem to request linked config
            String linkPartnerAdress = ByteArrayUtils.getHexString(linkPartnerAddressRaw);
            // Only the link branch needs the partner's channel; the partner address goes to the
            // command as a hex string.
            byte linkPartnerChannelIndex = reportConfigurationChangeFrame.getLinkPartnerChannelNumber();
            TransactionSubsystemDynamicStartLinkCommandDTO commandDTO = new TransactionSubsystemDynamicStartLinkCommandDTO(
                    accessPoint.getID(),
                    device.getID(),
                    TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_START_LINKCONFIG,
                    "SERVER_CORE",
                    requestId,
                    channelIndex,
                    linkPartnerAdress,
                    linkPartnerChannelIndex,
                    parameterListNumber);
            // Unlike the own-configuration branch, nothing is marked pending or saved on the
            // device here.
            vertx.eventBus().send("transaction.subsystem", commandDTO.toJson());
        }
    }

    /** return true if this device channel has a state parameter "STATE" with literal "UNKNOWN". otherwise false */
    private static boolean hasStateUnknown(IChannel channel) {
        // A missing channel or a missing "STATE" parameter both count as "no UNKNOWN state".
        if (channel == null) {
            return false;
        }

        StateParameter stateParameter = channel.getStateParameter("STATE");
        if (stateParameter == null) {
            return false;
        }

        ITypeConverter typeConverter = stateParameter.getTypeConverter();
        // Only enum-to-integer converters are checked; any other converter type returns false. The
        // method looks at which literals are possible, not at the current value.
        if (typeConverter instanceof StringEnumToInteger) {
            StringEnumToInteger stringEnumToIntegerConverter = (StringEnumToInteger) typeConverter;

            String[] enumValues = stringEnumToIntegerConverter.getEnumStrings();
            if (enumValues != null) {
                for (String enumValue : enumValues) {
                    // The comparison is case-sensitive and uses the enum constant's name.
                    if (StateParameterStatus.UNKNOWN.name().equals(enumValue)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Sign-extends a 14 bit power value and scales it by 10 to the power of exponent.
     *
     * @param powerValueAsInt the input value
     * @param exponent the decimal exponent
     * @return the signed, scaled value
     */
    public static int getPowerAsSigned(int powerValueAsInt, int exponent) {
        // Bit 13 is the sign bit of the 14-bit value; when it is set, bits 14 to 31 are filled
        // with ones.
        if ((powerValueAsInt & 0x2000) != 0) {
            // For example, 0x3FFF becomes 0xFFFFFFFF, which is -1, and 0x2000 becomes -8192.
            powerValueAsInt |= 0xFFFFC000;
        }

        // The compound assignment multiplies by a double and casts back to int, truncating toward
        // zero. With exponent 2, -1 becomes -100; with exponent -1, 25 becomes 2.
        powerValueAsInt *= Math.pow(10, exponent);

        // Values outside the 14-bit range in the input keep their upper bits, because only bit 13
        // is examined before scaling.
        return powerValueAsInt;
    }

}
