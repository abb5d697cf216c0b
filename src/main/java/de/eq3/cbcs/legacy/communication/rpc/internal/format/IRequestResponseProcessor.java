/*
 * Converts RPC request and response objects to and from byte streams in one wire format, with the
 * character encoding given per call. A client calls serializeRequest and then parseResponse, which
 * also receives the original request. A server calls parseRequest, which receives the IRpcHandler,
 * and then serializeResponse.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.format;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcSerializationException;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IRequestResponseProcessor {

	void serializeRequest(RpcRequest request, OutputStream outputStream,
			final String encoding) throws RpcException;

	RpcResponse parseResponse(RpcRequest request, InputStream inputStream,
			final String encoding) throws RpcException;

	RpcRequest parseRequest(final IRpcHandler handler,
			final InputStream inputStream, final String encoding) throws IOException,
			RpcSerializationException, RpcException;

	void serializeResponse(RpcResponse response, OutputStream outputStream,
			final String encoding) throws RpcSerializationException, RpcException;

}
