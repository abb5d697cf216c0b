package de.eq3.cbcs.lib.hmiptrxcommadapter.dto;

import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

public class EncryptedNetworkKey {

    private byte[] encNwk2;

    private byte[] micNwk2;

    private byte[] micNwk;

    private byte[] nonceNwk;

    private byte[] nonceNwk2;

    private byte[] otk;

    /**
     * @param startOffset
     * @throws InvalidParameterLengthException
     * 
     */
    public EncryptedNetworkKey(byte[] encryptedNetworkKeyBytes, int startOffset, boolean backbone) throws InvalidParameterLengthException {

        int encryptedKeyLength = 16;

        if (backbone) {
            encryptedKeyLength += 8;
        }

        this.setEncNwk2(ByteArrayUtils.readBytes(encryptedNetworkKeyBytes, startOffset + 0, encryptedKeyLength));
        this.setMicNwk2(ByteArrayUtils.readBytes(encryptedNetworkKeyBytes, startOffset + encryptedKeyLength, 4));
        this.setMicNwk(ByteArrayUtils.readBytes(encryptedNetworkKeyBytes, startOffset + encryptedKeyLength + 4, 4));
        this.setNonceNwk(ByteArrayUtils.readBytes(encryptedNetworkKeyBytes, startOffset + encryptedKeyLength + 8, 13));
        this.setNonceNwk2(ByteArrayUtils.readBytes(encryptedNetworkKeyBytes, startOffset + encryptedKeyLength + 21, 13));
        this.setOtk(ByteArrayUtils.readBytes(encryptedNetworkKeyBytes, startOffset + encryptedKeyLength + 34, 16));
    }

    /**
     * @param encNwk2
     * @param micNwk2
     * @param micNwk
     * @param nonceNwk
     * @param nonceNwk2
     * @param otk
     */
    public EncryptedNetworkKey(byte[] encNwk2, byte[] micNwk2, byte[] micNwk, byte[] nonceNwk, byte[] nonceNwk2, byte[] otk) {
        super();
        this.setEncNwk2(encNwk2);
        this.setMicNwk(micNwk);
        this.setMicNwk2(micNwk2);
        this.setNonceNwk(nonceNwk);
        this.setNonceNwk2(nonceNwk2);
        this.setOtk(otk);
    }

    /**
     * @return the encNwk2
     */
    public byte[] getEncNwk2() {
        return this.encNwk2;
    }

    /**
     * @param encNwk2
     *            the encNwk2 to set
     */
    public void setEncNwk2(byte[] encNwk2) {
        this.encNwk2 = encNwk2;
    }

    /**
     * @return the micNwk2
     */
    public byte[] getMicNwk2() {
        return this.micNwk2;
    }

    /**
     * @param micNwk2
     *            the micNwk2 to set
     */
    public void setMicNwk2(byte[] micNwk2) {
        this.micNwk2 = micNwk2;
    }

    /**
     * @return the micNwk
     */
    public byte[] getMicNwk() {
        return this.micNwk;
    }

    /**
     * @param micNwk
     *            the micNwk
     */
    public void setMicNwk(byte[] micNwk) {
        this.micNwk = micNwk;
    }

    /**
     * @return the nonceNwk
     */
    public byte[] getNonceNwk() {
        return this.nonceNwk;
    }

    /**
     * @param nonceNwk
     *            the nonceNwk to set
     */
    public void setNonceNwk(byte[] nonceNwk) {
        this.nonceNwk = nonceNwk;
    }

    /**
     * @return the nonceNwk2
     */
    public byte[] getNonceNwk2() {
        return this.nonceNwk2;
    }

    /**
     * @param nonceNwk2
     *            the nonceNwk2 to set
     */
    public void setNonceNwk2(byte[] nonceNwk2) {
        this.nonceNwk2 = nonceNwk2;
    }

    /**
     * @return the otk
     */
    public byte[] getOtk() {
        return this.otk;
    }

    /**
     * @param otk
     *            the otk to set
     */
    public void setOtk(byte[] otk) {
        this.otk = otk;
    }

}
