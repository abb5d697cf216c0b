package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * The Class ResponseConfigurationDataFrame.
 * 
 */
public class ResponseConfigurationDataFrame extends ConfigurationFrame {

	/**
	 * The link partner to respond configuration data to.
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
	 * The last parameter id.
	 */
	private byte lastParameterId;

	/**
	 * The configuration parameters.
	 */
	private ConfigurationData[] configurationDatas;

	/**
	 * Instantiates a new ResponseConfigurationDataFrame.
	 * 
	 * @param header
	 *            the ApplicationHeader
	 */
	public ResponseConfigurationDataFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.RESPONSE_CONFIGURATION_DATA);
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
	 * Checks if end of list is reached.
	 * 
	 * @return true, if is end reached
	 */
	public boolean isEndReached() {
		return lastParameterId == -1;
	}

	/**
	 * Gets the last parameter id.
	 * 
	 * @return the last parameter id
	 */
	public byte getLastParameterId() {
		return lastParameterId;
	}

	/**
	 * Sets the last parameter id.
	 * 
	 * @param lastParameterId
	 *            the new last parameter id
	 */
	public void setLastParameterID(byte lastParameterId) {
		this.lastParameterId = lastParameterId;
	}

	/**
	 * Gets the configuration parameters.
	 * 
	 * @return the configuration parameters
	 */
	public ConfigurationData[] getConfigurationParameters() {
		return configurationDatas;
	}

	/**
	 * Sets the configuration parameters.
	 * 
	 * @param configurationDatas
	 *            the new configuration parameters
	 */
	public void setConfigurationParameters(ConfigurationData[] configurationDatas) {
		this.configurationDatas = configurationDatas;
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

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationFrame#toString()
	 */
	@Override
	public String toString() {
		return String.format("ResponseConfigurationDataFrame : %s", getHeader());
	}

	/*
	 * AbstractFrame
	 */

	/* (non-Javadoc)
	 * @see de.eq3.cbcs.protocol.hmip.HomeMaticIPFrame#getFrameType()
	 */
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_RESPONSE_CONFIGURATION_DATA;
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
			lastParameterId = payload[index++];
			int numberOfParameter = (payload.length - index) / 2;
			configurationDatas = new ConfigurationData[numberOfParameter];
			for (int i = 0; i < configurationDatas.length; i++) {
				configurationDatas[i] = new ConfigurationData();
				configurationDatas[i].setIndex(payload[index++]);
				configurationDatas[i].setValue(payload[index++]);
			}
			return index;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("ResponseConfigurationData has invalid payload length", ex);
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
		bb.put(lastParameterId);
		for (int i = 0; i < configurationDatas.length; i++) {
			bb.put(configurationDatas[i].getIndex());
			bb.put(configurationDatas[i].getValue());
		}
		return bb;
	}

}
