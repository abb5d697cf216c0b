/*
 * Builds optimized heating/cooling week-program configuration parameters, keyed under
 * "heating_cooling_optimized", and caches each generated program in a static list shared by every
 * instance. A request with a "count" value makes getCalendarConfigurationParameters build any of
 * programs 1 to count that are still missing, then merge the first count into a new map.
 * getParameterMap and getParameterMapKeys both go through that method. Names come in
 * TEMPERATURE/ENDTIME pairs, and getDefaultValues fills their defaults; programs 4 to 6 differ
 * from HeatingCoolingCalendarConfigurationParameterFactory. fillParameterList returns what is
 * cached, so it is empty until a count request has run.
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
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeatingCoolingOptimizedCalendarConfigurationParameterFactory extends AbstractParameterFactory implements IGeneratedParameterFactory<ConfigurationParameter> {

	
	private static IEQ3Logger log = EQ3LoggerFactory.getLogger(HeatingCoolingOptimizedCalendarConfigurationParameterFactory.class);
	
	/**
	 * Index i holds program i+1, and entries are only appended, never replaced or removed.
	 */
	private static List<HashMap<ParameterMapKey, ConfigurationParameter>> paramsets = new ArrayList<HashMap<ParameterMapKey, ConfigurationParameter>>(6);

	/**
	 * 
	 * @param calendarConfigrationParameterSetcount Number of calendar chunks
	 *     configuration parameter.
	 * @return Configuration parameter for heating cooling calendar chunks.
	 */
	private static HashMap<ParameterMapKey, ConfigurationParameter> getCalendarConfigurationParameters(int calendarConfigrationParameterSetcount) {
		HashMap<ParameterMapKey, ConfigurationParameter> result = new HashMap<ParameterMapKey, ConfigurationParameter>();
		// Only the programs beyond the cached ones are built: with 3 cached and a count of 5,
		// programs 4 and 5 are created.
		if (calendarConfigrationParameterSetcount > paramsets.size()) {
			try {
				for (int i = paramsets.size(); i < calendarConfigrationParameterSetcount; i++) {
					HashMap<ParameterMapKey, ConfigurationParameter> map = createWeekProgram(i+1);
					paramsets.add(map);
				}
			} catch (NoSuchTypeConverterException ex) {
				if (log.isTraceEnabled()) {
					log.trace("Caught exception while creating configuration parameters.", ex);
				}
			}
		}
		// A count of 0 or less gives an empty map; otherwise the entries of programs 1 to count
		// are copied into the fresh result.
		for (int i = 0; i < calendarConfigrationParameterSetcount; i++) {
			result.putAll(paramsets.get(i));
		}
		return result;
	}
	
	private static HashMap<ParameterMapKey, ConfigurationParameter> createWeekProgram(int nr) throws NoSuchTypeConverterException {
		HashMap<ParameterMapKey, ConfigurationParameter> params = new HashMap<ParameterMapKey, ConfigurationParameter>();
		List<String> weekProgramParameterNames = createWeekProgramParameterNames(nr);
		// Stepping two at a time relies on every TEMPERATURE name being followed by its ENDTIME
		// name for the same day and slot.
		for (int index = 0; (index + 1) < weekProgramParameterNames.size(); index+=2) {
			
			ClimateCalendarDefaultValuePair defaultValues = getDefaultValues(nr, weekProgramParameterNames.get(index));
			
			ParameterMapKey paramMapKeyTemperature = new ParameterMapKey(weekProgramParameterNames.get(index),"heating_cooling_optimized");
			ParameterMapKey paramMapKeyEndTime = new ParameterMapKey(weekProgramParameterNames.get(index+1),"heating_cooling_optimized");
			
			// For program 2's first pair this passes 5 and 1 as nr + 3 and index + 1, and both
			// parameters of the pair share them.
			ConfigurationParameter configParamTemperature = new ConfigurationParameter(weekProgramParameterNames.get(index), LogicalType.FLOAT, PhysicalType.INTEGER, new IOOperations(RW), new DoubleToInteger(2.0,0.0),
					(nr + 3), index+1, 1, 0, 6, defaultValues.getTemperature(), 5.0, 30.0);
			ConfigurationParameter configParamEndTime = new ConfigurationParameter(weekProgramParameterNames.get(index+1), LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), new IntegerToInteger(0.2, 0.0),
					(nr + 3), index+1, 0, 1, 1, defaultValues.getEndTime(), 5, 1440);

			params.put(paramMapKeyTemperature, configParamTemperature);
			params.put(paramMapKeyEndTime, configParamEndTime);
		}
		return params;
	}
	
	/**
	 * Defaults start at 17.0 and 1440 minutes. Programs 1 to 3 override them by day type and slot
	 * suffix, and numbers outside 1 to 6 keep them.
	 */
	private static ClimateCalendarDefaultValuePair getDefaultValues(int nr, String paramName) {
		int endTime = 24*60;
		double temperature = 17.0;
		switch (nr) {
			case 1: 
				if (paramName.contains("SATURDAY") || paramName.contains("SUNDAY")) {
					if (paramName.endsWith("_1")) {
						endTime = 6 * 60;
					} else if (paramName.endsWith("_2")) {
						endTime = 22 * 60;
						temperature = 21.0;
					}
				} else {
					if (paramName.endsWith("_1")) {
						endTime = 6 * 60;
					} else if (paramName.endsWith("_2")) {
						temperature = 21.0;
						endTime = 9 * 60;
					} else if (paramName.endsWith("_3")) {
						endTime = 17 * 60;
					} else if (paramName.endsWith("_4")) {
						temperature = 21.0;
						endTime = 22 * 60;
					}
				}
				break;
				
			case 2: 
				// Any weekend or weekday slot not matched below ends up at 19.0 with the 1440 end
				// time.
				if (paramName.contains("SATURDAY") || paramName.contains("SUNDAY")) {
					if (paramName.endsWith("_1")) {
						temperature = 19.0;
						endTime = 6 * 60;
					} else if (paramName.endsWith("_2")) {
						temperature = 21.0;
						endTime = 23 * 60;
					} else {
						temperature = 19.0;
					}
				} else {
					if (paramName.endsWith("_1")) {
						temperature = 19.0;
						endTime = 5 * 60;
					} else if (paramName.endsWith("_2")) {
						temperature = 21.0;
						endTime = 8 * 60;
					} else if (paramName.endsWith("_3")) {
						temperature = 19.0;
						endTime = 15 * 60;
					} else if (paramName.endsWith("_4")) {
						temperature = 21.0;
						endTime = 22 * 60;
					} else {
						temperature = 19.0;
					}
				}
				break;
				
			case 3:
				// Program 3 ignores the weekday: every day gets 360 for slot 1, and 21.0 with 1320
				// for slot 2.
				if (paramName.endsWith("_1")) {
					endTime = 6 * 60;
				} else if (paramName.endsWith("_2")) {
					temperature = 21.0;
					endTime = 22 * 60;
				}
				break;
				
			// Programs 4 to 6 keep the 1440 end time for every slot and set only the temperature:
			// 28.0 for slot 1 and 17.0 for all others. Slot 11 gets 17.0 because its name ends in
			// "11", not "_1".
			case 4:
			case 5:
			case 6: 
				if (paramName.endsWith("_1")) {
					temperature = 28.0;
				} else {
					temperature = 17.0;
				}
				break;
				
		}
		return new ClimateCalendarDefaultValuePair(temperature, endTime);
	}
	
	private static List<String> createWeekProgramParameterNames(int weekProgramNumber) {
		ArrayList<String> weekProgramNames = new ArrayList<String>();

		// Produces 182 names, starting with P<nr>_TEMPERATURE_SATURDAY_1 and
		// P<nr>_ENDTIME_SATURDAY_1; each day's 13 slots appear before the next day begins.
		String[] weekDays = {"SATURDAY", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY"};
		String[] parameterTypeNames = {"TEMPERATURE", "ENDTIME"};
		for(String weekDay : weekDays) {
			for(int switchingTimeNumber = 1; switchingTimeNumber <= 13; switchingTimeNumber++) {
				for (String parameterTypeName : parameterTypeNames) {
					StringBuilder stringBuilderParameterName = new StringBuilder(27);
					stringBuilderParameterName.append('P');
					stringBuilderParameterName.append(weekProgramNumber);
					stringBuilderParameterName.append('_');
					stringBuilderParameterName.append(parameterTypeName);
					stringBuilderParameterName.append('_');
					stringBuilderParameterName.append(weekDay);
					stringBuilderParameterName.append('_');
					stringBuilderParameterName.append(switchingTimeNumber);
					weekProgramNames.add(stringBuilderParameterName.toString());
				}
			}
		}

		return weekProgramNames;
	}
	
	@Override
	public HashMap<ParameterMapKey, ConfigurationParameter> getParameterMap(Map<String, Object> values) {
		
		// A missing, null or non-Integer count returns an empty map; the null and non-Integer
		// cases pass through the catch and log a warning.
		if (values.containsKey("count")) {
			try {
				int count = ((Integer) values.get("count")).intValue();
				HashMap<ParameterMapKey, ConfigurationParameter> map = getCalendarConfigurationParameters(count);
				return map;
			} catch (Exception ex) {
				log.warn("Caught exception while creating calendar configuration parameter map.", ex);
			}
		}
		return new HashMap<ParameterMapKey, ConfigurationParameter>(0);
	}

	@Override
	public List<ParameterMapKey> getParameterMapKeys(Map<String, Object> values) {
		if (values.containsKey("count")) {
			try {
				int count = ((Integer) values.get("count")).intValue();
				HashMap<ParameterMapKey, ConfigurationParameter> map = getCalendarConfigurationParameters(count);
				// Returns a new list detached from the result map.
				return new ArrayList<ParameterMapKey>(map.keySet());
			} catch (Exception ex) {
				log.warn("Caught exception while creating calendar configuration parameter keys.", ex);
			}
		}
		return new ArrayList<ParameterMapKey>(0);
	}

	public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) {
		// If no count request has run yet, this logs at debug level and adds nothing, since the
		// cache is still empty.
		if ((paramsets.isEmpty()) && (log.isDebugEnabled())) {
			log.debug("Wrong initialization order. Channel types must be initialized before parameter creation.");
		}
		for (HashMap<ParameterMapKey, ConfigurationParameter> map : paramsets) {
			configurationParameterList.putAll(map);
		}
	}

}
