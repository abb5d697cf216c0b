/*
 * Gives the optical signals as an array of constant names in declaration order,
 * DISABLE_OPTICAL_SIGNAL at index 0 and the repeating patterns after it.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public enum SignalOptical {
    DISABLE_OPTICAL_SIGNAL,
    BLINKING_ALTERNATELY_REPEATING,
    BLINKING_BOTH_REPEATING,
    DOUBLE_FLASHING_REPEATING,
    FLASHING_BOTH_REPEATING;

    public static String[] getNames() {
        SignalOptical[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
