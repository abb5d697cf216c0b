/*
 * Lists effect codes and exposes them as parallel arrays of names and values. Each numbered effect
 * 1 to 10 has an END constant with the plain number and an INTERRUPT constant with the same number
 * plus 128.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public enum Effect {
    NO_EFFECT(0),
    EFFECT_01_END_CURRENT_PROFILE(1),
    EFFECT_01_INTERRUPT_CURRENT_PROFILE(129),
    EFFECT_02_END_CURRENT_PROFILE(2),
    EFFECT_02_INTERRUPT_CURRENT_PROFILE(130),
    EFFECT_03_END_CURRENT_PROFILE(3),
    EFFECT_03_INTERRUPT_CURRENT_PROFILE(131),
    EFFECT_04_END_CURRENT_PROFILE(4),
    EFFECT_04_INTERRUPT_CURRENT_PROFILE(132),
    EFFECT_05_END_CURRENT_PROFILE(5),
    EFFECT_05_INTERRUPT_CURRENT_PROFILE(133),
    EFFECT_06_END_CURRENT_PROFILE(6),
    EFFECT_06_INTERRUPT_CURRENT_PROFILE(134),
    EFFECT_07_END_CURRENT_PROFILE(7),
    EFFECT_07_INTERRUPT_CURRENT_PROFILE(135),
    EFFECT_08_END_CURRENT_PROFILE(8),
    EFFECT_08_INTERRUPT_CURRENT_PROFILE(136),
    EFFECT_09_END_CURRENT_PROFILE(9),
    EFFECT_09_INTERRUPT_CURRENT_PROFILE(137),
    EFFECT_10_END_CURRENT_PROFILE(10),
    EFFECT_10_INTERRUPT_CURRENT_PROFILE(138);

    private final int value;

    Effect(int value) {
        this.value = value;
    }

    /**
     * Masking off bit 128 gives both variants of an effect the same id: 129 & 127 = 1 and 1 & 127
     * = 1, while NO_EFFECT gives 0.
     */
    public int getEffectId() {
        return (value & 127);
    }

    public int getValue() {
        return value;
    }

    /**
     * Both arrays follow declaration order, so names[i] and getValues()[i] describe the same
     * constant; reordering the constants changes both arrays together.
     */
    public static String[] getNames() {
        Effect[] Values = values();

        int arrayLength = Values.length;
        String[] names = new String[arrayLength];

        for (int i = 0; i < arrayLength; i++) {
            names[i] = Values[i].name();
        }

        return names;
    }

    public static int[] getValues() {
        Effect[] Values = values();
        int arrayLength = Values.length;

        int[] values = new int[arrayLength];

        for (int i = 0; i < arrayLength; i++) {
            values[i] = Values[i].value;
        }

        return values;
    }
}
