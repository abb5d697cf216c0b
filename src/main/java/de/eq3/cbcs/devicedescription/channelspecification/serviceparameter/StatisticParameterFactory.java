/*
 * Builds the read-only statistic counters that a device reports on list STATISTIC_LIST_NUMBER.
 * fillParameterList puts eleven entries into the caller's map under the variant "default". One
 * entry is a wake-up counter with a scaling converter; the other ten are plain 8-bit counters made
 * by create8bitInteger with list indices 2 to 11. Every entry has only the READ operation and an
 * INTEGER logical and physical type.
 */
package de.eq3.cbcs.devicedescription.channelspecification.serviceparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;

import java.util.HashMap;

public class StatisticParameterFactory {

    /**
     * List number shared by every counter in this file.
     */
    private static final int STATISTIC_LIST_NUMBER = 7;

    /**
     * The wake-up counter takes list index 0 and is 2 wide, so the 1-byte counters start at index
     * 2 and run one apart up to 11. Adding a counter means picking the next free index.
     * HashMap.put replaces any entry already held under an equal key.
     */
    public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> serviceParameterList) throws NoSuchTypeConverterException {
        serviceParameterList.put(new ParameterMapKey("WAKEUP_COUNTER", "default"), createWakeUpCounter());
        serviceParameterList.put(new ParameterMapKey("OTAU_ATTEMPTS_COUNTER", "default"), create8bitInteger("OTAU_ATTEMPTS_COUNTER", 2, 0));
        serviceParameterList.put(new ParameterMapKey("FACTORY_RESET_COUNTER", "default"), create8bitInteger("FACTORY_RESET_COUNTER", 3, 0));
        serviceParameterList.put(new ParameterMapKey("PRIMARY_ALARM_COUNTER", "default"), create8bitInteger("PRIMARY_ALARM_COUNTER", 4, 0));
        serviceParameterList.put(new ParameterMapKey("SECONDARY_ALARM_COUNTER", "default"), create8bitInteger("SECONDARY_ALARM_COUNTER", 5, 0));
        serviceParameterList.put(new ParameterMapKey("INTRUSION_ALARM_COUNTER", "default"), create8bitInteger("INTRUSION_ALARM_COUNTER", 6, 0));
        serviceParameterList.put(new ParameterMapKey("SMOKE_TEST_BUTTON_COUNTER", "default"), create8bitInteger("SMOKE_TEST_BUTTON_COUNTER", 7, 0));
        serviceParameterList.put(new ParameterMapKey("SMOKE_TEST_COMMAND_COUNTER", "default"), create8bitInteger("SMOKE_TEST_COMMAND_COUNTER", 8, 0));
        serviceParameterList.put(new ParameterMapKey("COMMUNICATION_TEST_BUTTON_COUNTER", "default"), create8bitInteger("COMMUNICATION_TEST_BUTTON_COUNTER", 9, 0));
        serviceParameterList.put(new ParameterMapKey("COMMUNICATION_TEST_COMMAND_COUNTER", "default"), create8bitInteger("COMMUNICATION_TEST_COMMAND_COUNTER", 10, 0));
        serviceParameterList.put(new ParameterMapKey("COMMUNICATION_TEST_RECEIVED_COUNTER", "default"), create8bitInteger("COMMUNICATION_TEST_RECEIVED_COUNTER", 11, 0));
    }

    /**
     * The only counter here with a converter: IntegerToInteger with factor 1/16 and offset 0. Its
     * maximum, 1048560, equals 16 × 0xFFFF (16 × 65535), so it pairs the 1/16 factor with the 2 in
     * the middle literal. Default and minimum are both 0.
     */
    private static ConfigurationParameter createWakeUpCounter() throws NoSuchTypeConverterException {
        byte ops = IOOperations.READ;

        return new ConfigurationParameter(
                "WAKEUP_COUNTER",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new IntegerToInteger(1.0 / 16.0, 0.0),
                STATISTIC_LIST_NUMBER,
                0,
                0, 2, 0,
                0,
                0,
                1048560);
    }

    /**
     * Plain read-only counter with no converter, bounded 0 to 0xFF. The caller supplies the name,
     * the list index and the default.
     */
    private static ConfigurationParameter create8bitInteger(final String name, final int listIndex, final int defaultValue) throws NoSuchTypeConverterException {
        byte ops = IOOperations.READ;

        return new ConfigurationParameter(
                name,
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                STATISTIC_LIST_NUMBER,
                listIndex,
                0, 1, 0,
                defaultValue,
                0,
                0xFF);
    }
}
