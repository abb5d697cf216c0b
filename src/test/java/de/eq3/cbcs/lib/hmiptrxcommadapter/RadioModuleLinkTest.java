/*
 * Runs the adapter over a real SerialPortCommDevice against RadioModuleStandIn in a separate JVM,
 * started with the port path, a second path, the SGTIN and a further hex argument. The test waits
 * for the process's ready line, opens the device and requests the SGTIN, expecting both an
 * identify text and an SGTIN response. It then writes a status command to the process's standard
 * input, expects a HMIP_APP_STATUS frame with source 112233 on rf.in.hmip, sends that frame back
 * and expects an ACK for transaction 2.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.eq3.cbcs.lib.commdevice.SerialPortCommDevice;
import de.eq3.cbcs.lib.communicationadapter.BurstMode;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.server.core.internal.HMIPTRXListener;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The link to the radio module over a serial port, with the stand-in module from stubs/ at the other end of a socat
 * pseudo-terminal pair.
 */
class RadioModuleLinkTest {

    /**
     * The module process is started with this SGTIN, and the getSGTIN response must echo it.
     */
    private static final String SGTIN = "3014F711A0000EDA0B0C0D0E";

    @Test
    void moduleIdentifiesAndFramesTravelBothWays() throws Exception {
        // Skips rather than fails where socat is absent at that path.
        assumeTrue(new File("/usr/bin/socat").exists(), "socat is not installed");
        String port = "target/radio-link.tty";
        // Reuses this JVM's class path so the module class is found, and merges stderr into stdout
        // so one reader sees all its output.
        Process module = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
            "de.eq3.stubs.radio.RadioModuleStandIn", port, "target/radio-link-module.tty", SGTIN, "0A1B2C")
                .redirectErrorStream(true).start();
        Vertx vertx = Vertx.vertx();
        SerialPortCommDevice device = new SerialPortCommDevice(port);
        try {
            BufferedReader moduleOutput = new BufferedReader(new InputStreamReader(module.getInputStream()));
            String line;
            // Reads module output until the ready line; null means the process ended first, which
            // the next assertion reports.
            while ((line = moduleOutput.readLine()) != null && !line.startsWith("radio module stand-in")) {
                // wait until the module serves the port
            }
            assertNotNull(line, "the stand-in module did not start");
            HomeMaticIPTRXCommAdapter adapter = new HomeMaticIPTRXCommAdapter(device);
            CompletableFuture<String> identify = new CompletableFuture<>();
            adapter.addIdentifyReceivedListener((sender, text) -> identify.complete(text));
            CompletableFuture<HMIPTRXCommAdapterResponse> sgtin = new CompletableFuture<>();
            CompletableFuture<HMIPTRXCommAdapterResponse> frameAck = new CompletableFuture<>();
            // One listener serves both requests: transaction id 1 completes the SGTIN future, any
            // other id the frame acknowledgement.
            adapter.addResponseListener(response -> (response.getTransactionId() == 1 ? sgtin : frameAck).complete(response));
            CompletableFuture<JsonObject> incoming = new CompletableFuture<>();
            vertx.eventBus().<JsonObject>consumer("rf.in.hmip", message -> incoming.complete(message.body()));
            adapter.addProtocolFrameReceivedListener(new HMIPTRXListener(vertx.eventBus()));

            // Every listener is registered before the device is opened and the first request sent.
            device.open();
            // No access point id is given; transaction id 1 routes the answer to the sgtin future.
            adapter.getSGTIN(null, 1);
            assertEquals("HMIP_TRX_App", identify.get(5, TimeUnit.SECONDS));
            // The response data is a byte array, compared through its hex string.
            assertEquals(SGTIN, ByteArrayUtils.getHexString((byte[]) sgtin.get(5, TimeUnit.SECONDS).getResponsedata()));

            OutputStream moduleInput = module.getOutputStream();
            // The newline-ended, flushed command makes the module send a status frame whose source
            // address is checked below.
            moduleInput.write("status 112233 1 200\n".getBytes(StandardCharsets.US_ASCII));
            moduleInput.flush();
            byte[] frameData = incoming.get(5, TimeUnit.SECONDS).getBinary("frame.data");
            IHomeMaticIPFrame frame = HomeMaticIPFrameFactory.parseFrameData(frameData);
            assertEquals(HomeMaticIPFrameType.HMIP_APP_STATUS, frame.getFrameType());
            assertArrayEquals(ByteArrayUtils.getBytes("112233"), frame.getHeader().getIpSource());

            // The received frame data goes back unchanged with transaction id 2, whose
            // acknowledgement completes frameAck.
            adapter.sendProtocolFrame(frameData, BurstMode.Normal, null, 2);
            HMIPTRXCommAdapterResponse ack = frameAck.get(5, TimeUnit.SECONDS);
            assertEquals(HMIPTRXResponseType.ACK, ack.getResponsetype());
            assertEquals(2, ack.getTransactionId());
        }
        finally {
            // Closes the device, Vert.x and the module's standard input before destroying the
            // process, even after a failure.
            device.close();
            vertx.close();
            module.getOutputStream().close();
            module.destroy();
        }
    }
}
