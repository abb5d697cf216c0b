/*
 * Returns the smallest value by natural ordering through raw Comparable casts; all values must be
 * mutually comparable, e.g. all Integer, or compareTo throws ClassCastException.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosValue;

import java.util.List;

/**
 * The Class MinBidCosValueAggregator.
 */
public class MinBidCosValueAggregator implements IBidCosValueAggregator {

	@SuppressWarnings("unchecked")
	@Override
	public Object aggregate(final List<BidCosValue> values) {

		Comparable minimum = null;

		for (BidCosValue value : values) {

			// The first element seeds the minimum; a null value leaves it null, so the next
			// element reseeds it. An empty list returns null.
			if (minimum == null) {
				minimum = (Comparable) value.getValue();
			} else {
				// Strictly greater than, so among equal values the first one met is kept.
				if (minimum.compareTo(value.getValue()) > 0) {
					minimum = (Comparable) value.getValue();
				}
			}
		}

		return minimum;
	}

}
