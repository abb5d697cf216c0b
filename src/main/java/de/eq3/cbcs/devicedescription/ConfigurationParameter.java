package de.eq3.cbcs.devicedescription;

import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;

public class ConfigurationParameter extends AbstractParameter {

	public static final int INTERNAL_PARAMETER_LIST_NUMBER = -1;

	private final int listNumber;
	private final int indexByte;
	private final int indexBit;
	private final int lengthByte;
	private final int lengthBit;

	private static final byte[] bitMaks = { 0, 0x01, 0x03, 0x07, 0x0F, 0x1F, 0x3F, 0x7F, (byte) 0xFF };

	public ConfigurationParameter(String channelParameter, LogicalType logicalType, PhysicalType physicalType,
			IOOperations ioOperations, ITypeConverter typeConverter, int listNumber, int indexByte, int indexBit,
			int lengthBytes, int lengthBits, Object defaultValue, Object minValue, Object maxValue)
			throws NoSuchTypeConverterException {

		super(channelParameter, logicalType, physicalType, ioOperations, typeConverter, defaultValue, minValue,
				maxValue);
		this.listNumber = listNumber;
		this.indexByte = indexByte;
		this.indexBit = indexBit;
		this.lengthByte = lengthBytes;
		this.lengthBit = lengthBits;
	}

	public int getListNumber() {
		return listNumber;
	}

	public int getIndexByte() {
		return indexByte;
	}

	public int getIndexBit() {
		return indexBit;
	}

	public int getLengthByte() {
		return lengthByte;
	}

	public int getLengthBit() {
		return lengthBit;
	}

	/**
	 * Shift the given (already processed for signed integers) value in the given
	 * ConfigurationParameter according to its index
	 * 
	 * @param data Byte representation of the value
	 * @return The correct place for the given bytes
	 */

	public byte[] shiftLogicalToPhysical(byte[] data) {

		int length = lengthByte;
		if (lengthBit > 0 || indexBit > 0) {
			length += 1;
		}

		if ((indexBit + lengthBit) > 8) {
			length += 1;
		}

		byte[] out = new byte[length];

		// The index of the variable is given as the index of the last bit in the bit
		// register.
		// the lengthBit inform the length reading from the MSB position to the right
		for (int i = length - 1; i >= 0 && (data.length - length + i) >= 0; i--) {
			if (indexBit > 0) {
				// first place bits at right position
				out[i] |= data[i + (data.length - length)] << indexBit;

				// second place bits at right position that span over byte boundary
				if (i != 0) {
					out[i - 1] |= data[i + (data.length - length)] >> (8 - indexBit) & bitMaks[indexBit];
				}
			} else {
				out[i] = data[i + (data.length - length)];
			}
		}
		return out;
	}

	/**
	 * Shift the given value in the given ConfigurationParameter according to its
	 * index and length
	 * 
	 * @param data Byte array of raw data read from a device
	 * @return The bytes containing the value on the right position
	 */
	public byte[] shiftPhysicalToLogical(byte[] data) {

		int length = data.length;

		byte[] out = new byte[length];

		int dataByte;
		for (int i = 0; i < (length); i++) {

			dataByte = data[i] & 0xFF;

			if (indexBit > 0) {
				out[i] |= dataByte >> indexBit;

				if (i < (length - 1)) {
					out[i + 1] |= dataByte << (8 - indexBit);
				}

			} else {
				out[i] = data[i];
			}

		}

		if (lengthBit != 0) {
			out[0] &= bitMaks[lengthBit];
		}

		return out;
	}

}
