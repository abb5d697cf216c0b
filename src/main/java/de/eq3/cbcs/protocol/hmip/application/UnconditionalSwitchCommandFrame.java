/*
 * Encodes and decodes a two-byte switch command payload. The first byte holds a low-battery flag
 * in bit 7, a long-press flag in bit 6 and a channel number in bits 0 to 5, and the second byte is
 * the keystroke counter, copied as is. getPayload and getRawFrameData build the bytes through
 * generatePayload, the latter placing them after the header bytes. setPayload fills the fields
 * back in through parsePayload.
 */
package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class UnconditionalSwitchCommandFrame extends MacFrame {

    /**
     * Bit masks for the first payload byte: bit 7, bit 6 and the low six bits.
     */
    private static final byte LOW_BAT        = (byte) 0x80;
    private static final byte LONG_PRESS     = (byte) 0x40;
    private static final byte CHANNEL_NUMBER = (byte) 0x3F;

    private boolean           lowBat;
    private boolean           longPress;
    private byte              channelNumber;
    private byte              keystrokeCounter;

    public UnconditionalSwitchCommandFrame(final ApplicationHeader header) {
        super(header);
    }

    public boolean isLowBat() {
        return this.lowBat;
    }

    public void setLowBat(final boolean lowBat) {
        this.lowBat = lowBat;
    }

    public boolean isLongPress() {
        return this.longPress;
    }

    public void setLongPress(final boolean longPress) {
        this.longPress = longPress;
    }

    public byte getChannelNumber() {
        return this.channelNumber;
    }

    public void setChannelNumber(final byte channelNumber) {
        this.channelNumber = channelNumber;
    }

    public byte getKeystrokeCounter() {
        return this.keystrokeCounter;
    }

    public void setKeystrokeCounter(final byte keystrokeCounter) {
        this.keystrokeCounter = keystrokeCounter;
    }

    @Override
    public byte[] getPayload() throws InvalidParameterLengthException {
        return ByteArrayUtils.getUsedData(generatePayload());
    }

    @Override
    public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
        // A payload shorter than two bytes makes the direct array access in parsePayload throw
        // IndexOutOfBoundsException, which is reported here as InvalidParameterLengthException.
        try {
            parsePayload(payload);
        } catch (final IndexOutOfBoundsException ex) {
            throw new InvalidParameterLengthException(
                    "UnconditionalSwitch has invalid payload length", ex);
        }
    }

    @Override
    public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
        final ByteBuffer bb = getHeader().getRawHeaderData();

        final byte payload[] = ByteArrayUtils.getUsedData(generatePayload());
        bb.put(payload);

        return bb;
    }

    @Override
    public String toString() {
        return String.format("UnconditionalSwitchCommandFrame : %s", getHeader());
    }

    @Override
    public HomeMaticIPFrameType getFrameType() {
        return HomeMaticIPFrameType.HMIP_APP_UNCONDITIONAL_SWITCH_COMMAND;
    }

    protected int parsePayload(final byte[] payload) throws InvalidParameterLengthException {
        int index = 0;

        // ~0x7F leaves only bit 7, so lowBat is true for any first byte from 0x80 to 0xFF.
        // Example: 0xC5 gives lowBat true, longPress true and channel 5.
        this.lowBat = (payload[index] & ~0x7F) != 0x00;
        this.longPress = (payload[index] & LONG_PRESS) != 0x00;
        this.channelNumber = (byte) (payload[index] & CHANNEL_NUMBER);
        index++;

        // The counter is taken as a raw signed byte, and bytes after the second are ignored.
        this.keystrokeCounter = payload[index];
        index++;

        return index;
    }

    protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
        final ByteBuffer bb = ByteBuffer.allocate(20);
        byte tempByte = 0x00;
        if (this.lowBat) {
            // 0xFF << 7 is 0x7F80; the compound assignment narrows it to a byte, leaving 0x80, the
            // bit 7 flag.
            tempByte |= 0xFF << 7;
        }
        if (this.longPress) {
            tempByte |= LONG_PRESS;
        }
        // The channel number is ORed in unmasked, so it has to stay within 0x00 to 0x3F to leave
        // the two flag bits as set above.
        tempByte |= this.channelNumber;
        bb.put(tempByte);

        bb.put(this.keystrokeCounter);

        return bb;
    }

}
