/*
 * Drives the RPC layer over real HTTP: a Vert.x server exposes a Service through the XML-RPC
 * handler, and proxies built from annotated interfaces call it by wire method name. One test
 * answers from a raw socket instead, to see how the client treats connections. The multicall test
 * runs deferred calls against a local object without HTTP.
 */
package de.eq3.cbcs.legacy.communication.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.eq3.cbcs.legacy.bidcos.rpc.VertxRpcFactory;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;

import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RpcCallTest {

	/**
	 * Two Java methods share the wire name logLevel and differ in their parameters, so a call
	 * without an argument reads the level and a call with an int sets it.
	 */
	public interface Api {
		@RpcMethod("logLevel")
		int getLogLevel();

		@RpcMethod("logLevel")
		void setLogLevel(int level);

		@RpcMethod("listDevices")
		DeviceDescription[] listDevices(String interfaceId);

		@RpcMethod("getValue")
		Object getValue(String address, String key, Integer mode);
	}

	/**
	 * Names a method the service does not provide, to provoke a fault reply.
	 */
	public interface UnknownApi {
		@RpcMethod("noSuchMethod")
		void call();
	}

	/**
	 * Level starts at 2, and calls records each getValue as address.key.mode in call order.
	 */
	public static class Service implements Api {
		int level = 2;
		final List<String> calls = new ArrayList<>();

		public int getLogLevel() {
			return level;
		}

		public void setLogLevel(final int level) {
			this.level = level;
		}

		public DeviceDescription[] listDevices(final String interfaceId) {
			final DeviceDescription device = new DeviceDescription();
			device.setAddress(interfaceId + "-1");
			return new DeviceDescription[] { device };
		}

		public Object getValue(final String address, final String key, final Integer mode) {
			calls.add(address + "." + key + "." + mode);
			return mode;
		}
	}

	private static Vertx vertx;
	/**
	 * One Service backs the HTTP server for all tests, so a level set in one test is still there
	 * in the next.
	 */
	private static final Service service = new Service();
	private static String url;

	@BeforeAll
	static void startServer() throws Exception {
		vertx = Vertx.vertx();
		final HttpServer server = vertx.createHttpServer()
				.requestHandler(VertxRpcFactory.rpcVertxHandler(RpcType.XmlRpc, "UTF-8", service))
				.listen(0, "127.0.0.1").toCompletionStage().toCompletableFuture().get();
		url = "http://127.0.0.1:" + server.actualPort() + "/";
	}

	@AfterAll
	static void stopServer() throws Exception {
		vertx.close().toCompletionStage().toCompletableFuture().get();
	}

	@Test
	void httpClientCallsOverloadsAndGetsTypedResults() {
		final Api client = RpcFactory.httpClient(RpcType.XmlRpc, Api.class, url, "UTF-8");

		// The set has to reach the server before the get, because the get returns the level the
		// set stored.
		client.setLogLevel(4);
		assertEquals(4, client.getLogLevel());
		// The service builds the address from the interface id, so "BidCos" yields "BidCos-1";
		// this shows the argument crossed the wire and the struct came back as a typed object.
		assertEquals("BidCos-1", client.listDevices("BidCos")[0].getAddress());
	}

	@Test
	void httpClientDoesNotReuseConnectionAfterHttp10Answer() throws Exception {
		// answers every request as HTTP/1.0 without keep-alive, which ends the connection, yet keeps the socket open
		final List<Socket> connections = new CopyOnWriteArrayList<>();
		// Port 0 picks a free loopback port; each accepted socket is recorded and answered on its
		// own thread.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			final Thread acceptor = new Thread(() -> {
				// The loop ends only when accept throws, which happens once the try block closes
				// the server socket.
				while (true) {
					try {
						final Socket socket = server.accept();
						connections.add(socket);
						new Thread(() -> answer(socket)).start();
					} catch (final Exception e) {
						return;
					}
				}
			});
			acceptor.start();
			final Api client = RpcFactory.httpClient(RpcType.XmlRpc, Api.class,
					"http://127.0.0.1:" + server.getLocalPort() + "/", "UTF-8");

			assertEquals(3, client.getLogLevel());
			assertEquals(3, client.getLogLevel());
			// Two connections for two calls means the client opened a new socket instead of
			// reusing the one the HTTP/1.0 answer left open.
			assertEquals(2, connections.size());
		}
	}

	/**
	 * Reads requests from one socket until it closes: headers up to the empty line, noting
	 * Content-Length, then skips that many body characters and writes a fixed HTTP/1.0 response
	 * carrying the integer 3. ISO-8859-1 maps each byte to one char, so skipping length chars
	 * skips length bytes.
	 */
	private static void answer(final Socket socket) {
		final String body = "<methodResponse><params><param><value><i4>3</i4></value></param></params></methodResponse>";
		try {
			final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				int length = 0;
				for (; !line.isEmpty(); line = in.readLine()) {
					// substring(15) drops the 15-character "content-length:" prefix; the match
					// ignores case, and a request without the header leaves length at 0.
					length = line.toLowerCase().startsWith("content-length:") ? Integer.parseInt(line.substring(15).trim()) : length;
				}
				in.skip(length);
				socket.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Type: text/xml\r\nContent-Length: " + body.length()
						+ "\r\n\r\n" + body).getBytes(StandardCharsets.ISO_8859_1));
			}
		} catch (final Exception e) {
			// the client closed the connection
		}
	}

	@Test
	void unknownMethodAnswersWithFault() {
		final UnknownApi client = RpcFactory.httpClient(RpcType.XmlRpc, UnknownApi.class, url, "UTF-8");

		// The server answers an unknown method name with fault code -321, which the proxy throws
		// as an RpcRemoteException.
		final RpcRemoteException fault = assertThrows(RpcRemoteException.class, client::call);
		assertEquals(-321, fault.getFaultCode());
	}

	@Test
	void multiCallRunsDeferredCallsInOrderAndReadsEmptyValuesAsNull() {
		final Service local = new Service();
		// Calls through client() are only recorded and not run until multiCall sends all of them,
		// in order, to the local object.
		final IMultiCallControl<Api> control = RpcFactory.localMultiCallControl(RpcType.XmlRpc, Api.class, local, "UTF-8");

		control.client().getValue("A:1", "STATE", 1);
		control.client().setLogLevel(5);
		control.client().getValue("A:2", "LEVEL", null);
		assertEquals(3, control.deferredMethodCount());

		final List<Object> results = control.multiCall();

		// Results keep call order; the void setLogLevel and the null mode both come back as an
		// empty string, while mode 1 comes back as 1.
		assertEquals(Arrays.asList(1, "", ""), results);
		assertEquals(List.of("A:1.STATE.1", "A:2.LEVEL.null"), local.calls);
		assertEquals(5, local.level);
	}
}
