/*
 * Classifies device parameter names as service messages and, for enum-valued ones, splits them
 * into per-value names that each carry an error flag. A single static table maps each service
 * message name to its extension entries. Names with an empty array are plain service messages, and
 * VALVE_STATE is the only entry with a non-empty array, so it alone counts as extended. The static
 * helpers all read that table: they test membership, build extended names such as
 * VALVE_STATE_TOO_TIGHT, list the error-flagged ones and swap an error value for a non-error one.
 * Instances are immutable records of device id, channel index and parameter name, compared by
 * value and usable in Vert.x local shared data.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicedescription.AbstractParameter;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.ValveState;

import io.vertx.core.shareddata.Shareable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class ServiceMessage implements Shareable {
    /**
     * Message of the IllegalArgumentException thrown by
     * getErrorExtendedServiceParamNames(AbstractParameter) when the parameter is not of the enum
     * type.
     */
    private static final String ONLY_PARAMETERS_OF_LOGICAL_TYPE_ENUM_ARE_ALLOWED = "Only parameters of logical type enum are allowed.";

    /**
     * Map.ofEntries builds an immutable map that rejects duplicate keys, so adding a name twice
     * makes class initialisation fail; lookups with a null key throw. The order inside each array
     * matters, because getNonErrorValue takes the first non-error entry. Within VALVE_STATE,
     * ERROR_POSITION, TOO_TIGHT, ADJUSTMENT_TOO_BIG and ADJUSTMENT_TOO_SMALL are flagged as
     * errors, and STATE_NOT_AVAILABLE is the first non-error entry.
     */
    private static final Map<String, ServiceMessageParam[]> serviceParams = Map.ofEntries(
            Map.entry("LOW_BAT", ServiceMessageParam.EMPTY),
            Map.entry("UNREACH", ServiceMessageParam.EMPTY),
            Map.entry("SABOTAGE", ServiceMessageParam.EMPTY),
            Map.entry("CONFIG_PENDING", ServiceMessageParam.EMPTY),
            Map.entry("UPDATE_PENDING", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_OVERHEAT", ServiceMessageParam.EMPTY),
            Map.entry("SENSOR_ERROR", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_UNDERVOLTAGE", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_NON_FLAT_POSITIONING", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_COPROCESSOR", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_RESTART_NEEDED", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_CODE_STATUS", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_POWER_SHORT_CIRCUIT_BUS_1", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_POWER_SHORT_CIRCUIT_BUS_2", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_1", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_2", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_BUS_CONFIG_MISMATCH", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_BAD_RECHARGEABLE_BATTERY_HEALTH", ServiceMessageParam.EMPTY),

            Map.entry("VALVE_STATE", new ServiceMessageParam[]{
                    new ServiceMessageParam("VALVE_STATE", ValveState.STATE_NOT_AVAILABLE, false),
                    new ServiceMessageParam("VALVE_STATE", ValveState.ERROR_POSITION, true),
                    new ServiceMessageParam("VALVE_STATE", ValveState.ADAPTION_DONE, false),
                    new ServiceMessageParam("VALVE_STATE", ValveState.ADAPTION_IN_PROGRESS, false),
                    new ServiceMessageParam("VALVE_STATE", ValveState.TOO_TIGHT, true),
                    new ServiceMessageParam("VALVE_STATE", ValveState.ADJUSTMENT_TOO_BIG, true),
                    new ServiceMessageParam("VALVE_STATE", ValveState.RUN_TO_START, false),
                    new ServiceMessageParam("VALVE_STATE", ValveState.WAIT_FOR_ADAPTION, false),
                    new ServiceMessageParam("VALVE_STATE", ValveState.ADJUSTMENT_TOO_SMALL, true)
            }),

            Map.entry("ERROR_POWER_FAILURE", ServiceMessageParam.EMPTY),
            Map.entry("EMERGENCY_OPERATION", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_TEMP_OR_HUMIDITY_MEASUREMENT", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_PARTICULATE_MATTER_MEASUREMENT", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_COMMUNICATION_PARTICULATE_MATTER_SENSOR", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_COMMUNICATION_TEMP_AND_HUMIDITY_SENSOR", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_DEGRADED_CHAMBER", ServiceMessageParam.EMPTY),
            Map.entry("SABOTAGE_STICKY", ServiceMessageParam.EMPTY),
            Map.entry("BLOCKED_PERMANENT", ServiceMessageParam.EMPTY),
            Map.entry("BLOCKED_TEMPORARY", ServiceMessageParam.EMPTY),

            Map.entry("BURST_LIMIT_WARNING", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_JAMMED", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_OVERLOAD", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_UPDATE", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_DALI_BUS", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_CONTROL_GEAR_FAILURE", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_LAMP_FAILURE", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_LIMIT", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_COMMUNICATION_SENSOR", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_FROST_PROTECTION", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_VALVE_FAILURE", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_WATER_FAILURE", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_MOUNTING_MODULE", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_COMMUNICATION_TEMP_SENSOR", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_COMMUNICATION_MOISTURE_SENSOR", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_CAN_BUS", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_MODBUS_FAULT", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_NOT_RECHARGEABLE_BATTERY", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_MAX_WATER_FLOW", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_MAX_WATER_FLOW_DURATION", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_LOAD_TOO_LOW", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_NO_END_STOP_LOCK", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_NO_END_STOP_UNLOCK", ServiceMessageParam.EMPTY),
            Map.entry("SABOTAGE_MAGNETIC_FIELD", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_DOOR_OPENED_WHILE_LOCKED", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_DOOR_LOCKED_WHILE_OPEN", ServiceMessageParam.EMPTY),
            Map.entry("SABOTAGE_ACCELERATION", ServiceMessageParam.EMPTY),
            Map.entry("SABOTAGE_VERTICAL", ServiceMessageParam.EMPTY),
            Map.entry("SABOTAGE_BATTERY", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_TEMP_SENSOR", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_TEMP_SENSOR_2", ServiceMessageParam.EMPTY),
            Map.entry("ERROR_UNIVERSAL_MODE", ServiceMessageParam.EMPTY)
    );

    /**
     * True for every table key, including plain ones with no extensions; the null check comes
     * first because the immutable map throws on a null key.
     */
    public static boolean isServiceMessageParameter(String paramName) {
        return paramName != null && serviceParams.containsKey(paramName);
    }

    /**
     * Recognises an extended name such as VALVE_STATE_TOO_TIGHT. The prefix test narrows the
     * search to keys the name starts with, and an exact match against each entry's full name
     * decides. Plain keys have empty arrays, so LOW_BAT_X matches the LOW_BAT prefix but still
     * gives false.
     */
    public static boolean isExtendedServiceMessageParameterExtension(String paramName) {
        if (paramName == null) {
            return false;
        }

        for (Map.Entry<String, ServiceMessageParam[]> stringEntry : serviceParams.entrySet()) {
            // Keys can share a prefix, as SABOTAGE and SABOTAGE_STICKY do, so the outer loop keeps
            // going after a prefix hit that finds no exact match.
            if (paramName.startsWith(stringEntry.getKey())) {
                // match
                for (ServiceMessageParam serviceMessageParam : stringEntry.getValue()) {
                    if (serviceMessageParam.getFullName().equals(paramName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /*
        A single enum value does not tell whether it is an error state. For extended service message parameters,
        an error (or unknown) value is replaced by the first non-error value of the parameter. Other boolean
        service message values are replaced by false.
     */

    public static Object getNonErrorValue(String paramName, Object value) {
        // Only names with a non-empty array take this branch, and a null or unknown value is
        // treated like an error. For example, ("VALVE_STATE", "TOO_TIGHT") finds the error entry
        // TOO_TIGHT, so the loop returns the first non-error entry's value, the String
        // "STATE_NOT_AVAILABLE". A non-error value such as ADAPTION_DONE skips the loop and is
        // returned as passed, whether Enum or String.
        if (isExtendedServiceMessageParameter(paramName)) {
            ServiceMessageParam originalValueServiceMessageParam = null;
            if (value != null) {
                originalValueServiceMessageParam = getExtendedServiceParam(paramName, value);
            }
            if (originalValueServiceMessageParam == null || originalValueServiceMessageParam.isErrorState()) {
                // it's an error
                ServiceMessageParam[] serviceMessageParams = serviceParams.get(paramName);
                if (serviceMessageParams != null && serviceMessageParams.length > 0) {
                    for (ServiceMessageParam serviceMessageParam : serviceMessageParams) {
                        if (serviceMessageParam.isNonErrorState()) {
                            return serviceMessageParam.getExtensionValue();
                        }
                    }
                }
            }
        } else if (value instanceof Boolean) {
            return Boolean.FALSE;
        }

        // Also reached when an extended parameter has no non-error entry, in which case the
        // original value is returned.
        return value;
    }

    /**
     * Device id, channel index and parameter name together form equals and hashCode; all three are
     * final, so an instance never changes once built.
     */
    private final String deviceId;

    private final int channelIndex;

    private final String param;

    public ServiceMessage(String deviceId, int channelIndex, String param) {
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
        this.param = param;
    }

    /**
     * Compares by constant name, so the String "TOO_TIGHT" and the enum ValveState.TOO_TIGHT find
     * the same entry. Values of any other type, and names with no matching entry, give null.
     * paramName has to be a table key, because its array is iterated without a null check.
     */
    public static ServiceMessageParam getExtendedServiceParam(String paramName, Object enumValue) {
        String enumValueName;
        if (enumValue instanceof String) {
            enumValueName = (String) enumValue;
        } else if (enumValue instanceof Enum) {
            enumValueName = ((Enum) enumValue).name();
        } else {
            return null;
        }

        ServiceMessageParam[] serviceMessageParams = serviceParams.get(paramName);

        for (ServiceMessageParam serviceMessageParam : serviceMessageParams) {
            if (serviceMessageParam.getExtensionName().equals(enumValueName)) {
                return serviceMessageParam;
            }
        }
        return null;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getParam() {
        return param;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    /**
     * Needs a non-null parameter. Gives true only when the logical type is ENUM and the name has
     * extension entries, so a VALVE_STATE parameter of another type is rejected.
     */
    public static boolean isExtendedServiceMessageParameter(AbstractParameter parameter) {
        return LogicalType.ENUM.equals(parameter.getLogicalType()) &&
                isExtendedServiceMessageParameter(parameter.getName());
    }

    /**
     * Plain service messages such as LOW_BAT map to the empty array and give false, as do names
     * absent from the table.
     */
    public static boolean isExtendedServiceMessageParameter(String paramName) {
        ServiceMessageParam[] serviceMessageParam = serviceParams.get(paramName);
        return serviceMessageParam != null && serviceMessageParam.length > 0;
    }

    /**
     * Returns every full name in table order; for VALVE_STATE that is nine names, starting with
     * VALVE_STATE_STATE_NOT_AVAILABLE. Plain or unknown names give a new empty mutable list.
     */
    public static List<String> getExtendedServiceParamNames(String paramName) {
        ServiceMessageParam[] serviceMessageParams = serviceParams.get(paramName);
        if (serviceMessageParams != null && serviceMessageParams.length > 0) {
            return Arrays.stream(serviceMessageParams).map(ServiceMessageParam::getFullName).collect(Collectors.toList());
        }
        return new ArrayList<>(0);
    }

    /**
     * Checks for the enum type before delegating, so any other logical type throws instead of
     * returning an empty list.
     */
    public static List<String> getErrorExtendedServiceParamNames(AbstractParameter abstractParameter) {
        if (!LogicalType.ENUM.equals(abstractParameter.getLogicalType())) {
            throw new IllegalArgumentException(ONLY_PARAMETERS_OF_LOGICAL_TYPE_ENUM_ARE_ALLOWED);
        }
        return getErrorExtendedServiceParamNames(abstractParameter.getName());
    }

    /**
     * Keeps only error-flagged entries; for VALVE_STATE these are the four names ending in
     * ERROR_POSITION, TOO_TIGHT, ADJUSTMENT_TOO_BIG and ADJUSTMENT_TOO_SMALL.
     */
    public static List<String> getErrorExtendedServiceParamNames(String paramName) {
        ServiceMessageParam[] serviceMessageParams = serviceParams.get(paramName);
        if (serviceMessageParams != null && serviceMessageParams.length > 0) {
            return Arrays.stream(serviceMessageParams)
                    .filter(ServiceMessageParam::isErrorState)
                    .map(ServiceMessageParam::getFullName)
                    .collect(Collectors.toList());
        }
        return new ArrayList<>(0);
    }

    /**
     * Exact full-name match over every array, without the prefix filter of
     * isExtendedServiceMessageParameterExtension; null gives false because equals(null) is false.
     */
    public static boolean isExtendedServiceParameterName(String extendedParameterName) {
        for (ServiceMessageParam[] extendedParams : serviceParams.values()) {
            for (ServiceMessageParam extendedParam : extendedParams) {
                if (extendedParam.getFullName().equals(extendedParameterName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Value equality over all three fields lets duplicate messages collapse in sets or map keys;
     * hashCode uses the same fields, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServiceMessage that = (ServiceMessage) o;
        return channelIndex == that.channelIndex &&
                Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(param, that.param);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId, channelIndex, param);
    }

}
