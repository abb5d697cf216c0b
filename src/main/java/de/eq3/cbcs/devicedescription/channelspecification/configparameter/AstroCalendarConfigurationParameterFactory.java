/*
 * Builds the ConfigurationParameter descriptions for week-profile entries with astro control, and
 * offers shared builders for level, time and color fields that subclasses combine into whole
 * profiles. fillBasicAstroParameter puts one entry's common fields into the caller's map under
 * (name, subtype) keys and returns the next free index within the given list. A subclass chains
 * calls by feeding each returned index into the next one. Each private builder fixes a field's
 * type, converter, placement and range; the caller gives only name, list and index.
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
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToSignedInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.Map;

/**
 * Support class for the generated factories of calendar configuration parameters with astro control.
 *
 */
public class AstroCalendarConfigurationParameterFactory extends AbstractParameterFactory {
	
	/**
	 * Same as the overload below with extendedTargetChannels false, so the target channels take
	 * three indices and the whole entry seven.
	 */
	protected static int fillBasicAstroParameter(int number, int listIndex, int list, Map<ParameterMapKey, ConfigurationParameter> parameters, String subtype) throws NoSuchTypeConverterException {
		return fillBasicAstroParameter(number, listIndex, list, parameters, subtype, false);
	}
	
	/**
	 * Lays out one entry starting at listIndex and returns the first index after it. Trace with
	 * listIndex 1: weekday at 1, condition and fixed hour both at 2, astro type and fixed minute
	 * both at 3, astro offset at 4, target channels from 5, returning 8, or 11 with extended
	 * target channels. A key equal to one already in the map replaces that entry.
	 */
	protected static int fillBasicAstroParameter(int number, int listIndex, int list, Map<ParameterMapKey, ConfigurationParameter> parameters, String subtype, boolean extendedTargetChannels) throws NoSuchTypeConverterException {
		String parameterName = getParameterName(number, "WP_WEEKDAY");
		parameters.put(new ParameterMapKey(parameterName, subtype), createWeekdayParameter(parameterName, list, listIndex));
		listIndex++;

		parameterName = getParameterName(number, "WP_CONDITION");
		// The condition has no increment of its own and shares its index with the fixed hour
		// below; only the numeric placement arguments in the two builders differ.
		parameters.put(new ParameterMapKey(parameterName, subtype), createCondituionParameter(parameterName, list, listIndex));

		parameterName = getParameterName(number, "WP_FIXED_HOUR");
		parameters.put(new ParameterMapKey(parameterName, subtype), createFixedHourParameter(parameterName, list, listIndex));
		listIndex++;

		parameterName = getParameterName(number, "WP_ASTRO_TYPE");
		// Shares its index with the fixed minute below, in the same way the condition shares one
		// with the fixed hour.
		parameters.put(new ParameterMapKey(parameterName, subtype), createAstroTypeParameter(parameterName, list, listIndex));

		parameterName = getParameterName(number, "WP_FIXED_MINUTE");
		parameters.put(new ParameterMapKey(parameterName, subtype), createFixedMinuteParameter(parameterName, list, listIndex));
		listIndex++;

		parameterName = getParameterName(number, "WP_ASTRO_OFFSET");
		parameters.put(new ParameterMapKey(parameterName, subtype), createAstroOffsetParameter(parameterName, list, listIndex));
		listIndex++;

		parameterName = getParameterName(number, "WP_TARGET_CHANNELS");
		// The extended form reserves six indices instead of three, so everything the caller places
		// after this entry moves up by three.
		if (extendedTargetChannels) {
			parameters.put(new ParameterMapKey(parameterName, subtype), createExtendedTargetChannelsParameter(parameterName, list, listIndex));
			listIndex += 6;
		} else {
			parameters.put(new ParameterMapKey(parameterName, subtype), createTargetChannelsParameter(parameterName, list, listIndex));
			listIndex += 3;
		}

		return listIndex;
	}

	private static ConfigurationParameter createWeekdayParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// The range 0 to 127 is the largest value of the seven bits given just before the default.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 0, 7, 0, 0, 127);
	}

	private static ConfigurationParameter createCondituionParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// Enum stored as an integer through WP_CONDITION_ENUM. The range runs from element 0 to
		// element 7, so the array needs at least eight entries, which is exactly what three bits
		// can hold.
		return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, new IOOperations(RW), new StringEnumToInteger(WP_CONDITION_ENUM),
				list, listIndex, 5, 0, 3, WP_CONDITION_ENUM[0], WP_CONDITION_ENUM[0], WP_CONDITION_ENUM[7]);
	}

	private static ConfigurationParameter createFixedHourParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// Hour 0 to 23 in a five-bit field, so 24 to 31 fall outside the range.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 0, 5, 0,
				0, 23);
	}

	private static ConfigurationParameter createAstroTypeParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// A single-bit field, so only elements 0 and 1 of WP_ASTRO_TYPE_ENUM are in range.
		return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, new IOOperations(RW),
				new StringEnumToInteger(WP_ASTRO_TYPE_ENUM), list, listIndex, 6, 0, 1, WP_ASTRO_TYPE_ENUM[0], WP_ASTRO_TYPE_ENUM[0], WP_ASTRO_TYPE_ENUM[1]);
	}

	private static ConfigurationParameter createFixedMinuteParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// Minute 0 to 59 in a six-bit field, which could hold up to 63.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 0, 6, 0,
				0, 59);
	}

	private static ConfigurationParameter createAstroOffsetParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// A signed offset from -128 to 127, the range of a signed 8-bit value, converted by
		// IntegerToSignedInteger.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), new IntegerToSignedInteger(1.0, 0.0, 8), list, listIndex, 0, 1, 0, 0, -128, 127);
	}

	private static ConfigurationParameter createTargetChannelsParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// The maximum 16777215 is 2^24 - 1, the largest value of the three indices that
		// fillBasicAstroParameter skips after this field.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 3, 0, 0, 0, 16777215);
	}
	
	private static ConfigurationParameter createExtendedTargetChannelsParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// LONG because the maximum 281474976710655 is 2^48 - 1, which fills the six indices
		// reserved for it and lies beyond the range of int.
		return new ConfigurationParameter(parameterName, LogicalType.LONG, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 6, 0, 0L, 0L, 281474976710655L);
	}

	protected static ConfigurationParameter createLevelParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// Uses a default of 0.
		return createLevelParameter(parameterName, list, listIndex, 0);
	}
	
	protected static ConfigurationParameter createLevelParameter(String parameterName, int list, int listIndex, double defaultValue) throws NoSuchTypeConverterException {
		// A float level stored in one index through DoubleToInteger(200.0, 0.0), with a range of
		// 0.0 to 1.01.
		return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, new IOOperations(RW), new DoubleToInteger(200.0, 0.0), list, listIndex, 0, 1, 0, defaultValue, 0.0, 1.01);
	}

	protected static ConfigurationParameter createLevelOnOffParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), new IntegerToInteger(200.0, 0.0), list, listIndex, 0, 1, 0, 0, 0, 1);
	}

	protected static ConfigurationParameter create16BitLevelParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// Two-index form of the level, with 50000.0 in place of 200.0 and the same range of 0.0 to
		// 1.01.
		return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, new IOOperations(RW), new DoubleToInteger(50000.0, 0.0), list, listIndex, 0, 2, 0, 0.0, 0.0, 1.01);
	}
	
	protected static ConfigurationParameter createTimeBase(String parameterName, int list, int listIndex, int defaultIndex) throws NoSuchTypeConverterException {
		// defaultIndex must be a valid TIME_BASE index, or the array access throws. The range
		// spans the first to the last element, so every TIME_BASE value is allowed.
		return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, new IOOperations(RW), new StringEnumToInteger(TIME_BASE), list, listIndex, 5, 0, 3, TIME_BASE[defaultIndex], TIME_BASE[0], TIME_BASE[TIME_BASE.length-1]);
	}

	protected static ConfigurationParameter createTimeFactor(String parameterName, int list, int listIndex, int defaultValue) throws NoSuchTypeConverterException {
		// Time factor 0 to 31, the full range of five bits. The caller's default is not checked
		// against it.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), new IntegerToInteger(), list, listIndex, 0, 0, 5, defaultValue, 0, 31);
	}

	protected static ConfigurationParameter createOutputBehaviourParameter(String parameterName, int list, int listIndex) throws NoSuchTypeConverterException {
		// One index, 0 to 255, with no converter.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null, list, listIndex, 0, 1, 0, 0, 0, 255);
	}

	protected static ConfigurationParameter createHueSaturationColorTemperatureEffectTypeParameter(String parameterName, int list, int listIndex, int defaultValue, int maxValue) throws NoSuchTypeConverterException {
		// The caller supplies the maximum, and no code here checks it against the width passed
		// before the default.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null,
			list, listIndex, 6, 0, 2, defaultValue, 0, maxValue);
	}
	
	protected static ConfigurationParameter createHueSaturationColorTemperatureEffectValueParameter(String parameterName, int list, int listIndex, int defaultValue) throws NoSuchTypeConverterException {
		// 1048575 is 2^20 - 1, the largest value of two bytes plus four bits, matching the 2 and 4
		// passed before the default.
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW), null,
			list, listIndex, 0, 2, 4, defaultValue, 0, 1048575);
	}
}
