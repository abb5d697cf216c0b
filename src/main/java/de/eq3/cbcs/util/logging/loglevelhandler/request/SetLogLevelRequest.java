/*
 * Event-bus payload that maps each service name to a map from logger name to level. A logger name
 * equal to ROOT_LOGGER targets the root logger instead of a package.
 */
package de.eq3.cbcs.util.logging.loglevelhandler.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.eq3.cbcs.util.LogLevel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets Jackson's mapTo skip JSON fields that have no matching property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SetLogLevelRequest implements Serializable {

    public static final String ROOT_LOGGER = "<root-logger>";
    public final static String TOPIC = "system/log/level/set/v1";

    private Map<String, Map<String, LogLevel>> serviceLogLevelMap = new HashMap<>();

    public SetLogLevelRequest() {
    }

    public Map<String, Map<String, LogLevel>> getServiceLogLevelMap() {
        return serviceLogLevelMap;
    }

    public void setServiceLogLevelMap(Map<String, Map<String, LogLevel>> serviceLogLevelMap) {
        this.serviceLogLevelMap = serviceLogLevelMap;
    }

}
