/*
 * Offers floor heating mode names in declaration order, either all three or the first count of
 * them.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import java.util.Arrays;

public enum LinkFloorHeatingMode {
    FLOOR_HEATING_STANDARD,
    FLOOR_HEATING_LOW_ENERGY,
    RADIATOR;

    public static String[] getNames() {
        LinkFloorHeatingMode[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    /** The first {@code count} modes. */
    public static String[] getNames(int count) {
        // Count 2 keeps the two floor heating modes; a count above 3 pads with null and a negative
        // one throws NegativeArraySizeException.
        return Arrays.copyOf(getNames(), count);
    }
}
