/*
 * Tests HomeMaticIPTRXCommAdapter over Link, an in-memory ICommDevice that records each buffer the
 * adapter writes and injects messages into the listener the adapter registered. One test sends a
 * frame and feeds back responses to check that they are matched by the request's sequence byte and
 * carry its transaction id and access point. One routes a received frame through HMIPTRXListener
 * to the Vert.x event bus address rf.in.hmip. One checks the error type reported when a serial
 * device is given a port path that does not exist.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.lib.commdevice.DataFrameReceivedEventArgs;
import de.eq3.cbcs.lib.commdevice.ICommDevice;
import de.eq3.cbcs.lib.commdevice.IDataFrameReceivedListener;
import de.eq3.cbcs.lib.commdevice.LocalAdapterPortException;
import de.eq3.cbcs.lib.commdevice.SerialPortCommDevice;
import de.eq3.cbcs.lib.communicationadapter.BurstMode;
import de.eq3.cbcs.server.core.internal.HMIPTRXListener;
import de.eq3.cbcs.server.core.vertx.dto.IncomingFrameDTO;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class HomeMaticIPTRXCommAdapterTest {

    /**
     * Access point id passed with each send and attached to each injected message; responses and
     * received frames must carry it back.
     */
    private static final String AP = "3014F711A0000EDA0B0C0D0E";

    /** The module's end of the link: keeps what the adapter writes and hands messages to it. */
    private static class Link implements ICommDevice {
        /**
         * Copies of the remaining bytes of each written buffer, in write order, so get(0) is the
         * first request.
         */
        final List<byte[]> written = new ArrayList<>();
        /**
         * Only the most recently added listener is kept, and removal does nothing, so receive
         * always reaches the last listener added.
         */
        IDataFrameReceivedListener listener;

        @Override
        public void write(String accessPointId, ByteBuffer data) {
            // Reading all remaining bytes advances the buffer's position to its limit.
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            written.add(bytes);
        }

        void receive(byte... message) {
            // Calls the listener directly on the test thread, so the assertions right after
            // receive see its effects.
            listener.frameReceived(this, new DataFrameReceivedEventArgs(message, 0, AP));
        }

        @Override
        public void addDataFrameReceivedListener(IDataFrameReceivedListener listener) {
            this.listener = listener;
        }

        @Override
        public void removeDataFrameReceivedListener(IDataFrameReceivedListener listener) {
        }

        @Override
        public boolean isOpened() {
            return true;
        }

        @Override
        public void close() {
        }

        @Override
        public void open() {
        }
    }

    @Test
    void responseIsMatchedToTheRequestBySequenceNumber() throws Exception {
        Link link = new Link();
        HomeMaticIPTRXCommAdapter adapter = new HomeMaticIPTRXCommAdapter(link);
        List<HMIPTRXCommAdapterResponse> responses = new ArrayList<>();
        adapter.addResponseListener(responses::add);

        adapter.sendProtocolFrame(new byte[] { 0x11, 0x22 }, BurstMode.Burst, AP, 42);
        byte[] request = link.written.get(0);
        // The sequence byte is chosen by the adapter, so the expected array reuses request[1]; the
        // other three leading bytes are fixed and the payload follows them unchanged.
        assertArrayEquals(new byte[] { 0x02, request[1], 0x03, 0x01, 0x11, 0x22 }, request);

        // Sequence byte one less than the request's: the response must be dropped and no listener
        // called.
        link.receive((byte) 0x02, (byte) (request[1] - 1), (byte) 0x06, (byte) 0x01);
        assertTrue(responses.isEmpty());

        // Matching sequence byte: exactly one response, with the transaction id 42 and AP given to
        // sendProtocolFrame; its last byte, 0x02, comes back as BUSY.
        link.receive((byte) 0x02, request[1], (byte) 0x06, (byte) 0x02);
        assertEquals(1, responses.size());
        HMIPTRXCommAdapterResponse response = responses.get(0);
        assertEquals(42, response.getTransactionId());
        assertEquals(AP, response.getAccessPointId());
        assertEquals(HMIPTRXResponseType.BUSY, response.getResponsetype());
        assertTrue(response.isBusy());
    }

    /**
     * Injected messages must reach protocol frame listeners; HMIPTRXListener forwards them as a
     * JsonObject to rf.in.hmip.
     */
    @Test
    void receivedFrameReachesRfInHmip() throws Exception {
        Vertx vertx = Vertx.vertx();
        try {
            CompletableFuture<JsonObject> received = new CompletableFuture<>();
            // Subscribed before the message is injected, so the publication cannot be missed.
            vertx.eventBus().<JsonObject>consumer("rf.in.hmip", message -> received.complete(message.body()));
            Link link = new Link();
            HomeMaticIPTRXCommAdapter adapter = new HomeMaticIPTRXCommAdapter(link);
            adapter.addProtocolFrameReceivedListener(new HMIPTRXListener(vertx.eventBus()));

            // The fourth byte, -60, is expected back as the RSSI and the two bytes after it as the
            // frame data.
            link.receive((byte) 0x02, (byte) 0x05, (byte) 0x07, (byte) -60, (byte) 0xA1, (byte) 0xB2);

            IncomingFrameDTO frame = new IncomingFrameDTO();
            // Delivery through the event bus is asynchronous, hence the bounded wait.
            frame.init(received.get(5, TimeUnit.SECONDS));
            assertEquals(AP, frame.getAccessPointId());
            assertArrayEquals(new byte[] { (byte) 0xA1, (byte) 0xB2 }, frame.getFrameData());
            assertEquals(-60, frame.getRssi());
        }
        finally {
            // Closing in finally releases Vert.x threads even when an assertion fails.
            vertx.close();
        }
    }

    @Test
    void writeToMissingPortGivesNoSuchPort() throws Exception {
        // Constructing the adapter over the missing path does not throw; the exception is expected
        // from the first send.
        HomeMaticIPTRXCommAdapter adapter = new HomeMaticIPTRXCommAdapter(new SerialPortCommDevice("target/no-such-radio.tty"));

        LocalAdapterPortException e = assertThrows(LocalAdapterPortException.class,
            () -> adapter.sendProtocolFrame(new byte[] { 1 }, BurstMode.Normal, AP, 1));
        // The error type, not only the exception class, identifies the missing port.
        assertEquals(AccessPointErrorType.LOCAL_ADAPTER_NO_SUCH_PORT, e.getErrorType());
    }
}
