/*
 * Turns the two heating load types into an array of their constant names, LOAD_BALANCING first and
 * LOAD_COLLECTION second.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum HeatingLoadType {
    LOAD_BALANCING,
    LOAD_COLLECTION;

    public static String[] getNames() {
        HeatingLoadType[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
