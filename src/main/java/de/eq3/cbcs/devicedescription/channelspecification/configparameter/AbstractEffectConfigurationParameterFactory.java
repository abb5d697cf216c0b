package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.IGeneratedParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.HashMap;

/**
 * Central ancestor of all factories creating parameters for effects.
 */
public abstract class AbstractEffectConfigurationParameterFactory extends AstroCalendarConfigurationParameterFactory implements IGeneratedParameterFactory<ConfigurationParameter> {
   /** Number of lists on which there are parameters in common effect channels */
   private static final int LIST_NUMBERS = 2;

   /** First list number on which there are parameters in common effect channels */
   private static final int FIRST_LIST_NUMBER = 33;

   /** Effects per list */
   private static final int EFFECTS_PER_LIST = 5;

   /** entries per effect */
   public static final int ENTRIES_PER_EFFECT = 8;

   /** Number of camp fire effect */
   public static final int EFFECT_NUMBER_CAMPFIRE = 1;

   /** Number of rainbow effect */
   public static final int EFFECT_NUMBER_RAINBOW = 2;

   /** Number of sunrise effect */
   public static final int EFFECT_NUMBER_SUNRISE = 3;

   /** Number of sunset effect */
   public static final int EFFECT_NUMBER_SUNSET = 4;

   /** Number of waterfall effect */
   public static final int EFFECT_NUMBER_WATERFALL = 5;

   /** Number of forest effect */
   public static final int EFFECT_NUMBER_FOREST = 6;

   /** Number of telephone signaling effect */
   public static final int EFFECT_NUMBER_TELEPHONE_SIGNALING = 9;

   /** Number of green billow effect */
   public static final int EFFECT_NUMBER_GREEN_BILLOW = 10;

   /** Hue color mode cycle effect */
   public static final int COLOR_MODE_CYRCLE = 0;

   /** Hue color mode random effect */
   public static final int COLOR_MODE_RANDOM = 1;

   /** Value type mode inactive */
   public static final int VALUE_TYPE_INACTIVE = 0;

   /** Value type mode hue and saturation */
   public static final int VALUE_TYPE_HUE_SATURATION = 1;

   /** logging facility */
   private static IEQ3Logger log = EQ3LoggerFactory.getLogger(AbstractEffectConfigurationParameterFactory.class);

   /** parameter set cache */
   private static HashMap<String, HashMap<ParameterMapKey, ConfigurationParameter>> paramset = new HashMap<String, HashMap<ParameterMapKey, ConfigurationParameter>>();

   protected final static int EFFECT_VERSION_FIRST = 1;

   protected final static int EFFECT_VERSION_SECOND = 2;

   /** Latest version */
   protected final static int EFFECT_VERSION_LATEST = EFFECT_VERSION_SECOND;

   /**
    * Returns a copy of all parameters specific for effect channels of the given subtype,
    * creating and caching them on first request.
    *
    * @param subtype
    *           subtype of the channel to get the parameters for
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>
    * @param effectVersion
    *           version of the effects
    * @return the effect parameters of the subtype
    */
   protected static HashMap<ParameterMapKey, ConfigurationParameter> getEffectConfigurationParameters(String subtype, boolean supportingFastEffects, int effectVersion) {
      final HashMap<ParameterMapKey, ConfigurationParameter> result = new HashMap<ParameterMapKey, ConfigurationParameter>();
      if (paramset.size() == 0 || paramset.get(subtype)==null) {
         try {
            paramset.put(subtype, createEffectParameter(subtype, supportingFastEffects, effectVersion));
         } catch (final NoSuchTypeConverterException e) {
            if (log.isTraceEnabled()) {
               log.trace("Caught exception while creating configuration parameters.", e);
            }
         }
      }
      result.putAll(paramset.get(subtype));
      return result;
   }

   /**
    * Creates all parameters specific for effect channels.
    *
    * @param subtype subtype of the channel to create the parameters for
    * @param supportingFastEffects <code>true</code> if channel is supporting fast effects,
    * otherwise <code>false</code>.
    * @param effectVersion version of the effects
    * @return <code>HashMap</code> containing all effect parameters for the given channel type or subtype
    * @throws NoSuchTypeConverterException
    */
   private static HashMap<ParameterMapKey, ConfigurationParameter> createEffectParameter(String subtype,
         final boolean supportingFastEffects, int effectVersion) throws NoSuchTypeConverterException {
      final HashMap<ParameterMapKey, ConfigurationParameter> params = new HashMap<ParameterMapKey, ConfigurationParameter>();
      int parameterNumber = 1;

      for (int i = 0; i < LIST_NUMBERS; i++ ) {
         int listIndex = 1;
         int list = FIRST_LIST_NUMBER + i;

         for (int j = 0; j < EFFECTS_PER_LIST; j++ ) {
            int entryNumber = 1;

            for (int k = 0; k < ENTRIES_PER_EFFECT; k++ ) {
               String parameterName = getSubParameterName(parameterNumber, "EFFECT", entryNumber, "COLOR_HUE_SATURATION_COLOR_TEMPERATURE_TYPE");
               // Hue/Sat/temperature type
               params.put(new ParameterMapKey(parameterName, subtype),
                     createHueSaturationColorTemperatureEffectTypeParameter(parameterName, list, listIndex, getDefaultHueSaturationColorTemperatureEffectType(supportingFastEffects, parameterNumber, entryNumber, effectVersion), 2));

               parameterName = getSubParameterName(parameterNumber, "EFFECT", entryNumber, "COLOR_HUE_SATURATION_COLOR_TEMPERATURE_VALUE");
               // Hue/Sat/temperature value
               params.put(new ParameterMapKey(parameterName, subtype), createHueSaturationColorTemperatureEffectValueParameter(
                     parameterName, list, listIndex, getDefaultHueSaturationColorTemperatureEffectValue(supportingFastEffects, parameterNumber, entryNumber, effectVersion)));

               listIndex++;
               listIndex++;
               listIndex++;

               parameterName = getSubParameterName(parameterNumber, "EFFECT", entryNumber, "COLOR_LEVEL");
               // level/brightness
               params.put(new ParameterMapKey(parameterName, subtype), createLevelParameter(parameterName, list, listIndex, getDefaultLevel(supportingFastEffects, parameterNumber, entryNumber, effectVersion)));

               listIndex++;

               parameterName = getSubParameterName(parameterNumber, "EFFECT", entryNumber, "COLOR_FADE_IN_TIME_BASE");
               // fade in time
               params.put(new ParameterMapKey(parameterName, subtype), createTimeBase( parameterName, list, listIndex,
                     getDefaultFadeInTimeBaseIndex(parameterNumber, entryNumber, effectVersion)));

               parameterName = getSubParameterName(parameterNumber, "EFFECT", entryNumber, "COLOR_FADE_IN_TIME_FACTOR");
               params.put(new ParameterMapKey(parameterName, subtype), createTimeFactor( parameterName, list, listIndex,
                     getDefaultFadeInTimeFactor(supportingFastEffects, parameterNumber, entryNumber, effectVersion)));

               listIndex++;

               parameterName = getSubParameterName(parameterNumber, "EFFECT", entryNumber, "COLOR_HOLD_TIME_BASE");
               // hold time
               params.put(new ParameterMapKey(parameterName, subtype), createTimeBase( parameterName, list, listIndex,
                     getDefaultHoldTimeBaseIndex(parameterNumber, entryNumber, effectVersion)));

               parameterName = getSubParameterName(parameterNumber, "EFFECT", entryNumber, "COLOR_HOLD_TIME_FACTOR");
               params.put(new ParameterMapKey(parameterName, subtype), createTimeFactor( parameterName, list, listIndex,
                     getDefaultHoldTimeFactor(supportingFastEffects, parameterNumber, entryNumber, effectVersion)));

               listIndex++;

               entryNumber++;
            }

            String parameterName = getParameterName(parameterNumber, "EFFECT_COLOR_MODE");
            // Color mode
            params.put(new ParameterMapKey(parameterName, subtype), createColorMode(parameterName, list, listIndex, getDefaultColorMode(supportingFastEffects, parameterNumber)));

            parameterName = getParameterName(parameterNumber, "EFFECT_REPETITIONS");
            // repetitions
            params.put(new ParameterMapKey(parameterName, subtype), createRepetitions(parameterName, list, listIndex, getDefaultRepetitions(supportingFastEffects, parameterNumber)));

            listIndex++;

            parameterNumber++;
         }
      }
      return params;
   }

   /**
    * Adds all parameters of <code>paramset</code> to the given
    * <code>configurationParameterList</code>.
    *
    * @param subtype subtype of the channel fill parameters for
    * @param configurationParameterList the parameter list to add new parameters to
    */
   public static void fillParameterList(String subtype,
         HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) {
      if ((paramset.isEmpty() || paramset.get(subtype) == null || paramset.get(subtype).isEmpty()) && log.isDebugEnabled()) {
         log.debug("Wrong initialization order. Channel types must be initialized before parameter creation.");
      }
      configurationParameterList.putAll(paramset.getOrDefault(subtype, new HashMap<ParameterMapKey, ConfigurationParameter>()));
   }

   protected static ConfigurationParameter createColorMode(final String parameterName, final int list, final int listIndex,
         final int defaultIndex) throws NoSuchTypeConverterException {
      return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, new IOOperations(RW),
            new StringEnumToInteger(EFFECT_COLOR_MODES), list, listIndex, 7, 0, 1, EFFECT_COLOR_MODES[defaultIndex],
            EFFECT_COLOR_MODES[0], EFFECT_COLOR_MODES[EFFECT_COLOR_MODES.length - 1]);
   }

   protected static ConfigurationParameter createRepetitions(final String parameterName, final int list,
         final int listIndex, final int defaultValue) throws NoSuchTypeConverterException {
      return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(RW),
            new IntegerToInteger(), list, listIndex, 0, 0, 6, defaultValue, 0, 63);
   }

   /**
    * Returns default color mode.
    *
    * @param supportingFastEffects <code>true</code> if channel is supporting fast effects,
    * otherwise <code>false</code>.
    * @param effectNumber number of the effect to return the default color mode for
    * @return the default color mode index (position in <code>EFFECT_COLOR_MODES</code>)
    */
   public static int getDefaultColorMode(boolean supportingFastEffects, int effectNumber) {
      switch (effectNumber) {
         case EFFECT_NUMBER_CAMPFIRE:
         case EFFECT_NUMBER_WATERFALL:
            if (supportingFastEffects) {
               return COLOR_MODE_RANDOM;
            } else {
               return COLOR_MODE_CYRCLE;
            }
         case EFFECT_NUMBER_FOREST:
            return COLOR_MODE_RANDOM;
         case EFFECT_NUMBER_RAINBOW:
         case EFFECT_NUMBER_SUNRISE:
         case EFFECT_NUMBER_SUNSET:
         default:
            return COLOR_MODE_CYRCLE;
      }
   }

   /**
    * Returns number of repetitions.
    *
    * @param supportingFastEffects <code>true</code> if channel is supporting fast effects,
    * otherwise <code>false</code>.
    * @param effectNumber number of the effect to return the default repetitions for
    * @return the default number of repetitions [0..63]
    */
   public static int getDefaultRepetitions(boolean supportingFastEffects, int effectNumber) {
      switch (effectNumber) {
         case EFFECT_NUMBER_SUNRISE:
         case EFFECT_NUMBER_SUNSET:
            return 1;
         case EFFECT_NUMBER_TELEPHONE_SIGNALING:
         case EFFECT_NUMBER_GREEN_BILLOW:
            return 3;
         case EFFECT_NUMBER_CAMPFIRE:
         case EFFECT_NUMBER_FOREST:
         case EFFECT_NUMBER_RAINBOW:
         case EFFECT_NUMBER_WATERFALL:
         default:
            return 0;
      }
   }

   /**
    * Returns the default value type of an effect entry.
    *
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>.
    * @param effectNumber
    *           number of the effect to return the default value type for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @return {@link #VALUE_TYPE_INACTIVE} or {@link #VALUE_TYPE_HUE_SATURATION}
    */
   public static int getDefaultHueSaturationColorTemperatureEffectType(
         final boolean supportingFastEffects, final int effectNumber, int entryNumber) {
      return getDefaultHueSaturationColorTemperatureEffectType(supportingFastEffects, effectNumber, entryNumber, EFFECT_VERSION_LATEST);
   }

   /**
    * Returns the default value type of an effect entry.
    *
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>.
    * @param effectNumber
    *           number of the effect to return the default value type for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @param effectVersion Version of effect for that the default is requested.
    * @return {@link #VALUE_TYPE_INACTIVE} or {@link #VALUE_TYPE_HUE_SATURATION}
    */
   public static int getDefaultHueSaturationColorTemperatureEffectType(
         boolean supportingFastEffects, int effectNumber, int entryNumber, int effectVersion) {
      switch (effectNumber) {
         case EFFECT_NUMBER_CAMPFIRE:
         case EFFECT_NUMBER_WATERFALL:
            if (supportingFastEffects) {
               return VALUE_TYPE_HUE_SATURATION;
            } else {
               return VALUE_TYPE_INACTIVE;
            }
         case EFFECT_NUMBER_FOREST:
            return VALUE_TYPE_HUE_SATURATION;
         case EFFECT_NUMBER_RAINBOW:
            if (entryNumber <= 3 && effectVersion == EFFECT_VERSION_FIRST ||
                  entryNumber <= 7 && effectVersion != EFFECT_VERSION_FIRST) {
               return VALUE_TYPE_HUE_SATURATION;
            } else {
               return VALUE_TYPE_INACTIVE;
            }
         case EFFECT_NUMBER_SUNRISE:
         case EFFECT_NUMBER_SUNSET:
         case EFFECT_NUMBER_TELEPHONE_SIGNALING:
         case EFFECT_NUMBER_GREEN_BILLOW:
            if (entryNumber <= 3) {
               return VALUE_TYPE_HUE_SATURATION;
            } else {
               return VALUE_TYPE_INACTIVE;
            }
         default:
            return VALUE_TYPE_INACTIVE;
      }
   }

   /**
    * Returns the default hue/saturation value of an effect entry.
    *
    * @param supportingFastEffects <code>true</code> if channel is supporting fast effects,
    * otherwise <code>false</code>.
    * @param effectNumber number of the effect to return the default value for
    * @param entryNumber the number of the entry, which can be between 1 and 8.
    * @return the default hue/saturation value
    */
   public static int getDefaultHueSaturationColorTemperatureEffectValue(
         final boolean supportingFastEffects, final int effectNumber,
         final int entryNumber) {
      return getDefaultHueSaturationColorTemperatureEffectValue(supportingFastEffects, effectNumber, entryNumber, EFFECT_VERSION_LATEST);
   }

   /**
    * Returns the default hue/saturation value of an effect entry.
    *
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>.
    * @param effectNumber
    *           number of the effect to return the default value for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @param effectVersion Version of effect for that the default is requested.
    * @return the default hue/saturation value
    */
   public static int getDefaultHueSaturationColorTemperatureEffectValue(
         boolean supportingFastEffects, int effectNumber, int entryNumber, int effectVersion) {
      switch (effectNumber) {
         case EFFECT_NUMBER_CAMPFIRE:
            if (supportingFastEffects) {
               return getCampFireHueSaturationValue(entryNumber);
            } else {
               return 0x0000;
            }
         case EFFECT_NUMBER_WATERFALL:
            if (supportingFastEffects) {
               return getWaterfallHueSaturationValue(entryNumber);
            } else {
               return 0x0000;
            }
         case EFFECT_NUMBER_FOREST:
            return getForrestHueSaturationValue(entryNumber);
         case EFFECT_NUMBER_RAINBOW:
            return getRainbowHueSaturationValue(entryNumber, effectVersion);
         case EFFECT_NUMBER_SUNRISE:
            return getSunriseHueSaturationValue(entryNumber);
         case EFFECT_NUMBER_SUNSET:
            return getSunsetHueSaturationValue(entryNumber);
         case EFFECT_NUMBER_TELEPHONE_SIGNALING:
            return getTelephoneSignalingHueSaturationValue(entryNumber);
         case EFFECT_NUMBER_GREEN_BILLOW:
            return getGreenBillowHueSaturationValue(entryNumber);
         default:
            return 0x0000;
      }
   }

   /**
    * Default hue,saturation values for camp fire effect
    * @param entry the entry of the effect, which can be between 1 and
    * {@link #ENTRIES_PER_EFFECT}.
    * @return the default hue/saturation value
    */
   private static int getCampFireHueSaturationValue(int entry) {
      switch (entry) {
         case 1:
            return 0x2EC8;
         case 2:
            return 0x164C8;
         case 3:
            return 0x14BA;
         case 4:
            return 0x35C8;
         case 5:
            return 0x154AE;
         case 6:
            return 0x00C2;
         case 7:
            return 0x0AA6;
         default:
            return 0x14BC8;
      }
   }

   /**
    * Default hue,saturation values for rainbow effect
    * @param entry the entry of the effect, which can be between 1 and
    * {@link #ENTRIES_PER_EFFECT}.
    * @param effectVersion Version of effect for that the default is requested.
    * @return the default hue/saturation value
    */
   private static int getRainbowHueSaturationValue(int entry, int effectVersion) {
      if (effectVersion == EFFECT_VERSION_FIRST) {
         switch (entry) {
            case 1:
               return 0x00C8;
            case 2:
               return 0xB4C8;
            case 3:
               return 0x167C8;
         }
      } else {
         switch (entry) {
            case 1:
               return 0x00C8;
            case 2:
               return 0x3CC8;
            case 3:
               return 0x78C8;
            case 4:
               return 0xB4C8;
            case 5:
               return 0xF0C8;
            case 6:
               return 0x12CC8;
            case 7:
               return 0x167C8;
         }
      }
      return 0x0000;
   }

   /**
    * Default hue,saturation values for sunrise effect
    * @param entry the entry of the effect, which can be between 1 and
    * {@link #ENTRIES_PER_EFFECT}.
    * @return the default hue/saturation value
    */
   private static int getSunriseHueSaturationValue(int entry) {
      switch (entry) {
         case 1:
            return 0x00C8;
         case 2:
            return 0x28C8;
         case 3:
            return 0x3C00;
         default:
            return 0x0000;
      }
   }

   /**
    * Default hue,saturation values for sunset effect
    * @param entry the entry of the effect, which can be between 1 and
    * {@link #ENTRIES_PER_EFFECT}.
    * @return the default hue/saturation value
    */
   private static int getSunsetHueSaturationValue(int entry) {
      switch (entry) {
         case 1:
            return 0x3C00;
         case 2:
            return 0x28C0;
         default:
            return 0x0000;
      }
   }

   /**
    * Default hue,saturation values for waterfall effect
    * @param entry the entry of the effect, which can be between 1 and
    * {@link #ENTRIES_PER_EFFECT}.
    * @return the default hue/saturation value
    */
   private static int getWaterfallHueSaturationValue(int entry) {
      switch (entry) {
         case 1:
            return 0xF4C8;
         case 2:
            return 0xAAC0;
         case 3:
            return 0xD4C8;
         case 4:
            return 0xB6C8;
         case 5:
            return 0xE5C8;
         case 6:
            return 0xB2C8;
         case 7:
            return 0xF0C8;
         case 8:
            return 0xAAC8;
         default:
            return 0x0000;
      }
   }

   /**
    * Default hue,saturation values for forest effect
    * @param entry the entry of the effect, which can be between 1 and
    * {@link #ENTRIES_PER_EFFECT}.
    * @return the default hue/saturation value
    */
   private static int getForrestHueSaturationValue(int entry) {
      switch (entry) {
         case 1:
            return 0x64ba;
         case 2:
            return 0x84c8;
         case 3:
            return 0x6cc8;
         case 4:
            return 0x8DC8;
         case 5:
            return 0x74A0;
         case 6:
            return 0x95C8;
         case 7:
            return 0x7CB0;
         case 8:
            return 0x74C8;
         default:
            return 0x0000;
      }
   }

   /**
    * Default hue,saturation values for telephone signaling effect
    * @param entry the entry of the effect, which can be between 1 and
    * {@link #ENTRIES_PER_EFFECT}.
    * @return the default hue/saturation value
    */
   private static int getTelephoneSignalingHueSaturationValue(int entry) {
      switch (entry) {
         case 1:
            return 0x00C8;
         case 2:
            return 0x168C9;
         default:
            return 0x0000;
      }
   }

   /**
    * Default hue,saturation values for green billow effect
    * @param entry the entry of the effect, which can be between 1 and
    * {@link #ENTRIES_PER_EFFECT}.
    * @return the default hue/saturation value
    */
   private static int getGreenBillowHueSaturationValue(int entry) {
      if (entry <= 3) {
         return 0x78C8;
      } else {
         return 0x0000;
      }
   }

   /**
    * Returns the default level in percent of max level (range from 0 to 1).
    *
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>.
    * @param effectNumber
    *           number of the effect to return the default level for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @return level
    */
   public static double getDefaultLevel(boolean supportingFastEffects, int effectNumber, int entryNumber) {
      return getDefaultLevel(supportingFastEffects, effectNumber, entryNumber, EFFECT_VERSION_LATEST);
   }

   /**
    * Returns the default level in percent of max level (range from 0 to 1).
    *
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>.
    * @param effectNumber
    *           number of the effect to return the default level for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @param effectVersion Version of effect for that the default is requested.
    * @return the level range from 0 to 1
    */
   public static double getDefaultLevel(boolean supportingFastEffects, int effectNumber, int entryNumber, int effectVersion) {
      int deviceValue = 0;
      switch (effectNumber) {
         case EFFECT_NUMBER_CAMPFIRE:
            if (supportingFastEffects) {
               deviceValue = getCampfireLevel(entryNumber);
            } else {
               deviceValue = 0x0000;
            }
            break;
         case EFFECT_NUMBER_RAINBOW:
            deviceValue = getRainbowLevel(entryNumber, effectVersion);
            break;
         case EFFECT_NUMBER_SUNSET:
         case EFFECT_NUMBER_SUNRISE:
            deviceValue = getSunriseAndSunsetLevel(entryNumber);
            break;
         case EFFECT_NUMBER_WATERFALL:
            if (supportingFastEffects) {
               deviceValue = getForrestAndWaterfallLevel();
            } else {
               deviceValue = 0x0000;
            }
            break;
         case EFFECT_NUMBER_FOREST:
            deviceValue = getForrestAndWaterfallLevel();
            break;
         case EFFECT_NUMBER_TELEPHONE_SIGNALING:
            deviceValue = getTelephoneSignalingLevel(entryNumber);
            break;
         case EFFECT_NUMBER_GREEN_BILLOW:
            deviceValue = getGreenBillowLevel(entryNumber);
            break;
      }
      return deviceValue / 200.0;
   }

   private static int getCampfireLevel(int entry) {
      if (entry == 4) {
         return 0xAA;
      } else {
         return 0xC8;
      }
   }

   /**
    * Returns level value for Entry in Rainbow effect.
    *
    * @param entry  the entry of the effect, which can be between 1 and {@link #ENTRIES_PER_EFFECT}.
    * @param effectVersion Version of effect for that the default is requested.
    * @return level value in device representation (range 0-200, representing 0-1)
    */
   private static int getRainbowLevel(int entry, int effectVersion) {
      if ((entry <= 3 && effectVersion == EFFECT_VERSION_FIRST) ||
            (entry <= 7 && effectVersion == EFFECT_VERSION_SECOND)) {
         return 0xc8;
      } else {
         return 0x0000;
      }
   }

   /**
    * Returns level value for Entry in Sunrise or Sunset effect.
    *
    * @param entry  the entry of the effect, which can be between 1 and {@link #ENTRIES_PER_EFFECT}.
    * @return level value in device representation (range 0-200, representing 0-1)
    */
   private static int getSunriseAndSunsetLevel(int entry) {
      if (entry <= 2) {
         return 0xc8;
      } else {
         return 0x0000;
      }
   }

   /**
    * Returns level value for Entry in Forest and Waterfall effect
    *
    * @return level value in device representation (range 0-200, representing 0-1)
    */
   private static int getForrestAndWaterfallLevel() {
      return 0xC8;
   }

   /**
    * Returns level value for Entry in Telephone signaling effect
    *
    * @param entry  the entry of the effect, which can be between 1 and {@link #ENTRIES_PER_EFFECT}.
    * @return level value in device representation
    */
   private static int getTelephoneSignalingLevel(int entry) {
      if (entry == 1) {
         return 0xc8;
      } else if (entry == 2) {
         return 0xc9;
      } else {
         return 0;
      }
   }

   /**
    * Returns level value for Entry in green billow effect.
    *
    * @param entry  the entry of the effect, which can be between 1 and {@link #ENTRIES_PER_EFFECT}.
    * @return level value in device representation (range 0-200, representing 0-1)
    */
   private static int getGreenBillowLevel(int entry) {
      if (entry == 1 || entry == 3) {
         return 0x40;
      } else if (entry == 2) {
         return 0xC8;
      } else {
         return 0x0000;
      }
   }

   /**
    * Returns the index of the default time base.
    *
    * @param effectNumber
    *           number of the effect to get default time for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and 8.
    * @return the index of the time base
    */
   public static int getDefaultFadeInTimeBaseIndex(int effectNumber, int entryNumber) {
      return getDefaultFadeInTimeBaseIndex(effectNumber, entryNumber, EFFECT_VERSION_LATEST);
   }

   /**
    * Returns the index of the default time base.
    *
    * @param effectNumber number of the effect to get default time for
    * @param entryNumber the number of the entry, which can be between 1 and
    *        {@link #ENTRIES_PER_EFFECT}.
    * @param effectVersion Version of effect for that the default is requested.
    * @return the index of the time base
    */
   public static int getDefaultFadeInTimeBaseIndex(int effectNumber, int entryNumber, int effectVersion) {
      switch (effectNumber) {
         case EFFECT_NUMBER_CAMPFIRE:
            return 0;
         case EFFECT_NUMBER_FOREST:
            return 3;
         case EFFECT_NUMBER_RAINBOW:
            if (effectVersion == EFFECT_VERSION_FIRST && (entryNumber == 2 || entryNumber == 3)) {
               return 5;
            } else if (effectVersion <= EFFECT_VERSION_FIRST || entryNumber == 1 || entryNumber == 8) {
               return 0;
            } else {
               return 3;
            }
         case EFFECT_NUMBER_SUNRISE:
            if (entryNumber == 2 || entryNumber == 3) {
               return 5;
            } else {
               return 0;
            }
         case EFFECT_NUMBER_SUNSET:
            if (entryNumber == 2) {
               return 5;
            } else {
               return 0;
            }
         case EFFECT_NUMBER_TELEPHONE_SIGNALING:
            return 0;
         case EFFECT_NUMBER_GREEN_BILLOW:
            if (entryNumber == 2 || entryNumber == 3) {
               return 1;
            } else {
               return 0;
            }
         case EFFECT_NUMBER_WATERFALL:
         default:
            return 0;
      }
   }

   /**
    * Returns default time factor for fade in of an effect.
    *
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>.
    * @param effectNumber
    *           number of the effect to get default time for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @return the required factor with the default base
    */
   public static int getDefaultFadeInTimeFactor(boolean supportingFastEffects, int effectNumber, int entryNumber) {
      return getDefaultFadeInTimeFactor(supportingFastEffects, effectNumber, entryNumber, EFFECT_VERSION_LATEST);
   }

   /**
    * Returns default time factor for fade in of an effect.
    *
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>.
    * @param effectNumber
    *           number of the effect to get default time for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @param effectVersion Version of effect for that the default is requested.
    * @return the required factor with the default base
    */
   public static int getDefaultFadeInTimeFactor(boolean supportingFastEffects, int effectNumber, int entryNumber, int effectVersion) {
      switch (effectNumber) {
         case EFFECT_NUMBER_CAMPFIRE:
            if (supportingFastEffects) {
               if (entryNumber == 3|| entryNumber == 6 || entryNumber == 7) {
                  return 2;
               } else {
                  return 1;
               }
            } else {
               return 0;
            }
         case EFFECT_NUMBER_FOREST:
            switch (entryNumber) {
               case 1:
               case 4:
               case 8:
                  return 4;
               case 2:
               case 5:
                  return 3;
               case 3:
               case 7:
                  return 2;
               case 6:
                  return 1;
               default:
                  return 0;
            }
         case EFFECT_NUMBER_RAINBOW:
            if (effectVersion == EFFECT_VERSION_FIRST && (entryNumber == 2 || entryNumber == 3)) {
               return 1;
            } else if (effectVersion <= EFFECT_VERSION_FIRST || entryNumber == 1 || entryNumber == 8) {
               return 0;
            } else {
               return 10;
            }
         case EFFECT_NUMBER_SUNRISE:
            if (entryNumber == 2 || entryNumber == 3) {
               return 1;
            } else {
               return 0;
            }
         case EFFECT_NUMBER_SUNSET:
            if (entryNumber == 2) {
               return 1;
            } else {
               return 0;
            }
         case EFFECT_NUMBER_WATERFALL:
            if (supportingFastEffects) {
               switch (entryNumber) {
                  case 1:
                  case 4:
                     return 10;
                  case 2:
                  case 5:
                  case 8:
                     return 11;
                  case 3:
                     return 9;
                  case 6:
                     return 13;
                  case 7:
                     return 8;
                  default:
                     return 0;
               }
            } else {
               return 0;
            }
         case EFFECT_NUMBER_TELEPHONE_SIGNALING:
            return 0;
         case EFFECT_NUMBER_GREEN_BILLOW:
            if (entryNumber == 2 || entryNumber == 3) {
               return 2;
            } else {
               return 0;
            }
         default:
            return 0;
      }
   }

   /**
    * Returns default fade in time in seconds.
    *
    * @param effectNumber
    *           number of the effect to get default time for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @return the fade in time
    */
   public static double getDefaultFadeInTime(int effectNumber, int entryNumber) {
      int baseIndex = getDefaultFadeInTimeBaseIndex(effectNumber, entryNumber, EFFECT_VERSION_LATEST);
      int factor = getDefaultFadeInTimeFactor(true, effectNumber, entryNumber, EFFECT_VERSION_LATEST);
      return calculateTimeInSeconds(baseIndex, factor);
   }

   /**
    * Returns the index of the default hold time base.
    *
    * @param effectNumber
    *           number of the effect to get default time for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @return the index of the time base
    */
   public static int getDefaultHoldTimeBaseIndex(int effectNumber, int entryNumber) {
      return getDefaultHoldTimeBaseIndex(effectNumber, entryNumber, EFFECT_VERSION_LATEST);
   }

   /**
    * Returns the index of the default hold time base.
    *
    * @param effectNumber
    *           number of the effect to get default time for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @param effectVersion Version of effect for that the default is requested.
    * @return the index of the time base
    */
   public static int getDefaultHoldTimeBaseIndex(int effectNumber, int entryNumber, int effectVersion) {
      switch (effectNumber) {
         case EFFECT_NUMBER_FOREST:
            switch (entryNumber) {
               case 1:
               case 3:
               case 6:
                  return 2;
               case 5:
                  return 1;
               case 7:
                  return 3;
               default:
                  return 0;
            }
         case EFFECT_NUMBER_SUNRISE:
         case EFFECT_NUMBER_SUNSET:
            if (entryNumber == 3) {
               return 7;
            } else {
               return 0;
            }
         case EFFECT_NUMBER_WATERFALL:
         case EFFECT_NUMBER_RAINBOW:
         case EFFECT_NUMBER_TELEPHONE_SIGNALING:
         case EFFECT_NUMBER_GREEN_BILLOW:
         case EFFECT_NUMBER_CAMPFIRE:
         default:
            return 0;
      }
   }

   /**
    * Returns default time factor for hold time of an effect.
    *
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>.
    * @param effectNumber
    *           number of the effect to get default time for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @return integer required in the time factor
    */
   public static int getDefaultHoldTimeFactor(boolean supportingFastEffects, int effectNumber, int entryNumber) {
      return getDefaultHoldTimeFactor(supportingFastEffects, effectNumber, entryNumber, EFFECT_VERSION_LATEST);
   }

   /**
    * Returns default time factor for hold time of an effect.
    *
    * @param supportingFastEffects
    *           <code>true</code> if channel is supporting fast effects, otherwise
    *           <code>false</code>.
    * @param effectNumber
    *           number of the effect to get default time for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @param effectVersion Version of effect for that the default is requested.
    * @return integer required in the time factor
    */
   public static int getDefaultHoldTimeFactor(boolean supportingFastEffects, int effectNumber, int entryNumber, int effectVersion) {
      switch (effectNumber) {
         case EFFECT_NUMBER_CAMPFIRE:
            if (supportingFastEffects) {
               if (entryNumber % 2 == 1) {
                  return 0;
               } else {
                  return 1;
               }
            } else {
               return 0;
            }
         case EFFECT_NUMBER_FOREST:
            if (entryNumber == 1 || entryNumber == 3 || entryNumber == 5 || entryNumber == 7) {
               return 1;
            } else {
               return 0;
            }
         case EFFECT_NUMBER_WATERFALL:
            if (supportingFastEffects) {
               switch (entryNumber) {
                  case 1:
                  case 6:
                  case 7:
                     return 1;
                  case 2:
                  case 5:
                     return 3;
                  case 3:
                  case 4:
                  case 8:
                     return 2;
                  default:
                     return 0;
               }
            } else {
               return 0;
            }
         case EFFECT_NUMBER_SUNRISE:
         case EFFECT_NUMBER_SUNSET:
            if (entryNumber == 3) {
               return 31;
            } else {
               return 0;
            }
         case EFFECT_NUMBER_TELEPHONE_SIGNALING:
            if (entryNumber <= 2) {
               return 5;
            } else {
               return 0;
            }
         case EFFECT_NUMBER_GREEN_BILLOW:
         case EFFECT_NUMBER_RAINBOW:
         default:
            return 0;
      }
   }

   /**
    * Returns default hold time in seconds.
    *
    * @param effectNumber
    *           number of the effect to get default time for
    * @param entryNumber
    *           the number of the entry, which can be between 1 and
    *           {@link #ENTRIES_PER_EFFECT}.
    * @return the hold time in seconds
    */
   public static double getDefaultHoldTime(int effectNumber, int entryNumber) {
      int baseIndex = getDefaultHoldTimeBaseIndex(effectNumber, entryNumber, EFFECT_VERSION_LATEST);
      int factor = getDefaultHoldTimeFactor(true, effectNumber, entryNumber, EFFECT_VERSION_LATEST);
      return calculateTimeInSeconds(baseIndex, factor);
   }

   private static double calculateTimeInSeconds(int baseIndex, int factor) {
      int timeInTenthSeconds = 0;
      switch (baseIndex) {
         case 0:
            timeInTenthSeconds = 1 * factor;
            break;
         case 1:
            timeInTenthSeconds = 10 * factor;
            break;
         case 2:
            timeInTenthSeconds = 50 * factor;
            break;
         case 3:
            timeInTenthSeconds = 100 * factor;
            break;
         case 4:
            timeInTenthSeconds = 600 * factor;
            break;
         case 5:
            timeInTenthSeconds = 3000 * factor;
            break;
         case 6:
            timeInTenthSeconds = 6000 * factor;
            break;
         case 7:
            timeInTenthSeconds = 36000 * factor;
            break;
      }

      return timeInTenthSeconds / 10.0;
   }
}
