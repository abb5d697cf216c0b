/*
 * Carries an address, an operation mode byte and a router address for the add-link-partner command
 * type, with a 5-second timeout and no execution during live updates.
 */
package de.eq3.cbcs.hmipcommand;

public class AddLinkPartnerCommand implements ICommand  {

	final byte ipAddress[];
	final byte operationMode;
	final byte routerAddress[];

	public AddLinkPartnerCommand(byte[] ipAddress, byte operationMode) {
		this.ipAddress = ipAddress;
		this.operationMode = operationMode;
		// Without a router address the command holds a new three-byte array of zeros, so
		// getRouterAddress never returns null for objects built by this constructor.
		this.routerAddress =  new byte[3];
	}

	public AddLinkPartnerCommand(byte[] ipAddress, byte operationMode, byte[] routerAddress) {
		this.ipAddress = ipAddress;
		this.operationMode = operationMode;
		this.routerAddress = routerAddress;
	}
	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_ADD_LINK_PARTNER;
	}

	@Override
	public long getTimeoutInMilliseconds() {
		return 5000L;
	}
	
	public byte[] getIpAddress() {
		return ipAddress;
	}

	public byte getOperationMode() {
		return operationMode;
	}

	public byte[] getRouterAddress() {
		return routerAddress;
	}
	
	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return false;
	}
}
