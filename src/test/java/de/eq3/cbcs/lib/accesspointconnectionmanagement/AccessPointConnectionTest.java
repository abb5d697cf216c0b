/*
 * Covers access points connecting over WebSocket and the verticles behind them, each test on a
 * fresh Vert.x with only the verticles it needs deployed. The server announces sockets on the
 * connected topic. The connection handler refuses disallowed ones on a terminate topic made from
 * SGTIN and handler id, giving a close reason. The frame handler turns incoming socket data into
 * frames on rf.in.hmip and sends adapter output to an outgoing topic made the same way. Shared
 * local maps carry the blacklist, compound information and access points between the test and the
 * verticles.
 */
package de.eq3.cbcs.lib.accesspointconnectionmanagement;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetDutyCycleCommand;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.AccessPointCompoundInformation;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.ShareableAccessPointBlackListItem;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.ShareableAccessPointBlackListItem.BlackListReason;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementAddRequest;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementInitRequest;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles.AccessPointCompoundManagementHandler;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles.AccessPointConnectionHandler;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles.AccessPointFrameHandler;
import de.eq3.cbcs.lib.accesspointwebsocketconnection.AccessPointWebsocketServer;
import de.eq3.cbcs.lib.accesspointwebsocketconnection.Constants;
import de.eq3.cbcs.server.core.internal.HMIPTRXWriterWorker;
import de.eq3.cbcs.server.core.vertx.dto.command.HmipCommandDTOFactory;
import de.eq3.cbcs.server.core.vertx.dto.task.WriterWorkerCommandDTO;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.DeploymentOptions;
import io.vertx.core.Future;
import io.vertx.core.ThreadingModel;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.net.http.WebSocketHandshakeException;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Access points over WebSocket: the handshake rules of the server, the admission rules of the connection handler and
 * the way of an admitted access point's messages to its adapter and back.
 */
class AccessPointConnectionTest {

    private static final String SGTIN = "3014F711A0000EDA0B0C0D1F";

    private Vertx vertx;

    private int port;

    /**
     * A free port is found by binding port 0 and releasing it, and is then handed to the server
     * through ServiceProperties before Vert.x starts.
     */
    @BeforeEach
    void start() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("AccessPoint.WebSocket.Port", String.valueOf(port));
        ServiceProperties.init(properties);
        vertx = Vertx.vertx();
    }

    @AfterEach
    void stop() throws Exception {
        await(vertx.close());
    }

    @Test
    void missingHeadersAreRefusedWith400AndAnAcceptedSocketAnnouncesItsConnection() throws Exception {
        // The server listens only after the start message on its queue; that message is just sent,
        // with no completion to wait for, so the sleep gives the server time to bind.
        deploy(AccessPointWebsocketServer.class.getName(), ThreadingModel.EVENT_LOOP);
        CompletableFuture<JsonObject> connected = consume("topic.accesspoint.connection.connected");
        vertx.eventBus().send(AccessPointWebsocketServer.QUEUE_START_HAP_CONNECTOR, new JsonObject());
        Thread.sleep(500);

        HttpClient client = HttpClient.newHttpClient();
        URI uri = URI.create("ws://127.0.0.1:" + port + "/");
        // Without the protocol version header the handshake fails with HTTP 400, which shows up as
        // a handshake exception inside the execution exception.
        ExecutionException refused = assertThrows(ExecutionException.class, () -> client.newWebSocketBuilder()
            .header("SGTIN", SGTIN).buildAsync(uri, new WebSocket.Listener() {}).get(5, TimeUnit.SECONDS));
        assertEquals(400, assertInstanceOf(WebSocketHandshakeException.class, refused.getCause()).getResponse()
            .statusCode());

        // The SGTIN is sent in lower case but announced in upper case, and the announcement also
        // carries a handler id for the socket.
        client.newWebSocketBuilder().header("SGTIN", SGTIN.toLowerCase()).header("HAP-Protocol-Version", "4")
            .buildAsync(uri, new WebSocket.Listener() {}).get(5, TimeUnit.SECONDS);
        JsonObject connection = connected.get(5, TimeUnit.SECONDS);
        assertEquals(SGTIN, connection.getString("sgtin"));
        assertNotNull(connection.getString("handlerId"));
    }

    @Test
    void blacklistedAccessPointIsClosed() throws Exception {
        deploy(AccessPointConnectionHandler.class.getName(), ThreadingModel.EVENT_LOOP);
        // An entry under the SGTIN in the blacklist map makes the handler close the connection
        // with reason -1 and store no compound information.
        vertx.sharedData().getLocalMap("shared.map.accesspointid.blacklist").put(SGTIN,
            new ShareableAccessPointBlackListItem(SGTIN, 0, 0, BlackListReason.AP_EXCHANGE));
        // consume waits until the consumer is registered, so the terminate message cannot be sent
        // before anyone listens.
        CompletableFuture<JsonObject> terminate = consume(Constants.createTerminateTopic(SGTIN, "h1"));

        vertx.eventBus().send("topic.accesspoint.connection.connected", connection(SGTIN, "h1"));

        assertEquals(-1, terminate.get(5, TimeUnit.SECONDS).getInteger("closeReason"));
        assertNull(vertx.sharedData().getLocalMap("shared.map.accesspointid.compoundinformation").get(SGTIN));
    }

    @Test
    void secondAccessPointOfAnActiveCompoundIsClosedWith4000() throws Exception {
        String secondary = "3014F711A0000EDA0B0C0D2F";
        deploy(AccessPointCompoundManagementHandler.class.getName(), ThreadingModel.EVENT_LOOP);
        deploy(AccessPointConnectionHandler.class.getName(), ThreadingModel.EVENT_LOOP);
        // The init request is awaited so that the compound exists before the add; the 200 ms pause
        // below lets the primary become the active connection before the secondary connects.
        await(vertx.eventBus().request(AccessPointCompoundManagementInitRequest.ENDPOINT,
            JsonObject.mapFrom(new AccessPointCompoundManagementInitRequest(SGTIN))));
        vertx.eventBus().send(AccessPointCompoundManagementAddRequest.ENDPOINT,
            JsonObject.mapFrom(new AccessPointCompoundManagementAddRequest(secondary, SGTIN)));
        CompletableFuture<JsonObject> terminate = consume(Constants.createTerminateTopic(secondary, "h2"));
        CompletableFuture<JsonObject> check = consume("/rfd/access.point/checkconnection/event");

        vertx.eventBus().send("topic.accesspoint.connection.connected", connection(SGTIN, "h1"));
        Thread.sleep(200);
        vertx.eventBus().send("topic.accesspoint.connection.connected", connection(secondary, "h2"));

        // The secondary, whose compound already has the primary active under h1, is closed with
        // 4000, a connection check event names the primary, and the compound entry under the
        // secondary still points at h1.
        assertEquals(4000, terminate.get(5, TimeUnit.SECONDS).getInteger("closeReason"));
        assertEquals(SGTIN, check.get(5, TimeUnit.SECONDS).getString("primaryAccessPointId"));
        AccessPointCompoundInformation compound = (AccessPointCompoundInformation) vertx.sharedData()
            .getLocalMap("shared.map.accesspointid.compoundinformation").get(secondary);
        assertEquals("h1", compound.getActiveAccessPointHandlerId());
    }

    @Test
    void secondConnectionDuringThePersistenceCheckOfAnUnknownAccessPointIsClosedWith4000() throws Exception {
        deploy(AccessPointConnectionHandler.class.getName(), ThreadingModel.EVENT_LOOP);
        // The persistence check for the SGTIN fails only after 200 ms, so the first connection's
        // check is still open when the second connection for the same SGTIN arrives, and the
        // second is closed with 4000.
        await(vertx.eventBus().<String>consumer("queue.accesspoint.persistence.check",
            message -> vertx.setTimer(200, t -> message.fail(1, "unknown"))).completion());
        CompletableFuture<JsonObject> terminate = consume(Constants.createTerminateTopic(SGTIN, "h2"));

        vertx.eventBus().send("topic.accesspoint.connection.connected", connection(SGTIN, "h1"));
        vertx.eventBus().send("topic.accesspoint.connection.connected", connection(SGTIN, "h2"));

        assertEquals(4000, terminate.get(5, TimeUnit.SECONDS).getInteger("closeReason"));
    }

    @Test
    void messagesOfAnAdmittedAccessPointRunThroughItsAdapter() throws Exception {
        deploy(AccessPointFrameHandler.class.getName(), ThreadingModel.EVENT_LOOP);
        deploy(HMIPTRXWriterWorker.class.getName(), ThreadingModel.WORKER);
        // The compound marks this SGTIN active under handler h1, the same fields the connection
        // messages below carry.
        AccessPointCompoundInformation compound = new AccessPointCompoundInformation(SGTIN);
        compound.setActiveAccessPointSGTIN(SGTIN);
        compound.setActiveAccessPointHandlerId("h1");
        vertx.sharedData().getLocalMap("shared.map.accesspointid.compoundinformation").put(SGTIN, compound);
        ShareableHMIPAccessPoint accessPoint = new ShareableHMIPAccessPoint(vertx, SGTIN);
        accessPoint.setAddress("0A2B3C");
        // The access point put in this map is where the adapter's version answer ends up, read
        // below through getVersionInformation.
        vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints").put(SGTIN, accessPoint);
        CompletableFuture<JsonObject> incoming = consume("rf.in.hmip");
        BlockingQueue<JsonObject> outgoing = new LinkedBlockingQueue<>();
        await(vertx.eventBus().<JsonObject>consumer(Constants.createOutgoingTopic(SGTIN, "h1"),
            message -> outgoing.add(message.body())).completion());

        // HMIP stack event [subsystem][seq][received frame][rssi][status frame of device 112233]
        byte[] frame = ByteArrayUtils.getBytes("00008E1122330A2B3C050000FF0201C8");
        byte[] event = ByteArrayUtils.getBytes("020007C4" + ByteArrayUtils.getHexString(frame));
        vertx.eventBus().send("topic.accesspoint.connection.incoming", connection(SGTIN, "h1").put("data", event));
        // The frame handler has to strip the event prefix, publish exactly the inner frame bytes
        // and tag them with the access point id.
        JsonObject frameEvent = incoming.get(5, TimeUnit.SECONDS);
        assertEquals(SGTIN, frameEvent.getString("accesspoint.id"));
        assertArrayEquals(frame, frameEvent.getBinary("frame.data"));

        // the opened adapter asks the version; TRX adapter answer [subsystem][seq][response][OK][2.8.6]
        byte[] versionRequest = outgoing.poll(5, TimeUnit.SECONDS).getBinary("data");
        // The reply echoes byte 1 of the request, its sequence number, so the answer can be
        // matched to the request.
        assertEquals(0x02, versionRequest[2]);
        vertx.eventBus().send("topic.accesspoint.connection.incoming", connection(SGTIN, "h1").put("data",
            new byte[] { 0x01, versionRequest[1], 0x04, 0x01, 2, 8, 6 }));
        // The version is stored asynchronously, so the test polls up to 50 times at 100 ms, five
        // seconds in all, before reading it.
        for (int i = 0; i < 50 && accessPoint.getVersionInformation() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("2.8.6", accessPoint.getVersionInformation().getCoprocessorApplicationVersionAsMajorMinorPatch());

        // A duty cycle command sent to rf.out.hmip passes through the writer worker and leaves on
        // the same outgoing topic as the version request.
        vertx.eventBus().send("rf.out.hmip", new WriterWorkerCommandDTO(SGTIN, 7,
            HmipCommandDTOFactory.createDTO(new AccessPointCoprocessorGetDutyCycleCommand())).toJson());
        byte[] request = outgoing.poll(5, TimeUnit.SECONDS).getBinary("data");
        assertEquals(0x01, request[0]);
        assertEquals(0x03, request[2]);
    }

    /**
     * Builds the connection fields the verticles read on the connected and incoming topics, always
     * with protocol version 4.
     */
    private static JsonObject connection(String sgtin, String handlerId) {
        return new JsonObject().put("sgtin", sgtin).put("handlerId", handlerId).put("protocolVersion", "4");
    }

    /**
     * Completes with the first message on the address and ignores later ones; registration is
     * awaited before returning, so messages sent afterwards reach the consumer.
     */
    private CompletableFuture<JsonObject> consume(String address) throws Exception {
        CompletableFuture<JsonObject> received = new CompletableFuture<>();
        await(vertx.eventBus().<JsonObject>consumer(address, message -> received.complete(message.body())).completion());
        return received;
    }

    private void deploy(String verticle, ThreadingModel threadingModel) throws Exception {
        await(vertx.deployVerticle(verticle, new DeploymentOptions().setThreadingModel(threadingModel)));
    }

    /**
     * Waits at most 10 seconds for a Vert.x future; a failure surfaces as an ExecutionException
     * and a timeout as a TimeoutException.
     */
    private static <T> T await(Future<T> future) throws Exception {
        return future.toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS);
    }
}
