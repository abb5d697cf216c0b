/*
 * Enumerates the six remote live update message kinds with their wire codes 0 to 5, all of which
 * fit in the four bits RemoteLiveUpdateFrame keeps.
 */
package de.eq3.cbcs.protocol.hmip.application.remote.live.update;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum RemoteLiveUpdateFrameType {
	REMOTE_UPDATE_INIT(0), REMOTE_UPDATE_DATA_PART(1), REMOTE_UPDATE_DATA_PAGE_END(2), REMOTE_UPDATE_STATUS_EVENT(
			3), REMOTE_UPDATE_END(4), REMOTE_UPDATE_ABORT(5);

	/**
	 * A linear scan over values(); a code with no constant, such as 6, raises
	 * InvalidEnumValueException.
	 */
	public static RemoteLiveUpdateFrameType getByValue(int value) throws InvalidEnumValueException {
		RemoteLiveUpdateFrameType[] frameTypes = RemoteLiveUpdateFrameType.values();

		for (RemoteLiveUpdateFrameType frameType : frameTypes) {
			if (frameType.getValue() == value) {
				return frameType;
			}
		}

		throw new InvalidEnumValueException("Unknown remote live update frame type");
	}

	private final byte value;

	RemoteLiveUpdateFrameType(int value) {
		this.value = (byte) value;
	}

	public byte getValue() {
		return value;
	}
}
