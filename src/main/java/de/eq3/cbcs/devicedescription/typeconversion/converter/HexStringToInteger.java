/*
 * Converts hexadecimal text to raw bytes and back through ByteArrayUtils, with an optional cap on
 * text length; any failure surfaces as ConversionException.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;
import de.eq3.cbcs.util.core.ByteArrayUtils;

/**
 * Converter for 'hexString' XML DOM-Nodes.
 */
public class HexStringToInteger extends AbstractTypeConverter
    implements ITypeConverter {

  /**
   * Maximum character count on encode; zero, from the no-argument constructor, turns the check
   * off.
   */
  private final int length;

  public HexStringToInteger() {
    this.length = 0;
  }

  public HexStringToInteger(final int length) {
    this.length = length;
  }

  public int getLength() {
    return length;
  }

  @Override
  public byte[] convertLogicalToPhysical(final Object logicalValue)
      throws ConversionException {
    try {
      final String value = logicalValue.toString();
      // Counts text characters, not produced bytes; the exception thrown here is caught below and
      // rewrapped as its cause.
      if (length > 0 && value.length() > length) {
        throw new ConversionException(HexStringToInteger.class, true);
      }
      return ByteArrayUtils.getBytes(value);
    } catch (final Exception e) {
      throw new ConversionException(HexStringToInteger.class, true, e);
    }
  }

  @Override
  public Object convertPhysicalToLogical(final byte[] physicalValue)
      throws ConversionException {
    try {
      // Empty input is rejected so the catch reports it as a failed decode.
      if (physicalValue.length == 0) {
        throw new ArrayIndexOutOfBoundsException(0);
      }
      return ByteArrayUtils.getHexString(physicalValue);
    } catch (final Exception e) {
      throw new ConversionException(HexStringToInteger.class, false, e);
    }

  }
}
