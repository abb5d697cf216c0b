/*
 * Returns the arithmetic mean of the values as a double; each value must be a Number, or the cast
 * throws ClassCastException.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosValue;

import java.util.List;

/**
 * The Class AvgBidCosValueAggregator.
 */
public class AvgBidCosValueAggregator implements IBidCosValueAggregator {

	@Override
	public Object aggregate(final List<BidCosValue> values) {

		double sum = 0;
		int count = 0;

		for (BidCosValue value : values) {
			sum += ((Number) value.getValue()).doubleValue();
			count++;
		}
		// For an empty list count is zero, and 0.0 / 0 in double arithmetic gives NaN rather than
		// an exception.
		return (sum / count);
	}

}
