package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

/**
 * Class for easier for working with Direct Execution Command frames.
 */
public class DirectExecutionCommandFrame extends MacFrame {

	private DirectExecutionActionType actionType;

	private byte channelNumber;

	private byte identifyMode;

	private byte level;

	private DirectExecutionTime timeSpan;

	private DirectExecutionTime onTime;

	private List<DirectExecutionData> deviceSpecificData;

	/**
	 * Creates a Direct Execution Command frame with the given application
	 * header.
	 * 
	 * @param header the application header
	 */
	public DirectExecutionCommandFrame(final ApplicationHeader header) {
		super(header);
	}

	/**
	 * Gets the action type.
	 * 
	 * @return the action type
	 */
	public DirectExecutionActionType getActionType() {
		return actionType;
	}

	/**
	 * Sets the action type.
	 * 
	 * @param actionType the action type
	 */
	public void setActionType(final DirectExecutionActionType actionType) {
		this.actionType = actionType;
	}

	/**
	 * Gets the channel number.
	 * 
	 * @return the channel number
	 */
	public byte getChannelNumber() {
		return channelNumber;
	}

	/**
	 * Sets the channel number.
	 * 
	 * @param channelNumber the channel number
	 */
	public void setChannelNumber(final byte channelNumber) {
		this.channelNumber = channelNumber;
	}

	/**
	 * Gets the identify mode.
	 * 
	 * @return the identify mode
	 */
	public byte getIdentifyMode() {
		return identifyMode;
	}

	/**
	 * Sets the identify mode.
	 * 
	 * @param identifyMode the identify mode
	 */
	public void setIdentifyMode(final byte identifyMode) {
		this.identifyMode = identifyMode;
	}

	/**
	 * Gets the level.
	 * 
	 * @return the level
	 */
	public byte getLevel() {
		return level;
	}

	/**
	 * Sets the level.
	 * 
	 * @param level the level
	 */
	public void setLevel(final byte level) {
		this.level = level;
	}

	/**
	 * Gets the time span.
	 * 
	 * @return the time span
	 */
	public DirectExecutionTime getTimeSpan() {
		return timeSpan;
	}

	/**
	 * Sets the time span.
	 * 
	 * @param timeSpan the time span
	 */
	public void setTimeSpan(final DirectExecutionTime timeSpan) {
		this.timeSpan = timeSpan;
	}

	/**
	 * Gets the on time.
	 * 
	 * @return the on time
	 */
	public DirectExecutionTime getOnTime() {
		return onTime;
	}

	/**
	 * Sets the on time.
	 * 
	 * @param onTime the on time
	 */
	public void setOnTime(final DirectExecutionTime onTime) {
		this.onTime = onTime;
	}

	/**
	 * Gets the device specific data.
	 * 
	 * @return the device specific data
	 */
	public List<DirectExecutionData> getDeviceSpecificData() {
		return deviceSpecificData;
	}

	/**
	 * Sets the device specific data.
	 * 
	 * @param deviceSpecificData the device specific data
	 */
	public void setDeviceSpecificData(final List<DirectExecutionData> deviceSpecificData) {
		this.deviceSpecificData = deviceSpecificData;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		try {
			int index = 0;
			actionType = DirectExecutionActionType.getByValue(payload[index]);
			index++;
			channelNumber = payload[index];
			index++;
			if (actionType == DirectExecutionActionType.EXECUTION_START) {
				// level data is always included in this type
				level = payload[index];
				index++;
				if (payload.length > index) {
					timeSpan = new DirectExecutionTime(ByteArrayUtils.readBytes(payload, index, 2));
					index += 2;
				}
				if (payload.length > index) {
					onTime = new DirectExecutionTime(ByteArrayUtils.readBytes(payload, index, 2));
					index += 2;
				}
			} else if (actionType == DirectExecutionActionType.IDENTIFY) {
				// identify mode and level data is always included in this type
				identifyMode = payload[index];
				index++;
				level = payload[index];
				index++;
				if (payload.length > index) {
					onTime = new DirectExecutionTime(ByteArrayUtils.readBytes(payload, index, 2));
					index += 2;
				}
			} else if (actionType == DirectExecutionActionType.SET_WEEK_PROGRAM_TARGET_CHANNEL_LOCK
					|| (actionType.getValue() >= DirectExecutionActionType.THERMOSTATIC_RADIATOR_VALVE.getValue() && actionType.getValue() <= DirectExecutionActionType.DUMMY_DEVICE_SPECIFIC
							.getValue())) {
				deviceSpecificData = new LinkedList<DirectExecutionData>();
				while (payload.length > index) {
					final DirectExecutionDataType dataType = DirectExecutionDataType.getByValue(payload[index]);
					index++;
					final byte[] data = ByteArrayUtils.readBytes(payload, index, dataType.getLength());
					index += dataType.getLength();
					deviceSpecificData.add(new DirectExecutionData(dataType, data));
				}
			} else if (actionType == DirectExecutionActionType.CLEAR_ERROR) {
				// level data is always included in this type
				level = payload[index];
				index++;
			}
		} catch (final IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("UnconditionalSwitch has invalid payload length", ex);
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
		return String.format("DirectExecutionFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_DIRECT_EXECUTION_COMMAND;
	}

	/**
	 * Generates the raw payload
	 * 
	 * @return payload in a byte buffer
	 * @throws InvalidParameterLengthException error in payload
	 */
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		final ByteBuffer bb = ByteBuffer.allocate(40);
		bb.put(actionType.getValue());
		bb.put(channelNumber);
		if (actionType == DirectExecutionActionType.EXECUTION_START) {
			// level data is always included in this type
			bb.put(level);
			if (timeSpan != null) {
				bb.put(timeSpan.getSerialData());
			}
			if (onTime != null) {
				bb.put(onTime.getSerialData());
			}
		} else if (actionType == DirectExecutionActionType.SET_WEEK_PROGRAM_TARGET_CHANNEL_LOCK
				|| (actionType.getValue() >= DirectExecutionActionType.THERMOSTATIC_RADIATOR_VALVE.getValue() && actionType.getValue() <= DirectExecutionActionType.DUMMY_DEVICE_SPECIFIC.getValue())) {
			if (deviceSpecificData != null) {
				for (final DirectExecutionData directExecution : deviceSpecificData) {
					bb.put(directExecution.getType().getValue());
					bb.put(directExecution.getCommandData());
				}
			}
		} else if (actionType == DirectExecutionActionType.IDENTIFY) {
			bb.put(identifyMode);
			bb.put(level);
			if (onTime != null) {
				bb.put(onTime.getSerialData());
			}
		} else if (actionType == DirectExecutionActionType.CLEAR_ERROR) {
			// level data is always included in this type
			bb.put(level);
		}
		return bb;
	}
}
