package de.eq3.cbcs.protocol.hmip.application;

/**
 * One device specific data block of a direct execution command: the data type and its command bytes.
 */
public class DirectExecutionData {
	private final DirectExecutionDataType type;
	private final byte[] commandData;

	public DirectExecutionData(DirectExecutionDataType type, byte[] commandData) {
		this.type = type;
		this.commandData = commandData;
	}

	public DirectExecutionDataType getType() {
		return type;
	}

	public byte[] getCommandData() {
		return commandData;
	}
}
