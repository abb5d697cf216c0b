/*
 * Converts a single object to a string in an RPC format and back.
 */
package de.eq3.cbcs.legacy.communication.rpc;

public interface IObjectMarshaller {

	String marshal(final Object object) throws RpcSerializationException,
			RpcException;

	<T> T unmarshal(final String object, final Class<T> type)
			throws RpcSerializationException, RpcException;
}
