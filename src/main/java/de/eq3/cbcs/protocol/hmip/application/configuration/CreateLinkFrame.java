/*
 * Builds and reads a configuration frame with request type 0x01 that asks for a link to be
 * created. After the base channel and request type bytes, the payload carries a link partner
 * address followed by three single bytes: additionalDataA, additionalDataB and the link partner
 * operation mode. parsePayload and generatePayload extend the ConfigurationFrame versions and keep
 * this order in both directions.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class CreateLinkFrame extends ConfigurationFrame {

	private LinkPartnerAddress linkPartnerAddress;
	private byte additionalDataA;
	private byte additionalDataB;
	private byte linkPartnerOperationMode;

	public CreateLinkFrame(final ApplicationHeader header) {
		super(header);

		setRequestType(ConfigurationRequestType.CREATE_LINK);
	}

	public LinkPartnerAddress getLinkPartnerAddress() {
		return this.linkPartnerAddress;
	}

	public void setLinkPartnerAddress(final LinkPartnerAddress linkPartnerAddress) {
		this.linkPartnerAddress = linkPartnerAddress;
	}

	public byte getAdditionalDataA() {
		return this.additionalDataA;
	}

	public void setAdditionalDataA(final byte additionalDataA) {
		this.additionalDataA = additionalDataA;
	}

	public byte getAdditionalDataB() {
		return this.additionalDataB;
	}

	public void setAdditionalDataB(final byte additionalDataB) {
		this.additionalDataB = additionalDataB;
	}

	public byte getLinkPartnerOperationMode() {
		return this.linkPartnerOperationMode;
	}

	public void setLinkPartnerOperationMode(final byte linkPartnerOperationMode) {
		this.linkPartnerOperationMode = linkPartnerOperationMode;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		// Both failure cases come from parsePayload: InvalidEnumValueException for an unknown
		// request type and InvalidParameterLengthException for a short payload.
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
		return String.format("CreateLinkFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_CREATE_LINK;
	}

	@Override
	protected int parsePayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parsePayload(payload);
		try {
			// A type code that matches nothing falls back to HM_ADDRESS rather than failing.
			final LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(payload[index]);
			// The read includes the type byte. For example, IPv6 reads 17 bytes from index 2, and
			// the constructor strips the type byte to keep 16.
			final byte[] address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());
			this.linkPartnerAddress = new LinkPartnerAddress(addressType, address);
			index += addressType.getLength();

			// Worked offsets: for IPv6 the three trailing bytes sit at 19, 20 and 21, and 22 is
			// returned. For an HM address they sit at 5, 6 and 7, and 8 is returned.
			this.additionalDataA = payload[index];
			index++;

			this.additionalDataB = payload[index];
			index++;

			this.linkPartnerOperationMode = payload[index];
			index++;
		} catch (final IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("CreateLinkFrame has invalid payload length", ex);
		}
		return index;
	}

	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		final ByteBuffer bb = super.generatePayload();

		// linkPartnerAddress must be set. Its serial data restores the type byte for IP addresses,
		// and a ConfigurationLinkPartner here also adds its channel byte.
		bb.put(this.linkPartnerAddress.getSerialData());
		bb.put(this.additionalDataA);
		bb.put(this.additionalDataB);
		bb.put(this.linkPartnerOperationMode);

		return bb;
	}

}
