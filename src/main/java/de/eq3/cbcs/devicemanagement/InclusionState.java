/*
 * Maps each inclusion state to a fixed int from 0 to 5, so the state can be stored or sent as a
 * number and read back.
 */
package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum InclusionState {

    UNKNOWN(0),
	ACCEPTED(1),
	INCLUDED(2),
	TO_BE_EXCLUDED(3), 
	REINCLUDE_REQUESTED(4),
	REINCLUDE_ACCEPTED(5);

	private final int value;

    InclusionState(int value ) {
		this.value = value;
	}
    
    /**
     * Scans values() in order; any int outside 0 to 5, e.g. 6 or -1, throws
     * InvalidEnumValueException.
     */
    public static InclusionState getByValue(int value) throws InvalidEnumValueException {
        for (InclusionState contentType : InclusionState.values()) {
            if (contentType.getValue() == value) {
                return contentType;
            }
        }
        throw new InvalidEnumValueException("Unknown InclusionState");
    }

    public int getValue() {
        return value;
    }
}
