/*
 * Gives the week program options NOP, MANUAL and AUTOMATIC as an array of constant names in
 * declaration order.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum LinkWeekProgramOptions {
    NOP,
    MANUAL,
    AUTOMATIC;

    public static String[] getNames() {
        LinkWeekProgramOptions[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
