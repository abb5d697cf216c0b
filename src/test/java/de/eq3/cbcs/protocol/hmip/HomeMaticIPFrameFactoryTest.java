/*
 * Tests HomeMaticIPFrameFactory on fixed hex frames and on frames it creates. Parsed frames must
 * expose the expected header fields and payloads, and their raw frame data, cut to the used bytes,
 * must hex-encode back to the exact input. Created answer and OTAU data frames are serialized and
 * parsed again to check that their fields survive. The last test checks which exception each kind
 * of malformed input raises, and that the payload exception keeps the parsed application header.
 */
package de.eq3.cbcs.protocol.hmip;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.protocol.hmip.application.AnswerFrame;
import de.eq3.cbcs.protocol.hmip.application.AnswerType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationFrameType;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.StatusDataType;
import de.eq3.cbcs.protocol.hmip.application.StatusFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrame;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUFrameType;
import de.eq3.cbcs.protocol.hmip.application.otau.OTAUStatusType;
import de.eq3.cbcs.protocol.hmip.mac.IPAddressExtensionControl;
import de.eq3.cbcs.protocol.hmip.mac.MacSecurityControl;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.protocol.hmip.routemanagement.RouteManagementResponseFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import org.junit.jupiter.api.Test;

class HomeMaticIPFrameFactoryTest {

    /**
     * Three-byte addresses used as access point and device in the created frames.
     */
    private static final byte[] AP = ByteArrayUtils.getBytes("112233");
    private static final byte[] DEVICE = ByteArrayUtils.getBytes("445566");

    /**
     * Serializes a frame, keeps only the used part of its raw data and parses that, so created
     * frames pass through the same parser as received ones.
     */
    private static IHomeMaticIPFrame reparse(IHomeMaticIPFrame frame) throws Exception {
        return HomeMaticIPFrameFactory.parseFrameData(ByteArrayUtils.getUsedData(frame.getRawFrameData()));
    }

    /**
     * Compares only the used bytes of the raw frame data, so a rebuilt frame must reproduce the
     * input byte for byte.
     */
    private static void assertRebuilt(String hex, IHomeMaticIPFrame frame) throws Exception {
        assertEquals(hex, ByteArrayUtils.getHexString(ByteArrayUtils.getUsedData(frame.getRawFrameData())));
    }

    @Test
    void routedSecuredStatusFrameParsesAndRebuildsToTheSameBytes() throws Exception {
        // Split into field-sized pieces; the assertions name what the parser reads from them, and
        // the rebuild check requires each piece, payload included, to be written back in place.
        String hex = "10" + "82" + "8E" + "445566" + "F00002" + "00000005" + "AABBCCDD" + "112233" + "778899"
                + "052A" + "80C8" + "0201C8";

        StatusFrame frame = (StatusFrame) HomeMaticIPFrameFactory.parseFrameData(ByteArrayUtils.getBytes(hex));

        ApplicationHeader header = (ApplicationHeader) frame.getHeader();
        assertEquals(MacSecurityControl.MAC_SECURITY_ENABLED, header.getMacSecurityControl());
        assertEquals(IPAddressExtensionControl.IN_PATH, header.getIpAddressExtensionControl());
        assertTrue(header.isPiggybackACK());
        assertEquals(7, header.getLocalHopLimit());
        assertEquals("112233", ByteArrayUtils.getHexString(header.getIpDestination()));
        assertEquals("778899", ByteArrayUtils.getHexString(header.getIpSource()));
        // The security number is read back as a four-byte integer.
        assertEquals(5, ByteArrayUtils.readInt(header.getMacSecurityNumber(), 0, 4));
        assertEquals(0x2A, header.getApplicationSequencenumber());
        assertTrue(frame.isLowBat());
        assertEquals(StatusDataType.LEVEL, frame.getStatusData().get(0).getType());
        assertRebuilt(hex, frame);
    }

    @Test
    void createdAnswerAndNetworkManagementInclusionRequestSurviveParsing() throws Exception {
        // Arguments are positional; the assertions show which come back as stay-awake bit,
        // sequence number 7, destination DEVICE, NAK and config pending.
        AnswerFrame answer = HomeMaticIPFrameFactory.createAnswer(AP, DEVICE, true, (byte) 7, true, AnswerType.NAK);
        AnswerFrame parsedAnswer = (AnswerFrame) reparse(answer);
        ApplicationHeader header = (ApplicationHeader) parsedAnswer.getHeader();
        assertEquals(ApplicationFrameType.ANSWER, header.getFrameType());
        assertTrue(header.isStayAwakeBit());
        assertEquals(7, header.getApplicationSequencenumber());
        assertArrayEquals(DEVICE, header.getIpDestination());
        assertEquals(AnswerType.NAK, parsedAnswer.getAnswerType());
        assertTrue(parsedAnswer.isConfigPending());

        // An inclusion request given as bytes, whose SGTIN and listener mode the parser must find
        // and which must rebuild unchanged.
        String inclusion = "01" + "00" + "8E" + "445566" + "E00003" + "10" + "3014F711A0061A1D89A8AB12" + "0007"
                + "00000052" + "010203" + "0C" + "07" + "01020304" + "05060708" + "0000000000000000";
        DeviceInclusionRequestFrame request = (DeviceInclusionRequestFrame) HomeMaticIPFrameFactory
                .parseFrameData(ByteArrayUtils.getBytes(inclusion));
        assertEquals("3014F711A0061A1D89A8AB12", ByteArrayUtils.getHexString(request.getSGTIN()));
        assertEquals(ListenerMode.PERMANENT_LISTENER_WIRED, request.getListenerMode());
        assertRebuilt(inclusion, request);
    }

    @Test
    void routeManagementFrameOfProtocolVersionOneRebuilds() throws Exception {
        // Same prefix as the next test but with no route entries after it; it must still parse and
        // rebuild exactly.
        String hex = "13" + "00" + "8E" + "445566" + "112233" + "00000001" + "00000000" + "09";

        IHomeMaticIPFrame frame = HomeMaticIPFrameFactory.parseFrameData(ByteArrayUtils.getBytes(hex));

        assertTrue(frame instanceof RouteManagementResponseFrame);
        assertRebuilt(hex, frame);
    }

    @Test
    void routeManagementResponseKeepsItsLastFiveByteRouteEntry() throws Exception {
        // Two five-byte entries follow the prefix; the second must be kept, and its first three
        // bytes are read as its destination prefix.
        String hex = "13" + "00" + "8E" + "445566" + "112233" + "00000001" + "00000000" + "09"
                + "AABB00" + "10" + "01" + "CCDD00" + "10" + "02";

        RouteManagementResponseFrame frame = (RouteManagementResponseFrame) HomeMaticIPFrameFactory
                .parseFrameData(ByteArrayUtils.getBytes(hex));

        assertEquals(2, frame.getBackboneRouteEntries().size());
        assertEquals("CCDD00", ByteArrayUtils.getHexString(
                frame.getBackboneRouteEntries().get(1).getIpDestinationPrefix().getAddress()));
    }

    @Test
    void otauFramesCarryTypeAddressDataAndStatus() throws Exception {
        // 200 zero bytes with a marker in the last one, so a chunk cut short or shifted fails the
        // array comparison.
        byte[] chunk = new byte[200];
        chunk[199] = 0x55;
        // The address 0x012345 and the chunk must come back unchanged, and this chunk is expected
        // in the extended data frame type.
        OTAUFrame data = (OTAUFrame) reparse(HomeMaticIPFrameFactory.createOtauUpdateDataFrame(AP, DEVICE, false, (byte) 1,
                (byte) 9, false, 0x012345, chunk, ListenerMode.PERMANENT_LISTENER_BACKBONE, true, true));
        assertEquals(HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DATA_EXTENDED, data.getFrameType());
        assertEquals(0x012345, data.getUpdateFrameAddress());
        assertArrayEquals(chunk, data.getData());
        // the device answers with an update status, which the sending task only takes when the frame requests it
        assertTrue(((ApplicationHeader) data.getHeader()).isApplicationResponseRequested());

        // An update status frame given as bytes; the parser must report which OTAU frame type it
        // answers and with which status.
        OTAUFrame status = (OTAUFrame) HomeMaticIPFrameFactory.parseFrameData(ByteArrayUtils.getBytes(
                "00" + "00" + "8E" + "445566" + "112233" + "3F01" + "07" + "09" + "06" + "81" + "00000100"));
        assertEquals(HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_STATUS, status.getFrameType());
        assertEquals(OTAUFrameType.UPDATE_DO, status.getAnswer().getAnswerToFrameType());
        assertEquals(OTAUStatusType.NAK_BAD_SIGNATURE, status.getAnswer().getStatusType());
    }

    @Test
    void malformedFramesRaiseTheExceptionsTheReceiversCatch() {
        // A frame whose enum field holds a value the parser does not know.
        assertThrows(InvalidEnumValueException.class,
                () -> HomeMaticIPFrameFactory.parseFrameData(ByteArrayUtils.getBytes("0A008E445566112233")));
        // Input shorter than the header bytes used in the other cases raises a length exception.
        assertThrows(InvalidParameterLengthException.class,
                () -> HomeMaticIPFrameFactory.parseFrameData(ByteArrayUtils.getBytes("00008E4455")));

        // A full header followed by a rejected payload: the exception still carries the header,
        // with its response-requested flag and sequence number 3.
        InvalidApplicationFramePayloadException e = assertThrows(InvalidApplicationFramePayloadException.class,
                () -> HomeMaticIPFrameFactory.parseFrameData(ByteArrayUtils.getBytes("00008E445566112233" + "8503")));
        assertTrue(e.getApplicationHeader().isApplicationResponseRequested());
        assertEquals(3, e.getApplicationHeader().getApplicationSequencenumber());
    }
}
