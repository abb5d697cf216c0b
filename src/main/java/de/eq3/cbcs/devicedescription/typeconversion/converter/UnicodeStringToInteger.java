/*
 * Maps each character up to 0xff to one byte on encode and each byte back to the same-valued
 * character on decode; an optional length fixes the byte count.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;

/**
 * Converter for 'unicodeString' XML DOM-Nodes.
 */
public class UnicodeStringToInteger extends AbstractTypeConverter {

  /**
   * Fixed byte count on encode; zero sizes the array by the string.
   */
  private final int length;

  /**
   * Highest code point that fits into a single byte.
   */
  private static final int MAX_UNICODE_NUMBER = 0xff;

  public UnicodeStringToInteger() {
    this.length = 0;
  }

  public UnicodeStringToInteger(final int length) {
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
      if (length > 0 && value.length() > length) {
        throw new ConversionException(UnicodeStringToInteger.class, true);
      }
      final int byteArrayLength = length > 0 ? length : value.length();
      // A shorter string leaves the trailing bytes zero: "ab" with length 4 gives two zero bytes
      // at the end.
      byte[] unicodePositions = new byte[byteArrayLength];
      for (int i = 0; i < byteArrayLength && i < value.length(); i++) {
        final int unicodeCodePoint = value.codePointAt(i);
        // Any character above 0xff, including either half of a surrogate pair, is rejected because
        // it cannot fit one byte.
        if (unicodeCodePoint > MAX_UNICODE_NUMBER) {
          throw new ConversionException(UnicodeStringToInteger.class, true);
        }
        unicodePositions[i] = (byte) unicodeCodePoint;
      }
      return unicodePositions;
    } catch (final Exception e) {
      throw new ConversionException(UnicodeStringToInteger.class, true, e);
    }
  }

  @Override
  public Object convertPhysicalToLogical(final byte[] physicalValue)
      throws ConversionException {
    try {
      if (physicalValue.length == 0) {
        throw new ArrayIndexOutOfBoundsException(0);
      }
      final char[] resultString = new char[physicalValue.length];
      for (int i = 0; i < physicalValue.length; i++) {
        // The 0xff mask reads the byte unsigned, so 0x80 to 0xff decode to the same characters;
        // zero bytes stay in as NUL characters.
        resultString[i] = (char) (physicalValue[i] & 0xff);
      }
      return new String(resultString);
    } catch (final Exception e) {
      throw new ConversionException(UnicodeStringToInteger.class, false, e);
    }

  }
}
