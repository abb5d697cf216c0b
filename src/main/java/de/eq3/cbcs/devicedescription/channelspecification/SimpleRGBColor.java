/*
 * Pairs simple colours with device codes; getNames and getValues return parallel arrays, index i
 * of each describing the same constant.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public enum SimpleRGBColor {
    BLACK(0),
    BLUE(1),
    GREEN(2),
    TURQUOISE(3),
    RED(4),
    PURPLE(5),
    YELLOW(6),
    WHITE(7),
    OLD_VALUE(0xFE),
    DO_NOT_CARE(0xFF);

    private final int value;

    SimpleRGBColor(int value) {
        this.value = value;
    }

    /** The eight colours; extended adds OLD_VALUE and DO_NOT_CARE. */
    public static String[] getNames(boolean extended) {
        SimpleRGBColor[] values = values();
        // OLD_VALUE has ordinal 8, so without extended the arrays stop after WHITE; this relies on
        // OLD_VALUE and DO_NOT_CARE, codes 0xFE and 0xFF, being declared last.
        int length = extended ? values.length : OLD_VALUE.ordinal();
        String[] names = new String[length];

        for (int i = 0; i < length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    public static int[] getValues(boolean extended) {
        SimpleRGBColor[] values = values();
        // Uses the same length rule as getNames, keeping both arrays aligned.
        int length = extended ? values.length : OLD_VALUE.ordinal();
        int[] newValues = new int[length];

        for (int i = 0; i < length; i++) {
            newValues[i] = values[i].value;
        }

        return newValues;
    }
}
