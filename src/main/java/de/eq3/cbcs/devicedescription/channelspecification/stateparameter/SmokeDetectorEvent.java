/*
 * Names the smoke detector events with numeric codes; getNames and getValues return parallel
 * arrays, so NO_OPERATION pairs with 0 and NO_OPERATION_REPEATED with 1.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum SmokeDetectorEvent {
    NO_OPERATION(0),
    NO_OPERATION_REPEATED(1);

    private final int value;

    SmokeDetectorEvent(int value) {
        this.value = value;
    }

    public static String[] getNames() {
        SmokeDetectorEvent[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    public static int[] getValues() {
        SmokeDetectorEvent[] values = values();
        int[] newValues = new int[values.length];

        for (int i = 0; i < values.length; i++) {
            // Reads the stored code rather than the ordinal, though here both coincide.
            newValues[i] = values[i].value;
        }

        return newValues;
    }
}
