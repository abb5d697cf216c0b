/*
 * Encodes a time in tenths as a two-byte float, with an 11-bit mantissa in the top bits and a
 * 5-bit base-two exponent in the low bits. Decoding returns mantissa times two to the exponent
 * times 0.1.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicedescription.typeconversion.INumberTypeConverter;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

public class DoubleToDirectExecutionTime extends AbstractTypeConverter implements INumberTypeConverter {

	@Override
	public byte[] convertLogicalToPhysical(Object logicalValue) throws ConversionException {
		try {
			double d = ((Number) logicalValue).doubleValue();
			d *= 10;
			byte b[] = new byte[2];
			long mantissa = (long) d;
			// mantissa is limited to 11 bits
			long testmask = ~(((long) 1 << 11) - 1);
			int exponent = 0;
			// Shifts right until the mantissa fits in 11 bits, dropping low bits. For 300.0 the
			// value 3000 needs one shift, giving mantissa 1500 and exponent 1, bytes 187 and 129,
			// which decode back to 300.0.
			for (exponent = 0; exponent < 31 && (mantissa & testmask) != 0; exponent++) {
				mantissa >>= 1;
			}
			b[0] = (byte) ((mantissa >> 3) & 0xff);
			b[1] = (byte) ((((mantissa << 5) & 0xff) | (exponent & 0x1f)));
			return b;
		} catch (final Exception e) {
			throw new ConversionException(DoubleToDirectExecutionTime.class, true, e);
		}
	}

	@Override
	public Object convertPhysicalToLogical(byte[] physicalValue) throws ConversionException {
		try {
			if (physicalValue.length != 2) {
				throw new InvalidParameterLengthException("The physical value must be 2 byte long");
			}
			int mantissa = ((physicalValue[0] & 0xff) << 3) + ((physicalValue[1] & 0xff) >> 5);
			int exponent = physicalValue[1] & 0x1f;
			return mantissa * Math.pow(2, exponent) * 0.1;
		} catch (final Exception e) {
			throw new ConversionException(DoubleToDirectExecutionTime.class, false, e);
		}
	}

	@Override
	public double getStepGranularity() {
		return 0.1;
	}

}
