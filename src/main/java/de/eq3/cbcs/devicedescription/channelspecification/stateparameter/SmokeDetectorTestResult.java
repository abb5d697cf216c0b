/*
 * Gives the smoke test results NONE, SMOKE_TEST_OK and SMOKE_TEST_FAILED as constant names in
 * declaration order.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

public enum SmokeDetectorTestResult {
    NONE,
    SMOKE_TEST_OK,
    SMOKE_TEST_FAILED;

    public static String[] getNames() {
        SmokeDetectorTestResult[] values = values();
        String[] names = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }

        return names;
    }
}
