/*
 * Returns the activity states UNKNOWN, UP, DOWN and STABLE as constant names, each at its
 * ordinal's index.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum ActivityState {
    UNKNOWN,
    UP,
    DOWN,
    STABLE;

    public static String[] getNames() {
        ActivityState[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
