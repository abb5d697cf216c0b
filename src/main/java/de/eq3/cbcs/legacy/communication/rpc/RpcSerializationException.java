/*
 * RpcException subtype for values that can not be written to or read from the wire format.
 */
package de.eq3.cbcs.legacy.communication.rpc;

public class RpcSerializationException extends RpcException {

	private static final long serialVersionUID = 6020480417791402817L;

	public RpcSerializationException(final String message) {
		super(message);
	}

	public RpcSerializationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RpcSerializationException(final Throwable cause) {
		super(cause);
	}
}
