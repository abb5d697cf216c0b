/*
 * Registers the DALI configuration parameters of one fixed parameter list under plain
 * ParameterMapKey keys, in a map the caller hands in. fillParameterList is the only entry point
 * and calls one private builder per parameter. Each builder fixes the logical type, the physical
 * type INTEGER, the list number DAIL_PARAMTER_LIST_NUMBER and an encoding width. The builders
 * differ from each other only in that width and in whether they use getReadIOOperations or
 * getRWIOOperations from AbstractParameterFactory. The first eleven entries are read-only and the
 * last five are writable.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;

import java.util.Map;

public class DaliConfigurationParameterFactory extends AbstractParameterFactory
{
    /**
     * List number written into every parameter built here, so all sixteen entries address the same
     * parameter list.
     */
    public static final int DAIL_PARAMTER_LIST_NUMBER = 35;

    /**
     * Indices run without gaps. The 6-wide GTIN at index 4 ends before 10, the two 2-wide versions
     * take 10 and 12, the 8-wide identification number takes 14 to 21, the 3-wide random address
     * takes 22 to 24, then come the packed index 25 and the 2-wide group at 26. Changing one width
     * means shifting every later index.
     */
    static public void fillParameterList( Map<ParameterMapKey, ConfigurationParameter> configurationParameterList ) throws NoSuchTypeConverterException
    {
        configurationParameterList.put( new ParameterMapKey( "DALI_DEVICE_TYPE" ), createReadOnly8bitInteger( "DALI_DEVICE_TYPE", 1, 0, 0, 255 ) );
        // The default 255 is the top of the allowed 0 to 255 range; every other read-only number
        // here defaults to 0 or false.
        configurationParameterList.put( new ParameterMapKey( "DALI_ADDRESS" ), createReadOnly8bitInteger( "DALI_ADDRESS", 2, 255, 0, 255 ) );
        // Index 3 packs four read-only fields into one position, told apart only by their bit
        // arguments 5, 2, 1 and 0.
        configurationParameterList.put( new ParameterMapKey( "DALI_DT8_NUMBER_RGBWAF_COLORS" ), createReadOnly3bitInteger( "DALI_DT8_NUMBER_RGBWAF_COLORS", 3, 5, 0 ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_DT8_NUMBER_PRIMARY_COLORS" ), createReadOnly3bitInteger( "DALI_DT8_NUMBER_PRIMARY_COLORS", 3, 2, 0 ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_DT8_COLOR_TEMPERATURE" ), createReadOnlyBoolean( "DALI_DT8_COLOR_TEMPERATURE", 3, 1, false ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_DT8_XY_COORDINATE" ), createReadOnlyBoolean( "DALI_DT8_XY_COORDINATE", 3, 0, false ) );
        // 0xFFFFFFFFFFFFL is the largest 48-bit value, which matches the width of 6 passed by
        // createReadOnly48bitLong.
        configurationParameterList.put( new ParameterMapKey( "DALI_GTIN" ), createReadOnly48bitLong( "DALI_GTIN", 4, 0, 0, 0xFFFFFFFFFFFFL ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_FIRMWARE_VERSION" ), createReadOnly16bitInteger( "DALI_FIRMWARE_VERSION", 10, 0, 0, 0xffff ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_HARDWARE_VERSION" ), createReadOnly16bitInteger( "DALI_HARDWARE_VERSION", 12, 0, 0, 0xffff ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_IDENTIFICATION_NUMBER" ), createReadOnly64bitLong( "DALI_IDENTIFICATION_NUMBER", 14, 0, 0, 0xffffffffffffffffL ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_RANDOM_ADDRESS" ), createReadOnly24bitInteger( "DALI_RANDOM_ADDRESS", 22, 0, 0, 0xFFFFFF ) );
        // Index 25 repeats the bit layout of index 3 (bits 5, 2, 1 and 0), but these parameters
        // are built with getRWIOOperations and so are writable.
        configurationParameterList.put( new ParameterMapKey( "DALI_DT8_CONFIG_NUMBER_RGBWAF_COLORS" ), create3bitInteger( "DALI_DT8_CONFIG_NUMBER_RGBWAF_COLORS", 25, 5, 0 ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_DT8_CONFIG_NUMBER_PRIMARY_COLORS" ), create3bitInteger( "DALI_DT8_CONFIG_NUMBER_PRIMARY_COLORS", 25, 2, 0 ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_DT8_CONFIG_COLOR_TEMPERATURE" ), createBoolean( "DALI_DT8_CONFIG_COLOR_TEMPERATURE", 25, 1, false ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_DT8_CONFIG_XY_COORDINATE" ), createBoolean( "DALI_DT8_CONFIG_XY_COORDINATE", 25, 0, false ) );
        configurationParameterList.put( new ParameterMapKey( "DALI_GROUP" ), create16bitInteger( "DALI_GROUP", 26, 0, 0, 0xFFFF ) );
    }

    /**
     * Builds a read-only flag at one bit of an index. It passes the width arguments 0 and 1 where
     * the multi-byte builders pass a byte count and 0, and its range is false to true.
     */
    private static ConfigurationParameter createReadOnlyBoolean( String id, int index, int bit, boolean defaultValue ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.BOOLEAN, PhysicalType.INTEGER,
        		getReadIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, bit, 0, 1, defaultValue, false, true );
    }

    /**
     * Read-only field starting at the given bit, with width arguments 0 and 3 and a fixed range of
     * 0 to 7, the largest value three bits can hold; defaultValue is not checked against that
     * range here.
     */
    private static ConfigurationParameter createReadOnly3bitInteger( String id, int index, int bit, int defaultValue ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.INTEGER, PhysicalType.INTEGER, 
        		getReadIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, bit, 0, 3, defaultValue, 0, 7 );
    }

    /**
     * Whole-position read-only integer with bit 0 and width arguments 1 and 0. The 16, 24, 48 and
     * 64-bit builders below differ only in passing 2, 3, 6 and 8 here, and the two widest also use
     * LogicalType.LONG.
     */
    private static ConfigurationParameter createReadOnly8bitInteger( String id, int index, int defaultValue, int min, int max ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.INTEGER, PhysicalType.INTEGER, 
        		getReadIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, 0, 1, 0, defaultValue, min, max );
    }

    private static ConfigurationParameter createReadOnly16bitInteger( String id, int index, int defaultValue, int min, int max ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.INTEGER, PhysicalType.INTEGER, 
        		getReadIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, 0, 2, 0, defaultValue, min, max );
    }

    private static ConfigurationParameter createReadOnly24bitInteger( String id, int index, int defaultValue, int min, int max ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.INTEGER, PhysicalType.INTEGER, 
        		getReadIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, 0, 3, 0, defaultValue, min, max );
    }

    private static ConfigurationParameter createReadOnly48bitLong( String id, int index, long defaultValue, long min, long max ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.LONG, PhysicalType.INTEGER, 
        		getReadIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, 0, 6, 0, defaultValue, min, max );
    }

    private static ConfigurationParameter createReadOnly64bitLong( String id, int index, long defaultValue, long min, long max ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.LONG, PhysicalType.INTEGER, 
        		getReadIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, 0, 8, 0, defaultValue, min, max );
    }

    /**
     * Writable counterpart of createReadOnlyBoolean; the arguments are the same except for
     * getRWIOOperations.
     */
    private static ConfigurationParameter createBoolean( String id, int index, int bit, boolean defaultValue ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
        		getRWIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, bit, 0, 1, defaultValue, false, true );
    }

    /**
     * Writable counterpart of createReadOnly3bitInteger, with the same fixed range of 0 to 7.
     */
    private static ConfigurationParameter create3bitInteger( String id, int index, int bit, int defaultValue ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.INTEGER, PhysicalType.INTEGER, 
        		getRWIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, bit, 0, 3, defaultValue, 0, 7 );
    }

    /**
     * Writable counterpart of createReadOnly16bitInteger, used only for DALI_GROUP.
     */
    private static ConfigurationParameter create16bitInteger( String id, int index, int defaultValue, int min, int max ) throws NoSuchTypeConverterException
    {
        return new ConfigurationParameter( id, LogicalType.INTEGER, PhysicalType.INTEGER, 
        		getRWIOOperations(), null,
                DAIL_PARAMTER_LIST_NUMBER, index, 0, 2, 0, defaultValue, min, max );
    }
}
