/*
 * Packs a string of decimal digits into bytes, one digit per four-bit nibble, padding spare
 * nibbles with 0xf, and unpacks bytes back into a digit string by skipping nibbles above 9.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.util.core.ByteArrayUtils;

/**
 * Converter for 'NumericStringToInteger' XML DOM-Nodes.
 */
public class NumericStringToInteger extends AbstractTypeConverter {

  /**
   * Number of bytes to produce; zero lets encode derive it from the string as half its length,
   * rounded up.
   */
  final int length;

  /**
   * Constructor.
   *
   * length will be set to 0.
   */
  public NumericStringToInteger() {
    this.length = 0;
  }

  /**
   * Constructor.
   *
   * @param lenght the number of bytes
   */
  public NumericStringToInteger(final int lenght) {
    this.length = lenght;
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
      int length = this.length;
      // Example: "123" with length zero gives 2 bytes, so four nibbles, the last being padding.
      if (length == 0 && value.length() % 2 == 0) {
        length = value.length() / 2;
      } else if (length == 0 && value.length() % 2 == 1) {
        length = value.length() / 2 + 1;
      }

      long valueAsLong = 0;

      for (int i = 0; i < length * 2; i++) {
        if (i < value.length()) {
          final int charValue = Character.digit(value.charAt(i), 10);
          // Character.digit returns -1 for anything that is not a decimal digit, so this rejects
          // letters, signs and spaces.
          if (charValue > 9 || charValue < 0) {
            throw new ConversionException(NumericStringToInteger.class, true);
          }
          // Digit i lands at bit 4*i, so the first character is the lowest nibble: "123" becomes
          // 0xF321.
          valueAsLong |= (long) charValue << (4 * i);
        } else {
          // pad unused nibbles with 0xf
          valueAsLong |= (long) (0xf) << (4 * i);
        }
      }

      return ByteArrayUtils.getBytes(valueAsLong, length);
    } catch (final Exception e) {
      throw new ConversionException(NumericStringToInteger.class, true, e);
    }
  }

  @Override
  public Object convertPhysicalToLogical(final byte[] physicalValue)
      throws ConversionException {
    try {
      if (physicalValue.length == 0) {
        throw new ArrayIndexOutOfBoundsException(0);
      }

      String result = "";

      for (int i = 0; i < physicalValue.length; i++) {
        final int highNibble = (physicalValue[i] >> 4) & 0xf;
        final int lowNibble = physicalValue[i] & 0xf;

        // Each byte's high nibble is prepended before its low one, so [0xF3, 0x21] yields "3",
        // then "23", then "123"; padding nibbles of 0xf are dropped.
        if (highNibble < 10) {
          result = Integer.toString(highNibble) + result;
        }
        if (lowNibble < 10) {
          result = Integer.toString(lowNibble) + result;
        }
      }

      return result;
    } catch (final Exception e) {
      throw new ConversionException(NumericStringToInteger.class, false, e);
    }
  }
}
