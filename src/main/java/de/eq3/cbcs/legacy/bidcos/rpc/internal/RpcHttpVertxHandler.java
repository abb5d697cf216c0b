/*
 * Serves each HTTP request on a Vert.x server as one RPC call. It waits for the full body, parses
 * it with the configured format into an RpcRequest, runs it through the IRpcHandler, and sends the
 * serialized result with a text/xml content type. Parsing and serialization both use the encoding
 * given at construction. An RpcException or IOException along the way is answered with a
 * serialized fault response of code -321, not with an HTTP error status.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcType;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;
import de.eq3.cbcs.legacy.communication.rpc.util.IOHelper;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.Handler;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.core.http.HttpServerResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RpcHttpVertxHandler implements io.vertx.core.Handler<HttpServerRequest> {

	private final static IEQ3Logger log = EQ3LoggerFactory.getLogger(RpcHttpVertxHandler.class);

	private final IRequestResponseProcessor format;
	private final IRpcHandler handler;
	private final String encoding;

	public RpcHttpVertxHandler(final RpcType rpcType, final IRequestResponseProcessor format, final IRpcHandler handler, final String encoding) {
		this.format = format;
		this.handler = handler;
		this.encoding = encoding;
	}

	@Override
	public void handle(final HttpServerRequest request) {
		// Vert.x calls this body handler once, after the whole request body has been received, so
		// parsing always sees the complete payload.
		request.bodyHandler(new Handler<Buffer>() {
			@Override
			public void handle(final Buffer buffer) {
				try {
					// The header is set before end(), because headers can no longer change once
					// the response has been written.
					final HttpServerResponse response = request.response().putHeader("Content-Type", "text/xml");
					try {
						final ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer.getBytes());
						final RpcRequest rpcRequest = format.parseRequest(handler, inputStream, encoding);
						final RpcResponse result = handler.execute(rpcRequest);
						final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						format.serializeResponse(result, byteArrayOutputStream, encoding);
						IOHelper.safeClose(byteArrayOutputStream);
						final Buffer responseData = Buffer.buffer(byteArrayOutputStream.toByteArray());
						response.end(responseData);
					} catch (RpcException | IOException e) {
						log.error("Can not handle request " + e.getMessage(), e);
						final ByteArrayOutputStream fault = new ByteArrayOutputStream();
						// The fault carries the caught exception, so the client receives its
						// details in the RPC format instead of a bare failure.
						format.serializeResponse(new RpcResponse(null, -321, e), fault, encoding);
						response.end(Buffer.buffer(fault.toByteArray()));
					}
				} catch (IllegalStateException e) {
					log.error("Illegal StateParameterIdentifier: Can not handle request", e);
				}
			}
		});
	}

}
