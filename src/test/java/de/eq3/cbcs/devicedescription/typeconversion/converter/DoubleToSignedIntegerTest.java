/*
 * Checks a 12-bit signed converter built with 100, -5000 and 12 on a value that encodes as
 * negative, both to its two bytes and back to the logical double.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DoubleToSignedIntegerTest {

    @Test
    void twelveBitNegativeValueIsMaskedInTheHighByte() throws Exception {
        DoubleToSignedInteger converter = new DoubleToSignedInteger(100, -5000, 12);

        byte[] physical = converter.convertLogicalToPhysical(30.0);

        // 0x0830 is 2096, which is 4096 minus 2000: the 12-bit two's complement of -2000, which is
        // 30 times 100 plus -5000; the high nibble of the first byte stays clear.
        assertArrayEquals(new byte[] { 0x08, 0x30 }, physical);
        assertEquals(30.0, (double) converter.convertPhysicalToLogical(physical), 0.001);
    }
}
