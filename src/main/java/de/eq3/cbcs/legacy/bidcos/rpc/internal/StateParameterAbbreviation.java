/*
 * Maps state parameter names to short codes and back. Each constant carries its code, and a static
 * map filled at class load resolves a code to its constant. All codes are distinct, so no map
 * entry overwrites another.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import java.util.HashMap;
import java.util.Map;

public enum StateParameterAbbreviation {
    STATE("S"),
    LEVEL("L"),
    LEVEL_2("L2"),
    ON_TIME("OT"),
    DURATION_UNIT("DU"),
    DURATION_VALUE("DV"),
    RAMP_TIME_UNIT("RTU"),
    RAMP_TIME_VALUE("RTV"),
    RAMP_TIME("RT"),
    REPETITIONS("R"),
    COLOR("C"),

    ON_TIME_LIST_1("1OT"),
    ON_TIME_LIST_2("2OT"),
    ON_TIME_LIST_3("3OT"),
    ON_TIME_LIST_4("4OT"),
    ON_TIME_LIST_5("5OT"),
    ON_TIME_LIST_6("6OT"),
    ON_TIME_LIST_7("7OT"),
    ON_TIME_LIST_8("8OT"),
    ON_TIME_LIST_9("9OT"),
    ON_TIME_LIST_10("10OT"),
    ON_TIME_LIST_11("11OT"),
    ON_TIME_LIST_12("12OT"),

    COLOR_LIST_1("1C"),
    COLOR_LIST_2("2C"),
    COLOR_LIST_3("3C"),
    COLOR_LIST_4("4C"),
    COLOR_LIST_5("5C"),
    COLOR_LIST_6("6C"),
    COLOR_LIST_7("7C"),
    COLOR_LIST_8("8C"),
    COLOR_LIST_9("9C"),
    COLOR_LIST_10("10C"),
    COLOR_LIST_11("11C"),
    COLOR_LIST_12("12C"),

    SOUNDFILE_LIST_1("1S"),
    SOUNDFILE_LIST_2("2S"),
    SOUNDFILE_LIST_3("3S"),
    SOUNDFILE_LIST_4("4S"),
    SOUNDFILE_LIST_5("5S"),
    SOUNDFILE_LIST_6("6S"),
    SOUNDFILE_LIST_7("7S"),
    SOUNDFILE_LIST_8("8S"),
    SOUNDFILE_LIST_9("9S"),
    SOUNDFILE_LIST_10("10S"),
    SOUNDFILE_LIST_11("11S"),
    SOUNDFILE_LIST_12("12S"),

    SOUNDFILE_LIST("SL");

    private String abbreviation;

    StateParameterAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * Filled by the static block below, which runs after every constant exists; the constructor
     * therefore cannot use it.
     */
    private static final Map<String, StateParameterAbbreviation> lookup = new HashMap<>();

    /**
     * An unknown or null code gives null rather than throwing.
     */
    public static StateParameterAbbreviation get(String abbreviation) {
        return lookup.get(abbreviation);
    }

    static {
        for(StateParameterAbbreviation env : values()) {
            // Keyed by code, so "RTV" resolves to RAMP_TIME_VALUE and "10C" to COLOR_LIST_10.
            lookup.put(env.getAbbreviation(), env);
        }
    }

}
