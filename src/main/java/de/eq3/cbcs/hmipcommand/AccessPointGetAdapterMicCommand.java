/*
 * Parameterless request for the adapter MIC command type, waiting up to 10 seconds and allowed to
 * run while any device is being live updated.
 */
package de.eq3.cbcs.hmipcommand;

public class AccessPointGetAdapterMicCommand implements ICommand 
{

	public AccessPointGetAdapterMicCommand() {
		super();
	}
	
	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_ACCESSPOINT_GET_ADAPTER_MIC;
	}

	@Override
	public long getTimeoutInMilliseconds() {
		return 10000L;
	}
	
	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return true;
	}
}
