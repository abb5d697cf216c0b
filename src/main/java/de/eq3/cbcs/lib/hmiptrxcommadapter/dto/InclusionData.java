/*
 * Holds five inclusion byte arrays fixed at construction, plus a connected access point id that
 * can be changed. The arrays are shared by reference through the getters.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.dto;

public class InclusionData {

    private final byte[] apEncNwk;
    private final byte[] apEncMic;
    private final byte[] otkEncMic;
    private final byte[] nonceAP;
    private final byte[] otkAP;
    /**
     * Stays null until setConnectedAccessPointId is called, so readers must treat null as not yet
     * assigned.
     */
    private String connectedAccessPointId = null;

    /**
     * The constructor leaves connectedAccessPointId null, and only the five arrays are taken.
     */
    public InclusionData(byte[] apEncNwk, byte[] apEncMic, byte[] otkEncMic, byte[] nonceAP, byte[] otkAP) {
        this.apEncNwk = apEncNwk;
        this.apEncMic = apEncMic;
        this.otkEncMic = otkEncMic;
        this.nonceAP = nonceAP;
        this.otkAP = otkAP;
    }

    public byte[] getApEncNwk() {
        return this.apEncNwk;
    }

    public byte[] getApEncMic() {
        return this.apEncMic;
    }

    public byte[] getOtkEncMic() {
        return this.otkEncMic;
    }

    public byte[] getNonceAP() {
        return this.nonceAP;
    }

    public byte[] getOtkAP() {
        return this.otkAP;
    }

    /**
     * @return the connectedAccessPointId
     */
    public String getConnectedAccessPointId() {
        return this.connectedAccessPointId;
    }

    /**
     * @param connectedAccessPointId
     *            the connectedAccessPointId to set
     */
    public void setConnectedAccessPointId(String connectedAccessPointId) {
        this.connectedAccessPointId = connectedAccessPointId;
    }

}
