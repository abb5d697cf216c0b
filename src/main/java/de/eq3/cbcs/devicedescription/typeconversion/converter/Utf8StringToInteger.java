/*
 * Encodes text as UTF-8 into a zero-padded byte array and decodes by dropping trailing zero bytes
 * before reading UTF-8 back.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Converter for 'string' XML DOM-Nodes.
 */
public class Utf8StringToInteger extends AbstractTypeConverter {

  private static final Charset STRING_CHARSET = StandardCharsets.UTF_8;

  /**
   * Fixed output size in bytes; zero sizes the output from the encoded text.
   */
  final int length;

  /**
   * Constructor.
   *
   * length will be set to 0.
   */
  public Utf8StringToInteger() {
    this.length = 0;
  }

  /**
   * Constructor.
   *
   * @param length the number of bytes
   */
  public Utf8StringToInteger(final int length) {
    this.length = length;
  }

  /**
   * @return the number of bytes
   */
  public int getLength() {
    return length;
  }

  @Override
  public byte[] convertLogicalToPhysical(final Object logicalValue)
      throws ConversionException {
    try {
      final String value = logicalValue.toString();
      final byte[] temp = value.getBytes(STRING_CHARSET);

      int length = this.length;

      if (length == 0) {
        // The extra byte stays zero as a terminator: "ab" becomes three bytes, the last 0.
        length = temp.length + 1;
      }

      final byte[] result = new byte[length];

      // With a fixed length, extra encoded bytes are cut off, even in the middle of a multi-byte
      // character, and unused bytes stay zero.
      for (int i = 0; i < result.length && i < temp.length; i++) {
        result[i] = temp[i];
      }
      return result;
    } catch (final Exception e) {
      throw new ConversionException(Utf8StringToInteger.class, true, e);
    }
  }

  @Override
  public Object convertPhysicalToLogical(final byte[] physicalValue)
      throws ConversionException {
    try {
      if (physicalValue.length == 0) {
        throw new ArrayIndexOutOfBoundsException(0);
      }
      int end = physicalValue.length;
      // Only trailing zeros are stripped, so an all-zero array decodes to an empty string while
      // zeros inside the text stay.
      while (end > 0 && physicalValue[end - 1] == 0) {
        end--;
      }
      return new String(physicalValue, 0, end, STRING_CHARSET);
    } catch (final Exception e) {
      throw new ConversionException(Utf8StringToInteger.class, false, e);
    }
  }
}
