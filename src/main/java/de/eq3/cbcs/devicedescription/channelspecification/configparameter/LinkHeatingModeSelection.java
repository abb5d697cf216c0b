/*
 * Returns the heating mode selections NO_CHANGE, HEATING and COOLING as constant names, positioned
 * by ordinal.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum LinkHeatingModeSelection {
    NO_CHANGE,
    HEATING,
    COOLING;

    public static String[] getNames() {
        LinkHeatingModeSelection[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
