/*
 * Turns decoded HomeMatic IP application frames into channel parameter notifications and event bus
 * messages. The status helpers take a raw measured value and check it against sentinel codes for
 * unknown, overflow, underflow or error. They then report a status parameter plus a numeric value,
 * raw bytes for conversion, or null, through HMIPApplicationFrameHandlingUtil, which works on the
 * caller's change map and notification. handleCentralDeviceCommand builds a
 * CentralDeviceCommandNotificationDTO from a direct execution, switch or level command and
 * publishes it as JSON on one of two event bus addresses. It then drives long press start, timer
 * restart and stop handling, using two static maps keyed by device and channel that carry the last
 * keystroke counters from one frame to the next.
 */
package de.eq3.cbcs.server.core.framehandling;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.StateParameterStatus;
import de.eq3.cbcs.devicedescription.typeconversion.ConverterUtils;
import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.ConditionalSwitchCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.DirectExecutionCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.LevelCommandFrame;
import de.eq3.cbcs.protocol.hmip.application.StatusData;
import de.eq3.cbcs.protocol.hmip.application.StatusDataType;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.protocol.hmip.application.UnconditionalSwitchCommandFrame;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.CentralDeviceCommandNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.CentralDeviceCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import io.vertx.core.Vertx;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so every caller shares the two keystroke maps below rather than having
 * per-instance state.
 */
public class HMIPApplicationHandler {

	static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPApplicationHandler.class);

	// Map device channel key and last received keystroke
	private static final Map<String, Byte> deviceKeystrokeMap = new HashMap<>();
	// Map device channel key and last received stop keystroke
	private static final Map<String, Byte> deviceStopEventMap = new HashMap<>();

	/**
	 * 0x3FFF means unknown, 0x3FFE means overflow.
	 */
	private static void handleConcentrationStatus(long integralTimestamp,
			NotificationSettings notificationSettings,
			DeviceChannelsValuesNotificationDTO nonAtomicNotification, HashMap<String, Object> changesStatusValues,
			byte channelNumber, IChannel dbChannel, int inputBase, int concentration, String parameterName2,
			String parameterName) {
		// The status goes under parameterName and the value under parameterName2, the reverse of
		// handlePressureStatus; for both sentinels the value parameter is passed null instead of
		// bytes.
		if (concentration == 0x3FFF) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, StateParameterStatus.UNKNOWN.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, null, channelNumber, nonAtomicNotification, notificationSettings);
		} else if (concentration == 0x3FFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, StateParameterStatus.OVERFLOW.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, null, channelNumber, nonAtomicNotification, notificationSettings);
		} else {
			// Compound assignment casts the scaled double back to int, so 123 with inputBase 2
			// becomes 12300, and 123 with inputBase -1 gives 12.3, truncated to 12.
			concentration *= Math.pow(10, inputBase);
			byte[] temp = ByteArrayUtils.getBytes(concentration, 4); // Must be 4 bytes wide.
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, StateParameterStatus.NORMAL.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, temp, channelNumber, nonAtomicNotification, notificationSettings);
		}
	}

	/**
	 * 0x3FFF means unknown, 0x3FFE means overflow.
	 */
	private static void handlePressureStatus(long integralTimestamp,
			NotificationSettings notificationSettings,
			DeviceChannelsValuesNotificationDTO nonAtomicNotification, HashMap<String, Object> changesStatusValues,
			byte channelNumber, IChannel dbChannel, int inputBase, int pressure, String parameterName,
			String parameterName2, boolean bar) {
		// Here parameterName2 receives the status and parameterName the value, so callers must
		// pass the names in this order.
		if (pressure == 0x3FFF) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, StateParameterStatus.UNKNOWN.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, null, channelNumber, nonAtomicNotification, notificationSettings);
		} else if (pressure == 0x3FFE) {
			HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName2, StateParameterStatus.OVERFLOW.name(), channelNumber, nonAtomicNotification,
					notificationSettings);
			HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
					parameterName, null, channelNumber, nonAtomicNotification, notificationSettings);
		} else {
			// Same scaling and int truncation as for concentration, e.g. 1013 with inputBase 1
			// becomes 10130.
			pressure *= Math.pow(10, inputBase);
			// Without bar the scaled integer is taken as tenths and reported directly as a double,
			// e.g. 10132 becomes 1013.2, bypassing byte conversion.
			if (!bar) {
				double calculatedPressure = pressure * 0.1;
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						parameterName2, StateParameterStatus.NORMAL.name(), channelNumber, nonAtomicNotification,
						notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						parameterName, calculatedPressure, channelNumber, nonAtomicNotification, notificationSettings);
			} else {
				// With bar the scaled value is handed as bytes to tryConvertParameter instead of
				// being computed here.
				byte[] temp = ByteArrayUtils.getBytes(pressure, 4); // Must be 4 bytes wide.
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						parameterName2, StateParameterStatus.NORMAL.name(), channelNumber, nonAtomicNotification,
						notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
						parameterName, temp, channelNumber, nonAtomicNotification, notificationSettings);
			}
		}
	}
	
	/**
	 * Signed measured value of 21bit with exponent.
	 * 
	 * @param statusData
	 *            The raw status data holding value and exponent.
	 * 
	 */
	public static void handleSigned21BitWithExponent(long integralTimestamp,
			NotificationSettings notificationSettings,
			DeviceChannelsValuesNotificationDTO nonAtomicNotification,
			HashMap<String, Object> changesStatusValues,
			byte channelNumber, IChannel dbChannel, byte[] statusData) {
		try {
			// readInt combines the bytes of statusData into one int; a length it rejects raises
			// InvalidParameterLengthException, caught below, and then this method reports nothing.
			int flowRate = ByteArrayUtils.readInt(statusData, 0, statusData.length);
			flowRate = flowRate & 0x1FFFFF; // Bit 0-20 are the value.
			// The sentinels are compared after masking, so the exponent bits never decide which
			// case is chosen.
			if (flowRate == 0x100000) { // Unknown.
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.UNKNOWN.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (flowRate == 0x100001) { // Overflow
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.OVERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				// Overflow and underflow report fixed numeric values rather than null, unlike the
				// unknown and error cases.
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", 10485750000d, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (flowRate == 0x100002) { // Underflow
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.UNDERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", -10485720000d, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (flowRate == 0x100003) { // Error
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.ERROR.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE_STATUS", StateParameterStatus.NORMAL.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				// The exponent comes from the top three bits of the first byte, which lines up
				// with bits 21-23 when that byte is the most significant one of a three-byte
				// value.
				int exponent = (statusData[0] >> 5) & 0b111; // Bit 21-23 are the exponent.
				// The masked 21-bit field and the exponent are passed to ConverterUtils, which
				// yields the signed double that is reported.
				double calculatedSignedDouble = ConverterUtils.convertSigned21BitValueWithExponent(exponent, flowRate);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"MEASURED_VALUE", calculatedSignedDouble, channelNumber, nonAtomicNotification,
						notificationSettings);
			}
		} catch (InvalidParameterLengthException ex) {
			// Only logged at trace level, so a malformed frame leaves no trace in the notification
			// or the change map.
			logger.trace("Invalid 21 bit signed with exponent status data length", ex);
		}
	}

	/**
	 * Sends one 16-bit reading to both the soil moisture and the distance parameter names, plus
	 * HEIGHT; every sentinel branch gives both families the same status and null values, including
	 * HEIGHT.
	 */
	private static void handleUnsigned16BitInteger(long integralTimestamp,
			NotificationSettings notificationSettings,
			DeviceChannelsValuesNotificationDTO nonAtomicNotification,
			HashMap<String, Object> changesStatusValues,
			byte channelNumber, IChannel dbChannel, byte[] statusData) {
		try {
			// Any bits above the low 16 are dropped by the mask, so only that field is tested
			// against the sentinels.
			int value = ByteArrayUtils.readInt(statusData, 0, statusData.length);
			value = value & 0xFFFF; // Bit 0-15 are the value.

			// 0xFFFF, 0xFFFE and 0xFFFD are reserved for unknown, overflow and underflow; every
			// other value counts as a normal reading.
			if (value == 0xFFFF) { // Unknown.
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE_STATUS", StateParameterStatus.UNKNOWN.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE_STATUS", StateParameterStatus.UNKNOWN.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"HEIGHT", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (value == 0xFFFE) { // Overflow
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE_STATUS", StateParameterStatus.OVERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE_STATUS", StateParameterStatus.OVERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"HEIGHT", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else if (value == 0xFFFD) { // Underflow
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE_STATUS", StateParameterStatus.UNDERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE_STATUS", StateParameterStatus.UNDERFLOW.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE", null, channelNumber, nonAtomicNotification, notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"HEIGHT", null, channelNumber, nonAtomicNotification, notificationSettings);
			} else {
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE_STATUS", StateParameterStatus.NORMAL.name(), channelNumber,
						nonAtomicNotification, notificationSettings);
				// The unmasked statusData bytes, not the masked int, go to the converter for both
				// SOIL_MOISTURE_RAW_VALUE and DISTANCE.
				HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
						"SOIL_MOISTURE_RAW_VALUE", statusData, channelNumber, nonAtomicNotification,
						notificationSettings);
						
				HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE_STATUS", StateParameterStatus.NORMAL.name(), channelNumber, nonAtomicNotification,
						notificationSettings);
				HMIPApplicationFrameHandlingUtil.tryConvertParameter(integralTimestamp, changesStatusValues, dbChannel,
						"DISTANCE", statusData, channelNumber, nonAtomicNotification,
						notificationSettings);
				
				// HEIGHT is derived only when the channel defines both DISTANCE and HEIGHT state
				// parameters and holds values for REFERENCE_HEIGHT and DISTANCE.
				if (dbChannel.getStateParameter("DISTANCE") != null && dbChannel.getStateParameter("HEIGHT") != null) {
					if (dbChannel.getParameterValue("REFERENCE_HEIGHT") != null && dbChannel.getParameterValue("DISTANCE") != null) {
						
						// DISTANCE is read back from the channel after the conversion call above,
						// and both stored values must be Number instances for the casts; e.g.
						// REFERENCE_HEIGHT 200 and DISTANCE 45 give HEIGHT 155.
						double newHeight = 
							((Number) dbChannel.getParameterValue("REFERENCE_HEIGHT").getValue()).doubleValue() 
							- ((Number)dbChannel.getParameterValue("DISTANCE").getValue()).doubleValue() ;
						
						HMIPApplicationFrameHandlingUtil.tryNotifyParameter(integralTimestamp, changesStatusValues, dbChannel,
								"HEIGHT", newHeight, channelNumber, nonAtomicNotification, notificationSettings);
					}
				}
			}
		} catch (InvalidParameterLengthException ex) {
			logger.trace("Invalid unsigned 16bit integer status data length", ex);
		}
	}

	/**
	 * Linear scan that returns true at the first status entry whose type equals typeToFind; an
	 * empty status list yields false.
	 */
	private static boolean containsStatusType(StatusFrame statusFrame, StatusDataType typeToFind) {
		for (StatusData statusData : statusFrame.getStatusData()) {
			if (statusData.getType().equals(typeToFind))
				return (true);
		}

		return (false);
	}

	/**
	 * Handles a central device command frame and publishes it on the event bus.
	 * 
	 * @param accessPoint
	 *            access point the frame was received from
	 * @param device
	 *            device that sent the frame
	 * @param primitiveFrame
	 *            primitive frame
	 * @param duplicate
	 *            true if the frame is a duplicate
	 */
	private static void handleCentralDeviceCommand(Vertx vertx, IAccessPoint accessPoint, IDevice device,
			IHomeMaticIPFrame primitiveFrame, boolean duplicate) {

		// Keys under which the command's device parameters are stored in the notification.
		final String EVENT_COUNTER = "EVENT_COUNTER"; //$NON-NLS-1$
		final String DECISION_VALUE = "DECISION_VALUE"; //$NON-NLS-1$
		final String LEVEL = "LEVEL"; //$NON-NLS-1$
		// Set only for long presses, so it stays null for short presses and unknown frames, and
		// the long press block below then does nothing.
		Byte currentKeyStroke = null;
		CentralDeviceCommandNotificationDTO centralLinkMessage = new CentralDeviceCommandNotificationDTO();
		centralLinkMessage.setAccessPointId(accessPoint.getID());
		centralLinkMessage.setDeviceId(device.getID());
		// Masking turns the signed byte into an unsigned number, so a sequence number byte of -1
		// is sent as 255.
		centralLinkMessage
				.setApplicationSequenceNumber(((ApplicationHeader) primitiveFrame.getHeader()).getApplicationSequencenumber() & 0xff);
		centralLinkMessage
				.setApplicationResponseRequested(((ApplicationHeader) primitiveFrame.getHeader()).isApplicationResponseRequested());

		// Each case casts to the frame class matching the frame type; the default case sets no
		// channel index and marks the command UNKNOWN.
		switch (primitiveFrame.getFrameType()) {

		case HMIP_APP_DIRECT_EXECUTION_COMMAND:

			DirectExecutionCommandFrame directExecutionCommandFrame = (DirectExecutionCommandFrame) primitiveFrame;
			centralLinkMessage.setChannelIndex(directExecutionCommandFrame.getChannelNumber());
			centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.DIRECT_EXECUTION_COMMAND);
			break;

		case HMIP_APP_UNCONDITIONAL_SWITCH_COMMAND:
			UnconditionalSwitchCommandFrame unconditionalSwitchCommandFrame = (UnconditionalSwitchCommandFrame) primitiveFrame;
			centralLinkMessage.setChannelIndex(unconditionalSwitchCommandFrame.getChannelNumber());

			if (unconditionalSwitchCommandFrame.isLongPress()) {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS);
				// Only long presses remember the counter for the keystroke tracking below.
				currentKeyStroke = unconditionalSwitchCommandFrame.getKeystrokeCounter();
			} else {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.UNCONDITIONAL_SWITCH_COMMAND_SHORT_PRESS);
			}

			// The event counter is sent for short and long presses alike, as an unsigned value
			// from 0 to 255.
			centralLinkMessage.putDeviceParameter(EVENT_COUNTER, unconditionalSwitchCommandFrame.getKeystrokeCounter() & 0xff);
			break;

		case HMIP_APP_CONDITIONAL_SWITCH_COMMAND:
			ConditionalSwitchCommandFrame conditionalSwitchCommandFrame = (ConditionalSwitchCommandFrame) primitiveFrame;
			centralLinkMessage.setChannelIndex(conditionalSwitchCommandFrame.getChannelNumber());

			if (conditionalSwitchCommandFrame.isLongPress()) {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.CONDITIONAL_SWITCH_COMMAND_LONG_PRESS);
				currentKeyStroke = conditionalSwitchCommandFrame.getKeystrokeCounter();
			} else {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.CONDITIONAL_SWITCH_COMMAND_SHORT_PRESS);
			}

			centralLinkMessage.putDeviceParameter(EVENT_COUNTER, conditionalSwitchCommandFrame.getKeystrokeCounter() & 0xff);
			// The decision value is sent unsigned as well, e.g. byte -56 becomes 200.
			centralLinkMessage.putDeviceParameter(DECISION_VALUE, conditionalSwitchCommandFrame.getDecisionValue() & 0xff);
			break;

		case HMIP_APP_LEVEL_COMMAND:
			LevelCommandFrame levelCommandFrame = (LevelCommandFrame) primitiveFrame;
			centralLinkMessage.setChannelIndex(levelCommandFrame.getChannelNumber());

			if (levelCommandFrame.isLongPress()) {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.LEVEL_COMMAND_LONG_PRESS);
				currentKeyStroke = levelCommandFrame.getKeystrokeCounter();
			} else {
				centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.LEVEL_COMMAND_SHORT_PRESS);
			}

			centralLinkMessage.putDeviceParameter(EVENT_COUNTER, levelCommandFrame.getKeystrokeCounter() & 0xff);
			// The level is sent unsigned, so bytes above 127 are not reported as negative.
			centralLinkMessage.putDeviceParameter(LEVEL, levelCommandFrame.getLevel() & 0xff);
			break;

		default:
			centralLinkMessage.setCentralDeviceCommandType(CentralDeviceCommandType.UNKNOWN);
			break;
		}

		// The guard skips building the toString text when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("AP {}: Central device command received: {}", accessPoint.getID(), centralLinkMessage.toString());
		}

		// The duplicate flag only selects the event bus address; duplicates still pass through the
		// long press handling below.
		if (duplicate) {
			vertx.eventBus().publish("central.device.command.subsystems.duplicate",
					centralLinkMessage.toJson());
		} else {
			vertx.eventBus().publish("central.device.command.subsystems",
					centralLinkMessage.toJson());
		}

		/*
		 * Handle long press commands
		 */
		if (centralLinkMessage.getCentralDeviceCommandType() == CentralDeviceCommandType.CONDITIONAL_SWITCH_COMMAND_LONG_PRESS
				|| centralLinkMessage.getCentralDeviceCommandType() == CentralDeviceCommandType.LEVEL_COMMAND_LONG_PRESS
				|| centralLinkMessage.getCentralDeviceCommandType() == CentralDeviceCommandType.UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS) {

			// The key is the device ID with the channel index appended as text, e.g. device "ABC"
			// and channel 3 give "ABC3".
			String deviceChannelKey = centralLinkMessage.getDeviceId() + centralLinkMessage.getChannelIndex();
			// Null when no keystroke has been recorded for this device and channel.
			Byte lastKeyStroke = deviceKeystrokeMap.get(deviceChannelKey);

			// A counter that differs from the last recorded one, or a first one, starts a long
			// press; a repeated counter either ends the press or keeps it alive.
			if (currentKeyStroke != null) {
				if (lastKeyStroke != null) {
					// Same keystroke as before: the long press continues or ends
					if (lastKeyStroke == currentKeyStroke) {
						// End of longpress, application response is requested
						if (((ApplicationHeader) primitiveFrame.getHeader()).isApplicationResponseRequested()) {
							// A repeated counter with an application response requested marks the
							// end of the long press.
							sendLongPressStopEvent(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
						} else { // Check here if last stroke was a stop event
							// Without a response request, the last stop counter decides whether
							// this frame still belongs to a running press.
							Byte lastStopKeyStroke = deviceStopEventMap.get(deviceChannelKey);
							// Restart timer, if currentKeyStroke is different to
							// last stop keystroke or has no stop event sent according to the keystroke
							if (lastStopKeyStroke == null || lastStopKeyStroke != currentKeyStroke) {
								// The timeout timer is restarted only if no stop event has been
								// recorded for this same counter, so repeats after a stop start no
								// new timer.
								restartLongpressTimeoutTimer(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
							}
						}
					} // new keystroke
					else {
						// A changed counter means a new press on this channel.
						sendLongPressStartEvent(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
					}
				} // new keystroke
				else {
					// The first long press seen for this device and channel always starts a press.
					sendLongPressStartEvent(vertx, deviceChannelKey, currentKeyStroke, centralLinkMessage);
				}
			}
		}
	}

}
