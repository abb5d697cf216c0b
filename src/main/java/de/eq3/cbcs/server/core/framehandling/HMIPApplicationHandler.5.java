/*
 * Decodes bit-packed status values from device frames into named channel parameters and passes
 * each one to HMIPApplicationFrameHandlingUtil, which converts or stores it and records the
 * change. Every decoder takes the same notification context: a timestamp, the
 * NotificationSettings, the change map changesStatusValues and an optional nonAtomicNotification.
 * Each decoder masks and shifts bits out of the raw bytes. Where a reserved bit pattern appears,
 * it sets a matching *_STATUS parameter (UNKNOWN, OVERFLOW, UNDERFLOW, ERROR) next to the value.
 * Other members talk to the rest of the system through the Vert.x event bus and shared data:
 * display status registration, the burst limit warning flag, and throttled REQUEST_STATUS commands
 * after dataless frames.
 */
package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.StateParameterStatus;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusRegistrationRequest;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusRequest;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusUnregistrationRequest;
import de.eq3.cbcs.server.core.internal.ShareableBurstWarnHistory;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only static members, so its state is shared by every caller in the JVM.
 */
public class HMIPApplicationHandler {

    static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationHandler.class);


    /**
     * Maps a device ID to the wall-clock milliseconds of the last REQUEST_STATUS sent for it by
     * handleDatalessStatusFrame, and is used to throttle those requests. A ConcurrentHashMap is
     * used because frames for different devices may be handled on different threads.
     */
    private static final Map<String, Long> deviceStatusRequestTimestampMap = new ConcurrentHashMap<>();

    /**
     * Reads the Boolean parameter named by identifier on the channel and turns it into event bus
     * messages. TRUE sends a registration request to the address ending in "deregister/request",
     * then a status request for the same access point, device and channel index. FALSE sends an
     * unregistration request. A missing parameter, or a value that is not a Boolean, sends
     * nothing.
     */
    public static void handleDisplayRegistration(// The info coming from device manager
                                                 ShareableHMIPAccessPoint accessPoint, IDevice device, Vertx vertx,
                                                 // Frame parameters
                                                 IChannel channel, int channelIndex,
                                                 // Constants
                                                 String identifier) {
        // The null check comes first because getParameterValue is called again to read the value,
        // and that call would fail on a missing parameter.
        if (channel.getParameterValue(identifier) != null && Boolean.TRUE.equals(channel.getParameterValue(
                identifier).getValue())) {
            RFDDisplayUpdateStatusRegistrationRequest displayUpdateStatusRegistrationRequest = new RFDDisplayUpdateStatusRegistrationRequest(
                    accessPoint.getID(),
                    device.getID(),
                    channelIndex);
            // Both messages are fire-and-forget sends with no reply handler, so a failure on the
            // receiving side is not seen here.
            vertx.eventBus()
                 .send("/rfd/display/update/status/deregister/request",
                       JsonObject.mapFrom(displayUpdateStatusRegistrationRequest));

            RFDDisplayUpdateStatusRequest displayUpdateStatusRequest = new RFDDisplayUpdateStatusRequest(accessPoint.getID(),
                                                                                                         device.getID(),
                                                                                                         channelIndex);

            vertx.eventBus()
                 .send("/rfd/display/update/status/request",
                       JsonObject.mapFrom(displayUpdateStatusRequest));
        } else if (channel.getParameterValue(identifier) != null && Boolean.FALSE.equals(channel.getParameterValue(identifier)
                                                                                                .getValue())) {
            RFDDisplayUpdateStatusUnregistrationRequest displayUpdateStatusUnregistrationRequest = new RFDDisplayUpdateStatusUnregistrationRequest(
                    accessPoint.getID(),
                    device.getID(),
                    channelIndex);
            vertx.eventBus()
                 .send("/rfd/display/update/status/unregister/request",
                       JsonObject.mapFrom(displayUpdateStatusUnregistrationRequest));
        }
    }

    /**
     * Decodes a 12-bit voltage field starting at valueData[offset] and a 12-bit frequency field
     * that shares byte offset+1, so three bytes are used in total. Example: bytes 0x12 0x34 0x56
     * give a voltage of {0x01, 0x23} and a frequency of {0x04, 0x56}. Each field sets its *_STATUS
     * parameter before its value.
     */
    private static void handleVoltageAndFrequency(final long timestamp, final NotificationSettings notificationSettings,
                                                  final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                                  final HashMap<String, Object> changesStatusValues,
                                                  // Channel info
                                                  final byte channelIndex, final IChannel channel,
                                                  // Data (and offset)
                                                  final byte[] valueData, final int offset) throws InvalidParameterLengthException {
        // The voltage is the full first byte followed by the high nibble of the second byte. It is
        // right-aligned into two bytes so that partData[0] holds only the top four bits.
        byte[] partData = new byte[2];

        partData[0] = (byte) (valueData[offset] >> 4 & 0xF);
        // Masking with 0xF after each shift removes the sign extension that Java applies to
        // negative bytes. Without it, a byte such as 0xF3 would fill the upper bits with ones.
        partData[1] = (byte) ((valueData[offset] & 0xF) << 4
                | valueData[offset + 1] >> 4 & 0xF);

        // 4095 is 0xFFF, which has all twelve bits set. It is reported as UNKNOWN, with a null
        // voltage value.
        if (ByteArrayUtils.readInt(partData, 0, partData.length) == 4095) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "VOLTAGE_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "VOLTAGE", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else if (ByteArrayUtils.readInt(partData, 0, partData.length) == 4094) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "VOLTAGE_STATUS", StateParameterStatus.OVERFLOW.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);

            partData = new byte[]{(byte) 0x0F, (byte) 0xF0};

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "VOLTAGE", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "VOLTAGE_STATUS", StateParameterStatus.NORMAL.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "VOLTAGE", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }

        // The frequency field is the low nibble of byte offset+1 plus the whole of byte offset+2.
        // Its high nibble belongs to the voltage, so it is cleared here.
        partData = ByteArrayUtils.readBytes(valueData, offset + 1, 2);
        partData[0] = (byte) (partData[0] & 0xF);

        // The four reserved codes map as follows: 2046 is UNKNOWN and 2045 is ERROR, both with a
        // null value; 2047 is OVERFLOW and 2048 is UNDERFLOW, each with a fixed value. Every other
        // code is NORMAL and is converted from the raw bytes.
        if (ByteArrayUtils.readInt(partData, 0, partData.length) == 2046) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "FREQUENCY", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else if (ByteArrayUtils.readInt(partData, 0, partData.length) == 2045) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.ERROR.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "FREQUENCY", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else if (ByteArrayUtils.readInt(partData, 0, partData.length) == 2047) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.OVERFLOW.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            // For overflow the value is a ready-made double, so it goes through tryNotifyParameter
            // rather than tryConvertParameter, and no byte conversion is applied.
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY", 70.4,
                               channelIndex, nonAtomicNotification, notificationSettings);
        } else if (ByteArrayUtils.readInt(partData, 0, partData.length) == 2048) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.UNDERFLOW.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY", 29.59,
                               channelIndex, nonAtomicNotification, notificationSettings);
        } else {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "FREQUENCY_STATUS", StateParameterStatus.NORMAL.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "FREQUENCY", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }
    }

    /**
     * Decodes a three-byte field at offset. Bit 7 of the first byte is the overflow flag and the
     * remaining 23 bits are the counter. feedIn selects the FEED_IN parameter names. Example: 0x81
     * 0x00 0x10 gives overflow 1 and counter bytes {0x01, 0x00, 0x10}.
     */
    private static void handleEnergyCounter(final long timestamp, final NotificationSettings notificationSettings,
                                            final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                            final HashMap<String, Object> changesStatusValues,
                                            // Channel info
                                            final byte channelIndex, final IChannel channel,
                                            // Data (and offset)
                                            final byte[] valueData, final int offset,
                                            // Flag indicating if this is from direction "feed in"
                                            final boolean feedIn) throws InvalidParameterLengthException {
        byte[] partData = new byte[1];

        // Shifting a negative byte right by 7 yields -1 after sign extension, and "& 0x1" reduces
        // that to 1. A set top bit therefore always becomes 1.
        partData[0] = (byte) (valueData[offset] >> 7 & 0x1);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            (feedIn ? "ENERGY_COUNTER_FEED_IN_OVERFLOW"
                                    : "ENERGY_COUNTER_OVERFLOW"), partData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        partData = ByteArrayUtils.readBytes(valueData, offset, 3);
        // The flag bit is cleared so that it is not read as the most significant bit of the
        // counter.
        partData[0] = (byte) (partData[0] & 0x7F);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            (feedIn ? "ENERGY_COUNTER_FEED_IN" : "ENERGY_COUNTER"), partData,
                            channelIndex, nonAtomicNotification, notificationSettings);
    }

    /**
     * Uses the same layout as handleEnergyCounter: a one-bit overflow flag in bit 7 and a 23-bit
     * volume in the rest of three bytes. When isSinceBoot is true the plain WATER_VOLUME names are
     * written; otherwise the *_SINCE_OPEN names are written.
     */
    private static void handleWaterVolume(final long timestamp, final NotificationSettings notificationSettings,
                                          final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                          final HashMap<String, Object> changesStatusValues,
                                          // Channel info
                                          final byte channelIndex, final IChannel channel,
                                          // Data (and offset)
                                          final byte[] valueData, final int offset,
                                          // Flag indicating if the volume is counted since boot instead of since open
                                          final boolean isSinceBoot) throws InvalidParameterLengthException {
        byte[] partData = new byte[1];

        partData[0] = (byte) (valueData[offset] >> 7 & 0x1);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            (isSinceBoot ? "WATER_VOLUME_OVERFLOW"
                                    : "WATER_VOLUME_SINCE_OPEN_OVERFLOW"),
                            partData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        partData = ByteArrayUtils.readBytes(valueData, offset, 3);
        // Clears the overflow flag bit in the first counter byte, so that only the 23 volume bits
        // are converted.
        partData[0] &= 0x7F;

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            (isSinceBoot ? "WATER_VOLUME" : "WATER_VOLUME_SINCE_OPEN"),
                            partData,
                            channelIndex, nonAtomicNotification, notificationSettings);
    }

    /**
     * Splits a single byte into three values: bit 7 is PROCESS, bits 5 to 4 are ACTIVITY_STATE
     * (only when hasActivityState is set), and the low nibble is SECTION. Example: 0xA3 gives
     * PROCESS 1, ACTIVITY_STATE 2 and SECTION 3.
     */
    private static void handleProfileInformation(final long timestamp,
                                                 final NotificationSettings notificationSettings,
                                                 final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                                 final HashMap<String, Object> changesStatusValues,
                                                 // Channel info
                                                 final byte channelIndex, final IChannel channel,
                                                 // Data
                                                 final byte profileInformationByte,
                                                 // Flag indicating if this frame includes the activity state
                                                 final boolean hasActivityState) {

        // One single-byte array is reused for every value. Each value is written into it just
        // before its own convert call.
        byte[] profileInformationPartData = new byte[1];

        profileInformationPartData[0] = (byte) (profileInformationByte >> 7 & 0x1);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "PROCESS", profileInformationPartData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        if (hasActivityState) {
            profileInformationPartData[0] = (byte) (profileInformationByte >> 4 & 0x3);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "ACTIVITY_STATE", profileInformationPartData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }

        profileInformationPartData[0] = (byte) (profileInformationByte & 0xF);

        // A low nibble of 0x0F marks the section as unknown. In that case SECTION_STATUS becomes
        // UNKNOWN and SECTION is set to null.
        if (profileInformationPartData[0] == 0x0F) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "SECTION_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "SECTION", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "SECTION_STATUS", StateParameterStatus.NORMAL.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "SECTION", profileInformationPartData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }
    }

    /**
     * Recomputes BURST_LIMIT_WARNING for a channel, stores it with the given timestamp, and
     * reports it in the same way the frame values are reported. If the shared history has no entry
     * for the device, the flag is written as false.
     */
    private static void addBurstLimitWarningIfNeeded(// The info coming from device manager
                                                     final long timestamp, final IDevice device, final Vertx vertx,
                                                     // General notification artefacts
                                                     final NotificationSettings notificationSettings,
                                                     final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                                     final HashMap<String, Object> changesStatusValues,
                                                     // Channel info
                                                     final int channelIndex, final IChannel channel) {

        final StateParameter burstLimitParameter = channel.getStateParameter("BURST_LIMIT_WARNING");

        // We use an existing state parameter in the channel description as a implicit flag: If there is no state
        // parameter "BURST_LIMIT_WARNING", nothing will happen when calling this method.
        // If the device has a listener mode of "Permanent listener", it can never be limited by burst issues...
        if (burstLimitParameter != null) {
            boolean warnLimitReached = false;
            // Only devices that are not permanent listeners consult the burst history, which lives
            // in the Vert.x local shared map named ShareableBurstWarnHistory.MAP_NAME and is keyed
            // by device ID.
            if (device.getListenerMode() != ListenerMode.PERMANENT_LISTENER) {
                final LocalMap<String, ShareableBurstWarnHistory> burstWarnHistoryMap = vertx.sharedData()
                                                                                             .getLocalMap(ShareableBurstWarnHistory.MAP_NAME);
                final ShareableBurstWarnHistory history = burstWarnHistoryMap.get(device.getID());
                if (history != null) {
                    warnLimitReached = history.checkLimit();
                }
            }

            // The previous value must be read before setParameterValue below overwrites it. The
            // change check compares against this old value.
            final IParameterValue value = channel.getParameterValue("BURST_LIMIT_WARNING");

            // Update channel value
            channel.setParameterValue("BURST_LIMIT_WARNING",
                                      timestamp,
                                      warnLimitReached);

            // Notify change only if the value changed or if the user requested all values to be included
            if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || !value.getValue()
                                                                                                .equals(warnLimitReached)) {
                // notify change in atomic mode...
                if (notificationSettings.isNotifyChannelStatusAtomicEnabled() ||
                        //...notify change in transaction mode and if it's the first value, treat it as atomic...
                        (notificationSettings.isNotifyChannelStatusTransactionEnabled() && nonAtomicNotification == null)) {
                    // When atomic and transaction modes are both enabled and a non-atomic
                    // notification exists, this branch and the next one both run. The value is
                    // then reported in both places.
                    changesStatusValues.put("BURST_LIMIT_WARNING",
                                            warnLimitReached);
                }

                // Notify change in transaction mode and if it's a non-atomic notification
                if (notificationSettings.isNotifyChannelStatusTransactionEnabled() && nonAtomicNotification != null) {
                    nonAtomicNotification.putDeviceParameter(channelIndex,
                                                             "BURST_LIMIT_WARNING",
                                                             warnLimitReached);
                }
            }
        }
    }

    /**
     * Handles a frame that carries no values. It finds the first channel that has a
     * WEEK_PROGRAM_CHANNEL_LOCKS parameter and is not a BLIND_WEEK_PROFILE channel, then may send
     * a DEVICE_VALUE_ASK command for that channel on "backend.command.hmip".
     */
    private static void handleDatalessStatusFrame(final ShareableHMIPAccessPoint accessPoint, final IDevice device, final Vertx vertx) {

        /*
         * A dataless status frame carries no values. For devices with a week program channel, the status of that
         * channel is requested instead, at most once every 10 seconds per device.
         */
        // Find channel with weekprogramm
        int weekprogrammChannelIndex = -1;
        for (int i = 0; i < device.getChannelList()
                                  .size(); i++) {
            // Channels are fetched by position from 0 up to the size of the channel list. Null
            // entries are skipped, and the first channel that matches stops the search.
            final IChannel tempChannel = device.getChannel(i);

            if (tempChannel != null && tempChannel.getChannelDescription()
                                                  .getChannelTypeDescription()
                                                  .getChannelType() != ChannelType.BLIND_WEEK_PROFILE
                    && tempChannel.getStateParameter("WEEK_PROGRAM_CHANNEL_LOCKS") != null) {
                weekprogrammChannelIndex = i;
                break;
            }
        }

        boolean sendStatusRequest = false;
        if (weekprogrammChannelIndex > 0) {
            final long now = System.currentTimeMillis();

            final Long lastRequestTimeStamp = deviceStatusRequestTimestampMap.get(device.getID());
            // The time stamp is updated only when a request is actually sent, so a stream of empty
            // frames cannot push the window forward. Example: after a request at t=0, a frame at
            // 10000 ms is skipped because 0 < 0 is false, and a frame at 10001 ms sends.
            if (lastRequestTimeStamp == null || lastRequestTimeStamp < (now - (10 * 1000))) {
                deviceStatusRequestTimestampMap.put(device.getID(),
                                                    now);

                sendStatusRequest = true;
            }
        }

        if (sendStatusRequest) {
            /*
             * Send "REQUEST_STATUS" data ask command to the devicemanager to ask the device about infos,
             * that are now loaded in the channel.
             */
            logger.debug("AP {}: Request status of device {} channel {}, because empty status received",
                         accessPoint.getID(),
                         device.getID(),
                         weekprogrammChannelIndex);

            // The value -1 is passed unchanged in the command's value position. REQUEST_STATUS
            // together with DEVICE_VALUE_ASK asks the device manager to query the device.
            final DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO(accessPoint.getID(),
                                                                                   device.getID(),
                                                                                   weekprogrammChannelIndex,
                                                                                   "REQUEST_STATUS",
                                                                                   -1,
                                                                                   BackendCommandType.DEVICE_VALUE_ASK);

            vertx.eventBus()
                 .send("backend.command.hmip",
                       commandDTO.toJson());
        }
    }

    /**
     * Interprets a single enumeration byte, partData[0], for several possible parameters at once:
     * colour, colour behaviour, sound file, effect and lock state. Only the parameters the channel
     * actually defines take effect in the util calls. Note that partData is the caller's array,
     * and it is changed in place for UNIVERSAL_LIGHT_RECEIVER channels.
     */
    private static void handleEnumerationStatus(final long timestamp,
                                                final NotificationSettings notificationSettings,
                                                final DeviceChannelsValuesNotificationDTO nonAtomicNotification,
                                                final HashMap<String, Object> changesStatusValues,
                                                // Channel info
                                                final byte channelIndex, final IChannel channel,
                                                // Data
                                                final byte[] partData) {

        // "& 0xFF" turns the signed byte into a value from 0 to 255. Without it, 0xFF would
        // compare as -1.
        if ((partData[0] & 0xFF) == 0xFF) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "COLOR_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "COLOR", null,
                                channelIndex, nonAtomicNotification, notificationSettings);
        } else {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "COLOR_STATUS", StateParameterStatus.NORMAL.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            final byte[] simpleColorData = new byte[]{(byte) (partData[0] & 0xF)};

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "COLOR", simpleColorData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }

        // SOUNDFILE and, further down, EFFECT receive the whole byte rather than one nibble.
        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "SOUNDFILE", partData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        {
            // COLOR and COLOR_STATUS are set again here from the low nibble, after the earlier
            // block has already set them. Because these calls come later, their result is the one
            // left in the channel.
            final byte[] sd = new byte[]{(byte) (partData[0] & 0xF)};

            // Colors 0-7 are supported colors
            if (sd[0] > 7) {
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                   "COLOR_STATUS", StateParameterStatus.UNKNOWN.name(),
                                   channelIndex, nonAtomicNotification, notificationSettings);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                    "COLOR", null,
                                    channelIndex, nonAtomicNotification, notificationSettings);
            } else {
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                    "COLOR", sd,
                                    channelIndex, nonAtomicNotification, notificationSettings);
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                   "COLOR_STATUS", StateParameterStatus.NORMAL.name(),
                                   channelIndex, nonAtomicNotification, notificationSettings);
            }
        }

        {
            // The colour behaviour stays in the high nibble and is not shifted down. Example: 0xB3
            // gives 0xB0, which is above 0xA0 and so is reported as UNKNOWN, while its low nibble
            // 3 is a supported colour.
            final byte[] sd = new byte[]{(byte) (partData[0] & 0xF0)};

            // Behaviour values above 0xA0 are unknown
            if ((sd[0] & 0xFF) > 0xA0) {
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                   "COLOR_BEHAVIOUR_STATUS", StateParameterStatus.UNKNOWN.name(),
                                   channelIndex, nonAtomicNotification, notificationSettings);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                    "COLOR_BEHAVIOUR", null,
                                    channelIndex, nonAtomicNotification, notificationSettings);
            } else {
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                    "COLOR_BEHAVIOUR", sd,
                                    channelIndex, nonAtomicNotification, notificationSettings);
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                   "COLOR_BEHAVIOUR_STATUS", StateParameterStatus.NORMAL.name(),
                                   channelIndex, nonAtomicNotification, notificationSettings);
            }
        }

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "EFFECT", partData,
                            channelIndex, nonAtomicNotification, notificationSettings);

        // Universal light receivers get fixed values for the light parameters that are not carried
        // in this byte. Hue and colour temperature become UNKNOWN with null values.
        if (channel.getChannelDescription()
                   .getChannelTypeDescription()
                   .getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {
            // Unsupported!
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "HUE_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "HUE", null,
                                channelIndex, nonAtomicNotification, notificationSettings);

            // handleLevelStatus is given the byte 0xFF for SATURATION_STATUS and SATURATION. It is
            // not given the received value.
            partData[0] = (byte) 0xFF;
            handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
                              changesStatusValues, channelIndex, channel,
                              partData,
                              "SATURATION_STATUS", "SATURATION");

            // Unsupported!
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                               "COLOR_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(),
                               channelIndex, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "COLOR_TEMPERATURE", null,
                                channelIndex, nonAtomicNotification, notificationSettings);

            // Writes 0 into partData[0], and both DIM2WARM_STATE and HUMAN_CENTRIC_LIGHT_STATE are
            // converted from that byte. The caller's array keeps this value afterwards.
            partData[0] = (byte) 0;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "DIM2WARM_STATE", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "HUMAN_CENTRIC_LIGHT_STATE", partData,
                                channelIndex, nonAtomicNotification, notificationSettings);
        }

        // Extract TEACH_IN and LOCK_REASON parts from ENUMERATION_CODE
        final byte[] sd1 = new byte[]{(byte) (partData[0] & 0xF0)};
        // partData[0] here holds whatever the steps above left in it: 0 for a universal light
        // receiver channel, and the received byte otherwise. LOCK_TEACH_IN_STATE keeps the
        // unshifted high nibble, and LOCK_STATE_REASON keeps the low nibble.
        final byte[] sd2 = new byte[]{(byte) (partData[0] & 0x0F)};

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "LOCK_TEACH_IN_STATE", sd1,
                            channelIndex, nonAtomicNotification, notificationSettings);

        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "LOCK_STATE_REASON", sd2,
                            channelIndex, nonAtomicNotification, notificationSettings);
    }
}
