/*
 * RpcException subtype for input/output failures. The constructors that take a cause accept only
 * an IOException.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import java.io.IOException;

public class RpcIOException extends RpcException {

	private static final long serialVersionUID = 3433843602763952751L;

	public RpcIOException() {
		super();
	}

	public RpcIOException(final String message) {
		super(message);
	}

	public RpcIOException(final String message, final IOException cause) {
		super(message, cause);
	}

	public RpcIOException(final IOException cause) {
		super(cause);
	}
}
