/*
 * Encodes and decodes an application frame whose payload is one 16-bit field: the top 4 bits carry
 * maximumDeviation and the low 12 bits carry randomNumber. generatePayload packs the two fields,
 * and both getPayload and getRawFrameData call it. getRawFrameData appends the packed bytes after
 * the header bytes, while setPayload runs parsePayload to unpack them back into the fields.
 */
package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class TriggerAsynchronStatusFrame extends MacFrame {

	private int maximumDeviation;
	private int randomNumber;

	public TriggerAsynchronStatusFrame(final ApplicationHeader header) {
		super(header);
	}

	public int getMaximumDeviation() {
		return this.maximumDeviation;
	}

	public void setMaximumDeviation(final int maximumDeviation) {
		this.maximumDeviation = maximumDeviation;
	}

	public int getRandomNumber() {
		return this.randomNumber;
	}

	public void setRandomNumber(final int randomNumber) {
		this.randomNumber = randomNumber;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		// Reads past the end of the payload surface as IndexOutOfBoundsException, which is
		// rethrown as InvalidParameterLengthException with the original as cause.
		try {
			parsePayload(payload);
		} catch (final IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("TriggerAsynchronStatusFrame has invalid payload length", ex);
		}
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		// The header bytes go in first and the payload is put after them, so the returned buffer's
		// position ends just past the payload.
		final ByteBuffer bb = getHeader().getRawHeaderData();

		final byte payload[] = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);

		return bb;
	}

	@Override
	public String toString() {
		return String.format("TriggerAsynchronStatusFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_TRIGGER_ASYNCHRON_STATUS;
	}

	protected int parsePayload(final byte[] payload) throws InvalidParameterLengthException {
		int index = 0;
		// Example: a 16-bit value of 0x3123 yields deviation 3 and random number 0x123. Only two
		// bytes are read, so any further payload bytes are ignored.
		final int tempInt = ByteArrayUtils.readInt(payload, index, 2);
		this.maximumDeviation = (tempInt >> 12) & 0xF;
		this.randomNumber = tempInt & 0xFFF;
		index += 2;
		return index;
	}

	protected ByteBuffer generatePayload() {
		// The buffer has spare room, and its position after the puts marks how much was written
		// when it is handed to getUsedData.
		final ByteBuffer bb = ByteBuffer.allocate(20);

		int tempInt = 0;
		// Only the low 4 and low 12 bits of the fields survive. For example, a deviation of 0x13
		// is written as 3, and a random number of 0x1123 as 0x123.
		tempInt |= (this.maximumDeviation & 0xF) << 12;
		tempInt |= this.randomNumber & 0xFFF;
		bb.put(ByteArrayUtils.getBytes(tempInt, 2));

		return bb;
	}

}
