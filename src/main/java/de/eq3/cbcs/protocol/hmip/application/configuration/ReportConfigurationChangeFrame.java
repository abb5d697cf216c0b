package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * The Class ReportConfigurationChangeFrame.
 * 
 */
public class ReportConfigurationChangeFrame extends ConfigurationFrame {

	/**
	 * The link partner to report configuration change from.
	 */
	private LinkPartnerAddress linkPartnerAddress;

	/**
	 * The link partner channel number.
	 */
	private byte linkPartnerChannelNumber;

	/**
	 * The parameter list number.
	 */
	private byte parameterListNumber;

	/**
	 * The index start.
	 */
	private byte indexStart = 0;

	/**
	 * Flag to indicate if the index start was set by user.
	 */
	private boolean indexStartSet = false;

	/**
	 * The index end.
	 */
	private byte indexEnd = -1;

	/**
	 * Flag to indicate if the index end was set by user.
	 */
	private boolean indexEndSet = false;

	/**
	 * Instantiates a new ReportConfigurationChangeFrame.
	 * 
	 * @param header
	 *            the ApplicationHeader
	 */
	public ReportConfigurationChangeFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.REPORT_CONFIGURATION_CHANGE);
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
	 * Gets the link partner channel number.
	 * 
	 * @return the link partner channel number
	 */
	public byte getLinkPartnerChannelNumber() {
		return linkPartnerChannelNumber;
	}

	/**
	 * Sets the link partner channel number.
	 * 
	 * @param linkPartnerChannelNumber
	 *            the new link partner channel number
	 */
	public void setLinkPartnerChannelNumber(byte linkPartnerChannelNumber) {
		this.linkPartnerChannelNumber = linkPartnerChannelNumber;
	}

	/**
	 * Gets the parameter list number.
	 * 
	 * @return the parameter list number
	 */
	public byte getParameterListNumber() {
		return parameterListNumber;
	}

	/**
	 * Sets the parameter list number.
	 * 
	 * @param parameterListNumber
	 *            the new parameter list number
	 */
	public void setParameterListNumber(byte parameterListNumber) {
		this.parameterListNumber = parameterListNumber;
	}

	/**
	 * Gets the index start.
	 * 
	 * @return the index start
	 */
	public byte getIndexStart() {
		return indexStart;
	}

	/**
	 * Sets the index start.
	 * 
	 * @param indexStart
	 *            the new index start
	 */
	public void setIndexStart(byte indexStart) {
		indexStartSet = true;
		this.indexStart = indexStart;
	}

	/**
	 * Gets the index end.
	 * 
	 * @return the index end
	 */
	public byte getIndexEnd() {
		return indexEnd;
	}

	/**
	 * Sets the index end.
	 * 
	 * @param indexEnd
	 *            the new index end
	 */
	public void setIndexEnd(byte indexEnd) {
		indexEndSet = true;
		this.indexEnd = indexEnd;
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
		return String.format("ConfigurationDataRequestFrame : %s", getHeader());
	}

	/*
	 * AbstractFrame
	 */

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.HomeMaticIPFrame#getFrameType()
	 */
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_REPORT_CONFIGURATION_CHANGE;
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
			linkPartnerChannelNumber = payload[index++];
			parameterListNumber = payload[index++];
			if (payload.length >= index + 1) {
				indexStart = payload[index++];
				indexStartSet = true;
			}
			if (payload.length >= index + 1) {
				indexEnd = payload[index++];
				indexEndSet = true;
			}
			return index;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("ConfigurationDataRequest has invalid payload length", ex);
		}
	}

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#generatePayload()
	 */
	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();
		bb.put(linkPartnerAddress.getSerialData());
		bb.put(linkPartnerChannelNumber);
		bb.put(parameterListNumber);
		if (indexStartSet)
			bb.put(indexStart);
		if (indexEndSet)
			bb.put(indexEnd);
		return bb;
	}

}
