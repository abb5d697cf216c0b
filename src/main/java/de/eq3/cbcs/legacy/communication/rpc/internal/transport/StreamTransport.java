package de.eq3.cbcs.legacy.communication.rpc.internal.transport;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;
import de.eq3.cbcs.legacy.communication.rpc.util.IOHelper;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Basis for stream style communication.
 * 
 * <p>
 * Note that the transport itself is stateless. All state is handled by the provided streams.
 * </p>
 * 
 * 
 */
public abstract class StreamTransport implements IRpcTransport {

  /**
   * Write the request into the outputStream and read the response from the inputStream.
   * 
   * @param processor
   *          the used {@link IRequestResponseProcessor} to serialize and parse the request and
   *          response.
   * @param request
   *          the request to send in its serializable form
   * @param inputStream
   *          the input stream to read the response from
   * @param outputStream
   *          the output stream to write the request to
   * @param encoding
   *          the context encoding
   * @return the parsed response of the request through the processor's parser
   * @throws RpcException
   *           in failure
   */
  public RpcResponse sendRequest(IRequestResponseProcessor processor, RpcRequest request, InputStream inputStream, OutputStream outputStream, String encoding)
      throws RpcException {

    processor.serializeRequest(request, outputStream, encoding);

    IOHelper.safeClose(outputStream);

    RpcResponse parsed = processor.parseResponse(request, inputStream, encoding);

    IOHelper.safeClose(inputStream);

    return parsed;
  }

}
