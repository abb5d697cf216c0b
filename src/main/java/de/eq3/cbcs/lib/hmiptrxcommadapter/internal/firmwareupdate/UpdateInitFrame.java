/*
 * Builds an update-init frame whose payload is a 9-byte nonce, then an optional 4-byte image size,
 * then an optional image MAC of any length, optionally flagged as broadcast.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

import java.util.EnumSet;

public class UpdateInitFrame extends FirmwareUpdateFrame {
    public final static int NONCE_LENGTH = 9;

    private final static int IMAGE_SIZE_LENGTH = 4;

    public UpdateInitFrame(byte frameCount, byte[] address, byte[] nonce, boolean isBroadcast, byte[] imageSize, byte[] imageMac) {
        super(frameCount, EnumSet.of(UpdateFrameType.FRAMETYPE_UPDATE_INIT), address);
        if (isBroadcast) {
            super.frameType.add(UpdateFrameType.FRAMETYPE_BC);
        }
        // The puts run in sequence, so the nonce sits at offset 0, the size at 9 and the MAC at
        // 13; a 16-byte MAC gives a 29-byte payload and a 34-byte frame.
        setNonce(nonce);
        setImageSize(imageSize);
        setImageMac(imageMac);
    }

    public UpdateInitFrame(byte frameCount, byte[] address, byte[] nonce, boolean isBroadcast) {
        // Passing nulls skips the size and MAC, so the payload is only the nonce.
        this(frameCount, address, nonce, isBroadcast, null, null);
    }

    private void setNonce(byte[] nonce) {
        // Exactly 9 nonce bytes are taken; longer arrays are cut off and shorter ones throw
        // IndexOutOfBoundsException.
        this.payload.put(nonce, 0, UpdateInitFrame.NONCE_LENGTH);
    }

    private void setImageSize(byte[] imageSize) {
        if (imageSize != null) {
            this.payload.put(imageSize, 0, UpdateInitFrame.IMAGE_SIZE_LENGTH);
        }
    }

    private void setImageMac(byte[] imageMac) {
        if (imageMac != null) {
            this.payload.put(imageMac, 0, imageMac.length);
        }
    }

}
