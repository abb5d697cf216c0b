package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Different inclusion keys that are used for encryption
 */
public enum InclusionKeyMode {
	VIA_DEVICE_MASTER_KEY_SERVICE_MODE(0), VIA_DEVICE_MASTER_KEY(1), VIA_DEVICE_LOCAL_KEY(2), VIA_DEFAULT_KEY(4);

	private final byte value;

	/**
	 * @param value the wire value of the mode
	 */
	InclusionKeyMode(int value) {
		this.value = (byte) value;
	}

	/**
	 * Get associated {@link InclusionKeyMode} for a given value
	 * 
	 * @param value
	 * 
	 * @throws InvalidEnumValueException
	 */
	public static InclusionKeyMode getByValue(int value) throws InvalidEnumValueException {
		for (final InclusionKeyMode contentType : values())
			if (contentType.getValue() == value)
				return contentType;

		throw new InvalidEnumValueException("Unknown Inclusion Mode");
	}

	/**
	 * @return The value for this inclusion mode
	 */
	public byte getValue() {
		return this.value;
	}
}
