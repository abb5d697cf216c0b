/*
 * Decodes the device-specific part of a status frame from a meter interface into channel parameter
 * updates. The public entry point reads one header byte. Its low six bits select a datapoint, and
 * its top two bits choose between the historique and standard decoders and between one and three
 * phases, except for ids 49 and 50. The chosen decoder reads that datapoint's bytes, hands each
 * value to HMIPApplicationFrameHandlingUtil together with the shared change map and notification
 * DTO, and returns how many data bytes it used. The entry point then cuts off the header plus
 * those bytes and calls itself on the rest, so datapoints are handled strictly in frame order
 * until the payload is empty or a read fails. Channel 0 carries the error flags that stop
 * decoding, while each datapoint writes to the channel whose index equals its id.
 */
package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;

import java.util.Map;

/**
 * Handler for Linky-specific data messages.
 */
public class HMIPLinkyStatusHandler {

    /**
     * Shared by all the static methods; each message carries the access point ID and the device ID
     * so that lines from interleaved frames can be told apart.
     */
    private static final IEQ3Logger logger = EQ3LoggerFactory
            .getLogger(HMIPLinkyStatusHandler.class);

    /**
     * Only static methods are offered, so the private constructor keeps the class from being
     * instantiated.
     */
    private HMIPLinkyStatusHandler() {
    }

    /**
     * Handles the first datapoint of deviceSpecificPayload, then recurses on what follows, so one
     * outside call processes the whole frame. All decoded values go through changesStatusValues
     * and nonAtomicNotification, which the caller owns and which collect results across every
     * recursion step. When a read fails, the method logs and returns, and the rest of the frame is
     * dropped; datapoints handled before the failure have already been passed to the helpers and
     * are not undone.
     */
    public static void handleDeviceSpecificStatusFrame(
            String accessPointID, long timestamp, IDevice device, byte[] deviceSpecificPayload,
            NotificationSettings notificationSettings,
            Map<String, Object> changesStatusValues,
            DeviceChannelsValuesNotificationDTO nonAtomicNotification) {

        // Base case of the recursion. A remainder of zero bytes means every datapoint has been
        // consumed, so reaching here is the normal end of a frame rather than an error, which is
        // why it logs at info level.
        if (deviceSpecificPayload.length == 0) {
            logger.info(
                    "AP {}: Device: {} Linky: finished processing status frame. No more data available in payload.",
                    accessPointID, device.getID());
            return;
        }

        byte dataPointId;
        // Declared outside the try because the header byte read into it is needed again below to
        // pick the decoding mode and the phase count.
        byte[] partData = null;

        // Channel 0 holds the frame-level error flags. It is looked up again on every recursion
        // step, so a flag seen by any step stops the rest of the frame.
        IChannel channel = device.getChannel(0);

        // Boolean.TRUE.equals makes a missing parameter value or a non-Boolean value count as no
        // error, so only an explicit true drops the frame.
        IParameterValue paramVal = channel.getParameterValue("NO_DATA_FROM_LINKY");

        if (paramVal != null && Boolean.TRUE.equals(paramVal.getValue())) {
            logger.warn("AP {}: Device: {} Linky: no data error. Drop frame.", accessPointID, device.getID());
            return;
        }

        // Checked after the no-data flag with the same rule; either flag set to true aborts before
        // the header byte is even read.
        paramVal = channel.getParameterValue("DATA_DECODING_FAILED");

        if (paramVal != null && Boolean.TRUE.equals(paramVal.getValue())) {
            logger.warn("AP {}: Device: {} Linky: data decoding failed error. Drop frame.", accessPointID,
                    device.getID());
            return;
        }

        // Stays 0 if a decoder matches no case; the caller then advances past the header byte
        // alone.
        int lengthBytesOfDatapoint = 0;
        int dataPointId_int = 0;

        try {
            // Reads only the header byte at offset 0. The empty check above ensures there is at
            // least one byte to read.
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 0, 1);
            // The low six bits give the datapoint id, in the range 0 to 63; bits 6 and 7 are the
            // flags handled below. For example, header 0xC3 gives the id 0xC3 & 0x3F = 3.
            dataPointId = (byte) (partData[0] & 0x3F);
            dataPointId_int = dataPointId;
        } catch (InvalidParameterLengthException e) {
            logger.warn(
                    "AP {}: Device: {} Linky: invalid header length. Cannot read datapoint id. Drop frame.",
                    accessPointID, device.getID());
            return;

        }

        // Ids 49 and 50 bypass the mode and phase bits of the header. They always go to the
        // standard decoder with isThreePhases false, so whatever bits 6 and 7 hold is ignored for
        // them.
        if (dataPointId_int == 49 || dataPointId_int == 50) {
            logger.debug("AP {}: Device: {} Channel: {} ", accessPointID, device.getID(), dataPointId_int);
            try {
                // The returned count covers only the data bytes after the header; for these ids it
                // is four per profile entry, as counted by the standard decoder's scanning loop.
                lengthBytesOfDatapoint = handleStandardStatusData(timestamp, deviceSpecificPayload, notificationSettings,
                        changesStatusValues, nonAtomicNotification, dataPointId_int, device, false);
            } catch (InvalidParameterLengthException e) {
                logger.warn(
                        "AP {}: Device: {} Linky: failed to handle datapoint {}. Drop frame.",
                        accessPointID, device.getID(), dataPointId_int);
                return;
            }
        } else {
            // header byte:
            // bit 6: TIC Mode: 0: historique mode, 1 standard mode
            // bit 7: number of phases: 0: mono-phase, 1: three phases
            boolean isStandardMode = ((partData[0] >> 6) & 1) == 1;
            // Shifting the signed byte sign-extends it, but masking with 1 keeps just the wanted
            // bit, so a header with bit 7 set still yields true here.
            boolean isThreePhases = ((partData[0] >> 7) & 1) == 1;

            logger.debug("AP {}: Device: {} Channel: {} TIC Mode: {} NumberPhases: {} ", accessPointID,
                    device.getID(), dataPointId_int, isStandardMode, isThreePhases);

            try {
                // Worked example: header 0x8E is 1000 1110, so the id is 14, bit 6 is 0
                // (historique) and bit 7 is 1 (three phases), and the historique decoder reads
                // four bytes for case 14. Header 0x43 (0100 0011) gives id 3 in standard mode with
                // one phase.
                if (isStandardMode) {
                    lengthBytesOfDatapoint = handleStandardStatusData(timestamp, deviceSpecificPayload,
                            notificationSettings,
                            changesStatusValues, nonAtomicNotification, dataPointId_int, device, isThreePhases);
                } else {
                    lengthBytesOfDatapoint = handleHistoriqueStatusData(timestamp, deviceSpecificPayload,
                            notificationSettings,
                            changesStatusValues, nonAtomicNotification, dataPointId_int, device, isThreePhases);
                }
            } catch (InvalidParameterLengthException e) {
                // A decoder throws when its datapoint needs more bytes than remain. The frame is
                // dropped from here on, because without the datapoint's length the next header
                // cannot be located.
                logger.warn("AP {}: Device: {} Linky failed to handle datapoint {}. Drop frame.",
                        accessPointID, device.getID(), dataPointId_int);
                return;
            }
        }


        byte[] remainingPayload;

        try {
            // Skips the header byte plus the datapoint's data bytes. Example: standard datapoint 3
            // used 4 bytes, so the rest starts at index 5; for a six-byte payload that leaves one
            // byte, which becomes the next header.
            remainingPayload = ByteArrayUtils.readToEnd(deviceSpecificPayload, lengthBytesOfDatapoint + 1);
        } catch (InvalidParameterLengthException e) {
            // Reaching this means the decoders' byte counts and the actual payload disagree; the
            // full payload is logged in hex so the two can be compared.
            logger.warn(
                    "AP {}: Device: {} Linky: failed to read remaining payload. Mismatch in frame length definitions in firmware and software. Payload: {}",
                    accessPointID, device.getID(), ByteArrayUtils.getHexString(deviceSpecificPayload));
            return;
        }

        // Recursive call on the remainder with all other arguments unchanged, so the shared map
        // and DTO keep accumulating. Each datapoint adds one stack frame, so the recursion depth
        // grows with the number of datapoints in the frame.
        handleDeviceSpecificStatusFrame(accessPointID, timestamp, device, remainingPayload, notificationSettings,
                changesStatusValues, nonAtomicNotification);

    }

    /**
     * Decodes one datapoint in historique mode. Its data start at payload index 1, right after the
     * header, and the return value is the count of data bytes to skip, not counting the header.
     * Each case reads a fixed width for its id and phase count and reports the values on the
     * channel numbered like the id. InvalidParameterLengthException from a read propagates to the
     * caller, which drops the frame.
     */
    private static int handleHistoriqueStatusData(long timestamp, byte[] deviceSpecificPayload,
            NotificationSettings notificationSettings,
            Map<String, Object> changesStatusValues,
            DeviceChannelsValuesNotificationDTO nonAtomicNotification, int dataPointId_int, IDevice device,
            boolean isThreePhases) throws InvalidParameterLengthException {
        byte[] partData;
        // The channel index equals the datapoint id, so id 0 shares channel 0 with the error flags
        // that the caller checks.
        IChannel channel = device.getChannel(dataPointId_int);

        // Only case 0 can clear this. Every other id counts as valid and gets TIC_MODE and
        // NUMBER_PHASES reported at the end.
        boolean dataValid = true;
        int lengthBytesOfDatapoint = 0;

        switch (dataPointId_int) {
        case 0: {
            // Two data bytes. The first holds the validity flag, a 3-bit phase error and the
            // reference power bit; the second holds the next-day color and the supplier tariff
            // zone.
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
            // Bit 7 of the first data byte. DATA_STATUS is reported whatever its value, so a
            // cleared bit is passed on before the other fields are skipped.
            dataValid = ((partData[0] >> 7) & 1) == 1;
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "DATA_STATUS",
                    dataValid, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            // With the bit cleared, none of the fields below are reported, but the two bytes are
            // still consumed so that the next header can be found.
            if (dataValid) {
                // Example: second byte 0x64 (0110 0100) gives (0x64 >> 2) & 3 = 1 for the next-day
                // color and (0x64 >> 4) & 15 = 6 for the tariff zone.
                byte nextDayColor = (byte) ((partData[1] >> 2) & 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "NEXT_DAY_COLOR", new byte[] { nextDayColor }, dataPointId_int,
                        nonAtomicNotification, notificationSettings);

                byte activeSupplierTariffZone = (byte) ((partData[1] >> 4) & 15);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "ACTIVE_SUPPLIER_TARIFF_ZONE", new byte[] { activeSupplierTariffZone },
                        dataPointId_int, nonAtomicNotification, notificationSettings);

                // The low three bits of the first byte; the same value is reported for all three
                // phase error parameters. Example: first byte 0x93 (1001 0011) gives 0x93 & 7 = 3.
                byte phaseError = (byte) (partData[0] & 7);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                        channel,
                        "PHASE_1_ERROR", new byte[] { phaseError }, dataPointId_int, nonAtomicNotification,
                        notificationSettings);

                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                        channel,
                        "PHASE_2_ERROR", new byte[] { phaseError }, dataPointId_int, nonAtomicNotification,
                        notificationSettings);

                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                        channel,
                        "PHASE_3_ERROR", new byte[] { phaseError }, dataPointId_int, nonAtomicNotification,
                        notificationSettings);

                // Receives the first data byte unmasked. This is the same byte that also holds the
                // validity flag and the phase error bits.
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                        channel,
                        "PRIOR_NOTICE_EJP_START", new byte[] { partData[0] }, dataPointId_int,
                        nonAtomicNotification, notificationSettings);

                // Bit 4 of the first byte; for 0x93 (1001 0011) it is 1, so the flag is reported
                // as true.
                boolean exceededReferencePower = ((partData[0] >> 4) & 1) == 1;
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                        channel,
                        "EXCEEDING_REFERENCE_POWER", exceededReferencePower, dataPointId_int,
                        nonAtomicNotification,
                        notificationSettings);

            }

            // Two bytes are consumed whether or not the data were valid.
            lengthBytesOfDatapoint = 2;

            break;
        }

        // One byte at index 1 is passed raw as the tariff option, and two data bytes are skipped.
        case 1: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "TARIFF_OPTION", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 2;
            break;
        }

        case 2: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "REFERENCE_APPARENT_POWER", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 1;
            break;
        }

        // Cases 3 to 13 are each a four-byte counter passed raw to the conversion helper under the
        // parameter for that id; only the parameter name changes between them.
        case 3: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "BASE_TOTAL_CONSUMED_ENERGY", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 4: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "HC_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 5: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "HC_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 6: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "EJP_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 7: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "EJP_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 8: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "BBR_BLUE_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 9: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "BBR_BLUE_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 10: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "BBR_WHITE_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 11: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "BBR_WHITE_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 12: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "BBR_RED_TOTAL_CONSUMED_ENERGY_OFF_PEAK", partData, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 13: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "BBR_RED_TOTAL_CONSUMED_ENERGY_PEAK", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        // Current values: one phase sends a single two-byte value, while three phases pack three
        // values into four bytes.
        case 14: {
            // The single-phase path leaves the switch early with two bytes, so the four-byte read
            // below happens only for three phases.
            if (!isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "ELECTRIC_CURRENT_PHASE_1", partData, dataPointId_int, nonAtomicNotification,
                        notificationSettings);
                lengthBytesOfDatapoint = 2;
                break;
            }

            // The three values are 10-bit fields. Each read takes two of the four bytes, shifts,
            // and masks with 1023 (ten one-bits). getBytes then turns the result back into two
            // bytes for the converter.
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);

            // Phase 1 is the low ten bits of bytes 2 and 3. Moving the read one byte toward the
            // front and shifting two more bits each time puts the fields ten bits apart, when
            // readInt treats the first byte as most significant. Each value ranges from 0 to 1023.
            int phase = ByteArrayUtils.readInt(partData, 2, 2) & 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ELECTRIC_CURRENT_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            // Phase 2 is bytes 1 and 2 shifted right by 2, then masked. Example: a 16-bit read of
            // 0x0C00 gives 0x0C00 >> 2 = 0x300, and 0x300 & 1023 = 768.
            phase = ByteArrayUtils.readInt(partData, 1, 2);
            phase >>= 2;
            phase &= 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ELECTRIC_CURRENT_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            // Phase 3 is bytes 0 and 1 shifted right by 4, which is the highest of the three
            // fields. For a read of 65535 this gives 4095 & 1023 = 1023.
            phase = ByteArrayUtils.readInt(partData, 0, 2);
            phase >>= 4;
            phase &= 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ELECTRIC_CURRENT_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            // Four bytes cover all three phases.
            lengthBytesOfDatapoint = 4;
            break;
        }

        // Cases 15 to 17 each forward one byte unmasked. Cases 16 and 17 report the same
        // parameters that case 0 derives from masked bits.
        case 15: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "PRIOR_NOTICE_EJP_START", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 1;
            break;
        }

        case 16: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_SUPPLIER_TARIFF_ZONE", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 1;
            break;
        }

        case 17: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "NEXT_DAY_COLOR", partData, dataPointId_int, nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 1;
            break;
        }

        // Two bytes are passed together to the converter as one value.
        case 18: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "SUBSCRIBED_CURRENT_EXCEEDED_WARNING", partData, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 2;
            break;
        }

        case 19: {
            // This datapoint is decoded here only for a three-phase meter, and three bytes are
            // then consumed.
            if (isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                        channel,
                        "MAXIMUM_POWER_DEMAND_THREE_PHASES", partData, dataPointId_int,
                        nonAtomicNotification,
                        notificationSettings);
                lengthBytesOfDatapoint = 3;
            }

            break;
        }

        case 20: {
            // A three-byte value passed as read.
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "APPARENT_POWER", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 3;
            break;
        }

        // One byte is read, and the same unmasked byte is handed to all three phase parameters.
        case 21: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ELECTRICAL_POTENTIAL_PRESENCE_PHASE_1", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ELECTRICAL_POTENTIAL_PRESENCE_PHASE_2", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ELECTRICAL_POTENTIAL_PRESENCE_PHASE_3", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 1;
            break;
        }

        case 22: {
            // Uses the same 10-bit three-phase packing as case 14, and is decoded only for three
            // phases.
            if (isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);

                int phase = ByteArrayUtils.readInt(partData, 2, 2) & 1023;
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "CURRENT_OVERRANGE_WARNING_PHASE_1", ByteArrayUtils.getBytes(phase, 2),
                        dataPointId_int, nonAtomicNotification, notificationSettings);

                phase = ByteArrayUtils.readInt(partData, 1, 2);
                phase >>= 2;
                phase &= 1023;
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "CURRENT_OVERRANGE_WARNING_PHASE_2", ByteArrayUtils.getBytes(phase, 2),
                        dataPointId_int, nonAtomicNotification, notificationSettings);

                phase = ByteArrayUtils.readInt(partData, 0, 2);
                phase >>= 4;
                phase &= 1023;
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "CURRENT_OVERRANGE_WARNING_PHASE_3", ByteArrayUtils.getBytes(phase, 2),
                        dataPointId_int, nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
            }

            break;
        }

        case 23: {
            // Also uses the 10-bit packing of case 14, applied to the amperage parameters and only
            // for three phases.
            if (isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);

                int phase = ByteArrayUtils.readInt(partData, 2, 2) & 1023;
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "CURRENT_AMPERAGE_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                        nonAtomicNotification, notificationSettings);

                phase = ByteArrayUtils.readInt(partData, 1, 2);
                phase >>= 2;
                phase &= 1023;
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "CURRENT_AMPERAGE_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                        nonAtomicNotification, notificationSettings);

                phase = ByteArrayUtils.readInt(partData, 0, 2);
                phase >>= 4;
                phase &= 1023;
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "CURRENT_AMPERAGE_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                        nonAtomicNotification, notificationSettings);
                lengthBytesOfDatapoint = 4;
            }
            break;
        }
        }

        // Marks the channel as historique (TIC_MODE false) and records the phase count. This is
        // skipped only when case 0 found its validity bit cleared.
        if (dataValid) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "TIC_MODE",
                    false, dataPointId_int, nonAtomicNotification,
                    notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                    "NUMBER_PHASES", isThreePhases, dataPointId_int, nonAtomicNotification,
                    notificationSettings);
        }

        // Number of data bytes after the header; the caller adds 1 for the header when cutting the
        // payload.
        return lengthBytesOfDatapoint;
    }

    /**
     * Decodes one datapoint in standard mode, with the same contract as the historique decoder:
     * reads start at index 1, the return value counts data bytes only, and a short payload throws
     * to the caller. Ids 49 and 50 arrive here both from the caller's special branch and from a
     * standard header. Compared with historique mode, the ids cover more datapoints, with wider
     * three-phase power fields and several bit-packed status words.
     */
    private static int handleStandardStatusData(long timestamp, byte[] deviceSpecificPayload,
            NotificationSettings notificationSettings,
            Map<String, Object> changesStatusValues,
            DeviceChannelsValuesNotificationDTO nonAtomicNotification, int dataPointId_int, IDevice device,
            boolean isThreePhases) throws InvalidParameterLengthException {
        byte[] partData;
        // Holds the byte that carries the validity bit in case 0. It is read separately from the
        // byte that carries the fields.
        byte[] lastByte;
        // As in historique mode, the channel index equals the datapoint id.
        IChannel channel = device.getChannel(dataPointId_int);

        // Only case 0 can clear this. Clearing it suppresses both the field reports in that case
        // and the final mode notifications.
        boolean dataValid = true;
        int lengthBytesOfDatapoint = 0;
        switch (dataPointId_int) {
        // Three data bytes are used here, read out of order. Index 3 holds the color and the
        // counter index, index 2 the validity bit and several flags, and index 1 the moving peaks
        // fields.
        case 0: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 3, 1);
            lastByte = ByteArrayUtils.readBytes(deviceSpecificPayload, 2, 1);
            // Bit 7 of the byte at index 2. Unlike historique mode, no DATA_STATUS is reported, so
            // a cleared bit just means nothing is reported for this datapoint; three bytes are
            // still consumed.
            dataValid = ((lastByte[0] >> 7) & 1) == 1;
            if (dataValid) {
                // From the byte at index 3, bits 2 and 3 give the next-day color and bits 4 to 7
                // give the counter index. Example: 0x5C (0101 1100) gives 3 and 5.
                byte nextDayColor = (byte) ((partData[0] >> 2) & 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "NEXT_DAY_COLOR", new byte[] { nextDayColor }, dataPointId_int,
                        nonAtomicNotification, notificationSettings);

                byte activeEnergyCounterIndex = (byte) ((partData[0] >> 4) & 15);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "ACTIVE_ENERGY_COUNTER_INDEX", new byte[] { activeEnergyCounterIndex },
                        dataPointId_int, nonAtomicNotification, notificationSettings);

                // partData is reused for the byte at index 2, the same byte that supplied the
                // validity bit.
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 2, 1);
                byte activeProducerTariffZone = (byte) (partData[0] & 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                        channel,
                        "ACTIVE_PRODUCER_TARIFF_ZONE", new byte[] { activeProducerTariffZone },
                        dataPointId_int, nonAtomicNotification, notificationSettings);

                // Bit 2 of that byte. Example: 0xA5 (1010 0101) gives valid = 1, producer tariff
                // zone 0xA5 & 3 = 1, this flag = 1 and current day color (0xA5 >> 5) & 3 = 1.
                boolean exceededReferencePower = ((partData[0] >> 2) & 1) == 1;
                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                        channel,
                        "EXCEEDING_REFERENCE_POWER", exceededReferencePower, dataPointId_int,
                        nonAtomicNotification,
                        notificationSettings);

                // STATUS_OF_USE and ACTIVE_ENERGY_DIRECTION both receive the whole byte at index
                // 2, unmasked.
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                        channel,
                        "STATUS_OF_USE", partData, dataPointId_int, nonAtomicNotification,
                        notificationSettings);

                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                        channel,
                        "ACTIVE_ENERGY_DIRECTION", partData, dataPointId_int, nonAtomicNotification,
                        notificationSettings);

                // Bits 5 and 6; bit 7 above them is the validity bit already tested.
                byte currentDayColor = (byte) ((partData[0] >> 5) & 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "COLOR_CURRENT_DAY", new byte[] { currentDayColor }, dataPointId_int,
                        nonAtomicNotification, notificationSettings);

                // partData switches again, now to the byte at index 1. Bits 0 and 1 give the
                // advance notice, and bits 2 and 3 give the moving peaks value.
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
                byte advancedNoticeMovingPeaks = (byte) (partData[0] & 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "ADVANCED_NOTICE_MOVING_PEAKS", new byte[] { advancedNoticeMovingPeaks },
                        dataPointId_int, nonAtomicNotification, notificationSettings);

                byte movingPeaks = (byte) ((partData[0] >> 2) & 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "MOVING_PEAKS", new byte[] { movingPeaks }, dataPointId_int,
                        nonAtomicNotification, notificationSettings);
            }

            // Three data bytes, at index 1 to 3, are consumed even when the data were invalid.
            lengthBytesOfDatapoint = 3;
            break;
        }

        // The value sits in the second data byte, at index 2, and both bytes are skipped.
        case 1: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 2, 1);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "TARIFF_OPTION", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 2;

            break;
        }

        // One byte at index 1, passed raw.
        case 2: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "REFERENCE_APPARENT_POWER", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 1;

            break;
        }

        // Cases 3 to 13 and 15 to 23 are four-byte counters passed raw to the converter; only the
        // parameter name differs from case to case.
        case 3: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "TOTAL_ACTIVE_ENERGY_WITHDRAWN", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 4: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX01", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 5: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX02", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 6: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX03", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 7: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX04", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 8: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX05", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 9: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX06", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 10: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX07", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 11: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX08", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 12: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX09", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 13: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_WITHDRAWN_ENERGY_INDEX10", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        // Same packing as in historique mode: one two-byte value for a single phase, or three
        // 10-bit values in four bytes for three phases.
        case 14: {
            if (!isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "ELECTRIC_CURRENT_PHASE_1", partData, dataPointId_int, nonAtomicNotification,
                        notificationSettings);
                lengthBytesOfDatapoint = 2;
                break;
            }

            // Three-phase path; the offsets and shifts place each 10-bit field exactly as in
            // historique case 14.
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);

            int phase = ByteArrayUtils.readInt(partData, 2, 2) & 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ELECTRIC_CURRENT_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            phase = ByteArrayUtils.readInt(partData, 1, 2);
            phase >>= 2;
            phase &= 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ELECTRIC_CURRENT_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            phase = ByteArrayUtils.readInt(partData, 0, 2);
            phase >>= 4;
            phase &= 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ELECTRIC_CURRENT_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }


        // After the phase-dependent case 14, the raw four-byte counters continue, here for
        // injected energy indexes.
        case 15: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_ENERGY_INJECTED_INDEX01", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 16: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_ENERGY_INJECTED_INDEX02", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 17: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_ENERGY_INJECTED_INDEX03", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 18: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_ENERGY_INJECTED_INDEX04", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 19: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "TOTAL_ACTIVE_ENERGY_INJECTED", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        // Cases 20 to 23 are four-byte reactive energy totals, one per id.
        case 20: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "TOTAL_REACTIVE_ENERGY_Q1", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 21: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "TOTAL_REACTIVE_ENERGY_Q2", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 22: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "TOTAL_REACTIVE_ENERGY_Q3", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        case 23: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "TOTAL_REACTIVE_ENERGY_Q4", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        // Voltages use the same layout as currents: two bytes for one phase, or three 10-bit
        // fields in four bytes for three phases.
        case 24: {
            if (!isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "RMS_VOLTAGE_PHASE_1", partData, dataPointId_int, nonAtomicNotification,
                        notificationSettings);
                lengthBytesOfDatapoint = 2;
                break;
            }

            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);

            // Masking with 1023 limits each voltage field to 0 to 1023, whatever sits in the bits
            // above it.
            int phase = ByteArrayUtils.readInt(partData, 2, 2) & 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "RMS_VOLTAGE_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification, notificationSettings);


            phase = ByteArrayUtils.readInt(partData, 1, 2);
            phase >>= 2;
            phase &= 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "RMS_VOLTAGE_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            phase = ByteArrayUtils.readInt(partData, 0, 2);
            phase >>= 4;
            phase &= 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "RMS_VOLTAGE_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        // One byte, passed raw.
        case 25: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CUT_OFF_APPARENT_POWER", partData, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 1;
            break;
        }

        // Decoded only for a single phase; the length is set to 3 for either phase count.
        case 26: {
            if (!isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "CURRENT_APPARENT_POWER_WITHDRAWN", partData, dataPointId_int,
                        nonAtomicNotification,
                        notificationSettings);
            }
            lengthBytesOfDatapoint = 3;
            break;
        }

        // Apparent power per phase: three bytes for one phase, or three 17-bit fields in seven
        // bytes for three phases.
        case 27: {
            if (!isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_1", partData, dataPointId_int,
                        nonAtomicNotification,
                        notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            }

            // Seven bytes for three phases. Each field comes from a three-byte read masked with
            // 131071, which keeps 17 bits (values 0 to 131071). getBytes then turns the field back
            // into three bytes.
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 7);

            // Phase 1 is the low 17 bits of bytes 4 to 6. Moving the read two bytes (16 bits)
            // toward the front and shifting one more bit each time puts the fields 17 bits apart,
            // when readInt treats the first byte as most significant.
            int phase = ByteArrayUtils.readInt(partData, 4, 3) & 131071;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_1", ByteArrayUtils.getBytes(phase, 3),
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            // Phase 2 is bytes 2 to 4 shifted right by 1. Example: a read of 0x040000 gives
            // 0x020000, and 0x020000 & 131071 = 0, because bit 17 lies outside the mask.
            phase = ByteArrayUtils.readInt(partData, 2, 3);
            phase >>= 1;
            phase &= 131071;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_2", ByteArrayUtils.getBytes(phase, 3),
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            // Phase 3 is bytes 0 to 2 shifted right by 2. A read of 0x7FFFFC gives 0x1FFFFF, which
            // is masked to 131071.
            phase = ByteArrayUtils.readInt(partData, 0, 3);
            phase >>= 2;
            phase &= 131071;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_3", ByteArrayUtils.getBytes(phase, 3),
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            // Seven bytes. The sum below does not read the payload, so it does not change the
            // count.
            lengthBytesOfDatapoint = 7;

            // Only the three-phase path reaches this sum, because the single-phase branch breaks
            // out first. The sum reads the three phase parameters back from the channel after the
            // conversions above, rather than adding the raw fields. A value that is not a Double,
            // null for example, adds nothing, and with none set the reported sum is 0.0.
            double sum = 0d;
            Object val = channel.getParameterValue("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_1").getValue();
            if (val instanceof Double) {
                sum += (double) val;
            }

            val = channel.getParameterValue("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_2").getValue();
            if (val instanceof Double) {
                sum += (double) val;
            }

            val = channel.getParameterValue("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_3").getValue();
            if (val instanceof Double) {
                sum += (double) val;
            }

            // Reported through tryNotifyParameter, which takes the computed double directly rather
            // than a byte array for conversion.
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_SUM", sum, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);


            break;
        }

        // A three-byte total, passed raw.
        case 28: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 3;
            break;
        }

        // Same layout as case 27, three bytes for one phase or three 17-bit fields in seven bytes
        // for three phases, but with no sum.
        case 29: {
            if (!isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_1", partData, dataPointId_int,
                        nonAtomicNotification,
                        notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            }

            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 7);

            int phase = ByteArrayUtils.readInt(partData, 4, 3) & 131071;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_1", ByteArrayUtils.getBytes(phase, 3),
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            phase = ByteArrayUtils.readInt(partData, 2, 3);
            phase >>= 1;
            phase &= 131071;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_2", ByteArrayUtils.getBytes(phase, 3),
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            phase = ByteArrayUtils.readInt(partData, 0, 3);
            phase >>= 2;
            phase &= 131071;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_3", ByteArrayUtils.getBytes(phase, 3),
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 7;
            break;
        }

        case 30: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            lengthBytesOfDatapoint = 3;
            break;
        }


        // Same one-phase or three-phase split as case 29, applied to the previous day's maxima.
        case 31: {
            if (!isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_1", partData, dataPointId_int,
                        nonAtomicNotification,
                        notificationSettings);
                lengthBytesOfDatapoint = 3;
                break;
            }

            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 7);

            int phase = ByteArrayUtils.readInt(partData, 4, 3) & 131071;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_1", ByteArrayUtils.getBytes(phase, 3),
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            phase = ByteArrayUtils.readInt(partData, 2, 3);
            phase >>= 1;
            phase &= 131071;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_2", ByteArrayUtils.getBytes(phase, 3),
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            phase = ByteArrayUtils.readInt(partData, 0, 3);
            phase >>= 2;
            phase &= 131071;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_3", ByteArrayUtils.getBytes(phase, 3),
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 7;
            break;
        }


        // Cases 32 to 38 are three-byte values, each passed raw under its own parameter name.
        case 32: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_APPARENT_POWER_INJECTED", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);
            lengthBytesOfDatapoint = 3;
            break;
        }

        case 33: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_APPARENT_POWER_INJECTED_TODAY", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);
            lengthBytesOfDatapoint = 3;
            break;
        }

        case 34: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_APPARENT_POWER_INJECTED_LASTDAY", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);
            lengthBytesOfDatapoint = 3;
            break;
        }

        case 35: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_WITHDRAWN_ACTIVE_POWER_CHARGE_POINT_TODAY", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);
            lengthBytesOfDatapoint = 3;
            break;
        }

        case 36: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_WITHDRAWN_ACTIVE_POWER_CHARGE_POINT_LASTDAY", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);
            lengthBytesOfDatapoint = 3;
            break;
        }

        case 37: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_SUPPLIED_ACTIVE_POWER_CHARGE_POINT_TODAY", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);
            lengthBytesOfDatapoint = 3;
            break;
        }

        case 38: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 3);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_SUPPLIED_ACTIVE_POWER_CHARGE_POINT_LASTDAY", partData, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);
            lengthBytesOfDatapoint = 3;
            break;
        }

        // Average voltages share the 10-bit three-phase layout of cases 14 and 24.
        case 39: {
            if (!isThreePhases) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 2);
                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                        "AVERAGE_VOLTAGE_PHASE_1", partData, dataPointId_int, nonAtomicNotification,
                        notificationSettings);
                lengthBytesOfDatapoint = 2;
                break;
            }
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);

            int phase = ByteArrayUtils.readInt(partData, 2, 2) & 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "AVERAGE_VOLTAGE_PHASE_1", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification, notificationSettings);



            phase = ByteArrayUtils.readInt(partData, 1, 2);
            phase >>= 2;
            phase &= 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "AVERAGE_VOLTAGE_PHASE_2", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            phase = ByteArrayUtils.readInt(partData, 0, 2);
            phase >>= 4;
            phase &= 1023;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "AVERAGE_VOLTAGE_PHASE_3", ByteArrayUtils.getBytes(phase, 2), dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);
            lengthBytesOfDatapoint = 4;
            break;
        }

        // A four-byte status word decoded field by field. Byte 3 holds the switching, terminal
        // cover, overvoltage and reference power bits; byte 2 holds usage, direction, counter
        // index and producer zone; byte 1 holds the clock, interface and CPL fields; byte 0 holds
        // the day colors and moving peaks.
        case 40: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 4);
            // Several parameters here receive a whole status byte unmasked, while others receive
            // bits that this method extracts; only the masked ones are decoded in this code.
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "SWITCHING_OUTPUT_OPENED", new byte[] { partData[3] }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            // Bits 1 to 3 of byte 3. Example: 0x8B (1000 1011) gives (0x8B >> 1) & 7 = 5, and its
            // bit 7 gives 1 for EXCEEDING_REFERENCE_POWER.
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CONDITION_FOR_OUTPUT_SWITCHING", new byte[] { (byte) ((partData[3] >> 1) & 7) },
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CONNECTION_TERMINAL_COVER_STATUS", new byte[] { partData[3] }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ERROR_OVERVOLTAGE_PHASE_1", new byte[] { partData[3] }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            // Sign extension of the negative byte does not affect this test, because the result is
            // masked down to one bit.
            boolean exceededReferencePower = ((partData[3] >> 7) & 1) == 1;
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                    "EXCEEDING_REFERENCE_POWER", exceededReferencePower, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "STATUS_OF_USE", new byte[] { partData[2] }, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_ENERGY_DIRECTION", new byte[] { partData[2] }, dataPointId_int,
                    nonAtomicNotification,
                    notificationSettings);

            // Bits 2 to 5 of byte 2 give the counter index, and bits 6 and 7 give the producer
            // tariff zone. Example: 0x7C (0111 1100) gives 15 and 1.
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_ENERGY_COUNTER_INDEX", new byte[] { (byte) ((partData[2] >> 2) & 15) },
                    dataPointId_int, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_PRODUCER_TARIFF_ZONE", new byte[] { (byte) ((partData[2] >> 6) & 3) },
                    dataPointId_int, nonAtomicNotification, notificationSettings);

            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CLOCK_DEGRADED_MODE", new byte[] { partData[1] }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            // Bits 3 and 4 and bits 5 and 6 of byte 1. CLOCK_DEGRADED_MODE and CPL_SYNCHRONIZED
            // get the whole byte.
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "COMMUNICATION_INTERFACE_STATUS", new byte[] { (byte) ((partData[1] >> 3) & 3) },
                    dataPointId_int, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CPL_STATUS", new byte[] { (byte) ((partData[1] >> 5) & 3) }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CPL_SYNCHRONIZED", new byte[] { partData[1] }, dataPointId_int, nonAtomicNotification,
                    notificationSettings);

            // Byte 0 packs four two-bit fields, lowest first: current color, next color, advance
            // notice and moving peaks. Example: 0xE4 (1110 0100) gives 0, 1, 2 and 3.
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "COLOR_CURRENT_DAY", new byte[] { (byte) (partData[0] & 3) }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "NEXT_DAY_COLOR", new byte[] { (byte) ((partData[0] >> 2) & 3) }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ADVANCED_NOTICE_MOVING_PEAKS", new byte[] { (byte) ((partData[0] >> 4) & 3) },
                    dataPointId_int, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MOVING_PEAKS", new byte[] { (byte) ((partData[0] >> 6) & 3) }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 4;
            break;
        }

        // Six ids share one decoder. They differ only in the channel they write to, since the
        // channel is chosen by id.
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46: {
            // Five bytes: the year byte unmasked, then month (low 4 bits), day (low 5 bits), hour
            // (low 5 bits) with a two-bit DST field in bits 6 and 7 of the same byte, and minute
            // (low 6 bits).
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 5);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MOBILE_PEAK_PERIOD_YEAR", new byte[] { partData[0] }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            // Example: bytes 1 to 4 of 0x13, 0x2F, 0x4A and 0x6E give month 3, day 15, hour 10,
            // DST 1 and minute 46.
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MOBILE_PEAK_PERIOD_MONTH", new byte[] { (byte) (partData[1] & 15) }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MOBILE_PEAK_PERIOD_DAY", new byte[] { (byte) (partData[2] & 31) }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MOBILE_PEAK_PERIOD_HOUR", new byte[] { (byte) (partData[3] & 31) }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MOBILE_PEAK_PERIOD_DST", new byte[] { (byte) ((partData[3] >> 6) & 3) },
                    dataPointId_int, nonAtomicNotification, notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "MOBILE_PEAK_PERIOD_MINUTE", new byte[] { (byte) (partData[4] & 63) }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            lengthBytesOfDatapoint = 5;
            break;
        }

        // One byte whose low four bits are reduced by one before being reported as the counter
        // index, so 1 becomes 0 and a nibble of 0 becomes -1.
        case 47: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            byte activeSupplierTariffZone = (byte) (partData[0] & 15);
            activeSupplierTariffZone -= 1;
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "ACTIVE_ENERGY_COUNTER_INDEX", new byte[] { activeSupplierTariffZone }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);
            lengthBytesOfDatapoint = 1;
            break;
        }

        // The low nibble is the current day's schedule number and the high nibble the next day's.
        // Example: 0x52 gives 2 and 5.
        case 48: {
            partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1, 1);
            byte scheduleNumber = (byte) (partData[0] & 15);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "CURRENT_DAY_SCHEDULE_NUMBER", new byte[] { scheduleNumber }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            scheduleNumber = (byte) ((partData[0] >> 4) & 15);
            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                    "NEXT_DAY_SCHEDULE_NUMBER", new byte[] { scheduleNumber }, dataPointId_int,
                    nonAtomicNotification, notificationSettings);

            lengthBytesOfDatapoint = 1;
            break;
        }

        // Variable-length profile data. Unlike every other case, the width is found by scanning,
        // and nothing is reported for the entries themselves.
        case 49:
        case 50: {
            // profile entries of 4 bytes each; bit 7 of an entry's first byte marks the last entry
            boolean last = false;
            int amountOfProfileEntries = 0;

            // Entry n starts at index 1 + 4n. The loop ends only on an entry with bit 7 set, or
            // when readBytes throws, which the caller turns into dropping the frame.
            while (!last) {
                partData = ByteArrayUtils.readBytes(deviceSpecificPayload, 1 + amountOfProfileEntries * 4, 4);
                last = (partData[0] & 128) == 128;
                amountOfProfileEntries++;
            }

            // Example: entries starting with 0x01 and then 0x81 stop after the second read, giving
            // 8 data bytes, so the caller skips 9 including the header.
            lengthBytesOfDatapoint = 4 * amountOfProfileEntries;
            break;
        }
        }

        // Reports standard mode (TIC_MODE true) and the phase count after every datapoint, except
        // invalid case 0 data and the profile ids 49 and 50, which the caller routes here
        // regardless of the header's mode bits.
        if (dataValid
                && !(dataPointId_int == 49 || dataPointId_int == 50)) {
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "TIC_MODE",
                    true, dataPointId_int, nonAtomicNotification,
                    notificationSettings);
            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                    "NUMBER_PHASES", isThreePhases, dataPointId_int, nonAtomicNotification,
                    notificationSettings);
        }

        // Data bytes used after the header; this is 0 for an id with no case here, for example 51
        // to 63.
        return lengthBytesOfDatapoint;
    }
}
