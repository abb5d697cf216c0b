package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Types of Direct Execution Data
 */
public enum DirectExecutionDataType {
	LOGIC(0x00, 1),
	DURATION(0x01, 2),
	TEMPERATURE_SET_POINT(0x02, 1),
	PERIOD(0x03, 7),
	DIFFERENTIAL_TEMPERATURE(0x04, 1),
	UNSIGNED_INTEGER_16BIT(0x05, 2),
	ENUMERATION(0x06, 1),
	ADDRESS(0x07, 3),
	LEVEL(0x08, 1),
	FLAG_REGISTER_24(0x09, 3),
	UNSIGNED_INTEGER_8(0x0A, 1),
	SIGNED_INTEGER_16(0x0B, 2),
	REPETITIONS_AND_INTERVAL(0x0C, 1),
	TEXT_BLOCK(0x0D, 20),
	OUTPUT_LIST_WITH_REPETITIONS(0x0E, 13),
	LEVEL_16BIT(0x0F, 2),
	WP_OPTIONS(0x10, 1),
	TWO_4_BIT_ENUMERATION(0x11, 1),
	FLAG_REGISTER_8(0x12, 1),
	HUE(0x13, 2),
	COLOR_TEMPERATURE(0x14, 1),
	FLAG_REGISTER_48(0x16, 6);

	private final byte value;

	private final int length;

	/**
	 * Instantiates a new direct execution data type.
	 * 
	 * @param value the value
	 * @param length the data length in bytes
	 */
	private DirectExecutionDataType(final int value, final int length) {
		this.value = (byte) value;
		this.length = length;
	}

	/**
	 * Gets the direct execution data type by byte value.
	 * 
	 * @param value the value
	 * @return the by value
	 */
	public static DirectExecutionDataType getByValue(final int value) throws InvalidEnumValueException {
		for (final DirectExecutionDataType contentType : values()) {
			if (contentType.getValue() == value) {
				return contentType;
			}
		}
		throw new InvalidEnumValueException("Unknown Direct Execution Data Type");
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public byte getValue() {
		return value;
	}

	/**
	 * Gets the length.
	 * 
	 * @return the length
	 */
	public int getLength() {
		return length;
	}
}
