/*
 * Routing-information request that can optionally name a device; the no-argument constructor
 * leaves the address null, so getDeviceAddress may return null. The timeout is 5 seconds, and the
 * command is disallowed during live updates.
 */
package de.eq3.cbcs.hmipcommand;

public class GetRoutingInformationCommand implements ICommand {

	private byte[] deviceAddress;

	public GetRoutingInformationCommand() {
	}

	public GetRoutingInformationCommand(byte[] deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HMIP_GET_ROUTING_INFORMATION;
	}

	@Override
	public long getTimeoutInMilliseconds() {
		return 5000L;
	}
	
	public byte[] getDeviceAddress() {
		return deviceAddress;
	}
	
	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return false;
	}
}
