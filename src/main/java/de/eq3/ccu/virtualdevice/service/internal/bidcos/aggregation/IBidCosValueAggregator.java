package de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosValue;

import java.util.List;

/**
 * The Interface IBidCosValueAggregator.
 */
public interface IBidCosValueAggregator {

	/**
	 * Aggregate.
	 *
	 * @param values
	 *          the values
	 * @return the object
	 */
	Object aggregate(final List<BidCosValue> values);
}
