/*
 * Builds and reads a configuration frame that asks for the configuration data of one parameter.
 * Its payload extends the two base bytes (channel and request type 0x04) with a link partner
 * address, the partner's channel number, a parameter list number and a parameter ID. parsePayload
 * and generatePayload first call the ConfigurationFrame versions and then handle the extra bytes,
 * so the base bytes come first in both directions.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class ConfigurationDataRequestFrame extends ConfigurationFrame {

    private LinkPartnerAddress linkPartnerAddress;
    private byte               linkPartnerChannelNumber;
    private byte               parameterListNumber;
    private byte               parameterId;

    public ConfigurationDataRequestFrame(final ApplicationHeader header) {
        super(header);

        setRequestType(ConfigurationRequestType.CONFIGURATION_DATA_REQUEST);
    }

    public LinkPartnerAddress getLinkPartnerAddress() {
        return this.linkPartnerAddress;
    }

    public void setLinkPartnerAddress(final LinkPartnerAddress linkPartnerAddress) {
        this.linkPartnerAddress = linkPartnerAddress;
    }

    public byte getLinkPartnerChannelNumber() {
        return this.linkPartnerChannelNumber;
    }

    public void setLinkPartnerChannelNumber(final byte linkPartnerChannelNumber) {
        this.linkPartnerChannelNumber = linkPartnerChannelNumber;
    }

    public byte getParameterListNumber() {
        return this.parameterListNumber;
    }

    public void setParameterListNumber(final byte parameterListNumber) {
        this.parameterListNumber = parameterListNumber;
    }

    public byte getParameterId() {
        return this.parameterId;
    }

    public void setParameterId(final byte parameterId) {
        this.parameterId = parameterId;
    }

    @Override
    public byte[] getPayload() throws InvalidParameterLengthException {
        return ByteArrayUtils.getUsedData(generatePayload());
    }

    @Override
    public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
        // Errors come out of parsePayload itself: an unknown request type as
        // InvalidEnumValueException and a short payload as InvalidParameterLengthException.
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
        return String.format("ConfigurationDataRequestFrame : %s", getHeader());
    }

    @Override
    public HomeMaticIPFrameType getFrameType() {
        return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_CONFIGURATION_DATA_REQUEST;
    }

    @Override
    protected int parsePayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
        // The base parse consumes the channel and request type bytes, so index is 2 from here on.
        int index = super.parsePayload(payload);
        try {
            // The byte is promoted as a signed value, so 0xFE becomes -2, which matches the byte
            // stored for IPV4_ADDRESS. Any byte that matches no type is taken as HM_ADDRESS.
            final LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(payload[index]);
            // The read starts at the type byte itself, so for IP types the type byte is among the
            // bytes read. For example, IPv4 reads 5 bytes (the type plus 4), and the
            // LinkPartnerAddress constructor drops the leading type byte again. For HM_ADDRESS,
            // the 3 bytes read are the address.
            final byte[] address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());
            this.linkPartnerAddress = new LinkPartnerAddress(addressType, address);
            index += addressType.getLength();

            // Worked offsets: with an IPv4 partner, the channel, list and parameter ID sit at 7, 8
            // and 9, and 10 is returned. With an HM address they sit at 5, 6 and 7, and 8 is
            // returned.
            this.linkPartnerChannelNumber = payload[index];
            index++;

            this.parameterListNumber = payload[index];
            index++;

            this.parameterId = payload[index];
            index++;
        } catch (final IndexOutOfBoundsException ex) {
            throw new InvalidParameterLengthException(
                    "ConfigurationDataRequest has invalid payload length", ex);
        }
        return index;
    }

    @Override
    protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
        final ByteBuffer bb = super.generatePayload();

        // linkPartnerAddress must be set before building. getSerialData puts the type byte back in
        // front of IP addresses, mirroring the parse.
        bb.put(this.linkPartnerAddress.getSerialData());
        bb.put(this.linkPartnerChannelNumber);
        bb.put(this.parameterListNumber);
        bb.put(this.parameterId);

        return bb;
    }

}
