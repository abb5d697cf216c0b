/*
 * Names the six ways a list of values can be reduced to one; toString returns a label identical to
 * the constant's name.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation;

/**
 * The Enum Aggregation.
 */
public enum Aggregation {
	MIN("MIN"), MAX("MAX"), LAST("LAST"), AVG("AVG"), AND("AND"), OR("OR");

	private final String aggregation;

	private Aggregation(final String aggregation) {
		this.aggregation = aggregation;
	}

	@Override
	public String toString() {
		return aggregation;
	}
}
