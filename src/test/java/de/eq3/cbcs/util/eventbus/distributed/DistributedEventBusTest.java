/*
 * Checks the distributed event bus against a real broker process. startBrokerAndConnect picks a
 * free loopback port, writes a broker config for it, starts the broker and waits until it accepts
 * connections. It then sets the service properties and connects one client, whose id both tests
 * use with the shared Vert.x instance. One test round-trips a JSON message through the broker to
 * the local bus; the other sends a log-level request through the broker and checks it is applied,
 * written to the persistence file and reapplied from it. ServiceProperties.init runs before
 * DistributedEventBus.connect, and stop closes Vert.x before ending the broker.
 */
package de.eq3.cbcs.util.eventbus.distributed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.util.logging.LogLevelPersistence;
import de.eq3.cbcs.util.logging.loglevelhandler.DefaultLogLevelRequestHandler;
import de.eq3.cbcs.util.logging.loglevelhandler.LogLevelHandlerRegistry;
import de.eq3.cbcs.util.logging.loglevelhandler.SetLogLevelRequestHandlerVerticle;
import de.eq3.cbcs.util.logging.loglevelhandler.SetLogLevelRequestPersistenceHandlerWorker;
import de.eq3.cbcs.util.logging.loglevelhandler.request.SetLogLevelRequest;

import io.vertx.core.DeploymentOptions;
import io.vertx.core.Promise;
import io.vertx.core.ThreadingModel;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.config.Configurator;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against a mosquitto broker that the test starts on a free loopback port.
 */
class DistributedEventBusTest {

    /**
     * Logger name whose level the log-level test changes and then checks.
     */
    private static final String PACKAGE = "de.eq3.cbcs.util.eventbus";

    @TempDir
    static Path dir;

    private static Process broker;
    private static Vertx vertx;
    private static String clientId;

    @BeforeAll
    static void startBrokerAndConnect() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port; the socket is closed at once so the
        // broker can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The broker listens only on loopback and accepts clients without credentials.
        Path config = Files.writeString(dir.resolve("mosquitto.conf"), "listener " + port + " 127.0.0.1\nallow_anonymous true\n");
        // Uses the absolute binary path when that file exists, otherwise leaves the lookup to the
        // PATH.
        String binary = Files.exists(Path.of("/usr/sbin/mosquitto")) ? "/usr/sbin/mosquitto" : "mosquitto";
        // Output and errors go together into mosquitto.log, which awaitPort puts into its error
        // message.
        broker = new ProcessBuilder(binary, "-c", config.toString()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("mosquitto.log").toFile()).start();
        // A started process does not mean its listener is ready, so connecting right away could
        // fail.
        awaitPort(port);

        // Configures broker 1 at the chosen port and places the log-level persistence file in the
        // temp dir, where the second test reads it.
        Properties properties = new Properties();
        properties.setProperty("DistributedEventBusEnabled", "true");
        properties.setProperty("Broker.1.URL", "tcp://127.0.0.1:" + port);
        properties.setProperty("Broker.1.Departure.Gate.Instances", "1");
        properties.setProperty("Log.Level.Persistence.File.Path", dir.resolve("logLevels").toString());
        ServiceProperties.init(properties);

        vertx = Vertx.vertx();
        // The returned client id is what subscribe and publish take below.
        clientId = DistributedEventBus.connect(vertx, 1, "test", null);
    }

    @AfterAll
    static void stop() throws Exception {
        vertx.close().await(10, TimeUnit.SECONDS);
        broker.destroy();
    }

    @Test
    void messagePublishedThroughBridgeArrivesOnLocalBusAtItsTopic() throws Exception {
        Promise<JsonObject> arrived = Promise.promise();
        // Listens on the local bus at an address equal to the topic; tryComplete ignores any later
        // message.
        vertx.eventBus().<JsonObject>consumer("test/bridge/v1", message -> arrived.tryComplete(message.body()));

        Promise<Message<Object>> subscribed = Promise.promise();
        // Waits for the answer to the subscription before publishing, so the message cannot be
        // sent before the subscription exists.
        DistributedEventBus.subscribe(clientId, "test/bridge/v1", subscribed::handle);
        subscribed.future().await(10, TimeUnit.SECONDS);
        DistributedEventBus.publish(clientId, "test/bridge/v1", new JsonObject().put("value", 42));

        assertEquals(42, arrived.future().await(10, TimeUnit.SECONDS).getInteger("value"));
    }

    @Test
    void logLevelRequestFromBrokerIsAppliedPersistedAndReappliedAtStart() throws Exception {
        // Registers a handler under "local-backend", the service key used in the request map
        // below.
        LogLevelHandlerRegistry.addLogLevelRequestHandler("local-backend", new DefaultLogLevelRequestHandler(null));
        // The persistence worker is deployed with the worker threading model, so its work runs off
        // the event loop.
        vertx.deployVerticle(SetLogLevelRequestPersistenceHandlerWorker.class.getName(),
                new DeploymentOptions().setThreadingModel(ThreadingModel.WORKER)).await(10, TimeUnit.SECONDS);
        vertx.deployVerticle(SetLogLevelRequestHandlerVerticle.class.getName()).await(10, TimeUnit.SECONDS);
        // the arrival handler takes requests in order: once this second subscription is answered, the verticle's is active
        Promise<Void> answered = Promise.promise();
        DistributedEventBus.subscribe(clientId, SetLogLevelRequest.TOPIC, result -> answered.tryComplete());
        answered.future().await(10, TimeUnit.SECONDS);

        // The request maps service name to logger name to level.
        DistributedEventBus.publish(clientId, SetLogLevelRequest.TOPIC, new JsonObject()
                .put("serviceLogLevelMap", new JsonObject().put("local-backend", new JsonObject().put(PACKAGE, "TRACE"))));

        Path file = dir.resolve("logLevels");
        // Polls every 50 ms for up to 10 s; a file ending in "}" is taken as fully written, so the
        // reload below does not read a partial file.
        long deadline = System.currentTimeMillis() + 10000;
        while (!(LogManager.getLogger(PACKAGE).getLevel() == Level.TRACE && Files.exists(file) && Files.readString(file).endsWith("}"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(Level.TRACE, LogManager.getLogger(PACKAGE).getLevel());

        // Resetting to INFO means TRACE after loadAndApply can only come from the persisted file.
        Configurator.setAllLevels(PACKAGE, Level.INFO);
        LogLevelPersistence.loadAndApply();
        assertEquals(Level.TRACE, LogManager.getLogger(PACKAGE).getLevel());
    }

    /**
     * Tries up to 100 connects 50 ms apart, about 5 s, returning at the first success, then fails
     * with the broker log in the message.
     */
    private static void awaitPort(int port) throws Exception {
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IOException("broker did not start: " + Files.readString(dir.resolve("mosquitto.log")));
    }
}
