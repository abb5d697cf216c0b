/*
 * String-keyed map used to hold an RPC struct value.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import java.util.HashMap;
import java.util.Map;

public class RpcStruct extends HashMap<String, Object> {

	private static final long serialVersionUID = -742557652685676402L;
	public static final RpcStruct EmptyStruct = new RpcStruct();

	public RpcStruct() {
	}

	/**
	 * Copies all entries of m into the new struct.
	 */
	public RpcStruct(final Map<String, Object> m) {
		super(m);
	}

	public RpcStruct(final String key, final Object value) {
		put(key, value);
	}
}
