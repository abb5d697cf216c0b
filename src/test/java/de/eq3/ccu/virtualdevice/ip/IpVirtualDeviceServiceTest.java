/*
 * Tests the IP virtual device service, a singleton that each test re-initialises with a device
 * file in its own temp dir, a VirtualDeviceHolder and a rega handler built from a freshly written
 * properties file. The backend and rega client workers are deployed once, as worker verticles, for
 * all tests. One test checks that devices survive a reload and that serial numbers continue. The
 * other registers a local XML-RPC server as the callback and records the calls that the handler
 * and the ping make on a Recorder.
 */
package de.eq3.ccu.virtualdevice.ip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.eq3.cbcs.legacy.bidcos.rpc.VertxRpcFactory;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcType;
import de.eq3.ccu.server.internal.HMServerConfiguration;
import de.eq3.ccu.virtualdevice.ip.internal.ping.IpAddress;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.rega.BackendWorker;
import de.eq3.ccu.virtualdevice.service.internal.rega.IRegaClient;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;
import de.eq3.ccu.virtualdevice.service.internal.rega.vertx.RegaClientWorker;
import io.vertx.core.DeploymentOptions;
import io.vertx.core.Future;
import io.vertx.core.ThreadingModel;
import io.vertx.core.Vertx;

class IpVirtualDeviceServiceTest {

    /**
     * The loopback address makes pinging the device reach this machine.
     */
    private static final IpAddress LOOPBACK = new IpAddress("127.0.0.1");
    private static Vertx vertx;

    /**
     * An instance field, so each test gets its own directory and starts with no stored devices.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void startWorkers() throws Exception {
        vertx = Vertx.vertx();
        DeploymentOptions worker = new DeploymentOptions().setThreadingModel(ThreadingModel.WORKER);
        // Blocks until both worker deployments succeed, and fails setup after 10 s.
        Future.all(vertx.deployVerticle(new BackendWorker(), worker), vertx.deployVerticle(new RegaClientWorker(), worker))
                .toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS);
    }

    @AfterAll
    static void stop() {
        vertx.close();
    }

    private VirtualDeviceHandlerRega handler(VirtualDeviceHolder holder) throws Exception {
        // Writes the properties into this test's directory, with handler files going to a
        // subfolder there.
        Path properties = Files.writeString(dir.resolve("hmserver.properties"),
                "hmServerPort=9292\nregaPort=1999\nhandlerFilePath=" + dir.resolve("handlers") + "\n");
        return new VirtualDeviceHandlerRega(vertx, holder, new HMServerConfiguration(properties.toString()));
    }

    @Test
    void createdDeviceIsStoredAndReloadedWithTheNextSerial() throws Exception {
        String file = dir.resolve("ipdevices.gson").toString();
        IpVirtualDeviceService service = IpVirtualDeviceService.getInstance();
        VirtualDeviceHolder holder = new VirtualDeviceHolder();
        service.init(file, holder, handler(holder));
        // The first device created with an empty device file gets serial VIP0000001.
        assertEquals("VIP0000001", service.createNewDevice(LOOPBACK).getSerialNumber());

        VirtualDeviceHolder reloaded = new VirtualDeviceHolder();
        // Re-init with a fresh holder loads the stored device from the file, and the next new
        // device continues at VIP0000002 instead of reusing 1.
        service.init(file, reloaded, handler(reloaded));
        assertEquals("127.0.0.1", ((IpVirtualDevice) reloaded.getVirtualDevice("VIP0000001")).getAddress().toString());
        assertEquals("VIP0000002", service.createNewDevice(LOOPBACK).getSerialNumber());
    }

    @Test
    void registeredClientGetsTheDevicesAndTheReachabilityEvent() throws Exception {
        Recorder rega = new Recorder();
        // A local HTTP server on a free port that decodes XML-RPC requests with the handler's
        // encoding and invokes the matching Recorder method.
        int port = vertx.createHttpServer()
                .requestHandler(VertxRpcFactory.rpcVertxHandler(RpcType.XmlRpc, VirtualDeviceHandlerRega.ENCODING, rega))
                .listen(0, "127.0.0.1").toCompletionStage().toCompletableFuture().get().actualPort();
        IpVirtualDeviceService service = IpVirtualDeviceService.getInstance();
        VirtualDeviceHolder holder = new VirtualDeviceHolder();
        VirtualDeviceHandlerRega handler = handler(holder);
        service.init(dir.resolve("ipdevices.gson").toString(), holder, handler);
        service.createNewDevice(LOOPBACK);

        // Registering makes the handler call back in the order checked: listDevices, then
        // newDevices with the device and its channels 0 and 1, then setReadyConfig for the device.
        handler.registerCallback("http://127.0.0.1:" + port, "rega");
        assertEquals("listDevices rega", rega.next());
        assertEquals("newDevices rega [VIP0000001, VIP0000001:0, VIP0000001:1]", rega.next());
        assertEquals("setReadyConfig rega VIP0000001", rega.next());

        // The ping reports channel 1 as reachable; cancelPing runs in finally, so pinging stops
        // even when the assertion fails.
        service.startPinging();
        try {
            assertEquals("event rega VIP0000001:1 reachable true", rega.next());
        } finally {
            service.cancelPing();
        }
    }

    /**
     * Records each incoming call as one line in a queue, so tests can check order and arguments;
     * updateDevice and deleteDevices are accepted but not recorded.
     */
    public static class Recorder implements IRegaClient {
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        /**
         * Waits up to 20 s for the next call and returns null on timeout, so the assertion fails
         * instead of hanging.
         */
        String next() throws InterruptedException {
            return calls.poll(20, TimeUnit.SECONDS);
        }

        @Override
        public void newDevices(String interfaceId, DeviceDescription[] descriptions) {
            calls.add("newDevices " + interfaceId + " "
                    + Arrays.toString(Arrays.stream(descriptions).map(DeviceDescription::getAddress).toArray()));
        }

        @Override
        public DeviceDescription[] listDevices(String interfaceId) {
            calls.add("listDevices " + interfaceId);
            // Reports no known devices back to the handler.
            return new DeviceDescription[0];
        }

        @Override
        public Object setReadyConfig(String interfaceId, String address) {
            calls.add("setReadyConfig " + interfaceId + " " + address);
            return "";
        }

        @Override
        public void event(String interfaceId, String address, String valueKey, Object value) {
            calls.add("event " + interfaceId + " " + address + " " + valueKey + " " + value);
        }

        @Override
        public void updateDevice(String interfaceId, String address, int mode) {
        }

        @Override
        public void deleteDevices(String interfaceId, String[] addresses) {
        }
    }
}
