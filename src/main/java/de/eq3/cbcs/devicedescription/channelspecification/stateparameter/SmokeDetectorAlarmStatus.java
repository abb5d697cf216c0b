/*
 * Lists the smoke detector alarm statuses, IDLE_OFF first, as constant names in declaration order
 * with index equal to ordinal.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum SmokeDetectorAlarmStatus {
    IDLE_OFF,
    PRIMARY_ALARM,
    INTRUSION_ALARM,
    SECONDARY_ALARM;

    public static String[] getNames() {
        SmokeDetectorAlarmStatus[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
