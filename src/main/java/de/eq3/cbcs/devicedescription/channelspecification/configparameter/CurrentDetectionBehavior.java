/*
 * Gives the three current detection behaviours as an array of constant names, ordered as declared
 * so each name's index is its ordinal.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum CurrentDetectionBehavior {
    CURRENTDETECTION_ACTIVE,
    CURRENTDETECTION_INACTIVE_VALUE_OUTPUT_1,
    CURRENTDETECTION_INACTIVE_VALUE_OUTPUT_2;

    public static String[] getNames() {
        CurrentDetectionBehavior[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
