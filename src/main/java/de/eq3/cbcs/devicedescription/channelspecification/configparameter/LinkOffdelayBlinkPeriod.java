/*
 * Produces the blink period names, OFF first and then BLINK_0_5S up to BLINK_4S, in declaration
 * order.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum LinkOffdelayBlinkPeriod {
    OFF,
    BLINK_0_5S,
    BLINK_1S,
    BLINK_2S,
    BLINK_4S;

    public static String[] getNames() {
        LinkOffdelayBlinkPeriod[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
