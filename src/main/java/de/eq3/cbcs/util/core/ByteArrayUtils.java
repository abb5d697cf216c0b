package de.eq3.cbcs.util.core;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Static helpers for byte arrays: hex strings, big-endian numbers and bounds-checked reads.
 */
public final class ByteArrayUtils {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private ByteArrayUtils() {
	}

	/** Upper-case hex digits without separators; an empty string for null. */
	public static String getHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(data.length * 2);
		for (byte b : data) {
			builder.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
		}
		return builder.toString();
	}

	/** The inverse of {@link #getHexString(byte[])}; an odd-length string gets a leading zero. */
	public static byte[] getBytes(String hex) {
		String digits = hex.length() % 2 == 0 ? hex : "0" + hex;
		byte[] result = new byte[digits.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	/** The lowest {@code length} bytes of the value, most significant first. */
	public static byte[] getBytes(int value, int length) {
		return getBytes((long) value, length);
	}

	/** The lowest {@code length} bytes of the value, most significant first. */
	public static byte[] getBytes(long value, int length) {
		byte[] result = new byte[length];
		for (int i = length - 1; i >= 0; i--) {
			result[i] = (byte) value;
			value >>= 8;
		}
		return result;
	}

	/** A key in printable form: hex bytes separated by colons. */
	public static String convertBytesToKeysString(byte[] key) {
		if (key == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < key.length; i++) {
			if (i > 0) {
				builder.append(':');
			}
			builder.append(getHexString(new byte[] { key[i] }));
		}
		return builder.toString();
	}

	/** The bytes 0..position() of a buffer that was filled with put and not flipped. */
	public static byte[] getUsedData(ByteBuffer buffer) throws InvalidParameterLengthException {
		if (buffer == null) {
			throw new InvalidParameterLengthException("buffer is null");
		}
		return Arrays.copyOfRange(buffer.array(), buffer.arrayOffset(), buffer.arrayOffset() + buffer.position());
	}

	public static byte[] readBytes(byte[] data, int offset, int length) throws InvalidParameterLengthException {
		checkRange(data, offset, length);
		return Arrays.copyOfRange(data, offset, offset + length);
	}

	/** A big-endian unsigned number of {@code length} bytes (1 to 4). */
	public static int readInt(byte[] data, int offset, int length) throws InvalidParameterLengthException {
		if (length > 4) {
			throw new InvalidParameterLengthException("An int holds at most 4 bytes, not " + length);
		}
		return (int) readLong(data, offset, length);
	}

	/** A big-endian unsigned number of {@code length} bytes (1 to 8). */
	public static long readLong(byte[] data, int offset, int length) throws InvalidParameterLengthException {
		if (length > 8) {
			throw new InvalidParameterLengthException("A long holds at most 8 bytes, not " + length);
		}
		checkRange(data, offset, length);
		long value = 0;
		for (int i = offset; i < offset + length; i++) {
			value = (value << 8) | (data[i] & 0xFF);
		}
		return value;
	}

	public static byte[] readToEnd(byte[] data, int offset) throws InvalidParameterLengthException {
		if (data == null || offset < 0 || offset > data.length) {
			throw new InvalidParameterLengthException("Offset " + offset + " lies outside the data");
		}
		return Arrays.copyOfRange(data, offset, data.length);
	}

	public static void validateParameterLength(byte[] data, int expectedLength, String name)
			throws InvalidParameterLengthException {
		if (data == null || data.length != expectedLength) {
			throw new InvalidParameterLengthException(name + " must have " + expectedLength + " bytes but has "
					+ (data == null ? "none" : data.length));
		}
	}

	public static void validateParameterLengthWithMultiplePossibleLengths(byte[] data, String name, int... lengths)
			throws InvalidParameterLengthException {
		if (data != null) {
			for (int length : lengths) {
				if (data.length == length) {
					return;
				}
			}
		}
		throw new InvalidParameterLengthException(name + " must have one of the lengths " + Arrays.toString(lengths)
				+ " but has " + (data == null ? "none" : data.length));
	}

	private static void checkRange(byte[] data, int offset, int length) throws InvalidParameterLengthException {
		if (data == null || offset < 0 || length < 0 || offset + length > data.length) {
			throw new InvalidParameterLengthException("Cannot read " + length + " bytes at offset " + offset
					+ " of " + (data == null ? "no data" : data.length + " bytes"));
		}
	}
}
