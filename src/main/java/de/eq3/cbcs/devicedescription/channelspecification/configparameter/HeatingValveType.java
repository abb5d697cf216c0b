/*
 * Exposes the two valve types as constant names, NORMALLY_CLOSE at index 0 and NORMALLY_OPEN at
 * index 1.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum HeatingValveType {
    NORMALLY_CLOSE,
    NORMALLY_OPEN;

    public static String[] getNames() {
        HeatingValveType[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
