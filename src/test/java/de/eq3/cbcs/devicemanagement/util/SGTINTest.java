/*
 * Checks SGTIN-96 parsing when the partition is zero, which gives a 40-bit company prefix and a
 * 4-bit item reference.
 */
package de.eq3.cbcs.devicemanagement.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SGTINTest {

    @Test
    void partitionZeroKeepsTheWholeFortyBitCompanyPrefix() throws Exception {
        // After header 0x30, the byte 03 gives filter and partition zero; then come 40 one bits,
        // then 1111, then a 38-bit serial of 1.
        SGTIN sgtin = new SGTIN("3003FFFFFFFFFFC000000001");

        assertEquals(0xFFFFFFFFFFL, sgtin.getCompanyPrefix());
        assertEquals(0x0F, sgtin.getItemReference());
        assertEquals(1L, sgtin.getSerialNumber());
    }
}
