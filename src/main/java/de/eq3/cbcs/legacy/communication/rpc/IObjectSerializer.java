/*
 * Writes objects, one per call, to an underlying output in an RPC format.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import java.io.IOException;

public interface IObjectSerializer {

	void serialize(final Object object) throws IOException,
			RpcSerializationException, RpcException;
}
