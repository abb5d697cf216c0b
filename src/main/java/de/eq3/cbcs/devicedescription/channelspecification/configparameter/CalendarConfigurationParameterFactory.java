/*
 * Builds the ConfigurationParameter descriptions for week-profile entries without astro control,
 * and offers shared builders for level and time fields. fillBasicAstroParameter writes one entry's
 * weekday, hour, minute and target channels into the caller's map and returns the next free index.
 * Each entry keeps the same seven-index span as the astro layout with three-byte targets, so the
 * positions line up. Each builder fixes type, converter, placement and range; callers give only
 * name, list and index.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.Map;

/**
 * Support class for the generated factories of calendar configuration parameters without astro control.
 *
 */
public class CalendarConfigurationParameterFactory extends AbstractParameterFactory {

	/**
	 * Trace with listIndex 1: weekday at 1, fixed hour at 2, fixed minute at 3, nothing at 4,
	 * target channels at 5 to 7, returning 8. Unlike the astro variant, nothing here shares the
	 * hour or minute index, and there is no option for extended target channels.
	 */
	protected static int fillBasicAstroParameter(int number, int listIndex, int list, Map<ParameterMapKey, ConfigurationParameter> parameters, String subtype) throws NoSuchTypeConverterException { 
		
		String parameterName = getParameterName(number, "WP_WEEKDAY");
		parameters.put(new ParameterMapKey(parameterName, subtype), createWeekdayParameter(parameterName, list, listIndex));
		listIndex++;
		
		parameterName = getParameterName(number, "WP_FIXED_HOUR");
		parameters.put(new ParameterMapKey(parameterName, subtype), createFixedHourParameter(parameterName, list, listIndex));
		listIndex++;
		
		parameterName = getParameterName(number, "WP_FIXED_MINUTE");
		parameters.put(new ParameterMapKey(parameterName, subtype), createFixedMinuteParameter(parameterName, list, listIndex));
		listIndex++;
		 
		// This skipped slot is where the astro variant places its offset, which keeps both layouts
		// the same length.
		listIndex++; // unused slot, no parameter at this index
		
		parameterName = getParameterName(number, "WP_TARGET_CHANNELS");
		parameters.put(new ParameterMapKey(parameterName, subtype), createTargetChannelsParameter(parameterName, list, listIndex));
		// Three indices for the target channels, matching the maximum of 2^24 - 1 set in
		// createTargetChannelsParameter.
		listIndex += 3;
		
		return listIndex;
	}
	
	private static ConfigurationParameter createWeekdayParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException{
		// Same weekday encoding as the astro factory: seven bits, 0 to 127.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 0, 7, 0, 0, 127);
	}
	
	private static ConfigurationParameter createFixedHourParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException{
		// Hour 0 to 23 in a five-bit field.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 0, 5, 0, 0, 23);
	}
	
	private static ConfigurationParameter createFixedMinuteParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException{
		// Minute 0 to 59 in a six-bit field.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 0, 6, 0, 0, 59);
	}
	 
	private static ConfigurationParameter createTargetChannelsParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException{
		// The maximum 16777215 is 2^24 - 1, the largest value of three bytes.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 3, 0, 0, 0, 16777215);
	}
	
	protected static ConfigurationParameter createLevelParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException{
		// A float level stored in one index through DoubleToInteger(200.0, 0.0). Unlike the astro
		// factory, there is no overload that takes a default, which here is fixed at 0.0.
		return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, new IOOperations(RW), new DoubleToInteger(200.0, 0.0), list, listIndex, 0, 1, 0, 0.0, 0.0, 1.01);
	}

	protected static ConfigurationParameter create16BitLevelParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException{
		// Two-index form of the level, with 50000.0 in place of 200.0.
		return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, new IOOperations(RW), new DoubleToInteger(50000.0, 0.0), list, listIndex, 0, 2, 0, 0.0, 0.0, 1.01);
	}
	
	protected static ConfigurationParameter createTimeBase(String parameterName, int list, int listIndex, int defaultIndex) throws NoSuchTypeConverterException{
		// defaultIndex must be a valid TIME_BASE index, or the array access throws. The range
		// covers every element from first to last.
		return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, new IOOperations(RW), new StringEnumToInteger(TIME_BASE), list, listIndex, 5, 0, 3, TIME_BASE[defaultIndex], TIME_BASE[0], TIME_BASE[TIME_BASE.length-1]);
	}

	protected static ConfigurationParameter createTimeFactor(String parameterName, int list, int listIndex, int defaultValue) throws NoSuchTypeConverterException{
		// Time factor 0 to 31, the full five-bit range. The caller's default is not checked
		// against it.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), new IntegerToInteger(), list, listIndex, 0, 0, 5, defaultValue, 0, 31);
	}
	protected static ConfigurationParameter createOutputBehaviourParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException{
		// One index, 0 to 255, with no converter.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 1, 0, 0, 0, 255);
	}
}
