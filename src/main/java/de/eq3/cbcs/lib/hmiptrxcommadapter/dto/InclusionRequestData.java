/*
 * Holds a nonce, two MIC arrays and an OTK array for an inclusion request. Each can be replaced
 * through its setter, and values are kept and returned by reference, without checks.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.dto;

public class InclusionRequestData {

    private byte[] jdNonce;
    private byte[] jdMicMasterKey;
    private byte[] jdMicLocalKey;
    private byte[] jdOtk;

    /**
     * Parameter order matches the field order: nonce, master-key MIC, local-key MIC, then OTK.
     */
    public InclusionRequestData(byte[] jdNonce, byte[] jdMicMasterKey, byte[] jdMicLocalKey, byte[] jdOtk) {
        this.jdNonce = jdNonce;
        this.jdMicMasterKey = jdMicMasterKey;
        this.jdMicLocalKey = jdMicLocalKey;
        this.jdOtk = jdOtk;
    }

    public byte[] getJdNonce() {
        return this.jdNonce;
    }

    public void setJdNonce(byte[] jdNonce) {
        this.jdNonce = jdNonce;
    }

    public byte[] getJdMicMasterKey() {
        return this.jdMicMasterKey;
    }

    public void setJdMicMasterKey(byte[] jdMicMasterKey) {
        this.jdMicMasterKey = jdMicMasterKey;
    }

    public byte[] getJdMicLocalKey() {
        return this.jdMicLocalKey;
    }

    public void setJdMicLocalKey(byte[] jdMicLocalKey) {
        this.jdMicLocalKey = jdMicLocalKey;
    }

    public byte[] getJdOtk() {
        return this.jdOtk;
    }

    public void setJdOtk(byte[] jdOtk) {
        this.jdOtk = jdOtk;
    }

}
