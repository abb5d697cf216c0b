/*
 * Runs a request in-process: the processor serializes it to bytes, the LocalServer parses,
 * executes and serializes the result, and the same processor parses those bytes into the response.
 * The round trip thus exercises the full wire format without any network.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.transport.local;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcIOException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.StreamTransport;
import de.eq3.cbcs.legacy.communication.rpc.util.IOHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * No remote connection but simple parsing of the data.
 * 
 * 
 */
public final class LocalTransport extends StreamTransport {

  /**
   * Decodes with its own format and encoding, independent of those passed to sendRequest.
   */
  private final LocalServer localServer;


  public LocalTransport(LocalServer localServer) {
    this.localServer = localServer;
  }


  @Override
  public RpcResponse sendRequest(IRequestResponseProcessor processor, RpcRequest request, String encoding)
      throws RpcException {

    try {
      final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

      processor.serializeRequest(request, outputStream, encoding);

      // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns the
      // written bytes.
      IOHelper.safeClose(outputStream);

      final byte[] requestBytes = outputStream.toByteArray();

      // Handle request and create serialization of result
      final byte[] handled = this.localServer.handleRequest(requestBytes);

      // Wait and read responses:
      final ByteArrayInputStream inputStream = new ByteArrayInputStream(handled);

      return processor.parseResponse(request, inputStream, encoding);
    } catch (final IOException e) {
      // An IOException from serialization, the local server or parsing is rethrown as
      // RpcIOException.
      throw new RpcIOException(e);
    }
  }

}
