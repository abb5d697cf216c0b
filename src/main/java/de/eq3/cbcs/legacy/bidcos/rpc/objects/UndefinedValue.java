/*
 * A value together with the flag whether the device has reported it yet (undefined values carry
 * the default) and the time of the report in ms. Returned by getValue and getParamset in mode 1.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import de.eq3.cbcs.legacy.communication.rpc.RpcMember;

public class UndefinedValue {

	@RpcMember("UNDEFINED")
	private boolean undefined;
	@RpcMember("VALUE")
	private Object value;
	@RpcMember("TIMESTAMP")
	private long time;

	public UndefinedValue() {
	}

	public void setUndefined(final boolean undefined) {
		this.undefined = undefined;
	}

	public void setValue(final Object value) {
		this.value = value;
	}

	public void setTime(final long time) {
		this.time = time;
	}
}
