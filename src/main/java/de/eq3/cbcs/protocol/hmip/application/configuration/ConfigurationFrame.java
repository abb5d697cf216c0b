/*
 * Base configuration frame: the payload starts with a channel byte and a request type byte, and
 * subclasses add their own fields after them. Subclasses call super.parsePayload, which returns
 * the next index (2), and super.generatePayload, which returns a 100-byte buffer positioned after
 * the two bytes so they can keep putting data. Both getPayload and getRawFrameData go through
 * generatePayload, so an override changes both.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class ConfigurationFrame extends MacFrame {

    private static final byte CHANNEL_NUMBER = (byte) 0x3F;

    private byte channelNumber;
    private ConfigurationRequestType requestType;

    public ConfigurationFrame(final ApplicationHeader header) {
        super(header);
    }

    public byte getChannelNumber() {
        return this.channelNumber;
    }

    public void setChannelNumber(final byte channelNumber) {
        this.channelNumber = channelNumber;
    }

    public ConfigurationRequestType getRequestType() {
        return this.requestType;
    }

    public void setRequestType(final ConfigurationRequestType requestType) {
        this.requestType = requestType;
    }

    @Override
    public byte[] getPayload() throws InvalidParameterLengthException {
        return ByteArrayUtils.getUsedData(generatePayload());
    }

    @Override
    public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
        parsePayload(payload);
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
        return String.format("ConfigurationFrame : %s", getHeader());
    }

    @Override
    public HomeMaticIPFrameType getFrameType() {
        return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION;
    }

    protected int parsePayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
        int index = 0;
        try {
            // Only the low six bits are kept when parsing; for example, 0xC3 becomes channel 3.
            this.channelNumber = (byte) (payload[index] & CHANNEL_NUMBER);
            index++;

            // The type byte must match a ConfigurationRequestType, otherwise
            // InvalidEnumValueException propagates. A payload under two bytes ends up as
            // InvalidParameterLengthException through the catch below.
            this.requestType = ConfigurationRequestType.getByValue(payload[index]);
            index++;
        } catch (final IndexOutOfBoundsException ex) {
            throw new InvalidParameterLengthException(
                    "ConfigurationDataRequest has invalid payload length", ex);
        }
        return index;
    }

    protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
        final ByteBuffer bb = ByteBuffer.allocate(100);

        // The channel is written as stored, without the six-bit mask used on parse.
        bb.put(this.channelNumber);

        // requestType must be non-null here. The subclasses shown set it in their constructors,
        // while a plain ConfigurationFrame has none until setRequestType or setPayload runs.
        bb.put(this.requestType.getValue());

        return bb;
    }
}
