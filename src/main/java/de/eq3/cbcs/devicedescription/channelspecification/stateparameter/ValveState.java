/*
 * Lists valve states as constant names in declaration order, with or without the final
 * ERROR_POSITION.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum ValveState {
    STATE_NOT_AVAILABLE,
    RUN_TO_START,
    WAIT_FOR_ADAPTION,
    ADAPTION_IN_PROGRESS,
    ADAPTION_DONE,
    TOO_TIGHT,
    ADJUSTMENT_TOO_BIG,
    ADJUSTMENT_TOO_SMALL,
    ERROR_POSITION;

    /** ERROR_POSITION is only known to valves that report it. */
    public static String[] getNames(boolean supportsErrorPosition) {
        ValveState[] values = values();
        // ERROR_POSITION has ordinal 8 and is last, so false keeps the first eight states.
        int length = supportsErrorPosition ? values.length : ERROR_POSITION.ordinal();
        String[] names = new String[length];

        for (int i = 0; i < length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
