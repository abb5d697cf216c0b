/*
 * Parameter values of one paramset (MASTER, VALUES, ...), keyed by parameter id.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;

public class Paramset extends RpcStruct {

	private static final long serialVersionUID = 2378146128475026411L;

	public Paramset() {
	}

	public Paramset(final RpcStruct values) {
		super(values);
	}

	public Object getParameterValue(final String parameterId) {
		return get(parameterId);
	}

	public void setParameterValue(final String parameterId, final Object value) {
		put(parameterId, value);
	}
}
