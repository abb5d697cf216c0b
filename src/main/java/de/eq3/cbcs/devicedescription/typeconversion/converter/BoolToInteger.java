/*
 * Maps a boolean to configurable byte patterns, with defaults of 1 for true and 0 for false.
 * Encoding returns the stored array itself, not a copy, so callers must not modify it. Decoding
 * ignores every byte after the first and tests that byte against the bitmask.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

public class BoolToInteger extends AbstractTypeConverter {

	private final byte[] trueValue;
	private final byte[] falseValue;
	private final byte bitmask;

	public BoolToInteger() {
		// Mask 255 means any nonzero first byte decodes as true.
		this(new byte[]{1}, new byte[]{0}, (byte) 255);
	}

	public BoolToInteger(byte bitmask) {
		this(new byte[]{1}, new byte[]{0}, bitmask);
	}

	public BoolToInteger(byte[] trueValue) {
		this(trueValue, new byte[]{0}, (byte) 255);
	}

	public BoolToInteger(byte[] trueValue, byte[] falseValue) {
		this(trueValue, falseValue, (byte) 255);
	}

	public BoolToInteger(byte[] trueValue, byte[] falseValue, byte bitmask) {
		this.trueValue = trueValue;
		this.falseValue = falseValue;
		this.bitmask = bitmask;
	}

	/**
	 * Reads the whole true pattern as an integer through ByteArrayUtils, which declares
	 * InvalidParameterLengthException.
	 */
	public int getTrueValue() throws InvalidParameterLengthException {
		return ByteArrayUtils.readInt(trueValue, 0, trueValue.length);
	}

	public int getFalseValue() throws InvalidParameterLengthException {
		return ByteArrayUtils.readInt(falseValue, 0, falseValue.length);
	}

	public byte getBitmask() {
		return bitmask;
	}

	@Override
	public byte[] convertLogicalToPhysical(Object logicalValue) throws ConversionException {
		try {
			if ((boolean) logicalValue) {
				return trueValue;
			}
			return falseValue;
		} catch (Exception e) {
			throw new ConversionException(BoolToInteger.class, true, e);
		}
	}

	@Override
	public Object convertPhysicalToLogical(byte[] physicalValue) throws ConversionException {
		try {
			// With mask 0x02, byte 0x03 gives true and 0x01 gives false; an empty array fails here
			// and is wrapped.
			if ((physicalValue[0] & bitmask) != 0) {
				return true;
			}
			return false;
		} catch (Exception e) {
			throw new ConversionException(BoolToInteger.class, false, e);
		}
	}
}
