/*
 * Encodes and decodes a configuration frame that reports a problem with one link partner, carrying
 * only that partner's address after the common configuration fields. ConfigurationFrame handles
 * the shared part of the payload, and parsePayload and generatePayload read or append the address
 * after it. getPayload, getRawFrameData and setPayload all route through those two methods. The
 * address is null until setLinkPartnerAddress or setPayload fills it.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * The Class ReportLinkPartnerProblemFrame.
 * 
 */
public class ReportLinkPartnerProblemFrame extends ConfigurationFrame {

	/**
	 * The address of the link partner the problem is reported for.
	 */
	private LinkPartnerAddress linkPartnerAddress;

	/**
	 * Instantiates a new ReportLinkPartnerProblemFrame.
	 * 
	 * @param header
	 *            the ApplicationHeader
	 */
	public ReportLinkPartnerProblemFrame(ApplicationHeader header) {
		super(header);
		// Fixes the request type for every instance, so callers never set it themselves.
		setRequestType(ConfigurationRequestType.REPORT_LINK_PARTNER_PROBLEM);
	}

	/**
	 * Gets the address of the {@link LinkPartner}.
	 * 
	 * @return the link partner
	 */
	public LinkPartnerAddress getLinkPartnerAddress() {
		return linkPartnerAddress;
	}

	/**
	 * Sets the address of the {@link LinkPartner}.
	 * 
	 * @param linkPartnerAddress
	 *            the link partner address
	 */
	public void setLinkPartnerAddress(LinkPartnerAddress linkPartnerAddress) {
		this.linkPartnerAddress = linkPartnerAddress;
	}

	/*
	 * ConfigurationFrame
	 */

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#getPayload()
	 */
	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#setPayload(byte[])
	 */
	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		parsePayload(payload);
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#getRawFrameData()
	 */
	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		// The header bytes go into the buffer first, and the payload bytes are appended after them
		// in the same buffer.
		ByteBuffer bb = getHeader().getRawHeaderData();
		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#toString()
	 */
	@Override
	public String toString() {
		return String.format("ReportLinkPartnerProblemFrame : %s", getHeader());
	}

	/*
	 * AbstractFrame
	 */

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.HomeMaticIPFrame#getFrameType()
	 */
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_REPORT_LINK_PARTNER_PROBLEM;
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#parsePayload(byte[])
	 */
	@Override
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		// The base class reads the common configuration fields and returns the offset where this
		// frame's own bytes begin.
		int index = super.parsePayload(payload);
		try {
			LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(payload[index]);
			// readBytes starts at the same index as the type byte, so the address includes that
			// byte and the type's length counts it. For example, with index 3 and a length of 4,
			// bytes 3 to 6 form the address and 7 is returned.
			byte[] address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());
			linkPartnerAddress = new LinkPartnerAddress(addressType, address);
			index += addressType.getLength();
			return index;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("ReportLinkPartnerProblem has invalid payload length", ex);
		}
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#generatePayload()
	 */
	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();
		// The address must be set before a payload is generated; with a null address this call
		// fails.
		bb.put(linkPartnerAddress.getSerialData());
		return bb;
	}

}
