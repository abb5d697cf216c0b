/*
 * Builds an update-part frame carrying a chunk of firmware data as its payload, optionally flagged
 * as broadcast.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

import java.util.EnumSet;

public class UpdatePartFrame extends FirmwareUpdateFrame {

    public UpdatePartFrame(byte frameCount, byte[] address, byte[] firmwareData, boolean isBroadcast) {
        super(frameCount, EnumSet.of(UpdateFrameType.FRAMETYPE_UPDATE_PART), address);
        if (isBroadcast) {
            super.frameType.add(UpdateFrameType.FRAMETYPE_BC);
        }
        setFirmwareData(firmwareData);
    }

    private void setFirmwareData(byte[] firmwareData) {
        // Every byte of the chunk is put; more than 2048 bytes throws BufferOverflowException.
        this.payload.put (firmwareData);
    }
}
