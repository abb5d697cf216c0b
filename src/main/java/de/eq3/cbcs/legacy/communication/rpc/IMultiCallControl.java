/*
 * Collects deferred calls made through a client and sends them as one batch.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import java.util.List;

public interface IMultiCallControl<T> {

	T client();

	int deferredMethodCount();

	List<Object> multiCall() throws RpcException;
}
