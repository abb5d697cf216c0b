package de.eq3.cbcs.lib.hmiptrxcommadapter;

/**
 * MIC and nonce the radio module reports for the access point exchange.
 */
public class HmIPAdapterMic {

    private final byte[] mic;
    private final byte[] nonce;

    public HmIPAdapterMic(byte[] mic, byte[] nonce) {
        this.mic = mic;
        this.nonce = nonce;
    }

    public byte[] getMic() {
        return this.mic;
    }

    public byte[] getNonce() {
        return this.nonce;
    }
}
