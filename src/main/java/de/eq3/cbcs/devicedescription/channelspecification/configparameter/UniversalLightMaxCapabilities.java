/*
 * Lists the maximum light capabilities, each with a fixed integer code: 0 to 4, then 15 for
 * INACTIVE. Names and codes are exposed as two arrays in declaration order, so index i of one
 * matches index i of the other.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum UniversalLightMaxCapabilities {
    SWITCH(0), DIMMER_ONE_CHANNEL(1), DIMMER_TUNABLE_WHITE(2), DIMMER_RGB(3), DIMMER_RGBW(4), INACTIVE(15);

    final int value;

    UniversalLightMaxCapabilities(int value) {
        this.value = value;
    }

    public static String[] getNames() {
        UniversalLightMaxCapabilities[] values = UniversalLightMaxCapabilities.values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        return names;
    }

    /**
     * Codes are not contiguous, so INACTIVE sits at position 5 but has code 15.
     */
    public static int[] getValues() {
        UniversalLightMaxCapabilities[] values = UniversalLightMaxCapabilities.values();
        int[] physicalValues = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            physicalValues[i] = values[i].value;
        }
        return physicalValues;
    }
}
