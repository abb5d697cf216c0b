/*
 * Wraps a numeric sub-command and its payload bytes under the single EMC command type, so the
 * sub-command number, not the type, tells operations apart. The timeout is 5 seconds, and the
 * command is never allowed during live updates.
 */
package de.eq3.cbcs.hmipcommand;

public class EmcCommand implements ICommand  {

	private final int command;
	private final byte[] commandData;

	public EmcCommand(int command, byte[] commandData) {
		this.command = command;
		this.commandData = commandData;
	}

	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_EMC_COMMAND;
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
