/*
 * Registers the seven configuration parameters of each of four lighting effects (adaption on,
 * adaption off, boost on and boost off) into a caller's map, 28 entries in all. Each entry is
 * keyed by a ParameterMapKey built from the same name the parameter carries. fillParameterList
 * only picks a name, a channel list index and a default for each entry. The five protected
 * builders fix the rest of the layout, all in list 0x21, each with its own index, bit position and
 * size. Within an effect, colour type and value share one list index, the level sits three above
 * it, and the fade and hold time pairs sit four and five above it.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.HashMap;

/**
 * Factory for the configuration parameters of the adaption and boost effects.
 */
public class HeatingEffectConfigurationParameterFactory extends
        AbstractParameterFactory {

    /**
     * Fill parameter list.
     *
     * @param configurationParameterList the configuration parameter list
     * @throws NoSuchTypeConverterException if a required type converter does not exist
     */
    public static void fillParameterList(
            HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList)
            throws NoSuchTypeConverterException {
        // list indices of the parameters
        final int effectTypelistindex_EffectAdaptionOnFader = 1;
        final int effectTypelistindex_EffectAdaptionOffFader = 7;
        final int effectTypelistindex_EffectBoostOnFader = 50;
        final int effectTypelistindex_EffectBoostOffFader = 56;
        // The value parameter reuses each effect's type list index (1, 7, 50, 56); the two are
        // told apart by the index, bit position and size their builders set inside that slot.
        final int effectValuelistindex_EffectAdaptionOnFader = 1;
        final int effectValuelistindex_EffectAdaptionOffFader = 7;
        final int effectValuelistindex_EffectBoostOnFader = 50;
        final int effectValuelistindex_EffectBoostOffFader = 56;
        // Level list indices are the effect's type index plus 3, e.g. 1 + 3 = 4 for adaption on
        // and 56 + 3 = 59 for boost off.
        final int levellistindex_EffectAdaptionOnFader = 4;
        final int levellistindex_EffectAdaptionOffFader = 10;
        final int levellistindex_EffectBoostOnFader = 53;
        final int levellistindex_EffectBoostOffFader = 59;
        // The fade time base and time factor share a list index (type index plus 4). They are told
        // apart by their builders: index 5 with size 3 for the base, and index 0 with size 5 for
        // the factor.
        final int fadetimebasListIndex_EffectAdaptionOnFader = 5;
        final int fadetimebaseListIndex_EffectAdaptionOffFader = 11;
        final int fadetimebaseListIndex_EffectBoostOnFader = 54;
        final int fadetimebaseListIndex_EffectBoostOffFader = 60;
        final int fadetimefactorListIndex_EffectAdaptionOnFader = 5;
        final int fadetimefactorListIndex_EffectAdaptionOffFader = 11;
        final int fadetimefactorListIndex_EffectBoostOnFader = 54;
        final int fadetimefactorListIndex_EffectBoostOffFader = 60;
        // Hold time base and factor likewise share one list index, the type index plus 5, e.g. 7 +
        // 5 = 12 for adaption off.
        final int holdtimebaseListIndex_EffectAdaptionOnFader = 6;
        final int holdtimebaseListIndex_EffectAdaptionOffFader = 12;
        final int holdtimebaseListIndex_EffectBoostOnFader = 55;
        final int holdtimebaseListIndex_EffectBoostOffFader = 61;
        final int holdtimefactorListIndex_EffectAdaptionOnFader = 6;
        final int holdtimefactorListIndex_EffectAdaptionOffFader = 12;
        final int holdtimefactorListIndex_EffectBoostOnFader = 55;
        final int holdtimefactorListIndex_EffectBoostOffFader = 61;
        
        // params for Effect Adaption On
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_ON_HUE_SAT_TYPE"), createHueSaturationColorTemperatureEffectTypeParameter(
                "EFFECT_ADAPTION_ON_HUE_SAT_TYPE",
                effectTypelistindex_EffectAdaptionOnFader));
        // Entries are put into the caller's map in place. A name already present is overwritten,
        // and if a builder throws, the entries put before it stay in the map. The colour value
        // default 51912 lies inside the 0..131071 range the value builder sets.
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_ON_HUE_SAT_VALUE"), createHueSaturationColorTemperatureEffectValueParameter(
                "EFFECT_ADAPTION_ON_HUE_SAT_VALUE",
                effectValuelistindex_EffectAdaptionOnFader, 51912));
        // Adaption on defaults its level to 0.51, inside the 0.0 to 1.01 range of
        // createLevelParameter.
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_ON_LEVEL"), createLevelParameter(
                "EFFECT_ADAPTION_ON_LEVEL", levellistindex_EffectAdaptionOnFader, 0.51d));
        // The last argument of createTimeBase is a position in TIME_BASE, not a time: 1 selects
        // the second entry as the default.
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_FADE_IN_TIME_BASE"), createTimeBase(
                "EFFECT_ADAPTION_FADE_IN_TIME_BASE",
                fadetimebasListIndex_EffectAdaptionOnFader, 1));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_FADE_IN_TIME_FACTOR"), createTimeFactor(
                "EFFECT_ADAPTION_FADE_IN_TIME_FACTOR",
                fadetimefactorListIndex_EffectAdaptionOnFader, 1));
        // The adaption on hold time defaults to base index 0 and factor 0, whereas the off phase
        // below uses base index 1 with factor 5.
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_ON_HOLD_TIME_BASE"), createTimeBase(
                "EFFECT_ADAPTION_ON_HOLD_TIME_BASE",
                holdtimebaseListIndex_EffectAdaptionOnFader, 0));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_ON_HOLD_TIME_FACTOR"), createTimeFactor(
                "EFFECT_ADAPTION_ON_HOLD_TIME_FACTOR",
                holdtimefactorListIndex_EffectAdaptionOnFader, 0));

        // params for Effect Adaption Off
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_OFF_HUE_SAT_TYPE"), createHueSaturationColorTemperatureEffectTypeParameter(
                "EFFECT_ADAPTION_OFF_HUE_SAT_TYPE",
                effectTypelistindex_EffectAdaptionOffFader));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_OFF_HUE_SAT_VALUE"), createHueSaturationColorTemperatureEffectValueParameter(
                "EFFECT_ADAPTION_OFF_HUE_SAT_VALUE",
                effectValuelistindex_EffectAdaptionOffFader, 51912));
        // Off phases default their level to 0.0, the lower bound of the level range.
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_OFF_LEVEL"), createLevelParameter(
                "EFFECT_ADAPTION_OFF_LEVEL", levellistindex_EffectAdaptionOffFader, 0.0d));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_FADE_OUT_TIME_BASE"), createTimeBase(
                "EFFECT_ADAPTION_FADE_OUT_TIME_BASE",
                fadetimebaseListIndex_EffectAdaptionOffFader, 1));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_FADE_OUT_TIME_FACTOR"), createTimeFactor(
                "EFFECT_ADAPTION_FADE_OUT_TIME_FACTOR",
                fadetimefactorListIndex_EffectAdaptionOffFader, 1));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_OFF_HOLD_TIME_BASE"), createTimeBase(
                "EFFECT_ADAPTION_OFF_HOLD_TIME_BASE",
                holdtimebaseListIndex_EffectAdaptionOffFader, 1));
        // Factor 5 lies within the 0..31 range createTimeFactor sets.
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_ADAPTION_OFF_HOLD_TIME_FACTOR"), createTimeFactor(
                "EFFECT_ADAPTION_OFF_HOLD_TIME_FACTOR",
                holdtimefactorListIndex_EffectAdaptionOffFader, 5));

        // params for Boost On
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_ON_HUE_SAT_TYPE"), createHueSaturationColorTemperatureEffectTypeParameter(
                "EFFECT_BOOST_ON_HUE_SAT_TYPE",
                effectTypelistindex_EffectBoostOnFader));
        // Boost uses a colour value default of 160 where adaption uses 51912; both stay within
        // 0..131071.
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_ON_HUE_SAT_VALUE"), createHueSaturationColorTemperatureEffectValueParameter(
                "EFFECT_BOOST_ON_HUE_SAT_VALUE",
                effectValuelistindex_EffectBoostOnFader, 160));
        // Boost on defaults to a level of 1.0, just under the 1.01 maximum.
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_ON_LEVEL"), createLevelParameter(
                "EFFECT_BOOST_ON_LEVEL", levellistindex_EffectBoostOnFader, 1.0d));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_FADE_IN_TIME_BASE"), createTimeBase(
                "EFFECT_BOOST_FADE_IN_TIME_BASE",
                fadetimebaseListIndex_EffectBoostOnFader, 1));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_FADE_IN_TIME_FACTOR"), createTimeFactor(
                "EFFECT_BOOST_FADE_IN_TIME_FACTOR",
                fadetimefactorListIndex_EffectBoostOnFader, 1));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_ON_HOLD_TIME_BASE"), createTimeBase(
                "EFFECT_BOOST_ON_HOLD_TIME_BASE",
                holdtimebaseListIndex_EffectBoostOnFader, 0));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_ON_HOLD_TIME_FACTOR"), createTimeFactor(
                "EFFECT_BOOST_ON_HOLD_TIME_FACTOR",
                holdtimefactorListIndex_EffectBoostOnFader, 0));

        // params for Boost Off
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_OFF_HUE_SAT_TYPE"), createHueSaturationColorTemperatureEffectTypeParameter(
                "EFFECT_BOOST_OFF_HUE_SAT_TYPE",
                effectTypelistindex_EffectBoostOffFader));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_OFF_HUE_SAT_VALUE"), createHueSaturationColorTemperatureEffectValueParameter(
                "EFFECT_BOOST_OFF_HUE_SAT_VALUE",
                effectValuelistindex_EffectBoostOffFader, 160));
        // Boost off mirrors adaption off: level 0.0, fade base index and factor 1, and hold base
        // index 1 with factor 5.
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_OFF_LEVEL"), createLevelParameter(
                "EFFECT_BOOST_OFF_LEVEL", levellistindex_EffectBoostOffFader, 0.0d));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_FADE_OUT_TIME_BASE"), createTimeBase(
                "EFFECT_BOOST_FADE_OUT_TIME_BASE",
                fadetimebaseListIndex_EffectBoostOffFader, 1));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_FADE_OUT_TIME_FACTOR"), createTimeFactor(
                "EFFECT_BOOST_FADE_OUT_TIME_FACTOR",
                fadetimefactorListIndex_EffectBoostOffFader, 1));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_OFF_HOLD_TIME_BASE"), createTimeBase(
                "EFFECT_BOOST_OFF_HOLD_TIME_BASE",
                holdtimebaseListIndex_EffectBoostOffFader, 1));
        configurationParameterList.put(new ParameterMapKey(
                "EFFECT_BOOST_OFF_HOLD_TIME_FACTOR"), createTimeFactor(
                "EFFECT_BOOST_OFF_HOLD_TIME_FACTOR",
                holdtimefactorListIndex_EffectBoostOffFader, 5));
    }

    /**
     * Creates the Configuration Parameter for Logical Type EffectType
     * (Hue/Saturation/Color temperature).
     * @param listindex channel listindex
     * @param effectName name of the parameter
     * @return Configuration Parameter
     * @throws NoSuchTypeConverterException 
     */
    protected static ConfigurationParameter createHueSaturationColorTemperatureEffectTypeParameter(
            final String effectName, final int listindex) throws NoSuchTypeConverterException {
        // Default, min and max are all 1, so the only value this parameter accepts is 1. It
        // occupies index 6, bit position 0, size 2 of list 0x21 at the caller's list index.
        final int list = 0x21;
        final int index = 6;
        final int bit_pos = 0;
        final int size = 2;
        final int defaultval = 1;
        final int min = 1;
        final int max = 1;
        // No converter is passed (null) here, unlike createTimeFactor, which passes an
        // IntegerToInteger for the same INTEGER to INTEGER mapping.
        return new ConfigurationParameter(effectName, LogicalType.INTEGER,
                PhysicalType.INTEGER, new IOOperations(RW), null, list,
                listindex, index, bit_pos, size, defaultval, min, max);
    }
    
    /**
     * Creates the Configuration Parameter for Logical Type EffectValue
     * (Hue/Saturation/Color temperature).
     * @param listindex channel listindex
     * @param effectName name of the parameter
     * @param defaultval default values for each parameter
     * @return Configuration Parameter
     * @throws NoSuchTypeConverterException 
     */
    protected static ConfigurationParameter createHueSaturationColorTemperatureEffectValueParameter(
            final String effectName, final int listindex, final int defaultval) throws NoSuchTypeConverterException {
        // Shares list 0x21 and the effect's list index with the type parameter but sits at index
        // 0, bit position 2, size 4. The caller's default must fall in 0..131071, as 51912 and 160
        // do.
        final int list = 0x21;
        final int index = 0;
        final int bit_pos = 2;
        final int size = 4;
        final int min = 0;
        final int max = 131071;
        return new ConfigurationParameter(effectName, LogicalType.INTEGER,
                PhysicalType.INTEGER, new IOOperations(RW), null, list,
                listindex, index, bit_pos, size, defaultval, min, max);
    }
    
    /**
     * Creates the Configuration Parameter for Logical Type Level
     * (Brightness).
     * @param listindex channel listindex
     * @param effectName name of the parameter
     * @param defaultval default values for each parameter
     * @return Configuration Parameter
     * @throws NoSuchTypeConverterException 
     */
    protected static ConfigurationParameter createLevelParameter(
            final String effectName, final int listindex, final double defaultval) throws NoSuchTypeConverterException {
        // The level is logically FLOAT but stored as INTEGER, translated by a DoubleToInteger
        // built with 200.0 and 0.0. The min of 0.0 and max of 1.01 bound the logical value, and
        // index 0 with bit position 1 place it in the slot.
        final int list = 0x21;
        final int index = 0;
        final int bit_pos = 1;
        final int size = 0;
        final double min = 0.0d;
        final double max = 1.01d;
        return new ConfigurationParameter(effectName, LogicalType.FLOAT,
                PhysicalType.INTEGER, new IOOperations(RW), new DoubleToInteger(
                        200.0, 0.0), list, listindex, index, bit_pos,
                size, defaultval, min, max);
    }
    
    /**
     * Creates the Configuration Parameter for Logical Type TimeBase
     * @param listindex channel listindex
     * @param effectName name of the parameter
     * @param defaultval index of the default time base
     * @return Configuration Parameter
     * @throws NoSuchTypeConverterException 
     */
    protected static ConfigurationParameter createTimeBase(
            final String effectName, final int listindex, int defaultval) throws NoSuchTypeConverterException {
        // The time base is an ENUM over TIME_BASE, inherited from AbstractParameterFactory, stored
        // as INTEGER at index 5, bit position 0, size 3 through a StringEnumToInteger over the
        // same array.
        final int list = 0x21;
        final int index = 5;
        final int bit_pos = 0;
        final int size = 3;
        // defaultval picks the default entry by position. It must lie between 0 and
        // TIME_BASE.length - 1, or this line throws ArrayIndexOutOfBoundsException before the
        // parameter is built. Min and max are the first and last names.
        final String defaultTimeBase = TIME_BASE[defaultval];
        final String min = TIME_BASE[0];
        final String max = TIME_BASE[TIME_BASE.length - 1];
        return new ConfigurationParameter(effectName, LogicalType.ENUM,
                PhysicalType.INTEGER, new IOOperations(RW),
                new StringEnumToInteger(TIME_BASE), list, listindex,
                index, bit_pos, size, defaultTimeBase, min, max);
    }
    
    /**
     * Creates the Configuration Parameter for Logical Type TimeFactor
     * @param listindex channel listindex
     * @param effectName name of the parameter
     * @param defaultval default values for each parameter
     * @return Configuration Parameter
     * @throws NoSuchTypeConverterException 
     */
    protected static ConfigurationParameter createTimeFactor(
            final String effectName, final int listindex, final int defaultval) throws NoSuchTypeConverterException {
        // The time factor is a plain integer from 0 to 31 at index 0, bit position 0, size 5,
        // passed through an IntegerToInteger converter. It shares its list index with the matching
        // time base.
        final int list = 0x21;
        final int index = 0;
        final int bit_pos = 0;
        final int size = 5;
        final int min = 0;
        final int max = 31;
        return new ConfigurationParameter(effectName, LogicalType.INTEGER,
                PhysicalType.INTEGER, new IOOperations(RW), new IntegerToInteger(),
                list, listindex, index, bit_pos, size, defaultval, min, max);
    }
}
