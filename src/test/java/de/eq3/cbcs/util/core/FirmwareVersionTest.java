/*
 * Checks that FirmwareVersion packs one byte per component (major, minor, patch) and converts
 * between that int, a long and the dotted string. It also checks that versions compare
 * numerically, component by component.
 */
package de.eq3.cbcs.util.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FirmwareVersionTest {

    @Test
    void packedIntAndDottedStringRoundTrip() {
        // 0x01 is the major version, 0x0A is minor 10, and 0x03 is patch 3.
        FirmwareVersion version = new FirmwareVersion(0x010A03);
        assertEquals(1, version.getMajor());
        assertEquals(10, version.getMinor());
        assertEquals(3, version.getPatch());
        assertEquals("1.10.3", version.getVersionAsMajorMinorPatch());
        assertEquals(0x010A03, new FirmwareVersion("1.10.3").getVersionAsInt());
        assertEquals(0x010A03, new FirmwareVersion(0x010A03L).getVersionAsInt());
    }

    @Test
    void ordersNumericallyByMajorMinorPatch() {
        // Compared as numbers, minor 10 beats minor 9, though "1.10.0" sorts before "1.9.5" as
        // text.
        assertTrue(new FirmwareVersion("1.10.0").compareTo(new FirmwareVersion(1, 9, 5)) > 0);
        // The major version decides first, so 2.0.0 outranks even 1.255.255.
        assertTrue(new FirmwareVersion(2, 0, 0).compareTo(new FirmwareVersion(1, 255, 255)) > 0);
        assertEquals(0, new FirmwareVersion(1, 2, 3).compareTo(new FirmwareVersion("1.2.3")));
    }
}
