/*
 * Builds an array of the seven control mode names, from NO_FUNCTION to TOGGLE_AUTO_MANU, in
 * declaration order.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum LinkControlModeRC {
    NO_FUNCTION,
    AUTO_MODE,
    MANU_MODE,
    PARTY_MODE,
    BOOST_MODE,
    ECO_MODE,
    TOGGLE_AUTO_MANU;

    public static String[] getNames() {
        LinkControlModeRC[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
