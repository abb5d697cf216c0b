/*
 * Carries the response type and access point id to IOtauResponseListener.otauResponseReceived, and
 * both are fixed at construction.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

public class OtauResponseEventArgs {

    private String accessPointId;

    private HMIPTRXResponseType response;

    /**
     * Constructor
     * 
     * @param response
     * @param accessPointId
     */
    public OtauResponseEventArgs(HMIPTRXResponseType response, String accessPointId) {
        this.accessPointId = accessPointId;
        this.response = response;
    }

    /**
     * @return the response
     */
    public HMIPTRXResponseType getResponse() {
        return this.response;
    }

    /**
     * @return the accesspointid
     */
    public String getAccessPointId() {
        return this.accessPointId;
    }
}
