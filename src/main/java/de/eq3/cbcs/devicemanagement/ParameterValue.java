package de.eq3.cbcs.devicemanagement;

/**
 * Immutable value of a channel parameter together with the time it was set.
 */
public class ParameterValue implements IParameterValue {

	private final long timestamp;
	private final Object value;

	public ParameterValue(long timestamp, Object value) {
		this.timestamp = timestamp;
		this.value = value;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public Object getValue() {
		return value;
	}
}
