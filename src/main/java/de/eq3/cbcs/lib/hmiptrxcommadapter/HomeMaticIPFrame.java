package de.eq3.cbcs.lib.hmiptrxcommadapter;

import de.eq3.cbcs.lib.communicationadapter.IHomeMaticFrame;

import java.nio.ByteBuffer;

public class HomeMaticIPFrame implements IHomeMaticFrame {

    private ByteBuffer frameData;

    private Byte dutycycle;

    private byte rssi;

    private byte burstMode;

    public HomeMaticIPFrame(ByteBuffer data) {
        this.frameData = data;
        this.burstMode = 0;
    }

    @Override
    public byte[] getData() {
        ByteBuffer data = ByteBuffer.allocate(this.frameData.capacity());
        data.put(this.frameData.duplicate());
        return data.array();
    }

    /**
     * @return the dutycycle
     */
    public Byte getDutycycle() {
        return this.dutycycle;
    }

    /**
     * @param dutycycle
     *            the dutycycle to set
     */
    public void setDutycycle(Byte dutycycle) {
        this.dutycycle = dutycycle;
    }

    /**
     * @return the rssi
     */
    @Override
    public byte getRssi() {
        return this.rssi;
    }

    /**
     * @param rssi
     *            the rssi to set
     */
    public void setRssi(byte rssi) {
        this.rssi = rssi;
    }

    /**
     * @return the burstMode
     */
    public byte getBurstMode() {
        return this.burstMode;
    }

    /**
     * @param burstMode
     *            the burstMode to set
     */
    public void setBurstMode(byte burstMode) {
        this.burstMode = burstMode;
    }
}
