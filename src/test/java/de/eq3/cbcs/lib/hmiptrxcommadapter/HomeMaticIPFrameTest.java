/*
 * Checks that HomeMaticIPFrame and HomeMaticIpWiredFrame, each built over a wrapped array, still
 * return all of its bytes from getData on a second call, so a first read does not use up the data.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class HomeMaticIPFrameTest {

    @Test
    void frameDataCanBeReadMoreThanOnce() {
        byte[] data = { 1, 2, 3 };
        HomeMaticIPFrame frame = new HomeMaticIPFrame(ByteBuffer.wrap(data));
        HomeMaticIpWiredFrame wiredFrame = new HomeMaticIpWiredFrame(ByteBuffer.wrap(data));

        // Results ignored; these first reads only precede the checked second reads.
        frame.getData();
        wiredFrame.getData();

        assertArrayEquals(data, frame.getData());
        assertArrayEquals(data, wiredFrame.getData());
    }
}
