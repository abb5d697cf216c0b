/*
 * Contract for factories that build parameters from a string-keyed map of objects, returning both
 * the parameters keyed by ParameterMapKey and the list of those keys.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import de.eq3.cbcs.devicedescription.AbstractParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IGeneratedParameterFactory<T extends AbstractParameter> {
    HashMap<ParameterMapKey, T> getParameterMap(Map<String, Object> parameter);

    List<ParameterMapKey> getParameterMapKeys(Map<String, Object> parameter);
}
