/*
 * Generates the week-profile parameters of a window drive channel and caches them in the static
 * paramset, built on first use by getCalendarConfigurationParameters. getParameterMap and
 * getParameterMapKeys trigger that build and receive copies. fillParameterList only copies the
 * existing cache, so it adds nothing unless one of them ran first. A failed build is only traced
 * and leaves the cache empty, so a later call retries.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.IGeneratedParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindowDriveCalendarConfigurationParameterFactory extends AstroCalendarConfigurationParameterFactory
 implements IGeneratedParameterFactory<ConfigurationParameter> {
    
    private final static int LIST_NUMBERS = 3;

    private final static int FIRST_LIST_NUMBER = 15;

    private final static int ENTRIES_PER_LIST = 25;
    
    private final static String SUBTYPE = "window_drive_wp";
    
    /**
     * Three lists of 25 entries give 75 periods.
     */
    public static int getMaxPeriods() {
        return (LIST_NUMBERS * ENTRIES_PER_LIST);
    }
    
    
    private static IEQ3Logger log = EQ3LoggerFactory.getLogger(WindowDriveCalendarConfigurationParameterFactory.class);

    private static HashMap<ParameterMapKey, ConfigurationParameter>  paramset = new HashMap<>();

    private static HashMap<ParameterMapKey, ConfigurationParameter> getCalendarConfigurationParameters() {
        HashMap<ParameterMapKey, ConfigurationParameter> result = new HashMap<>();
        if (paramset.size() == 0) {
            try {
                paramset = createWeekProfile();
            } catch (NoSuchTypeConverterException e) {
                if (log.isTraceEnabled()) {
                    log.trace("Caught exception while creating configuration parameters.", e);
                }
            }
        }
        result.putAll(paramset);
        return result;
    }

    /**
     * Lists 15 to 17 each restart listIndex at 1, while parameterNumber runs on from 1 to 75, so
     * entry 26 opens list 16. After the astro fields, each entry takes three indices. The first
     * holds the on/off level and the second is shared by duration base and factor. The second
     * increment leaves the third index unassigned.
     */
    private static HashMap<ParameterMapKey, ConfigurationParameter> createWeekProfile()
    throws NoSuchTypeConverterException {
        HashMap<ParameterMapKey, ConfigurationParameter> params = new HashMap<>();
        
        int parameterNumber = 1;

        for (int i = 0; i < LIST_NUMBERS; i++) {
            int listIndex = 1;
            int list = FIRST_LIST_NUMBER + i;
            for (int j = 0; j < ENTRIES_PER_LIST; j++) {
                listIndex = fillBasicAstroParameter(parameterNumber, listIndex, list, params, SUBTYPE);
                String parameterName = getParameterName(parameterNumber, "WP_LEVEL");
                params.put(new ParameterMapKey(parameterName,SUBTYPE),
                    createLevelOnOffParameter(parameterName, list, listIndex));
                listIndex++;
                
                // Built with the last TIME_BASE index and factor 31.
                parameterName = getParameterName(parameterNumber,"WP_DURATION_BASE");
                params.put(new ParameterMapKey(parameterName,SUBTYPE), 
                    createTimeBase(parameterName, list, listIndex, TIME_BASE.length - 1));

                parameterName = getParameterName(parameterNumber,"WP_DURATION_FACTOR");
                params.put(new ParameterMapKey(parameterName,SUBTYPE), 
                    createTimeFactor(parameterName, list, listIndex, 31));
                listIndex++;
                listIndex++;
                parameterNumber++;
            }
        }
        return params;
    }

    /**
     * Ignores params and returns an empty map on any exception.
     */
    @Override
    public HashMap<ParameterMapKey,ConfigurationParameter> getParameterMap(Map<String,Object> params) {
        try {
            return getCalendarConfigurationParameters();
        } catch (Exception ex) {
            return new HashMap<>();
        }
    }
    
    /**
     * Key order is unspecified HashMap order, and any exception yields an empty list.
     */
    @Override
    public List<ParameterMapKey> getParameterMapKeys(Map<String,Object> params) {
       try {
           HashMap<ParameterMapKey, ConfigurationParameter> map = getCalendarConfigurationParameters();
           return new ArrayList<>(map.keySet());
        } catch (Exception ex) {
            return new ArrayList<>(0);
        }
    }
    
    /**
     * Logs only when debug is enabled. An empty cache copies nothing.
     */
    public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) {
        if (paramset.isEmpty() && log.isDebugEnabled()) {
            log.debug("Wrong initialization order. Channel types must be initialized before parameter creation.");
        }
        configurationParameterList.putAll(paramset);
    }
}
