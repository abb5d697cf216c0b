/*
 * Returns the four settings, OFF first and then the input kinds, as constant names whose indexes
 * equal the ordinals.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum MiobDinConfig {
    OFF,
    TACTILE_SWITCH_INPUT,
    SWITCH_INPUT,
    CHANGE_OVER_INPUT;

    public static String[] getNames() {
        MiobDinConfig[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
