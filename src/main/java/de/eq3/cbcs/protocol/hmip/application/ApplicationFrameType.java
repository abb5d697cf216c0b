package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Application Frame Types
 */
public enum ApplicationFrameType {
	CONFIGURATION(0x01),
	ANSWER(0x02),
	STATUS(0x05),
	DIRECT_EXECUTION_COMMAND(0x06),
	UNCONDITIONAL_SWITCH_COMMAND(0x08),
	CONDITIONAL_SWITCH_COMMAND(0x09),
	LEVEL_COMMAND(0x0A),
	HEATING_CONTROLLER_MODE(0x0E),
	OEM_CONTAINER(0x10),
	SERVICE(0x20),
	STATUS_REQUEST(0x21),
	TRIGGER_ASYNCHRON_STATUS(0x22),
	TIME_INFO(0x23),
	REMOTE_LIVE_UPDATE(0x3E),
	OTAU_COMMAD(0x3F);

	private final byte value;

	/**
	 * Instantiates a new Application frame type.
	 * 
	 * @param value the value
	 */
	private ApplicationFrameType(final int value) {
		this.value = (byte) value;
	}

	/**
	 * Gets the Application Frame Type by int value.
	 * 
	 * @param value the value
	 * @return the by int value
	 */
	public static ApplicationFrameType getByValue(final int value) throws InvalidEnumValueException {
		for (final ApplicationFrameType contentType : values()) {
			if (contentType.getValue() == value) {
				return contentType;
			}
		}
		throw new InvalidEnumValueException(String.format("Unknown Application Frame Type: 0x%X", value));
	}

	/**
	 * Gets the byte value.
	 * 
	 * @return the value
	 */
	public byte getValue() {
		return value;
	}
}
