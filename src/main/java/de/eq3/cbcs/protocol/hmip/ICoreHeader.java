package de.eq3.cbcs.protocol.hmip;

import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public interface ICoreHeader {
	/**
	 * @return 						the source address of this frame.
	 */
	byte[] getSource();
	
	/**
	 * Sets the source address of this frame.
	 * @param source				the source address of this frame.
	 */
	void setSource(byte[] source);
	
	/**
	 * @return 						the destination address of this frame.
	 */
	byte[] getDestination();
	
	/**
	 * Sets the destination address of this frame.
	 * @param destination			the destination address of this frame.
	 */
	void setDestination(byte[] destination);
	
	/**
	 * @return 						the raw data of this header.
	 * @throws InvalidParameterLengthException
	 */
	ByteBuffer getRawHeaderData() throws InvalidParameterLengthException;
	
	/**
	 * Parses the bytes and fills this header with the data contained in the byte array.
	 * @param data 					the raw data to be parsed.
	 * @return						the index of the first byte after this header.
	 * @throws InvalidEnumValueException
	 * @throws InvalidParameterLengthException
	 */
	int parseBytes(byte[] data) throws InvalidEnumValueException, InvalidParameterLengthException;
}
