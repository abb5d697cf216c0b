/*
 * Holds a configuration response listing link partners and converts it to and from bytes.
 * parsePayload lets the base class read its part first, then reads one "last partner number" byte,
 * then repeatedly reads an address type, its address bytes and one channel byte until the payload
 * runs out. generatePayload writes the same fields back in that order after the base payload.
 * getPayload and getRawFrameData both trim the buffer from generatePayload to its used bytes.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ResponseLinkPartnerListFrame extends ConfigurationFrame {
	private byte lastPartnerNumber;

	/**
	 * Stays null until parsePayload or the setter fills it, and generatePayload iterates it, so it
	 * must be set before encoding.
	 */
	private List<ConfigurationLinkPartner> configuredLinkPartners;

	public ResponseLinkPartnerListFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.RESPONSE_LINK_PARTNER_LIST);
	}

	public boolean isEndReached() {
		// The top bit of the last partner number marks the end of the list, so 0x83 gives true and
		// 0x03 gives false.
		return (lastPartnerNumber & 0x80) != 0;
	}

	public byte getLastPartnerNumber() {
		return lastPartnerNumber;
	}

	public void setLastPartnerNumber(byte lastPartnerNumber) {
		this.lastPartnerNumber = lastPartnerNumber;
	}

	public List<ConfigurationLinkPartner> getConfiguredLinkPartners() {
		return configuredLinkPartners;
	}

	public void setConfiguredLinkPartners(List<ConfigurationLinkPartner> configuredLinkPartners) {
		this.configuredLinkPartners = configuredLinkPartners;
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
		// The header bytes come first and the trimmed payload is appended; put leaves the returned
		// buffer's position after the payload.
		ByteBuffer bb = this.getHeader().getRawHeaderData();
		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	@Override
	public String toString() {
		return String.format("ResponseLinkPartnerListFrame : %s", this.getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_RESPONSE_LINK_PARTNER_LIST;
	}

	@Override
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parsePayload(payload);

		try {
			// A payload that ends right after the base part fails here, and the catch below turns
			// that into InvalidParameterLengthException.
			this.lastPartnerNumber = payload[index++];
			configuredLinkPartners = new ArrayList<>();

			while (index < payload.length) {
				// Attempt to parse link partner
				LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(payload[index]);
				// The copied address starts at the type byte itself, so the type's length covers
				// that byte, and index moves past the whole address.
				byte[] address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());
				index += addressType.getLength();
				ConfigurationLinkPartner linkPartner = new ConfigurationLinkPartner(addressType, address);
				// Every entry needs one channel byte after its address; an entry cut short fails
				// on this read.
				linkPartner.setLinkPartnerChannelNumber(payload[index++]);
				configuredLinkPartners.add(linkPartner);
			}
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("ResponseLinkPartnerList has invalid payload length", ex);
		}

		// On success this equals payload.length, because the loop consumes every remaining byte.
		return index;
	}

	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();

		bb.put(lastPartnerNumber);

		for (ConfigurationLinkPartner linkPartner : configuredLinkPartners) {
			// Partners are appended in list order with no count byte, so the reader knows the list
			// has ended only when the payload ends.
			bb.put(linkPartner.getSerialData());
		}

		return bb;
	}
}
