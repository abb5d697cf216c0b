/*
 * Builds ten-entry arrays of names and values: the first eight entries of the SimpleRGBColor
 * lists, followed by OLD_VALUE and DO_NOT_CARE.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public class SimpleRGBColorOpticalSignal {

    public static String[] getNames() {
        String enumStringRGBColorsExtended[] = new String[10];
        // System.arraycopy throws IndexOutOfBoundsException if the source array has fewer than
        // eight entries.
        System.arraycopy(SimpleRGBColor.getNames(false),0,enumStringRGBColorsExtended,0,8);
        enumStringRGBColorsExtended[8] = SimpleRGBColor.OLD_VALUE.name();
        enumStringRGBColorsExtended[9] = SimpleRGBColor.DO_NOT_CARE.name();
        return enumStringRGBColorsExtended;
    }

    public static int[] getValues() {
        int enumValuesRGBColorsExtended[] = new int[10];
        System.arraycopy(SimpleRGBColor.getValues(false),0,enumValuesRGBColorsExtended,0,8);
        // The values at indexes 8 and 9 pair with OLD_VALUE and DO_NOT_CARE at the same indexes in
        // getNames, so both arrays must stay aligned.
        enumValuesRGBColorsExtended[8] = 14;
        enumValuesRGBColorsExtended[9] = 15;
        return enumValuesRGBColorsExtended;
    }

}
