/*
 * Maps three text colors to the codes 0 to 2 and returns their names or codes in arrays whose
 * length the caller chooses.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public enum EpaperTextColor {
	WHITE(0),
	BLACK(1),
	RED(2);

    private final int value;

    EpaperTextColor(int value) {
        this.value = value;
    }

    /**
     * Fills min(arrayLength, 3) entries. A longer array keeps default entries, so getNames(5) ends
     * in two nulls and getValues(5) gives {0, 1, 2, 0, 0}; a negative length throws
     * NegativeArraySizeException.
     */
    public static String[] getNames(int arrayLength) {
        EpaperTextColor[] values = values();

        int length = values.length;
        String[] names = new String[arrayLength];

        for (int i = 0; i < arrayLength && i < length; ++i) {
            names[i] = values[i].name();
        }

        return names;
    }

    public static int[] getValues(int arrayLength) {
        EpaperTextColor[] values = values();
        int length = values.length;

        int[] newValues = new int[arrayLength];

        for (int i = 0; i < arrayLength && i < length; ++i) {
            newValues[i] = values[i].value;
        }

        return newValues;
    }
}
