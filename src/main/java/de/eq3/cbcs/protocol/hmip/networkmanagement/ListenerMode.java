package de.eq3.cbcs.protocol.hmip.networkmanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Defines the different listener modes of a device.
 *
 */
public enum ListenerMode {
	/** The device is a permanent listener */
	PERMANENT_LISTENER(0x00),
	
	/** The device is a single burst listener */
	SINGLE_BURST_LISTENER(0x01),
	
	/** The device is a triple burst listener */
	TRIPLE_BURST_LISTENER(0x03),
	
	/** The device is an event listener */
	EVENT_LISTENER(0x04),
	
	/** The device is an event listener with power save */
	EVENT_LISTENER_WITH_POWER_SAVE(0x05),
	
	/** The device is a cyclic listener */
	CYCLIC_LISTENER(0x08),
	
	/** The device is a cyclic time and single burst listener */
	CYCLIC_AND_SINGLE_BURST_LISTENER(0x09),
	
	/** The device is a cyclic time and triple burst listener */
	CYCLIC_AND_TRIPLE_BURST_LISTENER(0x0B),
	
	/** The device is a permanent and wired listener */
	PERMANENT_LISTENER_WIRED(0x0C),
	
	/** The device is a permanent and backbone listener */
	PERMANENT_LISTENER_BACKBONE(0x0E);
	
	private final byte value;

	private ListenerMode(int value) {
		this.value = (byte)value;
	}
	
	public static ListenerMode getByValue(int value) throws InvalidEnumValueException {
		byte valueAsByte = (byte)(value & 0x0F);
		
		for (ListenerMode contentType : values()) {
			if (contentType.getValue() == valueAsByte) {
				return contentType;
			}
		}
		
		throw new InvalidEnumValueException("Unknown Listener Mode");
	}

	public byte getValue() {
		return this.value;
	}
	
	public boolean isNonPermanentListener() {
		if (this.equals(CYCLIC_LISTENER)) {
			return true;
		}
		if (this.equals(EVENT_LISTENER)) {
			return true;
		}
		if (this.equals(EVENT_LISTENER_WITH_POWER_SAVE)) {
			return true;
		}
		return false;
	}
	
	public boolean isCyclicListener() {
		if (this.equals(CYCLIC_LISTENER) || this.equals(CYCLIC_AND_SINGLE_BURST_LISTENER) || this.equals(CYCLIC_AND_TRIPLE_BURST_LISTENER)) {
			return true;
		}
		return false;
	}
}
