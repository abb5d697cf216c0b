/*
 * Converts a dotted version string to one byte per part and back, joining unsigned byte values
 * with dots.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;

/**
 * Converter for "VersionString" XML DOM-Nodes.
 */
public class VersionStringToInteger extends AbstractTypeConverter {

  /**
   * Constructor.
   */
  public VersionStringToInteger() {
    super();
  }

  @Override
  public byte[] convertLogicalToPhysical(final Object logicalValue)
      throws ConversionException {
    try {
      // The dot is escaped because split takes a regular expression; trailing empty parts are
      // dropped, so "1.2." gives two bytes.
      final String[] parts = logicalValue.toString().split("\\.");
      final byte[] b = new byte[parts.length];
      for (int i = 0; i < b.length; i++) {
        // Only the low 8 bits are kept, so "1.300" encodes 300 as 44; non-numeric parts throw
        // NumberFormatException, wrapped below.
        b[i] = (byte) (Integer.parseInt(parts[i]) & 0xff);
      }
      return b;
    } catch (final Exception e) {
      throw new ConversionException(VersionStringToInteger.class, true, e);
    }
  }

  @Override
  public Object convertPhysicalToLogical(final byte[] physicalValue)
      throws ConversionException {
    try {
      if (physicalValue.length == 0) {
        throw new ArrayIndexOutOfBoundsException(0);
      }

      String version = "";
      for (int i = 0; i < physicalValue.length; i++) {
        // Masking reads each byte unsigned, so [1, 44] decodes to "1.44" and a byte of 0xff to 255
        // rather than -1.
        version += (physicalValue[i] & 0xff);
        if (i + 1 < physicalValue.length) {
          version += ".";
        }
      }

      return version;
    } catch (final Exception e) {
      throw new ConversionException(VersionStringToInteger.class, false, e);
    }
  }
}
