/*
 * Link states carry codes 1 to 6, kept as byte; LinkPartner starts every link as ESTABLISHED.
 */
package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum LinkState {

	ESTABLISHED(1),
	BROKEN(2),
	TO_BE_ADDED(3),
	TO_BE_REMOVED(4),
	TO_BE_CONFIGURED(5),
	TO_BE_ADDED_AND_CONFIGURED(6);

	private final byte value;

    LinkState(int value ) {
		this.value = (byte) value;
	}
    
    /**
     * The byte code widens to int for the comparison, so 0 or 7 matches nothing and throws
     * InvalidEnumValueException.
     */
    public static LinkState getByValue(int value) throws InvalidEnumValueException {
        for (LinkState contentType : LinkState.values()) {
            if (contentType.getValue() == value) {
                return contentType;
            }
        }
        throw new InvalidEnumValueException("Unknown LinkState");
    }

    public byte getValue() {
        return value;
    }
}
