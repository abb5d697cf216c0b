/*
 * Lists the pump control choices, local then global, as constant names whose array positions match
 * the enum ordinals.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum HeatingPumpControl {
    LOCAL_PUMP_CONTROL,
    GLOBAL_PUMP_CONTROL;

    public static String[] getNames() {
        HeatingPumpControl[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
