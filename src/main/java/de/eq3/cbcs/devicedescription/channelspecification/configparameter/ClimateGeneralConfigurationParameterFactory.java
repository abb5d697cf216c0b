/*
 * Builds the configuration parameter definitions of the CLIMATE channel and stores them in a
 * caller-supplied map keyed by parameter name plus an optional variant tag. fillParameterList is
 * the entry point: for each entry it calls a private builder, the public createTemperature helper,
 * or a helper on GeneralConfigurationParameterFactory, then puts the result under its key.
 * Variants share a parameter name but differ in default, range, converter or index, so callers
 * choose one by key. Every builder gets its operations from getRWIOOperations and may throw
 * NoSuchTypeConverterException, which fillParameterList passes straight on.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.BoolToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.HashMap;

/**
 * Factory for the general configuration parameters for the CLIMATE channel type.
 */
public class ClimateGeneralConfigurationParameterFactory extends AbstractParameterFactory {
    /**
     * Shared bounds and defaults for TEMPERATURE_MINIMUM and TEMPERATURE_MAXIMUM. The TRV values
     * serve as both default and bound: 4.5 is the lower bound of every minimum variant and 30.5
     * the upper bound of every maximum variant.
     */
    final public static double TEMPERATURE_MINIMUM_TRV_DEFAULT = 4.5;
    final public static double TEMPERATURE_MAXIMUM_TRV_DEFAULT = 30.5;
    /**
     * The WTH values are used only as defaults of the "wth2" variants; their ranges still come
     * from the TRV constants, so a default of 5 sits inside 4.5..14.5.
     */
    final public static double TEMPERATURE_MINIMUM_WTH_DEFAULT = 5;
    final public static double TEMPERATURE_MAXIMUM_WTH_DEFAULT = 30;

    /**
     * Puts each definition in statement order, so an exception thrown by a later builder leaves
     * the map holding only the entries put before it. Because it is a HashMap, a key equal to one
     * already present replaces that entry rather than adding a second.
     */
    public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) throws NoSuchTypeConverterException {
        // Each createTemperature call passes default, minimum, maximum, then the two values
        // forwarded as liste and liste_index. For example, comfort here is 21 within 15..30, while
        // the "ventilation" variant lowers it to 18 within 12..30 at the same index.
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_COMFORT"), createTemperature("TEMPERATURE_COMFORT", 21, 15, 30, 1, 3));
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_COMFORT", "ventilation"), createTemperature("TEMPERATURE_COMFORT", 18, 12, 30, 1, 3));
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_LOWERING"), createTemperature("TEMPERATURE_LOWERING", 17, 5, 25, 1, 4));
        // The three minimum variants differ only in default (4.5, 5 and 10.0); all keep the range
        // 4.5..14.5 and the same index.
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_MINIMUM"), createTemperature("TEMPERATURE_MINIMUM", TEMPERATURE_MINIMUM_TRV_DEFAULT, TEMPERATURE_MINIMUM_TRV_DEFAULT, 14.5, 1, 5));
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_MINIMUM", "wth2"), createTemperature("TEMPERATURE_MINIMUM", TEMPERATURE_MINIMUM_WTH_DEFAULT, TEMPERATURE_MINIMUM_TRV_DEFAULT, 14.5, 1, 5));
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_MINIMUM", "rbga"), createTemperature("TEMPERATURE_MINIMUM", 10.0, TEMPERATURE_MINIMUM_TRV_DEFAULT, 14.5, 1, 5));
        // The maximum variants share the range 15..30.5; only the default moves, from 30.5 to 30
        // for "wth2" and "rbga".
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_MAXIMUM"), createTemperature("TEMPERATURE_MAXIMUM", TEMPERATURE_MAXIMUM_TRV_DEFAULT, 15, TEMPERATURE_MAXIMUM_TRV_DEFAULT, 1, 6));
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_MAXIMUM", "wth2"), createTemperature("TEMPERATURE_MAXIMUM", TEMPERATURE_MAXIMUM_WTH_DEFAULT, 15, TEMPERATURE_MAXIMUM_TRV_DEFAULT, 1, 6));
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_MAXIMUM", "rbga"), createTemperature("TEMPERATURE_MAXIMUM", 30, 15, TEMPERATURE_MAXIMUM_TRV_DEFAULT, 1, 6));
        configurationParameterList.put(new ParameterMapKey("SHOW_HUMIDITY"), createShowHumidity());
        configurationParameterList.put(new ParameterMapKey("SHOW_SET_TEMPERATURE"), createShowSetPointTemperature());
        configurationParameterList.put(new ParameterMapKey("BUTTON_RESPONSE_WITHOUT_BACKLIGHT"), createButtonResponseWithoutBacklight());
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_OFFSET"), createTemperatureOffset());
        // The "0k1" variant swaps in a different builder with its own converter, index and a wider
        // range, -12.8..12.7 instead of -3.5..3.5.
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_OFFSET", "0k1"), createTemperatureOffset0k1());
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_WINDOW_OPEN"), createTemperature("TEMPERATURE_WINDOW_OPEN", 12, 5, 30, 1, 7));
        // Same range and index as the plain window-open temperature; only the default drops from
        // 12 to 8.
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_WINDOW_OPEN", "default-8"), createTemperature("TEMPERATURE_WINDOW_OPEN", 8, 5, 30, 1, 7));
        configurationParameterList.put(new ParameterMapKey("TEMPERATUREFALL_VALUE"), createTemperatureFallValue());
        configurationParameterList.put(new ParameterMapKey("TEMPERATUREFALL_MODUS"), createTemperatureFallModus());
        configurationParameterList.put(new ParameterMapKey("TEMPERATUREFALL_WINDOW_OPEN_TIME_PERIOD"), createTemperatureFallWindowOpenTimePeriod());
        configurationParameterList.put(new ParameterMapKey("DECALCIFICATION_WEEKDAY"), createDecalcificationWeekday());
        configurationParameterList.put(new ParameterMapKey("DECALCIFICATION_TIME"), createDecalcificationTime());
        configurationParameterList.put(new ParameterMapKey("BOOST_TIME_PERIOD"), createBoostTimePeriod());
        configurationParameterList.put(new ParameterMapKey("BOOST_POSITION"), createBoostPosition());
        // Percent parameters take name, index, default and a last value of 1.0 in every call
        // shown, e.g. VALVE_ERROR_RUN_POSITION defaults to 0.15.
        configurationParameterList.put(new ParameterMapKey("VALVE_OFFSET"), GeneralConfigurationParameterFactory.createPercentDoubleParameter("VALVE_OFFSET", 14,0.0, 1.0));
        configurationParameterList.put(new ParameterMapKey("VALVE_MAXIMUM_POSITION"), GeneralConfigurationParameterFactory.createPercentDoubleParameter("VALVE_MAXIMUM_POSITION", 15,1.0, 1.0));
        configurationParameterList.put(new ParameterMapKey("VALVE_ERROR_RUN_POSITION"), GeneralConfigurationParameterFactory.createPercentDoubleParameter("VALVE_ERROR_RUN_POSITION", 16,0.15, 1.0));
        // Several booleans share index 17 and differ in the second number (7 down to 3, then 0
        // further on), so ADAPTIVE_REGULATION's 1 and width-like 2 fill the gap between them.
        configurationParameterList.put(new ParameterMapKey("AUTARKIC_TEMPERATURE_COMPENSATION"), GeneralConfigurationParameterFactory.createBoolean("AUTARKIC_TEMPERATURE_COMPENSATION", 17, 7, true));
        configurationParameterList.put(new ParameterMapKey("MIN_MAX_VALUE_NOT_RELEVANT_FOR_MANU_MODE"), GeneralConfigurationParameterFactory.createBoolean("MIN_MAX_VALUE_NOT_RELEVANT_FOR_MANU_MODE", 17, 6, false));
        configurationParameterList.put(new ParameterMapKey("BOOST_AFTER_WINDOW_OPEN"), GeneralConfigurationParameterFactory.createBoolean("BOOST_AFTER_WINDOW_OPEN", 17, 5, false));
        configurationParameterList.put(new ParameterMapKey("COOLING_ENABLE"), GeneralConfigurationParameterFactory.createBoolean("COOLING_ENABLE", 17, 4, true));
        configurationParameterList.put(new ParameterMapKey("HEATING_ENABLE"), GeneralConfigurationParameterFactory.createBoolean("HEATING_ENABLE", 17, 3, true));

        // The enumeration helper here receives name, index, a position, a count, the labels and a
        // final number; its values come from label order, unlike CLIMATE_CONTROL_DISPLAY below.
        String[] adaptiveRegulationEnums = {"INACTIVE_DEFAULT", "INACTIVE", "ACTIVE"};
        configurationParameterList.put(new ParameterMapKey("ADAPTIVE_REGULATION"), GeneralConfigurationParameterFactory.createEnumeration("ADAPTIVE_REGULATION", 17, 1, 2, adaptiveRegulationEnums, 2));
        configurationParameterList.put(new ParameterMapKey("OPTIMUM_START_STOP"), GeneralConfigurationParameterFactory.createBoolean("OPTIMUM_START_STOP", 17, 0, false));
        String[] heatinCoolingEnumValues = {"HEATING", "COOLING"};
        configurationParameterList.put(new ParameterMapKey("HEATING_COOLING"), GeneralConfigurationParameterFactory.createEnumeration("HEATING_COOLING", 18, 7, 1, heatinCoolingEnumValues, 0));
        configurationParameterList.put(new ParameterMapKey("TWO_POINT_HYSTERESIS"), createTwoPointHysteresisParameter(false));
        String[] extendedHeatinCoolingEnumValues = {"HEATING", "COOLING", "HEATING_COOLING"};
        // The "extended" variants at index 90 add a third label, HEATING_COOLING, so this one is
        // given 2 where the plain HEATING_COOLING at index 18 is given 1.
        configurationParameterList.put(new ParameterMapKey("HEATING_COOLING", "extended"), GeneralConfigurationParameterFactory.createEnumeration("HEATING_COOLING", 90, 6, 2, extendedHeatinCoolingEnumValues, 0));
        String[] climateFunctionEnumValues = {"THERMOSTAT", "HYGROSTAT"};
        configurationParameterList.put(new ParameterMapKey("CLIMATE_FUNCTION", "extended"), GeneralConfigurationParameterFactory.createEnumeration("CLIMATE_FUNCTION", 90, 5, 1, climateFunctionEnumValues, 0));
        String[] climateControlTypeEnumValues = {"PWM_CONTROL", "TWO_POINT_CONTROL"};
        configurationParameterList.put(new ParameterMapKey("CLIMATE_CONTROL_TYPE", "extended"), GeneralConfigurationParameterFactory.createEnumeration("CLIMATE_CONTROL_TYPE", 90, 4, 1, climateControlTypeEnumValues, 0));
        configurationParameterList.put(new ParameterMapKey("TWO_POINT_HYSTERESIS", "extended"), createTwoPointHysteresisParameter(true));
        // The two humidity hysteresis variants both use the new-index branch and differ only in
        // default, 0.0 for "extended" and 2.0 for "scthd".
        configurationParameterList.put(new ParameterMapKey("TWO_POINT_HYSTERESIS_HUMIDITY", "extended"), createTwoPointHysteresisHumidityParameter(true, 0.0));
        configurationParameterList.put(new ParameterMapKey("TWO_POINT_HYSTERESIS_HUMIDITY", "scthd"), createTwoPointHysteresisHumidityParameter(true, 2.0));
        configurationParameterList.put(new ParameterMapKey("HUMIDITY_LIMIT_VALUE"), createHumidityLimitValue());
        configurationParameterList.put(new ParameterMapKey("FROST_PROTECTION_TEMPERATURE"), createTemperature("FROST_PROTECTION_TEMPERATURE", 8, 1.5, 10, 1, 24));
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_COMFORT_COOLING"), createTemperature("TEMPERATURE_COMFORT_COOLING", 21, 5, 25, 1, 27));
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_LOWERING_COOLING"), createTemperature("TEMPERATURE_LOWERING_COOLING", 23, 15, 30, 1, 28));
        // Same range 15..30 and index as the plain cooling lowering temperature, with the default
        // moved to the upper bound 30.
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_LOWERING_COOLING", "cooling_optimized"), createTemperature("TEMPERATURE_LOWERING_COOLING", 30, 15, 30, 1, 28));
        // One array from ModePrioritization serves both the manual and party entries, which share
        // index 20 and differ in the second number, 3 and 0.
        String[] modePrioritizationEnumValues = ModePrioritization.getNames();
        configurationParameterList.put(new ParameterMapKey("MANU_MODE_PRIORITIZATION"), GeneralConfigurationParameterFactory.createEnumeration("MANU_MODE_PRIORITIZATION", 20, 3, 3, modePrioritizationEnumValues, 1));
        configurationParameterList.put(new ParameterMapKey("PARTY_MODE_PRIORITIZATION"), GeneralConfigurationParameterFactory.createEnumeration("PARTY_MODE_PRIORITIZATION", 20, 0, 3, modePrioritizationEnumValues, 1));
        configurationParameterList.put(new ParameterMapKey("HEATING_PWM_CYLCE_TIME"), createPwmCycleTime());
        String[] pumpControlEnumValues = HeatingPumpControl.getNames();
        configurationParameterList.put(new ParameterMapKey("HEATING_PUMP_CONTROL"), GeneralConfigurationParameterFactory.createEnumeration("HEATING_PUMP_CONTROL", 25, 2, 1, pumpControlEnumValues, 1));
        String[] loadtypeEnumValues = HeatingLoadType.getNames();
        configurationParameterList.put(new ParameterMapKey("HEATING_LOAD_TYPE"), GeneralConfigurationParameterFactory.createEnumeration("HEATING_LOAD_TYPE", 25, 1, 1, loadtypeEnumValues, 0));
        String[] valveTypeEnumValues = HeatingValveType.getNames();
        configurationParameterList.put(new ParameterMapKey("HEATING_VALVE_TYPE"), GeneralConfigurationParameterFactory.createEnumeration("HEATING_VALVE_TYPE", 25, 0, 1, valveTypeEnumValues, 0));
        configurationParameterList.put(new ParameterMapKey("HEATING_EMERGENCY_PWM_SIGNAL"), GeneralConfigurationParameterFactory.createPercentDoubleParameter("HEATING_EMERGENCY_PWM_SIGNAL", 26, 0.25, 1.0));
        // The "falmot" variant keeps index 26 and changes only the default, from 0.25 to 0.15.
        configurationParameterList.put(new ParameterMapKey("HEATING_EMERGENCY_PWM_SIGNAL", "falmot"), GeneralConfigurationParameterFactory.createPercentDoubleParameter("HEATING_EMERGENCY_PWM_SIGNAL", 26, 0.15, 1.0));
        configurationParameterList.put(new ParameterMapKey("COOLING_EMERGENCY_PWM_SIGNAL"), GeneralConfigurationParameterFactory.createPercentDoubleParameter("COOLING_EMERGENCY_PWM_SIGNAL", 32, 0.0, 1.0));
        configurationParameterList.put(new ParameterMapKey("TEMPERATURE_WINDOW_OPEN_COOLING"), createTemperature("TEMPERATURE_WINDOW_OPEN_COOLING", 28, 5, 30, 1, 41));
        configurationParameterList.put(new ParameterMapKey("DURATION_5MIN", "heating"), createQuickVeto());
        // Labels and numeric values are paired by position and the values skip numbers, so "CO2"
        // maps to 4 and "HUMIDITY" to 7, not to 3 and 5.
        String[] climateControlDisplayStrings = new String[] { "ACTUAL", "SETPOINT", "ACTUAL_HUMIDITY", "CO2", "ACTUAL_HUMIDITY_CO2", "HUMIDITY" };
        int[] climateControlDisplayValues = new int[] { 0, 1, 2, 4, 6, 7 };
        configurationParameterList.put(new ParameterMapKey("CLIMATE_CONTROL_DISPLAY"), GeneralConfigurationParameterFactory.createEnumeration("CLIMATE_CONTROL_DISPLAY", 12, 5, 3, climateControlDisplayStrings, climateControlDisplayValues, 0));
        // New arrays are assigned rather than the old ones being edited, so the arrays already
        // handed to the first CLIMATE_CONTROL_DISPLAY entry stay unchanged. This variant drops CO2
        // (4) and ACTUAL_HUMIDITY_CO2 (6) and keeps the remaining labels on their old numbers.
        climateControlDisplayStrings = new String[] { "ACTUAL", "SETPOINT", "ACTUAL_HUMIDITY",  "HUMIDITY" };
        climateControlDisplayValues = new int[] { 0, 1, 2, 7 };
        configurationParameterList.put(new ParameterMapKey("CLIMATE_CONTROL_DISPLAY", "withoutCO2"), GeneralConfigurationParameterFactory.createEnumeration("CLIMATE_CONTROL_DISPLAY", 12, 5, 3, climateControlDisplayStrings, climateControlDisplayValues, 0));
        configurationParameterList.put(new ParameterMapKey("DEW_POINT_CONTROL_ENABLED"), GeneralConfigurationParameterFactory.createBoolean("DEW_POINT_CONTROL_ENABLED", 127, 6, false));
        // Index 127 is shared with DEW_POINT_CONTROL_ENABLED above; the dew point temperature
        // ranges 0..31.5 with default 12.
        configurationParameterList.put(new ParameterMapKey("DEW_POINT_TEMPERATURE"), createTemperature("DEW_POINT_TEMPERATURE", 12, 0, 31.5, 1, 127));
    }

    /**
     * The three display booleans share index 12 with second numbers 6, 5 and 4. As in
     * createTemperature, the last three arguments are default, minimum and maximum, here false
     * within false..true.
     */
    private static ConfigurationParameter createShowHumidity() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("SHOW_HUMIDITY", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(),
                new BoolToInteger(), 1, 12, 6, 0, 1, false, false, true);
    }

    private static ConfigurationParameter createShowSetPointTemperature() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("SHOW_SET_TEMPERATURE", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(),
                new BoolToInteger(), 1, 12, 5, 0, 1, false, false, true);
    }

    private static ConfigurationParameter createButtonResponseWithoutBacklight() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("BUTTON_RESPONSE_WITHOUT_BACKLIGHT", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(),
                new BoolToInteger(), 1, 12, 4, 0, 1, false, false, true);
    }

    /**
     * The converter is built with 2.0 and 7.0, and the range -3.5..3.5 is symmetric around the
     * default 0.0.
     */
    private static ConfigurationParameter createTemperatureOffset() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("TEMPERATURE_OFFSET", LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(),
                new DoubleToInteger(2.0, 7.0), 1, 12, 0, 0, 4, 0.0, -3.5, 3.5);
    }
    /**
     * Built with 10.0 and 128.0 and placed at index 49; its range -12.8..12.7 has one more step
     * below zero than above.
     */
    private static ConfigurationParameter createTemperatureOffset0k1() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("TEMPERATURE_OFFSET", LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(),
                new DoubleToInteger(10.0, 128.0), 1, 49, 0, 1, 0, 0.0, -12.8, 12.7);
    }

    /**
     * Default 1.4 lies near the top of the narrow 0.5..1.5 range; the converter is built with 10.0
     * and 0.0.
     */
    private static ConfigurationParameter createTemperatureFallValue() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("TEMPERATUREFALL_VALUE", LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(),
                new DoubleToInteger(10.0, 0.0), 1, 8, 0, 0, 4, 1.4, 0.5, 1.5);
    }

    /**
     * Default and maximum are both "SATURDAY" and the minimum is "SUNDAY", i.e. the last and first
     * labels of the array.
     */
    private static ConfigurationParameter createDecalcificationWeekday() throws NoSuchTypeConverterException {
        String[] enumStrings = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };
        return new ConfigurationParameter("DECALCIFICATION_WEEKDAY", LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
                new StringEnumToInteger(enumStrings), 1, 10, 0, 0, 3, "SATURDAY", "SUNDAY", "SATURDAY");
    }

    /**
     * No converter is passed (null), unlike the other integer builders; default 22 within 0..47.
     */
    private static ConfigurationParameter createDecalcificationTime() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("DECALCIFICATION_TIME", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                null, 1, 11, 0, 0, 6, 22, 0, 47);
    }

    /**
     * Bounds are the first and last labels, "DEAKTIV" and "AKTIV", with the default at the last
     * one.
     */
    private static ConfigurationParameter createTemperatureFallModus() throws NoSuchTypeConverterException {
        String[] enumStrings = { "DEAKTIV", "AUTOMODE", "AUTO_MANUMODE", "AUTO_PARTYMODE", "AKTIV" };
        return new ConfigurationParameter("TEMPERATUREFALL_MODUS", LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
                new StringEnumToInteger(enumStrings), 1, 8, 5, 0, 3, "AKTIV", "DEAKTIV", "AKTIV");
    }

    /**
     * Built with IntegerToInteger(0.2, 0.0); default 15 within 0..60 at index 9.
     */
    private static ConfigurationParameter createTemperatureFallWindowOpenTimePeriod() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("TEMPERATUREFALL_WINDOW_OPEN_TIME_PERIOD", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                new IntegerToInteger(0.2, 0.0), 1, 9, 0, 0, 4, 15, 0, 60);
    }

    /**
     * Shared by fillParameterList for every temperature entry and public so other code can build
     * one too. Each call gets a new DoubleToInteger(2.0, 0.0) and fixed values 0, 0 and 6 after
     * liste and liste_index, so only name, default, range and the two index values vary.
     */
    public static ConfigurationParameter createTemperature(String paramName, double defaultValue, double minimumValue, double maximumValue, int liste, int liste_index) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(paramName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(),
                new DoubleToInteger(2.0, 0.0), liste, liste_index, 0, 0, 6, defaultValue, minimumValue, maximumValue);
    }

    /**
     * Boost period and boost position both use index 13 with second numbers 5 and 0; the period
     * defaults to 5 within 0..30.
     */
    private static ConfigurationParameter createBoostTimePeriod() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("BOOST_TIME_PERIOD", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                new IntegerToInteger(0.2, 0.0), 1, 13, 5, 0, 3, 5, 0, 30);
    }

    /**
     * Default 80 within 0..100; same converter arguments as the boost period.
     */
    private static ConfigurationParameter createBoostPosition() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("BOOST_POSITION", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                new IntegerToInteger(0.2, 0.0), 1, 13, 0, 0, 5, 80, 0, 100);
    }

    /**
     * The flag picks both converter argument and index: true gives 5.0 and index 90, false gives
     * 10.0 and index 18. Default 0.4 within 0.0..2.0 is the same for both.
     */
    private static ConfigurationParameter createTwoPointHysteresisParameter(boolean newIndex) throws NoSuchTypeConverterException {
        return new ConfigurationParameter("TWO_POINT_HYSTERESIS", LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(),
                new DoubleToInteger(newIndex ? 5.0 : 10.0, 0.0), 1, newIndex ? 90 : 18, 0, 1, 0, 0.4, 0.0, 2.0);
    }

    /**
     * Same index choice as the temperature hysteresis (90 or 18), with converter argument 1.0 or
     * 0.5; the caller supplies the default within 0.0..10.0.
     */
    private static ConfigurationParameter createTwoPointHysteresisHumidityParameter(boolean newIndex, double defaultValue) throws NoSuchTypeConverterException {
        return new ConfigurationParameter("TWO_POINT_HYSTERESIS_HUMIDITY", LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(),
                new DoubleToInteger(newIndex ? 1.0 : 0.5, 0.0), 1, newIndex ? 90 : 18, 0, 1, 0, defaultValue, 0.0, 10.0);
    }

    /**
     * Stored under key DURATION_5MIN with tag "heating"; default 0 within 0..720 at index 166.
     */
    private static ConfigurationParameter createQuickVeto() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("DURATION_5MIN", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                new IntegerToInteger(0.2, 0.0), 1, 166, 0, 1, 0, 0, 0, 720);
    }

    /**
     * No converter is passed (null); default 60 within 20..80 at index 84.
     */
    private static ConfigurationParameter createHumidityLimitValue() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("HUMIDITY_LIMIT_VALUE", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                null, 1, 84, 0, 0, 7, 60, 20, 80);
    }

    /**
     * The only builder here whose converter is given a non-zero second argument, -3.0. The default
     * 15 equals the lower bound of 15..90, and index 25 is shared with the pump, load and valve
     * type enumerations.
     */
    private static ConfigurationParameter createPwmCycleTime() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("HEATING_PWM_CYLCE_TIME", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                new IntegerToInteger(0.2, -3.0), 1, 25, 4, 0, 4, 15, 15, 90);
    }
}
