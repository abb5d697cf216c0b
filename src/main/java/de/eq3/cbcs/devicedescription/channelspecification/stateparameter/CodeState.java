/*
 * Gives code states as constant names in declaration order, either all six or the first three.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

import java.util.Arrays;

public enum CodeState {
    IDLE,
    KNOWN_CODE_ID_ENTERED,
    UNKNOWN_CODE_ID_ENTERED,
    BLOCKED_TEMPORARY,
    BLOCKED_PERMANENT,
    SABOTAGE;

    /** The states every code device reports; blocking and sabotage are optional. */
    public static String[] getNonOptionalNames() {
        // UNKNOWN_CODE_ID_ENTERED has ordinal 2, so the copy has length 3 and ends there.
        return Arrays.copyOf(getAllNames(), UNKNOWN_CODE_ID_ENTERED.ordinal() + 1);
    }

    public static String[] getAllNames() {
        CodeState[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
