/*
 * Hands out sequential IDs to transaction management verticles and maps a 24-character SGTIN to
 * one of them through its trailing hex digits.
 */
package de.eq3.cbcs.server.core.transaction;

public abstract class TransactionManagementVerticleRegistry {

    private static final int SGTIN_LENGTH = 24;

    private static int numberOfVerticles = 0;


    public static void reset() {
        numberOfVerticles = 0;
    }


    public static synchronized int registerVerticle(TransactionManagementVerticle verticle) {
        int newVerticleId = numberOfVerticles;
        numberOfVerticles++;
        return newVerticleId;
    }


    public static int getVerticleIdFromSgtin(String sgtin) {
        // number of hex chars needed to represent numberOfVerticles
        int numberOfChars;
        for (numberOfChars = 1; numberOfVerticles >> numberOfChars*4 > 0; numberOfChars++) {
        }

        if (numberOfVerticles > 0) {
            // With 4 verticles one char is used, and a trailing B gives 11 % 4 = 3; with 16
            // verticles two chars are used, and 2F gives 47 % 16 = 15.
            return Integer.parseInt(sgtin.substring(SGTIN_LENGTH - numberOfChars), 16) % numberOfVerticles;
        } else {
            return -1;
        }
    }
}
