package de.eq3.cbcs.protocol.hmip.application.configuration;

/**
 * One configuration parameter byte of a parameter list together with its index.
 */
public class ConfigurationData {
	private byte index;
	private byte value;

	public byte getIndex() {
		return index;
	}

	public void setIndex(byte index) {
		this.index = index;
	}

	public byte getValue() {
		return value;
	}

	public void setValue(byte value) {
		this.value = value;
	}
}
