/*
 * Decodes one received status frame of a device into channel parameter updates and event-bus
 * notifications. handleStatusFrame first refreshes channel 0's maintenance values (reachability,
 * battery, boot, duty cycle, signal strengths, pending configuration) from the frame header. It
 * then passes any device-specific payload to HMIPDeviceSpecificStatusHandler and walks the frame's
 * status data entries, decoding each entry's bytes by its StatusDataType into named parameters on
 * the addressed channel. Two outputs are filled side by side. changesStatusValues is a per-channel
 * map that is published and cleared whenever the walk moves to another channel.
 * nonAtomicNotification is one transaction DTO for the whole frame, published at the end only when
 * per-channel notifications are disabled.
 */
package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.StateParameterStatus;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.protocol.hmip.application.StatusData;
import de.eq3.cbcs.protocol.hmip.application.StatusDataType;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.internal.StatemanagementUtil;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointKeyPressNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import io.vertx.core.Vertx;
import java.util.HashMap;

/**
 * Holds only static members, so no instance state is shared between frames; every call builds its
 * own collections and touches shared state only through the device, its channels, the notification
 * settings object and the Vert.x event bus passed in.
 */
public class HMIPApplicationHandler {
	/**
	 * Logger
	 */
	static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationHandler.class);


    /**
     * Handle a status frame.<br>
     * Update the status values of affected channels of the device. Raise a
     * burst limitation warning if needed.
     *
     * @param accessPoint
     *            access point the device is associated with
     * @param timestamp
     *            time of reception
     * @param device
     *            device affected
     * @param statusFrame
     *            status frame to handle
     * @param vertx
     *            Vert.x
     * @param rssiDevice
     *            device rssi
     * @param notificationSettings
     *            notification settings
     */
    private static void handleStatusFrame(ShareableHMIPAccessPoint accessPoint, long timestamp, IDevice device,
                                          StatusFrame statusFrame, Vertx vertx, Integer rssiDevice, NotificationSettings notificationSettings) {
        // Reboot handling runs whenever the frame carries the booted flag, before any channel
        // value is written; the BOOTED parameter itself is still stored later from the same flag,
        // in the channel 0 block.
        if (statusFrame.isBooted()) {
            StatemanagementUtil.handleDeviceReboot(accessPoint, device, vertx);
        }

		// Every DTO and command built in this method carries this request id of -1 together with
		// the source tag "event", so none of them answers an earlier request of a caller.
		int requestID = -1;

		// Gathers every notified value of the whole frame, keyed by channel index, when
		// transaction notifications are enabled; it is published once at the very end, and only if
		// per-channel (atomic) notifications are switched off.
		final DeviceChannelsValuesNotificationDTO nonAtomicNotification = new DeviceChannelsValuesNotificationDTO(accessPoint.getID(), device.getID(),
				"event", requestID, BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION);

        // Invariant: every entry in this map belongs to the channel whose index is currently in
        // ch. Whenever ch is about to change the map is published as one notification for the old
        // channel and cleared, and the last batch is published after the loop.
        HashMap<String, Object> changesStatusValues = new HashMap<>();
        // Starts at 0 so that the header values below fall into channel 0's batch; the first
        // status data entry for another index then flushes that batch before switching. It is an
        // int but is cast to byte wherever it names a channel.
        int ch = 0;

        // Recorded for every status frame, whatever it contains and even if channel 0 does not
        // exist, so it always reflects the reception time of the latest frame.
        device.setLastCyclicInfoTelegramTimestamp(timestamp);

        // process stuff that affects channel zero in any case
        final IChannel firstChannel = device.getChannel((byte) ch);

		// Without a channel 0 the whole header block, including the burst limit check, is skipped;
		// the status data entries are still processed below.
		if (firstChannel != null) {
			// Only channels that declare the parameter are updated; each header value follows the
			// same pattern of reading the old value, storing the new one and deciding whether to
			// notify.
			StateParameter byUnreach = firstChannel.getStateParameter("UNREACH");
			if (byUnreach != null) {
				IParameterValue oldVal = firstChannel.getParameterValue("UNREACH");
				// A frame has just arrived from the device, so reachability is always reset to
				// false here; the old value was read first so the comparison below still sees what
				// was stored before.
				firstChannel.setParameterValue("UNREACH", timestamp, Boolean.FALSE);
				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(Boolean.FALSE)));
				
				// Worked case: old value FALSE, new value FALSE and unchanged notification
				// disabled gives false, so nothing is recorded; an old value of TRUE or no stored
				// value at all gives true.
				if (notifyAtomic) {
					// When reachability is notified, the unchanged-status flag is raised on the
					// settings object that every later check in this call and in the helpers
					// reads, so later values of this frame are also notified even when they did
					// not change.
					notificationSettings.setNotifyUnchangedStatus(true);
					// The two outputs are independent: a value can go into the per-channel map,
					// into the transaction DTO, into both or into neither, depending on the two
					// settings.
					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("UNREACH", Boolean.FALSE);
					}
					
					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "UNREACH", Boolean.FALSE);
					}
				}
			}

			// The battery flag comes from the frame header, not from a status data entry, so it is
			// refreshed on every frame of a device whose channel 0 declares LOW_BAT.
			boolean isLowBat = statusFrame.isLowBat();
			StateParameter byLowBat = firstChannel.getStateParameter("LOW_BAT");
			if (byLowBat != null) {
				IParameterValue oldVal = firstChannel.getParameterValue("LOW_BAT");
				// Stored before the notify decision, as with every header value; equality is
				// checked with Boolean.equals against the boxed isLowBat.
				firstChannel.setParameterValue("LOW_BAT", timestamp, isLowBat);
				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(isLowBat)));
				// Unlike the reachability branch, a notified battery change does not raise the
				// unchanged-status flag.
				if (notifyAtomic) {
					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("LOW_BAT", isLowBat);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "LOW_BAT", isLowBat);
					}
				}
			}

			// BOOTED mirrors the same header flag that triggered the reboot handling at the start
			// of the method, so it is true for a boot frame and false otherwise.
			StateParameter byBooted = firstChannel.getStateParameter("BOOTED");
			if (byBooted != null) {
				IParameterValue oldVal = firstChannel.getParameterValue("BOOTED");
				boolean isBooted = statusFrame.isBooted();
				// The stored BOOTED value follows every frame, so a later frame without the flag
				// clears it again.
				firstChannel.setParameterValue("BOOTED", timestamp, isBooted);
				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(isBooted)));
				// Notified on any change in either direction, so both the boot frame and the next
				// normal frame produce a BOOTED notification.
				if (notifyAtomic) {

					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("BOOTED", isBooted);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "BOOTED", isBooted);
					}
				}
			}

			// The variable byBooted is reused here for the DUTY_CYCLE lookup; only its null check
			// matters.
			byBooted = firstChannel.getStateParameter("DUTY_CYCLE");
			if (byBooted != null) {
				IParameterValue oldVal = firstChannel.getParameterValue("DUTY_CYCLE");
				// The duty cycle flag is taken from the frame header like the battery and boot
				// flags.
				boolean isDC = statusFrame.isDutyCycle();
				// Written with the same timestamp as the other header values so all channel 0
				// maintenance values carry one reception time.
				firstChannel.setParameterValue("DUTY_CYCLE", timestamp, isDC);
				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(isDC)));
				// Same notify rule as above: unchanged notification enabled, no old value, or a
				// value different from the stored one.
				if (notifyAtomic) {

					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("DUTY_CYCLE", isDC);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "DUTY_CYCLE", isDC);
					}
				}
			}

            // RSSI
            StateParameter byRSSI = firstChannel.getStateParameter("RSSI_PEER");
            // The peer RSSI is only updated when the raw byte, taken unsigned, is not 128; a frame
            // with that raw byte leaves the stored RSSI_PEER and any notification untouched.
            if (byRSSI != null && (statusFrame.getRssiValue() & 0xFF) != 128) {
                // The raw value is negated for storage, so a raw value of 65 is stored as -65.
                int rssiAsInt = statusFrame.getRssiValue() * -1;
                IParameterValue oldVal = firstChannel.getParameterValue("RSSI_PEER");
                // Stored as an Integer, so the equality check below compares boxed integers; -65
                // after -65 counts as unchanged.
                firstChannel.setParameterValue("RSSI_PEER", timestamp, rssiAsInt);

				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(rssiAsInt)));
				// Same two outputs as the other header values, keyed RSSI_PEER on channel 0.
				if (notifyAtomic) {
					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("RSSI_PEER", rssiAsInt);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "RSSI_PEER", rssiAsInt);
					}
				}
            }

            // The variable byRSSI is reused for the RSSI_DEVICE lookup.
            byRSSI = firstChannel.getStateParameter("RSSI_DEVICE");
            if (byRSSI != null) {
                IParameterValue oldVal = firstChannel.getParameterValue("RSSI_DEVICE");
                // The rssiDevice value comes from the caller, not from the frame, and is stored as
                // given; the comparison below uses oldVal.getValue().equals(rssiDevice), so a null
                // rssiDevice against a stored value counts as a change.
                firstChannel.setParameterValue("RSSI_DEVICE", timestamp, rssiDevice);

				// Notify if unchanged values are to be notified, the old value is null or the value changed
				final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
						|| (oldVal == null ? true
						: (!oldVal.getValue().equals(rssiDevice)));
				// A changed device RSSI is notified under the RSSI_DEVICE key of channel 0.
				if (notifyAtomic) {
					if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
						changesStatusValues.put("RSSI_DEVICE", rssiDevice);
					}

					if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
						nonAtomicNotification.putDeviceParameter((byte) ch, "RSSI_DEVICE", rssiDevice);
					}
				}
            }

			// CONFIG_PENDING reflects server-side state rather than frame content, but it is
			// refreshed at every frame so channel 0 shows it in step with the other maintenance
			// values.
			StateParameter byCP = firstChannel.getStateParameter("CONFIG_PENDING");
			if (byCP != null) {
				 // Asked of the device on every frame, so the value flips to false in the frame
				 // after the last pending transmission is finished.
				 boolean configPending = device.isAnyConfigurationTransmissionPending();
				 IParameterValue oldVal = firstChannel.getParameterValue("CONFIG_PENDING");
					// Stored with the frame timestamp although the value does not come from the
					// frame.
					firstChannel.setParameterValue("CONFIG_PENDING", timestamp, configPending);

					// Notify if unchanged values are to be notified, the old value is null or the value changed
					final boolean notifyAtomic = notificationSettings.isNotifyUnchangedStatusEnabled()
							|| (oldVal == null ? true
							: (!oldVal.getValue().equals(configPending)));
					// Notified under the same rules as the header-derived values.
					if (notifyAtomic) {
						if (notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
							changesStatusValues.put("CONFIG_PENDING", configPending);
						}

						if (notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
							nonAtomicNotification.putDeviceParameter((byte) ch, "CONFIG_PENDING", configPending);
						}
					}
			}

            // Runs after all channel 0 header values are recorded, with both collections and
            // channel 0, so a warning it adds lands in the same channel 0 batch and transaction.
            addBurstLimitWarningIfNeeded(timestamp, device, vertx, notificationSettings, nonAtomicNotification,
                    changesStatusValues, (byte) ch, firstChannel);
        }

        // The loop starts with channel 0 already resolved, so status entries addressed to index 0
        // reuse it without a lookup and without flushing the header batch.
        IChannel channel = device.getChannel((byte) ch);

        // Tracks the type of the previous entry on the current channel; reset to null whenever the
        // channel changes.
        StatusDataType currentStatusDataType = null;
        // Counts consecutive entries of the same type on one channel: 0 for the first, 1 for the
        // second. Several cases use it to pick a different target parameter for the second entry.
        int currentStatusDataTypeOccurence = 0;

        // Handle device specific StatusFrame
        if (statusFrame.getDeviceSpecificPayload() != null && statusFrame.getDeviceSpecificPayload().length > 0) {
            // The device-specific handler gets the same per-channel map and transaction DTO, so
            // anything it records is published by this method's flushes.
            HMIPDeviceSpecificStatusHandler.handleDeviceSpecificStatusFrame(
                    accessPoint,
                    timestamp,
                    device,
                    statusFrame,
                    notificationSettings,
                    changesStatusValues,
					nonAtomicNotification
            );
        }
        // Handle status frame without payload
        else if (statusFrame.getStatusData() == null || statusFrame.getStatusData().isEmpty()) {
            // Only the access point, device and Vert.x are passed; the header values recorded
            // above are still published by the final flush.
            handleDatalessStatusFrame(accessPoint, device, vertx);

        }

		// Entries are processed in frame order; the per-channel batching relies on entries for one
		// channel following each other, since a return to an earlier index produces a second
		// notification for that channel.
		for (final StatusData statusData : statusFrame.getStatusData()) {

			// A channel change ends the current batch. The group cases below move ch themselves,
			// so the next entry that names the original index also counts as a change.
			if (statusData.getChannelIndex() != ch) {
				// Resetting the type makes occurrence counting restart on the new channel; a LEVEL
				// on channel 1 followed by a LEVEL on channel 2 gives occurrence 0 both times.
				currentStatusDataType = null;
				// An empty batch is not published, so a channel with no notified values produces
				// no notification.
				if (changesStatusValues.size() > 0) {
					// publish the values collected for the previous channel
					DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(accessPoint.getID(),
							device.getID(), (byte) ch, "event", requestID,
							BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
					
					// Published to every subscriber of the address; toJson runs before the clear
					// below, so the serialised notification still holds the batch.
					vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
					
					// Cleared so the map holds only values of the next channel.
					changesStatusValues.clear();
				}

				// ch is moved even when the new channel turns out not to exist, so following
				// entries for the same index skip the flush and the lookup.
				ch = statusData.getChannelIndex();
				channel = device.getChannel((byte) ch);
				// An entry for a channel the device lacks is dropped.
				if (channel == null) {
					// The warning is suppressed for devices with exactly one channel.
					if (device.getChannelList().size() != 1) {
						logger.warn("AP {}: Device {} send {} status for invalid channel with index {}",
								accessPoint.getID(), device.getID(), statusData.getType(), (byte) ch);
					}
					// Skips this entry; ch already names the invalid index, so further entries for
					// it reach the null check below.
					continue;
				}
			}

			// Reached by later entries for an index already found missing, since ch equals their
			// index and the lookup is not repeated.
			if (channel == null) {
				continue;
			}

			// Worked case: entries LEVEL, LEVEL, BINARY on one channel give occurrences 0, 1 and
			// 0, since a type change resets the count.
			if (statusData.getType().equals(currentStatusDataType)) {
				currentStatusDataTypeOccurence++;
			} else {
				currentStatusDataType = statusData.getType();
				currentStatusDataTypeOccurence = 0;
			}

			// Each case reads its own byte range from valueData; a shorter array than the case
			// expects raises an exception that is not caught for cases without a try block.
			byte[] valueData = statusData.getValueData();
			// A fresh one-byte buffer per entry; cases overwrite it in place between helper calls,
			// so each call sees the byte set just before it.
			byte[] valueDataSingleByte = new byte[1];

			switch (statusData.getType()) {

                // A single level byte, read differently by occurrence: the first LEVEL entry on a
                // channel sets LEVEL and PWM_LEVEL, the second sets SATURATION.
                case LEVEL:
                    valueDataSingleByte[0] = valueData[0];

                    // Both LEVEL and PWM_LEVEL receive the same raw byte; which of them the
                    // channel holds is left to handleLevelStatus.
                    if (currentStatusDataTypeOccurence == 0) {
                        handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");
                        handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, valueDataSingleByte, "PWM_LEVEL_STATUS",
                                "PWM_LEVEL");
                    }
					
					// A second consecutive LEVEL entry on the same channel is read as saturation.
					if (currentStatusDataTypeOccurence == 1) {
						handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
								(byte) ch, channel, valueDataSingleByte, "SATURATION_STATUS", "SATURATION");
					}

                    // The same byte is also offered as STATE and MOTION unless it is the 0xFF
                    // marker or the channel is a floor direct transmitter.
                    if ((valueDataSingleByte[0] & 0xFF) != 0xFF && channel.getChannelDescription()
                            .getChannelTypeDescription().getChannelType() != ChannelType.CLIMATECONTROL_FLOOR_DIRECT_TRANSMITTER) {

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "MOTION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// For the 0xFF byte, STATE is written only on channels for which
					// hasStateUnknown holds.
					if (((valueDataSingleByte[0] & 0xFF) == 0xFF) && hasStateUnknown(channel)) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    // On access point channels the first LEVEL entry is the duty cycle level and
                    // the second the carrier sense level.
                    String accessPointParamerName = "DUTY_CYCLE_LEVEL";
					// Second occurrence selects CARRIER_SENSE_LEVEL instead of DUTY_CYCLE_LEVEL.
					if (currentStatusDataTypeOccurence == 1) {
						accessPointParamerName = "CARRIER_SENSE_LEVEL";
					}
                    // Called with an empty status parameter name, so only the level parameter
                    // itself is passed.
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueDataSingleByte, "", accessPointParamerName);

                    // If Access Point -> Duty Cycle Level
                    if (channel.getStateParameter("DUTY_CYCLE_LEVEL") != null && currentStatusDataTypeOccurence == 0) {
                        // Runs only for the first occurrence on a channel that declares
                        // DUTY_CYCLE_LEVEL, after that value was recorded.
                        VertxNotificationUtil.setAndNotifyAggregatedAccessPointDutyCycleValue(vertx, null, accessPoint);
                    }

                    // LOCK_STATE is offered the level byte for every LEVEL entry regardless of
                    // occurrence.
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                            channel, "LOCK_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
                    break;

                // Two bytes: byte 0 is the level and byte 1 the profile information; a one-byte
                // entry raises an index exception when byte 1 is read.
                case LEVEL_WITH_PROFILE:
                    valueDataSingleByte[0] = valueData[0];
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");
                    // LOCK_STATE is offered the same level byte as in the LEVEL case.
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                            channel, "LOCK_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // A level byte of 0xFF marks the state unknown: STATE_STATUS becomes UNKNOWN
                    // and STATE is passed null; any other byte sets STATE_STATUS to NORMAL and
                    // converts STATE from the byte.
                    if ((valueDataSingleByte[0] & 0xFF) != 0xFF) {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "STATE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					} else {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "STATE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						// A null value array is passed rather than the 0xFF byte.
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", null, (byte) ch, nonAtomicNotification, notificationSettings);
					}

                    // The profile byte goes to handleProfileInformation with the flag true, as in
                    // the other level cases; the door and binary cases pass false.
                    handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues, (byte) ch,
                            channel, valueData[1], true);
                    break;

                // One byte of flags whose bits mean different things per channel type; a new
                // one-byte buffer is created and each type below derives 0 or 1 (or another fixed
                // value) from one bit.
                case BINARY:
                    valueDataSingleByte = new byte[1];
                    // Motion detectors: bit 1 is MOTION and bit 0 is MOTION_DETECTION_ACTIVE; for
                    // 0x02, MOTION is 1 and detection active is 0.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.MOTIONDETECTOR_TRANSCEIVER
                            || channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.MOTIONDETECTOR_VIRTUAL_TRANSCEIVER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "MOTION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "MOTION_DETECTION_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    // Generic input transmitter: bit 0 STATE, bit 7 CHANGE_OVER, bit 6
                    // TEMPERATURE_LIMITER, bit 5 EXTERNAL_CLOCK, bit 4 HUMIDITY_LIMITER, bit 3
                    // TACTILE_SWITCH.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.GENERIC_INPUT_TRANSMITER) {
                        // Each flag is reduced to 0 or 1 before conversion; 0x81 gives STATE 1 and
                        // CHANGE_OVER 1, the rest 0.
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x80) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "CHANGE_OVER", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x40) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "TEMPERATURE_LIMITER", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x20) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EXTERNAL_CLOCK", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x10) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_LIMITER", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "TACTILE_SWITCH", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
					// Floor heating transceivers: bit 6 PRE_HUMIDITY_LIMITER, bit 5
					// HUMIDITY_LIMITER, bit 4 EXTERNAL_CLOCK, bit 3 DEW_POINT_ALARM, bit 2
					// EMERGENCY_OPERATION, bit 1 FROST_PROTECTION, bit 0 STATE.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_PUMP_TRANSCEIVER
							|| channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_TRANSCEIVER) {
						// The bit positions differ from the generic input layout, so
						// HUMIDITY_LIMITER and EXTERNAL_CLOCK come from bits 5 and 4 here.
						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x40) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PRE_HUMIDITY_LIMITER", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x20) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_LIMITER", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x10) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EXTERNAL_CLOCK", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "DEW_POINT_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x04) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EMERGENCY_OPERATION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    // Maintenance channels: bit 3 TEMPERATURE_LIMITER, bit 2 HUMIDITY_ALARM, bit 1
                    // HEATING_COOLING, bit 0 DATE_TIME_UNKNOWN.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.MAINTENANCE) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "TEMPERATURE_LIMITER", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x04) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HEATING_COOLING", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "DATE_TIME_UNKNOWN", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
					// Climate control transceivers with a VALVE_STATE parameter read only bit 0 as
					// HEATING_COOLING; those without it take the full flag layout in the branch
					// below.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.HEATING_CLIMATECONTROL_TRANSCEIVER &&
							channel.getStateParameter("VALVE_STATE") != null) {
						valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HEATING_COOLING", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
					else if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.HEATING_CLIMATECONTROL_TRANSCEIVER) {
                        // Bits 7 down to 3 give FROST_PROTECTION, PARTY_MODE, WINDOW_STATE,
                        // BOOST_MODE and SYSTEM_OPERATION_MODE_OFF; bits 6 to 3 are masked to 0 or
                        // 1 after shifting.
                        valueDataSingleByte[0] = (byte) (valueData[0] >> 7);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 6) & 1);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PARTY_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 5) & 1);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "WINDOW_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 1);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "BOOST_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 3) & 1);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "SYSTEM_OPERATION_MODE_OFF", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

                        // The rotary wheel flag in bit 1 is converted as 2 when set rather than 1.
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 2 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ROTARY_PUSH_WHEEL_USED", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

                        // Bit 0 is HEATING_COOLING in both climate control branches.
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HEATING_COOLING", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
                    // Floor direct transmitters: bit 4 gives CONTROL_MODE_CENTRAL as 16 when set,
                    // then bits 3 to 0 give HUMIDITY_ALARM, EMERGENCY_OPERATION, FROST_PROTECTION
                    // and STATE.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_DIRECT_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x10) != 0) ? 16 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "CONTROL_MODE_CENTRAL", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x04) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EMERGENCY_OPERATION", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    // Presence detectors: bit 1 PRESENCE_DETECTION_STATE, bit 0
                    // PRESENCE_DETECTION_ACTIVE, matching the motion detector layout.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.PRESENCEDETECTOR_TRANSCEIVER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PRESENCE_DETECTION_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PRESENCE_DETECTION_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    // Passage detectors: bit 1 LAST_PASSAGE_DIRECTION, bit 0
                    // CURRENT_PASSAGE_DIRECTION.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.PASSAGE_DETECTOR_DIRECTION_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "LAST_PASSAGE_DIRECTION", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "CURRENT_PASSAGE_DIRECTION", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
                    // Blind and shutter transmitters report their calibration outcome in bit 0.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.BLIND_TRANSMITTER
                            || channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.SHUTTER_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "SELF_CALIBRATION_RESULT", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						// The follow-up only applies to channels that declare the calibration
						// result parameter.
						if (channel.getStateParameter("SELF_CALIBRATION_RESULT") != null) {
							// The value is read back from what was just collected for
							// notification, not from the channel, so a configuration request
							// follows only when TRUE was recorded in this frame.
							Object oldValue = changesStatusValues.get("SELF_CALIBRATION_RESULT");
							
							Object oldDtoValue = nonAtomicNotification.getDeviceParameter((byte) ch, "SELF_CALIBRATION_RESULT");
							// Either output counts, since only one of them may be enabled in the
							// settings.
							if (Boolean.TRUE.equals(oldValue) || Boolean.TRUE.equals(oldDtoValue)) {
                                // Retrieve current configuration
                                DeviceChannelCommandDTO requestConfig = new DeviceChannelCommandDTO(accessPoint.getID(),
                                        device.getID(), (byte) ch, "SELF_CALIBRATION",
                                        requestID, BackendCommandType.DEVICE_CONFIG_ASK);

								// Sent point-to-point with send rather than publish, so one
								// consumer of the command address handles the configuration
								// request for this channel.
								vertx.eventBus().send("backend.command.hmip",
										requestConfig.toJson());

								// save configuration request
                                device.addConfigRequestPending((byte) ch, 1);
                                saveDevice(device, vertx);
                            }
                        }
					}
                    // Power mains transmitters: the converted byte is prepared from bit 0, while
                    // the whole value array is passed to the conversion.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.POWER_MAINS_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "POWER_MAINS_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    // Water detection channels pass the whole value array to each of the three
                    // parameters; which of them a channel defines and how each is extracted is
                    // left to the conversion helper.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.WATER_DETECTION_TRANSMITTER) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ALARMSTATE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "MOISTURE_DETECTED", valueData, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "WATERLEVEL_DETECTED", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    // Rain detection channels: bit 0 is RAINING; the heater flag is prepared from
                    // bit 1 as 2 or 0.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.RAIN_DETECTION_TRANSMITTER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "RAINING", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 2 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HEATER_STATE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// Alarm switch channels carry two consecutive BINARY entries: occurrence 0
					// holds the acoustic alarm and zone activation flags, occurrence 1 the optical
					// alarm and zone alarm flags.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.ALARM_SWITCH_VIRTUAL_RECEIVER) {
						if (currentStatusDataTypeOccurence == 0) {
                            // Bit 0 is ACOUSTIC_ALARM_ACTIVE and bits 1 to 7 ZONE_1_ACTIVE to
                            // ZONE_7_ACTIVE; 0x05 sets the acoustic alarm and zone 2 active.
                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x1) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ACOUSTIC_ALARM_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x2) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_1_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x4) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_2_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x8) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_3_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x10) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_4_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x20) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_5_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x40) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_6_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x80) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_7_ACTIVE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else if (currentStatusDataTypeOccurence == 1) {
                            // On the second entry bits 1 to 7 map to ZONE_1_ALARM to ZONE_7_ALARM;
                            // bit 0 is prepared for the optical alarm, which is converted from the
                            // whole value array.
                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x1) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "OPTICAL_ALARM_ACTIVE", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x2) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_1_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x4) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_2_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x8) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_3_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x10) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_4_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x20) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_5_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x40) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_6_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);

                            valueDataSingleByte[0] = (byte) ((valueData[0] & 0x80) != 0 ? 1 : 0);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "ZONE_7_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);
						}
					}
                    // The full flag byte is offered unchanged to each user authorization
                    // parameter; each parameter's own conversion picks its part.
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.MAINTENANCE_BAT_EL) {
                        valueDataSingleByte[0] = valueData[0];

                        for (int i = 0; i < 8; i++) {
                            // Builds USER_AUTHORIZATION_01 to USER_AUTHORIZATION_08; the two-digit
                            // format pads 1 to "01".
                            String key = String.format("%s%02d", "USER_AUTHORIZATION_", i + 1);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, key, valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
                        }
					}
					// Universal light receivers: bit 0 is DIM2WARM_STATE; bit 1 is prepared as 2
					// or 0 while HUMAN_CENTRIC_LIGHT_STATE is converted from the whole value
					// array.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"DIM2WARM_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 2 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"HUMAN_CENTRIC_LIGHT_STATE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// Checked on every BINARY entry regardless of channel type; bit 0 reports the
					// top position set.
					if (channel.getStateParameter("MANUAL_SELF_CALIBRATION_TOP_POS_SET") != null) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"MANUAL_SELF_CALIBRATION_TOP_POS_SET",
								valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// Bit 1 reports the bottom position set, independent of bit 0.
					if (channel.getStateParameter("MANUAL_SELF_CALIBRATION_BOTTOM_POS_SET") != null) {
                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"MANUAL_SELF_CALIBRATION_BOTTOM_POS_SET",
								valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
                    break;

                // Three bytes: byte 0 holds the set point and set point mode, byte 1 the active
                // profile, switch point, quick veto flag and the high time bits, byte 2 the low
                // time bits.
                case HEATING_CONTROLLER_STATE:
                    // The low 6 bits carry the set point temperature.
                    valueDataSingleByte[0] = (byte) (valueData[0] & 0x3F);

					// containsStatusType looks at the whole frame, so a PERIOD entry anywhere in
					// it, before or after this one, routes the set point to the party temperature
					// only.
					if (containsStatusType(statusFrame, StatusDataType.PERIOD)) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"PARTY_SET_POINT_TEMPERATURE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"SET_POINT_TEMPERATURE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

                        // if party mode then set set_point == party_mode
						if (((byte) ((valueData[0] >> 6) & 0x3)) == 0x02) {
							// Set point mode 2 in bits 7 and 6 also mirrors the set point into
							// PARTY_SET_POINT_TEMPERATURE; 0x95 has mode 2 and set point 0x15.
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "PARTY_SET_POINT_TEMPERATURE", valueDataSingleByte, (byte) ch,
									nonAtomicNotification, notificationSettings);
						}
					}
                    // The two top bits give SET_POINT_MODE, 0 to 3.
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 6) & 0x3);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"SET_POINT_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // Bits 7 to 5 of byte 1 give ACTIVE_PROFILE, 0 to 7.
                    valueDataSingleByte[0] = (byte) ((valueData[1] >> 5) & 0x7);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"ACTIVE_PROFILE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // Bit 4 of byte 1 is SWITCH_POINT_OCCURED.
                    valueDataSingleByte[0] = (byte) ((valueData[1] >> 4) & 0x1);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"SWITCH_POINT_OCCURED", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // Bit 3 of byte 1 decides whether the time belongs to quick veto or boost. For
                    // byte 1 = 0x0A and byte 2 = 0x3C the flag is set and the time bytes become
                    // {0x02, 0x3C}.
                    boolean quickVetoActive = (valueData[1] & 0x08) != 0;
                    // A new two-byte buffer replaces the one-byte one, since the time spans the
                    // low 3 bits of byte 1 and all of byte 2.
                    valueDataSingleByte = new byte[2];
                    valueDataSingleByte[0] = (byte) (valueData[1] & 0x7);
                    valueDataSingleByte[1] = valueData[2];

					// With quick veto active the time goes to QUICK_VETO_TIME and BOOST_TIME is
					// reset with two zero bytes; otherwise the time goes to BOOST_TIME.
					if (quickVetoActive) {
						// if Quick veto than store to quick veto parameter
						// and reset boost time
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"QUICK_VETO_TIME", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						// reset boost time parameter
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"BOOST_TIME", new byte[2], (byte) ch, nonAtomicNotification, notificationSettings);
					} else {
						// if no quick veto time then store value to boost
						// parameter
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"BOOST_TIME", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        // A zero boost time also zeroes QUICK_VETO_TIME, since both time bytes are
                        // known to be 0 here.
                        if (valueDataSingleByte[0] == 0 && valueDataSingleByte[1] == 0) {
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "QUICK_VETO_TIME", valueDataSingleByte, (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                        }
                    }
                    break;

                // One flag byte: bits 7, 6, 5 and 4 give FROST_PROTECTION, PARTY_MODE,
                // WINDOW_STATE and BOOST_MODE, the low nibble VALVE_STATE.
                case VALVE_STATE:
                    valueDataSingleByte[0] = (byte) (valueData[0] >> 7);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 6) & 0x1);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"PARTY_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 5) & 0x1);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"WINDOW_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0x1);

					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"BOOST_MODE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // The low 4 bits give VALVE_STATE, 0 to 15; 0x2A gives window state 1 and
                    // valve state 10.
                    valueDataSingleByte[0] = (byte) (valueData[0] & 0xF);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"VALVE_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					break;
					

                // Bits 6 to 4 give DOOR_STATE, 0 to 7; the whole byte then goes to the profile
                // handling with the flag false.
                case DOOR_STATUS_WITH_PROFILE:
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0x7);

					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"DOOR_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    // handle profile
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
							(byte) ch, channel, valueData[0], false);
					break;

                // The whole error byte array is offered to every known error parameter name; each
                // is updated only where the channel declares it and its conversion extracts its
                // own bit, which lets one entry type serve many device families.
                case ERROR_CODE:
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_CODE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_OVERHEAT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_OVERLOAD", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_UPDATE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SENSOR_ERROR", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_SENSOR", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "TEMPERATURE_OUT_OF_RANGE", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_WIND_NORTH", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_WIND_COMMUNICATION", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_UNDERVOLTAGE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_POWER_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_NON_FLAT_POSITIONING", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COPROCESSOR", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_RESTART_NEEDED", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_BAD_RECHARGEABLE_BATTERY_HEALTH", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_NOT_RECHARGEABLE_BATTERY", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_CAN_BUS", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_MAX_WATER_FLOW", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_MAX_WATER_FLOW_DURATION", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_POWER_SHORT_CIRCUIT_BUS_1", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_POWER_SHORT_CIRCUIT_BUS_2", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_1", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_2", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_BUS_CONFIG_MISMATCH", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATUS_FLAG_PLAYING_FILE_ACTIVE", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATUS_FLAG_PLAYLIST_ACTIVE", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATUS_FLAG_ERROR", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATUS_FLAG_LOW_BAT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_TEMP_OR_HUMIDITY_MEASUREMENT", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_PARTICULATE_MATTER_MEASUREMENT", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_PARTICULATE_MATTER_SENSOR", valueData, (byte) ch,
							nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_TEMP_AND_HUMIDITY_SENSOR", valueData, (byte) ch,
							nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DEGRADED_CHAMBER", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_STICKY", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "BLOCKED_PERMANENT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "BLOCKED_TEMPORARY", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_JAMMED", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_MAGNETIC_FIELD", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DOOR_OPENED_WHILE_LOCKED", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DOOR_LOCKED_WHILE_OPEN", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_ACCELERATION", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_VERTICAL", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "SABOTAGE_BATTERY", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_LOAD_TOO_LOW", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_NO_END_STOP_LOCK", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_NO_END_STOP_UNLOCK", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DRIVE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DRIVE_MODE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_FROST_PROTECTION", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_VALVE_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_WATER_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_MODBUS_FAULT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_FILTER_EXCHANGE", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_TEMP_SENSOR", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_COMMUNICATION_MOISTURE_SENSOR", valueData, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_TEMP_SENSOR", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_TEMP_SENSOR_2", valueData, (byte) ch, nonAtomicNotification, notificationSettings);

                    // The low nibble is also offered as ERROR_CODE_STATUS, 0 to 15.
                    valueDataSingleByte[0] = (byte) (valueData[0] & 0xF);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_CODE_STATUS", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);

                    // The low two bits are offered as ERROR_DALI_BUS.
                    valueDataSingleByte[0] = (byte) (valueData[0] & 0x3);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_DALI_BUS", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					// DALI Device
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {
						// Universal light receivers also get reachability and lamp error
						// parameters from the same error bytes.
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "UNREACH", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ERROR_CONTROL_GEAR_FAILURE", valueData, (byte) ch, nonAtomicNotification,
								notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ERROR_LAMP_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "ERROR_LIMIT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					}

					// Converted before the check below, so the logged state is the one just stored
					// from this frame.
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_RELAY_FAILURE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					
					// log relay failures
					if (channel.getStateParameter("ERROR_RELAY_FAILURE") != null) {
						// Logs at info level on every frame that leaves the relay failure stored
						// as true, not only when it changes.
						IParameterValue fault = channel.getParameterValue("ERROR_RELAY_FAILURE");
						if (	fault != null
								&& Boolean.TRUE.equals(fault.getValue())) {
                            logger.info("AP {}: Device {} channel {} has ERROR_RELAY_FAILURE", accessPoint.getID(), device.getID(), (byte) ch);
						}
					}

					/**
					 * Only for Development
					 */
					if (ServiceProperties.getBool("Development.Mode.Active", false) == true) {
                        // Only in development mode, and only for three specific device type ids,
                        // are the error bits logged.
                        if (device.getDeviceType().getId() == 0x015E
                                || device.getDeviceType().getId() == 0x0160
                                || device.getDeviceType().getId() == 0x015F) {

                            // Bits 1 to 5 and 7 of the first byte are decoded purely for the log
                            // line; nothing is stored from them here.
                            boolean errorBrightness = (valueData[0] & 0x02) != 0;
                            boolean errorTemperature = (valueData[0] & 0x04) != 0;
                            boolean errorRelhumidity = (valueData[0] & 0x08) != 0;
                            boolean errorDurationcounter = (valueData[0] & 0x10) != 0;
                            boolean errorSensorTimerMonitor = (valueData[0] & 0x20) != 0;
                            boolean errorWindcommunication = (valueData[0] & 0x80) != 0;

                            logger.info(
                                    "AP {}: DEVELOPMENT_ONLY {} {} ErrorCodes 0x{}: ERROR_BRIGHTNESS={}, ERROR_TEMPERATURE={}, ERROR_RELHUMIDITY={}, ERROR_DURATIONCOUNTER={}, ERROR_SENSOR_TIMER_MONITOR={}, ERROR_WIND_COMMUNICATION={}",
                                    accessPoint.getID(), device.getDeviceType().getLabel(), device.getID(),
                                    ByteArrayUtils.getHexString(valueData), errorBrightness, errorTemperature,
                                    errorRelhumidity, errorDurationcounter, errorSensorTimerMonitor,
                                    errorWindcommunication);
                        }

					}

					// extended valueData for floortransceiver
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_PUMP_TRANSCEIVER
							|| channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.CLIMATECONTROL_FLOOR_TRANSCEIVER) {
                        // Floor transceivers: bits 7 to 5 give VALVE_STATE 0 to 7, then bits 4 to
                        // 0 give EXTERNAL_CLOCK, DEW_POINT_ALARM, EMERGENCY_OPERATION,
                        // FROST_PROTECTION and HUMIDITY_LIMITER; 0xA1 gives valve state 5 and
                        // humidity limiter 1.
                        valueDataSingleByte[0] = (byte) ((valueData[0] & 0xE0) >> 5);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "VALVE_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x10) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EXTERNAL_CLOCK", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x08) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "DEW_POINT_ALARM", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x04) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "EMERGENCY_OPERATION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x02) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FROST_PROTECTION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                        valueDataSingleByte[0] = (byte) (((valueData[0] & 0x01) != 0) ? 1 : 0);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "HUMIDITY_LIMITER", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}


					// Further names offered with the whole array and updated only on channels that
					// declare them.
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "DATA_DECODING_FAILED", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "NO_DATA_FROM_LINKY", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_TIC_VERSION", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "ERROR_UNIVERSAL_MODE", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
					break;

                // Bit 6 becomes a level of 0 or 200; 0x40 yields 200 and anything with bit 6 clear
                // yields 0.
                case BINARY_WITH_PROFILE:
                    valueDataSingleByte[0] = (byte) (((valueData[0] >> 6) & 1) * 200);
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");

					// The same 0 or 200 byte is offered as STATE, PERMISSION_STATE and
					// AUTO_RELOCK_STATE; each conversion maps it to its own type.
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "PERMISSION_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "AUTO_RELOCK_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					// The original byte, not the derived level, carries the profile bits and goes
					// to profile handling with the flag false.
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues, (byte) ch,
							channel, valueData[0], false);
					break;

                // One enumeration byte; handleEnumerationStatus covers the generic parameter, and
                // some channel types get extra handling below.
                case ENUMERATION_VALUE_8BIT:
                    valueDataSingleByte[0] = valueData[0];
                    handleEnumerationStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues, (byte) ch,
                            channel, valueDataSingleByte);
					
					// Key presses are reported only for channels with ACCESS_POINT_KEYPRESS, only
					// when the byte is not 0xFF, and only for the first entry of that type on the
					// channel.
					if (channel.getStateParameter("ACCESS_POINT_KEYPRESS") != null) {
						if ((valueDataSingleByte[0] & 0xFF) != 0xFF) {

							if (currentStatusDataTypeOccurence == 0) {
								HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
										channel, "ACCESS_POINT_KEYPRESS", valueDataSingleByte, (byte) ch,
										nonAtomicNotification, notificationSettings);

								// Besides the parameter update, a dedicated key-press notification
								// with the key byte is published right away, independent of the
								// batching.
								AccessPointKeyPressNotificationDTO notification = new AccessPointKeyPressNotificationDTO(
										accessPoint.getID(), "event", requestID,
										BackendNotificationType.ACCESS_POINT_KEYPRESS, (byte) valueDataSingleByte[0]);

								vertx.eventBus().publish("backend.notification.hmip",
										notification.toJson());
							}
						}
					}

					// Energy meter transmitters also read the enumeration byte as a calibration
					// result.
					if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.ENERGIE_METER_TRANSMITTER) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "SELF_CALIBRATION_RESULT", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);

						if (channel.getStateParameter("SELF_CALIBRATION_RESULT") != null) {
							// Any nonzero result triggers configuration requests, read from the
							// byte itself and not from the collected values as in the blind case.
							if (valueDataSingleByte[0] != 0x00) {
								// Retrieve current configuration
								for (int i = 0; i < 4; i++) {

									// Requests go to four consecutive channels starting at this
									// one; for ch 5 they go to 5, 6, 7 and 8.
									DeviceChannelCommandDTO requestConfig = new DeviceChannelCommandDTO(accessPoint.getID(),
											device.getID(), ch + i,
											"SELF_CALIBRATION", requestID, BackendCommandType.DEVICE_CONFIG_ASK);

									vertx.eventBus().send("backend.command.hmip", requestConfig.toJson());

									// save configuration request
									device.addConfigRequestPending(ch + i, 1);
								}
								// The device is saved once after all four pending requests are
								// recorded.
								saveDevice(device, vertx);
							}
						}
					}
					
                    break;

                // Four enumeration bytes for four consecutive channels starting at the entry's
                // index; ch and channel move with the loop and keep the last valid values
                // afterwards.
                case ENUMERATION_GROUP_8BIT:
                    for (int i = 0; i < 4; i++) {
                        // At i = 0 no flush is needed, since entering the entry already moved ch
                        // to the group's first index; from i = 1 on the batch of the previous
                        // group channel is published before switching.
                        if (changesStatusValues.size() > 0 && i != 0) {
                            // publish the values collected for the previous channel
                            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                                    accessPoint.getID(), device.getID(), (byte) ch,
                                    "event", requestID,
                                    BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
							
							vertx.eventBus().publish("backend.notification.hmip",
									notification.toJson());

                            changesStatusValues.clear();
                        }
                        // Computes the channel index of group member i; for index 3 and i = 2 this
                        // is channel 5.
                        ch = (byte) (statusData.getChannelIndex() + i);
                        channel = device.getChannel((byte) ch);

                        // A missing member is skipped; channel stays null until the next member,
                        // so code after the loop sees null if the last member is missing.
                        if (channel == null) {
                            logger.debug("AP {}: Device {} send enumeration group status for invalid channel with index {}",
                                    accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        // Byte i of the value array belongs to group member i.
                        valueDataSingleByte[0] = valueData[i];
                        handleEnumerationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, valueDataSingleByte);
                    }

                    // continues with the door status handling on the last channel of the group
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0x7);
					// The door state comes from byte 0 of the group but is written to whatever
					// channel the loop ended on.
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"DOOR_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
							(byte) ch, channel, valueData[0], false);
                    break;

                // Two-byte unsigned values are decoded entirely by handleUnsigned16BitInteger.
                case UNSIGNED_VALUE_16_BIT:
                    handleUnsigned16BitInteger(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueData);
                    break;

                // Five bytes: bytes 0-1 are the first 16-bit level, bytes 2-3 the second, byte 4
                // the profile.
                case TWO_16BIT_LEVEL_WITH_PROFILE:
                    valueDataSingleByte = new byte[]{valueData[0], valueData[1]};

                    handle16BitLevelStatus(timestamp, notificationSettings, nonAtomicNotification,changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");
                    valueDataSingleByte = new byte[]{valueData[2], valueData[3]};
                    handle16BitLevelStatus(timestamp, notificationSettings, nonAtomicNotification,changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_2_STATUS", "LEVEL_2");

                    // Profile handling uses byte 4 with the flag true.
                    handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueData[4], true);
                    break;

                // Layout: bytes 0-2 energy counter, bytes 3-4 power, bytes 5-6 current, from byte
                // 7 voltage and frequency; a too short array ends the case through the length
                // exception.
                case ENERGY_METER:
                    try {
                        // The counter at offset 0 is the only one, so the flag for a second
                        // counter is false.
                        handleEnergyCounter(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 0, false);

                        // The two top bits of byte 3 are a decimal exponent; the power mantissa is
                        // the remaining 14 bits of bytes 3 and 4.
                        int exponent = (valueData[3] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 3, 2);
                        // Clears the exponent bits so the two bytes read as the bare 14-bit
                        // mantissa.
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int powerValueAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);

                        // The two highest 14-bit values are markers: 0x3FFF for unknown (POWER set
                        // to null) and 0x3FFE for overflow.
                        if (powerValueAsInt == 0x3FFF) { // 0b 11 1111 1111 1111
                            // Power unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "POWER_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (powerValueAsInt == 0x3FFE) { // 0b 11 1111 1111 1110
							// Power counter overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							// On overflow a fixed substitute is written as POWER while the status
							// says OVERFLOW.
							powerValueAsInt = 16367001;
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// Scaled by 10 to the exponent; bytes 0x41 0x2C give exponent 1 and
							// mantissa 300, so POWER receives 3000 as four bytes.
							powerValueAsInt = (int) ((double) powerValueAsInt * Math.pow(10d, exponent));
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
							
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                        // The current is the next two bytes, with 0xFFFF and 0xFFFE as unknown and
                        // overflow markers.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 5, 2);

                        if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFFFF) { // current
                            // unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "CURRENT_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0,
								valueDataSingleByte.length) == 0xFFFE) { // Current overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							// On overflow the raw marker bytes themselves are converted as
							// CURRENT.
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// current is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                        // Voltage and frequency start at offset 7, right after the current.
                        handleVoltageAndFrequency(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, valueData, 7);

                    } catch (InvalidParameterLengthException ex) {
                        // Ends the case; values converted before the failing read stay recorded
                        // and are published with the batch.
                        logger.trace("Invalid energy meter status data length", ex);
                        break;
                    }
                    break;

                // Like the energy meter, but with two counters (bytes 0-2 and 3-5), a signed power
                // field in bytes 6-7, current in bytes 8-9 and voltage and frequency from byte 10.
                case BIDIRECTIONAL_ENERGY_METER:
                    try {
                        handleEnergyCounter(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 0, false);

                        // The second counter, flagged true, is read from offset 3.
                        handleEnergyCounter(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 3, true);

                        // Exponent in the top two bits of byte 6, as in the one-way meter.
                        int exponent = (valueData[6] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 6, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int powerValueAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);

                        // Here the markers are 0x2000 unknown, 0x2001 overflow and 0x2002
                        // underflow in the 14-bit field, since the field is signed.
                        if (powerValueAsInt == 0x2000) { // 0b 10 0000 0000 0000
                            // Power unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "POWER_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (powerValueAsInt == 0x2001) { // 0b 10 0000 0000 0001
							// Power overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							// Overflow and underflow write fixed substitutes of equal size and
							// opposite sign.
							powerValueAsInt = 8175001;
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else if (powerValueAsInt == 0x2002) { // 0b 10 0000 0000 0010
							// Power underflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.UNDERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							powerValueAsInt = -8175001;
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
							
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// Ordinary values are turned into a signed, exponent-scaled integer by
							// getPowerAsSigned before being stored as four bytes.
							powerValueAsInt = getPowerAsSigned(powerValueAsInt, exponent);
							valueDataSingleByte = ByteArrayUtils.getBytes(powerValueAsInt, 4);
														
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "POWER_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "POWER", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                        // Signed current with markers 0x8000 unknown, 0x8001 overflow and 0x8002
                        // underflow.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 8, 2);

                        if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0x8000) { // current
                            // unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "CURRENT_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0,
								valueDataSingleByte.length) == 0x8001) { // Current overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);
							
							// Overflow and underflow of the current are set through
							// tryNotifyParameter with fixed plain values instead of converted
							// bytes.
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT", 32750, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0x8002) {
							// Current underflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.UNDERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT", -32750, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else {
							// current is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                        // Voltage and frequency of the bidirectional meter start at offset 10.
                        handleVoltageAndFrequency(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 10);

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid energy meter status data length", ex);
                        break;
                    }
                    break;

                // Three-byte power, with 0x800000 unknown, 0x800001 overflow and 0x800002
                // underflow; any other value is converted from the raw bytes.
                case POWER:
                    try {
                        int powerAsIntValue = ByteArrayUtils.readInt(valueData, 0, 3);

						switch (powerAsIntValue) {
                            case 0x800000:
                                // Power unknown
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER_STATUS",
                                        StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification,
                                        notificationSettings);

                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER", null, (byte) ch,
                                        nonAtomicNotification, notificationSettings);
                                break;

                            case 0x800001:
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER_STATUS",
                                        StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification,
                                        notificationSettings);
                                // Fixed decimal substitutes are passed directly for overflow and
                                // underflow.
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER", 83885.91, (byte) ch,
                                        nonAtomicNotification, notificationSettings);
                                break;

                            case 0x800002:
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER_STATUS",
                                        StateParameterStatus.UNDERFLOW.name(), (byte) ch, nonAtomicNotification,
                                        notificationSettings);

                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER", -83885.91, (byte) ch,
                                        nonAtomicNotification, notificationSettings);
                                break;

                            default:
                                // power is set
                                HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                        channel, "POWER_STATUS",
                                        StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification,
                                        notificationSettings);

                                // The whole value array is passed; the conversion of POWER decides
                                // scaling and sign.
                                HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                        channel, "POWER", valueData, (byte) ch,
                                        nonAtomicNotification, notificationSettings);
                                break;
                        }
                    } catch (InvalidParameterLengthException e) {
                        logger.trace("Invalid power status data length", e);
                    }
                    break;

                // The whole value array is read as one integer, so the markers 0xFFFF and 0xFFFE
                // assume a two-byte entry.
                case CURRENT:
                    try {
                        valueDataSingleByte = valueData;

                        if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFFFF) {
                            // current unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "CURRENT_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0,
								valueDataSingleByte.length) == 0xFFFE) { // Current overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// current is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "CURRENT_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "CURRENT", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid current status data length", ex);
                        break;
                    }
                    break;

                // The same voltage reading updates both VOLTAGE and OPERATING_VOLTAGE, each with
                // its own status, so channels defining either name are served.
                case VOLTAGE:
                    try {
                        valueDataSingleByte = valueData;
                        if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFFFF) { // voltage
                            // unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "VOLTAGE_STATUS",
                                    StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE", null, (byte) ch,
									nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS",
								StateParameterStatus.UNKNOWN.name(), (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", null, (byte) ch,
								nonAtomicNotification, notificationSettings);
						} else if (ByteArrayUtils.readInt(valueDataSingleByte, 0,
								valueDataSingleByte.length) == 0xFFFE) { // Voltage overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE_STATUS",
									StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							// On overflow both parameters receive the substitute bytes 0xFFF0
							// (65520 as an unsigned 16-bit value) instead of the marker.
							valueDataSingleByte = new byte[] { (byte) 255, (byte) 240 };

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS",
								StateParameterStatus.OVERFLOW.name(), (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", valueDataSingleByte,
								(byte) ch, nonAtomicNotification, notificationSettings);
						} else {
							// voltage is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "VOLTAGE", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
							
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "OPERATING_VOLTAGE_STATUS",
									StateParameterStatus.NORMAL.name(), (byte) ch, nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "OPERATING_VOLTAGE", valueDataSingleByte,
									(byte) ch, nonAtomicNotification, notificationSettings);
						}
					} catch (InvalidParameterLengthException ex) {
						logger.trace("Invalid voltage status data length", ex);
						break;
					}
                    break;

                // One byte with three markers: 0xFF unknown, 0xFE overflow, 0xFD external supply;
                // any other value is converted as the voltage.
                case OPERATING_VOLTAGE:
                    // parse value and store to channel
                    valueDataSingleByte[0] = valueData[0];
                    if ((valueDataSingleByte[0] & 0xFF) == 0xFF) {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", null, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else if ((valueDataSingleByte[0] & 0xFF) == 0xFE) {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						// The overflow substitute is set as a plain value through
						// tryNotifyParameter.
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", 25.3, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else if ((valueDataSingleByte[0] & 0xFF) == 0xFD) {
						// External supply has its own status, and the voltage value becomes null.
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS", StateParameterStatus.EXTERNAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", null, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "OPERATING_VOLTAGE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    break;

                // Only byte 0 is checked for the markers 0xFF unknown and 0xFE overflow; the whole
                // array is converted otherwise.
                case FLOW:
                    valueDataSingleByte = valueData;

                    if ((valueDataSingleByte[0] & 0xFF) == 0xFF) { // flow unknown
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "FLOW_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FLOW", null, (byte) ch, nonAtomicNotification, notificationSettings);
					} else if ((valueDataSingleByte[0] & 0xFF) == 0xFE) { // flow overflow
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "FLOW_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "FLOW", 1.005, (byte) ch, nonAtomicNotification, notificationSettings);
					} else {

						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "FLOW_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "FLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
								notificationSettings);
					}
                    break;
					
					
                // Two-byte flow with 0x8000 unknown, 0x8001 overflow and 0x8002 underflow.
                case FLOW_16_BIT:
                    try {
                        valueDataSingleByte = valueData;
                        int flowAsUInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length);
                        // Keeps only the low 16 bits before comparing against the markers.
                        flowAsUInt = flowAsUInt & 0xFFFF;
                        if (flowAsUInt == 0x8000) {
                            // flow unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "FLOW", null, (byte) ch, nonAtomicNotification, notificationSettings);
                        } else if (flowAsUInt == 0x8001) {
                            // flow overflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW", 3275.0, (byte) ch, nonAtomicNotification, notificationSettings);
                        } else if (flowAsUInt == 0x8002) {
                            // flow underflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW_STATUS", StateParameterStatus.UNDERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW", -3275.0, (byte) ch, nonAtomicNotification, notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "FLOW_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "FLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid voltage status data length", ex);
                        break;
                    }
                    break;

                // The top three bits are CODE_STATE and the low five bits CODE_ID; 0xA3 gives
                // state 5 and id 3.
                case CODE_STATUS:
                    byte[] valueDataCodePart0 = new byte[]{(byte) ((valueData[0] & 0xff) >> 5)};
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                            channel, "CODE_STATE", valueDataCodePart0, (byte) ch, nonAtomicNotification, notificationSettings);
                    byte[] valueDataCodePart1 = new byte[]{(byte) (valueData[0] & 0x1f)};
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                            channel, "CODE_ID", valueDataCodePart1, (byte) ch, nonAtomicNotification, notificationSettings);
                    break;

				// One unsigned byte; 255 marks an unknown angle.
				case ABSOLUTE_ANGLE:
					int absoluteAngle = 0;
					byte[] absoluteAngleAsByteArr = new byte[1];
					try {
						absoluteAngle = ByteArrayUtils.readInt(valueData, 0, 1);
						absoluteAngleAsByteArr = ByteArrayUtils.readBytes(valueData, 0, 1);
					} catch (InvalidParameterLengthException e) {
						e.printStackTrace();
					}
					// If the read fails, absoluteAngle stays 0 and the array stays zeroed, so the
					// normal branch writes an angle of 0.
					if (absoluteAngle != 255) {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
								"ABSOLUTE_ANGLE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"ABSOLUTE_ANGLE", absoluteAngleAsByteArr, (byte) ch, nonAtomicNotification,
								notificationSettings);
					} else {
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
								"ABSOLUTE_ANGLE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"ABSOLUTE_ANGLE", null, (byte) ch, nonAtomicNotification, notificationSettings);

					}

					break;

                // Bit 7 is the counter overflow flag and bits 6 to 0 the count; 0x85 gives
                // overflow 1 and count 5.
                case COUNTER_VALUE:
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 7) & 0x01);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "PASSAGE_COUNTER_OVERFLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);

                    valueDataSingleByte[0] = (byte) (valueData[0] & 0x7F);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
							channel, "PASSAGE_COUNTER_VALUE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);
					break;

                // An 11-bit speed from the low three bits of byte 0 and all of byte 1; 2047 is
                // unknown and 2046 overflow.
                case SPEED:
                    try {
                        valueDataSingleByte = new byte[2];
                        // Byte 0 masked with 0x07 keeps the top three bits of the 11-bit value;
                        // 0x02 0x10 gives 528.
                        valueDataSingleByte[0] = (byte) (valueData[0] & 0x07);
                        valueDataSingleByte[1] = valueData[1];
                        int speedAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length);

                        if (speedAsInt == 2047) { // 0b 111 1111 1111
                            // speed unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else if (speedAsInt == 2046) { // 0b 111 1111 1110
                            // speed overflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED", 200.1, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "PASSAGE_SPEED", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // The whole value array goes to the temperature handler.
                case TEMPERATURE:
                    handleActualTemperatureStatus(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueData);
                    break;

                // Bytes 0-1 carry the temperature and byte 2 the humidity or moisture.
                case TEMPERATURE_HUMIDITY:
                    byte[] actualTemperatureBytes = new byte[2];
                    actualTemperatureBytes[0] = valueData[0];
                    actualTemperatureBytes[1] = valueData[1];
                    handleActualTemperatureStatus(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, actualTemperatureBytes);

                    handleHumidityMoistureStatus(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueData[2]);
                    break;

                // Start time from bytes 0 and 1, the high nibble of byte 4 and byte 5; end time
                // from bytes 2 and 3, the low nibble of byte 4 and byte 6; seven bytes in all.
                case PERIOD:
                    valueDataSingleByte = new byte[4];
                    valueDataSingleByte[0] = valueData[0];
                    valueDataSingleByte[1] = valueData[1];
                    valueDataSingleByte[2] = (byte) ((valueData[4] >> 4) & 0xF);
                    valueDataSingleByte[3] = valueData[5];
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"PARTY_TIME_START", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

                    valueDataSingleByte = new byte[4];
                    valueDataSingleByte[0] = valueData[2];
                    valueDataSingleByte[1] = valueData[3];
                    valueDataSingleByte[2] = (byte) (valueData[4] & 0xF);
                    valueDataSingleByte[3] = valueData[6];
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"PARTY_TIME_END", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					break;

                // Top two bits of byte 0 are an exponent, the remaining 14 bits the mantissa, as
                // in the illumination and pressure cases.
                case CONCENTRATION:
                    try {
                        int exponent = (valueData[0] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int concentrationValue = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);
                        String parameterName = "CONCENTRATION";
                        String parameterStatusName = "CONCENTRATION_STATUS";

                        handleConcentrationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent,
                                concentrationValue, parameterName, parameterStatusName);

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid concentration status data length", ex);
                        break;
                    }
                    break;

                // Illumination plus two more bytes of sunshine data; the illumination part is
                // decoded as in the plain illumination case.
                case ILLUMINATION_WITH_MORE_DATA:
                case BRIGHTNESS_WITH_MORE_DATA:

                    try {
                        int exponent = (valueData[0] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int illuminationeAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);
                        String parameterName = "ILLUMINATION";
                        String parameterStatusName = "ILLUMINATION_STATUS";

                        // A second consecutive entry of this type on the channel is stored as the
                        // current illumination.
                        if (currentStatusDataTypeOccurence == 1) {
                            parameterName = "CURRENT_ILLUMINATION";
                            parameterStatusName = "CURRENT_ILLUMINATION_STATUS";
                        }

                        handleIlluminationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent, illuminationeAsInt,
                                parameterName, parameterStatusName);

                        // Get more data
                        valueDataSingleByte = new byte[1];

                        // Bit 7 of byte 2 is the sunshine threshold overrun and bit 6 the duration
                        // overflow.
                        valueDataSingleByte[0] = (byte) ((valueData[2] >> 7) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "SUNSHINE_THRESHOLD_OVERRUN", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[2] >> 6) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "SUNSHINEDURATION_OVERFLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        // The sunshine duration is the low 14 bits of bytes 2 and 3, after masking
                        // out the two flag bits.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 2, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "SUNSHINEDURATION", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Two bytes, exponent in the top two bits; the second consecutive entry on the
                // channel targets CURRENT_ILLUMINATION.
                case ILLUMINATION:
                case BRIGHTNESS:
                    try {
                        int exponent = (valueData[0] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int illuminationeAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);
                        String parameterName = "ILLUMINATION";
                        String parameterStatusName = "ILLUMINATION_STATUS";

                        if (currentStatusDataTypeOccurence == 1) {
                            parameterName = "CURRENT_ILLUMINATION";
                            parameterStatusName = "CURRENT_ILLUMINATION_STATUS";
                        }

                        handleIlluminationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent, illuminationeAsInt,
                                parameterName, parameterStatusName);

                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Four two-byte fields in order: current, lowest, highest and average
                // illumination, each with its own exponent.
                case ILLUMINATION_WITH_FILTER:

                    try {
                        for (int i = 0; i < 4; i++) {
                            // Shift binds tighter than the mask, so this reads bits 7 and 6 of the
                            // field's first byte as the exponent.
                            int exponent = valueData[i * 2] >> 6 & 0x03;
                            valueDataSingleByte = ByteArrayUtils.readBytes(valueData, i * 2, 2);
                            valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);
                            int illuminationeAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                    valueDataSingleByte.length);
                            String parameterName = "CURRENT_ILLUMINATION";
                            String parameterStatusName = "CURRENT_ILLUMINATION_STATUS";
							
							switch (i) {
								case 0:
									parameterName = "CURRENT_ILLUMINATION";
									parameterStatusName = "CURRENT_ILLUMINATION_STATUS";
									break;
									
								case 1:
									parameterName = "LOWEST_ILLUMINATION";
									parameterStatusName = "LOWEST_ILLUMINATION_STATUS";
									break;
								case 2:
									parameterName = "HIGHEST_ILLUMINATION";
									parameterStatusName = "HIGHEST_ILLUMINATION_STATUS";
									break;
								case 3:
									parameterName = "AVERAGE_ILLUMINATION";
									parameterStatusName = "AVERAGE_ILLUMINATION_STATUS";
									break;
								default:
									break;
							}

                            handleIlluminationStatus(timestamp, notificationSettings, nonAtomicNotification,
                                    changesStatusValues, (byte) ch, channel, exponent, illuminationeAsInt,
                                    parameterName, parameterStatusName);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Five-byte counter with 0xFFFFFFFFFF unknown and 0xFFFFFFFFFE overflow; overflow
                // substitutes a fixed value.
                case ENERGY_COUNTER:
                    try {
                        long energyCounterAsLongValue = ByteArrayUtils.readLong(valueData, 0, 5);

						if (energyCounterAsLongValue == 0xFF_FF_FF_FF_FFL) {
							// Energy counter unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER", null, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else if (energyCounterAsLongValue == 0xFF_FF_FF_FF_FEL) {
							// Energy counter overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER", 1.099511627759E11, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else {
							// energy counter is set

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "ENERGY_COUNTER", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);
						}

					} catch (InvalidParameterLengthException e) {
						logger.trace("Invalid energy counter status data length", e);
						break;
					}

					break;

				// A three-byte flow fills both the gas and the water flow parameters, each with
				// the same status, so a channel defining either one is served.
				case FLOW_24_BIT:
					try {
						int flowAsInt = ByteArrayUtils.readInt(valueData, 0, 3);

						switch (flowAsInt) {
						case 0x800000:
							// Flow unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW", null, (byte) ch, nonAtomicNotification, notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW", null, (byte) ch, nonAtomicNotification, notificationSettings);
							break;

						case 0x800001:
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW", 8388.591, (byte) ch, nonAtomicNotification,
									notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW", 8388.591, (byte) ch, nonAtomicNotification,
									notificationSettings);
							break;

						case 0x800002:
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW_STATUS", StateParameterStatus.UNDERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW", -8388.591, (byte) ch, nonAtomicNotification,
									notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW_STATUS", StateParameterStatus.UNDERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW", -8388.591, (byte) ch, nonAtomicNotification,
									notificationSettings);
							break;

						default:
							// flow is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "GAS_FLOW", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "WATER_FLOW", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);
							break;
						}
					} catch (InvalidParameterLengthException e) {
						logger.trace("Invalid power status data length", e);
					}

					break;

				// Five-byte gas volume with the same unknown and overflow markers as the energy
				// counter.
				case VOLUME:
					try {
						long volumeAsLong = ByteArrayUtils.readLong(valueData, 0, 5);

						if (volumeAsLong == 0xFF_FF_FF_FF_FFL) {
							// volume unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME", null, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else if (volumeAsLong == 0xFF_FF_FF_FF_FEL) {
							// volume overflow
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME", 1.099511627759E10, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else {
							// Volume is set
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "GAS_VOLUME", valueData, (byte) ch, nonAtomicNotification,
									notificationSettings);
						}

					} catch (InvalidParameterLengthException e) {
						logger.trace("Invalid energy counter status data length", e);
						break;
					}
					break;

                // The water volume handler gets a flag that is true for any but the first such
                // entry on the channel.
                case VOLUME_24_BIT:
                    try {
                        handleWaterVolume(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                                (byte) ch, channel, valueData, 0, currentStatusDataTypeOccurence != 0);
					} catch (InvalidParameterLengthException e) {
						logger.trace("Invalid 24-bit volume status data length", e);
						break;
					}
					break;

                // Unit in the top two bits, value in the low 14 bits; 0x80 0x05 gives unit 2 and
                // value 5, stored as 18000 seconds.
                case TIME_OF_OPERATION:
                    int unit = (valueData[0] >> 6) & 0x3;
                    int value = ((valueData[0] & 0x3F) << 8 | valueData[1] & 0xFF);

					// 0x3FFF marks unknown and 0x3FFE overflow; both store a null time.
					if (value == 0x3FFF) {
						// Time of operation unknown
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "TIME_OF_OPERATION_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"TIME_OF_OPERATION", null, (byte) ch, nonAtomicNotification, notificationSettings);
					} else if (value == 0x3FFE) {
						// Time of operation overflow
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "TIME_OF_OPERATION_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						value = 0x3FFE * 24 * 3600;
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"TIME_OF_OPERATION", null, (byte) ch, nonAtomicNotification, notificationSettings);
					} else {
						// Unit 0 leaves the value as seconds; 1 scales by 60, 2 by 3600, 3 by
						// 86400.
						switch (unit) {
						case 1:
							// Time_of operation in min
							value = value * 60;
							break;
						case 2:
							// Time_of_operation in h
							value = value * 3600;
							break;
						case 3:
							// Time_of_operation in day
							value = value * 24 * 3600;
							break;
						}

						// Stored as four bytes, since days times 86400 exceeds two bytes.
						valueDataSingleByte = ByteArrayUtils.getBytes(value, 4);
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
								channel, "TIME_OF_OPERATION_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"TIME_OF_OPERATION", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					break;

                // Four bytes for four consecutive channels; bit 6 of each byte is that channel's
                // binary state, and the whole byte is its profile information.
                case BINARY_GROUP:

                    for (int i = 0; i < 4; i++) {
                        if (changesStatusValues.size() > 0 && i != 0) {
                            // publish the values collected for the previous channel
                            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                                    accessPoint.getID(), device.getID(), (byte) ch,
                                    "event", requestID,
                                    BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
							
							vertx.eventBus().publish("backend.notification.hmip",
									notification.toJson());

                            changesStatusValues.clear();
                        }

                        ch = (byte) (statusData.getChannelIndex() + i);
                        channel = device.getChannel((byte) ch);

                        if (channel == null) {
                            // For one device type id a missing group member is skipped without a
                            // debug line.
                            if (device.getDeviceType().getId() != 298) {
                                logger.debug("AP {}: Device {} send binary group status for invalid channel with index {}",
                                        accessPoint.getID(), device.getID(), (byte) ch);
                            }
                            continue;
                        }

                        // Bit 6 set gives 0xC8 (200), clear gives 0, the same mapping as the
                        // single binary-with-profile entry.
                        valueDataSingleByte[0] = (byte) (((valueData[i] >> 6) & 1) * 0xc8);

                        // For two device type ids the LEVEL parameter is not written from the
                        // group.
                        if ((device.getDeviceType().getId() != (0x260)) && (device.getDeviceType().getId() != (0x261))) {
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "LEVEL", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						}

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PERMISSION_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "VACATION_MODE_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

						// Each member's own byte goes to profile handling with the flag false.
						handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
								(byte) ch, channel, valueData[i], false);
					}
					break;

				// Four channels with two bytes each: byte 2i is member i's level, byte 2i+1 its
				// profile, eight bytes in all.
				case LEVEL_GROUP:
					for (int i = 0; i < 4; i++) {
						if (changesStatusValues.size() > 0 && i != 0) {
							// publish the values collected for the previous channel
							DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
									accessPoint.getID(), device.getID(), (byte) ch,
									"event", requestID,
									BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
							
							vertx.eventBus().publish("backend.notification.hmip",
									notification.toJson());

							changesStatusValues.clear();
						}
						ch = (byte) (statusData.getChannelIndex() + i);
						channel = device.getChannel((byte) ch);

                        if (channel == null) {
                            logger.debug("AP {}: Device {} send level group status for invalid channel with index {}",
                                    accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        // The level byte of member i is at index i * 2.
                        valueDataSingleByte[0] = valueData[i * 2];

						handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
								changesStatusValues, (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");

						// A level byte of 0xFF marks the state unknown, as in the single
						// level-with-profile case.
						if ((valueDataSingleByte[0] & 0xff) != 0xFF) {
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "STATE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);
						} else {
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
									channel, "STATE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "STATE", null, (byte) ch, nonAtomicNotification, notificationSettings);
						}

						// Member i's profile byte is at index i * 2 + 1, and the flag is true as
						// for other level values.
						handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification,
								changesStatusValues, (byte) ch, channel, valueData[(i * 2) + 1], true);
					}
					break;
					
				// Bytes 0-1 are the hue with 0xFFFF unknown, byte 2 saturation, byte 3 level and
				// byte 4 profile.
				case HUE_SATURATION_LEVEL_WITH_PROFILE:
					// hue

					try {
						valueDataSingleByte = new byte[] { valueData[0], valueData[1] };
						// A failing hue read is only logged; saturation, level and profile are
						// still processed.
						if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFFFF) {
							// hue unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
									"HUE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "HUE", null, (byte) ch, nonAtomicNotification, notificationSettings);
						} else {

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
									"HUE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "HUE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						}
					} catch (InvalidParameterLengthException ex) {
						logger.trace("Invalid hue status data length", ex);
					}

					// saturation
					valueDataSingleByte = new byte[] { valueData[2] };
					// Saturation uses the level handler with the saturation names.
					handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueDataSingleByte, "SATURATION_STATUS",
							"SATURATION");

					// level
					valueDataSingleByte = new byte[] { valueData[3] };
					handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");

					// profile
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueData[4], true);

					// On universal light receivers a hue-based colour resets the other colour
					// modes: colour temperature becomes unknown and null, and DIM2WARM,
					// human-centric light and EFFECT are set to 0.
					if (channel.getChannelDescription()
							.getChannelTypeDescription().getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {

						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
								"COLOR_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "COLOR_TEMPERATURE", null, (byte) ch, nonAtomicNotification, notificationSettings);

                        // A new array was created for the level, so writing 0 here leaves
                        // valueData unchanged.
                        valueDataSingleByte[0] = 0;
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"DIM2WARM_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"HUMAN_CENTRIC_LIGHT_STATE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"EFFECT", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

					}
					break;

                // One byte whose bit i is the state of channel index + i, for up to eight
                // channels.
                case INPUT_STATUS_BINARY_GROUP:
                    // The type of the group's first channel is fixed before the loop and decides
                    // whether permission transceiver members are accepted.
                    ChannelType startingChannelType = device.getChannel((byte) statusData.getChannelIndex()).getChannelDescription().getChannelTypeDescription().getChannelType();
                    for (int i = 0; i < 8; i++) {
                        if (changesStatusValues.size() > 0 && i != 0) {
                            // publish the values collected for the previous channel
                            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                                    accessPoint.getID(), device.getID(), (byte) ch,
                                    "event", requestID,
                                    BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
							
							vertx.eventBus().publish("backend.notification.hmip",
									notification.toJson());

							changesStatusValues.clear();
						}

						ch = (byte) (statusData.getChannelIndex() + i);
						channel = device.getChannel((byte) ch);

						if (channel == null) {
							logger.trace("AP {}: Device {} send bit group status for non existing channel with index {}",
									accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        ChannelType currentChannelType = channel.getChannelDescription().getChannelTypeDescription().getChannelType();
                        // A permission transceiver counts only when the group started on a
                        // permission transceiver.
                        boolean isPermissionTransceiverMember = (
                                currentChannelType == ChannelType.PERMISSION_TRANSCEIVER
                                &&
                                startingChannelType == currentChannelType
                        );

                        // Channels of any type not listed here are skipped, so bits for unrelated
                        // channels of the device are ignored.
                        if (currentChannelType != ChannelType.MULTI_MODE_INPUT_TRANSMITTER
                                && currentChannelType != ChannelType.KEY_TRANSCEIVER
                                && currentChannelType != ChannelType.GENERIC_INPUT_TRANSMITER
                                && currentChannelType != ChannelType.ACCESS_RECEIVER
                                && currentChannelType != ChannelType.ACCESS_TRANSCEIVER
                                && currentChannelType != ChannelType.ALARM_ACTUATOR_RECEIVER
                                && currentChannelType != ChannelType.VALVE_ACTUATOR_RECEIVER
                                && !isPermissionTransceiverMember) {
							
							logger.trace("AP {}: Device {} send bit group status for non existing channel with index {}",
									accessPoint.getID(), device.getID(), (byte) ch);
							
                            continue;
                        }

                        // Bit i of byte 0 is member i's state; 0x05 gives 1 for members 0 and 2
                        // and 0 for the rest.
                        valueDataSingleByte[0] = (byte) ((valueData[0] >> i) & 1);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "STATE", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "PERMISSION_STATE", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
								channel, "VACATION_MODE_STATE", valueDataSingleByte, (byte) ch,
								nonAtomicNotification, notificationSettings);
					}
					break;
					
				// Byte 0 is the colour temperature with 0xFF unknown, byte 1 the level, byte 2 the
				// profile.
				case COLOR_TEMPERATURE_WITH_PROFILE:
					// color temperature
					try {
						valueDataSingleByte = new byte[] { valueData[0] };

						if (ByteArrayUtils.readInt(valueDataSingleByte, 0, valueDataSingleByte.length) == 0xFF) {
							// color temperature unknown
							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
									"COLOR_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "COLOR_TEMPERATURE", null, (byte) ch, nonAtomicNotification, notificationSettings);
						} else {

							HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
									"COLOR_TEMPERATURE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
									nonAtomicNotification, notificationSettings);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, "COLOR_TEMPERATURE", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
						}
					} catch (InvalidParameterLengthException ex) {
						logger.trace("Invalid color temperature status data length", ex);
					}

					// level
					valueDataSingleByte = new byte[] { valueData[1] };
					handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");

					// profile
					handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification,
							changesStatusValues, (byte) ch, channel, valueData[2], true);

					if (channel.getChannelDescription()
							.getChannelTypeDescription().getChannelType() == ChannelType.UNIVERSAL_LIGHT_RECEIVER) {
						// The array still holds the level byte and is overwritten with 0, so on
						// universal light receivers EFFECT and the saturation set further down
						// both receive 0, while hue becomes unknown and null.
						valueDataSingleByte[0] = 0;
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"EFFECT", valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);

						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
								"HUE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
								nonAtomicNotification, notificationSettings);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								"HUE", null, (byte) ch, nonAtomicNotification, notificationSettings);

						// saturation
						handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
								(byte) ch, channel, valueDataSingleByte, "SATURATION_STATUS", "SATURATION");
					}
					break;

                // The whole register is offered to the lock, operation mode, code-used and display
                // request parameters; each conversion picks its own bits.
                case FLAG_REGISTER_24:
                    valueDataSingleByte = valueData;
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"WEEK_PROGRAM_CHANNEL_LOCKS", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"ROOM_OPERATION_MODES", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);

					// The bound is inclusive, so 25 keys are tried, CODE_USED_00 to CODE_USED_24.
					for (int i = 0; i <= 24; i++) {
						String key = String.format("%s%02d", "CODE_USED_", i);
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								key, valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					// Formats to DISPLAY_UPDATE_REQUEST_02; its presence switches the index ranges
					// used below.
					String rex = String.format("%s%02d", "DISPLAY_UPDATE_REQUEST_", 2);
					String rexw = "DISPLAY_UPDATE_REQUEST_WEATHER";
					boolean hasRex = channel.getStateParameter(rex) != null;

					// the occurrence of the register selects which display update requests it carries
					for (int i = 0; i < 60; i++) {
						// Occurrence 0 covers indices 0 to 24 when DISPLAY_UPDATE_REQUEST_02
						// exists, otherwise 0 to 41; occurrence 1 covers 42 to 59; any later
						// occurrence covers all 60.
						if ((currentStatusDataTypeOccurence != 1 || i >= 24 || !hasRex)
								&& (currentStatusDataTypeOccurence != 1 || i >= 42)
								&& (currentStatusDataTypeOccurence != 0 || i <= 24 || !hasRex)
								&& (currentStatusDataTypeOccurence != 0 || i < 42)) {
							String key = String.format("%s%02d", "DISPLAY_UPDATE_REQUEST_", i);
							HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
									channel, key, valueDataSingleByte, (byte) ch, nonAtomicNotification,
									notificationSettings);
							// Called for each index in range, right after the request flag was
							// converted.
							handleDisplayRegistration(accessPoint, device, vertx, channel, i, key);
						}
					}
					// The weather request is only read from the first register on the channel.
					if (channel.getStateParameter(rexw) != null && currentStatusDataTypeOccurence == 0) {
						HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
								rexw, valueDataSingleByte, (byte) ch, nonAtomicNotification, notificationSettings);
					}
					break;

                // Only the lock parameter is offered the 48-bit register.
                case FLAG_REGISTER_48:
                    valueDataSingleByte = valueData;
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"WEEK_PROGRAM_CHANNEL_LOCKS", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);
					break;

                // Bits 6 to 4 are the test result, bits 1 and 0 the alarm status; 0x21 gives test
                // result 2 and alarm status 1.
                case SMOKE_DETECTOR_STATE:
                    valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0x7);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"SMOKE_DETECTOR_TEST_RESULT", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);

                    valueDataSingleByte[0] = (byte) (valueData[0] & 0x3);
					HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
							"SMOKE_DETECTOR_ALARM_STATUS", valueDataSingleByte, (byte) ch, nonAtomicNotification,
							notificationSettings);
					break;

                // Byte 0 feeds LEVEL and SMOKE_LEVEL, byte 1 LEVEL_2 and DIRT_LEVEL, and byte 2 is
                // the profile.
                case TWO_LEVEL_WITH_PROFILE:
                    valueDataSingleByte[0] = valueData[0];
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_STATUS", "LEVEL");
                    // A null status name means only the value parameter is passed.
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, null, "SMOKE_LEVEL");

                    valueDataSingleByte[0] = valueData[1];
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, "LEVEL_2_STATUS", "LEVEL_2");
                    handleLevelStatus(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueDataSingleByte, null, "DIRT_LEVEL");

                    handleProfileInformation(timestamp, notificationSettings, nonAtomicNotification, changesStatusValues,
                            (byte) ch, channel, valueData[2], true);
                    break;

                // Bit 7 is RAINING and bit 6 the counter overflow; the rain counter is the low 14
                // bits of bytes 0 and 1.
                case RAINFALL:
                    try {
                        valueDataSingleByte = new byte[1];
                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 7) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "RAINING", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 6) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "RAIN_COUNTER_OVERFLOW", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);
                        // A counter of 0x3FFF marks unknown and stores null.
                        int rainCounterAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, 2);

                        if (rainCounterAsInt == 0x3FFF) {
                            // rain counter unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "RAIN_COUNTER_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "RAIN_COUNTER", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "RAIN_COUNTER_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "RAIN_COUNTER", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Byte 0 high nibble is the direction range (15 unknown, 14 overflow), bit 3 the
                // threshold flag, bits 2-0 with byte 1 the 11-bit speed, and byte 2 the direction.
                case WIND:
                    try {
                        valueDataSingleByte = new byte[1];
                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 4) & 0xF);

                        // The nibble is masked to 0-15, so the signed byte comparison with 15 and
                        // 14 holds.
                        if (valueDataSingleByte[0] == 15) {
                            // wind direction range unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else if (valueDataSingleByte[0] == 14) {
                            // wind direction range overflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_RANGE", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }

                        valueDataSingleByte[0] = (byte) ((valueData[0] >> 3) & 0x01);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "WIND_THRESHOLD_OVERRUN", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);

                        // Speed uses the same 11-bit layout and markers as the passage speed: 2047
                        // unknown, 2046 overflow.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x07);
                        int windSpeedAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, 2);

                        if (windSpeedAsInt == 2047) {
                            // wind speed unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else if (windSpeedAsInt == 2046) {
                            // wind speed overflow
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED", 200.1, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_SPEED", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }

                        // Direction is one unsigned byte with 0xFF unknown.
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 2, 1);
                        int windDirectionAsInt = ByteArrayUtils.readInt(valueDataSingleByte, 0, 1);

                        if (windDirectionAsInt == 0xFF) {
                            // wind direction unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "WIND_DIR", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid illumination status data length", ex);
                        break;
                    }
                    break;

                // Five 16-bit fields in order: PM2.5 mass, PM2.5 number, PM10 mass, PM10 number,
                // typical particle size; for each, 0xFFFE sets OVERFLOW and 0xFFFF UNKNOWN, both
                // with a null value.
                case PARTICULATE_MATTER: {
                    int massConcentrationPM25 = 0;
                    int numberConcentrationPM25 = 0;
                    int massConcentrationPM10 = 0;
                    int numberConcentrationPM10 = 0;
                    int typicalParticleSize = 0;
                    byte[] massConcentrationPM25AsByteArr = new byte[2];
                    byte[] numberConcentrationPM25AsByteArr = new byte[2];
                    byte[] massConcentrationPM10AsByteArr = new byte[2];
                    byte[] numberConcentrationPM10AsByteArr = new byte[2];
                    byte[] typicalParticleSizeAsByteArr = new byte[2];
                    try {
                        // The integers are only used to test the markers; the converted values are
                        // the raw two-byte slices read below.
                        massConcentrationPM25 = ByteArrayUtils.readInt(valueData, 0, 2);
                        numberConcentrationPM25 = ByteArrayUtils.readInt(valueData, 2, 2);
                        massConcentrationPM10 = ByteArrayUtils.readInt(valueData, 4, 2);
                        numberConcentrationPM10 = ByteArrayUtils.readInt(valueData, 6, 2);
                        typicalParticleSize = ByteArrayUtils.readInt(valueData, 8, 2);
                    } catch (InvalidParameterLengthException e) {
                        e.printStackTrace();
                    }
                    try {
                        massConcentrationPM25AsByteArr = ByteArrayUtils.readBytes(valueData, 0, 2);
                        numberConcentrationPM25AsByteArr = ByteArrayUtils.readBytes(valueData, 2, 2);
                        massConcentrationPM10AsByteArr = ByteArrayUtils.readBytes(valueData, 4, 2);
                        numberConcentrationPM10AsByteArr = ByteArrayUtils.readBytes(valueData, 6, 2);
                        typicalParticleSizeAsByteArr = ByteArrayUtils.readBytes(valueData, 8, 2);
                    } catch (InvalidParameterLengthException e) {
                        e.printStackTrace();
                    }

                    // The same three-way check repeats for every field, each with its own status
                    // parameter.
                    if (massConcentrationPM25 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (massConcentrationPM25 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5", massConcentrationPM25AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (numberConcentrationPM25 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (numberConcentrationPM25 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_2_5", numberConcentrationPM25AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (massConcentrationPM10 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (massConcentrationPM10 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10", massConcentrationPM10AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (numberConcentrationPM10 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (numberConcentrationPM10 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_10", numberConcentrationPM10AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (typicalParticleSize == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (typicalParticleSize == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "TYPICAL_PARTICLE_SIZE", typicalParticleSizeAsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }
                    break;
                }

                // Five 16-bit fields: PM1 mass, PM1 number and the 24-hour averages of PM1, PM2.5
                // and PM10 mass, with the same 0xFFFE and 0xFFFF markers.
                case PARTICULATE_MATTER_EXTENDED: {
                    int massConcentrationPM1 = 0;
                    int numberConcentrationPM1 = 0;
                    int massConcentrationPM1Average24h = 0;
                    int massConcentrationPM25Average24h = 0;
                    int massConcentrationPM10Average24h = 0;
                    byte[] massConcentrationPM1AsByteArr = new byte[2];
                    byte[] numberConcentrationPM1AsByteArr = new byte[2];
                    byte[] massConcentrationPM1Average24hAsByteArr = new byte[2];
                    byte[] massConcentrationPM25Average24hAsByteArr = new byte[2];
                    byte[] massConcentrationPM10Average24hAsByteArr = new byte[2];
                    try {
                        massConcentrationPM1 = ByteArrayUtils.readInt(valueData, 0, 2);
                        numberConcentrationPM1 = ByteArrayUtils.readInt(valueData, 2, 2);
                        massConcentrationPM1Average24h = ByteArrayUtils.readInt(valueData, 4, 2);
                        massConcentrationPM25Average24h = ByteArrayUtils.readInt(valueData, 6, 2);
                        massConcentrationPM10Average24h = ByteArrayUtils.readInt(valueData, 8, 2);
                    } catch (InvalidParameterLengthException e) {
                        e.printStackTrace();
                    }
                    try {
                        massConcentrationPM1AsByteArr = ByteArrayUtils.readBytes(valueData, 0, 2);
                        numberConcentrationPM1AsByteArr = ByteArrayUtils.readBytes(valueData, 2, 2);
                        massConcentrationPM1Average24hAsByteArr = ByteArrayUtils.readBytes(valueData, 4, 2);
                        massConcentrationPM25Average24hAsByteArr = ByteArrayUtils.readBytes(valueData, 6, 2);
                        massConcentrationPM10Average24hAsByteArr = ByteArrayUtils.readBytes(valueData, 8, 2);
                    } catch (InvalidParameterLengthException e) {
                        e.printStackTrace();
                    }

                    // As in the basic particulate case, overflow and unknown both store a null
                    // value and differ only in status.
                    if (massConcentrationPM1 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (massConcentrationPM1 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1", massConcentrationPM1AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (numberConcentrationPM1 == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1_STATUS", StateParameterStatus.OVERFLOW.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else if (numberConcentrationPM1 == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1", null, (byte) ch, nonAtomicNotification, notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "NUMBER_CONCENTRATION_PM_1", numberConcentrationPM1AsByteArr, (byte) ch,
                                nonAtomicNotification, notificationSettings);
                    }

                    if (massConcentrationPM1Average24h == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE_STATUS", StateParameterStatus.OVERFLOW.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else if (massConcentrationPM1Average24h == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE_STATUS", StateParameterStatus.UNKNOWN.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE_STATUS", StateParameterStatus.NORMAL.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_1_24H_AVERAGE", massConcentrationPM1Average24hAsByteArr,
                                (byte) ch, nonAtomicNotification, notificationSettings);
                    }

                    if (massConcentrationPM25Average24h == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE_STATUS", StateParameterStatus.OVERFLOW.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else if (massConcentrationPM25Average24h == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE_STATUS", StateParameterStatus.UNKNOWN.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE_STATUS", StateParameterStatus.NORMAL.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE", massConcentrationPM25Average24hAsByteArr,
                                (byte) ch, nonAtomicNotification, notificationSettings);
                    }

                    if (massConcentrationPM10Average24h == 0xFFFE) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE_STATUS", StateParameterStatus.OVERFLOW.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else if (massConcentrationPM10Average24h == 0xFFFF) {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE_STATUS", StateParameterStatus.UNKNOWN.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE", null, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    } else {
                        HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE_STATUS", StateParameterStatus.NORMAL.name(),
                                (byte) ch, nonAtomicNotification, notificationSettings);
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                                "MASS_CONCENTRATION_PM_10_24H_AVERAGE", massConcentrationPM10Average24hAsByteArr,
                                (byte) ch, nonAtomicNotification, notificationSettings);
                    }
                    break;
                }

                // Byte 0 is the VOC index and byte 1 the NOx index, each with 0xFF as unknown.
                case VOC_NOX:
                    try {
                        int vocValue = ByteArrayUtils.readInt(valueData, 0, 1);
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 1);

                        if (vocValue == 0xFF) {
                            // volatile organic compounds unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                    "VOLATILE_ORGANIC_COMPOUNDS_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "VOLATILE_ORGANIC_COMPOUNDS_INDEX", null, (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                    "VOLATILE_ORGANIC_COMPOUNDS_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "VOLATILE_ORGANIC_COMPOUNDS_INDEX", valueDataSingleByte, (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                        }

                        // The NOx index is read on its own, so a valid VOC with an unknown NOx
                        // still records the VOC.
                        int noxValue = ByteArrayUtils.readInt(valueData, 1, 1);
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 1, 1);

                        if (noxValue == 0xFF) {
                            // nitrogen oxide unknown
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                    "NITROGEN_OXIDE_STATUS", StateParameterStatus.UNKNOWN.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "NITROGEN_OXIDE_INDEX", null, (byte) ch, nonAtomicNotification,
                                    notificationSettings);
                        } else {
                            HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel,
                                    "NITROGEN_OXIDE_STATUS", StateParameterStatus.NORMAL.name(), (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                            HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                    channel, "NITROGEN_OXIDE_INDEX", valueDataSingleByte, (byte) ch,
                                    nonAtomicNotification, notificationSettings);
                        }
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid voc_nox status data length", ex);
                        break;
                    }
                    break;

                // Exponent in the top two bits, 14-bit mantissa in the rest.
                case PRESSURE:
                    try {
                        int exponent = (valueData[0] >> 6) & 0x03;
                        valueDataSingleByte = ByteArrayUtils.readBytes(valueData, 0, 2);
                        valueDataSingleByte[0] = (byte) (valueDataSingleByte[0] & 0x3F);

                        int pressureValue = ByteArrayUtils.readInt(valueDataSingleByte, 0,
                                valueDataSingleByte.length);

                        // The same reading goes to both the air and the water pressure handler;
                        // the final flag differs, and channels define one name or the other.
                        handlePressureStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent, pressureValue,
                                "AIR_PRESSURE", "AIR_PRESSURE_STATUS", false);
                        handlePressureStatus(timestamp, notificationSettings, nonAtomicNotification,
                                changesStatusValues, (byte) ch, channel, exponent, pressureValue,
                                "WATER_PRESSURE", "WATER_PRESSURE_STATUS", true);
                    } catch (InvalidParameterLengthException ex) {
                        logger.trace("Invalid pressure status data length", ex);
                        break;
                    }
                    break;

                // Up to eight channels, one byte each, accepted only on multi-mode input
                // transmitters.
                case VALUE_GROUP_8BIT:
                    valueDataSingleByte = new byte[1];
                    for (int i = 0; i < 8; i++) {
                        if (changesStatusValues.size() > 0 && i != 0) {
                            // publish the values collected for the previous channel
                            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(
                                    accessPoint.getID(), device.getID(), (byte) ch,
                                    "event", requestID,
                                    BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);

                            vertx.eventBus().publish("backend.notification.hmip",
                                    notification.toJson());

                            changesStatusValues.clear();
                        }

                        ch = (byte) (statusData.getChannelIndex() + i);
                        channel = device.getChannel((byte) ch);

                        if (channel == null) {
                            logger.trace("AP {}: Device {} send bit group status for non existing channel with index {}",
                                    accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        // Other channel types in the group are skipped silently at trace level.
                        if (channel.getChannelDescription().getChannelTypeDescription().getChannelType()
                                != ChannelType.MULTI_MODE_INPUT_TRANSMITTER) {
                            logger.trace("AP {}: Device {} send bit group status for non existing channel with index {}",
                                    accessPoint.getID(), device.getID(), (byte) ch);
                            continue;
                        }

                        valueDataSingleByte[0] = valueData[i];
                        HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues,
                                channel, "VALUE_8BIT", valueDataSingleByte, (byte) ch, nonAtomicNotification,
                                notificationSettings);
                    }
                    break;

                // The whole array is offered as VALUE_8BIT and as LAST_LOCK_DRIVE_LOAD.
                case VALUE_8BIT:
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "VALUE_8BIT", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
                    HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel,
                            "LAST_LOCK_DRIVE_LOAD", valueData, (byte) ch, nonAtomicNotification, notificationSettings);
                    break;

                // Decoded entirely by handleSigned21BitWithExponent.
                case SIGNED_21BIT_WITH_EXPONENT:
                    handleSigned21BitWithExponent(timestamp, notificationSettings, nonAtomicNotification,
                            changesStatusValues, (byte) ch, channel, valueData);
                    break;

                // Unhandled entry types change nothing, and the current batch stays open for the
                // next entry.
                default:
                    break;
            }
        }

        // Publishes the last channel's batch; ch still names the last channel the loop used,
        // including one moved by a group case.
        if (changesStatusValues.size() > 0) {
            DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(accessPoint.getID(),
                    device.getID(), (byte) ch, "event", requestID, BackendNotificationType.RECEIVED_STATUS_DATA,
                    changesStatusValues);
            vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
        }

        // The transaction DTO is published whenever per-channel notification is off, even if it
        // holds no values.
        if (!notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
            vertx.eventBus().publish("backend.notification.hmip", nonAtomicNotification.toJson());
        }
    }
}
