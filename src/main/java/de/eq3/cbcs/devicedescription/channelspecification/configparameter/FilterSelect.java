/*
 * Gives the four filter selections as constant names in declaration order, CURRENT_VALUE at index
 * 0.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum FilterSelect {
    CURRENT_VALUE,
    AVERAGE_VALUE,
    MIN_VALUE,
    MAX_VALUE;

    public static String[] getNames() {
        FilterSelect[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    /**
     * Returns the same four names as getNames.
     */
    public static String[] getNamesExtended() {
        return getNames();
    }
}
