/*
 * Fills a caller-supplied map with the tile channel's configuration parameters. Each one comes
 * from one of three private builders, which differ in logical type, converter and field layout but
 * share the read/write operations and the constant 36. Enumerations pair names with integers by
 * array position through StringEnumToInteger, and texts go through UnicodeStringToInteger.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.UnicodeStringToInteger;

import java.util.HashMap;

public class TileConfigurationParameterFactory extends AbstractParameterFactory {

    public static final String CCU_LOGIC = "CCU_LOGIC";

    public static final String CLOUD_LOGIC = "CLOUD_LOGIC";

    /**
     * Puts thirteen entries. A NoSuchTypeConverterException from any builder propagates and leaves
     * the entries put before it in the map.
     */
    public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList)
        throws NoSuchTypeConverterException {

        // The plain BASE_IMAGE sits in list 1, while BASE_IMAGE_2 to BASE_IMAGE_8 start at list
        // 36.
        configurationParameterList.put(new ParameterMapKey("BASE_IMAGE"), create16bitInteger("BASE_IMAGE", 1, 0, 0,
            0xFFFF));

        String[] controlLogicEnumString = new String[] { CLOUD_LOGIC, CCU_LOGIC };
        int[] controlLogicEnumValues = new int[] { 0, 1 };
        // Takes one bit at bit index 4 of list 3, beside the 4-bit representation field at bit 0.
        // Default index 0 selects CLOUD_LOGIC, which is 0.
        configurationParameterList.put(
            new ParameterMapKey("CONTROL_INTERPRETATION"),
            createEnumeration("CONTROL_INTERPRETATION", 3, 4, 1, controlLogicEnumString, controlLogicEnumValues, 0));

        String[] controlRepresentationEnumString = ControlRepresentation.getNames();
        int[] controlRepresentationEnumValues = new int[] { 0, 1, 2, 3 };
        configurationParameterList.put(
            new ParameterMapKey("CONTROL_REPRESENTATION"),
            createEnumeration("CONTROL_REPRESENTATION", 3, 0, 4, controlRepresentationEnumString,
                controlRepresentationEnumValues, 0));

        String[] controlRepresentationExtEnumString = ControlRepresentation.getExtendedNames();
        int[] controlRepresentationExtEnumValues = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
        // Has the same name and bit field as the plain representation but is keyed with the
        // "extended" qualifier. The 4-bit field holds up to 15, so values 0..11 fit.
        configurationParameterList.put(
            new ParameterMapKey("CONTROL_REPRESENTATION", "extended"),
            createEnumeration("CONTROL_REPRESENTATION", 3, 0, 4, controlRepresentationExtEnumString,
                controlRepresentationExtEnumValues, 0));

        configurationParameterList.put(
            new ParameterMapKey("MAIN_TEXT"),
            createUnicodeText("MAIN_TEXT", 4, ""));

        configurationParameterList.put(
            new ParameterMapKey("SUB_TEXT"),
            createUnicodeText("SUB_TEXT", 20, ""));

        // Uses every second list from 36: i=2 gives list 36, i=5 gives 36+3*2=42, and i=8 gives
        // 48.
        for (int i = 2; i <= 8; i++) {
            String identifier = String.format("%s_%d", "BASE_IMAGE", i);
            configurationParameterList.put(
                new ParameterMapKey(identifier),
                create16bitInteger(identifier, 36 + (i - 2) * 2, 0, 0,
                    0xFFFF));
        }
    }

    /**
     * Fixes the size at 2 bytes and 0 extra bits at bit index 0, with no converter. The limits are
     * stored without being checked against each other.
     */
    private static ConfigurationParameter create16bitInteger(String name, int listNumber, int defaultValue, int minValue,
        int maxValue) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(
            name,
            LogicalType.INTEGER,
            PhysicalType.INTEGER,
            getRWIOOperations(),
            null,
            36,
            listNumber,
            0,
            2,
            0,
            defaultValue,
            minValue,
            maxValue);
    }

    /**
     * Splits bitLength into whole bytes and leftover bits, so 4 gives 0 and 4. The default,
     * minimum and maximum are enum strings: the one at defaultValueIndex, the first and the last.
     * A bad index or an empty array therefore throws ArrayIndexOutOfBoundsException.
     */
    private static ConfigurationParameter createEnumeration(String parameterName, int listNumber, int bitIndex,
        int bitLength, String[] enumStrings, int[] enumValues, int defaultValueIndex) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(
            parameterName,
            LogicalType.ENUM,
            PhysicalType.INTEGER,
            getRWIOOperations(),
            new StringEnumToInteger(enumStrings, enumValues),
            36,
            listNumber,
            bitIndex,
            bitLength / 8,
            bitLength % 8,
            enumStrings[defaultValueIndex],
            enumStrings[0],
            enumStrings[enumStrings.length - 1]);
    }

    /**
     * Uses a 16-unit converter and puts 16 where the integer builder puts its 2-byte size. The
     * maximum is a pattern of sixteen characters in U+00..U+FF.
     */
    private static ConfigurationParameter createUnicodeText(String parameterName, int listNumber,
        String defaultValue) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(
            parameterName,
            LogicalType.STRING,
            PhysicalType.INTEGER,
            getRWIOOperations(),
            new UnicodeStringToInteger(16),
            36,
            listNumber,
            0,
            16,
            0,
            defaultValue,
            "",
            "[U+00-U+FF]{" + 16 + "}");
    }
}
