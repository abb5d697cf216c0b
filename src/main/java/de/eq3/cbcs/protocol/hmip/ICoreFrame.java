package de.eq3.cbcs.protocol.hmip;

import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public interface ICoreFrame {
	/**
	 * @return 						the payload of this frame.
	 * @throws InvalidParameterLengthException
	 */
	byte[] getPayload() throws InvalidParameterLengthException;
	
	/**
	 * Sets the payload of this frame.
	 * @param payload				the payload to set.
	 * @throws InvalidEnumValueException
	 * @throws InvalidParameterLengthException
	 */
	void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException;
	
	/**
	 * @return 						the raw data of this frame.
	 * @throws InvalidParameterLengthException
	 */
	ByteBuffer getRawFrameData() throws InvalidParameterLengthException;
}
