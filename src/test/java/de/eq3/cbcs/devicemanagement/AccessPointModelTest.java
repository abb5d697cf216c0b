/*
 * Exercises the in-memory access point model: its inclusion white list, device lookup by radio and
 * backbone address, connect and disconnect timestamps, and per-channel parameter values. Each test
 * works on the access point field, and JUnit builds a new test instance for each test by default,
 * so state from one test does not carry into the next.
 */
package de.eq3.cbcs.devicemanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.util.core.ByteArrayUtils;

class AccessPointModelTest {

    private final HMIPAccessPoint accessPoint = new HMIPAccessPoint("3014F711A0000000000000AA");

    @Test
    void inclusionWhiteListAddReplaceAndRemove() {
        // Bare ids get a default entry, and the check on the next line pins that default to the
        // device master key mode.
        accessPoint.addToInclusionWhiteList(List.of("DEV1", "DEV2"));
        assertEquals(InclusionKeyMode.VIA_DEVICE_MASTER_KEY, accessPoint.getInclusionDataFromWhiteList("DEV1").getKeyMode());

        final InclusionMetadata withKey = new InclusionMetadata("DEV1", InclusionKeyMode.VIA_DEVICE_MASTER_KEY_SERVICE_MODE, new byte[16]);
        // Adding metadata for an id that is already listed replaces the earlier entry, so the
        // removal returns this very object and not the default one.
        accessPoint.addToInclusionWhiteList(withKey);
        assertSame(withKey, accessPoint.removeFromInclusionWhiteList("DEV1"));
        assertFalse(accessPoint.inclusionWhiteListContains("DEV1"));
        assertTrue(accessPoint.inclusionWhiteListContains("DEV2"));

        // Clearing drops every remaining entry, and a lookup of an id that is not listed answers
        // null rather than throwing.
        accessPoint.clearInclusionWhiteList();
        assertNull(accessPoint.getInclusionDataFromWhiteList("DEV2"));
    }

    @Test
    void devicesAreFoundByAddressAndByBackboneAddress() {
        final HMIPDevice device = new HMIPDevice("3014F711A0000000000000BB", "2A1B3C");
        device.setBackboneAddress("B01234");
        // Adding the device also links it back to this access point, which the first assertion
        // checks.
        accessPoint.addDevice(device);

        assertSame(accessPoint, device.getAccessPoint());
        assertSame(device, accessPoint.getDevice("2A1B3C"));
        // The util matches an address given as bytes against both the device's own address and its
        // backbone address; an address that differs only in the last byte finds nothing.
        assertSame(device, DeviceAddressingUtil.getDeviceForAddress(accessPoint, ByteArrayUtils.getBytes("2A1B3C")));
        assertSame(device, DeviceAddressingUtil.getDeviceForAddress(accessPoint, ByteArrayUtils.getBytes("B01234")));
        assertNull(DeviceAddressingUtil.getDeviceForAddress(accessPoint, ByteArrayUtils.getBytes("2A1B3D")));
    }

    @Test
    void disconnectIsTimestampedForTheCleanup() {
        // Connecting stamps the connect time and leaves the disconnect time at zero; disconnecting
        // then stamps a time no earlier than the connect.
        accessPoint.setConnected(true);
        assertTrue(accessPoint.getLastConnectTimestamp() > 0);
        assertEquals(0, accessPoint.getDisconnectTimestamp());

        accessPoint.setConnected(false);
        assertTrue(accessPoint.getDisconnectTimestamp() >= accessPoint.getLastConnectTimestamp());
    }

    @Test
    void channelValueKeepsItsTimestampAndEarlierReadsStayUnchanged() {
        final HMIPChannel channel = new HMIPChannel(null);
        channel.setParameterValue("LEVEL", 1000L, 0.5);
        // A read returns a value object that a later set does not alter, so callers can hold an
        // earlier read across updates.
        final IParameterValue before = channel.getParameterValue("LEVEL");

        channel.setParameterValue("LEVEL", 2000L, 1.0);

        assertEquals(0.5, before.getValue());
        assertEquals(1000L, before.getTimestamp());
        assertEquals(1.0, channel.getParameterValue("LEVEL").getValue());
        assertEquals(2000L, channel.getParameterValue("LEVEL").getTimestamp());
        // Resetting removes the value altogether instead of keeping the last one.
        channel.resetParameterValues();
        assertNull(channel.getParameterValue("LEVEL"));
    }
}
