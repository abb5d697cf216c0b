/*
 * Builds once and caches the shading week-profile parameters: three lists (24, 25, 26) of 23
 * entries each. Entries are numbered 1 to 69 without restarting per list. getParameterMap and
 * getParameterMapKeys both go through getCalendarConfigurationParameters, which creates the static
 * paramset on first use and returns a copy. fillParameterList copies that cache into the caller's
 * map, so it adds nothing before one of those calls has run. Each entry gets the shared astro
 * fields from fillBasicAstroParameter followed by two level fields.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.IGeneratedParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShadingCalendarConfigurationParameterFactory extends AstroCalendarConfigurationParameterFactory implements IGeneratedParameterFactory<ConfigurationParameter>{
	private static final int LIST_NUMBERS = 3;	
	private static final int FIRST_LIST_NUMBER = 24;
	private static final int ENTRIES_PER_LIST = 23;	
	private static final String SUBTYPE = "shading_wp";

	
	private static IEQ3Logger log = EQ3LoggerFactory.getLogger(ShadingCalendarConfigurationParameterFactory.class);
	
	public static int getMaxPeriods(){ 
		// 23 × 3 = 69, the highest parameter number createWeekProfile produces.
		return ENTRIES_PER_LIST*LIST_NUMBERS;	 
	}

		
	private static HashMap<ParameterMapKey, ConfigurationParameter> paramset = new HashMap<ParameterMapKey, ConfigurationParameter>();
	
	private static HashMap<ParameterMapKey, ConfigurationParameter> getCalendarConfigurationParameters() {
		HashMap<ParameterMapKey, ConfigurationParameter> result = new HashMap<ParameterMapKey, ConfigurationParameter>();
		
		// If creation throws, paramset keeps its empty map, so the next call tries again instead
		// of caching a failure.
		if (paramset.size() == 0) {			
			
			try {
				paramset = createWeekProfile();					
				
			} catch (NoSuchTypeConverterException e) {
				if (log.isTraceEnabled()) {
					log.trace("Caught exception while creating configuration parameters.", e);
				}
			}
		}
		
		// Callers get a new map each time, so adding to or removing from their result does not
		// change the cache.
		result.putAll(paramset);
		return result;
	}
	
	private static HashMap<ParameterMapKey, ConfigurationParameter> createWeekProfile() throws NoSuchTypeConverterException {
		HashMap<ParameterMapKey, ConfigurationParameter> params = new HashMap<ParameterMapKey, ConfigurationParameter>();	
		
		int parameterNumber = 1;
		
		for (int i = 0; i < LIST_NUMBERS; i++) {	
			// The index restarts at 1 for each list while parameterNumber keeps counting: list 25
			// starts with number 24 and list 26 with number 47.
			int listIndex = 1;
			int list = FIRST_LIST_NUMBER+i;
			
			

			for (int j = 0; j < ENTRIES_PER_LIST; j++) {
				// The returned value is the first free index after the astro fields, so the level
				// fields follow them directly.
				listIndex = fillBasicAstroParameter(parameterNumber, listIndex, list, params, SUBTYPE);
				
				String parameterName = getParameterName(parameterNumber, "WP_LEVEL");
				params.put(new ParameterMapKey(parameterName, SUBTYPE), create16BitLevelParameter(parameterName, list, listIndex));
				// Each level field takes two indices, so the index moves by two after each one,
				// four per entry on top of the astro fields.
				listIndex+=2;	
				parameterName = getParameterName(parameterNumber, "WP_LEVEL_2");
				params.put(new ParameterMapKey(parameterName, SUBTYPE), create16BitLevelParameter(parameterName, list, listIndex));
				listIndex+=2;
				
				parameterNumber++;
			}
		}
		return params;
	}
	
	@Override
	public HashMap<ParameterMapKey, ConfigurationParameter> getParameterMap(Map<String,Object> params) {
		try{
			return getCalendarConfigurationParameters();
		}catch (Exception ex) {
			// ignore
		}
	
		// In case of an error return an empty Map 
		return new HashMap<ParameterMapKey, ConfigurationParameter>();
	}
	
	@Override
	public List<ParameterMapKey> getParameterMapKeys(Map<String,Object> params) {
		try{
			HashMap<ParameterMapKey, ConfigurationParameter> map = getCalendarConfigurationParameters();
			return new ArrayList<ParameterMapKey>(map.keySet());
		}catch (Exception ex) {
			// ignore
		}

		// In case of an error return an empty List 
		return new ArrayList<ParameterMapKey>(0);		
	}

	public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) {
		// An empty cache here means no map request has built it yet, so nothing is copied.
		if (paramset.isEmpty() && log.isDebugEnabled()) {
			log.debug("Wrong initialization order. Channel types must be initialized before parameter creation.");
		}
		
		configurationParameterList.putAll(ShadingCalendarConfigurationParameterFactory.paramset);	
	}
}
