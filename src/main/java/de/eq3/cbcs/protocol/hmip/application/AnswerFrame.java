package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * Class for easier for working with Answer frames.
 */
public class AnswerFrame extends MacFrame {

	private static final byte CONFIG_PENDING = 0x40;

	private AnswerType answerType;

	private boolean configPending;

	/**
	 * Creates a Answer frame with the given application header.
	 * 
	 * @param header the application header
	 */
	public AnswerFrame(final ApplicationHeader header) {
		super(header);
	}

	/**
	 * Gets the answer type.
	 * 
	 * @return the answer type
	 */
	public AnswerType getAnswerType() {
		return answerType;
	}

	/**
	 * Sets the answer type.
	 * 
	 * @param answerType the answer type
	 */
	public void setAnswerType(final AnswerType answerType) {
		this.answerType = answerType;
	}

	/**
	 * Is config pending.
	 * 
	 * @return true, if config pending
	 */
	public boolean isConfigPending() {
		return configPending;
	}

	/**
	 * Sets the config pending flag.
	 * 
	 * @param configPending true, if config is pending
	 */
	public void setConfigPending(final boolean configPending) {
		this.configPending = configPending;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = 0;
		try {
			configPending = (payload[index] & CONFIG_PENDING) != 0;
			answerType = AnswerType.getByValue(payload[index]);
		} catch (final IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("AnswerFrame has invalid payload length", ex);
		}
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		final ByteBuffer bb = getHeader().getRawHeaderData();
		final byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	@Override
	public String toString() {
		return String.format("AnswerFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_ANSWER;
	}

	/**
	 * Generates the raw payload
	 * 
	 * @return payload in a byte buffer
	 * @throws InvalidParameterLengthException error in payload
	 */
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		final ByteBuffer bb = ByteBuffer.allocate(1);
		byte tempByte = answerType.getValue();
		if (configPending) {
			tempByte |= CONFIG_PENDING;
		}
		bb.put(tempByte);
		return bb;
	}
}
