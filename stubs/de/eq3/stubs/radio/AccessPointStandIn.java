/*
 * Stand-in for an access point (a device, not rebuilt): a WebSocket client that connects to the program's access point
 * server with the headers SGTIN and HAP-Protocol-Version and serves the radio module stand-in's requests and answers
 * over the socket, one adapter message [subsystem][seq][command][data] per binary WebSocket message. It sends IDENTIFY
 * after connecting and then every minute (its first message makes the program open its adapter; the program checks
 * connections idle for 8 minutes).
 *
 * Its simulated devices are RadioModuleStandIn's: they answer the same way and restart after an update the same way.
 * Commands on stdin: as for RadioModuleStandIn (status, include, confirm, identify); quit closes the connection.
 *
 * Arguments: [server port, default 9293] [access point SGTIN hex24] [radio address hex6] [HAP protocol version]
 */
package de.eq3.stubs.radio;

import de.eq3.cbcs.lib.commdevice.DataFrameReceivedEventArgs;
import de.eq3.cbcs.lib.commdevice.ICommDevice;
import de.eq3.cbcs.lib.commdevice.IDataFrameReceivedListener;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.WebSocket;
import io.vertx.core.http.WebSocketClient;
import io.vertx.core.http.WebSocketConnectOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class AccessPointStandIn implements ICommDevice {

    private static final long IDENTIFY_INTERVAL_MS = 60_000;

    private static WebSocketClient client;

    private final WebSocket webSocket;

    AccessPointStandIn(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9293;
        String sgtin = args.length > 1 ? args[1] : "3014F711A0000EDA0B0C0D1F";
        byte[] address = ByteArrayUtils.getBytes(args.length > 2 ? args[2] : "0A2B3C");
        String protocolVersion = args.length > 3 ? args[3] : "4";

        Vertx vertx = Vertx.vertx();
        WebSocketConnectOptions options = new WebSocketConnectOptions().setHost("127.0.0.1").setPort(port).setURI("/")
                .addHeader("SGTIN", sgtin).addHeader("HAP-Protocol-Version", protocolVersion)
                .addSubProtocol("HAP-Protocol");
        // Vert.x closes a client, and its connections, once the client is garbage collected: the field keeps it
        client = vertx.createWebSocketClient();
        WebSocket webSocket = client.connect(options).toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS);
        AccessPointStandIn connection = new AccessPointStandIn(webSocket);
        RadioModuleStandIn module = new RadioModuleStandIn(connection, ByteArrayUtils.getBytes(sgtin), address);
        webSocket.binaryMessageHandler(message -> module.requestReceived(connection,
                new DataFrameReceivedEventArgs(message.getBytes(), System.currentTimeMillis(), sgtin)));
        webSocket.closeHandler(v -> {
            System.out.println("connection closed, status " + webSocket.closeStatusCode());
            vertx.close().onComplete(c -> System.exit(0));
        });
        System.out.println("access point stand-in: SGTIN " + sgtin + ", address " + ByteArrayUtils.getHexString(address)
                + ", protocol version " + protocolVersion + ", connected to port " + port);
        module.sendIdentify();
        vertx.setPeriodic(IDENTIFY_INTERVAL_MS, id -> {
            try {
                module.sendIdentify();
            }
            catch (Exception e) {
                System.out.println("identify failed: " + e);
            }
        });

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            try {
                module.command(line.trim().split("\\s+"));
            }
            catch (Exception e) {
                System.out.println("command failed: " + e);
            }
        }
        webSocket.close();
        Thread.currentThread().join();
    }

    @Override
    public void write(String accessPointId, ByteBuffer data) {
        byte[] message = new byte[data.remaining()];
        data.get(message);
        webSocket.writeBinaryMessage(Buffer.buffer(message));
    }

    @Override
    public boolean isOpened() {
        return !webSocket.isClosed();
    }

    @Override
    public void open() {
    }

    @Override
    public void close() {
        webSocket.close();
    }

    @Override
    public void addDataFrameReceivedListener(IDataFrameReceivedListener listener) {
    }

    @Override
    public void removeDataFrameReceivedListener(IDataFrameReceivedListener listener) {
    }
}
