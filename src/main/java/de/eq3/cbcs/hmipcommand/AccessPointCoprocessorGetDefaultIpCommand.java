/*
 * Parameterless default-IP request with a 10-second timeout, twice the interface default, and
 * never allowed during a live update.
 */
package de.eq3.cbcs.hmipcommand;

public class AccessPointCoprocessorGetDefaultIpCommand  implements ICommand   {
	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_GET_DEFAULT_IP;
	}

	@Override
	public long getTimeoutInMilliseconds() {
		return 10000L;
	}

	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return false;
	}
}
