/*
 * Supplies link condition names in declaration order: getExtendedNames holds all six, getNames a
 * prefix of it.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import java.util.Arrays;

public enum LinkConditionType {
    VALUE_GE_LO,
    VALUE_GE_HI,
    VALUE_L_LO,
    VALUE_L_HI,
    VALUE_BETWEEN,
    VALUE_OUTSIDE;

    /** The four single-threshold conditions; the extended list adds the ranges. */
    public static String[] getNames() {
        // VALUE_L_HI has ordinal 3, so the copy keeps four entries; the range conditions must stay
        // declared last for this cut.
        return Arrays.copyOf(getExtendedNames(), VALUE_L_HI.ordinal() + 1);
    }

    public static String[] getExtendedNames() {
        LinkConditionType[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
