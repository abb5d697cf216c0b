/*
 * Wraps the bytes of a wired frame as an IHomeMaticFrame with no signal strength.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

import de.eq3.cbcs.lib.communicationadapter.IHomeMaticFrame;

import java.nio.ByteBuffer;

public class HomeMaticIpWiredFrame implements IHomeMaticFrame {

    private ByteBuffer frameData;

    /**
     * Constructor
     * 
     * @param frameData
     */
    public HomeMaticIpWiredFrame(ByteBuffer frameData) {
        this.frameData = frameData;
    }

    @Override
    public byte[] getData() {
        // Reading from a duplicate leaves the stored buffer's position untouched; bytes after the
        // copied remainder stay zero.
        ByteBuffer bb = ByteBuffer.allocate(this.frameData.capacity());
        bb.put(this.frameData.duplicate());
        return bb.array();
    }

    @Override
    public byte getRssi() {
        // The RSSI is always 0.
        return 0;
    }

}
