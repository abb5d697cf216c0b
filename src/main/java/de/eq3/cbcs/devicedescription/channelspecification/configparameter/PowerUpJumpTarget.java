package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

/**
 * The Enum PowerUpJumpTarget. Defines the different ways how an actor might
 * behave on power on
 */
public enum PowerUpJumpTarget {

    OFF(00),
    ON_DELAY(01),
    ON(02),
    OFF_DELAY(03),
    NO_JUMP(04);

    private final int value;

    /**
     * Instantiates a new power up jump target.
     *
     * @param value the value
     */
    private PowerUpJumpTarget(final int value) {
        this.value = value;
    }

    /**
     * Gets the switch names.
     *
     * @return the switchNames
     */
    public static String[] getSwitchNames() {
        final String[] retVal = new String[4];
        retVal[0] = OFF.name();
        retVal[1] = ON_DELAY.name();
        retVal[2] = ON.name();
        retVal[3] = OFF_DELAY.name();

        return retVal;
    }

    /**
     * Gets the switch values.
     *
     * @return the switchValues
     */
    public static int[] getSwitchValues() {
        final int[] retVal = new int[4];
        retVal[0] = OFF.value;
        retVal[1] = ON_DELAY.value;
        retVal[2] = ON.value;
        retVal[3] = OFF_DELAY.value;
        return retVal;
    }

    /**
     * Gets the dimmer names.
     *
     * @return the dimmerNames
     */
    public static String[] getDimmerNames() {
        return getSwitchNames();
    }

    /**
     * Gets the dimmer values.
     *
     * @return the dimmerValues
     */
    public static int[] getDimmerValues() {
        return getSwitchValues();
    }

    /**
     * Gets the blind names.
     *
     * @return the blindNames
     */
    public static String[] getBlindNames() {
        return getSwitchNames();
    }

    /**
     * Gets the blind values.
     *
     * @return the blindValues
     */
    public static int[] getBlindValues() {
        return getSwitchValues();
    }

    /**
     * Gets the universal light names.
     *
     * @return the universalLightNames
     */
    public static String[] getUniversalLightNames() {
        final String[] retVal = new String[5];
        retVal[0] = OFF.name();
        retVal[1] = ON_DELAY.name();
        retVal[2] = ON.name();
        retVal[3] = OFF_DELAY.name();
        retVal[4] = NO_JUMP.name();

        return retVal;
    }


    /**
     * Gets the universal light values.
     *
     * @return the universalLightValues
     */
    public static int[] getUniversalLightValues() {
        final int[] retVal = new int[5];
        retVal[0] = OFF.value;
        retVal[1] = ON_DELAY.value;
        retVal[2] = ON.value;
        retVal[3] = OFF_DELAY.value;
        retVal[4] = NO_JUMP.value;
        return retVal;
    }
}
