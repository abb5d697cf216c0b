/*
 * Parameterless command selecting the cancel-OTAU-interval command type, with a 5-second timeout
 * and blocked during any device's live update.
 */
package de.eq3.cbcs.hmipcommand;

public class CancelOtauIntervalCommand implements ICommand
{
	public CancelOtauIntervalCommand() {
		super();
	}
	
	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_CANCEL_OTAU_INTERVAL;
	}

	@Override
	public long getTimeoutInMilliseconds() {
		return 5000L;
	}

	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return false;
	}
}
