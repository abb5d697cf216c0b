/*
 * Parses a raw received byte array into a firmware update frame. It checks the 5-byte header,
 * resolves the type byte, copies the address and splits off the remaining bytes as data. Info
 * frames are decoded field by field into an InfoFrame; every other known type becomes a generic
 * frame whose payload is the data copied as is.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

import java.util.EnumSet;

public class FirmwareUpdateFrameFactory
{
    public static FirmwareUpdateFrame create(byte[] rawFrame) throws IllegalArgumentException {
        if(rawFrame.length < FirmwareUpdateFrame.HEADER_LENGTH){
            throw new IllegalArgumentException("The received frame is to short for a firmware live update frame.");
        }

        byte frameCount = rawFrame[0];
        // fromValue matches the whole byte exactly, so a type carrying the broadcast flag, such as
        // 0xAF, resolves to null and is rejected below.
        UpdateFrameType frameType = UpdateFrameType.fromValue(rawFrame[1]);

        if(frameType == null){
            throw new IllegalArgumentException ("The update frame type has not the valid value of an InfoFrame. - "+rawFrame[1]);
        }

        byte[] address = new byte[FirmwareUpdateFrame.ADDRESS_LENGTH];
        System.arraycopy(rawFrame, 2, address, 0, address.length);

        // Data is everything after the header and may be empty when the raw frame is exactly 5
        // bytes long.
        byte[] data = new byte[rawFrame.length-FirmwareUpdateFrame.HEADER_LENGTH];
        System.arraycopy(rawFrame, FirmwareUpdateFrame.HEADER_LENGTH, data, 0, data.length);

        switch (frameType) {
            case FRAMETYPE_INFO:
                return createInfoFrame (frameCount, address, data);
            default:
                FirmwareUpdateFrame frame = new FirmwareUpdateFrame (frameCount, EnumSet.of(frameType), address);
                // The payload holds at most 2048 bytes, so raw frames longer than 2053 bytes are
                // rejected here instead of overflowing the buffer.
                if (data.length > frame.payload.remaining()) {
                    throw new IllegalArgumentException("The received frame is to long for a firmware live update frame.");
                }
                frame.payload.put(data);
                return frame;
        }
    }

    private static InfoFrame createInfoFrame (byte frameCount, byte[] address, byte[] data) {
        // At least 12 data bytes are needed: 9 for the SGTIN part and 3 for the bootloader
        // version.
        if (data.length < InfoFrame.BOOTLOADER_VERSION_INDEX + InfoFrame.BOOTLOADER_VERSION_LENGTH) {
            throw new IllegalArgumentException("The received frame is to short for an InfoFrame of the live update.");
        }

        byte[] sgtin = new byte[InfoFrame.SGTIN_LENGTH];
        byte[] bootloaderVersion = new byte[InfoFrame.BOOTLOADER_VERSION_LENGTH];

        System.arraycopy (data, InfoFrame.SGTIN_INDEX, sgtin, 0, sgtin.length);
        System.arraycopy (data, InfoFrame.BOOTLOADER_VERSION_INDEX, bootloaderVersion, 0, bootloaderVersion.length);

        // The protocol version at data index 12 is optional and is read only when at least 13 data
        // bytes exist; any bytes after index 12 are dropped.
        if (data.length <= InfoFrame.PROTOCOL_VERSION_BYTE_INDEX) {
            return new InfoFrame(frameCount, address, sgtin, bootloaderVersion);
        } else {
            byte protocolVersion = data[InfoFrame.PROTOCOL_VERSION_BYTE_INDEX];
            return new InfoFrame (frameCount, address, sgtin, bootloaderVersion, protocolVersion);
        }
    }

}
