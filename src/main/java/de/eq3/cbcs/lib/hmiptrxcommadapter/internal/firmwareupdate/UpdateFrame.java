/*
 * Builds an update frame whose payload is the given firmware data, optionally flagged as
 * broadcast.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

import java.util.EnumSet;

public class UpdateFrame extends FirmwareUpdateFrame{
    public UpdateFrame(byte frameCount, byte[] address, byte[] firmwareData, boolean isBroadcast) {
        super(frameCount, EnumSet.of(UpdateFrameType.FRAMETYPE_UPDATE), address);
        if (isBroadcast) {
            super.frameType.add(UpdateFrameType.FRAMETYPE_BC);
        }
        setFirmwareData(firmwareData);
    }

    private void setFirmwareData(byte[] firmwareData) {
        // All bytes are put; firmware data longer than 2048 bytes throws BufferOverflowException.
        this.payload.put(firmwareData);
    }
}
