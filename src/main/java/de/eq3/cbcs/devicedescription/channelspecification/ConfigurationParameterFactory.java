/*
 * Builds a single static map from ParameterMapKey to ConfigurationParameter by passing one shared
 * HashMap to a fixed sequence of factories, each of which adds its parameters.
 * getConfigurationParameterList builds the map lazily on its first call, under the class lock, and
 * returns the same live map afterwards. addGeneratedParameters merges more entries into that same
 * map, so it triggers the build first if the build has not happened yet. A failed build leaves the
 * cache empty, so the next call tries again.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.BlindCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.ClimateCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.ClimateCalendarWithEndofDayTimeConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.ClimateGeneralConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.DaliConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.DimmerCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.DimmerOutputBehaviourCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.EffectConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.EffectConfigurationParameterFactoryDali;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.EffectConfigurationParameterFactoryDaliV2;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.EffectConfigurationParameterFactoryV2;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.GeneralConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.HeatingCoolingCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.HeatingCoolingOptimizedCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.HeatingEffectConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.LinkConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.MaintenanceConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.RouterFilterConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.RouterStaticRouteConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.ShadingCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.SwitchAstroCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.TileConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.UniversalLightCalendarConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.WindowDriveCalendarConfigurationParameterFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Erstellt alle Parameter für die verwendeten Konfigurationen im Gerätefile.
 *
 */
public class ConfigurationParameterFactory {

    /**
     * Lazily built cache shared by all callers; null means the map is not built yet or the last
     * build failed.
     */
    private static HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList = null;

    /**
     * Liefert für einen Channel-Type alle zugeordneten Parameter.
     *
     * @return Liste der konfigurierbaren Parameter
     */
    public synchronized static HashMap<ParameterMapKey, ConfigurationParameter> getConfigurationParameterList() {
        // The method is static synchronized, so the check and the build both run under the class
        // lock; a second thread waits here instead of starting its own build.
        if (configurationParameterList == null) {

            // The field is assigned before the map is filled. If a factory called this method
            // again on the same thread, the reentrant lock would let the call through, and it
            // would get the partly filled map instead of starting another build.
            configurationParameterList = new HashMap<ParameterMapKey, ConfigurationParameter>();

            try {
                // Every factory below receives the same map object, so each one works on a map
                // that already holds the entries added by the calls before it.
                MaintenanceConfigurationParameterFactory.fillParameterList(configurationParameterList);
                GeneralConfigurationParameterFactory.fillParameterList(configurationParameterList);
                TileConfigurationParameterFactory.fillParameterList(configurationParameterList);
                ClimateGeneralConfigurationParameterFactory.fillParameterList(configurationParameterList);
                ClimateCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
                HeatingCoolingCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
                ClimateCalendarWithEndofDayTimeConfigurationParameterFactory
                        .fillParameterList(configurationParameterList);
                HeatingCoolingOptimizedCalendarConfigurationParameterFactory
                        .fillParameterList(configurationParameterList);
                RouterFilterConfigurationParameterFactory.fillParameterList(configurationParameterList);
                RouterStaticRouteConfigurationParameterFactory.fillParameterList(configurationParameterList);
                BlindCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
                DimmerCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
                SwitchAstroCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
                DimmerOutputBehaviourCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
                ShadingCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
                WindowDriveCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
                UniversalLightCalendarConfigurationParameterFactory.fillParameterList(configurationParameterList);
                
                // Unlike the other factories, each of the four effect factories takes its own
                // string as the first argument, in addition to the map.
                EffectConfigurationParameterFactory.fillParameterList("effect", configurationParameterList);
                EffectConfigurationParameterFactoryV2.fillParameterList("effect_v2", configurationParameterList);
                EffectConfigurationParameterFactoryDali.fillParameterList("effect_dali", configurationParameterList);
                EffectConfigurationParameterFactoryDaliV2.fillParameterList("effect_dali_v2", configurationParameterList);
                
                HeatingEffectConfigurationParameterFactory.fillParameterList(configurationParameterList);
                
                DaliConfigurationParameterFactory.fillParameterList(configurationParameterList);
                TileConfigurationParameterFactory.fillParameterList(configurationParameterList);
                LinkConfigurationParameterFactory.fillParameterList(configurationParameterList);
            } catch (Exception e) {
                // Resetting the field discards the partly filled map, so a later call rebuilds
                // from scratch instead of returning incomplete data; the cause is wrapped in an
                // unchecked IllegalStateException.
                configurationParameterList = null;
                throw new IllegalStateException(e);
            }
        }

        // Returns the cached map itself, not a copy, so any change a caller makes is seen by every
        // later caller.
        return configurationParameterList;
    }

    /**
     * Package-private hook that adds entries to the shared cache; putAll replaces any existing
     * entry whose ParameterMapKey equals a new one. Calling getConfigurationParameterList first
     * ensures the built-in parameters are present, and a failing build throws before anything is
     * merged.
     */
    static void addGeneratedParameters(Map<ParameterMapKey, ConfigurationParameter> parameter) {
        getConfigurationParameterList().putAll(parameter);
    }

}
