/*
 * Request body for the access point reset endpoint, with final public fields naming the access
 * point and saying whether its device and its compound map entry are kept.
 */
package de.eq3.cbcs.server.core.interfacedefinition.endpoints;

public class RFDAccessPointResetRequest {

    public static final String ENDPOINT = "/rfd/access.point/reset/request";

    public final String accessPointId;
    public final boolean retainAccessPointDevice;
    public final boolean retainAccessPointCompoundMapEntry;


    /**
     * Private, so only code inside the class or reflection can call it; fills the id with a fixed
     * value and sets both retain flags to false.
     */
    private RFDAccessPointResetRequest() {
        this.accessPointId = "3014F711A00003D3C995000";
        this.retainAccessPointDevice = false;
        this.retainAccessPointCompoundMapEntry = false;
    }

    public RFDAccessPointResetRequest(String accessPointId, boolean retainAccessPointDevice, boolean retainAccessPointCompoundMapEntry) {
        this.accessPointId = accessPointId;
        this.retainAccessPointDevice = retainAccessPointDevice;
        this.retainAccessPointCompoundMapEntry = retainAccessPointCompoundMapEntry;
    }

}
