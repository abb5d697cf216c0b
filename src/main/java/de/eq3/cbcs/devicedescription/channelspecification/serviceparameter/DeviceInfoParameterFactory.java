/*
 * Builds the read-only device-info parameters: a test status, several version strings and a
 * hardware number, all stored as integers. fillParameterList puts seven entries into the caller's
 * map under the variant "default", each made by one of three private helpers. Each entry has only
 * the READ operation, uses list DEVICEINFO_LIST_NUMBER, and gets its own list index.
 * getDefaultDeviceInfoParameterKeys returns the keys for five of those seven entries. Nothing is
 * shared between calls except the constant list number.
 */
package de.eq3.cbcs.devicedescription.channelspecification.serviceparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.VersionStringToInteger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceInfoParameterFactory {
    /**
     * Every parameter built here carries this list number. The statistic factory uses 7 for its
     * own list.
     */
    private static final int DEVICEINFO_LIST_NUMBER = 1;

    /**
     * Builds a new mutable list on each call, in a fixed order. The two firmware-version keys that
     * fillParameterList also registers are not included.
     */
    public static List<ParameterMapKey> getDefaultDeviceInfoParameterKeys() {
        List<ParameterMapKey> mapKeys = new ArrayList<>();
        mapKeys.add(new ParameterMapKey("TEST_STATUS", "default"));
        mapKeys.add(new ParameterMapKey("BOOTLOADER_VERSION", "default"));
        mapKeys.add(new ParameterMapKey("APPLICATION_VERSION", "default"));
        mapKeys.add(new ParameterMapKey("OS_VERSION", "default"));
        mapKeys.add(new ParameterMapKey("HARDWARE_VERSION", "default"));

        return mapKeys;
    }

    /**
     * Entries go in with HashMap.put, so an equal key already in the map is replaced. The list
     * indices advance by each entry's width: 0 for the 1-byte status, then 1, 4 and 7 for the
     * 3-part versions, then 10 for the 2-byte hardware value, then 12.
     */
    public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> serviceParameterList) throws NoSuchTypeConverterException {
        serviceParameterList.put(new ParameterMapKey("TEST_STATUS", "default"), create8bitInteger("TEST_STATUS", 0, 0));
        serviceParameterList.put(new ParameterMapKey("BOOTLOADER_VERSION", "default"), createVersion("BOOTLOADER_VERSION", 1));
        serviceParameterList.put(new ParameterMapKey("APPLICATION_VERSION", "default"), createVersion("APPLICATION_VERSION", 4));
        serviceParameterList.put(new ParameterMapKey("OS_VERSION", "default"), createVersion("OS_VERSION", 7));
        serviceParameterList.put(new ParameterMapKey("HARDWARE_VERSION", "default"), create16bitInteger("HARDWARE_VERSION", 10, 0));
        serviceParameterList.put(new ParameterMapKey("DRIVE_FIRMWARE_VERSION", "default"), createVersion("DRIVE_FIRMWARE_VERSION", 12));
        serviceParameterList.put(new ParameterMapKey("COPRO_FIRMWARE_VERSION", "default"), createVersion("COPRO_FIRMWARE_VERSION", 12));
    }

    /**
     * Read-only integer with no converter, bounded 0 to 0xFF. The middle of the three literals is
     * 1 here, 2 in the 16-bit helper and 3 in the version helper, in step with each helper's
     * maximum.
     */
    private static ConfigurationParameter create8bitInteger(final String name, final int listIndex, final int defaultValue) throws NoSuchTypeConverterException {
        byte ops = IOOperations.READ;

        return new ConfigurationParameter(
                name,
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                DEVICEINFO_LIST_NUMBER,
                listIndex,
                0, 1, 0,
                defaultValue,
                0,
                0xFF);
    }

    /**
     * Same as create8bitInteger except for the middle literal 2 and the maximum 0xFFFF (65535).
     */
    private static ConfigurationParameter create16bitInteger(final String name, final int listIndex, final int defaultValue) throws NoSuchTypeConverterException {
        byte ops = IOOperations.READ;

        return new ConfigurationParameter(
                name,
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                null,
                DEVICEINFO_LIST_NUMBER,
                listIndex,
                0, 2, 0,
                defaultValue,
                0,
                0xFFFF);
    }

    /**
     * Exposes a STRING logical value over an INTEGER physical value through
     * VersionStringToInteger. The default, minimum and maximum are dotted strings from "0.0.0" to
     * "255.255.255", with three parts, matching the literal 3.
     */
    private static ConfigurationParameter createVersion(final String name, final int listIndex) throws NoSuchTypeConverterException {
        byte ops = IOOperations.READ;

        return new ConfigurationParameter(
                name,
                LogicalType.STRING,
                PhysicalType.INTEGER,
                new IOOperations(ops),
                new VersionStringToInteger(),
                DEVICEINFO_LIST_NUMBER,
                listIndex,
                0, 3, 0,
                "0.0.0",
                "0.0.0",
                "255.255.255"
        );
    }
}
