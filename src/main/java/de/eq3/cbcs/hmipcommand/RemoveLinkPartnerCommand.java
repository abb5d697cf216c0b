/*
 * Carries only an address for the remove-link-partner command type, like AddLinkPartnerCommand but
 * without a mode or router address. The timeout is 5 seconds, and the command is not allowed
 * during live updates.
 */
package de.eq3.cbcs.hmipcommand;

public class RemoveLinkPartnerCommand implements ICommand  {

	final byte ipAddress[];

	public RemoveLinkPartnerCommand(byte[] ipAddress) {
		this.ipAddress = ipAddress;
	}

	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_REMOVE_LINK_PARTNER;
	}

	@Override
	public long getTimeoutInMilliseconds() {
		return 5000L;
	}
	
	public byte[] getIpAddress() {
		return ipAddress;
	}
	
	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return false;
	}

}
