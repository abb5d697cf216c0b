/*
 * Passes its own static cache to the parent, so programs of this subtype are built, counted and
 * filled separately from the default ones.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The heating week programs of {@link ClimateCalendarConfigurationParameterFactory} under the subtype
 * "end_of_day_time".
 */
public class ClimateCalendarWithEndofDayTimeConfigurationParameterFactory extends ClimateCalendarConfigurationParameterFactory {

	private static final String SUBTYPE = "end_of_day_time";

	private static List<HashMap<ParameterMapKey, ConfigurationParameter>> paramsets = new ArrayList<HashMap<ParameterMapKey, ConfigurationParameter>>(6);

	public ClimateCalendarWithEndofDayTimeConfigurationParameterFactory() {
		super(SUBTYPE, paramsets);
	}

	/**
	 * A static method is hidden, not overridden: calling the parent's fillParameterList copies the
	 * default programs, not these.
	 */
	public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) {
		fillParameterList(paramsets, configurationParameterList);
	}
}
