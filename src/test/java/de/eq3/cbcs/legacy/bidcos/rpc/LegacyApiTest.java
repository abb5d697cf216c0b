/*
 * Runs the legacy XML-RPC API end to end on one Vert.x instance. Setup puts an access point and
 * one included switch device into shared local maps, adds a backend consumer on the command
 * address and deploys the notification handler and the API worker. Each call goes as XML bytes
 * over the event bus to the worker and comes back as XML, which the tests search as text. All
 * tests share the static Vert.x, the maps and the command queue, so a test that inspects commands
 * clears the queue first.
 */
package de.eq3.cbcs.legacy.bidcos.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeReader;
import de.eq3.cbcs.devicedescription.devicespecification.DeviceDescriptionReader;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.ExtendedLegacyAPIWorker;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.LegacyNotificationHandler;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcType;
import de.eq3.cbcs.legacy.communication.rpc.internal.rpc.RpcRequest;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;

import io.vertx.core.DeploymentOptions;
import io.vertx.core.ThreadingModel;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The legacy XML-RPC API through its worker, with a paired switch actuator and a backend answering on the event bus.
 */
class LegacyApiTest {

    private static final String AP = "3014F711A0000000000000AA";
    private static final String SWITCH = "3014F711A0000000000000BB";

    private static Vertx vertx;
    private static final BlockingQueue<JsonObject> commands = new LinkedBlockingQueue<>();

    /**
     * Properties and channel type definitions are set up before any device description is read or
     * any verticle is deployed. A fresh temporary directory keeps files persisted by earlier runs
     * out of the test.
     */
    @BeforeAll
    static void start() throws Exception {
        Path home = Files.createTempDirectory("legacy");
        Properties properties = new Properties();
        properties.setProperty("Persistence.Home", home.toString());
        ServiceProperties.init(properties);
        new ChannelTypeReader().loadChannelTypeDefinitions();

        vertx = Vertx.vertx();
        ShareableHMIPAccessPoint accessPoint = new ShareableHMIPAccessPoint(vertx, AP);
        // The access point and the device go into shared local maps keyed by SGTIN; the update
        // test later takes the same device object back out of the device map.
        vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints").put(AP, accessPoint);
        for (IDeviceDescription description : new DeviceDescriptionReader().loadChannelTypeDefinitions()) {
            for (DeviceType type : description.getDeviceTypeList()) {
                // Every description is scanned, and a device is built only for the type whose
                // label matches, so it takes that type's channel layout; if no type matches, no
                // device is registered.
                if (type.getLabel().equals("HmIP-PSM")) {
                    ShareableHMIPDevice device = new ShareableHMIPDevice(SWITCH, (HMIPDeviceDescription) description, "2A1B3C", type);
                    device.setInclusionState(InclusionState.INCLUDED);
                    accessPoint.addDevice(device);
                    vertx.sharedData().getLocalMap("devicemanagement.hmip.devices").put(SWITCH, device);
                }
            }
        }

        // the backend: records the commands and answers value reads with STATE true, everything else with an ACK
        vertx.eventBus().<JsonObject>consumer("backend.command.hmip", message -> {
            JsonObject command = message.body();
            commands.add(command);
            // Each reply carries the command's request id back so it can be tied to the call.
            // Reads are answered as status data with STATE true, and all other commands as a bare
            // acknowledge with an empty value map.
            boolean read = BackendCommandType.DEVICE_VALUE_GET.getValue().equals(command.getString("command"));
            Map<String, Object> values = new HashMap<>();
            if (read) {
                values.put("STATE", true);
            }
            // Channel 3 and the source name are fixed, so every reply reports on the switch
            // channel whatever channel the command named.
            vertx.eventBus().publish("backend.notification.hmip", new DeviceChannelValuesNotificationDTO(AP, SWITCH, 3, "legacy",
                    command.getInteger("request.id"), read ? BackendNotificationType.RESPONSE_STATUS_DATA : BackendNotificationType.RESPONSE_ACK,
                    values).toJson());
        });

        // Both verticles share one config that names a handler file in the temporary directory;
        // the API worker is deployed on the worker threading model, so blocking work in it runs
        // off the event loop threads.
        JsonObject config = new JsonObject().put("handlerFile", home.resolve("handlers").toString());
        await(vertx.deployVerticle(LegacyNotificationHandler.class.getName(), new DeploymentOptions().setConfig(config)));
        await(vertx.deployVerticle(ExtendedLegacyAPIWorker.class.getName(),
                new DeploymentOptions().setConfig(config).setThreadingModel(ThreadingModel.WORKER)));
    }

    @AfterAll
    static void stop() throws Exception {
        await(vertx.close());
    }

    /**
     * Blocks on a Vert.x future for at most 30 seconds, so a reply that never comes fails the test
     * with a timeout instead of hanging it.
     */
    private static <T> T await(io.vertx.core.Future<T> future) throws Exception {
        return future.toCompletionStage().toCompletableFuture().get(30, TimeUnit.SECONDS);
    }

    /**
     * Builds the methodCall by hand and puts each param string unescaped inside a value element,
     * so a caller passes either bare text, which XML-RPC reads as a string, or a typed element
     * such as a boolean. The reply bytes are decoded as UTF-8 and whitespace between tags is
     * removed, so the contains checks do not depend on the server's indentation.
     */
    private static String call(String method, String... params) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>").append(method).append("</methodName><params>");
        for (String param : params) {
            xml.append("<param><value>").append(param).append("</value></param>");
        }
        xml.append("</params></methodCall>");
        JsonObject reply = await(vertx.eventBus().<JsonObject>request("legacy.api",
                new JsonObject().put("legacy.api.data", xml.toString().getBytes(StandardCharsets.UTF_8)))).body();
        return new String(reply.getBinary("legacy.api.data"), StandardCharsets.UTF_8).replaceAll(">\\s+<", "><");
    }

    @Test
    void listDevicesNamesTheDeviceAndItsChannels() throws Exception {
        String response = call("listDevices");
        assertTrue(response.contains("<name>ADDRESS</name><value><string>" + SWITCH + "</string>"), response);
        assertTrue(response.contains("<name>ADDRESS</name><value><string>" + SWITCH + ":3</string>"), response);
        assertTrue(response.contains("<name>SUBTYPE</name><value><string>HmIP-PSM</string>"), response);
    }

    @Test
    void valuesOfTheSwitchChannelAreDescribedAndRead() throws Exception {
        String description = call("getParamsetDescription", SWITCH + ":3", "VALUES");
        assertTrue(description.contains("<name>STATE</name>"), description);

        // Reading VALUES goes through the backend consumer above, whose fixed STATE true comes
        // back as boolean 1.
        String values = call("getParamset", SWITCH + ":3", "VALUES");
        assertTrue(values.contains("<member><name>STATE</name><value><boolean>1</boolean></value></member>"), values);
    }

    @Test
    void setValueSendsTheValueCommandAndReturnsOnTheAcknowledge() throws Exception {
        // The command queue is shared by all tests, so older commands are dropped before the call;
        // otherwise the poll below could pick up a command from another test.
        commands.clear();
        String response = call("setValue", SWITCH + ":3", "STATE", "<boolean>1</boolean>");

        // The call returns without a fault once the backend's acknowledge is in, and the recorded
        // command has to name the device, channel 3 and the new STATE.
        assertTrue(!response.contains("fault"), response);
        JsonObject command = commands.poll(5, TimeUnit.SECONDS);
        assertEquals(BackendCommandType.DEVICE_VALUE_SET.getValue(), command.getString("command"));
        assertEquals(SWITCH, command.getString("device.id"));
        assertEquals(3, command.getInteger("device.channel"));
        assertEquals(true, command.getJsonObject("device.parameters.values").getBoolean("STATE"));
    }

    @Test
    void aPendingUpdateIsListedAsServiceMessageUntilItEnds() throws Exception {
        // This is the same object that setup put in the map, so changing its update state here
        // shows in the very next call.
        ShareableHMIPDevice device = vertx.sharedData().<String, ShareableHMIPDevice>getLocalMap("devicemanagement.hmip.devices").get(SWITCH);
        device.setUpdateState(HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE);
        String pending = call("getServiceMessages");
        // The state is reset before the assertion, so a failing check still leaves the device up
        // to date for the other tests; the pending update is reported on channel 0 of the device.
        device.setUpdateState(HMIPDeviceFirmwareUpdateState.UP_TO_DATE);
        assertTrue(pending.contains("<value><string>" + SWITCH + ":0</string></value><value><string>UPDATE_PENDING</string></value>"), pending);
        String done = call("getServiceMessages");
        assertTrue(!done.contains("UPDATE_PENDING"), done);
    }

    @Test
    void unknownAddressAnswersAFault() throws Exception {
        // An address with no registered device gets a fault with code -2 instead of a result.
        String response = call("getParamset", "NOSUCHDEVICE:1", "VALUES");
        assertTrue(response.contains("<fault>") && response.contains("<i4>-2</i4>"), response);
    }

    @Test
    void anArgumentThatDoesNotParseAnswersAFault() throws Exception {
        // A plain string where a log level is expected turns into a fault in the reply, not a
        // failed event bus request, since await would throw on the latter.
        String response = call("logLevel", "x");
        assertTrue(response.contains("<fault>"), response);
    }

    /**
     * Receives callbacks after init. Only event and newDevices record anything, as one line of
     * text each, in arrival order; listDevices tells the server that the client knows no devices,
     * and the other callbacks do nothing.
     */
    public static class Client implements IBackendApi {
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        public void event(String interfaceId, String address, String valueKey, Object value) {
            calls.add("event " + interfaceId + " " + address + " " + valueKey + " " + value);
        }

        public DeviceDescription[] listDevices(String interfaceId) {
            return new DeviceDescription[0];
        }

        public void newDevices(String interfaceId, DeviceDescription[] descriptions) {
            calls.add("newDevices " + interfaceId + " " + descriptions.length);
        }

        public void deleteDevices(String interfaceId, String[] addresses) {
        }

        public void updateDevice(String interfaceId, String address, int hint) {
        }

        public void replaceDevice(String interfaceId, String address, String replacement) {
        }

        public void readdedDevice(String interfaceId, String[] addresses) {
        }

        public Object[] multicall(RpcRequest[] data) {
            return new Object[0];
        }

        public void firmwareUpdateStatusChanged(String interfaceId, String address, int status) {
        }
    }

    @Test
    void initRegistersTheClientAndNotificationsReachItAsEvents() throws Exception {
        Client client = new Client();
        // The client is served over XML-RPC on a free loopback port, and that URL is handed to
        // init along with the interface id "test".
        int port = await(vertx.createHttpServer().requestHandler(VertxRpcFactory.rpcVertxHandler(RpcType.XmlRpc, "UTF-8", client))
                .listen(0, "127.0.0.1")).actualPort();

        String response = call("init", "http://127.0.0.1:" + port + "/", "test");
        assertTrue(!response.contains("fault"), response);
        // the device list is brought up to date first: the client knows none, so the device and its 7 channels come in
        assertEquals("newDevices test 8", client.calls.poll(10, TimeUnit.SECONDS));

        // A status notification that belongs to no request (id -1) has to reach the client as one
        // event call carrying the interface id, the channel address, the key and the value.
        vertx.eventBus().publish("backend.notification.hmip", new DeviceChannelValuesNotificationDTO(AP, SWITCH, 3, "event", -1,
                BackendNotificationType.RECEIVED_STATUS_DATA, new HashMap<>(Map.of("STATE", false))).toJson());
        assertEquals("event test " + SWITCH + ":3 STATE false", client.calls.poll(10, TimeUnit.SECONDS));
        // Nothing beyond the two expected calls may have arrived, so the queue must now be empty.
        assertEquals(List.of(), List.copyOf(client.calls));
    }
}
