package de.eq3.cbcs.devicemanagement;

/**
 * Inclusion modes that specify how to handle a received inclusion request
 *
 */
public enum InclusionMode {
	
	/**
	 * Turns inclusion off: the Access Point will not accept any inclusion request from the device
	 */
    MODE_OFF(0),
    /**
	 * All devices that announce itself to the Access Point will be always included
	 */
    MODE_ALL(1),
    /**
	 * Incoming Inclusion Request are validated against a white list
	 */
    MODE_LIST(2),
    /**
	 * Invalid data
	 */
    INVALID(16);

    //internal value of the enumeration
    private int value;

    /**
     * Constructor to set internal number value of the enumeration
     * @param value to be set as
     */
    InclusionMode(int value) {
        this.value = value;
    }

    /**
     * Returns the internal value of the enumeration instance
     * 
     * @return value as int
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns the InclusionMode depending on the received int mode representation
     * @param reqMode the value to be mapped to an enum type
     * @return the InclusionMode with the specified value
     */
    public static InclusionMode fromValue(int reqMode) {
        for (InclusionMode mode : InclusionMode.values()) {
            if (mode.getValue() == reqMode) {
                return mode;
            }
        }
        // If no mode was found return INVALID
        return INVALID;
    }

}
