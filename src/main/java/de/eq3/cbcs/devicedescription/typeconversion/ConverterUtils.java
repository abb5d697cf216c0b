/*
 * Converts a 21-bit two's-complement raw value to a double scaled by ten to the power of exponent
 * minus three.
 */
package de.eq3.cbcs.devicedescription.typeconversion;

public class ConverterUtils {

  public static double convertSigned21BitValueWithExponent( final int exponent, final int valueAsInt ) {
    int signedValueAsInt = valueAsInt;

    // Bit 20 is the sign; for example 0x1FFFFF becomes -1, so exponent 3 yields -1.0.
    if (((signedValueAsInt & 0x00100000) != 0)) { // if sign is negative -> do integer expansion
      signedValueAsInt = 0xfff00000 | signedValueAsInt;
    }
    return signedValueAsInt * Math.pow(10, (exponent - 3));
  }

}
