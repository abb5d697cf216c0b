/*
 * Reduces a list of values to one Boolean by logical OR, skipping any value that is not a Boolean
 * instead of failing on it.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosValue;

import java.util.List;

/**
 * The Class OrBidCosValueAggregator.
 */
public class OrBidCosValueAggregator implements IBidCosValueAggregator {

	@Override
	public Object aggregate(final List<BidCosValue> values) {

		// Starting at false means an empty list, or one holding no Boolean values, yields false.
		Boolean result = false;

		for (BidCosValue value : values) {
			if (value.getValue() instanceof Boolean) {
				result = result || Boolean.parseBoolean(value.getValue().toString());
			}
		}
		return result;
	}

}
