/*
 * Holds a link partner address with its type and converts it to the bytes used in configuration
 * payloads. For IP types the stored address excludes the type byte: the two-argument constructor
 * drops the leading byte, and getSerialData puts the type byte back in front. HM addresses are
 * stored and returned as three bytes with no type byte.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.util.Arrays;

public class LinkPartnerAddress {

	private byte[] address;
	private final LinkPartnerAddressType addressType;

	/**
	 * This constructor leaves address null, so it must be set before getSerialData is called.
	 */
	public LinkPartnerAddress(final LinkPartnerAddressType addressType) {
		this.addressType = addressType;
	}

	public LinkPartnerAddress(final LinkPartnerAddressType addressType, final byte[] address) throws InvalidParameterLengthException {
		this.addressType = addressType;

		if (this.addressType != LinkPartnerAddressType.HM_ADDRESS) {
			// For example, an IPv4 input of [0xFE, a, b, c, d] is stored as [a, b, c, d].
			this.address = ByteArrayUtils.readToEnd(address, 1);
		} else {
			this.address = address;
		}
	}

	public byte[] getAddress() {
		return this.address;
	}

	public void setAddress(final byte[] address) {
		this.address = address;
	}

	public LinkPartnerAddressType getAddressType() {
		return this.addressType;
	}

	public byte[] getSerialData() throws InvalidParameterLengthException {
		if (this.addressType != LinkPartnerAddressType.HM_ADDRESS) {
			// The stored address must be length - 1 bytes (4 for IPv4, 16 for IPv6). The result is
			// length bytes with the type code first.
			ByteArrayUtils.validateParameterLength(this.address, this.addressType.getLength() - 1, "address");
			final byte[] address = new byte[this.addressType.getLength()];
			address[0] = this.addressType.getValue();

			for (int i = 1; i < address.length; i++) {
				address[i] = this.address[i - 1];
			}

			return address;
		}
		ByteArrayUtils.validateParameterLength(this.address, 3, "address");

		// The HM branch returns the stored array itself, so writing into the result changes this
		// object.
		return this.address;

	}

	/**
	 * Builds an HM-type address of three zero bytes.
	 */
	public static LinkPartnerAddress getDeviceConfigurationLinkPartner() {
		final LinkPartnerAddress address = new LinkPartnerAddress(LinkPartnerAddressType.HM_ADDRESS);
		address.address = new byte[3];

		return address;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.address);
		result = prime * result + ((this.addressType == null) ? 0 : this.addressType.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The getClass comparison means a ConfigurationLinkPartner never equals a plain
		// LinkPartnerAddress with the same bytes. The arrays are compared by content.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final LinkPartnerAddress other = (LinkPartnerAddress) obj;
		if (!Arrays.equals(this.address, other.address)) {
			return false;
		}
		if (this.addressType != other.addressType) {
			return false;
		}
		return true;
	}

}
