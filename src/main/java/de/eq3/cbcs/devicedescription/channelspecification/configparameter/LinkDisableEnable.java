/*
 * Returns DISABLE and ENABLE as constant names, so index 0 is disable and index 1 enable.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum LinkDisableEnable {
    DISABLE,
    ENABLE;

    public static String[] getNames() {
        LinkDisableEnable[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
