package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;

/**
 * Converter for 'string enum' XML DOM-Nodes.
 */
public class StringEnumToInteger extends AbstractTypeConverter {

  private String[] enumStrings = null;
  private int[] enumValues = null;
  private int offset = 0;

  /**
   * Constructor.
   *
   * @param enumStrings the array representing the enumeration
   */
  public StringEnumToInteger(final String[] enumStrings) {
    super();
    this.enumStrings = enumStrings;
  }

  /**
   * Constructor.
   *
   * @param enumStrings the array representing the enumeration
   * @param offset an offset for the resulting enumValues, useful if the
   * integer counting starts at 1 instead of 0.
   */
  public StringEnumToInteger(final String[] enumStrings, final int offset) {
    super();
    this.enumStrings = enumStrings;
    this.offset = offset;
  }

  /**
   * Constructor.
   *
   * @param enumStrings the array representing the enumeration strings
   * @param enumValues the array representing the enumeration values
   */
  public StringEnumToInteger(final String[] enumStrings,
      final int[] enumValues) {
    super();
    this.enumStrings = enumStrings;
    this.enumValues = enumValues;
  }

  /**
   * @return the enum strings
   */
  public String[] getEnumStrings() {
    return enumStrings;
  }

  /**
   * @return the enum values
   */
  public int[] getEnumValues() {
    return enumValues;
  }

  /**
   * @return the offset
   */
  public int getOffset() {
    return offset;
  }

  @Override
  public byte[] convertLogicalToPhysical(final Object logicalValue)
      throws ConversionException {
    final byte[] b = new byte[1];
    b[0] = 0;
    for (int i = 0; i < enumStrings.length; i++) {
      if (enumStrings[i].equals(logicalValue)) {
        if (enumValues != null) {
          b[0] = (byte) enumValues[i];
        } else {
          b[0] = (byte) (i + offset);
        }
        return b;
      }
    }
    return b;
  }

  @Override
  public Object convertPhysicalToLogical(final byte[] physicalValue)
      throws ConversionException {
    Object ret = null;
    if (physicalValue.length != 1) {
      throw new ConversionException(StringEnumToInteger.class, true, null);
    }

    if (enumValues != null) {
      for (int i = 0; i < enumValues.length; i++) {
        if (enumValues[i] == (physicalValue[0] & 0xff)) {
          ret = enumStrings[i];
          break;
        }
      }
    } else {
      ret = enumStrings[(physicalValue[0] & 0xff) - offset];
    }
    return ret;
  }
}
