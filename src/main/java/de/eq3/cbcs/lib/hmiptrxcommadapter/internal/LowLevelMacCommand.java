package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

/**
 * The Enum LowLevelMacCommand represents the different LowLevelMacCommands.
 */
public enum LowLevelMacCommand {

	RESPONSE((byte) 0x01),
	GET_TIME_STAMP((byte) 0x02),
	TX_WITH_RX_MODE_SET((byte) 0x03),
	RX_MODE_DEFAULT((byte) 0x04),
	RX_EVENT((byte) 0x05),
	TX((byte) 0x06),
	GET_HM_SERIAL_NUMBER((byte) 0x07),
	GET_HM_DEFAULT_RADIO_ADDRESS((byte) 0x08),
	SET_DATARATE((byte) 0x09),
	WAIT_FOR_HMIP_LIVE_OTAU_INFO_FRAME((byte) 0x0A);
	
	/** This contains the command byte. */
	private byte command;
	
	/**
	 * Instantiates a new enum LowLevelMacCommand.
	 * 
	 * @param command
	 *            the command byte.
	 */
	private LowLevelMacCommand(final byte command) {
		this.command = command;
	}
	
	/**
	 * The method returns the command byte.
	 * 
	 * @return the command byte
	 */
	public byte getValue() {
		return command;
	}
	
	/**
	 * fromValue method returns the command enum from a command byte.
	 * 
	 * @param b
	 *            the command byte that will be searched for
	 * @return the matching command or null if none matches.
	 */
	public static LowLevelMacCommand fromValue(final byte b) {
		for (final LowLevelMacCommand llmb : LowLevelMacCommand.values()) {
			if (llmb.getValue() == b) {
				return llmb;
			}
		}
		return null;
	}
}
