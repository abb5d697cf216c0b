/*
 * Hands out one aggregator per Aggregation kind, creating it on the first request and caching it
 * in a map. Later requests for the same kind return that same instance, so aggregators are shared
 * by all callers of one factory. Each aggregator keeps no fields, so sharing one instance carries
 * no state between calls.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class BidCosValueAggregatorFactory.
 */
public class BidCosValueAggregatorFactory {

	/**
	 * Holds at most one aggregator per kind, filled only by getAggregator; the map itself has no
	 * synchronization.
	 */
	Map<Aggregation, IBidCosValueAggregator> aggregatorMap = new HashMap<>();

	/**
	 * Gets the aggregator.
	 *
	 * @param type
	 *          the type
	 * @return the aggregator
	 */
	public IBidCosValueAggregator getAggregator(final Aggregation type) {

		if (aggregatorMap.containsKey(type)) {
			return aggregatorMap.get(type);
		} else {
			// Every current constant has its own case, so default is reached only if a constant is
			// added without a case; it returns null and caches nothing. A null type misses the map
			// and the switch on it throws NullPointerException.
			switch (type) {
			case MIN:
				IBidCosValueAggregator minBidCosValueAggregator = new MinBidCosValueAggregator();
				aggregatorMap.put(type, minBidCosValueAggregator);
				return minBidCosValueAggregator;
			case MAX:
				IBidCosValueAggregator maxBidCosValueAggregator = new MaxBidCosValueAggregator();
				aggregatorMap.put(type, maxBidCosValueAggregator);
				return maxBidCosValueAggregator;
			case LAST:
				IBidCosValueAggregator lastBidCosValueAggregator = new LastBidCosValueAggregator();
				aggregatorMap.put(type, lastBidCosValueAggregator);
				return lastBidCosValueAggregator;
			case AVG:
				IBidCosValueAggregator avgBidCosValueAggregator = new AvgBidCosValueAggregator();
				aggregatorMap.put(type, avgBidCosValueAggregator);
				return avgBidCosValueAggregator;
			case AND:
				IBidCosValueAggregator andBidCosValueAggregator = new AndBidCosValueAggregator();
				aggregatorMap.put(type, andBidCosValueAggregator);
				return andBidCosValueAggregator;
			case OR:
				IBidCosValueAggregator orBidCosValueAggregator = new OrBidCosValueAggregator();
				aggregatorMap.put(type, orBidCosValueAggregator);
				return orBidCosValueAggregator;
			default:
				return null;
			}
		}
	}

}
