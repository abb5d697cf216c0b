package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Enumeration values for allowed Answers in the Application Level
 */
public enum AnswerType {
	ACK(0x00, true), // Acknowledgment
	ACK_DEPRECATED_WITH_STATUS_INFO(0x01, true), // Acknowledgment, status info
													// follows
	NAK(0x80, false), // Negative Acknowledgment
	NAK_BUSY(0x81, false), // NAK, busy, try later
	NAK_OUT_OF_MEMORY(0x82, false), // NAK, out of memory
	NAK_PEER_UNKNOWN(0x84, false), // NAK, remote peer not listed
	NAK_INVALID_CHANNEL(0x85, false), // NAK, invalid channel
	NAK_OPERATION_NOT_ALLOWED(0x86, false); // NAK, operation not allowed

	private final byte value;

	private final boolean acknowledgment;

	/**
	 * Instantiates a new answer type.
	 * 
	 * @param value the value
	 * @param acknowledgment true, if the answer is an acknowledgment
	 */
	private AnswerType(final int value, final boolean acknowledgment) {
		this.value = (byte) value;
		this.acknowledgment = acknowledgment;
	}

	/**
	 * Gets the by value.
	 * 
	 * @param value the value
	 * @return the by value
	 */
	public static AnswerType getByValue(final int value) throws InvalidEnumValueException {
		final byte bitMask = (byte) 0x8F;
		for (final AnswerType contentType : values()) {
			// ignore the flag bits 4 to 6
			if (contentType.getValue() == (value & bitMask)) {
				return contentType;
			}
		}
		throw new InvalidEnumValueException("Unknown Answer Type");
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
	 * Gets the acknowledgment information of the answer type.
	 * 
	 * @return the acknowledgment information
	 */
	public boolean isAcknowledgment() {
		return acknowledgment;
	}
}
