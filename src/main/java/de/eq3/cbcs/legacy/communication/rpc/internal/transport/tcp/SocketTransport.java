/*
 * Sends requests over one lazily opened TCP socket that is kept open and reused across calls. Each
 * call writes the serialized request, flushes, and parses the response from the same socket's
 * input stream; any IOException closes and discards the socket so the next call reconnects.
 */
package de.eq3.cbcs.legacy.communication.rpc.internal.transport.tcp;

import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcIOException;
import de.eq3.cbcs.legacy.communication.rpc.internal.format.IRequestResponseProcessor;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcResponse;
import de.eq3.cbcs.legacy.communication.rpc.internal.transport.IRpcTransport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket based connection to the server.
 * 
 * 
 */
public final class SocketTransport implements IRpcTransport {

  /**
   * Null until first connected and again after any I/O failure.
   */
  private Socket socket;
  private final String host;
  private final int port;


  /**
   * Initializes a new non connected socket transport.
   * 
   * @param host
   *          the host
   * @param port
   *          the port
   */
  public SocketTransport(String host, int port) {
    this.host = host;
    this.port = port;
  }


  @Override
  public RpcResponse sendRequest(IRequestResponseProcessor processor, RpcRequest request, String encoding)
      throws RpcException {
    try {
      connectIfNecessary();

      final OutputStream outputStream = this.socket.getOutputStream();

      processor.serializeRequest(request, outputStream, encoding);

      // Flush before reading; the stream is not closed, since closing it would close the socket.
      outputStream.flush();

      final InputStream inputStream = this.socket.getInputStream();

      // Wait and read responses:
      return processor.parseResponse(request, inputStream, encoding);
    } catch (final IOException e) {
      // The socket is still null if connecting failed; then nothing is closed.
      if (this.socket != null) {
        try {
          this.socket.close();
        } catch (final IOException ignored) {
          // nothing more to do
        }
        this.socket = null;
      }
      throw new RpcIOException(e);
    }
  }


  protected void connectIfNecessary() throws IOException {
    if (this.socket == null) {
      final Socket s = new Socket();
      // Connects with no timeout, so this blocks until the connection succeeds or fails.
      s.connect(new InetSocketAddress(this.host, this.port));

      this.socket = s;
    }
  }

}
