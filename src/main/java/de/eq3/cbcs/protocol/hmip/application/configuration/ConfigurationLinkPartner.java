/*
 * Link partner address that also carries the partner's channel number, appended as one extra byte
 * after the serialized address. getSerialData copies the base bytes and adds that byte last, so an
 * HM address gives 3 + 1 = 4 bytes and an IPv4 address gives 5 + 1 = 6.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.util.core.InvalidParameterLengthException;

public class ConfigurationLinkPartner extends LinkPartnerAddress {

	private byte linkPartnerChannelNumber;

	public ConfigurationLinkPartner(final LinkPartnerAddressType addressType) {
		super(addressType);
	}

	public ConfigurationLinkPartner(final LinkPartnerAddressType addressType, final byte[] address) throws InvalidParameterLengthException {
		super(addressType, address);
	}

	public byte getLinkPartnerChannelNumber() {
		return this.linkPartnerChannelNumber;
	}

	public void setLinkPartnerChannelNumber(final byte linkPartnerChannelNumber) {
		this.linkPartnerChannelNumber = linkPartnerChannelNumber;
	}

	@Override
	public byte[] getSerialData() throws InvalidParameterLengthException {
		final byte[] address = super.getSerialData();
		final byte[] result = new byte[address.length + 1];
		for (int i = 0; i < address.length; i++) {
			result[i] = address[i];
		}
		result[address.length] = this.linkPartnerChannelNumber;

		return result;
	}
}
