/*
 * Gives the two process states, STABLE and NOT_STABLE, as constant names at indexes 0 and 1.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum ProcessState {
    STABLE,
    NOT_STABLE;

    public static String[] getNames() {
        ProcessState[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
