package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * The Class RequestLinkPartnerListFrame.
 * 
 */
public class RequestLinkPartnerListFrame extends ConfigurationFrame {

	/**
	 * The link partner list start index.
	 */
	private byte linkPartnerListStartIndex;

	/**
	 * Instantiates a new RequestLinkPartnerListFrame.
	 * 
	 * @param header
	 *            the ApplicationHeader
	 */
	public RequestLinkPartnerListFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.REQUEST_LINK_PARTNER_LIST);
	}

	/**
	 * Gets the link partner list start index.
	 * 
	 * @return the link partner list start index
	 */
	public byte getLinkPartnerListStartIndex() {
		return linkPartnerListStartIndex;
	}

	/**
	 * Sets the link partner list start index.
	 * 
	 * @param linkPartnerListStartIndex
	 *            the new link partner list start index
	 */
	public void setLinkPartnerListStartIndex(byte linkPartnerListStartIndex) {
		this.linkPartnerListStartIndex = linkPartnerListStartIndex;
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
		ByteBuffer bb = getHeader().getRawHeaderData();
		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	/**
	 * Returns the frame's name.
	 * 
	 * @return the string
	 */
	@Override
	public String toString() {
		return String.format("RequestLinkPartnerListFrame : %s", getHeader());
	}

	/*
	 * AbstractFrame
	 */

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.HomeMaticIPFrame#getFrameType()
	 */
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_REQUEST_LINK_PARTNER_LIST;
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#parsePayload(byte[])
	 */
	@Override
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parsePayload(payload);
		try {
			linkPartnerListStartIndex = payload[index++];
			return index;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("RequestLinkPartnerListFrame has invalid payload length", ex);
		}
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#generatePayload()
	 */
	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();
		bb.put(linkPartnerListStartIndex);
		return bb;
	}

}
