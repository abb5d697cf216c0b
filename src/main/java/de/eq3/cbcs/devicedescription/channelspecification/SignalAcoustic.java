/*
 * Returns acoustic signal names in declaration order: the full list for notifications and a
 * shorter prefix for alarms.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import java.util.Arrays;

public enum SignalAcoustic {
    DISABLE_ACOUSTIC_SIGNAL,
    FREQUENCY_RISING,
    FREQUENCY_FALLING,
    FREQUENCY_ALTERNATING_LOW_HIGH,
    LOW_BATTERY,
    DISARMED,
    INTERNALLY_ARMED,
    EXTERNALLY_ARMED,
    EVENT,
    ERROR;

    public static String[] getNames() {
        SignalAcoustic[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    /** The alarm tones, without the notification sounds. */
    public static String[] getAlarmNames() {
        // Ordinal 3 plus one gives length 4, from DISABLE_ACOUSTIC_SIGNAL to
        // FREQUENCY_ALTERNATING_LOW_HIGH; the cut depends on declaration order.
        return Arrays.copyOf(getNames(), FREQUENCY_ALTERNATING_LOW_HIGH.ordinal() + 1);
    }

    public static String[] getNotificationNames() {
        return getNames();
    }
}
