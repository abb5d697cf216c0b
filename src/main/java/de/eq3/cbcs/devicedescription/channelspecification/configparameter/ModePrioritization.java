/*
 * Lists the mode prioritizations ALL, LOCAL and REMOTE as constant names, each at the index of its
 * ordinal.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum ModePrioritization {
    ALL,
    LOCAL,
    REMOTE;

    public static String[] getNames() {
        ModePrioritization[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
