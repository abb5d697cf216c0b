/*
 * Encodes the first 14 characters as one byte each and the remaining text through
 * ByteArrayUtils.getBytes, sized at two characters per byte; decoding turns every byte, tail
 * included, back into one character.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.util.core.ByteArrayUtils;

/**
 * Converter for 'UnicodeStringWgdStateToInteger' XML DOM-Nodes.
 */
public class UnicodeStringWgdStateToInteger extends AbstractTypeConverter {

  /**
   * Upper bound on characters accepted, and the byte count for strings of 14 characters or fewer;
   * zero uses the string length.
   */
  private final int length;

  /**
   * Highest code point that fits into a single byte.
   */
  private static final int MAX_UNICODE_NUMBER = 0xff;

  public UnicodeStringWgdStateToInteger() {
    this.length = 0;
  }

  public UnicodeStringWgdStateToInteger(final int length) {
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
        throw new ConversionException(UnicodeStringWgdStateToInteger.class,
            true);
      }
      int byteArrayLength = length > 0 ? length : value.length();
      if (value.length() > 14) {
        // Past 14 characters the size ignores length: 20 characters give (20 - 14) / 2 + 14 = 17
        // bytes.
        byteArrayLength =
            (value.length() - 14) / 2 + 14;
      }
      final byte[] unicodePositions = new byte[byteArrayLength];
      // Only the first 14 characters are copied here; codes above 0xff fail because they cannot
      // fit one byte.
      for (int i = 0; i < byteArrayLength && i < value.length() && i < 14;
          i++) {
        final int unicodeCodePoint = value.codePointAt(i);
        if (unicodeCodePoint > MAX_UNICODE_NUMBER) {
          throw new ConversionException(UnicodeStringWgdStateToInteger.class,
              true);
        }
        unicodePositions[i] = (byte) unicodeCodePoint;
      }
      if (value.length() > 14) {
        // The tail bytes start at index 14; if getBytes yields more than the array holds, the
        // index error is caught and rewrapped as ConversionException.
        byte[] hexValue = ByteArrayUtils.getBytes(value.substring(14));
        for (int i = 0; i < hexValue.length; i++) {
          unicodePositions[14 + i] = hexValue[i];
        }
      }
      return unicodePositions;
    } catch (final Exception e) {
      throw new ConversionException(UnicodeStringWgdStateToInteger.class, true,
          e);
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
        // Same unsigned byte-to-character mapping as for the head, with no special handling past
        // index 14.
        resultString[i] = (char) (physicalValue[i] & 0xff);
      }
      return new String(resultString);
    } catch (final Exception e) {
      throw new ConversionException(UnicodeStringWgdStateToInteger.class,
          false, e);
    }
  }
}
