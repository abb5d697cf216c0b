package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * HomeMatic IP network management frame type definitions.
 *
 */
public enum NetworkManagementFrameType {
	DEVICE_INCLUSION_REQUEST(0x10),
	RETRIGGER_DEVICE_INCLUSION(0x11),
	INCLUSION_REQUEST(0x12),
	BACKBONE_INCLUSION_REQUEST(0x13),
	DEVICE_INCLUSION_ACCEPT(0x20),
	INCLUSION_ACCEPT(0x21),
	BACKBONE_INCLUSION_ACCEPT(0x22),
	DEVICE_INCLUSION_CONFIRMATION(0x30),
	PAIRING_CONFIRMATION(0x40),
	DEVICE_EXCLUDE_REQUEST(0xf0),
	DEVICE_EXCLUDE_READY(0xf1),
	DEVICE_EXCLUDE_CONCLUDE(0xf2);
	
	private final byte value;
	
	private NetworkManagementFrameType(int contentType) {
		this.value = (byte)contentType;
	}
	
	/**
	 * Returns the frame type by its numeric representation.
	 */
	public static NetworkManagementFrameType getByValue(int value) throws InvalidEnumValueException {
		for (NetworkManagementFrameType contentType : values()) {
			if (contentType.getValue() == value) {
				return contentType;
			}
		}
		
		throw new InvalidEnumValueException("Unknown Network Management Frame Type 0x" + Integer.toHexString(value));
	}
	
	/** Returns the numeric representation of the frame type. */
	public byte getValue() {
		return this.value;
	}
}
