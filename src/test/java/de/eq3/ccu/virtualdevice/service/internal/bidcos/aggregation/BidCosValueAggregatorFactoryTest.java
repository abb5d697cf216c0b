/*
 * Checks each aggregation the factory returns on a small list of member values.
 */
package de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosValue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BidCosValueAggregatorFactoryTest {

	@Test
	void aggregatesMemberValues() {
		BidCosValueAggregatorFactory factory = new BidCosValueAggregatorFactory();
		// Temperatures 19, 22 and 21 give minimum 19, maximum 22 and average 62/3, about 20.67.
		List<BidCosValue> temperatures = List.of(new BidCosValue(19.0), new BidCosValue(22.0), new BidCosValue(21.0));
		// With one true value and one false value, AND yields false and OR yields true.
		List<BidCosValue> states = List.of(new BidCosValue(true), new BidCosValue(false));

		assertEquals(19.0, factory.getAggregator(Aggregation.MIN).aggregate(temperatures));
		assertEquals(22.0, factory.getAggregator(Aggregation.MAX).aggregate(temperatures));
		assertEquals(62.0 / 3, factory.getAggregator(Aggregation.AVG).aggregate(temperatures));
		assertEquals(false, factory.getAggregator(Aggregation.AND).aggregate(states));
		assertEquals(true, factory.getAggregator(Aggregation.OR).aggregate(states));
	}
}
