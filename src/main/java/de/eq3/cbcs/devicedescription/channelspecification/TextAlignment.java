/*
 * Pairs each text alignment with its numeric code; getNames and getValues return parallel arrays,
 * so LEFT, CENTER and RIGHT sit at indexes 0, 1, 2 with codes 0, 1, 2.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public enum TextAlignment {
    LEFT(0),
    CENTER(1),
    RIGHT(2);

    private final int value;

    TextAlignment(int value) {
        this.value = value;
    }

    public static String[] getNames() {
        TextAlignment[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    public static int[] getValues() {
        TextAlignment[] values = values();
        int[] newValues = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            newValues[i] = values[i].value;
        }

        return newValues;
    }
}
