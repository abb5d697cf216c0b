/*
 * Covers ByteArrayUtils: hex string conversion, big-endian number writing and reading at an
 * offset, extraction of a ByteBuffer's written bytes, and the length checks that throw
 * InvalidParameterLengthException.
 */
package de.eq3.cbcs.util.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class ByteArrayUtilsTest {

    @Test
    void hexAndBigEndianNumbersRoundTrip() throws Exception {
        // Two hex digits per byte: "00A1FF7F" yields 00, A1, FF, 7F.
        byte[] data = ByteArrayUtils.getBytes("00A1FF7F");
        assertArrayEquals(new byte[] { 0x00, (byte) 0xA1, (byte) 0xFF, 0x7F }, data);
        assertEquals("00A1FF7F", ByteArrayUtils.getHexString(data));

        // Big-endian into three bytes: 0x012345 becomes 01 23 45.
        assertEquals("012345", ByteArrayUtils.getHexString(ByteArrayUtils.getBytes(0x012345, 3)));
        // Reading 3 bytes from offset 1 takes A1 FF 7F, giving 0xA1FF7F; the 0xFF byte is not
        // sign-extended.
        assertEquals(0xA1FF7F, ByteArrayUtils.readInt(data, 1, 3));
        assertEquals(0x3014F711A00003L, ByteArrayUtils.readLong(ByteArrayUtils.getBytes(0x3014F711A00003L, 7), 0, 7));
        assertArrayEquals(new byte[] { (byte) 0xFF, 0x7F }, ByteArrayUtils.readToEnd(data, 2));

        ByteBuffer buffer = ByteBuffer.allocate(10);
        buffer.put((byte) 1).putShort((short) 0x0203);
        // After a byte and a short the position is 3, so only those three bytes return, not the
        // 10-byte capacity; putShort writes big-endian, giving 02 03.
        assertArrayEquals(new byte[] { 1, 2, 3 }, ByteArrayUtils.getUsedData(buffer));
    }

    @Test
    void readsPastTheEndAndWrongLengthsThrow() throws Exception {
        byte[] data = new byte[4];
        // Offset 2 plus length 3 needs 5 bytes, but the array holds 4.
        assertThrows(InvalidParameterLengthException.class, () -> ByteArrayUtils.readBytes(data, 2, 3));
        assertThrows(InvalidParameterLengthException.class, () -> ByteArrayUtils.readInt(data, 3, 2));
        assertThrows(InvalidParameterLengthException.class, () -> ByteArrayUtils.readLong(data, -1, 2));
        // Offset 5 is past the end and throws, while offset 4 equals the length and returns an
        // empty array.
        assertThrows(InvalidParameterLengthException.class, () -> ByteArrayUtils.readToEnd(data, 5));
        assertEquals(0, ByteArrayUtils.readToEnd(data, 4).length);

        // Passes because 4 is one of the allowed lengths (16 or 4); the next two checks offer no
        // length of 4 and throw.
        ByteArrayUtils.validateParameterLengthWithMultiplePossibleLengths(data, "key", 16, 4);
        assertThrows(InvalidParameterLengthException.class, () -> ByteArrayUtils.validateParameterLength(data, 16, "key"));
        assertThrows(InvalidParameterLengthException.class,
                () -> ByteArrayUtils.validateParameterLengthWithMultiplePossibleLengths(data, "key", 16, 32));
    }
}
