/*
 * Offers logic combination names in declaration order: getNames returns all four, getBslNames a
 * prefix.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import java.util.Arrays;

public enum SwitchLogicCombination {
    LOGIC_INACTIVE,
    LOGIC_OR,
    LOGIC_AND,
    LOGIC_INVERSMUL;

    public static String[] getNames() {
        SwitchLogicCombination[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    /** The combinations up to LOGIC_AND. */
    public static String[] getBslNames() {
        // LOGIC_AND has ordinal 2, so the copy has length 3 and LOGIC_INVERSMUL is left out.
        return Arrays.copyOf(getNames(), LOGIC_AND.ordinal() + 1);
    }
}
