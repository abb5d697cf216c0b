/*
 * Supplies a channel's configuration parameters, and their keys, for the "effect_v2" subtype. Both
 * requests are passed to the inherited effect builder with the same fixed arguments, so the key
 * list always matches the map's key set. Neither method reads its params argument, and any failure
 * returns an empty result instead of an exception.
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

public class EffectConfigurationParameterFactoryV2 extends AbstractEffectConfigurationParameterFactory implements IGeneratedParameterFactory<ConfigurationParameter> {

	public static final String SUBTYPE = "effect_v2";
	
	private static IEQ3Logger log = EQ3LoggerFactory.getLogger(EffectConfigurationParameterFactoryV2.class);
	
	@Override
	public HashMap<ParameterMapKey, ConfigurationParameter> getParameterMap(Map<String, Object> params) {
		try {
			// Any exception, checked or not, is caught below and logged only when debug logging is
			// on, so otherwise the failure is silent.
			return getEffectConfigurationParameters(EffectConfigurationParameterFactoryV2.SUBTYPE, true, 2);
		} catch (Exception ex) {
			if (log.isDebugEnabled()) {
				log.debug("SYSTEM: could not initialize effect parameter map", ex);
			}
			return new HashMap<ParameterMapKey, ConfigurationParameter>();
		}
	}
	
	@Override
	public List<ParameterMapKey> getParameterMapKeys(Map<String, Object> params) {
		try {
			HashMap<ParameterMapKey, ConfigurationParameter> map = getEffectConfigurationParameters(EffectConfigurationParameterFactoryV2.SUBTYPE, true, 2);
			// Copying the key set into a new list detaches the result from the map.
			return new ArrayList<ParameterMapKey>(map.keySet());
		} catch (Exception ex) {
			if (log.isDebugEnabled()) {
				log.debug("SYSTEM: could not initialize effect parameter map keys", ex);
			}
			return new ArrayList<ParameterMapKey>(0);
		}
	}
}
