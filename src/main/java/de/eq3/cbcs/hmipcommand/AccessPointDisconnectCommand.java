/*
 * Parameterless access point disconnect command with a 5-second timeout, allowed during the live
 * update of any device.
 */
package de.eq3.cbcs.hmipcommand;

public class AccessPointDisconnectCommand implements ICommand {

	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_ACCESSPOINT_DISCONNECT;
	}

	@Override
	public long getTimeoutInMilliseconds() {
		return 5000L;
	}
	
	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return true;
	}

}
