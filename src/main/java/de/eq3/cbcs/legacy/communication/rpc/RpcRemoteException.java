/*
 * Reports a fault sent back by the remote side. It holds the remote fault message and numeric
 * fault code, and optionally a structured description, in addition to the local exception message.
 */
package de.eq3.cbcs.legacy.communication.rpc;

public class RpcRemoteException extends RpcException {

	private static final long serialVersionUID = 3876768815972010275L;
	private final RpcStruct failureDescription;
	private final String faultMessage;
	private final int faultCode;

	public RpcRemoteException(final String message, final String faultMessage,
			final int faultCode, final RpcStruct failureDescription) {
		super(message);
		this.faultMessage = faultMessage;
		this.failureDescription = failureDescription;
		this.faultCode = faultCode;
	}

	/**
	 * The failure description stays null here, so getFailureDescription can return null.
	 */
	public RpcRemoteException(final String message, final String faultMessage,
			final int faultCode) {
		super(message);
		this.faultMessage = faultMessage;
		this.failureDescription = null;
		this.faultCode = faultCode;
	}

	public String getFaultMessage() {
		return faultMessage;
	}

	public int getFaultCode() {
		return faultCode;
	}

	public RpcStruct getFailureDescription() {
		return failureDescription;
	}
}
