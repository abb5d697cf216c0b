/*
 * Pairs each optical signal behaviour with a numeric code; getNames and getValues return parallel
 * arrays in declaration order, so index i of both describes the same constant.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public enum OpticalSignalBehaviour {
    OFF(0),
    ON(1),
    BLINKING_SLOW(2),
    BLINKING_MIDDLE(3),
    BLINKING_FAST(4),
    OLD_VALUE(14),
    DO_NOT_CARE(15);

    /**
     * The codes range from 0 to 15.
     */
    private final int value;

    OpticalSignalBehaviour(int value) {
        this.value = value;
    }

    public static String[] getNames() {
        OpticalSignalBehaviour[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    /** The values shifted to bitIndex, for a byte that holds the behaviour beside other bits. */
    public static int[] getValues(int bitIndex) {
        OpticalSignalBehaviour[] values = values();
        int[] newValues = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            // Example: bitIndex 4 turns BLINKING_FAST (4) into 64 and DO_NOT_CARE (15) into 240;
            // bitIndex 0 gives the plain codes.
            newValues[i] = values[i].value << bitIndex;
        }

        return newValues;
    }
}
