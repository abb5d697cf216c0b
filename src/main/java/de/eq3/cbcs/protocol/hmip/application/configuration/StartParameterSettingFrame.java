/*
 * Carries a link partner address, its channel number, a parameter list number and an operation
 * mode after the base configuration payload. parsePayload reads an address type byte to learn the
 * address length, copies the address, then reads the three single-byte fields in a fixed order.
 * generatePayload writes them back in that same order. toString labels the frame
 * "ConfigurationStartFrame", so log lines use that name.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class StartParameterSettingFrame extends ConfigurationFrame {
	/**
	 * Stays null until it is set or parsed, and generatePayload dereferences it, so encoding needs
	 * it set first.
	 */
	private LinkPartnerAddress linkPartnerAddress;

	private byte linkPartnerChannelNumber;

	private byte parameterListNumber;

	private byte linkPartnerOperationMode;

	public StartParameterSettingFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.START_PARAMETER_SETTING);
	}

	public LinkPartnerAddress getLinkPartnerAddress() {
		return linkPartnerAddress;
	}

	public void setLinkPartnerAddress(LinkPartnerAddress linkPartnerAddress) {
		this.linkPartnerAddress = linkPartnerAddress;
	}

	public byte getLinkPartnerChannelNumber() {
		return linkPartnerChannelNumber;
	}

	public void setLinkPartnerChannelNumber(byte linkPartnerChannelNumber) {
		this.linkPartnerChannelNumber = linkPartnerChannelNumber;
	}

	public byte getParameterListNumber() {
		return parameterListNumber;
	}

	public void setParameterListNumber(byte parameterListNumber) {
		this.parameterListNumber = parameterListNumber;
	}

	public byte getLinkPartnerOperationMode() {
		return linkPartnerOperationMode;
	}

	public void setLinkPartnerOperationMode(byte linkPartnerOperationMode) {
		this.linkPartnerOperationMode = linkPartnerOperationMode;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		parsePayload(payload);
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		// Header bytes come first and the trimmed payload is appended; put leaves the buffer's
		// position after the payload.
		ByteBuffer bb = this.getHeader().getRawHeaderData();
		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	@Override
	public String toString() {
		return String.format("ConfigurationStartFrame : %s", this.getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_START_PARAMETER_SETTING;
	}

	@Override
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parsePayload(payload);

		try {
			// Attempt to parse link partner
			LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(payload[index]);
			byte[] address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());
			linkPartnerAddress = new LinkPartnerAddress(addressType, address);
			// The index moves past the whole address, type byte included. Type length 4 at index 2
			// puts the channel byte at index 6.
			index += addressType.getLength();
			// Channel, parameter list number and operation mode follow the address in this order;
			// generatePayload uses the same order.
			linkPartnerChannelNumber = payload[index++];
			parameterListNumber = payload[index++];
			linkPartnerOperationMode = payload[index++];
		} catch (IndexOutOfBoundsException ex) {
			// Any read past the end, whether in the address or in the three trailing bytes, is
			// reported as a length error with the cause kept.
			throw new InvalidParameterLengthException("ConfigurationStart has invalid payload length", ex);
		}

		// Bytes after the operation mode are left unread; the returned index points just past it.
		return index;
	}

	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();

		// The address goes out in its serialized form, followed by the three single bytes in the
		// order parsePayload expects.
		bb.put(linkPartnerAddress.getSerialData());
		bb.put(linkPartnerChannelNumber);
		bb.put(parameterListNumber);
		bb.put(linkPartnerOperationMode);

		return bb;
	}
}
