/*
 * Request body with final public fields naming an access point, a device and a channel index, sent
 * to the unregister path held in ENDPOINT.
 */
package de.eq3.cbcs.server.core.interfacedefinition.endpoints;

public class RFDDisplayUpdateStatusUnregistrationRequest {

    public static final String ENDPOINT = "/rfd/display/update/status/unregister/request";

    public final String accessPointId;

    public final String deviceId;

    public final int channelIndex;


    /**
     * Private, so only code inside the class or reflection can call it; sets fixed identifiers and
     * channel index 1.
     */
    private RFDDisplayUpdateStatusUnregistrationRequest() {
        this.accessPointId = "3014F711A00003D3C995000";
        this.deviceId = "3014F711A00003D3C995000";
        this.channelIndex = 1;
    }

    public RFDDisplayUpdateStatusUnregistrationRequest(String accessPointId, String deviceId, int channelIndex) {
        this.accessPointId = accessPointId;
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
    }

}
