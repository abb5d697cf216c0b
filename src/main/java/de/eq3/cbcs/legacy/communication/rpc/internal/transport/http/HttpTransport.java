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
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * HTTP RPC transport.
 * 
 * 
 */
public final class HttpTransport implements IRpcTransport {

  // -------------------------------------------------------------------------
  // Instance
  // -------------------------------------------------------------------------

  private final String url;

  private HttpClient httpClient;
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

    HttpResponse<byte[]> response = null;
    try {
      final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      processor.serializeRequest(request, outputStream, encoding);

      final HttpRequest httpRequest = HttpRequest.newBuilder()
          .uri(new URI(this.url))
          .header("Content-Type", "text/xml")
          .POST(HttpRequest.BodyPublishers.ofByteArray(outputStream.toByteArray()))
          .build();

      response = httpClient().send(httpRequest, HttpResponse.BodyHandlers.ofByteArray());

      final ByteArrayInputStream inputStream = new ByteArrayInputStream(response.body());

      // Wait and read responses:
      return processor.parseResponse(request, inputStream, encoding);
    } catch (final IOException e) {
      throw new RpcIOException(e);
    } catch (final URISyntaxException e) {
      throw new RpcException(e);
    } catch (final InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new RpcException(e);
    }
  }

  public synchronized HttpClient httpClient() {
    if (this.httpClient == null) {
      final HttpClient.Builder builder = HttpClient.newBuilder()
          .version(HttpClient.Version.HTTP_1_1);
      if (this.connectionTimeout != null || this.socketTimeout != null) {
        builder.connectTimeout(Duration.ofMillis(Math.min(this.connectionTimeout, this.socketTimeout)));
      }

      this.httpClient = builder.build();
    }

    return this.httpClient;
  }

}
