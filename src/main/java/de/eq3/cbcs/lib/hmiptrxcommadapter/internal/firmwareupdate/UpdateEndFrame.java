/*
 * Builds a header-only update-end frame, optionally flagged as broadcast, and carries an
 * answerNeeded flag that callers can read. toByteArray does not include this flag.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

import java.util.EnumSet;

public class UpdateEndFrame extends FirmwareUpdateFrame {

    private final boolean answerNeeded;

    public UpdateEndFrame(byte frameCount, byte[] address, boolean isBroadcast, boolean answerNeeded) {
        super(frameCount, EnumSet.of(UpdateFrameType.FRAMETYPE_UPDATE_END), address);
        // With broadcast the serialized type byte becomes 0x29 OR 0x80, which is 0xA9.
        if (isBroadcast) {
            super.frameType.add(UpdateFrameType.FRAMETYPE_BC);
        }

        this.answerNeeded = answerNeeded;
    }

    public boolean isAnswerNeeded() {
        return answerNeeded;
    }
}
