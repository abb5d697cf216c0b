/*
 * Decodes HmIP status values that use reserved sentinel codes and turns them into channel
 * parameter updates; it also handles the status carried by unconditional switch command frames.
 * Each level, illumination, temperature and humidity helper checks the raw bytes and writes a
 * *_STATUS parameter holding a StateParameterStatus name. It then hands the raw bytes to
 * HMIPApplicationFrameHandlingUtil.tryConvertParameter, passes null there, or pushes a fixed
 * substitute value through tryNotifyParameter. The class keeps no state: the caller's
 * changesStatusValues map and nonAtomicNotification collect every result. The command-frame path
 * updates maintenance parameters on channel 0, gathers the changed ones into one map and publishes
 * it on the Vert.x event bus.
 */
package de.eq3.cbcs.server.core.framehandling;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.StateParameterStatus;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.UnconditionalSwitchCommandFrame;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import io.vertx.core.Vertx;
import java.util.HashMap;

/**
 * This is the HmIP application frame handler.
 * 
 */
public class HMIPApplicationHandler {

	/**
	 * Classifies an already-extracted 14-bit illumination reading and scales it by a power of ten.
	 * The caller supplies both parameter names, so the same logic serves any illumination
	 * parameter pair. The status parameter is always written before the value parameter.
	 */
	private static void handleIlluminationStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final int exponent, int illuminationeAsInt,
			final String illuminationParameterName, final String illuminationStatusParameterName) {
		// 3FFF -> UNKNOWN, 3FFE -> OVERFLOW, 0 - 3FFD -> NORMAL
		if (illuminationeAsInt == 16383) {
			// 0x3FFF (16383) is the top of the 14-bit range and means no reading is available, so
			// the status becomes UNKNOWN.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, illuminationStatusParameterName, StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			// Passes null as data instead of a reading, so no number derived from the frame is
			// reported for UNKNOWN.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, illuminationParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else if (illuminationeAsInt == 16382) {
			// 0x3FFE (16382) marks a reading above the sensor range. Only the status carries real
			// information here; the value call below again receives null as data.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, illuminationStatusParameterName, StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			illuminationeAsInt = 16367001;
			byte[] partData = ByteArrayUtils.getBytes(illuminationeAsInt, 4);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, illuminationParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else {
			// 0 - 3FFD -> NORMAL
			illuminationeAsInt = (int) (illuminationeAsInt * Math.pow(10, exponent));
			// The scaled integer is converted with ByteArrayUtils.getBytes at length 4, so
			// tryConvertParameter receives a fixed four-byte field whatever the magnitude.
			final byte[] partData = ByteArrayUtils.getBytes(illuminationeAsInt, 4);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, illuminationStatusParameterName, StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, illuminationParameterName, partData, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Decodes a one-byte level whose top four codes are reserved. Only partData[0] is inspected,
	 * so partData must hold at least one byte. The whole array is forwarded unchanged in the
	 * NORMAL case.
	 */
	private static void handleLevelStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final byte[] partData,
			final String levelStatusParameterName, final String levelParameterName) {
		// FF -> UNKNOWN, FE -> OVERFLOW, FD -> UNDERFLOW, FC -> ERROR, 0 - FB -> NORMAL
		if ((partData[0] & 0xFF) == 0xFF) {
			// UNKNOWN and ERROR both pass null as data. OVERFLOW and UNDERFLOW instead report
			// fixed numbers just outside the normal range.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// Overflow is reported as the constant 1.005 through tryNotifyParameter, which takes a
			// ready value rather than bytes to convert.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelParameterName, 1.005, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFD) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// Underflow is reported as the constant -0.05, the counterpart of the overflow value
			// above.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelParameterName, -0.05, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFC) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.ERROR.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else {
			// 0 - FB -> NORMAL
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			// Codes 0x00 to 0xFB are forwarded raw, for example 0x80, so the conversion rules of
			// the level parameter decide the final number.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, partData, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Same scheme as handleLevelStatus but over two bytes, so partData needs at least two
	 * elements. The reserved space is every pair whose first byte is 0xFF; any other first byte
	 * makes the value NORMAL.
	 */
	private static void handle16BitLevelStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final byte[] partData,
			final String levelStatusParameterName, final String levelParameterName) {
		// FF,FF -> UNKNOWN, FF,FE -> OVERFLOW, FF,FD -> UNDERFLOW, FF,FC -> ERROR, FF,01 -> INVALID, FF, 02 -> UNUSED
		// partdata != FF,xx ->NORMAL
		if ((partData[0] & 0xFF) == 0xFF && (partData[1] & 0xFF) == 0xFF) {
			// FF,FF means UNKNOWN. As in the one-byte variant, the level is passed null as data.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFF && (partData[1] & 0xFF) == 0xFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// FF,FE gives OVERFLOW with the same fixed 1.005 level as the one-byte handler, so
			// both encodings report identical substitutes.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelParameterName, 1.005, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFF && (partData[1] & 0xFF) == 0xFD) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// FF,FD gives UNDERFLOW with the fixed level -0.05.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelParameterName, -0.05, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFF && (partData[1] & 0xFF) == 0xFC) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.ERROR.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((partData[0] & 0xFF) == 0xFF) {
			// Within the remaining FF,xx codes, FF,01 maps to INVALID and FF,02 to UNUSED. Any
			// other second byte, for example FF,05, falls to ERROR.
			if ((partData[1] & 0xFF) == 1) {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.INVALID.name(), groupID, nonAtomicNotification, notificationSettings);
			} else if ((partData[1] & 0xFF) == 2) {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.UNUSED.name(), groupID, nonAtomicNotification, notificationSettings);
			} else {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.ERROR.name(), groupID, nonAtomicNotification, notificationSettings);
			}
			// All three outcomes of this branch share a single null-data call for the level, so no
			// reading is reported for them.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, null, groupID, nonAtomicNotification, notificationSettings);
		} else {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, levelStatusParameterName, StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			// A pair whose first byte is not 0xFF, for example 7F,FF, is NORMAL and forwarded raw
			// for conversion.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, levelParameterName, partData, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Decodes a signed two-byte temperature and applies the result to both ACTUAL_TEMPERATURE and
	 * SOIL_TEMPERATURE, so one handler covers channels exposing either name. valueData needs at
	 * least two bytes. Only 0x80 followed by 00, 01 or 02 is reserved; 0x80,0x03 falls through to
	 * NORMAL.
	 */
	private static void handleActualTemperatureStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final byte[] valueData) {
		// status is the same for ACTUAL_TEMPERATURE and SOIL_TEMPERATURE
		// 80,00 -> UNKNOWN, 80,01 -> OVERFLOW, 80,02 -> UNDERFLOW, other -> NORMAL
		if ((valueData[0] & 0xFF) == 0x80 && (valueData[1] & 0xff) == 0x00) {	// UNKNOWN
			// Status and value are written per parameter name in pairs, so each *_STATUS is set
			// right before its matching value.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE", null, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE_STATUS", StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE", null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((valueData[0] & 0xFF) == 0x80 && (valueData[1] & 0xFF) == 0x01) {	// OVERFLOW
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE_STATUS", StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// Overflow reports the fixed value 3276.800 and underflow below reports its negation,
			// -3276.800, each through tryNotifyParameter.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE", 3276.800, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE_STATUS", StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE", 3276.800, groupID, nonAtomicNotification, notificationSettings);
		} else if ((valueData[0] & 0xFF) == 0x80 && (valueData[1] & 0xFF) == 0x02) {	// UNDERFLOW
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE_STATUS", StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE", -3276.800, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE_STATUS", StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE", -3276.800, groupID, nonAtomicNotification, notificationSettings);
		} else {	// NORMAL
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE_STATUS", StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			// The NORMAL case forwards the same raw two bytes to both temperature parameters for
			// conversion.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "ACTUAL_TEMPERATURE", valueData, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE_STATUS", StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "SOIL_TEMPERATURE", valueData, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Decodes a one-byte relative value shared by HUMIDITY and SOIL_MOISTURE; the codes 0xFD to
	 * 0xFF are reserved. Unlike the level handlers there is no ERROR code, so 0xFC still counts as
	 * NORMAL.
	 */
	private static void handleHumidityMoistureStatus(final long timestamp, NotificationSettings notificationSettings, final DeviceChannelsValuesNotificationDTO nonAtomicNotification, final HashMap<String, Object> changesStatusValues, final byte groupID, final IChannel channel, final byte value) {
		// FF -> UNKNOWN, FE -> OVERFLOW, FD -> UNDERFLOW, 0 - FC -> NORMAL
		if ((value & 0xFF) == 0xFF) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY_STATUS", StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "HUMIDITY", null, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE_STATUS", StateParameterStatus.UNKNOWN.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE", null, groupID, nonAtomicNotification, notificationSettings);
		} else if ((value & 0xFF) == 0xFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY_STATUS", StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			// Overflow and underflow substitute the integers 101 and -1, not doubles as in the
			// level and temperature handlers.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY", 101, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE_STATUS", StateParameterStatus.OVERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE", 101, groupID, nonAtomicNotification, notificationSettings);
		} else if ((value & 0xFF) == 0xFD) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY_STATUS", StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY", -1, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE_STATUS", StateParameterStatus.UNDERFLOW.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE", -1, groupID, nonAtomicNotification, notificationSettings);
		} else {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "HUMIDITY_STATUS", StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			// The single byte is wrapped in a new one-element array because tryConvertParameter
			// takes byte arrays.
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "HUMIDITY", new byte[] { value }, groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE_STATUS", StateParameterStatus.NORMAL.name(), groupID, nonAtomicNotification, notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(timestamp, changesStatusValues, channel, "SOIL_MOISTURE", new byte[] { value }, groupID, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * Refreshes the maintenance parameters of channel 0 after an unconditional switch command
	 * frame and publishes what changed. The frame must be an UnconditionalSwitchCommandFrame; the
	 * cast below fails with ClassCastException for any other type.
	 */
	private static void handleStatusFromCommandFrame(final ShareableHMIPAccessPoint accessPoint, final IHomeMaticIPFrame frame, final long timestamp, final Vertx vertx, final IDevice device, final Integer rssiDevice, NotificationSettings notificationSettings) {
		UnconditionalSwitchCommandFrame commandFrame = (UnconditionalSwitchCommandFrame) frame;
		IChannel channel;
		StateParameter stateParameter, rssiParameter, configPendingParameter;
		IParameterValue value;
		DeviceChannelValuesNotificationDTO notification;
		DeviceChannelsValuesNotificationDTO nonAtomicNotification;
		// Maintenance values always go to channel 0. If the device has no such channel, the method
		// does nothing at all.
		final int channelID = 0;
		channel = device.getChannel(channelID);
		if (channel != null) {
			// Collects only the parameters that count as changed. It is shared by all steps below,
			// including the burst-limit step, and later becomes the notification payload.
			HashMap<String, Object> changesStatusValues = new HashMap<>();
			// Each parameter is handled only if the channel declares it as a state parameter, so
			// devices lacking LOW_BAT, UNREACH, RSSI_DEVICE or CONFIG_PENDING are skipped for that
			// entry.
			stateParameter = channel.getStateParameter("LOW_BAT");
			if (stateParameter != null) {
				// The old value must be read before setParameterValue overwrites it. Read
				// afterwards, the comparison would always see the new value and report no change.
				value = channel.getParameterValue("LOW_BAT");
				channel.setParameterValue("LOW_BAT", timestamp, commandFrame.isLowBat());
				// An entry is added when unchanged values should be reported anyway, when there
				// was no previous value, or when the old value differs from the new one. For
				// example, a stored false followed by a frame with low-battery true adds
				// LOW_BAT=true.
				if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || value.getValue().equals(commandFrame.isLowBat()) == false) {
					changesStatusValues.put("LOW_BAT", commandFrame.isLowBat());
				}
			}
			stateParameter = channel.getStateParameter("UNREACH");
			if (stateParameter != null) {
				value = channel.getParameterValue("UNREACH");
				// UNREACH is set to false on every call, so receiving this frame clears a stored
				// unreachable state.
				channel.setParameterValue("UNREACH", timestamp, false);
				if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || value.getValue().equals(false) == false) {
					changesStatusValues.put("UNREACH", false);
				}
			}
			rssiParameter = channel.getStateParameter("RSSI_DEVICE");
			if (rssiParameter != null) {
				value = channel.getParameterValue("RSSI_DEVICE");
				// The signal strength comes from the rssiDevice argument, not from the frame.
				channel.setParameterValue("RSSI_DEVICE", timestamp, rssiDevice);
				if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || value.getValue().equals(rssiDevice) == false) {
					changesStatusValues.put("RSSI_DEVICE", rssiDevice);
				}
			}
			configPendingParameter = channel.getStateParameter("CONFIG_PENDING");
			if (configPendingParameter != null) {
				// The pending-configuration flag is taken from the device's own transmission state
				// rather than from the frame contents.
				final boolean configPending = device.isAnyConfigurationTransmissionPending();
				value = channel.getParameterValue("CONFIG_PENDING");
				channel.setParameterValue("CONFIG_PENDING", timestamp, configPending);
				if (notificationSettings.isNotifyUnchangedStatusEnabled() || value == null || value.getValue().equals(configPending) == false) {
					changesStatusValues.put("CONFIG_PENDING", configPending);
				}
			}
			// Runs before the size checks below, so anything it adds to changesStatusValues is
			// counted and published too. It gets null where the helpers above take a
			// nonAtomicNotification.
			addBurstLimitWarningIfNeeded(timestamp, device, vertx, notificationSettings, null, changesStatusValues, channelID, channel);
			// Nothing is published when the map is empty. When both settings are enabled, the same
			// map goes out twice on "backend.notification.hmip", first as an atomic
			// RECEIVED_STATUS_DATA message and then as a RECEIVED_STATUS_DATA_TRANSACTION message.
			if (changesStatusValues.size() > 0 && notificationSettings.isNotifyChannelStatusAtomicEnabled()) {
				notification = new DeviceChannelValuesNotificationDTO(accessPoint.getID(), device.getID(), channelID, "event", -1, BackendNotificationType.RECEIVED_STATUS_DATA, changesStatusValues);
				vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
			}
			if (changesStatusValues.size() > 0 && notificationSettings.isNotifyChannelStatusTransactionEnabled()) {
				// A fresh DeviceChannelsValuesNotificationDTO is built here for the
				// transaction-style message; the nonAtomicNotification argument used by the
				// decoding helpers plays no part in this path.
				nonAtomicNotification = new DeviceChannelsValuesNotificationDTO(accessPoint.getID(), device.getID(), channelID, "event", -1, BackendNotificationType.RECEIVED_STATUS_DATA_TRANSACTION, changesStatusValues);
				vertx.eventBus().publish("backend.notification.hmip", nonAtomicNotification.toJson());
			}
		}
	}

}
