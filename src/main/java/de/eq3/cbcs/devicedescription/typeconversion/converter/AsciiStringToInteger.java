/*
 * Encodes text as ISO-8859-1 bytes into a field of configured length, or into a zero-terminated
 * buffer when no length is set, and decodes bytes back to a string.
 */
package de.eq3.cbcs.devicedescription.typeconversion.converter;

import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AsciiStringToInteger extends AbstractTypeConverter {

	private static final Charset STRING_CHARSET = StandardCharsets.ISO_8859_1;

	// Length of the parm in the message
	final int length;

	/**
	 * Length 0 selects the variable-size mode in convertLogicalToPhysical.
	 */
	public AsciiStringToInteger() {
		this.length = 0;
	}

	public AsciiStringToInteger(int lenght) {
		this.length = lenght;
	}

	public int getLength() {
		return length;
	}

	@Override
	public byte[] convertLogicalToPhysical(Object logicalValue) throws ConversionException {
		try {
			String value = logicalValue.toString();
			byte[] temp = value.getBytes(STRING_CHARSET);
			// Eine zusaetzliche 0 am Ende
			int length = this.length;
			// With no fixed length, one extra byte is left as the terminating zero, so "AB"
			// becomes 41 42 00; with a fixed length, longer text is truncated and shorter text is
			// zero-padded.
			if (length == 0) {
				length = temp.length + 1;
			}
			byte[] result = new byte[length];
			for (int i = 0; i < result.length && i < temp.length; i++) {
				result[i] = temp[i];
			}
			return result;
		} catch (Exception e) {
			throw new ConversionException(AsciiStringToInteger.class, true, e);
		}
	}

	@Override
	public Object convertPhysicalToLogical(byte[] physicalValue) throws ConversionException {
		try {
			// Decoding keeps every byte, so trailing zero bytes appear as NUL characters in the
			// returned string; an empty array is turned into a failure.
			if (physicalValue.length == 0) {
				throw new ArrayIndexOutOfBoundsException(0);
			}
			// Wir müssen das Null-Byte nicht ermitteln, da wir die Länge durch die
			// Parameterbeschreibung vorgegeben haben.
			return new String(physicalValue, STRING_CHARSET);
		} catch (Exception e) {
			throw new ConversionException(AsciiStringToInteger.class, false, e);
		}
	}

}
