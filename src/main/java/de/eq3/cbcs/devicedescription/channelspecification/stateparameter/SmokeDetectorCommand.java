/*
 * Returns the four smoke detector commands as an array of constant names, from INTRUSION_ALARM_OFF
 * to COMMUNICATION_TEST.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum SmokeDetectorCommand {
    INTRUSION_ALARM_OFF,
    INTRUSION_ALARM,
    SMOKE_TEST,
    COMMUNICATION_TEST;

    public static String[] getNames() {
        SmokeDetectorCommand[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
