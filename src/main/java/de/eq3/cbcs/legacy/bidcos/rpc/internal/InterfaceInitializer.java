/*
 * Keeps the legacy XML-RPC callback clients, keyed by interface id, in the shared LocalMap and
 * mirrors them to the handler file. For each registered id it also holds one event-bus consumer
 * for that interface's notification queue and a single-thread worker executor. A registration
 * message first replaces the client under its id, then saves the file, then synchronizes that
 * client's devices on its worker. The constructor reads the file and registers every saved client
 * in the same way. Finished synchronizations are handed back to the context captured at
 * construction before deviceAddresses is touched.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.legacy.bidcos.rpc.IBackendApi;
import de.eq3.cbcs.legacy.bidcos.rpc.VertxRpcFactory;
import de.eq3.cbcs.legacy.communication.rpc.RpcException;
import de.eq3.cbcs.legacy.communication.rpc.RpcType;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.Context;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.WorkerExecutor;
import io.vertx.core.eventbus.Message;
import io.vertx.core.eventbus.MessageConsumer;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Consumer of {@code legacy.interface.registration}, sent by init(url, interfaceId): registers the client (an empty
 * interface id unregisters every client of the url) and brings the client's device list up to date. The clients are kept in the handler file as a JSON object interfaceId → url and registered again
 * at start.
 */
public class InterfaceInitializer implements Handler<Message<JsonObject>> {

    public static final String URL = "url";
    public static final String INTERFACE_ID = "interfaceId";

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(InterfaceInitializer.class);
    /**
     * Connect and read timeouts, in milliseconds, for each client's XML-RPC proxy.
     */
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 30000;

    private final LocalMap<String, LegacyBackendClient> clients;
    /**
     * Receives the addresses collected by each device synchronization, merged on the captured
     * context.
     */
    private final Map<String, List<String>> deviceAddresses;
    private final String encoding;
    private final Path handlerFile;
    private final boolean callDeleteDeviceForChangedDevices;
    private final Vertx vertx;
    private final Context context;
    /**
     * Holds an entry only while its interface id is registered; closeConsumer removes the matching
     * consumers and executors entries together.
     */
    private final Map<String, MessageConsumer<JsonObject>> consumers = new HashMap<>();
    private final Map<String, WorkerExecutor> executors = new HashMap<>();

    public InterfaceInitializer(LocalMap<String, LegacyBackendClient> clients, Map<String, List<String>> deviceAddresses,
            String encoding, String handlerFile, boolean callDeleteDeviceForChangedDevices, Vertx vertx) {
        this.clients = clients;
        this.deviceAddresses = deviceAddresses;
        this.encoding = encoding;
        this.handlerFile = Path.of(handlerFile);
        this.callDeleteDeviceForChangedDevices = callDeleteDeviceForChangedDevices;
        this.vertx = vertx;
        // Captured here so that results of blocking work come back to one context rather than a
        // worker thread.
        this.context = vertx.getOrCreateContext();
        loadClients();
    }

    @Override
    public void handle(Message<JsonObject> message) {
        String url = message.body().getString(URL);
        String interfaceId = message.body().getString(INTERFACE_ID);
        if (interfaceId == null || interfaceId.isEmpty()) {
            List<String> removed = new ArrayList<>();
            clients.forEach((id, client) -> {
                if (client.getHttpURL().equals(url)) {
                    removed.add(id);
                }
            });
            removed.forEach(clients::remove);
            logger.info("Unregistered " + removed + " of " + url);
            // Besides writing the file, saveClients closes the consumers and executors of the ids
            // just removed.
            saveClients();
            return;
        }
        // The same id sent again replaces the earlier client instead of adding a second one.
        LegacyBackendClient client = register(interfaceId, url);
        saveClients();
        synchronizeDevices(client);
    }

    private LegacyBackendClient register(String interfaceId, String url) {
        // Closes the consumer and executor of any earlier registration under this id before new
        // ones are made, so each id has at most one of each.
        closeConsumer(interfaceId);
        IBackendApi backendApi = VertxRpcFactory.httpClient(RpcType.XmlRpc, IBackendApi.class, url, encoding,
                READ_TIMEOUT_MS, CONNECT_TIMEOUT_MS);
        LegacyBackendClient client = new LegacyBackendClient(interfaceId, url, backendApi);
        clients.put(interfaceId, client);
        // A pool size of 1 runs synchronization and callbacks for this client one at a time.
        WorkerExecutor executor = vertx.createSharedWorkerExecutor("legacy.client." + interfaceId, 1);
        executors.put(interfaceId, executor);
        consumers.put(interfaceId, vertx.eventBus().consumer(
                LegacyNotificationHandler.getInterfacSpecificLegacyBackendNotificationQueueName(interfaceId),
                new LegacyBackendNotificationConsumer(client, executor, vertx)));
        logger.info("Registered interface " + interfaceId + " at " + url);
        return client;
    }

    /**
     * Sends the client the devices it lacks and deletes the ones it holds too many, on the client's worker. Only a
     * failed callback counts against the client.
     */
    private void synchronizeDevices(LegacyBackendClient client) {
        // Filled on the worker thread and merged only after completion. The putAll runs before the
        // failure check, so partial results of a failed run are kept too.
        Map<String, List<String>> addresses = new HashMap<>();
        executors.get(client.getInterfaceId()).executeBlocking(() -> {
            DeviceUtil.synchronizedBackendDevices(client.getBackendApi(), client.getInterfaceId(), addresses,
                    callDeleteDeviceForChangedDevices, vertx);
            return null;
        }, true).onComplete(result -> context.runOnContext(v -> {
            deviceAddresses.putAll(addresses);
            if (result.failed()) {
                // Only RpcException raises the retry count; any other failure is just logged.
                if (result.cause() instanceof RpcException) {
                    client.incrementRetryCount();
                }
                logger.warn("Device synchronisation with " + client.getHttpURL() + " failed: " + result.cause());
            }
        }));
    }

    /**
     * Writes the registered clients to the handler file and stops delivering to clients no longer registered.
     */
    public void saveClients() {
        // Iterates over a copy, because closeConsumer removes entries from consumers during the
        // loop.
        for (String interfaceId : new ArrayList<>(consumers.keySet())) {
            if (!clients.containsKey(interfaceId)) {
                closeConsumer(interfaceId);
            }
        }
        JsonObject saved = new JsonObject();
        clients.forEach((id, client) -> saved.put(id, client.getHttpURL()));
        try {
            // A bare file name has no parent, so no directory is created for it.
            if (handlerFile.getParent() != null) {
                Files.createDirectories(handlerFile.getParent());
            }
            // Overwrites the whole file. A write error is only logged, and the registrations in
            // memory stay as they are.
            Files.writeString(handlerFile, saved.encodePrettily(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.error("Could not write the handler file " + handlerFile, e);
        }
    }

    private void loadClients() {
        // Without a file, nothing is registered at start.
        if (!Files.exists(handlerFile)) {
            return;
        }
        try {
            JsonObject saved = new JsonObject(Files.readString(handlerFile, StandardCharsets.UTF_8));
            for (String interfaceId : saved.fieldNames()) {
                // Registers and synchronizes in the file's field order. A value that is not a
                // string throws inside the loop, which stops the remaining ids, while those
                // already registered stay.
                synchronizeDevices(register(interfaceId, saved.getString(interfaceId)));
            }
        } catch (IOException | RuntimeException e) {
            logger.error("Could not read the handler file " + handlerFile, e);
        }
    }

    private void closeConsumer(String interfaceId) {
        MessageConsumer<JsonObject> consumer = consumers.remove(interfaceId);
        if (consumer != null) {
            consumer.unregister();
        }
        WorkerExecutor executor = executors.remove(interfaceId);
        if (executor != null) {
            executor.close();
        }
    }
}
