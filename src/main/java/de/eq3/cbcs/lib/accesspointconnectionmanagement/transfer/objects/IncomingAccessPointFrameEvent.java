package de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects;

/**
 * Frame received from an AccessPoint.<br>
 * It contains the byte data from an AccessPoint and an identifier for the AccessPoint that sent the data.<br>
 * The byte data is encoded using Base64 as string.
 */
public class IncomingAccessPointFrameEvent {

    public final String connectedAccessPointId;
    public final byte[] frameData;
    public final String primaryAccessPointId;


    @SuppressWarnings("unused")
    private IncomingAccessPointFrameEvent() {
        connectedAccessPointId = "3014F711A00003D3C995000";
        frameData = new byte[] {0x10,0x11,0x12,0x13};
        primaryAccessPointId = "3014F711A00003D3C995001";
    }

    /**
     * Event containing some data and information about which connected AccessPoint sent the data.
     * @param connectedAccessPointId the SGTIN of the origin AccessPoint
     * @param frameData the received byte data received
     * @param primaryAccessPointId the SGTIN of the primary AccessPoint from the compound
     */
    public IncomingAccessPointFrameEvent(String connectedAccessPointId, byte[] frameData, String primaryAccessPointId) {
        this.connectedAccessPointId = connectedAccessPointId;
        this.frameData = frameData;
        this.primaryAccessPointId = primaryAccessPointId;
    }
}
