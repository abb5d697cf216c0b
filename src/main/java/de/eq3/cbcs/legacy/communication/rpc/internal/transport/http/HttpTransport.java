package de.eq3.cbcs.legacy.communication.rpc.internal.transport.http;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcIOException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.IRpcTransport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * HTTP RPC transport. HttpURLConnection keeps a connection for the next request only where the server's
 * answer allows it: not after an HTTP/1.0 answer without keep-alive, after which the server closes it.
 * 
 */
public final class HttpTransport implements IRpcTransport {

  // -------------------------------------------------------------------------
  // Instance
  // -------------------------------------------------------------------------

  private final String url;

  // Both unset unless given to the constructor; the smaller one is used as connect timeout
  private Integer socketTimeout;
  private Integer connectionTimeout;


  /**
   * @param url
   *          the server URL, no timeouts are set
   */
  public HttpTransport(String url) {
    this.url = url;
  }

  /**
   * @param url
   *          the server URL
   * @param socketTimeout
   *          socket timeout in ms
   * @param connectionTimeout
   *          connection timeout in ms
   */
  public HttpTransport(String url, int socketTimeout, int connectionTimeout) {
    this.url = url;
    this.socketTimeout = socketTimeout;
    this.connectionTimeout = connectionTimeout;
  }

  /**
   * Publish the serialized request to the HTTP server and receive the response.
   * 
   */
  @Override
  public RpcResponse sendRequest(IRequestResponseProcessor processor, RpcRequest request, String encoding)
      throws RpcIOException {

    try {
      final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      processor.serializeRequest(request, outputStream, encoding);

      final HttpURLConnection connection = (HttpURLConnection) new URI(this.url).toURL().openConnection();
      if (this.connectionTimeout != null || this.socketTimeout != null) {
        connection.setConnectTimeout(Math.min(this.connectionTimeout, this.socketTimeout));
        connection.setReadTimeout(this.socketTimeout);
      }
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "text/xml");
      try (OutputStream body = connection.getOutputStream()) {
        outputStream.writeTo(body);
      }

      final ByteArrayInputStream inputStream;
      try (InputStream response = connection.getInputStream()) {
        inputStream = new ByteArrayInputStream(response.readAllBytes());
      }

      // Wait and read responses:
      return processor.parseResponse(request, inputStream, encoding);
    } catch (final IOException e) {
      throw new RpcIOException(e);
    } catch (final URISyntaxException e) {
      throw new RpcException(e);
    }
  }

}
