/*
 * Builds the climate-related state parameters, such as temperatures, humidity, valve and window
 * state, set points, profiles, durations and party times, and registers them in a caller-supplied
 * map. fillStateParameterList keys each entry by parameter name plus a variant string. One name
 * can therefore appear more than once with different operations or ranges, as with SET_POINT_MODE
 * under "READ_ONLY" and "default". Each private helper builds one StateParameter from an OR of
 * READ, WRITE and EVENT flags, an optional converter, and a default, minimum and maximum in the
 * logical type. Every parameter that includes WRITE uses the longer constructor with three extra
 * trailing bytes; the others use the shorter form.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.StateParameterFactory;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DateStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToSignedInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.HashMap;

public class ClimateStateParameterFactory extends AbstractParameterFactory {

    /**
     * No two puts here use an equal key, so the order of the calls does not change the result.
     * Three entries come from the shared StateParameterFactory helper rather than from this class.
     * Any NoSuchTypeConverterException from a helper ends the fill early, leaving the map partly
     * populated.
     */
    public static void fillStateParameterList(HashMap<ParameterMapKey, StateParameter> stateParameterList) throws NoSuchTypeConverterException {
        stateParameterList.put(new ParameterMapKey("ACTUAL_TEMPERATURE", "default"), createReadOnlyTemperature("ACTUAL_TEMPERATURE"));
        stateParameterList.put(new ParameterMapKey("HUMIDITY", "default"), createHumidity("HUMIDITY"));
        stateParameterList.put(new ParameterMapKey("SOIL_TEMPERATURE", "default"), createReadOnlyTemperature("SOIL_TEMPERATURE"));
        stateParameterList.put(new ParameterMapKey("SOIL_MOISTURE", "default"), createHumidity("SOIL_MOISTURE"));
        stateParameterList.put(new ParameterMapKey("FROST_PROTECTION", "default"), StateParameterFactory.createReadEventBooleanIntegerParameter("FROST_PROTECTION"));
        stateParameterList.put(new ParameterMapKey("WINDOW_STATE", "default"), createWindowStateParameter());
        stateParameterList.put(new ParameterMapKey("BOOST_MODE", "default"), createBoostModeParameter());
        stateParameterList.put(new ParameterMapKey("BOOST_TIME", "default"), createBoostTimeParameter());
        stateParameterList.put(new ParameterMapKey("QUICK_VETO_TIME", "default"), createQuickVetoTimeParameter());
        stateParameterList.put(new ParameterMapKey("SWITCH_POINT_OCCURED", "default"), StateParameterFactory.createReadEventBooleanIntegerParameter("SWITCH_POINT_OCCURED"));
        stateParameterList.put(new ParameterMapKey("PARTY_MODE", "default"), StateParameterFactory.createReadEventBooleanIntegerParameter("PARTY_MODE"));
        // The same name is registered twice: the "default" variant passes true to
        // ValveState.getNames and the "ErrorCode" variant passes false, giving two different enum
        // lists.
        stateParameterList.put(new ParameterMapKey("VALVE_STATE", "default"), createValveStateParameter(true));
        stateParameterList.put(new ParameterMapKey("VALVE_STATE", "ErrorCode"), createValveStateParameter(false));
        stateParameterList.put(new ParameterMapKey("SET_POINT_MODE", "READ_ONLY"), createSetPointModeReadOnlyParameter());
        stateParameterList.put(new ParameterMapKey("SET_POINT_TEMPERATURE", "READ_ONLY"), createSetPointTemperatureReadOnlyParameter());
        stateParameterList.put(new ParameterMapKey("SET_POINT_MODE", "default"), createSetPointModeParameter());
        stateParameterList.put(new ParameterMapKey("SET_POINT_TEMPERATURE", "default"), createSetPointTemperatureParameter());
        // The only difference between the two ACTIVE_PROFILE variants is the upper bound: 3 for
        // "default" and 6 for "wth2".
        stateParameterList.put(new ParameterMapKey("ACTIVE_PROFILE", "default"), createActiveProfileParameter(3));
        stateParameterList.put(new ParameterMapKey("ACTIVE_PROFILE", "wth2"), createActiveProfileParameter(6));
        stateParameterList.put(new ParameterMapKey("DURATION_VALUE", "set_point"), createDurationValueParameter());
        stateParameterList.put(new ParameterMapKey("DURATION_UNIT", "set_point"), createDurationUnitParameter(true));
        stateParameterList.put(new ParameterMapKey("VALVE_ADAPTION", "default"), createValveAdaptionParameter());
        stateParameterList.put(new ParameterMapKey("CONTROL_MODE", "default"), createControlModeParameter());
        stateParameterList.put(new ParameterMapKey("CONTROL_DIFFERENTIAL_TEMPERATURE", "default"), createControlDifferentialTemperatureParameter());
        // The start and end times share one helper and differ only in the name and in the data
        // index byte, 0 or 1.
        stateParameterList.put(new ParameterMapKey("PARTY_TIME_START", "default"), createPartyTimeParameter("PARTY_TIME_START", (byte) 0));
        stateParameterList.put(new ParameterMapKey("PARTY_TIME_END", "default"), createPartyTimeParameter("PARTY_TIME_END", (byte) 1));
        stateParameterList.put(new ParameterMapKey("PARTY_SET_POINT_TEMPERATURE", "default"), createPartySetPointTemperatureParameter());
        stateParameterList.put(new ParameterMapKey("HEATING_COOLING", "default"), createHeatingCoolingParameter());
        stateParameterList.put(new ParameterMapKey("SYSTEM_OPERATION_MODE_OFF", "default"), createSystemOperationModeOffParameter());
    }

    /**
     * Used for both air and soil temperature. DoubleToSignedInteger gets factor 10 and width 16.
     * The bounds -3276.8 and 3276.7 are the signed 16-bit limits -32768 and 32767 divided by 10.
     */
    private static StateParameter createReadOnlyTemperature(final String identifier) throws NoSuchTypeConverterException {
        byte ops = IOOperations.READ;
        ops |= IOOperations.EVENT;

        return new StateParameter(
                identifier,
                LogicalType.FLOAT,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new DoubleToSignedInteger(10.0, 0.0, 16),
                0.0,
                -3276.8,
                3276.7);
    }

    /**
     * Used for both humidity and soil moisture. It is a plain integer from 0 to 100 with no
     * converter, readable and evented but not writable.
     */
    private static StateParameter createHumidity(final String parameterName) throws NoSuchTypeConverterException {
        byte ops = IOOperations.READ;
        ops |= IOOperations.EVENT;

        return new StateParameter(
                parameterName,
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                0,
                0,
                100);
    }

    /**
     * The enum names come from ValveState.getNames. The first name is used as both the default and
     * the minimum, and the last name as the maximum, so the returned array must hold at least one
     * name or the indexing throws.
     */
    private static StateParameter createValveStateParameter(final boolean supportsErrorPosition) throws NoSuchTypeConverterException {
        byte ops = IOOperations.READ;
        ops |= IOOperations.EVENT;

        final String[] enumStrings = ValveState.getNames(supportsErrorPosition);

        return new StateParameter(
                "VALVE_STATE",
                LogicalType.ENUM,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new StringEnumToInteger(enumStrings),
                enumStrings[0],
                enumStrings[0],
                enumStrings[enumStrings.length - 1]);
    }

    /**
     * Writable boolean, default false. Its trailing bytes (3, 0) are not reused by any other
     * parameter in this file.
     */
    private static StateParameter createValveAdaptionParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;
        ops |= IOOperations.READ;
        ops |= IOOperations.EVENT;

        return new StateParameter(
                "VALVE_ADAPTION",
                LogicalType.BOOLEAN,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                false,
                false,
                true,
                (byte) -128,
                (byte) 3,
                (byte) 0);
    }

    /**
     * Two-value enum whose order fixes the integer each name maps to through StringEnumToInteger:
     * CLOSED comes first and is the default.
     */
    private static StateParameter createWindowStateParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;
        ops |= IOOperations.READ;
        ops |= IOOperations.EVENT;
        final String[] enumStrings = {"CLOSED", "OPEN"};
        return new StateParameter(
                "WINDOW_STATE",
                LogicalType.ENUM,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new StringEnumToInteger(enumStrings),
                "CLOSED",
                "CLOSED",
                "OPEN",
                (byte) -128,
                (byte) 2,
                (byte) 0);
    }

    /**
     * Has EVENT and WRITE but not READ, unlike SYSTEM_OPERATION_MODE_OFF, which is otherwise built
     * the same way.
     */
    private static StateParameter createBoostModeParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.EVENT;
        ops |= IOOperations.WRITE;

        return new StateParameter(
                "BOOST_MODE",
                LogicalType.BOOLEAN,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                false,
                false,
                true,
                (byte) -128,
                (byte) 1,
                (byte) 0);
    }

    /**
     * Read-only integer from 0 to 2048 with no converter. QUICK_VETO_TIME is built identically
     * apart from its name.
     */
    private static StateParameter createBoostTimeParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.EVENT;
        ops |= IOOperations.READ;

        return new StateParameter(
                "BOOST_TIME",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                0,
                0,
                2048
        );
    }

    private static StateParameter createQuickVetoTimeParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.EVENT;
        ops |= IOOperations.READ;

        return new StateParameter(
                "QUICK_VETO_TIME",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                0,
                0,
                2048
        );
    }

    /**
     * IntegerToInteger(1.0, -1.0) is the only converter in this file with a non-zero offset. The
     * logical range runs from 1 up to maxValue, with 1 as the default.
     */
    private static StateParameter createActiveProfileParameter(final int maxValue) throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;
        ops |= IOOperations.READ;
        ops |= IOOperations.EVENT;

        return new StateParameter("ACTIVE_PROFILE",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new IntegerToInteger(1.0, -1.0),
                1,
                1,
                maxValue,
                (byte) -128,
                (byte) 0,
                (byte) 5
        );
    }

    /**
     * Read-only twin of createSetPointModeParameter. It has the same 0 to 3 range but no WRITE
     * flag, so it uses the short constructor with no trailing bytes.
     */
    private static StateParameter createSetPointModeReadOnlyParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.EVENT;
        ops |= IOOperations.READ;
        return new StateParameter(
                "SET_POINT_MODE",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                0,
                0,
                3
        );
    }

    /**
     * Same converter and 4.5 to 30.5 range as the writable set-point temperature, minus WRITE and
     * the trailing bytes. PARTY_SET_POINT_TEMPERATURE is built the same way under another name.
     */
    private static StateParameter createSetPointTemperatureReadOnlyParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.EVENT;
        ops |= IOOperations.READ;

        return new StateParameter(
                "SET_POINT_TEMPERATURE",
                LogicalType.FLOAT,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new DoubleToInteger(2.0, 0.0),
                4.5,
                4.5,
                30.5
        );
    }

    /**
     * The trailing bytes (0, 2) pair this with SET_POINT_TEMPERATURE (1, 2): both share the last
     * byte and differ in the middle one.
     */
    private static StateParameter createSetPointModeParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;
        ops |= IOOperations.EVENT;
        ops |= IOOperations.READ;

        return new StateParameter(
                "SET_POINT_MODE",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                0,
                0,
                3,
                (byte) -128,
                (byte) 0,
                (byte) 2
        );
    }

    /**
     * DoubleToInteger with factor 2.0 and offset 0. The default equals the minimum, 4.5, and the
     * maximum is 30.5.
     */
    private static StateParameter createSetPointTemperatureParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;
        ops |= IOOperations.EVENT;
        ops |= IOOperations.READ;

        return new StateParameter(
                "SET_POINT_TEMPERATURE",
                LogicalType.FLOAT,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new DoubleToInteger(2.0, 0.0),
                4.5,
                4.5,
                30.5,
                (byte) -128,
                (byte) 1,
                (byte) 2
        );
    }

    private static StateParameter createPartySetPointTemperatureParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.EVENT;
        ops |= IOOperations.READ;

        return new StateParameter(
                "PARTY_SET_POINT_TEMPERATURE",
                LogicalType.FLOAT,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new DoubleToInteger(2.0, 0.0),
                4.5,
                4.5,
                30.5
        );
    }

    /**
     * Write-only integer from 0 to 3. Its trailing bytes (0, 4) pair it with
     * CONTROL_DIFFERENTIAL_TEMPERATURE (1, 4).
     */
    private static StateParameter createControlModeParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;

        return new StateParameter(
                "CONTROL_MODE",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                0,
                0,
                3,
                (byte) -128,
                (byte) 0,
                (byte) 4
        );
    }

    /**
     * Write-only and symmetric around its default of 0.0, from -10.0 to 10.0, using the same
     * factor-2 converter as the set-point temperatures.
     */
    private static StateParameter createControlDifferentialTemperatureParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;

        return new StateParameter(
                "CONTROL_DIFFERENTIAL_TEMPERATURE",
                LogicalType.FLOAT,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new DoubleToInteger(2.0, 0.0),
                0.0,
                -10.0,
                10.0,
                (byte) -128,
                (byte) 1,
                (byte) 4
        );
    }

    /**
     * The maximum evaluates to 16343, which is 40 below 16383 (2^14 - 1). The trailing bytes (1,
     * 1) pair it with DURATION_UNIT (0, 1).
     */
    private static StateParameter createDurationValueParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;

        return new StateParameter(
                "DURATION_VALUE",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                0,
                0,
                16383 - 40,
                (byte) -128,
                (byte) 1,
                (byte) 1
        );
    }

    /**
     * Both branches build the same write-only enum with default "S". They differ only in the name
     * list: the second list adds "10MS" as a fourth value. The maximum is always the last element
     * of the chosen list.
     */
    private static StateParameter createDurationUnitParameter(final boolean oldFormat) throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;

        // With oldFormat true the list is S, M, H and the maximum is "H". With false the list is
        // S, M, H, 10MS and the maximum is "10MS".
        if (oldFormat) {
            final String[] enumStrings = new String[]{
                    "S",
                    "M",
                    "H"};

            return new StateParameter(
                    "DURATION_UNIT",
                    LogicalType.ENUM,
                    PhysicalType.INTEGER,
                    new IOOperations(ops),
                    new StringEnumToInteger(enumStrings),
                    "S",
                    "S",
                    enumStrings[2],
                    (byte) -128,
                    (byte) 0,
                    (byte) 1
            );
        } else {
            final String[] enumStrings = new String[]{
                    "S",
                    "M",
                    "H",
                    "10MS"};

            return new StateParameter(
                    "DURATION_UNIT",
                    LogicalType.ENUM,
                    PhysicalType.INTEGER,
                    new IOOperations(ops),
                    new StringEnumToInteger(enumStrings),
                    "S",
                    "S",
                    enumStrings[3],
                    (byte) -128,
                    (byte) 0,
                    (byte) 1
            );
        }
    }

    /**
     * Uses a STRING logical type over integer storage through DateStringToInteger. The default and
     * minimum are both the earliest date string, and the data index byte chosen by the caller
     * separates start from end.
     */
    private static StateParameter createPartyTimeParameter(final String partyTimeKey, final byte dataIndex) throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;
        ops |= IOOperations.EVENT;
        ops |= IOOperations.READ;

        return new StateParameter(
                partyTimeKey,
                LogicalType.STRING,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new DateStringToInteger(),
                "2000_01_01 00:00",
                "2000_01_01 00:00",
                "2255_12_31 23:55",
                (byte) -128,
                dataIndex,
                (byte) 3
        );
    }

    /**
     * Two-value enum with HEATING as the default. It is the only parameter in this file whose
     * first trailing byte is -124 rather than -128.
     */
    private static StateParameter createHeatingCoolingParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.WRITE;
        ops |= IOOperations.EVENT;
        ops |= IOOperations.READ;
        final String[] enumStrings = {"HEATING", "COOLING"};
        return new StateParameter(
                "HEATING_COOLING",
                LogicalType.ENUM,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new StringEnumToInteger(enumStrings),
                enumStrings[0],
                enumStrings[0],
                enumStrings[1],
                (byte) -124,
                (byte) 0,
                (byte) 0);
    }

    /**
     * Readable, writable and evented boolean with default false and trailing bytes (0, 0), the
     * same trailing values as WINDOW_STATE.
     */
    private static StateParameter createSystemOperationModeOffParameter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.EVENT;
        ops |= IOOperations.WRITE;
        ops |= IOOperations.READ;

        return new StateParameter(
                "SYSTEM_OPERATION_MODE_OFF",
                LogicalType.BOOLEAN,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                false,
                false,
                true,
                (byte) -128,
                (byte) 0,
                (byte) 0
        );
    }
}
