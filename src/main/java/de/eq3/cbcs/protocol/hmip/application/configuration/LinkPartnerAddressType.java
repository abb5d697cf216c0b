/*
 * Lists the address types with their type code and total serialized length. The IP types count one
 * type byte plus 4 or 16 address bytes, and HM counts three address bytes with no type byte.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum LinkPartnerAddressType {
	IPV4_ADDRESS(0xFE, 5),
	IPV6_ADDRESS(0xFF, 17),
	HM_ADDRESS(0x00, 3);

	private final byte value;
	private final byte length;

	private LinkPartnerAddressType(final int value, final int length) {
		this.value = (byte) value;
		this.length = (byte) length;
	}

	public static LinkPartnerAddressType getByValue(final int value) throws InvalidEnumValueException {
		for (final LinkPartnerAddressType contentType : values()) {
			if (contentType.getValue() == value) {
				return contentType;
			}
		}
		// Any unknown code, not just 0x00, falls back to HM_ADDRESS, so this method never throws.
		return HM_ADDRESS;
	}

	public byte getValue() {
		return this.value;
	}

	public byte getLength() {
		return this.length;
	}
}
