/*
 * Builds the list of repetition names, with NO_REPETITION first, INFINITE_REPETITIONS last and
 * zero-padded numbered names in between.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public class Repetitions {
    public static final String NO_REPETITION      = "NO_REPETITION";
    public static final String REPETITIONS        = "REPETITIONS_%03d";
    public static final String INFINITE_REPETITIONS    = "INFINITE_REPETITIONS";


    /**
     * With maxRepetitions 4 the result is NO_REPETITION, REPETITIONS_001, REPETITIONS_002,
     * INFINITE_REPETITIONS. With 1, the last assignment overwrites index 0, and 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] getNames(int maxRepetitions) {
        String names[] = new String[maxRepetitions];
        names[0] = NO_REPETITION;
        for(int i=1; i<maxRepetitions-1; i++) {
        	names[i] = String.format(REPETITIONS, i);
        }
        names[maxRepetitions-1] = INFINITE_REPETITIONS;

        return names;
    }

}
