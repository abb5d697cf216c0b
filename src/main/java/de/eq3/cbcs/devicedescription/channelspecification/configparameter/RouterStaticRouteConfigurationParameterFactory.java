/*
 * Builds, caches and hands out the configuration parameters for a numbered series of static route
 * entries, seven parameters per entry, all in list 11. getParameterMap and getParameterMapKeys
 * read an Integer "count" from the request and call getRoutingConfigurationParameters. That method
 * grows the static paramsets cache one entry at a time through createRouterSettings and merges the
 * first count entries into a fresh map. fillParameterList copies every cached entry into the
 * caller's map, so it returns nothing until one of the two instance methods has filled the cache.
 * The cache is static, so every instance shares it.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.IGeneratedParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterStaticRouteConfigurationParameterFactory extends AbstractParameterFactory implements IGeneratedParameterFactory<ConfigurationParameter> {
	private static IEQ3Logger log = EQ3LoggerFactory.getLogger(RouterStaticRouteConfigurationParameterFactory.class);
	/**
	 * Index i holds the parameters of entry nr = i+1. Entries are only ever appended, so a set
	 * built for one count is reused by every later call with an equal or larger count.
	 */
	private static List<HashMap<ParameterMapKey, ConfigurationParameter>> paramsets = new ArrayList<>(3);


	@Override
	public HashMap<ParameterMapKey, ConfigurationParameter> getParameterMap(Map<String,Object> params) {
		// Try to extract required parameters
		if (params.containsKey("count")) {
			try {
				// A non-Integer value throws ClassCastException and a null value throws
				// NullPointerException on unboxing. Both land in the catch below, so the caller
				// gets an empty map.
				int count = (Integer)params.get("count");
				HashMap<ParameterMapKey, ConfigurationParameter> map = getRoutingConfigurationParameters(count);
				return map;
			} catch (Exception ex) {
				log.warn("Could not create router static route configuration parameters.", ex);
			}

		}
		// In case of missing or wrong parameter return an empty Map 
		return new HashMap<ParameterMapKey, ConfigurationParameter>(0);
	}
	
	@Override
	public List<ParameterMapKey> getParameterMapKeys(Map<String,Object> params) {
		// Try to extract required parameters
		if (params.containsKey("count")) {
			try {
				int count = (Integer)params.get("count");
				HashMap<ParameterMapKey, ConfigurationParameter> map = getRoutingConfigurationParameters(count);
				// The keys come from building the same merged map as getParameterMap, so the two
				// methods list exactly the same parameters for the same count.
				return new ArrayList<ParameterMapKey>(map.keySet());
			} catch (Exception ex) {
				log.warn("Could not create router static route configuration parameter keys.", ex);
			}	
		}
		// In case of missing or wrong parameter return an empty List 
		return new ArrayList<ParameterMapKey>(0);		
	}

	public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) {
		// An empty cache means no count-based request has run yet. In that case nothing is added
		// to the caller's map, and the hint appears only at debug level.
		if (paramsets.isEmpty() && log.isDebugEnabled()) {
			log.debug("Wrong initialization order. Channel types must be initialized before parameter creation.");
		}
		
		for (HashMap<ParameterMapKey, ConfigurationParameter> map : RouterStaticRouteConfigurationParameterFactory.paramsets) {
			configurationParameterList.putAll(map);	
		}
	}
	
	private static HashMap<ParameterMapKey, ConfigurationParameter> getRoutingConfigurationParameters(int setCount) {
		HashMap<ParameterMapKey, ConfigurationParameter> result = new HashMap<ParameterMapKey, ConfigurationParameter>();
		
		// Example: with one cached entry and setCount 3, entries nr 2 and 3 are created and
		// appended. With a setCount of 0 or below, nothing is built and the result stays empty.
		if (setCount > paramsets.size()) {
			// setCount is greater than current size > try to create more paramsets

			try {
				for (int i = paramsets.size(); i < setCount; i++) {
					HashMap<ParameterMapKey, ConfigurationParameter> map = createRouterSettings(i+1);
					paramsets.add(map);
				}
				
				
			} catch (NoSuchTypeConverterException e) {
				if (log.isTraceEnabled()) {
					log.trace("Caught exception while creating configuration parameters.", e);
				}
			}						
		}
	
		for (int i = 0; i < setCount; i++) {
			result.putAll(paramsets.get(i));
		}
		return result;
	}		
	
	private static HashMap<ParameterMapKey, ConfigurationParameter> createRouterSettings(int nr) throws NoSuchTypeConverterException {
		HashMap<ParameterMapKey, ConfigurationParameter> params = new HashMap<ParameterMapKey, ConfigurationParameter>();
		// Each entry takes eight consecutive list indices. For nr 2 the offset is 8, so the host
		// is at 9, the next hop at 12, the flags and mode at 15 and the distance at 16.
		int numberOffset = ((nr-1)*8);
		{
			String configParamsHostName = String.format("STATIC_ROUTE_HOST_%d", nr);
			// The host starts at 1+offset and the next hop at 4+offset, which leaves three indices
			// for each; their range is 0 to 0x00FFFFFF.
			ConfigurationParameter configParamHost = new ConfigurationParameter(configParamsHostName, LogicalType.INTEGER , PhysicalType.INTEGER, new IOOperations(RW), null, 
					11, 1+numberOffset, 0, 3, 0, 0, 0, 0x00FFFFFF);
			params.put(new ParameterMapKey(configParamsHostName), configParamHost);	
		}
		{
			String configParamsNextHopName = String.format("ROUTER_STATIC_ROUTE_NEXT_HOP_%d", nr);
			ConfigurationParameter configParamNextHop = new ConfigurationParameter(configParamsNextHopName, LogicalType.INTEGER , PhysicalType.INTEGER, new IOOperations(RW), null, 
					11, 4+numberOffset, 0, 3, 0, 0, 0, 0x00FFFFFF);
			params.put(new ParameterMapKey(configParamsNextHopName), configParamNextHop);
		}
		{
			String configParamsAccessControllerName = String.format("ROUTER_STATIC_ROUTE_OM_ACCESS_CONTROLLER_%d", nr); 
			// The three flags and the listener mode all sit at index 7+offset. They differ only in
			// the arguments after the index: 7, 6 and 5 with 1 for the flags, and 0 with 4 for the
			// mode. An edit to one must keep these positions apart.
			ConfigurationParameter configParamAccessController = new ConfigurationParameter(configParamsAccessControllerName, LogicalType.BOOLEAN , PhysicalType.INTEGER, new IOOperations(RW), null, 
					11, 7+numberOffset, 7, 0, 1, false, false, true);
			params.put(new ParameterMapKey(configParamsAccessControllerName), configParamAccessController);
		}
		{			
			String configParamsRouterName = String.format("ROUTER_STATIC_ROUTE_OM_ROUTER_%d", nr);
			ConfigurationParameter configParamRouter = new ConfigurationParameter(configParamsRouterName, LogicalType.BOOLEAN , PhysicalType.INTEGER, new IOOperations(RW), null, 
					11, 7+numberOffset, 6, 0, 1, false, false, true);
			params.put(new ParameterMapKey(configParamsRouterName), configParamRouter);
		}
		{	
			String configParamsPortableDeviceName = String.format("ROUTER_STATIC_ROUTE_OM_PORTABLE_DEVICE_%d", nr);
			ConfigurationParameter configParamPortableDevice = new ConfigurationParameter(configParamsPortableDeviceName, LogicalType.BOOLEAN , PhysicalType.INTEGER, new IOOperations(RW), null, 
					11, 7+numberOffset, 5, 0, 1, false, false, true);
			params.put(new ParameterMapKey(configParamsPortableDeviceName), configParamPortableDevice);
		
		}
		{
			// The two arrays are parallel: string k converts to value k. They must keep the same
			// length and order, or names map to the wrong numbers.
			int[] listenerModeEnumValues =  {0, 1, 3, 4, 5, 8, 9, 11, 12};
			String listenerModeEnumStrings[] = {"PERMANENT_LISTENER", "SINGLE_BURST_LISTENER", "TRIPLE_BURST_LISTENER", "EVENT_LISTENER", "EVENT_LISTENER_WITH_POWER_SAVE",
					"CYCLIC_LISTENER", "CYCLIC_AND_SINGLE_BURST_LISTENER", "CYCLIC_AND_TRIPLE_BURST_LISTENER", "PERMANENT_LISTENER_WIRED"};
			String configParamsListenerModeName = String.format("ROUTER_STATIC_ROUTE_OM_LISTENER_MODE_%d", nr);
			ConfigurationParameter configParamListenerMod = new ConfigurationParameter(configParamsListenerModeName, LogicalType.ENUM , PhysicalType.INTEGER, 
					new IOOperations(RW), new StringEnumToInteger(listenerModeEnumStrings, listenerModeEnumValues), 
					11, 7+numberOffset, 0, 0, 4, listenerModeEnumStrings[0], listenerModeEnumStrings[0], listenerModeEnumStrings[listenerModeEnumStrings.length-1]);
			params.put(new ParameterMapKey(configParamsListenerModeName), configParamListenerMod);
		}		
		{
			String configParamsDistanceName = String.format("ROUTER_STATIC_ROUTE_DISTANCE_%d", nr);
			// Distance takes the last index of the eight-wide block, 8+offset, with default 7 and
			// range 0 to 7.
			ConfigurationParameter configParamDistance = new ConfigurationParameter(configParamsDistanceName, LogicalType.INTEGER , PhysicalType.INTEGER, new IOOperations(RW), null, 
					11, 8+numberOffset, 0, 0, 3, 7, 0, 7);
			params.put(new ParameterMapKey(configParamsDistanceName), configParamDistance);
		}
		
		return params;
	}
	
}
