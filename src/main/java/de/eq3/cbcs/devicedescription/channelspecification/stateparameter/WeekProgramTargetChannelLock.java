/*
 * Lists the week program channel lock modes, MANUAL_MODE first, as constant names whose array
 * indexes match their ordinals.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum WeekProgramTargetChannelLock {
    MANUAL_MODE,
    AUTO_MODE_WITHOUT_RESET,
    AUTO_MODE_WITH_RESET;

    public static String[] getNames() {
        WeekProgramTargetChannelLock[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
