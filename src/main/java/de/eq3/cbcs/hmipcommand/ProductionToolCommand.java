/*
 * Wraps a numeric sub-command and its payload for the production-tool command type, in the same
 * shape as EmcCommand, and stores both values as given. The timeout is 5 seconds, and the command
 * is never allowed during a live update.
 */
package de.eq3.cbcs.hmipcommand;

public class ProductionToolCommand implements ICommand  {
	private final int command;
	private final byte[] commandData;

	public ProductionToolCommand(int command, byte[] commandData) {
		this.command = command;
		this.commandData = commandData;
	}

	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_PRODUCTION_TOOL_COMMAND;
	}

	@Override
	public long getTimeoutInMilliseconds() {
		return 5000L;
	}

	public int getCommand() {
		return command;
	}

	public byte[] getCommandData() {
		return commandData;
	}

	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return false;
	}
}
