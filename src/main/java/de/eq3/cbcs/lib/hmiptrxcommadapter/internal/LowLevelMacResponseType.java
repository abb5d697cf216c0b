package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

/**
 * This Enumeration contains the LowLevelMacResponseTypes and their codes.
 */
public enum LowLevelMacResponseType {
	
	ERROR((byte) 0x00),
	ACK((byte) 0x01),
	BUSY((byte) 0x02),
	INVALID_INPUT((byte) 0x03),
	CCA_FAILED((byte) 0x04),
	ABORT((byte) 0x05),
	WRONG_FREQUENCY_OR_BITRATE((byte) 0x06),
	TRX_BUSY((byte) 0x07),
	DUTY_CYCLE_FULL((byte) 0x08);
	
	/** This contains the responsetype byte. */
	private byte responseType;
	
	/**
	 * Instantiates a new enum response type.
	 * 
	 * @param responseType
	 *            the responseType byte.
	 */
	private LowLevelMacResponseType(final byte responseType) {
		this.responseType = responseType;
	}
	
	/**
	 * The method returns the responseType byte.
	 * 
	 * @return the responseType byte
	 */
	public byte getValue() {
		return responseType;
	}
	
	/**
	 * fromValue method returns the responseType enum from a responseType byte.
	 * 
	 * @param b
	 *            the responseType byte that will be searched for
	 * @return the matching response type or null if none matches.
	 */
	public static LowLevelMacResponseType fromValue(final byte b) {
		for (final LowLevelMacResponseType llmr : LowLevelMacResponseType.values()) {
			if (llmr.getValue() == b) {
				return llmr;
			}
		}
		return null;
	}
	
}
