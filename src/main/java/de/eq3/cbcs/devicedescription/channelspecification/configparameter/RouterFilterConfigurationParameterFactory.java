/*
 * Builds numbered sets of router filter configuration parameters on demand and caches them in a
 * static list shared by every instance and by the static fillParameterList. getParameterMap and
 * getParameterMapKeys read an Integer under "count", make sure sets 1 to count exist, and return
 * their merged map or its keys. Any failure inside that step is logged and yields an empty result.
 * fillParameterList only copies sets already generated, so a count-based call has to run first.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.IGeneratedParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory to produce configuration parameters for filtering messages between
 * nodes.
 */
public class RouterFilterConfigurationParameterFactory extends
        AbstractParameterFactory implements
        IGeneratedParameterFactory<ConfigurationParameter> {
    private static IEQ3Logger log = EQ3LoggerFactory
            .getLogger(RouterFilterConfigurationParameterFactory.class);
    /**
     * Cache of generated sets, where position i holds set i + 1. It only grows, and a set once
     * created is reused by all later calls.
     */
    private static List<HashMap<ParameterMapKey, ConfigurationParameter>> paramsets = new ArrayList<>(
            3);

    @Override
    public HashMap<ParameterMapKey, ConfigurationParameter> getParameterMap(
            Map<String, Object> params) {
        int count;
        // A missing "count" key gives an empty map without logging; a null params map throws here,
        // outside the try.
        if (params.containsKey("count")) {
            try {
                // A non-Integer value throws ClassCastException and a null value throws
                // NullPointerException on unboxing. Both, and an IndexOutOfBoundsException from an
                // incomplete cache, end in the catch below.
                count = (Integer) params.get("count");
                HashMap<ParameterMapKey, ConfigurationParameter> retval =  getRoutingConfigurationParameters(count);
                return retval;
            } catch (Exception e) {
                log.warn("Could not create router filter configuration parameters.", e);
            }
        }
        return new HashMap<>(0);
    }

    @Override
    public List<ParameterMapKey> getParameterMapKeys(Map<String, Object> params) {
        int count;
        if (params.containsKey("count")) {
            try {
                count = (Integer) params.get("count");
                HashMap<ParameterMapKey, ConfigurationParameter> mappings = getRoutingConfigurationParameters(count);
                // The keys are copied into a new list, so the caller gets 5 × count keys without
                // the parameters, e.g. 10 keys for count 2.
                ArrayList<ParameterMapKey> retval = new ArrayList<>(mappings.keySet());
                return retval;
            } catch (Exception e) {
                log.warn("Could not create router filter configuration parameter keys.", e);
            }
        }
        return new ArrayList<>(0);
    }

    public static void fillParameterList(
            HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) {
        // An empty cache means no count-based call has run yet. This is reported only at debug
        // level, and the target map stays unchanged.
        if (paramsets.isEmpty() && log.isDebugEnabled()) {
            log.debug("Wrong initialization order. Channel types must be initialized before parameter creation.");
        }
        for (HashMap<ParameterMapKey, ConfigurationParameter> map : paramsets) {
            configurationParameterList.putAll(map);
        }
    }

    private static HashMap<ParameterMapKey, ConfigurationParameter> getRoutingConfigurationParameters(
            int setCount) {
        HashMap<ParameterMapKey, ConfigurationParameter> result = new HashMap<ParameterMapKey, ConfigurationParameter>();

        // Only set numbers beyond the cache are built; e.g. cache size 1 and setCount 3 creates
        // sets 2 and 3. Zero or negative counts build nothing and return an empty map.
        if (setCount > paramsets.size()) {
            try {
                // generate the routing parameter sets that are still missing
                for (int i = paramsets.size(); i < setCount; i++) {
                    HashMap<ParameterMapKey, ConfigurationParameter> map = createRouterSettings(
                            (i + 1));
                    paramsets.add(map);
                }
            }

            catch (NoSuchTypeConverterException e) {
                // A converter failure is logged only at trace level and stops the loop, leaving
                // fewer sets than setCount. paramsets.get below then throws, and the public
                // callers catch that.
                if (log.isTraceEnabled()) {
                    log.trace(
                            "Caught exception while creating configuration parameters.",
                            e);
                }
            }
        }
        // Each set uses names with its own number suffix, so putAll merges without overwriting.
        for (int i = 0; i < setCount; i++) {
            result.putAll(paramsets.get(i));
        }
        return result;
    }

    /**
     * Builds the five parameters of set nr, all in list 10 and named with the suffix _nr, e.g.
     * ROUTER_FILTER_DST_1.
     */
    private static HashMap<ParameterMapKey, ConfigurationParameter> createRouterSettings(
            int nr) throws NoSuchTypeConverterException {
        HashMap<ParameterMapKey, ConfigurationParameter> params = new HashMap<ParameterMapKey, ConfigurationParameter>();
        final int LIST = 10;
        final int min = 0;
        final int max = 0xFFFFFF;
        int defaultval = 0;

        // -----------------------------------------------
        // set up all filter parameters
        int numberOffset = (nr - 1) * 11;

        // ROUTER_FILTER_DST_n
        String configParamsDstName = String.format("ROUTER_FILTER_DST_%d", nr);
        // Each set spans 11 list indices: set 1 uses 10, 13, 16, 19 and 20, and set 2 starts at 10
        // + 11 = 21. DST, SRC and SENTTO all use index 0, bit position 3, size 0, the range
        // 0..0xFFFFFF and default 0.
        ConfigurationParameter configParamDst = new ConfigurationParameter(
                configParamsDstName, LogicalType.INTEGER,
                PhysicalType.INTEGER, new IOOperations(RW), null, LIST,
                10 + numberOffset, 0, 3, 0, defaultval, min, max);
        params.put(new ParameterMapKey(configParamsDstName), configParamDst);

        // ROUTER_FILTER_SRC_n
        String configParamsSrcName = String.format("ROUTER_FILTER_SRC_%d", nr);
        ConfigurationParameter configParamSrc = new ConfigurationParameter(
                configParamsSrcName, LogicalType.INTEGER,
                PhysicalType.INTEGER, new IOOperations(RW), null, LIST,
                13 + numberOffset, 0, 3, 0, defaultval, min, max);
        params.put(new ParameterMapKey(configParamsSrcName), configParamSrc);

        // ROUTER_FILTER_SENTTO_n
        String configParamsSenttoName = String.format("ROUTER_FILTER_SENTTO_%d", nr);
        ConfigurationParameter configParamSentto = new ConfigurationParameter(
                configParamsSenttoName, LogicalType.INTEGER,
                PhysicalType.INTEGER, new IOOperations(RW), null, LIST,
                16 + numberOffset, 0, 3, 0, defaultval, min, max);
        params.put(new ParameterMapKey(configParamsSenttoName), configParamSentto);

        // ROUTER_FILTER_MHC_FRAME_CONTENT_TYPE_n
        final int[] MHCFRAMETYPEENUM = {0,  1,  2, 3, 4, 5, 6, 7,  8, 9,  15};
        final String[] MHCFRAMETYPEENUMSTRING = {
                "HM_IP_APPLICATION", "HM_IP_NETWORK_MANAGEMENT", "COMPRESSED_ICMP",
                "HM_IP_ROUTE_MANAGEMENT", "HM_IP_MAC_CONTROL", "EMPTY_STRING", "GENERAL_ICMP",
                "GENERAL_UDP_COMPRESSED", "GENERAL_TCP_COMPRESSED", "GENERAL_IP",
                "ANY"
        };
        String configParamsContentTypeName = String.format("ROUTER_FILTER_MHC_FRAME_CONTENT_TYPE_%d", nr);
        // StringEnumToInteger pairs names and numbers by position, so the two arrays must keep the
        // same length and order; e.g. "ANY" maps to 15. The default and max are the last name and
        // the min is the first, chosen by array position rather than by numeric value.
        ConfigurationParameter configParamContentType = new ConfigurationParameter(
                configParamsContentTypeName, LogicalType.ENUM, PhysicalType.INTEGER,
                new IOOperations(RW),
                new StringEnumToInteger(MHCFRAMETYPEENUMSTRING, MHCFRAMETYPEENUM),
                LIST, 19 + numberOffset, 0, 0, 4,
                MHCFRAMETYPEENUMSTRING[MHCFRAMETYPEENUMSTRING.length - 1],
                MHCFRAMETYPEENUMSTRING[0],
                MHCFRAMETYPEENUMSTRING[MHCFRAMETYPEENUMSTRING.length - 1]);
        params.put(new ParameterMapKey(configParamsContentTypeName),
                    configParamContentType);

        // ROUTER_FILTER_APP_FRAME_TYPE_N
        final int[] APPFRAMETYPEENUM = {1, 2, 5, 6, 8,  9,  10, 14,         32, 33, 34,        35, 63, 255};
        final String[] APPFRAMETYPEENUMSTRING = {
                "CONFIGURATION", "ANSWER", "STATUS", "DIRECT_EXECUTION_COMMAND",
                "UNCONDITIONAL_SWITCH_COMMAND", "CONDITIONAL_SWITCH_COMMAND",
                "LEVEL_COMMAND", "HEATING_CONTROLLER_MODE",
                "SERVICE", "STATUS_REQUEST",
                "SIMULATION", "TIME_INFO",
                "OTAU_COMMAND", "ANY",
        };
        String configParamsAppFrameTypeName = String.format("ROUTER_FILTER_APP_FRAME_TYPE_%d", nr);
        // Application frame types follow the same pattern: 14 names paired with 14 numbers,
        // "CONFIGURATION" to 1 and the default "ANY" to 255, stored at index 0, bit position 0,
        // size 4.
        ConfigurationParameter configParamAppFrameType = new ConfigurationParameter(
                configParamsAppFrameTypeName, LogicalType.ENUM, PhysicalType.INTEGER,
                new IOOperations(RW),
                new StringEnumToInteger(APPFRAMETYPEENUMSTRING, APPFRAMETYPEENUM),
                LIST, 20 + numberOffset, 0, 0, 4,
                APPFRAMETYPEENUMSTRING[APPFRAMETYPEENUMSTRING.length - 1],
                APPFRAMETYPEENUMSTRING[0],
                APPFRAMETYPEENUMSTRING[APPFRAMETYPEENUMSTRING.length - 1]);
        params.put(new ParameterMapKey(configParamsAppFrameTypeName),
                    configParamAppFrameType);

        return params;
    }
}
