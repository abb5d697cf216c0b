/*
 * Names control representations in declaration order: getExtendedNames returns all twelve
 * constants, getNames a prefix.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import java.util.Arrays;

public enum ControlRepresentation {
    NONE,
    DIMMER,
    SHUTTER,
    SWITCH,
    BLIND,
    SHUTTER_BLIND,
    HSV,
    HSV_TW,
    TW,
    ACCESS_LOCK_UNLOCK,
    ACCESS_OPEN,
    ACCESS_DAY_NIGHT;

    /** The representations up to SWITCH; the extended list adds blinds, lights and access. */
    public static String[] getNames() {
        // SWITCH has ordinal 3, so the copy keeps NONE, DIMMER, SHUTTER and SWITCH; this relies on
        // declaration order.
        return Arrays.copyOf(getExtendedNames(), SWITCH.ordinal() + 1);
    }

    public static String[] getExtendedNames() {
        ControlRepresentation[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
