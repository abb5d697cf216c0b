/*
 * Represents an info frame whose payload holds a 9-byte SGTIN part at offset 0, a 3-byte
 * bootloader version at offset 9 and an optional protocol version byte at offset 12. The
 * constructors write these fields in that order, so the buffer offsets match the index constants.
 * getSgtin rebuilds a 12-byte identifier from the address and the SGTIN part.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.firmwareupdate;

import java.nio.ByteBuffer;
import java.util.EnumSet;

import org.apache.commons.lang3.ArrayUtils;

public class InfoFrame extends FirmwareUpdateFrame {

    public final static int SGTIN_INDEX = 0;
    public final static int SGTIN_LENGTH = 9;
    public final static int BOOTLOADER_VERSION_INDEX = SGTIN_INDEX+SGTIN_LENGTH;
    public final static int BOOTLOADER_VERSION_LENGTH = 3;

    public final static int PROTOCOL_VERSION_BYTE_INDEX = BOOTLOADER_VERSION_INDEX + BOOTLOADER_VERSION_LENGTH;

    /**
     * Accepts only exactly 17 bytes and takes count, type, address, SGTIN part and bootloader
     * version; the protocol version is not part of this frame.
     */
    public InfoFrame(byte[] rawFrame) throws IllegalArgumentException {
        if(rawFrame.length != 17)
        {
            throw new IllegalArgumentException("The received frame is no InfoFrame of the live update.");
        }

        byte frameCount = rawFrame[0];
        UpdateFrameType type = UpdateFrameType.fromValue(rawFrame[1]);
        if(type == null || type != UpdateFrameType.FRAMETYPE_INFO){
            throw new IllegalArgumentException("The update frame type has not the valid value of an InfoFrame.");
        }

        super.frameCount = frameCount;
        super.frameType = EnumSet.of(type);
        System.arraycopy(rawFrame, 2, super.address, 0, super.address.length);
        int payloadStart = 2 + super.address.length;
        setSgtinPart(ArrayUtils.subarray(rawFrame, payloadStart, payloadStart + SGTIN_LENGTH));
        setBootloaderVersion(ArrayUtils.subarray(rawFrame, payloadStart + SGTIN_LENGTH,
                payloadStart + SGTIN_LENGTH + BOOTLOADER_VERSION_LENGTH));
    }

    public InfoFrame(byte frameCount, byte[] address, byte[] sgtin, byte[] bootloaderVersion, byte protocolVersion) {
    	super(frameCount, EnumSet.of(UpdateFrameType.FRAMETYPE_INFO), address);
        // The order matters because each put advances the buffer position: the SGTIN part must
        // come first, then the bootloader version, then the protocol version.
        setSgtinPart(sgtin);
        setBootloaderVersion(bootloaderVersion);
        setProtocolVersion(protocolVersion);
    }

    public InfoFrame(byte frameCount, byte[] address, byte[] sgtin, byte[] bootloaderVersion) {
        super(frameCount, EnumSet.of(UpdateFrameType.FRAMETYPE_INFO), address);
        setSgtinPart(sgtin);
        setBootloaderVersion(bootloaderVersion);
    }

    private void setSgtinPart(byte[] sgtin) {
        this.payload.put(sgtin);
    }

    public byte[] getSgtin() {
        // Copies the whole backing array into a fresh buffer and reads its first 9 bytes, leaving
        // the original buffer position untouched.
        ByteBuffer temp = ByteBuffer.allocate(this.payload.capacity());
        temp.put(this.payload.array());

        byte[] sgtinPart = new byte[SGTIN_LENGTH];
        temp.rewind();
        temp.get(sgtinPart, 0, SGTIN_LENGTH);
        // Address and part are joined, then reversed: address A0 A1 A2 with part S0 to S8 returns
        // S8 to S0 followed by A2 A1 A0.
        byte[] realSgtinOfDevice = ArrayUtils.addAll(super.getAddress(), sgtinPart);
        ArrayUtils.reverse(realSgtinOfDevice);
        return realSgtinOfDevice;
    }

    private void setBootloaderVersion(byte[] bootloaderVersion) {
        // Puts exactly 3 bytes; a shorter array throws IndexOutOfBoundsException.
        this.payload.put(bootloaderVersion, 0, BOOTLOADER_VERSION_LENGTH);
    }

    private void setProtocolVersion(byte protocolVersion) {
        this.payload.put(protocolVersion);
    }

    public byte getProtocolVersion() {
    	try {
    		// An absolute get reads index 12 whatever the position; with the four-argument
    		// constructor that byte was never written and reads as 0.
    		return this.payload.get(PROTOCOL_VERSION_BYTE_INDEX);
    	} catch (Exception e) {
    		return 0;
    	}
    }
}
