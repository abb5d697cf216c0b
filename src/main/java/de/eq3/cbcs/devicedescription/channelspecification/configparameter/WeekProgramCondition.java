/*
 * Lists the eight week program conditions, from FIXED_TIME to LATEST_OF_FIXED_AND_ASTRO, as
 * constant names whose indexes match their ordinals.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum WeekProgramCondition {
    FIXED_TIME,
    ASTRO,
    FIXED_IF_BEFORE_ASTRO,
    ASTRO_IF_BEFORE_FIXED,
    FIXED_IF_AFTER_ASTRO,
    ASTRO_IF_AFTER_FIXED,
    EARLIEST_OF_FIXED_AND_ASTRO,
    LATEST_OF_FIXED_AND_ASTRO;

    public static String[] getNames() {
        WeekProgramCondition[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
