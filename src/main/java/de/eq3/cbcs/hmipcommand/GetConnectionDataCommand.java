/*
 * Bundles the access point's nonce, MIC, WebSocket key and SGTIN for the connection-data command
 * type. The values are set once and returned as given; the timeout is 5 seconds, and the command
 * may run during live updates.
 */
package de.eq3.cbcs.hmipcommand;

public class GetConnectionDataCommand implements ICommand {
	
	private final byte accessPointMIC[];
	private final byte accessPointNonce[];
	private final byte accessPointWebSocketKey[];
	private final String accessPointSgtin;
	
	/**
	 * The nonce comes before the MIC in this parameter list, although the fields are declared the
	 * other way round, so callers must pass them in this order.
	 */
	public GetConnectionDataCommand(byte[] accessPointNonce, byte[] accessPointMIC, byte[] accessPointWebSocketKey, String accessPointSgtin) {
		super();
		this.accessPointNonce = accessPointNonce;
		this.accessPointMIC = accessPointMIC;
		this.accessPointWebSocketKey = accessPointWebSocketKey;
		this.accessPointSgtin = accessPointSgtin;
	}
	@Override
	public CommandTypes getCommunicationAdapterCommandType() {
		return CommandTypes.HM_GET_CONNECTION_DATA;
	}
	@Override
	public long getTimeoutInMilliseconds() {
		return 5000L;
	}
	
	public byte[] getAccessPointNonce() {
		return accessPointNonce;
	}
	
	public byte[] getAccessPointMIC() {
		return accessPointMIC;
	}
	
	public byte[] getAccessPointWebSocketKey() {
		return accessPointWebSocketKey;
	}
	
	public String getAccessPointSgtin() {
		return accessPointSgtin;
	}
	
	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] deviceAddress) {
		return true;
	}
}
