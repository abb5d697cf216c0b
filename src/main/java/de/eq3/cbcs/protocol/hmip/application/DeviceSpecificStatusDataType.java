package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Device-specific status data types
 */
public enum DeviceSpecificStatusDataType {
	LINKY(0x00);

	private final byte value;

	/**
	 * Instantiates a new device specific status data type.
	 * 
	 * @param value the value
	 */
	private DeviceSpecificStatusDataType(final int value) {
		this.value = (byte) value;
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
	 * Gets the device specific status data type by value.
	 * 
	 * @param value the value
	 * @return the by int value
	 * @throws InvalidEnumValueException the invalid enum value exception
	 */
	public static DeviceSpecificStatusDataType getByValue(final byte value) throws InvalidEnumValueException {
		for (final DeviceSpecificStatusDataType enumVal : values()) {
			if (enumVal.getValue() == value) {
				return enumVal;
			}
		}
		throw new InvalidEnumValueException("Unknown Device Specific Status Data Type");
	}
}
