/*
 * Maps a boolean to a three-byte value: true writes the bitmask, false writes three zero bytes,
 * and decoding returns true when any mask bit is set in the value read.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.util.core.ByteArrayUtils;

public class BoolTo24BitInteger extends AbstractTypeConverter {

	private final int bitmask;

	public BoolTo24BitInteger(int bitmask) {
		this.bitmask = bitmask;
	}

	public int getBitmask() {
		return bitmask;
	}

	@Override
	public byte[] convertLogicalToPhysical(Object logicalValue) throws ConversionException {
		try {
			// A null or non-Boolean value fails the unboxing cast and is wrapped in
			// ConversionException.
			if ((boolean) logicalValue) {
				return ByteArrayUtils.getBytes(bitmask,3);
			}
			return new byte[3];
		} catch (Exception e) {
			throw new ConversionException(BoolTo24BitInteger.class, true, e);
		}
	}

	@Override
	public Object convertPhysicalToLogical(byte[] physicalValue) throws ConversionException {
		try {
			if ((ByteArrayUtils.readInt(physicalValue, 0, physicalValue.length) & bitmask) != 0) {
				return true;
			}
			return false;
		} catch (Exception e) {
			throw new ConversionException(BoolTo24BitInteger.class, false, e);
		}
	}
}
