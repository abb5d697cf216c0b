/*
 * Lists the seven jump target names from NOP to OFF; unlike LinkBlindJumpTarget it carries no
 * separate codes, only ordinals.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum LinkJumpTarget {
    NOP,
    ON_DELAY,
    RAMP_ON,
    ON,
    OFF_DELAY,
    RAMP_OFF,
    OFF;

    public static String[] getNames() {
        LinkJumpTarget[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
