/*
 * Returns the value of the entry with the largest timestamp, so the newest reading wins regardless
 * of list order.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosValue;

import java.util.List;

/**
 * The Class LastBidCosValueAggregator.
 */
public class LastBidCosValueAggregator implements IBidCosValueAggregator {

	@Override
	public Object aggregate(final List<BidCosValue> values) {
		// Starting at 0 means entries with timestamp 0 or below are never chosen; the strict
		// less-than keeps the earlier entry when two share the top timestamp.
		long maxTimestamp = 0;
		BidCosValue valueToReturn = null;

		for (BidCosValue value : values) {
			if (maxTimestamp < value.getTimeStamp()) {
				maxTimestamp = value.getTimeStamp();
				valueToReturn = value;
			}
		}
		if (valueToReturn != null) {
			return valueToReturn.getValue();

		} else {
			// Reached for an empty list or when no timestamp is above zero.
			return null;

		}
	}

}
