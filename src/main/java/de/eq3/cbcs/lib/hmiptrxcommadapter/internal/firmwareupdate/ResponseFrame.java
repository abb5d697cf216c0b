/*
 * A response-type frame with an empty payload, which serializes to the five header bytes only.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

import java.util.EnumSet;

public class ResponseFrame extends FirmwareUpdateFrame {

	public ResponseFrame(byte frameCount, byte[] address) {
		super(frameCount, EnumSet.of(UpdateFrameType.FRAMETYPE_RESPONSE), address);
	}

}
