/*
 * Maps the four-bit OTAU type code in payload byte 0 to a constant and to the HomeMatic IP frame
 * type that OTAUFrame.getFrameType reports for it.
 */
package de.eq3.cbcs.protocol.hmip.application.otau;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

/**
 * Sub types of the OTAU application frame, coded in bits 3-0 of the first payload byte.
 */
public enum OTAUFrameType {
	INIT(0x00, HomeMaticIPFrameType.HMIP_APP_OTAU_INIT),
	UPDATE_START(0x01, HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_START),
	UPDATE_DATA(0x02, HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DATA),
	UPDATE_DATA_EXTENDED(0x03, HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DATA_EXTENDED),
	UPDATE_CONTINUE(0x04, HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_CONTINUE),
	UPDATE_END(0x05, HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_END),
	UPDATE_DO(0x06, HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_DO),
	UPDATE_STATUS(0x07, HomeMaticIPFrameType.HMIP_APP_OTAU_UPDATE_STATUS),
	REPORT_AVAILABLE_VERSION(0x08, HomeMaticIPFrameType.HMIP_APP_OTAU_REPORT_AVAILABLE_VERSION);

	private final byte value;

	private final HomeMaticIPFrameType homeMaticIPFrameType;

	OTAUFrameType(int value, HomeMaticIPFrameType homeMaticIPFrameType) {
		this.value = (byte) value;
		this.homeMaticIPFrameType = homeMaticIPFrameType;
	}

	/**
	 * Searches the constants in order. Codes 0x09-0x0F pass the four-bit mask in OTAUFrame but
	 * match no constant here, so they end in InvalidEnumValueException.
	 */
	public static OTAUFrameType getByValue(int value) throws InvalidEnumValueException {
		for (OTAUFrameType frameType : values()) {
			if (frameType.getValue() == value) {
				return frameType;
			}
		}
		throw new InvalidEnumValueException("Unknown OTAU frame type");
	}

	public byte getValue() {
		return value;
	}

	public HomeMaticIPFrameType getHomeMaticIPFrameType() {
		return homeMaticIPFrameType;
	}
}
