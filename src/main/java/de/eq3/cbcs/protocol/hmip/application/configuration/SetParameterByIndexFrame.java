/*
 * Carries configuration values as pairs of an index byte and a value byte following the base
 * configuration payload. parsePayload derives the number of pairs from the bytes left after the
 * base part. generatePayload writes the pairs back in array order. The array is the only state,
 * shared by the setter, parsing and encoding.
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
public class SetParameterByIndexFrame extends ConfigurationFrame {
	/**
	 * Stays null until it is set or parsed, and generatePayload reads its length, so encoding
	 * needs it set first.
	 */
	private ConfigurationData[] configurationDatas;

	public SetParameterByIndexFrame(ApplicationHeader header) {
		super(header);
		setRequestType(ConfigurationRequestType.SET_PARAMETER_BY_INDEX);
	}

	public ConfigurationData[] getConfigurationParameters() {
		return configurationDatas;
	}

	public void setConfigurationParameters(ConfigurationData[] configurationDatas) {
		this.configurationDatas = configurationDatas;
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
		// The header bytes come first and the trimmed payload follows; the returned buffer's
		// position is left after the payload.
		ByteBuffer bb = this.getHeader().getRawHeaderData();
		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);
		return bb;
	}

	@Override
	public String toString() {
		return String.format("SetParameterByIndexFrame : %s", this.getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_APP_CONFIGURATION_SET_PARAMETER_BY_INDEX;
	}

	@Override
	protected int parsePayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = super.parsePayload(payload);

		try {
			// Integer division drops an odd trailing byte. Five remaining bytes give two pairs,
			// and the returned index then points at the unread fifth byte.
			int numberOfParameter = (payload.length - index) / 2;
			configurationDatas = new ConfigurationData[numberOfParameter];

			for (int i = 0; i < configurationDatas.length; i++) {
				configurationDatas[i] = new ConfigurationData();
				// Each pair is read index first, then value, matching the order generatePayload
				// writes them.
				configurationDatas[i].setIndex(payload[index++]);
				configurationDatas[i].setValue(payload[index++]);
			}
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("SetParameterByIndex has invalid payload length", ex);
		}

		// The returned index is past the last complete pair, so it is short of payload.length when
		// a trailing byte was left over.
		return index;
	}

	@Override
	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		ByteBuffer bb = super.generatePayload();

		// Pairs go out in array order with no count byte, so the frame length alone tells a parser
		// how many there are.
		for (int i = 0; i < configurationDatas.length; i++) {
			bb.put(configurationDatas[i].getIndex());
			bb.put(configurationDatas[i].getValue());
		}

		return bb;
	}

}
