/*
 * Checks that the link configuration parameter table, once filled into an empty map, puts the
 * long-press week program options exactly 0x80 above the short-press ones in the index byte.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class LinkConfigurationParameterFactoryTest {

    @Test
    void longWeekProgramOptionsUseTheLongPressListByte() throws Exception {
        HashMap<ParameterMapKey, ConfigurationParameter> parameters = new HashMap<>();
        LinkConfigurationParameterFactory.fillParameterList(parameters);

        int shortIndex = parameters.get(new ParameterMapKey("SHORT_WP_OPTIONS")).getIndexByte();
        // With a short index of, say, 0x05, the long entry must read 0x85, so the two press types
        // differ only in the high bit of the byte.
        assertEquals(shortIndex + 0x80, parameters.get(new ParameterMapKey("LONG_WP_OPTIONS")).getIndexByte());
    }
}
