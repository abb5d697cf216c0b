/*
 * Returns the largest value by natural ordering through raw Comparable casts; all values must be
 * mutually comparable, e.g. all Double, or compareTo throws ClassCastException.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosValue;

import java.util.List;

/**
 * The Class MaxBidCosValueAggregator.
 */
public class MaxBidCosValueAggregator implements IBidCosValueAggregator {

	@SuppressWarnings("unchecked")
	@Override
	public Object aggregate(final List<BidCosValue> values) {

		Comparable maximum = null;

		for (BidCosValue value : values) {

			// The first element seeds the maximum; a null value leaves it null, so the next
			// element reseeds it. An empty list returns null.
			if (maximum == null) {
				maximum = (Comparable) value.getValue();
			} else {
				// Strictly less than, so among equal values the first one met is kept.
				if (maximum.compareTo(value.getValue()) < 0) {
					maximum = (Comparable) value.getValue();
				}
			}
		}

		return maximum;
	}
}
