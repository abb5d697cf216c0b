/*
 * Builds and checks the router filter parameter set used for multicast routing, as a map from
 * names such as ROUTER_FILTER_DST_22 to numbers. getMulticastFilterParameterValues writes filter
 * slots 22 down to 17, either with fixed destination values and the full source mask or with
 * zeros. isMulticastFilterEnabled reads the same six slots back, so both methods must agree on the
 * slot range. Both build their keys through the two private name builders.
 */
package de.eq3.cbcs.server.core.internal;

import java.util.HashMap;
import java.util.Map;

public class MulticastFilterUtil {

	/**
	 * Source value written to each of the six slots when routing is on; the check below accepts
	 * any nonzero source, not only this mask.
	 */
	private static final int ROUTER_FILTER_SOURCE_ENABLED = 0xFFFFFF;
	/**
	 * Zero marks a slot as off; a zero in either the destination or the source entry of any slot
	 * makes isMulticastFilterEnabled return false.
	 */
	private static final int ROUTER_FILTER_DISABLED = 0;

	/**
	 * Number of slots isMulticastFilterEnabled reads, counting down from 22; it must match the six
	 * pairs written by getMulticastFilterParameterValues.
	 */
	private static final int ROUTER_FILTER_COUNT = 6;

	/**
	 * Returns a new map with twelve entries, one destination and one source entry for each slot
	 * from 22 down to 17. When enabled, each slot gets its own fixed destination value and the
	 * full source mask; otherwise both entries are zero, so the map has the same keys in both
	 * cases.
	 */
	public static Map<String, Object> getMulticastFilterParameterValues(boolean multicastRoutingEnabled) {
		Map<String, Object> parameterValues = new HashMap<String, Object>();

		// Highest slot; it is decremented after each pair, so the six pairs land in 22, 21, 20,
		// 19, 18 and 17.
		int filterNumber = 22;
		if (multicastRoutingEnabled) {
			parameterValues.put(getRouterFilterDstParameterName(filterNumber), 15728641);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_SOURCE_ENABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), 15728646);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_SOURCE_ENABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), 15728647);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_SOURCE_ENABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), 15728769);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_SOURCE_ENABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), 15728770);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_SOURCE_ENABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), 15728771);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_SOURCE_ENABLED);
			filterNumber--;
		} else {
			parameterValues.put(getRouterFilterDstParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			filterNumber--;

			parameterValues.put(getRouterFilterDstParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			parameterValues.put(getRouterFilterSrcParameterName(filterNumber), ROUTER_FILTER_DISABLED);
			filterNumber--;
		}

		return parameterValues;
	}

	/**
	 * Returns true only when all six slots from 22 to 17 hold a Number in both entries and neither
	 * is zero. The destination is not compared with the fixed values written above, so any nonzero
	 * number counts.
	 */
	public static boolean isMulticastFilterEnabled(HashMap<String, Object> parameterValues) {
		for (int i = 0; i < ROUTER_FILTER_COUNT; i++) {
			// Counts down from the top slot: i = 0 reads slot 22 and i = 5 reads slot 17.
			String dstParameterName = getRouterFilterDstParameterName(22 - i);
			String srcParameterName = getRouterFilterSrcParameterName(22 - i);

			Object dstParameterValue = parameterValues.get(dstParameterName);
			Object srcParameterValue = parameterValues.get(srcParameterName);
			// instanceof is false for null, so a missing key or a non-numeric value ends the scan
			// with false.
			if (dstParameterValue instanceof Number) {
				Number routerFilterDstValue = (Number) dstParameterValue;
				if (routerFilterDstValue.intValue() == ROUTER_FILTER_DISABLED) {
					return false;
				}
			} else {
				return false;
			}

			if (srcParameterValue instanceof Number) {
				Number routerFilterSrcValue = (Number) srcParameterValue;
				if (routerFilterSrcValue.intValue() == ROUTER_FILTER_DISABLED) {
					return false;
				}
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Key for the map, for example 22 gives ROUTER_FILTER_DST_22; the SRC builder below follows
	 * the same pattern.
	 */
	private static String getRouterFilterDstParameterName(int number) {
		return String.format("ROUTER_FILTER_DST_%d", number);
	}

	private static String getRouterFilterSrcParameterName(int number) {
		return String.format("ROUTER_FILTER_SRC_%d", number);
	}

}
