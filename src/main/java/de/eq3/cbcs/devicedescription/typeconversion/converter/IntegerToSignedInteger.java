package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicedescription.typeconversion.INumberTypeConverter;

/**
 * Converter for 'signed integer' XML DOM-Nodes.
 */
public class IntegerToSignedInteger extends AbstractTypeConverter
    implements INumberTypeConverter {

  private static final byte[] BIT_MASK =
      new byte[]{0x00, 0x01, 0x03, 0x07, 0x0f, 0x1f, 0x3f, (byte) 0x7f};
  private final double factor;
  private final double offset;
  private final int numberOfBits;

  /**
   * Constructor.
   *
   * @param numberOfBits the signed integer's size in [bit]
   */
  public IntegerToSignedInteger(final int numberOfBits) {
    super();
    this.factor = 1.0;
    this.offset = 0.0;
    this.numberOfBits = numberOfBits;
  }

  /**
   * Constructor.
   *
   * @param factor factor to use
   * @param offset offset to use
   * @param numberOfBits the signed integer's size in [bit]
   */
  public IntegerToSignedInteger(final double factor, final double offset,
      final int numberOfBits) {
    super();
    this.factor = factor;
    this.offset = offset;
    this.numberOfBits = numberOfBits;
  }

  /**
   * @return the multilication factor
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
   * @return the size in [bit]
   */
  public int getNumberOfBits() {
    return numberOfBits;
  }

  @Override
  public byte[] convertLogicalToPhysical(final Object logicalValue)
      throws ConversionException {
    try {
      double d = ((Number) logicalValue).doubleValue();

      /* Apply the parameters */
      d = d * factor;
      d = d + offset;

      // round the value
      if (d >= 0.0) {
        d = d + 0.5;
      } else {
        d = d - .5;
      }

      int dIntValue = (int) d;
      int byteLenth = numberOfBits / 8;
      if (numberOfBits % 8 != 0) {
        byteLenth++;
      }
      final byte[] b = new byte[byteLenth];

      for (int i = byteLenth - 1; i >= 0; i--) {
        if (numberOfBits % 8 != 0 && i == 0) {
          b[i] = (byte) (dIntValue & BIT_MASK[numberOfBits % 8]);
        } else {
          b[i] = (byte) (dIntValue & 0xff);
        }
        dIntValue = dIntValue >> 8;
      }
      return b;
    } catch (final Exception e) {
      throw new ConversionException(IntegerToSignedInteger.class, true, e);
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

      // handle negative values
      if (numberOfBits == 32 || (iValue & (1 << (numberOfBits - 1))) == 0) {
        // positive values don't need to be treated
      } else {
        // Make the variable signed
        iValue |= 0xffffffff << numberOfBits;
      }

      double d = iValue;

      /* apply the parameters */
      d = (d - offset) / factor;

      return (int) (d >= 0.0 ? d + 0.5 : d - 0.5);
    } catch (final Exception e) {
      throw new ConversionException(IntegerToSignedInteger.class, false, e);
    }
  }

  @Override
  public double getStepGranularity() {
    return 1 / factor;
  }
}
