/*
 * Holds configuration values as index/value entries, but on the wire stores only one start offset
 * followed by consecutive values. Both parsePayload and the two-argument setter expand that form
 * into entries whose indices run offset, offset+1 and so on. generatePayload turns it back by
 * writing the first entry's index and then every value. Entries must therefore have consecutive
 * indices to encode as stored.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * Handelt das Schreiben der Konfiguration auf die Komponenten
 */
public class SetParameterByOffsetFrame extends ConfigurationFrame {
	private ConfigurationData[] configurationDatas;

	public SetParameterByOffsetFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.SET_PARAMETER_BY_OFFSET);
	}

	public ConfigurationData[] getConfigurationParameters() {
		return configurationDatas;
	}

	public void setConfigurationParameters(ConfigurationData[] configurationDatas) {
		this.configurationDatas = configurationDatas;
	}
	
	/**
	 * Builds entries with consecutive indices. Offset 10 with values {5, 6} gives indices 10 and
	 * 11. The byte cast wraps, so offset 127 plus 1 becomes -128.
	 */
	public void setConfigurationParameters(byte offset, byte[] values) {
		configurationDatas = new ConfigurationData[values.length];
		for (int i = 0; i < values.length; i++) {
			configurationDatas[i] = new ConfigurationData();
			configurationDatas[i].setIndex((byte)(offset + i));
			configurationDatas[i].setValue(values[i]);
		}
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		parsePayload(payload);
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		ByteBuffer bb = this.getHeader().getRawHeaderData();
		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	@Override
	public String toString() {
		return String.format("SetParameterByOffsetFrame : %s", this.getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_SET_PARAMETER_BY_OFFSET;
	}

	@Override
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parsePayload(payload);

		try {
			// A payload with nothing after the base part fails on this read and is reported as
			// InvalidParameterLengthException.
			byte offset = payload[index++];
			
			// All bytes after the offset are values, so an offset with no values parses to an
			// empty array.
			byte[] values = ByteArrayUtils.readToEnd(payload, index);
			configurationDatas = new ConfigurationData[values.length];

			for (int i = 0; i < values.length; i++) {
				configurationDatas[i] = new ConfigurationData();
				configurationDatas[i].setIndex((byte)(offset + i));
				configurationDatas[i].setValue(values[i]);
			}
			// This moves index to the end of the payload, since every remaining byte was taken as
			// a value.
			index += values.length;
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("SetParameterByOffset has invalid payload length", ex);
		}

		return index;
	}

	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();

		// Only the first entry's index is written, so encoding needs at least one entry. The other
		// indices are dropped, and parsing rebuilds them as offset+i, so non-consecutive indices
		// would not survive a round trip.
		bb.put(configurationDatas[0].getIndex());
		for (int i = 0; i < configurationDatas.length; i++) {
			bb.put(configurationDatas[i].getValue());
		}

		return bb;
	}

}
