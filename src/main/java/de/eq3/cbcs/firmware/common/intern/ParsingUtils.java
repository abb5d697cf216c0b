/*
 * Converts between integers and the text forms used in the firmware JSON: 0x-prefixed hex or
 * decimal on input, fixed-width uppercase hex on output.
 */
package de.eq3.cbcs.firmware.common.intern;

import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

public class ParsingUtils {

	public static int getIntegerValue(String value) throws InvalidParameterLengthException {
		if (value.startsWith("0x")) {
			String hexString = value.substring(2);
			final byte[] valueBytes = ByteArrayUtils.getBytes(hexString);
			return ByteArrayUtils.readInt(valueBytes, 0, valueBytes.length);
		} else {
			// Anything without a lowercase 0x prefix, including "0X10", goes to parseInt, which
			// throws NumberFormatException unless the text is decimal.
			return Integer.parseInt(value);
		}
	}
	
	public static String getHexStringWithPefix(int value, int numberOfBits) {
		switch (numberOfBits) {
		case 8:
			return String.format("0x%02X", value & 0xff);
		case 16:
			return String.format("0x%04X", value & 0xffff);
		case 24:
			return String.format("0x%06X", value & 0xffffff);
		// Reached for 32 and for any unlisted width, so a width of 12 bits also gives eight
		// digits.
		default:
			return String.format("0x%08X", value);
		}
	}
}
