/*
 * Holds an access point's MIC and nonce as byte arrays and turns them into one string: the hex of
 * the MIC, a "-", then the hex of the nonce. fromHexString splits on that delimiter to rebuild
 * both arrays. Implementing Vert.x Shareable lets instances be placed in local shared data maps.
 */
package de.eq3.cbcs.server.core.vertx.keyserver;

import de.eq3.cbcs.util.core.ByteArrayUtils;

import io.vertx.core.shareddata.Shareable;

/**
 * Access Point MIC and nonce, convertible to and from a delimited hex string.
 */
public class AccessPointExchangeMetaData implements Shareable {
    private static final String DELIMITER = "-";

    /**
     * The setters store, and the getters return, the array references as given, with no copying.
     */
    private byte[] mic;
    private byte[] nonce;

    public byte[] getMic() {
        return mic;
    }

    public void setMic(byte[] newMic) {
        this.mic = newMic;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public void setNonce(byte[] newNonce) {
        this.nonce = newNonce;
    }

    public String toHexString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ByteArrayUtils.getHexString(mic));
        sb.append(DELIMITER);
        sb.append(ByteArrayUtils.getHexString(nonce));

        return sb.toString();
    }

    public static AccessPointExchangeMetaData fromHexString(String hexString) {
        // Only the first two parts are read. A string without "-" yields one part, so reading
        // hexParts[1] throws ArrayIndexOutOfBoundsException.
        String[] hexParts = hexString.split(DELIMITER);
        AccessPointExchangeMetaData accessPointExchangeMetaData = new AccessPointExchangeMetaData();
        accessPointExchangeMetaData.setMic(ByteArrayUtils.getBytes(hexParts[0]));
        accessPointExchangeMetaData.setNonce(ByteArrayUtils.getBytes(hexParts[1]));

        return accessPointExchangeMetaData;
    }
}
