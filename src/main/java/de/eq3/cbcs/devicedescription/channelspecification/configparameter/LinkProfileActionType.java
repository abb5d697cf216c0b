/*
 * Names profile action types in declaration order; getRgbwNames returns all six, getSwitchNames a
 * prefix.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import java.util.Arrays;

public enum LinkProfileActionType {
    PROFILE_ACTION_TYPE_INACTIVE,
    PROFILE_ACTION_TYPE_JUMP,
    PROFILE_ACTION_TYPE_TOGGLE,
    PROFILE_ACTION_TYPE_UPDIM,
    PROFILE_ACTION_TYPE_DOWNDIM,
    PROFILE_ACTION_TYPE_TOGGLEDIM;

    public static String[] getNames() {
        LinkProfileActionType[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }

    /** A switch knows no dimming, so its list ends with TOGGLE. */
    public static String[] getSwitchNames() {
        // TOGGLE has ordinal 2, so three names remain and the dimming types are cut; this relies
        // on them being declared after it.
        return Arrays.copyOf(getNames(), PROFILE_ACTION_TYPE_TOGGLE.ordinal() + 1);
    }

    public static String[] getRgbwNames() {
        return getNames();
    }
}
