/*
 * Maps each router state to a fixed int from 0 (PRIMARY) to 8, one per constant in declaration
 * order, for conversion to and from stored numbers.
 */
package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum LanRouterState {

    PRIMARY(0),
	WAIT_TO_CONNECT(1),
	KEY_EXCHANGE_REQUESTED(2),
	WAIT_TO_INITIALIZE_COPROZESSOR(3), 
	RECONFIGURE_ROUTER_MODE(4),
	ROUTER_ACTIVE(5),
	ROUTER_OFFLINE(6),
	ROUTER_ACTIVE_UPDATE_REQUESTED(7),
	ROUTER_OFFLINE_UPDATE_REQUESTED(8);

	private final int value;

    LanRouterState(int value ) {
		this.value = value;
	}
    
    /**
     * Linear scan over values(); an int without a constant, such as 9 or -1, throws
     * InvalidEnumValueException.
     */
    public static LanRouterState getByValue(int value) throws InvalidEnumValueException {
        for (LanRouterState contentType : LanRouterState.values()) {
            if (contentType.getValue() == value) {
                return contentType;
            }
        }
        throw new InvalidEnumValueException("Unknown LanRouterState");
    }

    public int getValue() {
        return value;
    }
}
