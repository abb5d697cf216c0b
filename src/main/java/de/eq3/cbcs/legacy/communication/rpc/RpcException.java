/*
 * Base of all RPC failures. It is unchecked, so API methods may throw it without declaring it.
 */
package de.eq3.cbcs.legacy.communication.rpc;

public class RpcException extends RuntimeException {

	private static final long serialVersionUID = -4325178906383245711L;

	public RpcException() {
		super();
	}

	public RpcException(final String message) {
		super(message);
	}

	public RpcException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public RpcException(final Throwable cause) {
		super(cause);
	}
}
