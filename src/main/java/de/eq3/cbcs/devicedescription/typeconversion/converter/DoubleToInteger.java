/*
 * Scales a number by factor and offset, rounds it and writes it as a four-byte big-endian integer.
 * Decoding reads big-endian bytes of any length and undoes the scaling. Without parameters the
 * value passes unscaled, and factor 1 keeps the granularity at 1.0.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicedescription.typeconversion.INumberTypeConverter;

public class DoubleToInteger extends AbstractTypeConverter implements INumberTypeConverter {

  private final double factor;
  private final double offset;
  private final boolean paramsSet;

  public DoubleToInteger() {
    this.factor = 1.0;
    this.offset = 0.0;
    this.paramsSet = false;
  }

  public DoubleToInteger( final double factor, final double offset ) {
    this.factor = factor;
    this.offset = offset;
    this.paramsSet = true;
  }

  public double getFactor() {
    return factor;
  }

  public double getOffset() {
    return offset;
  }

  public boolean isParamsSet() {
    return paramsSet;
  }

  @Override
  public byte[] convertLogicalToPhysical( final Object logicalValue ) throws ConversionException {
    try {
      double d = ((Number) logicalValue).doubleValue();

      if (paramsSet) {
        d *= factor;
        d += offset;
      }

      // round
      if (d >= 0) {
        d += .5;
      } else {
        d -= .5;
      }

      // Adding or subtracting 0.5 before this truncation rounds half away from zero, so 2.5
      // becomes 3 and -2.5 becomes -3; with factor 10 and offset 0, 1.24 is written as 12 (00 00
      // 00 0C).
      int dIntValue = (int) d;
      final byte[] b = new byte[4];

      for (int i = 3; i >= 0; i--) {
        b[i] = (byte) (dIntValue & 0xff);
        dIntValue >>= 8;
      }
      return b;
    } catch (final Exception e) {
      throw new ConversionException(DoubleToInteger.class, true, e);
    }
  }

  @Override
  public Object convertPhysicalToLogical( final byte[] physicalValue ) throws ConversionException {
    try {
      if (physicalValue.length == 0) {
        throw new ArrayIndexOutOfBoundsException(0);
      }
      int iValue = 0;
      // With more than four bytes the leading ones are shifted out, and a four-byte value starting
      // at 0x80 or above reads as negative; 00 00 00 0C with factor 10 decodes to 1.2.
      for (int i = 0; i < physicalValue.length; i++) {
        iValue <<= 8;
        iValue |= physicalValue[i] & 0xff;
      }
      double d = iValue;
      if (paramsSet) {
        d = (d - offset) / factor;
      }
      return d;
    } catch (final Exception e) {
      throw new ConversionException(DoubleToInteger.class, false, e);
    }
  }

  @Override
  public double getStepGranularity() {
		return 1.0 / factor;
  }

}
