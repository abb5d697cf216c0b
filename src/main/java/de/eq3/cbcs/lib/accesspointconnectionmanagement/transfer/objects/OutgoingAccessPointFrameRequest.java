package de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects;

/**
 * Event used to send out data to the AccessPoint.<br>
 * It contains the byte data and an information about the AccessPoint that should receive the data.<br>
 * The byte data is encoded using Base64 as string.
 */
public class OutgoingAccessPointFrameRequest {

    public final String connectedAccessPointId;
    public final byte[] frameData;

    @SuppressWarnings("unused")
    private OutgoingAccessPointFrameRequest() {
        connectedAccessPointId = "3014F711A00003D3C995000";
        frameData = new byte[] {0x10,0x11,0x12,0x13};
    }

    /**
     * Request containing the byte data and the AccessPoint id that should be called.
     * @param connectedAccessPointId the SGTIN of the target AccessPoint
     * @param frameData the byte data that should be sent
     */
    public OutgoingAccessPointFrameRequest(String connectedAccessPointId, byte[] frameData) {
        this.connectedAccessPointId = connectedAccessPointId;
        this.frameData = frameData;
    }
}
