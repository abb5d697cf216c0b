package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * The Class RemoveLinkFrame.
 * 
 */
public class RemoveLinkFrame extends ConfigurationFrame {

	/**
	 * The link partner to remove the link for.
	 */
	private LinkPartnerAddress linkPartnerAddress;

	/**
	 * The additional data of the command.
	 */
	private byte additionalDataA;

	/**
	 * The additional data of the command.
	 */
	private byte additionalDataB;

	/**
	 * Instantiates a new RemoveLinkFrame.
	 * 
	 * @param header
	 *            the ApplicationHeader
	 */
	public RemoveLinkFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.REMOVE_LINK);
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

	/**
	 * Gets the additional data for the command.
	 * 
	 * @return the additional data A
	 */
	public byte getAdditionalDataA() {
		return additionalDataA;
	}

	/**
	 * Sets the additional data for the command.
	 * 
	 * @param additionalDataA
	 *            the new additional data a
	 */
	public void setAdditionalDataA(byte additionalDataA) {
		this.additionalDataA = additionalDataA;
	}

	/**
	 * Gets the additional data for the command.
	 * 
	 * @return the additional data B
	 */
	public byte getAdditionalDataB() {
		return additionalDataB;
	}

	/**
	 * Sets the additional data for the command.
	 * 
	 * @param additionalDataB
	 *            the new additional data b
	 */
	public void setAdditionalDataB(byte additionalDataB) {
		this.additionalDataB = additionalDataB;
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
		return String.format("RemoveLinkFrame : %s", getHeader());
	}

	/*
	 * AbstractFrame
	 */

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.HomeMaticIPFrame#getFrameType()
	 */
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_REMOVE_LINK;
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#parsePayload(byte[])
	 */
	@Override
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parsePayload(payload);
		try {
			LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(payload[index]);
			byte[] address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());
			linkPartnerAddress = new LinkPartnerAddress(addressType, address);
			index += addressType.getLength();
			additionalDataA = payload[index++];
			additionalDataB = payload[index++];
			return index;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("RemoveLinkFrame has invalid payload length", ex);
		}
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#generatePayload()
	 */
	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();
		bb.put(linkPartnerAddress.getSerialData());
		bb.put(additionalDataA);
		bb.put(additionalDataB);
		return bb;
	}

}
