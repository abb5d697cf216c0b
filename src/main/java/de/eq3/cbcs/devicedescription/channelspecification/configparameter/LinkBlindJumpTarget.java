/*
 * Pairs blind jump targets with numeric codes 0 to 8; getNames and getValues return parallel
 * arrays in declaration order, and getValues reads the stored codes rather than the ordinals.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum LinkBlindJumpTarget {
    NOP(0),
    ON_DELAY(1),
    RAMP_ON(2),
    ON(3),
    OFF_DELAY(4),
    RAMP_OFF(5),
    OFF(6),
    REF_ON(7),
    REF_OFF(8);

    private final int value;

    LinkBlindJumpTarget(int value) {
        this.value = value;
    }

    public static String[] getNames() {
        LinkBlindJumpTarget[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    public static int[] getValues() {
        LinkBlindJumpTarget[] values = values();
        int[] newValues = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            newValues[i] = values[i].value;
        }

        return newValues;
    }
}
