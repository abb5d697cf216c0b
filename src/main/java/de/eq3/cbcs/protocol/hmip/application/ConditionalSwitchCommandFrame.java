package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * Class for easier for working with Conditional Switch Command frames.
 */
public class ConditionalSwitchCommandFrame extends UnconditionalSwitchCommandFrame {

	private static final byte TIME_TO_NEXT = (byte) 0xF0;

	private static final byte TIME_SINCE_LAST = 0x0F;

	private byte decisionValue;

	private boolean timesUsed;

	private byte minimalTimeToNextEvent;

	private byte timeSinceLastEvent;

	/**
	 * Creates a Conditional Switch Command frame with the given application
	 * header.
	 * 
	 * @param header the application header
	 */
	public ConditionalSwitchCommandFrame(final ApplicationHeader header) {
		super(header);
	}

	/**
	 * Gets the decision value.
	 * 
	 * @return the decision value
	 */
	public byte getDecisionValue() {
		return decisionValue;
	}

	/**
	 * Sets the decision value.
	 * 
	 * @param decisionValue the decision value
	 */
	public void setDecisionValue(final byte decisionValue) {
		this.decisionValue = decisionValue;
	}

	/**
	 * Gets the minimal time to next event.
	 * 
	 * @return the minimal time to next event
	 */
	public byte getMinimalTimeToNextEvent() {
		return minimalTimeToNextEvent;
	}

	/**
	 * Sets the minimal time to next event.
	 * 
	 * @param minimalTimeToNextEvent the minimal time to next event
	 */
	public void setMinimalTimeToNextEvent(final byte minimalTimeToNextEvent) {
		this.minimalTimeToNextEvent = minimalTimeToNextEvent;
		timesUsed = true;
	}

	/**
	 * Gets the time since last event.
	 * 
	 * @return the time since last event
	 */
	public byte getTimeSinceLastEvent() {
		return timeSinceLastEvent;
	}

	/**
	 * Sets the time since last event.
	 * 
	 * @param timeSinceLastEvent the time since last event
	 */
	public void setTimeSinceLastEvent(final byte timeSinceLastEvent) {
		this.timeSinceLastEvent = timeSinceLastEvent;
		timesUsed = true;
	}

	/**
	 * Checks if times are used.
	 * 
	 * @return true, if is times used
	 */
	public boolean isTimesUsed() {
		return timesUsed;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		try {
			parsePayload(payload);
		} catch (final IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("ConditionalSwitch has invalid payload length", ex);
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
		return String.format("ConditionalSwitchCommandFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONDITIONAL_SWITCH_COMMAND;
	}

	@Override
	protected int parsePayload(final byte[] payload) throws InvalidParameterLengthException {
		int index = super.parsePayload(payload);
		decisionValue = payload[index];
		index++;
		if (payload.length > index) {
			minimalTimeToNextEvent = (byte) ((payload[index] & TIME_TO_NEXT & 0xFF) >> 4);
			timeSinceLastEvent = (byte) (payload[index] & TIME_SINCE_LAST);
			timesUsed = true;
			index++;
		}
		return index;
	}

	/**
	 * Generates the raw payload
	 * 
	 * @return payload in a byte buffer
	 * @throws InvalidParameterLengthException error in payload
	 */
	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		final ByteBuffer bb = super.generatePayload();
		bb.put(decisionValue);
		if (timesUsed) {
			byte tempValue = timeSinceLastEvent;
			tempValue |= minimalTimeToNextEvent << 4;
			bb.put(tempValue);
		}

		return bb;
	}
}
