/*
 * Checks the default-length numeric string converter, which packs decimal digits two to a byte,
 * and also checks reading them back.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NumericStringToIntegerTest {

    @Test
    void defaultLengthTakesOneByteForEachTwoDigitsAndPadsAnOddLastDigit() throws Exception {
        NumericStringToInteger converter = new NumericStringToInteger();

        byte[] odd = converter.convertLogicalToPhysical("123");

        // The last digit pair comes first, with the later digit in the high nibble, so "1234"
        // gives 43 21; in "123" the lone 3 gets F as its high nibble, giving F3 21.
        assertArrayEquals(new byte[] { (byte) 0xF3, 0x21 }, odd);
        assertEquals("123", converter.convertPhysicalToLogical(odd));
        assertArrayEquals(new byte[] { 0x43, 0x21 }, converter.convertLogicalToPhysical("1234"));
    }
}
