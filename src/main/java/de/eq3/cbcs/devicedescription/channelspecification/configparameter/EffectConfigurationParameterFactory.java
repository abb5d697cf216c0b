/*
 * Supplies the generated effect parameters for the subtype "effect" by delegating both interface
 * methods to the parent's getEffectConfigurationParameters with the arguments true and 1. Any
 * exception is logged at debug level and turned into an empty map or key list, so callers never
 * see the failure.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.IGeneratedParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectConfigurationParameterFactory extends AbstractEffectConfigurationParameterFactory implements IGeneratedParameterFactory<ConfigurationParameter>
{
    /**
     * Passed to the parent on every call, so both methods describe the same parameter set.
     */
    public static final String SUBTYPE = "effect";

    private static IEQ3Logger log = EQ3LoggerFactory.getLogger(EffectConfigurationParameterFactory.class);

	/**
	 * The params argument is ignored; the result depends only on the fixed subtype and arguments.
	 */
	@Override
	public HashMap<ParameterMapKey, ConfigurationParameter> getParameterMap(Map<String, Object> params) {
		try {
			return getEffectConfigurationParameters(SUBTYPE, true, 1);
		} catch (Exception e) {
			if ( log.isDebugEnabled() ) {
				log.debug( "SYSTEM: could not initialize effect parameter map", e);
			}
			return new HashMap<>();
		}
	}

	/**
	 * Fetches the map through the same call as getParameterMap and returns its keys as a new list,
	 * so the two methods stay consistent.
	 */
	@Override
	public List<ParameterMapKey> getParameterMapKeys(Map<String, Object> params) {
		try {
    		HashMap<ParameterMapKey, ConfigurationParameter> map = getEffectConfigurationParameters(SUBTYPE, true, 1);
    		return new ArrayList<>(map.keySet());
		} catch (Exception e) {
			if ( log.isDebugEnabled() ) {
				log.debug( "SYSTEM: could not initialize effect parameter map keys", e);
			}
			return new ArrayList<>(0);
		}
	}
}
