/*
 * A header-only frame carrying the high UART speed type; its payload stays empty, so it serializes
 * to five bytes.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

import java.util.EnumSet;

public class SetUartSpeedHighFrame extends FirmwareUpdateFrame {

	public SetUartSpeedHighFrame(byte frameCount, byte[] address) {
		super(frameCount, EnumSet.of(UpdateFrameType.FRAMETYPE_SET_UART_SPEED_HIGH), address);
	}

}
