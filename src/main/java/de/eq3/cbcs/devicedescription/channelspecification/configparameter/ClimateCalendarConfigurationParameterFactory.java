/*
 * Creates the configuration parameters of numbered heating week programs on demand and caches each
 * program in the list handed to the constructor; the public constructor uses a static list, so all
 * its instances share one cache. getParameterMap reads an Integer "count", builds missing programs
 * in order through createWeekProgram and merges the first count into a fresh map. The static
 * fillParameterList methods copy whatever is cached by then into the caller's map.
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

/**
 * Heating week programs P1..Pn: 13 switching points (temperature and end time) per week day, program n in
 * list n + 3. The parameter sets are created when a channel type asks for them (generated_parameter with
 * the parameter "count").
 */
public class ClimateCalendarConfigurationParameterFactory extends AbstractParameterFactory implements IGeneratedParameterFactory<ConfigurationParameter> {

	private static IEQ3Logger log = EQ3LoggerFactory.getLogger(ClimateCalendarConfigurationParameterFactory.class);

	/**
	 * Index i holds program i + 1; the capacity of 6 only presizes the list, more programs can
	 * still be added.
	 */
	private static List<HashMap<ParameterMapKey, ConfigurationParameter>> paramsets = new ArrayList<HashMap<ParameterMapKey, ConfigurationParameter>>(6);

	private final String subtype;

	/**
	 * Never replaced, so it serves as the lock while the cache grows or is copied.
	 */
	private final List<HashMap<ParameterMapKey, ConfigurationParameter>> weekPrograms;

	public ClimateCalendarConfigurationParameterFactory() {
		this("default", paramsets);
	}

	protected ClimateCalendarConfigurationParameterFactory(String subtype, List<HashMap<ParameterMapKey, ConfigurationParameter>> weekPrograms) {
		this.subtype = subtype;
		this.weekPrograms = weekPrograms;
	}

	private HashMap<ParameterMapKey, ConfigurationParameter> getCalendarConfigurationParameters(int count) {
		HashMap<ParameterMapKey, ConfigurationParameter> result = new HashMap<ParameterMapKey, ConfigurationParameter>();
		synchronized (weekPrograms) {
			try {
				// Starts at the cached size so built programs are reused: size 2 with count 4
				// builds programs 3 and 4 only.
				for (int i = weekPrograms.size(); i < count; i++) {
					weekPrograms.add(createWeekProgram(i + 1));
				}
			} catch (NoSuchTypeConverterException ex) {
				if (log.isTraceEnabled()) {
					log.trace("Caught exception while creating configuration parameters.", ex);
				}
			}
			// The size bound keeps a short cache from throwing; count 0 or less gives an empty
			// map.
			for (int i = 0; i < count && i < weekPrograms.size(); i++) {
				result.putAll(weekPrograms.get(i));
			}
		}
		return result;
	}

	/**
	 * Yields 7 days times 13 points times 2 parameters, 182 entries, every one in list nr + 3, so
	 * program 1 goes to list 4.
	 */
	private HashMap<ParameterMapKey, ConfigurationParameter> createWeekProgram(int nr) throws NoSuchTypeConverterException {
		HashMap<ParameterMapKey, ConfigurationParameter> params = new HashMap<ParameterMapKey, ConfigurationParameter>();
		String[] weekDays = {"SATURDAY", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY"};
		int index = 0;
		for (String weekDay : weekDays) {
			for (int switchingTimeNumber = 1; switchingTimeNumber <= 13; switchingTimeNumber++) {
				ClimateCalendarDefaultValuePair defaultValues = getDefaultValues(weekDay, switchingTimeNumber);
				String temperatureName = "P" + nr + "_TEMPERATURE_" + weekDay + "_" + switchingTimeNumber;
				String endTimeName = "P" + nr + "_ENDTIME_" + weekDay + "_" + switchingTimeNumber;

				params.put(new ParameterMapKey(temperatureName, subtype), new ConfigurationParameter(temperatureName, LogicalType.FLOAT, PhysicalType.INTEGER,
						new IOOperations(RW), new DoubleToInteger(2.0, 0.0), (nr + 3), index + 1, 1, 0, 6, defaultValues.getTemperature(), 5.0, 30.0));
				params.put(new ParameterMapKey(endTimeName, subtype), new ConfigurationParameter(endTimeName, LogicalType.INTEGER, PhysicalType.INTEGER,
						new IOOperations(RW), new IntegerToInteger(0.2, 0.0), (nr + 3), index + 1, 0, 1, 1, defaultValues.getEndTime(), 5, 1440));
				// Both parameters of a point share index + 1, which steps 1, 3, 5 across all days:
				// Saturday uses 1 to 25, so Sunday starts at 27.
				index += 2;
			}
		}
		return params;
	}

	/** 21 °C from 6:00 to 22:00 at the weekend, from 6:00 to 9:00 and 17:00 to 22:00 on working days, else 17 °C. */
	private static ClimateCalendarDefaultValuePair getDefaultValues(String weekDay, int switchingTimeNumber) {
		// Only SATURDAY and SUNDAY start with S in the day list, so they get two end times and
		// other days four, in minutes: 360 and 1320, or 360, 540, 1020, 1320.
		int[] endTimes = weekDay.startsWith("S") ? new int[] {6 * 60, 22 * 60} : new int[] {6 * 60, 9 * 60, 17 * 60, 22 * 60};
		// Points past the listed times keep 17.0 until 1440: points 3 to 13 at the weekend, 5 to
		// 13 on working days.
		if (switchingTimeNumber > endTimes.length) {
			return new ClimateCalendarDefaultValuePair(17.0, 24 * 60);
		}
		// Odd points give 17.0, even points 21.0: Monday point 2 is 21.0 until 540, point 3 is
		// 17.0 until 1020.
		return new ClimateCalendarDefaultValuePair(switchingTimeNumber % 2 == 0 ? 21.0 : 17.0, endTimes[switchingTimeNumber - 1]);
	}

	@Override
	public HashMap<ParameterMapKey, ConfigurationParameter> getParameterMap(Map<String, Object> values) {
		// A missing or non-Integer count returns an empty map and leaves the cache untouched.
		if (values.get("count") instanceof Integer) {
			return getCalendarConfigurationParameters(((Integer) values.get("count")).intValue());
		}
		return new HashMap<ParameterMapKey, ConfigurationParameter>(0);
	}

	@Override
	public List<ParameterMapKey> getParameterMapKeys(Map<String, Object> values) {
		// Builds the full parameters to get the keys, so this call grows the cache too.
		return new ArrayList<ParameterMapKey>(getParameterMap(values).keySet());
	}

	protected static void fillParameterList(List<HashMap<ParameterMapKey, ConfigurationParameter>> weekPrograms,
			HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) {
		if ((weekPrograms.isEmpty()) && (log.isDebugEnabled())) {
			log.debug("Wrong initialization order. Channel types must be initialized before parameter creation.");
		}
		synchronized (weekPrograms) {
			for (HashMap<ParameterMapKey, ConfigurationParameter> map : weekPrograms) {
				configurationParameterList.putAll(map);
			}
		}
	}

	/**
	 * Reads only the static list of the public constructor, never a subclass's list.
	 */
	public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) {
		fillParameterList(paramsets, configurationParameterList);
	}
}
