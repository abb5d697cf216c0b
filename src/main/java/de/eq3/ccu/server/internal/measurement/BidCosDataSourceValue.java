/*
 * Holds one measured value with its data source id and key, and getValueAsDouble turns the raw
 * event value into a double chosen by key.
 */
package de.eq3.ccu.server.internal.measurement;

import de.eq3.lib.measurement.IDataSourceValue;

public class BidCosDataSourceValue extends BidCosDataSource implements IDataSourceValue {

	private Object value;
	
	@Override
	public double getValueAsDouble() {
		double valueDouble = 0.0d;
		// LEVEL arrives as a Double fraction and is scaled to percent, so 0.35 becomes 35.0; key
		// must be set before this call.
		if (key.equals("LEVEL")) {
			valueDouble = (Double) value * 100;
		} else if (key.equals("STATE") || key.equals("RAINING") || key.equals("SUNSHINE_THRESHOLD_OVERRUN")) {
			if ((Boolean) value) {
				valueDouble = 100.0;
			} else {
				valueDouble = 0.0;
			}
		} else {
			// Every other key needs a Number value, since any other type fails this cast with
			// ClassCastException.
			Number valueNumber = (Number) this.value;
			valueDouble = valueNumber.doubleValue();
		}
		return valueDouble;
	}
	
	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "BidCosDataSourceValue [value=" + value + ", id=" + id + ", key="
				+ key + "]";
	}

}
