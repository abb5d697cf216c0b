package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The StatusFrame class represents the MAC application frame for
 * reporting attributes for the associated device.
 */
public class StatusFrame extends MacFrame {

	private static final byte LOW_BAT = (byte) 0x80;
	private static final byte CONFIG_PENDING = (byte) 0x40;
	private static final byte PIGGYBACK_APP_ACK = (byte) 0x20;
	private static final byte DUTY_CYCLE = (byte) 0x10;
	private static final byte BOOT = (byte) 0x04;
	private static final byte CONTENT_FORMAT = (byte) 0x03;

	private boolean lowBat;
	private boolean configPending;
	private boolean piggybackAppACK;
	private boolean dutyCycle;
	private boolean booted;
	private byte contentFormat;
	private byte rssiValue = (byte) 0xFF;

	private List<StatusData> statusDatas = new ArrayList<StatusData>();

	private byte[] deviceSpecificPayload;

	/**
	 * Constructs a new StatusFrame.
	 *
	 * @param header The ApplicationHeader of the StatusFrame.
	 */
	public StatusFrame(final ApplicationHeader header) {
		super(header);
	}

	/**
	 * Returns the low battery indication of the associated device.
	 *
	 * @return The low battery indication of the associated device.
	 */
	public boolean isLowBat() {
		return this.lowBat;
	}

	/**
	 * Sets the low battery indication of the associated device.
	 *
	 * @param lowBat The low battery indication of the associated device.
	 */
	public void setLowBat(final boolean lowBat) {
		this.lowBat = lowBat;
	}

	/**
	 * Returns if the associated device has a pending configuration.
	 *
	 * @return If the associated device has a pending configuration.
	 */
	public boolean isConfigPending() {
		return this.configPending;
	}

	/**
	 * Sets if the associated device has a pending configuration.
	 *
	 * @param configPending If the associated device has a pending configuration.
	 */
	public void setConfigPending(final boolean configPending) {
		this.configPending = configPending;
	}

	/**
	 * Returns if the the associated device has a pending application acknowledgment.
	 *
	 * @return If the the associated device has a pending application acknowledgment.
	 */
	public boolean isPiggybackAppACK() {
		return this.piggybackAppACK;
	}

	/**
	 * Sets if the the associated device has a pending application acknowledgment.
	 *
	 * @param piggybackAppACK If the the associated device has a pending application acknowledgment.
	 */
	public void setPiggybackAppACK(final boolean piggybackAppACK) {
		this.piggybackAppACK = piggybackAppACK;
	}

	/**
	 * Sets the duty cycle of the associated device.
	 *
	 * @param dutyCycle868 The duty cycle of the associated device.
	 */
	public void setDutyCycle868(final boolean dutyCycle868) {
		this.dutyCycle = dutyCycle868;
	}

	/**
	 * Returns the duty cycle flag of the associated device.
	 *
	 * @return The duty cycle flag of the associated device.
	 */
	public boolean isDutyCycle() {
		return this.dutyCycle;
	}
	
	public void setDutyCycle(boolean b) {
		this.dutyCycle = b;
	}

	/**
	 * Returns if the associated device was booted recently.
	 *
	 * @return If the associated device was booted recently.
	 */
	public boolean isBooted() {
		return this.booted;
	}

	/**
	 * Sets if the associated device was booted recently.
	 *
	 * @param booted If the associated device was booted recently.
	 */
	public void setBooted(final boolean booted) {
		this.booted = booted;
	}

	/**
	 * Returns the rssi value of the StatusFrame; 0xFF if not specified.
	 *
	 * @return The rssi value of the StatusFrame.
	 */
	public byte getRssiValue() {
		return this.rssiValue;
	}

	/**
	 * Sets the rssi value of the StatusFrame.
	 *
	 * @param rssiValue The rssi value of the StatusFrame.
	 */
	public void setRssiValue(final byte rssiValue) {
		this.rssiValue = rssiValue;
	}

	/**
	 * Returns the list of StatusData elements for this StatusFrame.
	 *
	 * @return The list of StatusData elements for this StatusFrame.
	 */
	public List<StatusData> getStatusData() {
		return this.statusDatas;
	}

	/**
	 * Sets the status data for this StatusFrame.
	 *
	 * @param statusDatas List with status data for this StatusFrame.
	 */
	public void setStatusData(final List<StatusData> statusDatas) {
		this.statusDatas = statusDatas;
	}

	/**
	 * Returns the payload (raw data) of the StatusFrame.
	 *
	 * @return The payload (raw data) of the StatusFrame.
	 * @throws InvalidParameterLengthException
	 */
	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(this.generatePayload());
	}

	public byte[] getDeviceSpecificPayload() {
		return this.deviceSpecificPayload;
	}

	public void setDeviceSpecificPayload(final byte[] deviceSpecificPayload) {
		this.deviceSpecificPayload = deviceSpecificPayload;
	}

	/**
	 * Fills the StatusData for this StatusFrame object respecting the coding of the StatusData.
	 *
	 * @param payload The payload (raw data) of the StatusFrame.
	 * @throws InvalidEnumValueException
	 * @throws InvalidParameterLengthException
	 */
	@Override
	public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		// index counting the processed bytes
		int index = 0;
		try {
			this.configPending = (payload[index] & CONFIG_PENDING) != 0x00;
			this.lowBat = (payload[index] & LOW_BAT) != 0x00;
			this.piggybackAppACK = (payload[index] & PIGGYBACK_APP_ACK) != 0x00;
			this.dutyCycle = (payload[index] & DUTY_CYCLE) != 0x00;
			this.booted = (payload[index] & BOOT) != 0x00;

			this.contentFormat = (byte) (payload[index] & CONTENT_FORMAT);
			// increase index
			index++;

			this.rssiValue = payload[index];
			// increase index
			index++;

			// parse the remaining payload considering the content format
			switch (this.contentFormat) {
			case 0:
				this.parseUncompressedStatusData(payload, index);
				break;
			case 1:
				this.parseSameChannelStatusData(payload, index);
				break;
			case 2:
				this.parseSameDataTypeStatusData(payload, index);
				break;
			case 3:
				this.parseDeviceSpecificPayload(payload, index);
				break;
			default:
				break;
			}
			// sort the status data list by channel index
			Collections.sort(this.statusDatas, new Comparator<StatusData>() {

				@Override
				public int compare(final StatusData o1, final StatusData o2) {
					return Byte.compare(o1.getChannelIndex(), o2.getChannelIndex());
				}
			});
		}
		// wrap an IndexOutOfBoundsException into an InvalidParameterLengthException
		catch (final IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("StatusFrame has invalid payload length", ex);
		}
	}

	/**
	 * Returns the raw data of the complete MAC frame.
	 *
	 * @return The raw data of the complete MAC frame.
	 * @throws InvalidParameterLengthException
	 */
	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {

		final ByteBuffer bb = this.getHeader().getRawHeaderData();

		final byte[] payload = ByteArrayUtils.getUsedData(this.generatePayload());
		bb.put(payload);

		return bb;
	}

	@Override
	public String toString() {
		return String.format("StatusFrame : %s", this.getHeader());
	}

	/**
	 * Returns the type of the MAC frame.
	 *
	 * @return The type of the MAC frame.
	 */
	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_STATUS;
	}

	/**
	 * Generates the payload (raw data) of the StatusFrame.
	 *
	 * @return The payload (raw data) of the StatusFrame.
	 * @throws InvalidParameterLengthException
	 */
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {

		final ByteBuffer bb = ByteBuffer.allocate(40);

		// first byte
		byte tempByte = 0;
		tempByte |= this.contentFormat;
		tempByte = this.lowBat ? (byte) (tempByte | LOW_BAT) : tempByte;
		tempByte = this.configPending ? (byte) (tempByte | CONFIG_PENDING) : tempByte;
		tempByte = this.piggybackAppACK ? (byte) (tempByte | PIGGYBACK_APP_ACK) : tempByte;
		tempByte = this.dutyCycle ? (byte) (tempByte | DUTY_CYCLE) : tempByte;
		tempByte = this.booted ? (byte) (tempByte | BOOT) : tempByte;
		bb.put(tempByte);

		// rssi
		bb.put(this.rssiValue);

		// build the remaining payload considering the content format and iterating over the status
		// data
		boolean first = true;
		switch (this.contentFormat) {
		case 0:
			for (final StatusData statusData : this.statusDatas) {
				bb.put(statusData.getType().getValue());
				bb.put(statusData.getChannelIndex());
				bb.put(statusData.getValueData());
			}
			break;
		case 1:
			// there shall be only one channel index
			for (final StatusData statusData : this.statusDatas) {
				// put channel index only once
				if (first) {
					first = !first;
					bb.put(statusData.getChannelIndex());
				}
				bb.put(statusData.getType().getValue());
				bb.put(statusData.getValueData());
			}
			break;
		case 2:
			// there shall be only one data types
			for (final StatusData statusData : this.statusDatas) {
				// put type only once
				if (first) {
					first = !first;
					bb.put(statusData.getType().getValue());
				}
				bb.put(statusData.getChannelIndex());
				bb.put(statusData.getValueData());
			}
			break;
		case 3:
			bb.put(this.deviceSpecificPayload);
			break;
		default:
			break;
		}

		return bb;
	}

	/**
	 * Parses the remaining payload after the first two bytes as uncompressed status data.
	 *
	 * @param frameData
	 * @param index start index inside the raw data array
	 * @throws InvalidEnumValueException
	 */
	private void parseUncompressedStatusData(final byte[] frameData, int index) throws InvalidEnumValueException {
		while (frameData.length > index) {
			final StatusDataType type = StatusDataType.getByValue(frameData[index]);
			// increase index
			index++;
			// read the channel index
			final byte channelIndex = frameData[index];
			// increase index
			index++;
			// read the value data depending on the type of the status data
			final byte valueData[] = new byte[type.getDataLength()];
			for (int i = 0; i < valueData.length; i++) {
				valueData[i] = frameData[index];
				// increase index
				index++;
			}
			// determine the occurence of status data with the same type and same channel sense
			int numberOfOccurence = 1;
			for (final StatusData statusData : this.statusDatas) {
				if (type.equals(statusData.getType()) && channelIndex == statusData.getChannelIndex()) {
					numberOfOccurence++;
				}
			}
			// create a new status data object
			this.statusDatas.add(new StatusData(channelIndex, type, numberOfOccurence, valueData));
		}
	}

	/**
	 * Parses the remaining payload after the first two bytes as compressed status data with the same
	 * channel index.
	 *
	 * @param frameData
	 * @param index start index inside the raw data array
	 * @throws InvalidEnumValueException
	 */
	private void parseSameChannelStatusData(final byte[] frameData, int index) throws InvalidEnumValueException {
		// read the channel index
		final byte channelIndex = frameData[index];
		// increase index
		index++;
		// iterate over the data status structs until the end of the payload is reached
		while (frameData.length > index) {
			final StatusDataType type = StatusDataType.getByValue(frameData[index]);
			index++;
			// read the value data depending on the type of the status data
			final byte valueData[] = new byte[type.getDataLength()];
			for (int i = 0; i < valueData.length; i++) {
				valueData[i] = frameData[index];
				// increase index
				index++;
			}
			// determine the occurence of status data with the same type and same channel sense
			int numberOfOccurence = 1;
			for (final StatusData statusData : this.statusDatas) {
				if (type.equals(statusData.getType()) && channelIndex == statusData.getChannelIndex()) {
					numberOfOccurence++;
				}
			}
			// create a new status data object
			this.statusDatas.add(new StatusData(channelIndex, type, numberOfOccurence, valueData));
		}
	}

	/**
	 * Parses the remaining payload after the first two bytes as compressed status data with the same
	 * data type.
	 *
	 * @param frameData
	 * @param index start index inside the raw data array
	 * @throws InvalidEnumValueException
	 */
	private void parseSameDataTypeStatusData(final byte[] frameData, int index) throws InvalidEnumValueException {
		// read the data type
		final StatusDataType type = StatusDataType.getByValue(frameData[index]);
		// increase index
		index++;
		// iterate over the data status structs until the end of the payload is reached
		while (frameData.length > index) {
			// read the channel index
			final byte channelIndex = frameData[index];
			index++;

			// read the value data depending on the type of the status data
			final byte valueData[] = new byte[type.getDataLength()];
			for (int i = 0; i < valueData.length; i++) {
				valueData[i] = frameData[index];
				// increase index
				index++;
			}
			// determine the occurence of status data with the same type and same channel sense
			int numberOfOccurence = 1;
			for (final StatusData statusData : this.statusDatas) {
				if (type.equals(statusData.getType()) && channelIndex == statusData.getChannelIndex()) {
					numberOfOccurence++;
				}
			}
			// create a new status data object
			this.statusDatas.add(new StatusData(channelIndex, type, numberOfOccurence, valueData));
		}
	}

	/**
	 * Parses the remaining payload after the first two bytes as device specific payload.
	 *
	 * @param frameData
	 * @param index start index inside the frame data array
	 * @throws InvalidParameterLengthException
	 */
	private void parseDeviceSpecificPayload(final byte[] frameData, final int index) throws InvalidParameterLengthException {
		this.deviceSpecificPayload = ByteArrayUtils.readToEnd(frameData, index);
	}
}
