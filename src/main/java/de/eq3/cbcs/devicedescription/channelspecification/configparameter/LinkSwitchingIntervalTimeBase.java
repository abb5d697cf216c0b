/*
 * Lists the switching interval time bases by their short labels, such as 100MS or 1H, not by
 * constant names, so getNames results don't work with valueOf.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

public enum LinkSwitchingIntervalTimeBase {
    BASE_100MS("100MS"),
    BASE_1S("1S"),
    BASE_5S("5S"),
    BASE_10S("10S"),
    BASE_1M("1M"),
    BASE_5M("5M"),
    BASE_10M("10M"),
    BASE_1H("1H");

    /**
     * The label is the constant name without its BASE_ prefix.
     */
    private final String label;

    LinkSwitchingIntervalTimeBase(String label) {
        this.label = label;
    }

    public static String[] getNames() {
        LinkSwitchingIntervalTimeBase[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].label;
        }

        return names;
    }
}
