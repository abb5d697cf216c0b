package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Direct Execution Action Types
 */
@SuppressWarnings("javadoc")
public enum DirectExecutionActionType {
	UNLOCK(0x00),
	LOCK(0x01),
	EXECUTION_START(0x02),
	EXECUTION_STOP(0x03),
	SET_CONFIG_PENDING_LINK_PARTNER(0x04),
	SET_WEEK_PROGRAM_TARGET_CHANNEL_LOCK(0x05),
	IDENTIFY(0x06),
	CLEAR_ERROR(0x07),
	THERMOSTATIC_RADIATOR_VALVE(0x80),
	SMOKE_DETECTOR_EVENT(0x81),
	SMOKE_DETECTOR_COMMAND(0x82),
	ALARM_SIREN_COMMAND(0x83),
	FLOOR_HEATING_COMMAND_1(0x84),
	FLOOR_HEATING_COMMAND_2(0x85),
	EXECUTION_START_WITH_TWO_TARGET_LEVEL(0x86),
	SELF_CALIBRATION(0x87),
	HEATING_CIRCUIT_TYPE_I(0x88),
	HEATING_CIRCUIT_TYPE_II(0x89),
	DOMESTIC_HOT_WATER(0x8A),
	DISPLAY_DATA(0x8B),
	ACOUSTICAL_NOTIFICATION(0x8C),
	EXECUTION_START_WITH_ENUMERATION(0x8D),
	EXECUTION_START_WITH_TWO_TARGET_LEVEL_AND_ENUMERATION(0x8E),
	CODE_COMMAND(0x8F),
	EXECUTION_START_UNIVERSAL_LIGTH(0x90),
	EXECUTION_START_DEMAND_CONTROLLED_VENTILATION(0x91),
	DUMMY_DEVICE_SPECIFIC(0x9F);

	private final byte value;

	/**
	 * Instantiates a new direct execution action type.
	 * 
	 * @param value the value
	 */
	private DirectExecutionActionType(final int value) {
		this.value = (byte) value;
	}

	/**
	 * Gets the direct execution action type by byte value.
	 * 
	 * @param value the value
	 * @return the by value
	 */
	public static DirectExecutionActionType getByValue(final int value) throws InvalidEnumValueException {
		for (final DirectExecutionActionType contentType : values()) {
			if (contentType.getValue() == value) {
				return contentType;
			}
		}
		throw new InvalidEnumValueException("Unknown Direct Execution Action Type");
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public byte getValue() {
		return value;
	}
}
