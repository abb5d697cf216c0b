/*
 * Holds a time value as an exponent and a mantissa and converts it to and from a two-byte wire
 * form, with the top eight mantissa bits in the first byte and its low three bits sharing the
 * second byte with the exponent.
 */
package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.util.core.InvalidParameterLengthException;

// Serialized as two bytes: 11-bit mantissa followed by a 5-bit exponent
public class DirectExecutionTime {

  private static final byte EXPONENT = 0x1f;
  private byte exponent;
  private int mantissa;

  public DirectExecutionTime(byte exponent, int mantissa) {
    this.exponent = exponent;
    this.mantissa = mantissa;
  }

  public DirectExecutionTime(byte[] serialData) throws InvalidParameterLengthException {
    if (serialData.length != 2) {
      throw new InvalidParameterLengthException(
          "The serial data of the direct execution time must be 2 byte");
    }
    // Each byte is masked with 0xff so negative Java bytes do not sign-extend. For example, {0x12,
    // 0x34} gives mantissa 0x90 + 1 = 145 and exponent 0x14 = 20.
    mantissa = ((serialData[0] & 0xff) << 3) + ((serialData[1] & 0xff) >> 5);
    exponent = (byte) (serialData[1] & EXPONENT);
  }

  public byte getExponent() {
    return exponent;
  }

  public void setExponent(byte exponent) {
    this.exponent = exponent;
  }

  public int getMantissa() {
    return mantissa;
  }

  public void setMantissa(int mantissa) {
    this.mantissa = mantissa;
  }

  public byte[] getSerialData() {
    byte[] data = new byte[2];
    // Only mantissa bits 0 to 10 survive serialization, and exponent bits above bit 4 are masked
    // off.
    data[0] = (byte) ((mantissa >> 3) & 0xff);
    data[1] = (byte) (((mantissa << 5) & 0xFF) + (exponent & EXPONENT));
    return data;
  }
}
