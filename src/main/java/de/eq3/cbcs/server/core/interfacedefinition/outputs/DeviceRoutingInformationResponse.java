/*
 * Response giving, for one device address under an access point, the next hop address toward that
 * device and its distance. The fields are final and public and are also exposed through matching
 * getters.
 */
package de.eq3.cbcs.server.core.interfacedefinition.outputs;

/**
 * An event that contains routing information of a certain device.
 */
public class DeviceRoutingInformationResponse {

    public static final String OUTPUT = "/rfd/device/routing/information";

    public final String accessPointId;

    public final String deviceAddress;

    public final String nextHopAddress;

    public final int distance;


    /**
     * Private, reachable only inside the class or by reflection; sets fixed addresses and distance
     * 0.
     */
    private DeviceRoutingInformationResponse() {
        this.accessPointId = "3014F711A00003D3C995000";
        this.deviceAddress = "995001";
        this.nextHopAddress = "995001";
        this.distance = 0;
    }

    /**
     * Stores the arguments unchecked; the distance may be any int.
     */
    public DeviceRoutingInformationResponse(String accessPointId, String deviceAddress, String nextHopAddress, int distance) {
        this.accessPointId = accessPointId;
        this.deviceAddress = deviceAddress;
        this.nextHopAddress = nextHopAddress;
        this.distance = distance;
    }

    public String getAccessPointId() {
        return accessPointId;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getNextHopAddress() {
        return nextHopAddress;
    }

    public int getDistance() {
        return distance;
    }
}
