/*
 * Holds five byte arrays with no setters. The fields are final, but the arrays are stored and
 * returned by reference, so a caller that changes a returned array changes this object's data.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.dto;

/**
 * Contains the connection data
 */

public class ConnectionData {

    private final byte[] apEncWsk;
    private final byte[] apEncMic;
    private final byte[] otkEncMic;
    private final byte[] acNonce;
    private final byte[] acOtk;

    /**
     * Arguments map one to one, in order, onto the fields of the same names.
     */
    public ConnectionData(byte[] apEncWsk, byte[] apEncMic, byte[] otkEncMic, byte[] acNonce, byte[] acOtk) {
        this.apEncWsk = apEncWsk;
        this.apEncMic = apEncMic;
        this.otkEncMic = otkEncMic;
        this.acNonce = acNonce;
        this.acOtk = acOtk;
    }

    public byte[] getApEncWsk() {
        return this.apEncWsk;
    }

    public byte[] getApEncMic() {
        return this.apEncMic;
    }

    public byte[] getOtkEncMic() {
        return this.otkEncMic;
    }

    public byte[] getAcNonce() {
        return this.acNonce;
    }

    public byte[] getAcOtk() {
        return this.acOtk;
    }
}
