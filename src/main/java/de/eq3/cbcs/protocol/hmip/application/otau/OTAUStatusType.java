/*
 * Maps the status byte of an OTAU update status frame to a constant, and back again through
 * getValue.
 */
package de.eq3.cbcs.protocol.hmip.application.otau;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Status a device reports in an OTAU update status frame.
 */
public enum OTAUStatusType {
	ACK(0x00),
	/**
	 * Stored as the signed byte -128. getByValue compares it with the int it is given, so a
	 * sign-extended wire byte matches but the unsigned value 128 does not.
	 */
	NAK(0x80),
	NAK_BAD_SIGNATURE(0x81);

	private final byte value;

	OTAUStatusType(int value) {
		this.value = (byte) value;
	}

	public static OTAUStatusType getByValue(int value) throws InvalidEnumValueException {
		for (OTAUStatusType statusType : values()) {
			if (statusType.getValue() == value) {
				return statusType;
			}
		}
		throw new InvalidEnumValueException("Unknown OTAU status type");
	}

	public byte getValue() {
		return value;
	}
}
