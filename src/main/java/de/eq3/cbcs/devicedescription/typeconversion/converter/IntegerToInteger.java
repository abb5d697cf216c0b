package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicedescription.typeconversion.INumberTypeConverter;

/**
 * Converter for 'integer' XML DOM-Nodes.
 */
public class IntegerToInteger extends AbstractTypeConverter
    implements INumberTypeConverter {

  private final double factor;
  private final double offset;
  private final boolean paramsSet;

  /**
   * Constructor.
   *
   * @param factor factor to use
   * @param offset offset to use
   */
  public IntegerToInteger(final double factor, final double offset) {
    super();
    this.factor = factor;
    this.offset = offset;
    paramsSet = true;
  }

  /**
   * Constructor.
   *
   * Identity transformation
   */
  public IntegerToInteger() {
    super();
    this.factor = 1.0;
    this.offset = 0.0;
    paramsSet = false;
  }

  /**
   * @return the multiplication factor
   */
  public double getFactor() {
    return factor;
  }

  /**
   * @return the addition offset
   */
  public double getOffset() {
    return offset;
  }

  /**
   * @return whether params are set
   */
  public boolean isParamsSet() {
    return paramsSet;
  }

  @Override
  public byte[] convertLogicalToPhysical(final Object logicalValue)
      throws ConversionException {
    Object physicalValue = null;

    try {
      physicalValue = applyLogicalToPhysicalParameters(logicalValue);
      int iValue = ((Number) physicalValue).intValue();

      final byte[] b = new byte[4];

      for (int i = 3; i >= 0; i--) {
        b[i] = (byte) (iValue & 0xFF);
        iValue >>>= 8;
      }

      return b;
    } catch (final Exception e) {
      throw new ConversionException(IntegerToInteger.class, true, e);
    }
  }

  @Override
  public Object convertPhysicalToLogical(final byte[] physicalValue)
      throws ConversionException {
    try {
      if (physicalValue.length == 0) {
        throw new ArrayIndexOutOfBoundsException(0);
      }

      int iValue = 0;

      for (int i = 0; i < physicalValue.length; i++) {
        iValue = iValue << 8;
        iValue = iValue | (physicalValue[i] & 0xff);
      }

      return applyPhysicalToLogicalParameters(iValue);
    } catch (final Exception e) {
      throw new ConversionException(IntegerToInteger.class, false, e);
    }
  }

  @Override
  public double getStepGranularity() {
    return 1 / factor;
  }

  /**
   * Apply the multiplication and addition parameters to the passed logical
   * value to create an output value for the physical data.
   *
   * @param value the logical Value
   *
   * @return the modified physical value
   */
  private Object applyLogicalToPhysicalParameters(final Object value) {
    if (paramsSet) {
      double d = ((Number) value).doubleValue();
      d = d * factor + offset;

      // round the value
      if (d >= 0.) {
        d += 0.5;
      } else {
        d -= 0.5;
      }
      return (int) d;
    } else {
      return value;
    }
  }

  /**
   * Apply the multiplication and addition parameters to the passed physical
   * value to create an output value for the DOM.
   *
   * @param value the physical Value
   *
   * @return the modified logical value
   */
  private Object applyPhysicalToLogicalParameters(final Object value) {
    if (paramsSet) {
      double d = ((Number) value).doubleValue();
      d = (d - offset) / factor;

      if (d >= 0.) {
        d += 0.5;
      } else {
        d -= 0.5;
      }
      return (int) d;
    } else {
      return value;
    }
  }
}
