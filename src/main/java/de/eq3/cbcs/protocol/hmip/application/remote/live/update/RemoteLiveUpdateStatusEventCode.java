/*
 * Lists the status event codes 0 to 2 carried in a status event frame. UPDATE_ABORT is the only
 * code that adds device and bootloader fields.
 */
package de.eq3.cbcs.protocol.hmip.application.remote.live.update;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum RemoteLiveUpdateStatusEventCode {
	UPDATE_INITIALIZED_FOR_SGTIN(0), TIMEOUT_REMOTE_UPDATE_MODULE_ABORT(1), UPDATE_ABORT(2);

	/**
	 * Finds the constant by a linear scan over values(); an unknown code such as 3 raises
	 * InvalidEnumValueException.
	 */
	public static RemoteLiveUpdateStatusEventCode getByValue(int value) throws InvalidEnumValueException {
		RemoteLiveUpdateStatusEventCode[] frameTypes = RemoteLiveUpdateStatusEventCode.values();

		for (RemoteLiveUpdateStatusEventCode frameType : frameTypes) {
			if (frameType.getValue() == value) {
				return frameType;
			}
		}

		throw new InvalidEnumValueException("Unknown remote live update frame type");
	}

	private final byte value;

	RemoteLiveUpdateStatusEventCode(int value) {
		this.value = (byte) value;
	}

	public byte getValue() {
		return value;
	}
}
