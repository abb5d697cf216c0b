package de.eq3.cbcs.server.core.live_otau.util;

import de.eq3.cbcs.firmware.common.EncryptedFirmware;
import de.eq3.cbcs.firmware.common.FirmwarePage;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.FirmwareUpdateFrame;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.UpdateEndFrame;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.UpdateFrame;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.UpdateInitFrame;
import de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate.UpdatePartFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the frame sequence of a live update: the init frame, then per firmware page the page data in part frames
 * and an update frame with the page MAC, which the device answers once it has checked the page, and the end frame.
 * All frames of a page carry the same frame count, so a page can be repeated from its first part.
 */
public class FirmwareUpdateSequenceFactory {

    /**
     * Firmware bytes per part frame.
     */
    static final int PART_DATA_LENGTH = 32;

    /**
     * Protocol version from which the init frame carries the image size and MAC.
     */
    static final int PROTOCOL_VERSION_IMAGE_INFO = 1;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static List<FirmwareUpdateFrame> createUpdateSequence(EncryptedFirmware firmware, byte[] address, int protocolVersion) {
        List<FirmwareUpdateFrame> sequence = new ArrayList<>();
        byte frameCount = 0;
        byte[] nonce = new byte[UpdateInitFrame.NONCE_LENGTH];
        RANDOM.nextBytes(nonce);
        if (protocolVersion >= PROTOCOL_VERSION_IMAGE_INFO) {
            sequence.add(new UpdateInitFrame(frameCount, address, nonce, false, ByteArrayUtils.getBytes(firmware.getImageSize(), 4),
                firmware.getFirmwareMAC()));
        } else {
            sequence.add(new UpdateInitFrame(frameCount, address, nonce, false));
        }
        for (FirmwarePage page : firmware.getFirmwarePages()) {
            frameCount++;
            byte[] data = page.getPageData();
            for (int offset = 0; offset < data.length; offset += PART_DATA_LENGTH) {
                sequence.add(new UpdatePartFrame(frameCount, address,
                    Arrays.copyOfRange(data, offset, Math.min(offset + PART_DATA_LENGTH, data.length)), false));
            }
            sequence.add(new UpdateFrame(frameCount, address, page.getPageMAC(), false));
        }
        frameCount++;
        sequence.add(new UpdateEndFrame(frameCount, address, false, false));
        return sequence;
    }
}
