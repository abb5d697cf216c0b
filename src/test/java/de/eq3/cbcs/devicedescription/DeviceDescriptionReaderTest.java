/*
 * Tests DeviceDescriptionReader against the shipped device description files and against one
 * hand-written file in a temporary directory. The shared setup loads ServiceProperties and the
 * channel type definitions before any test runs. The first test looks up devices by type label and
 * checks the resolved channel types, link roles and parameter placement. The second test checks
 * that a channel whose type version cannot be matched leaves the result empty.
 */
package de.eq3.cbcs.devicedescription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeReader;
import de.eq3.cbcs.devicedescription.devicespecification.DeviceDescriptionReader;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeviceDescriptionReaderTest {

    @BeforeAll
    static void loadChannelTypes() throws Exception {
        // Properties are initialized before the channel types are loaded, and the channel types
        // are loaded before any device description is read.
        ServiceProperties.init();
        new ChannelTypeReader().loadChannelTypeDefinitions();
    }

    @Test
    void shippedDescriptionsLoadWithChannelsAndParameters() {
        Map<String, IDeviceDescription> byLabel = new HashMap<>();
        // Maps every device type label to its description, so one description that lists several
        // labels appears under each of them.
        for (IDeviceDescription description : new DeviceDescriptionReader().loadChannelTypeDefinitions()) {
            description.getDeviceTypeList().forEach(type -> byLabel.put(type.getLabel(), description));
        }
        // The message lists the labels that were found, which helps when a shipped file fails to
        // load.
        assertTrue(byLabel.keySet().containsAll(List.of("HmIP-RFUSB", "HmIP-HAP", "HmIP-PSM", "HmIP-WTH-2", "HmIP-WRC2")), byLabel.keySet().toString());

        // get(3) relies on the list position matching the channel index, which the next assertion
        // checks.
        ChannelDescription switchChannel = byLabel.get("HmIP-PSM").getChannelDescriptionList().get(3);
        assertEquals(3, switchChannel.getIndex());
        ChannelTypeDescription switchType = switchChannel.getChannelTypeDescription();
        assertEquals(ChannelType.SWITCH_VIRTUAL_RECEIVER, switchType.getChannelType());
        assertEquals(LinkRole.RECEIVER, switchType.getLinkRole());
        assertTrue(switchType.getLinkConfigurationDescription().getParameter("SHORT_JT_OFF") != null);

        ChannelTypeDescription climate = byLabel.get("HmIP-WTH-2").getChannelDescriptionList().get(1).getChannelTypeDescription();
        assertTrue(climate.getStateDescription().getParameter("ACTUAL_TEMPERATURE") != null);
        ConfigurationParameter weekProgram = climate.getConfigurationDescription().getParameter("P3_TEMPERATURE_MONDAY_2");
        // These assertions pin the parameter's placement: list 6, byte 55, 6 bits wide, with a
        // default of 21.0.
        assertEquals(6, weekProgram.getListNumber());
        assertEquals(55, weekProgram.getIndexByte());
        assertEquals(6, weekProgram.getLengthBit());
        assertEquals(21.0, weekProgram.getDefaultValue());
        assertTrue(weekProgram.getTypeConverter() instanceof DoubleToInteger);
    }

    @Test
    void channelWithoutMatchingChannelTypeVersionDropsAllDescriptions(@TempDir Path dir) throws Exception {
        // A KEY_TRANSCEIVER channel declares version 9, a version the channel type definitions are
        // expected to lack.
        Files.writeString(dir.resolve("device_test.xml"), "<deviceDescription version=\"1\" id=\"T\" description=\"t\" type=\"T\"><devTypes>"
                + "<devType label=\"T\" id=\"1000\" manufacturerCode=\"1\" updateable=\"false\" minVersion=\"0\"/></devTypes><channels>"
                + "<channel type=\"KEY_TRANSCEIVER\" version=\"9\" index=\"1\"/></channels></deviceDescription>");

        // The directory holds only this one file, so an empty result shows that the description is
        // rejected rather than kept without its channel.
        assertTrue(new DeviceDescriptionReader(dir.toString()).loadChannelTypeDefinitions().isEmpty());
    }
}
