package de.eq3.cbcs.legacy.communication.rpc.internal.transport.local;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.IRpcHandler;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;
import de.eq3.cbcs.legacy.communication.rpc.util.IOHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Basis for local communication.
 * 
 * 
 */
public final class LocalServer {

  private final IRequestResponseProcessor format;
  private final IRpcHandler handler;
  private final String encoding;


  public LocalServer(IRequestResponseProcessor format, IRpcHandler handler, String encoding) {
    this.format = format;
    this.handler = handler;
    this.encoding = encoding;
  }


  /**
   * Handle and parse the given request.
   * 
   * @param rpcRequest
   *          the request to handle
   * @return the serialization of the response to return to the client
   * @throws IOException
   *           if any. This error is only meant for internal errors that are not given to the caller
   *           in anyway. The exception is used, beause we handle IO and the caller is a stream
   *           style transport.
   * @throws RpcException
   *           if any
   */
  public byte[] handleRequest(byte[] rpcRequest) throws IOException, RpcException {
    final ByteArrayInputStream inputStream = new ByteArrayInputStream(rpcRequest);

    final RpcRequest parsed = this.format.parseRequest(this.handler, inputStream, this.encoding);

    RpcResponse result = this.handler.execute(parsed);

    final ByteArrayOutputStream resultStream = new ByteArrayOutputStream();

    this.format.serializeResponse(result, resultStream, this.encoding);

    IOHelper.safeClose(resultStream);

    return resultStream.toByteArray();
  }

  public IRequestResponseProcessor getFormat() {
    return this.format;
  }


  public IRpcHandler getHandler() {
    return this.handler;
  }


}
