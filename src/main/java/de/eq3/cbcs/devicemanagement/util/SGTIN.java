/*
 * Parses a 96-bit SGTIN, given as bytes or as a hex string, and keeps its decoded parts in final
 * fields, all computed once in the constructor. The partition value sets how the 44 bits after the
 * filter and partition fields are split between company prefix and item reference. The last 38
 * bits form the serial number, which is also rendered as three letters plus seven digits. toString
 * returns the raw bytes as hex.
 */
package de.eq3.cbcs.devicemanagement.util;

import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.util.Arrays;

/**
 * SGTIN-96 class
 */
public class SGTIN {

  private final long companyPrefix;
  private final int itemReference;
  private final long serialNumber;
  private final String stringFormat;
  private final byte[] rawFormat;
  private final String serialNumberString;
  private final String serialNumberOemPrefix;

  /**
   * SGTIN-96 constructor
   *
   * @param sgtin
   *            Sgtin
   * @throws InvalidParameterLengthException
   *             Thrown when the parameter contains an invalid number of bytes.
   */
  public SGTIN(byte[] sgtin) throws InvalidParameterLengthException {
    rawFormat = Arrays.copyOf(sgtin, sgtin.length);

    // The partition is bits 4..2 of byte 1, a value of 0..7.
    byte partition= (byte) ((sgtin[1] >> 2) & 0x07);

    // Shifting off the low 6 bits and masking to 44 bits leaves the combined company prefix and
    // item reference.
    long tempValue= ByteArrayUtils.readLong(sgtin, 1, 7) >> 6 & 0xFFFFFFFFFFFL;

    // Each partition moves the split point. For example, partition 5 gives a 20-bit item
    // reference, and the remaining 24 bits form the company prefix. Partition 7 has no split and
    // stores the whole value, narrowed to int, in both fields.
    switch (partition) {
    case (byte) 0x00:
      companyPrefix= tempValue >> 4;
      itemReference= (int) (tempValue & 0x0F);
      break;
    case (byte) 0x01:
      companyPrefix= tempValue >> 7;
      itemReference= (int) (tempValue & 0x7F);
      break;
    case (byte) 0x02:
      companyPrefix= tempValue >> 10;
      itemReference= (int) (tempValue & 0x3FF);
      break;
    case (byte) 0x03:
      companyPrefix= (int) (tempValue >> 14);
      itemReference= (int) (tempValue & 0x3FFF);
      break;
    case (byte) 0x04:
      companyPrefix= (int) (tempValue >> 17);
      itemReference= (int) (tempValue & 0x1FFFF);
      break;
    case (byte) 0x05:
      companyPrefix= (int) (tempValue >> 20);
      itemReference= (int) (tempValue & 0xFFFFF);
      break;
    case (byte) 0x06:
      companyPrefix= (int) (tempValue >> 24);
      itemReference= (int) (tempValue & 0xFFFFFF);
      break;
    default:
      companyPrefix= (int) tempValue;
      itemReference= (int) tempValue;
      break;

    }

    // Recalculate Serial Number
    byte[] rawSN= ByteArrayUtils.readToEnd(rawFormat, 7);
    // Clearing the top two bits of the first remaining byte leaves the 38-bit serial number.
    rawSN[0]= (byte) (0b00111111 & rawSN[0]);// Filter 2 Bits
    serialNumber= ByteArrayUtils.readLong(rawSN, 0, 5);

    stringFormat= ByteArrayUtils.getHexString(rawFormat);

    // The upper 10 bits of the serial give two letters, and the lower 28 bits give a letter plus
    // seven digits. Example: firstPart 30 and secondPart 12345678 give B, E, B and 2345678, that
    // is BEB2345678.
    long firstPart= (serialNumber >> 28) & 0x3FF;
    long secondPart= serialNumber & 0xFFFFFFF;

    String serialNumerStringValue= "";
    serialNumerStringValue+= (char) ((firstPart / 26) + 65);
    serialNumerStringValue+= (char) ((firstPart % 26) + 65);
    serialNumerStringValue+= (char) ((secondPart / 10000000) + 65);

    secondPart= secondPart % 10000000;
    serialNumerStringValue+= String.format("%07d", secondPart);

    serialNumberString= serialNumerStringValue;
    // Takes the characters at index 1 and 2 of the serial string, EB in the example above.
    serialNumberOemPrefix= serialNumberString.substring(1, 3);
  }

  /**
   * SGTIN-96 constructor
   *
   * @param sgtin
   *            sgtin string
   * @throws InvalidParameterLengthException
   *             Thrown when the parameter contains an invalid number of bytes.
   */
  public SGTIN(String sgtin) throws InvalidParameterLengthException {
    // The hex string is parsed into bytes before decoding.
    this(ByteArrayUtils.getBytes(sgtin));
  }

  /**
   * @return the rawFormat
   */
  public byte[] getRawFormat() {
    // Returns the array held by this object, the copy made in the constructor.
    return rawFormat;
  }

  /**
   * @return the companyPrefix
   */
  public long getCompanyPrefix() {
    return companyPrefix;
  }

  /**
   * @return the itemReference
   */
  public int getItemReference() {
    return itemReference;
  }

  /**
   * @return the serialNumber
   */
  public long getSerialNumber() {
    return serialNumber;
  }

  /**
   * @return the serialNumberString
   */
  public String getSerialNumberString() {
    return serialNumberString;
  }

  /**
   * @return the serialNumberOemPrefix
   */
  public String getSerialNumberOemPrefix() {
    return serialNumberOemPrefix;
  }

  @Override
  public String toString() {
    return stringFormat;
  }

}
