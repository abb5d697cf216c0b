/*
 * Builds the table of link configuration parameters. Each parameter is described by its logical
 * and physical type, converter, index byte, bit position, field size, default and bounds, and is
 * stored in a caller-supplied map under its name plus an optional variant tag. fillParameterList
 * makes all the entries, passing literal bytes, bits and defaults to a set of private static
 * builders that each fill in one ConfigurationParameter. The LONG_ twin of a parameter nearly
 * always sits at the SHORT_ byte with bit 7 set, e.g. 0x01 and 0x81. Parameters that share one
 * byte are given bit ranges that do not overlap. Name lists are fetched once and reused by many
 * entries.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.Effect;
import de.eq3.cbcs.devicedescription.channelspecification.OpticalSignalBehaviour;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.Repetitions;
import de.eq3.cbcs.devicedescription.channelspecification.SignalAcoustic;
import de.eq3.cbcs.devicedescription.channelspecification.SignalOptical;
import de.eq3.cbcs.devicedescription.channelspecification.SimpleRGBColor;
import de.eq3.cbcs.devicedescription.channelspecification.SimpleRGBColorOpticalSignal;
import de.eq3.cbcs.devicedescription.channelspecification.SoundFile;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.BoolToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToSignedInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.HashMap;

/**
 * Has no fields and keeps no state. fillParameterList is its only public method, and every other
 * method is a private static builder that it calls. getRWIOOperations is not declared here and is
 * reached through AbstractParameterFactory.
 */
public class LinkConfigurationParameterFactory extends AbstractParameterFactory {
    
    /**
     * Adds to the given map and never removes from it, so a null map fails on the first put.
     * Entries are put in source order. If a builder throws NoSuchTypeConverterException or an
     * index lookup fails, everything put before that point stays in the map. A key with only a
     * name is the default definition. A key with a second string is a tagged alternative, usually
     * for the same parameter name. If two keys compare equal, HashMap.put keeps the later value.
     */
    public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) throws NoSuchTypeConverterException {
        // Plain condition-type names shared by every untagged and device-tagged CT entry below,
        // including the REFOFF/REFON pair much further down. The tagged extended entries use their
        // own list.
        String[] enumStringsCT = LinkConditionType.getNames();
        // Declared here but assigned only where the extended block starts; Java needs that
        // assignment before the first read.
        String[] enumStringsCTExtended;
        
        // Byte 0x01 for SHORT and 0x81 (0x01 | 0x80) for LONG. createCtOff puts RAMPOFF in bits
        // 4-7 and createCtOn puts RAMPON in bits 0-3 of the same byte, so the two fields share the
        // byte without overlap. All four defaults are the first condition name.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_RAMPOFF"), createCtOff("SHORT_CT_RAMPOFF", 0x01, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_RAMPOFF"), createCtOff("LONG_CT_RAMPOFF", 0x81, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_RAMPON"), createCtOn("SHORT_CT_RAMPON", 0x01, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_RAMPON"), createCtOn("LONG_CT_RAMPON", 0x81, enumStringsCT, 0));
        
        // Same split at byte 0x02 and 0x82 for the delay conditions: OFFDELAY in the upper nibble,
        // ONDELAY in the lower one.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_OFFDELAY"), createCtOff("SHORT_CT_OFFDELAY", 0x02, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_OFFDELAY"), createCtOff("LONG_CT_OFFDELAY", 0x82, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ONDELAY"), createCtOn("SHORT_CT_ONDELAY", 0x02, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_ONDELAY"), createCtOn("LONG_CT_ONDELAY", 0x82, enumStringsCT, 0));

        // The 'miob' entries keep the byte and nibble of the untagged ones and change only the
        // default, to index 2 of the condition names.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_OFFDELAY", "miob"), createCtOff("SHORT_CT_OFFDELAY", 0x02, enumStringsCT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_OFFDELAY", "miob"), createCtOff("LONG_CT_OFFDELAY", 0x82, enumStringsCT, 2));
        
        // For 'smo230_intern' the off-delay default is index 3 and the on-delay default is index
        // 2. Only SHORT entries are registered for this tag.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_OFFDELAY", "smo230_intern"), createCtOff("SHORT_CT_OFFDELAY", 0x02, enumStringsCT, 3));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ONDELAY", "smo230_intern"), createCtOn("SHORT_CT_ONDELAY", 0x02, enumStringsCT, 2));
        
        // The 'l_lo' tag redefines only the on-delay pair, with default index 2.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ONDELAY", "l_lo"), createCtOn("SHORT_CT_ONDELAY", 0x02, enumStringsCT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_ONDELAY", "l_lo"), createCtOn("LONG_CT_ONDELAY", 0x82, enumStringsCT, 2));

        // Byte 0x03 and 0x83 holds the OFF and ON conditions, split into upper and lower nibble
        // like the bytes above. Defaults are index 0.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_OFF"), createCtOff("SHORT_CT_OFF", 0x03, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_OFF"), createCtOff("LONG_CT_OFF", 0x83, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ON"), createCtOn("SHORT_CT_ON", 0x03, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_ON"), createCtOn("LONG_CT_ON", 0x83, enumStringsCT, 0));
        
        // 'miob' registers only the ON side of byte 0x03 and 0x83, with default index 2.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ON", "miob"), createCtOn("SHORT_CT_ON", 0x03, enumStringsCT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_ON", "miob"), createCtOn("LONG_CT_ON", 0x83, enumStringsCT, 2));
        
        // 'l_lo' gives the same index-2 default for ON as 'miob'.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ON", "l_lo"), createCtOn("SHORT_CT_ON", 0x03, enumStringsCT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_ON", "l_lo"), createCtOn("LONG_CT_ON", 0x83, enumStringsCT, 2));
        
        // For 'smo230' the OFF side defaults to index 1 and the ON side to index 2. The byte and
        // nibble layout is the same as in the untagged entries.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_OFF", "smo230"), createCtOff("SHORT_CT_OFF", 0x03, enumStringsCT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_OFF", "smo230"), createCtOff("LONG_CT_OFF", 0x83, enumStringsCT, 1));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ON", "smo230"), createCtOn("SHORT_CT_ON", 0x03, enumStringsCT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_ON", "smo230"), createCtOn("LONG_CT_ON", 0x83, enumStringsCT, 2));
        
        // The 'smo230_intern' short entries swap the pattern: OFF defaults to index 2 and ON to
        // index 3.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_OFF", "smo230_intern"), createCtOff("SHORT_CT_OFF", 0x03, enumStringsCT, 2));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ON", "smo230_intern"), createCtOn("SHORT_CT_ON", 0x03, enumStringsCT, 3));
        
        // Every 'extended' entry repeats the byte, nibble and index-0 default of its untagged
        // counterpart. Only the name list differs, and so does the upper bound, which the builders
        // take from the last name in the list.
        enumStringsCTExtended = LinkConditionType.getExtendedNames();
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_RAMPOFF", "extended"), createCtOff("SHORT_CT_RAMPOFF", 0x01, enumStringsCTExtended, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_RAMPOFF", "extended"), createCtOff("LONG_CT_RAMPOFF", 0x81, enumStringsCTExtended, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_RAMPON", "extended"), createCtOn("SHORT_CT_RAMPON", 0x01, enumStringsCTExtended, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_RAMPON", "extended"), createCtOn("LONG_CT_RAMPON", 0x81, enumStringsCTExtended, 0));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_OFFDELAY", "extended"), createCtOff("SHORT_CT_OFFDELAY", 0x02, enumStringsCTExtended, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_OFFDELAY", "extended"), createCtOff("LONG_CT_OFFDELAY", 0x82, enumStringsCTExtended, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ONDELAY", "extended"), createCtOn("SHORT_CT_ONDELAY", 0x02, enumStringsCTExtended, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_ONDELAY", "extended"), createCtOn("LONG_CT_ONDELAY", 0x82, enumStringsCTExtended, 0));

        configurationParameterList.put(new ParameterMapKey("SHORT_CT_OFF", "extended"), createCtOff("SHORT_CT_OFF", 0x03, enumStringsCTExtended, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_OFF", "extended"), createCtOff("LONG_CT_OFF", 0x83, enumStringsCTExtended, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_ON", "extended"), createCtOn("SHORT_CT_ON", 0x03, enumStringsCTExtended, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_ON", "extended"), createCtOn("LONG_CT_ON", 0x83, enumStringsCTExtended, 0));

        // The name and byte come from the two flags in createConditionValue, not from the key
        // string. Each flag pair must match its key, or the key and the parameter's own name would
        // disagree. For example, (false, false) gives SHORT_COND_VALUE_LO at byte 4, and (true,
        // true) gives LONG_COND_VALUE_HI at 4 | 1 | 0x80 = 0x85.
        configurationParameterList.put(new ParameterMapKey("SHORT_COND_VALUE_LO"), createConditionValue(false, false, 50));
        configurationParameterList.put(new ParameterMapKey("LONG_COND_VALUE_LO"), createConditionValue(false, true, 50));
        configurationParameterList.put(new ParameterMapKey("SHORT_COND_VALUE_HI"), createConditionValue(true, false, 150));
        configurationParameterList.put(new ParameterMapKey("LONG_COND_VALUE_HI"), createConditionValue(true, true, 150));
        
        // Condition values used for blind profiles
        configurationParameterList.put(new ParameterMapKey("SHORT_COND_VALUE_HI", "blind"), createConditionValue(true, false, 150));
        // The blind pair is the same as the untagged HI pair in byte, range and default 150. Only
        // the key tag differs.
        configurationParameterList.put(new ParameterMapKey("LONG_COND_VALUE_HI", "blind"), createConditionValue(true, true, 150));
        
        // The smo230_intern defaults 163 and 255 lie inside the fixed range 0..255. 255 is the
        // upper bound itself.
        configurationParameterList.put(new ParameterMapKey("SHORT_COND_VALUE_LO", "smo230_intern"), createConditionValue(false, false, 163));
        configurationParameterList.put(new ParameterMapKey("SHORT_COND_VALUE_HI", "smo230_intern"), createConditionValue(true, false, 255));
        
        // Shared by every TIME_BASE entry from here on. The SWITCHING_INTERVAL_BASE entries are
        // the exception and use their own list.
        String[] enumStringsTimeBase = LinkTimeBase.getNames();
        
        // The ONDELAY base sits at 0x06 and 0x86 in bits 5-7. The matching ONDELAY factor entries
        // further down use the same bytes in bits 0-4.
        configurationParameterList.put(new ParameterMapKey("SHORT_ONDELAY_TIME_BASE"), createTimeBase("SHORT_ONDELAY_TIME_BASE", 0x06, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_ONDELAY_TIME_BASE"), createTimeBase("LONG_ONDELAY_TIME_BASE", 0x86, enumStringsTimeBase, 0));

        // The 'climate' ON_TIME_BASE entries at 0x07 and 0x87 keep default index 0, unlike the
        // untagged pair below.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE", "climate"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_BASE", "climate"), createTimeBase("LONG_ON_TIME_BASE", 0x87, enumStringsTimeBase, 0));

        // 'wgc' and 'fxc' repeat the climate layout and default for the base. Their factors below
        // differ.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE", "wgc"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_BASE", "wgc"), createTimeBase("LONG_ON_TIME_BASE", 0x87, enumStringsTimeBase, 0));

        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE", "fxc"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_BASE", "fxc"), createTimeBase("LONG_ON_TIME_BASE", 0x87, enumStringsTimeBase, 0));

        // 'fdc' registers only the SHORT base, with default index 1.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE", "fdc"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 1));
        
        // Default index 7 needs the time-base list to hold at least eight names, or the array
        // access in createTimeBase throws. Seven is also the largest value three bits can hold.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 7));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_BASE"), createTimeBase("LONG_ON_TIME_BASE", 0x87, enumStringsTimeBase, 7));
        
        // The 'asir' pair and the '30min' entries below default to index 4.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE", "asir"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_BASE", "asir"), createTimeBase("LONG_ON_TIME_BASE", 0x87, enumStringsTimeBase, 4));

        // 'mp3p' defines only the SHORT base, with index 0. '30min' covers both sides, and
        // 'smo230_intern' only the SHORT one.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE", "mp3p"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE", "30min"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_BASE", "30min"), createTimeBase("LONG_ON_TIME_BASE", 0x87, enumStringsTimeBase, 4));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE", "smo230_intern"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 4));
        
        // The OFFDELAY base is at 0x08 and 0x88. The OFF base follows at 0x09 and 0x89 with the
        // same default index 7 as the untagged ON base.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFFDELAY_TIME_BASE"), createTimeBase("SHORT_OFFDELAY_TIME_BASE", 0x08, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_OFFDELAY_TIME_BASE"), createTimeBase("LONG_OFFDELAY_TIME_BASE", 0x88, enumStringsTimeBase, 0));

        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_TIME_BASE"), createTimeBase("SHORT_OFF_TIME_BASE", 0x09, enumStringsTimeBase, 7));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_TIME_BASE"), createTimeBase("LONG_OFF_TIME_BASE", 0x89, enumStringsTimeBase, 7));

        // '30min' moves the OFF base default to index 4, the same as its ON base.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_TIME_BASE", "30min"), createTimeBase("SHORT_OFF_TIME_BASE", 0x09, enumStringsTimeBase, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_TIME_BASE", "30min"), createTimeBase("LONG_OFF_TIME_BASE", 0x89, enumStringsTimeBase, 4));
        
        // 'fal' defines only SHORT bases for ONDELAY, ON and OFFDELAY, each with default index 4.
        configurationParameterList.put(new ParameterMapKey("SHORT_ONDELAY_TIME_BASE", "fal"), createTimeBase("SHORT_ONDELAY_TIME_BASE", 0x06, enumStringsTimeBase, 4));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_BASE", "fal"), createTimeBase("SHORT_ON_TIME_BASE", 0x07, enumStringsTimeBase, 4));
        configurationParameterList.put(new ParameterMapKey("SHORT_OFFDELAY_TIME_BASE", "fal"), createTimeBase("SHORT_OFFDELAY_TIME_BASE", 0x08, enumStringsTimeBase, 4));
        
        // The factors mirror the bases byte for byte (0x06 to 0x09 and their 0x8x twins) and take
        // bits 0-4. createTimeFactor bounds each one to 0..31.
        configurationParameterList.put(new ParameterMapKey("SHORT_ONDELAY_TIME_FACTOR"), createTimeFactor("SHORT_ONDELAY_TIME_FACTOR", 0x06, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_ONDELAY_TIME_FACTOR"), createTimeFactor("LONG_ONDELAY_TIME_FACTOR", 0x86, 0));

        // The climate factors default to 0, which matches the climate base defaults above.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR", "climate"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_FACTOR", "climate"), createTimeFactor("LONG_ON_TIME_FACTOR", 0x87, 0));

        // The 'wgc' factors default to 4 and the 'fxc' factors to 9. Both stay on bytes 0x07 and
        // 0x87.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR", "wgc"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_FACTOR", "wgc"), createTimeFactor("LONG_ON_TIME_FACTOR", 0x87, 4));

        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR", "fxc"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 9));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_FACTOR", "fxc"), createTimeFactor("LONG_ON_TIME_FACTOR", 0x87, 9));

        // The 'fdc' factor exists only for SHORT and defaults to 3, alongside its base index 1.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR", "fdc"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 3));
        
        // The untagged ON factor defaults to 31, the top of the 0..31 range, and pairs with the
        // untagged base default of index 7.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 31));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_FACTOR"), createTimeFactor("LONG_ON_TIME_FACTOR", 0x87, 31));
        
        // 'mp3p' sets factor 1, 'asir' sets 6 and '30min' sets 30, each next to the base defaults
        // above for the same tags.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR", "mp3p"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 1));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR", "asir"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_FACTOR", "asir"), createTimeFactor("LONG_ON_TIME_FACTOR", 0x87, 6));

        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR", "30min"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 30));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_FACTOR", "30min"), createTimeFactor("LONG_ON_TIME_FACTOR", 0x87, 30));
        
        // The smo230_intern factor default 5 pairs with base index 4 set earlier for the same tag.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR", "smo230_intern"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 5));
        
        // The OFFDELAY factor at 0x08 and 0x88 defaults to 0. Only 'fdc' overrides it, and only
        // for LONG.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFFDELAY_TIME_FACTOR"), createTimeFactor("SHORT_OFFDELAY_TIME_FACTOR", 0x08, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_OFFDELAY_TIME_FACTOR"), createTimeFactor("LONG_OFFDELAY_TIME_FACTOR", 0x88, 0));

        configurationParameterList.put(new ParameterMapKey("LONG_OFFDELAY_TIME_FACTOR", "fdc"), createTimeFactor("LONG_OFFDELAY_TIME_FACTOR", 0x88, 3));
        
        // The OFF factor defaults to 31, matching the ON factor. '30min' lowers both sides to 30.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_TIME_FACTOR"), createTimeFactor("SHORT_OFF_TIME_FACTOR", 0x09, 31));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_TIME_FACTOR"), createTimeFactor("LONG_OFF_TIME_FACTOR", 0x89, 31));

        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_TIME_FACTOR", "30min"), createTimeFactor("SHORT_OFF_TIME_FACTOR", 0x09, 30));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_TIME_FACTOR", "30min"), createTimeFactor("LONG_OFF_TIME_FACTOR", 0x89, 30));
        
        // The 'fal' SHORT factors sit beside the 'fal' bases above: 2, 1 and 2 for ONDELAY, ON and
        // OFFDELAY.
        configurationParameterList.put(new ParameterMapKey("SHORT_ONDELAY_TIME_FACTOR", "fal"), createTimeFactor("SHORT_ONDELAY_TIME_FACTOR", 0x06, 2));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_FACTOR", "fal"), createTimeFactor("SHORT_ON_TIME_FACTOR", 0x07, 1));
        configurationParameterList.put(new ParameterMapKey("SHORT_OFFDELAY_TIME_FACTOR", "fal"), createTimeFactor("SHORT_OFFDELAY_TIME_FACTOR", 0x08, 2));
        
        // The four TIME_MODE entries pass only flags. createTimeMode derives the name, byte 10 or
        // 0x8a, and bit 7 for ON or bit 6 for OFF. Each string key must match the flags it is
        // given.
        String[] enumStringsTimeMode = LinkTimeMode.getNames();
        
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_TIME_MODE"), createTimeMode(true, false, enumStringsTimeMode, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_TIME_MODE"), createTimeMode(true, true, enumStringsTimeMode, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_TIME_MODE"), createTimeMode(false, false, enumStringsTimeMode, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_TIME_MODE"), createTimeMode(false, true, enumStringsTimeMode, 0));
        
        // createMultiexecute(false, false) is SHORT with default false. (true, false) is LONG with
        // default false. Both use bit 5 of byte 10 or 0x8a, next to the time-mode bits.
        configurationParameterList.put(new ParameterMapKey("SHORT_MULTIEXECUTE"), createMultiexecute(false, false));
        configurationParameterList.put(new ParameterMapKey("LONG_MULTIEXECUTE"), createMultiexecute(true, false));
        
        // The full list of profile action type names. The subsets below list names in the order
        // the enumeration builder receives them, and their first and last names become the bounds.
        String enumStringsProfileActionType[] = LinkProfileActionType.getNames();
        // Door subset of three names. Default index 1 selects PROFILE_ACTION_TYPE_JUMP.
        String enumStringProfileActionTypeDoor[] = {
            LinkProfileActionType.PROFILE_ACTION_TYPE_INACTIVE.name(),
            LinkProfileActionType.PROFILE_ACTION_TYPE_JUMP.name(),
            LinkProfileActionType.PROFILE_ACTION_TYPE_TOGGLE.name()
        };
        // The switch list comes from LinkProfileActionType and is used only by the 'switch'
        // entries.
        String enumStringProfileActionTypeSwitch[] = LinkProfileActionType.getSwitchNames();

        // Bits 0-3 of byte 10 or 0x8a, which leaves bits 5-7 to MULTIEXECUTE and the time modes.
        // SHORT and LONG both default to index 1.
        configurationParameterList.put(new ParameterMapKey("SHORT_PROFILE_ACTION_TYPE"), createProfileActionType(false, enumStringsProfileActionType, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE"), createProfileActionType(true, enumStringsProfileActionType, 1));
        
        // The 'shutter' tag changes only the LONG default, to index 5.
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE", "shutter"), createProfileActionType(true, enumStringsProfileActionType, 5));

        configurationParameterList.put(new ParameterMapKey("SHORT_PROFILE_ACTION_TYPE", "switch"), createProfileActionType(false, enumStringProfileActionTypeSwitch, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE", "switch"), createProfileActionType(true, enumStringProfileActionTypeSwitch, 1));

        // For 'rgbw', createProfileActionTypeExtended takes a whole byte at 89 (0x59), or 89 |
        // 0x80 = 217 (0xd9) for LONG. SHORT defaults to index 1 and LONG to index 5.
        String enumStringsActionTypeRgbw[] = LinkProfileActionType.getRgbwNames();
        configurationParameterList.put(new ParameterMapKey("SHORT_PROFILE_ACTION_TYPE", "rgbw"), createProfileActionTypeExtended(false, enumStringsActionTypeRgbw, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE", "rgbw"), createProfileActionTypeExtended(true, enumStringsActionTypeRgbw, 5));

        // The 'dimmer' LONG entry flips the MULTIEXECUTE default to true. The byte and bit are the
        // same as in the untagged entry.
        configurationParameterList.put(new ParameterMapKey("LONG_MULTIEXECUTE", "dimmer"), createMultiexecute(true, true));

        // The dimmer tags pick different LONG defaults from the full list: 5 for 'dimmer', 4 for
        // 'dimmerDown' and 3 for 'dimmerUp'.
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE", "dimmer"), createProfileActionType(true, enumStringsProfileActionType, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE", "dimmerDown"), createProfileActionType(true, enumStringsProfileActionType, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE", "dimmerUp"), createProfileActionType(true, enumStringsProfileActionType, 3));
        
        // Both door entries default to index 1 of the door subset, which is
        // PROFILE_ACTION_TYPE_JUMP.
        configurationParameterList.put(new ParameterMapKey("SHORT_PROFILE_ACTION_TYPE", "door"), createProfileActionType(false, enumStringProfileActionTypeDoor, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE", "door"), createProfileActionType(true, enumStringProfileActionTypeDoor, 1));
        
        // Two-name subset with INACTIVE first and JUMP last, so JUMP is also the upper bound.
        String enumStringProfileActionTypeWss[] = {
            LinkProfileActionType.PROFILE_ACTION_TYPE_INACTIVE.name(),
            LinkProfileActionType.PROFILE_ACTION_TYPE_JUMP.name()
        };

        // The 'jump' tag uses the two-name subset. Default index 1 selects
        // PROFILE_ACTION_TYPE_JUMP on both sides.
        configurationParameterList.put(new ParameterMapKey("SHORT_PROFILE_ACTION_TYPE", "jump"), createProfileActionType(false, enumStringProfileActionTypeWss, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE", "jump"), createProfileActionType(true, enumStringProfileActionTypeWss, 1));

        // The general jump-target names, used through the overloads without explicit values.
        String enumStringsJT[] = LinkJumpTarget.getNames();
        // The blind names and values are parallel arrays passed together to the five-argument
        // createJtOff and createJtOn overloads.
        String enumStringsBlindJT[] = LinkBlindJumpTarget.getNames();
        int enumValuesBlindJT[] = LinkBlindJumpTarget.getValues();

        // The door jump-target names are paired index by index with enumValuesDoorJT. PARTIAL_OPEN
        // is written as a literal string rather than taken from LinkJumpTarget.
        String enumStringsDoorJT[] = {
            LinkJumpTarget.NOP.name(),
            LinkJumpTarget.RAMP_ON.name(),
            LinkJumpTarget.ON.name(),
            LinkJumpTarget.RAMP_OFF.name(),
            "PARTIAL_OPEN"
        };
        // Parallel to the door names: NOP→0, RAMP_ON→2, ON→3, RAMP_OFF→5, PARTIAL_OPEN→8. Both
        // arrays must keep the same length and order. The largest value, 8, fits the four-bit
        // jump-target field, which holds up to 15.
        int enumValuesDoorJT[] = {
            0,
            2,
            3,
            5,
            8
        };

        // Three door-light names, reused later by the door_lock_relock entries as well.
        String enumStringsDoorLightJT[] = {
            LinkJumpTarget.NOP.name(),
            LinkJumpTarget.ON.name(),
            LinkJumpTarget.OFF.name()
        };
        // Pairs NOP→0, ON→3 and OFF→6 with the door-light names by position.
        int enumValuesDoorLightJT[] = {
            0,
            3,
            6
        };

        // UNLOCK, LOCK and OPEN are literal strings. Only NOP comes from LinkJumpTarget.
        String enumStringsDoorLockJT[] = {
            LinkJumpTarget.NOP.name(),
            "UNLOCK",
            "LOCK",
            "OPEN"
        };
        // Pairs NOP→0, UNLOCK→2, LOCK→5 and OPEN→8 with the door-lock names by position.
        int enumValuesDoorLockJT[] = {
            0,
            2,
            5,
            8
        };

        // The JT_OFF field is bits 4-7 of byte 0x0b or 0x8b. The untagged default is index 1 of
        // the general list.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsJT, 1));
        
        // The rampOn, on, rampOff and off tags keep the byte and nibble and change only the
        // default index, to 2, 3, 5 and 6 in turn.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "rampOn"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "rampOn"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsJT, 2));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "on"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "on"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsJT, 3));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "rampOff"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsJT, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "rampOff"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsJT, 5));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "off"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsJT, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "off"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsJT, 6));
        
        // The 'shade' JT_OFF entries use the same default index 1 as the untagged ones.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "shade"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "shade"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsJT, 1));
        
        // The blind entries switch to the overload with explicit values. The default index 1
        // points into enumStringsBlindJT, not into the general list.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "blind"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsBlindJT, enumValuesBlindJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "blind"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsBlindJT, enumValuesBlindJT, 1));
        
        // The 'blind_offDelay' tag keeps the blind arrays and moves the default to index 4.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "blind_offDelay"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsBlindJT, enumValuesBlindJT, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "blind_offDelay"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsBlindJT, enumValuesBlindJT, 4));
        
        // Default index 1 of the door arrays gives the name RAMP_ON, which is stored as value 2.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "door_rampOn"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsDoorJT, enumValuesDoorJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "door_rampOn"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsDoorJT, enumValuesDoorJT, 1));
        
        // Default index 1 of the door-light arrays gives ON, value 3.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "door_light_on"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsDoorLightJT, enumValuesDoorLightJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "door_light_on"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsDoorLightJT, enumValuesDoorLightJT, 1));
        
        // Default index 1 of the door-lock arrays gives UNLOCK, value 2.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "door_lock"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsDoorLockJT, enumValuesDoorLockJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "door_lock"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsDoorLockJT, enumValuesDoorLockJT, 1));

        // Only a LONG entry exists for 'door_lock_open'. Index 3 gives OPEN, value 8.
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "door_lock_open"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsDoorLockJT, enumValuesDoorLockJT, 3));

        // 'door_lock_relock' uses the door-light arrays rather than the door-lock ones. Index 1
        // gives ON, value 3.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFF", "door_lock_relock"), createJtOff("SHORT_JT_OFF", 0x0b, enumStringsDoorLightJT, enumValuesDoorLightJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFF", "door_lock_relock"), createJtOff("LONG_JT_OFF", 0x8b, enumStringsDoorLightJT, enumValuesDoorLightJT, 1));
        
        // The JT_ON field is bits 0-3 of the same byte 0x0b or 0x8b that JT_OFF uses in bits 4-7.
        // The untagged default is index 4.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsJT, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON"), createJtOn("LONG_JT_ON", 0x8b, enumStringsJT, 4));
        
        // The onDelay, rampOn, on, rampOff and off tags set default indices 1, 2, 3, 5 and 6. Only
        // the default changes.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "onDelay"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "onDelay"), createJtOn("LONG_JT_ON", 0x8b, enumStringsJT, 1));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "rampOn"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "rampOn"), createJtOn("LONG_JT_ON", 0x8b, enumStringsJT, 2));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "on"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "on"), createJtOn("LONG_JT_ON", 0x8b, enumStringsJT, 3));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "rampOff"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsJT, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "rampOff"), createJtOn("LONG_JT_ON", 0x8b, enumStringsJT, 5));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "off"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsJT, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "off"), createJtOn("LONG_JT_ON", 0x8b, enumStringsJT, 6));
        
        // 'shade' keeps the untagged JT_ON default of 4.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "shade"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsJT, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "shade"), createJtOn("LONG_JT_ON", 0x8b, enumStringsJT, 4));
        
        // Index 0 is the first name in the list, so 'no_jump' defaults to the lower bound.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "no_jump"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsJT, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "no_jump"), createJtOn("LONG_JT_ON", 0x8b, enumStringsJT, 0));
        
        // The blind JT_ON entries default to index 4 of the blind names. 'blind_onDelay' below
        // defaults to index 1.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "blind"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsBlindJT, enumValuesBlindJT, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "blind"), createJtOn("LONG_JT_ON", 0x8b, enumStringsBlindJT, enumValuesBlindJT, 4));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "blind_onDelay"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsBlindJT, enumValuesBlindJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "blind_onDelay"), createJtOn("LONG_JT_ON", 0x8b, enumStringsBlindJT, enumValuesBlindJT, 1));
        
        // Index 3 of the door arrays gives RAMP_OFF, value 5.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "door_rampOff"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsDoorJT, enumValuesDoorJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "door_rampOff"), createJtOn("LONG_JT_ON", 0x8b, enumStringsDoorJT, enumValuesDoorJT, 3));
        
        // Index 2 of the door-light arrays gives OFF, value 6.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "door_light_off"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsDoorLightJT, enumValuesDoorLightJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "door_light_off"), createJtOn("LONG_JT_ON", 0x8b, enumStringsDoorLightJT, enumValuesDoorLightJT, 2));

        // Index 2 of the door-lock arrays gives LOCK, value 5.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "door_lock"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsDoorLockJT, enumValuesDoorLockJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "door_lock"), createJtOn("LONG_JT_ON", 0x8b, enumStringsDoorLockJT, enumValuesDoorLockJT, 2));

        // The LONG-only 'door_lock_open' JT_ON entry defaults to OPEN, value 8, like its JT_OFF
        // twin.
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "door_lock_open"), createJtOn("LONG_JT_ON", 0x8b, enumStringsDoorLockJT, enumValuesDoorLockJT, 3));

        // The relock JT_ON entries take OFF, value 6, from the door-light arrays, opposite to the
        // ON default of their JT_OFF twins.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ON", "door_lock_relock"), createJtOn("SHORT_JT_ON", 0x0b, enumStringsDoorLightJT, enumValuesDoorLightJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ON", "door_lock_relock"), createJtOn("LONG_JT_ON", 0x8b, enumStringsDoorLightJT, enumValuesDoorLightJT, 2));
        
        // Byte 0x0c and 0x8c holds JT_OFFDELAY in bits 4-7 and JT_ONDELAY in bits 0-3. The
        // untagged OFFDELAY default is index 6.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFFDELAY"), createJtOff("SHORT_JT_OFFDELAY", 0x0c, enumStringsJT, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFFDELAY"), createJtOff("LONG_JT_OFFDELAY", 0x8c, enumStringsJT, 6));
        
        // The dimmer, rampOff, rampOn, on and shade tags set default indices 5, 5, 2, 3 and 5.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFFDELAY", "dimmer"), createJtOff("SHORT_JT_OFFDELAY", 0x0c, enumStringsJT, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFFDELAY", "dimmer"), createJtOff("LONG_JT_OFFDELAY", 0x8c, enumStringsJT, 5));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFFDELAY", "rampOff"), createJtOff("SHORT_JT_OFFDELAY", 0x0c, enumStringsJT, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFFDELAY", "rampOff"), createJtOff("LONG_JT_OFFDELAY", 0x8c, enumStringsJT, 5));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFFDELAY", "rampOn"), createJtOff("SHORT_JT_OFFDELAY", 0x0c, enumStringsJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFFDELAY", "rampOn"), createJtOff("LONG_JT_OFFDELAY", 0x8c, enumStringsJT, 2));
                
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFFDELAY", "on"), createJtOff("SHORT_JT_OFFDELAY", 0x0c, enumStringsJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFFDELAY", "on"), createJtOff("LONG_JT_OFFDELAY", 0x8c, enumStringsJT, 3));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFFDELAY", "shade"), createJtOff("SHORT_JT_OFFDELAY", 0x0c, enumStringsJT, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFFDELAY", "shade"), createJtOff("LONG_JT_OFFDELAY", 0x8c, enumStringsJT, 5));
        
        // Default index 8 into the blind names needs that list to hold at least nine names, or the
        // array access throws.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFFDELAY", "blind"), createJtOff("SHORT_JT_OFFDELAY", 0x0c, enumStringsBlindJT, enumValuesBlindJT, 8));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFFDELAY", "blind"), createJtOff("LONG_JT_OFFDELAY", 0x8c, enumStringsBlindJT, enumValuesBlindJT, 8));
        
        // The 'blind_onDelay' tag resets the blind OFFDELAY default to index 1.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_OFFDELAY", "blind_onDelay"), createJtOff("SHORT_JT_OFFDELAY", 0x0c, enumStringsBlindJT, enumValuesBlindJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_OFFDELAY", "blind_onDelay"), createJtOff("LONG_JT_OFFDELAY", 0x8c, enumStringsBlindJT, enumValuesBlindJT, 1));
        
        // The untagged JT_ONDELAY default is index 3, in the lower nibble of 0x0c or 0x8c.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ONDELAY"), createJtOn("SHORT_JT_ONDELAY", 0x0c, enumStringsJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ONDELAY"), createJtOn("LONG_JT_ONDELAY", 0x8c, enumStringsJT, 3));
        
        // The onDelay, dimmer, off and shade tags set default indices 1, 2, 6 and 2.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ONDELAY", "onDelay"), createJtOn("SHORT_JT_ONDELAY", 0x0c, enumStringsJT, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ONDELAY", "onDelay"), createJtOn("LONG_JT_ONDELAY", 0x8c, enumStringsJT, 1));
                
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ONDELAY", "dimmer"), createJtOn("SHORT_JT_ONDELAY", 0x0c, enumStringsJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ONDELAY", "dimmer"), createJtOn("LONG_JT_ONDELAY", 0x8c, enumStringsJT, 2));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ONDELAY", "off"), createJtOn("SHORT_JT_ONDELAY", 0x0c, enumStringsJT, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ONDELAY", "off"), createJtOn("LONG_JT_ONDELAY", 0x8c, enumStringsJT, 6));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ONDELAY", "shade"), createJtOn("SHORT_JT_ONDELAY", 0x0c, enumStringsJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ONDELAY", "shade"), createJtOn("LONG_JT_ONDELAY", 0x8c, enumStringsJT, 2));
        
        // The blind ONDELAY defaults to blind index 7, and 'blind_offDelay' below to index 4.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ONDELAY", "blind"), createJtOn("SHORT_JT_ONDELAY", 0x0c, enumStringsBlindJT, enumValuesBlindJT, 7));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ONDELAY", "blind"), createJtOn("LONG_JT_ONDELAY", 0x8c, enumStringsBlindJT, enumValuesBlindJT, 7));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_ONDELAY", "blind_offDelay"), createJtOn("SHORT_JT_ONDELAY", 0x0c, enumStringsBlindJT, enumValuesBlindJT, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_ONDELAY", "blind_offDelay"), createJtOn("LONG_JT_ONDELAY", 0x8c, enumStringsBlindJT, enumValuesBlindJT, 4));
        
        // Byte 0x0d and 0x8d holds JT_RAMPOFF in bits 4-7 and JT_RAMPON in bits 0-3. The untagged
        // RAMPOFF default is index 6.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPOFF"), createJtOff("SHORT_JT_RAMPOFF", 0x0d, enumStringsJT, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPOFF"), createJtOff("LONG_JT_RAMPOFF", 0x8d, enumStringsJT, 6));
        
        // The rampOn, on and shade tags set default indices 2, 3 and 6.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPOFF", "rampOn"), createJtOff("SHORT_JT_RAMPOFF", 0x0d, enumStringsJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPOFF", "rampOn"), createJtOff("LONG_JT_RAMPOFF", 0x8d, enumStringsJT, 2));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPOFF", "on"), createJtOff("SHORT_JT_RAMPOFF", 0x0d, enumStringsJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPOFF", "on"), createJtOff("LONG_JT_RAMPOFF", 0x8d, enumStringsJT, 3));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPOFF", "shade"), createJtOff("SHORT_JT_RAMPOFF", 0x0d, enumStringsJT, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPOFF", "shade"), createJtOff("LONG_JT_RAMPOFF", 0x8d, enumStringsJT, 6));
                
        // The blind RAMPOFF defaults to blind index 6, and 'blind_rampoff' to index 5.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPOFF", "blind"), createJtOff("SHORT_JT_RAMPOFF", 0x0d, enumStringsBlindJT, enumValuesBlindJT, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPOFF", "blind"), createJtOff("LONG_JT_RAMPOFF", 0x8d, enumStringsBlindJT, enumValuesBlindJT, 6));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPOFF", "blind_rampoff"), createJtOff("SHORT_JT_RAMPOFF", 0x0d, enumStringsBlindJT, enumValuesBlindJT, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPOFF", "blind_rampoff"), createJtOff("LONG_JT_RAMPOFF", 0x8d, enumStringsBlindJT, enumValuesBlindJT, 5));
        
        // Index 2 of the door arrays gives ON, value 3.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPOFF", "door_on"), createJtOff("SHORT_JT_RAMPOFF", 0x0d, enumStringsDoorJT, enumValuesDoorJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPOFF", "door_on"), createJtOff("LONG_JT_RAMPOFF", 0x8d, enumStringsDoorJT, enumValuesDoorJT, 2));
                
        // The untagged RAMPON default is index 3. 'offDelay' moves it to 4, and 'shade' keeps 3.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPON"), createJtOn("SHORT_JT_RAMPON", 0x0d, enumStringsJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPON"), createJtOn("LONG_JT_RAMPON", 0x8d, enumStringsJT, 3));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPON", "offDelay"), createJtOn("SHORT_JT_RAMPON", 0x0d, enumStringsJT, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPON", "offDelay"), createJtOn("LONG_JT_RAMPON", 0x8d, enumStringsJT, 4));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPON", "shade"), createJtOn("SHORT_JT_RAMPON", 0x0d, enumStringsJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPON", "shade"), createJtOn("LONG_JT_RAMPON", 0x8d, enumStringsJT, 3));
        
        // The blind RAMPON defaults to blind index 3, and 'blind_rampon' to index 2.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPON", "blind"), createJtOn("SHORT_JT_RAMPON", 0x0d, enumStringsBlindJT, enumValuesBlindJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPON", "blind"), createJtOn("LONG_JT_RAMPON", 0x8d, enumStringsBlindJT, enumValuesBlindJT, 3));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPON", "blind_rampon"), createJtOn("SHORT_JT_RAMPON", 0x0d, enumStringsBlindJT, enumValuesBlindJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPON", "blind_rampon"), createJtOn("LONG_JT_RAMPON", 0x8d, enumStringsBlindJT, enumValuesBlindJT, 2));
        
        // The door RAMPON entries also default to ON, value 3, through index 2 of the door arrays.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_RAMPON", "door_on"), createJtOn("SHORT_JT_RAMPON", 0x0d, enumStringsDoorJT, enumValuesDoorJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_RAMPON", "door_on"), createJtOn("LONG_JT_RAMPON", 0x8d, enumStringsDoorJT, enumValuesDoorJT, 2));
               
        // ONDELAY_MODE is bit 7 and OFFDELAY_BLINK is bit 5 of byte 0x0e or 0x8e. Each takes one
        // bit built by createBoolean.
        configurationParameterList.put(new ParameterMapKey("SHORT_ONDELAY_MODE"), createBoolean("SHORT_ONDELAY_MODE", 0x0e, 7, false));
        configurationParameterList.put(new ParameterMapKey("LONG_ONDELAY_MODE"), createBoolean("LONG_ONDELAY_MODE", 0x8e, 7, false));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_OFFDELAY_BLINK"), createBoolean("SHORT_OFFDELAY_BLINK", 0x0e, 5, true));
        configurationParameterList.put(new ParameterMapKey("LONG_OFFDELAY_BLINK"), createBoolean("LONG_OFFDELAY_BLINK", 0x8e, 5, true));
        // The 'disabled' tag differs from the untagged LONG entry only in its default, false
        // instead of true.
        configurationParameterList.put(new ParameterMapKey("LONG_OFFDELAY_BLINK", "disabled"), createBoolean("LONG_OFFDELAY_BLINK", 0x8e, 5, false));
        
        // One-byte percentages from createPercentDoubleParameter always have a lower bound of 0.
        // The untagged OFF_LEVEL runs from 0 to 1.0. The factor passed to the converter is 200,
        // and 200 × 1.01 = 202, so the raised bounds still fit in one byte.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_LEVEL"), createPercentDoubleParameter("SHORT_OFF_LEVEL", 0x0f, 0., 1.000));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_LEVEL"), createPercentDoubleParameter("LONG_OFF_LEVEL", 0x8f, 0., 1.000));
        // 'uniLight' raises only the SHORT maximum to 1.01, while its LONG entry keeps 1.0. The
        // blind and ventilation tags raise both sides.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_LEVEL", "uniLight"), createPercentDoubleParameter("SHORT_OFF_LEVEL", 0x0f, 0., 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_LEVEL", "uniLight"), createPercentDoubleParameter("LONG_OFF_LEVEL", 0x8f, 0., 1.000));
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_LEVEL", "blind"), createPercentDoubleParameter("SHORT_OFF_LEVEL", 0x0f, 0., 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_LEVEL", "blind"), createPercentDoubleParameter("LONG_OFF_LEVEL", 0x8f, 0., 1.01));
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_LEVEL", "ventilation"), createPercentDoubleParameter("SHORT_OFF_LEVEL", 0x0f, 0., 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_LEVEL", "ventilation"), createPercentDoubleParameter("LONG_OFF_LEVEL", 0x8f, 0., 1.01));
                
        // ON_MIN_LEVEL defaults to 1/10 = 0.1. The 'drd3' tag lowers this to 1/20 = 0.05, and
        // 'led_strip_dimmer' to 0.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_MIN_LEVEL"), createPercentDoubleParameter("SHORT_ON_MIN_LEVEL", 0x10, 1. / 10., 1.000));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_MIN_LEVEL"), createPercentDoubleParameter("LONG_ON_MIN_LEVEL", 0x90, 1. / 10., 1.000));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_MIN_LEVEL", "drd3"), createPercentDoubleParameter("SHORT_ON_MIN_LEVEL", 0x10, 1. / 20., 1.000));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_MIN_LEVEL", "drd3"), createPercentDoubleParameter("LONG_ON_MIN_LEVEL", 0x90, 1. / 20., 1.000));

        configurationParameterList.put(new ParameterMapKey("SHORT_ON_MIN_LEVEL", "led_strip_dimmer"), createPercentDoubleParameter("SHORT_ON_MIN_LEVEL", 0x10, 0., 1.000));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_MIN_LEVEL", "led_strip_dimmer"), createPercentDoubleParameter("LONG_ON_MIN_LEVEL", 0x90, 0., 1.000));

        // ON_LEVEL defaults to 1.0 with maximum 1.005. With the factor 200, that maximum comes to
        // 201.
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_LEVEL"), createPercentDoubleParameter("SHORT_ON_LEVEL", 0x11, 1.000, 1.005));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_LEVEL"), createPercentDoubleParameter("LONG_ON_LEVEL", 0x91, 1.000, 1.005));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_LEVEL", "uniLight"), createPercentDoubleParameter("SHORT_ON_LEVEL", 0x11, 1.000, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_LEVEL", "uniLight"), createPercentDoubleParameter("LONG_ON_LEVEL", 0x91, 1.000, 1.01));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_LEVEL", "blind"), createPercentDoubleParameter("SHORT_ON_LEVEL", 0x11, 1.000, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_LEVEL", "blind"), createPercentDoubleParameter("LONG_ON_LEVEL", 0x91, 1.000, 1.01));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_LEVEL", "ventilation"), createPercentDoubleParameter("SHORT_ON_LEVEL", 0x11, 1.000, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_LEVEL", "ventilation"), createPercentDoubleParameter("LONG_ON_LEVEL", 0x91, 1.000, 1.01));
                
        // RAMP_START_STEP at 0x12 and 0x92 defaults to 1/20 = 0.05 with maximum 1.
        configurationParameterList.put(new ParameterMapKey("SHORT_RAMP_START_STEP"), createPercentDoubleParameter("SHORT_RAMP_START_STEP", 0x12, 1. / 20., 1.));
        configurationParameterList.put(new ParameterMapKey("LONG_RAMP_START_STEP"), createPercentDoubleParameter("LONG_RAMP_START_STEP", 0x92, 1. / 20., 1.));
        
        // The RAMPON base and factor share byte 0x13 or 0x93 in bits 5-7 and 0-4. RAMPOFF does the
        // same at 0x14 or 0x94. Each factor defaults to 5.
        configurationParameterList.put(new ParameterMapKey("SHORT_RAMPON_TIME_BASE"), createTimeBase("SHORT_RAMPON_TIME_BASE", 0x13, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_RAMPON_TIME_FACTOR"), createTimeFactor("SHORT_RAMPON_TIME_FACTOR", 0x13, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_RAMPON_TIME_BASE"), createTimeBase("LONG_RAMPON_TIME_BASE", 0x93, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_RAMPON_TIME_FACTOR"), createTimeFactor("LONG_RAMPON_TIME_FACTOR", 0x93, 5));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_RAMPOFF_TIME_BASE"), createTimeBase("SHORT_RAMPOFF_TIME_BASE", 0x14, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_RAMPOFF_TIME_FACTOR"), createTimeFactor("SHORT_RAMPOFF_TIME_FACTOR", 0x14, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_RAMPOFF_TIME_BASE"), createTimeBase("LONG_RAMPOFF_TIME_BASE", 0x94, enumStringsTimeBase, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_RAMPOFF_TIME_FACTOR"), createTimeFactor("LONG_RAMPOFF_TIME_FACTOR", 0x94, 5));
                
        // DIM_MIN_LEVEL, DIM_MAX_LEVEL, DIM_STEP and OFFDELAY_STEP take whole bytes 0x15 to 0x18,
        // each with a 0x80 twin.
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MIN_LEVEL"), createPercentDoubleParameter("SHORT_DIM_MIN_LEVEL", 0x15, 0., 1.000));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MIN_LEVEL"), createPercentDoubleParameter("LONG_DIM_MIN_LEVEL", 0x95, 0., 1.000));
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MAX_LEVEL"), createPercentDoubleParameter("SHORT_DIM_MAX_LEVEL", 0x16, 1., 1.000));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MAX_LEVEL"), createPercentDoubleParameter("LONG_DIM_MAX_LEVEL", 0x96, 1., 1.000));
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_STEP"), createPercentDoubleParameter("SHORT_DIM_STEP", 0x17, 1. / 20., 1.));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_STEP"), createPercentDoubleParameter("LONG_DIM_STEP", 0x97, 1. / 20., 1.));
        configurationParameterList.put(new ParameterMapKey("SHORT_OFFDELAY_STEP"), createPercentDoubleParameter("SHORT_OFFDELAY_STEP", 0x18, 1. / 20., 1.));
        configurationParameterList.put(new ParameterMapKey("LONG_OFFDELAY_STEP"), createPercentDoubleParameter("LONG_OFFDELAY_STEP", 0x98, 1. / 20., 1.));
        
        // Both blink-period fields take their names and bounds from this list.
        String[] enumStringsOffdelayBlinkPeriods = LinkOffdelayBlinkPeriod.getNames();
        
        // OLDLEVEL takes bits 4-7 and OFFDELAYLEVEL takes bits 0-3 of byte 25 (0x19), or 0x99 for
        // LONG. All four default to index 4.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFFDELAY_BLINK_PERIOD_OLDLEVEL"), createOffdelayBlinkPeriod(true, false, enumStringsOffdelayBlinkPeriods, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_OFFDELAY_BLINK_PERIOD_OLDLEVEL"), createOffdelayBlinkPeriod(true, true, enumStringsOffdelayBlinkPeriods, 4));
        configurationParameterList.put(new ParameterMapKey("SHORT_OFFDELAY_BLINK_PERIOD_OFFDELAYLEVEL"), createOffdelayBlinkPeriod(false, false, enumStringsOffdelayBlinkPeriods, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_OFFDELAY_BLINK_PERIOD_OFFDELAYLEVEL"), createOffdelayBlinkPeriod(false, true, enumStringsOffdelayBlinkPeriods, 4));
                
        // REFOFF and REFON split byte 0x1c or 0x9c into nibbles, like the other CT pairs, using
        // the plain condition names.
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_REFOFF"), createCtOff("SHORT_CT_REFOFF", 0x1c, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_REFOFF"), createCtOff("LONG_CT_REFOFF", 0x9c, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_CT_REFON"), createCtOn("SHORT_CT_REFON", 0x1c, enumStringsCT, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_CT_REFON"), createCtOn("LONG_CT_REFON", 0x9c, enumStringsCT, 0));
        
        // Tenths in one byte. The factor 10 × 25.5 = 255, the largest byte value. The SHORT
        // default equals that maximum, and LONG defaults to 0.0.
        configurationParameterList.put(new ParameterMapKey("SHORT_MAX_TIME_FIRST_DIR"), createTenthDoubleParameter("SHORT_MAX_TIME_FIRST_DIR", 0x1d, 25.5, 25.5));
        configurationParameterList.put(new ParameterMapKey("LONG_MAX_TIME_FIRST_DIR"), createTenthDoubleParameter("LONG_MAX_TIME_FIRST_DIR", 0x9d, 0.0, 25.5));
        // The 'blind' and 'shutter' tags raise only the LONG default, to 0.1 and 0.4.
        configurationParameterList.put(new ParameterMapKey("LONG_MAX_TIME_FIRST_DIR", "blind"), createTenthDoubleParameter("LONG_MAX_TIME_FIRST_DIR", 0x9d, 0.1, 25.5));
        configurationParameterList.put(new ParameterMapKey("LONG_MAX_TIME_FIRST_DIR", "shutter"), createTenthDoubleParameter("LONG_MAX_TIME_FIRST_DIR", 0x9d, 0.4, 25.5));
                
        // JT_REFOFF and JT_REFON exist only as blind-tagged entries, at byte 0x1e or 0x9e, upper
        // and lower nibble.
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_REFOFF", "blind"), createJtOff("SHORT_JT_REFOFF", 0x1e, enumStringsBlindJT, enumValuesBlindJT, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_REFOFF", "blind"), createJtOff("LONG_JT_REFOFF", 0x9e, enumStringsBlindJT, enumValuesBlindJT, 6));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_REFOFF", "blind_rampoff"), createJtOff("SHORT_JT_REFOFF", 0x1e, enumStringsBlindJT, enumValuesBlindJT, 5));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_REFOFF", "blind_rampoff"), createJtOff("LONG_JT_REFOFF", 0x9e, enumStringsBlindJT, enumValuesBlindJT, 5));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_REFON", "blind"), createJtOn("SHORT_JT_REFON", 0x1e, enumStringsBlindJT, enumValuesBlindJT, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_REFON", "blind"), createJtOn("LONG_JT_REFON", 0x9e, enumStringsBlindJT, enumValuesBlindJT, 3));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_JT_REFON", "blind_rampon"), createJtOn("SHORT_JT_REFON", 0x1e, enumStringsBlindJT, enumValuesBlindJT, 2));
        configurationParameterList.put(new ParameterMapKey("LONG_JT_REFON", "blind_rampon"), createJtOn("LONG_JT_REFON", 0x9e, enumStringsBlindJT, enumValuesBlindJT, 2));
                
        // Four literal driving-mode names. The first name is the lower bound and the default, and
        // the last is the upper bound.
        String enumStringsDrivingMode[] = {
            "SET_POSITION_DIRECTLY",
            "SET_POSITION_ALWAYS_OVER_TOP_END_POSITION",
            "SET_POSITION_ALWAYS_OVER_BOTTOM_END_POSITION",
            "SET_POSITION_ALWAYS_OVER_NEXT_END_POSITION"
        };
        
        // A whole-byte enumeration at 0x1f or 0x9f. createEnumeration splits length 8 into 1 byte
        // and 0 extra bits.
        configurationParameterList.put(new ParameterMapKey("SHORT_DRIVING_MODE"), createEnumeration("SHORT_DRIVING_MODE", 0x1f, 0, 8, enumStringsDrivingMode, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_DRIVING_MODE"), createEnumeration("LONG_DRIVING_MODE", 0x9f, 0, 8, enumStringsDrivingMode, 0));
                
        // 256 is the number of distinct values in the 8-bit field at 0x24 or 0xa4 that these names
        // go into.
        String enumStringRepetitions[] = Repetitions.getNames(256);
        configurationParameterList.put(new ParameterMapKey("SHORT_PROFILE_REPETITIONS"), createEnumeration("SHORT_PROFILE_REPETITIONS", 0x24, 0, 8, enumStringRepetitions, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_REPETITIONS"), createEnumeration("LONG_PROFILE_REPETITIONS", 0xa4, 0, 8, enumStringRepetitions, 0));
        
        // The 'withColor' output behaviour is one byte at 0x25 or 0xa5 and defaults to index 7 of
        // the basic color names.
        String enumStringRGBColors[] = SimpleRGBColor.getNames(false);
        configurationParameterList.put(new ParameterMapKey("SHORT_OUTPUT_BEHAVIOUR", "withColor"), createEnumeration("SHORT_OUTPUT_BEHAVIOUR", 0x25, 0, 8, enumStringRGBColors, 7));
        configurationParameterList.put(new ParameterMapKey("LONG_OUTPUT_BEHAVIOUR", "withColor"), createEnumeration("LONG_OUTPUT_BEHAVIOUR", 0xa5, 0, 8, enumStringRGBColors, 7));
        
        // The extended color names come with explicit values and use the other createEnumeration
        // overload. The byte and default index 7 are unchanged.
        String enumStringRGBColorsExtended[] = SimpleRGBColor.getNames(true);
        int enumValuesRGBColorsExtended[] = SimpleRGBColor.getValues(true);
        configurationParameterList.put(new ParameterMapKey("SHORT_OUTPUT_BEHAVIOUR", "withColorExtended"), createEnumeration("SHORT_OUTPUT_BEHAVIOUR", 0x25, 0, 8, enumStringRGBColorsExtended, enumValuesRGBColorsExtended, 7));
        configurationParameterList.put(new ParameterMapKey("LONG_OUTPUT_BEHAVIOUR", "withColorExtended"), createEnumeration("LONG_OUTPUT_BEHAVIOUR", 0xa5, 0, 8, enumStringRGBColorsExtended, enumValuesRGBColorsExtended, 7));
        
        // The sound-file and speed variants reuse byte 0x25 or 0xa5 and default to index 0 and
        // index 1.
        String enumStringSoundFiles[] = SoundFile.getNames();
        configurationParameterList.put(new ParameterMapKey("SHORT_OUTPUT_BEHAVIOUR", "withSound"), createEnumeration("SHORT_OUTPUT_BEHAVIOUR", 0x25, 0, 8, enumStringSoundFiles, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_OUTPUT_BEHAVIOUR", "withSound"), createEnumeration("LONG_OUTPUT_BEHAVIOUR", 0xa5, 0, 8, enumStringSoundFiles, 0));
        
        String enumStringSpeed[] = ShadingSpeed.getNames();
        configurationParameterList.put(new ParameterMapKey("SHORT_OUTPUT_BEHAVIOUR", "withSpeed"), createEnumeration("SHORT_OUTPUT_BEHAVIOUR", 0x25, 0, 8, enumStringSpeed, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_OUTPUT_BEHAVIOUR", "withSpeed"), createEnumeration("LONG_OUTPUT_BEHAVIOUR", 0xa5, 0, 8, enumStringSpeed, 1));
        
        // der Wertebereich ist richtig. Die Enumeration lässt sich aber nicht so abbilden
        configurationParameterList.put(new ParameterMapKey("SHORT_OUTPUT_BEHAVIOUR", "watering"), create8bitInteger("SHORT_OUTPUT_BEHAVIOUR", 0x25, 0, 0, 255));
        // The LONG watering entry mirrors the SHORT one at 0xa5: a whole byte with no converter,
        // default 0.
        configurationParameterList.put(new ParameterMapKey("LONG_OUTPUT_BEHAVIOUR", "watering"), create8bitInteger("LONG_OUTPUT_BEHAVIOUR", 0xa5, 0, 0, 255));
        
        // CONTROL_MODE_RC takes bits 0-3 of byte 41 (0x29), or 0xa9 for LONG, and defaults to
        // index 6 of its name list.
        String enumStringsControlMode[] = LinkControlModeRC.getNames();
        configurationParameterList.put(new ParameterMapKey("SHORT_CONTROL_MODE_RC"), createControlModeRC(false, enumStringsControlMode, 6));
        configurationParameterList.put(new ParameterMapKey("LONG_CONTROL_MODE_RC"), createControlModeRC(true, enumStringsControlMode, 6));
                
        // Temperatures at byte 42, 43 and 45 and at 48 and 49 are built by their own builders,
        // which derive name and byte from the flag.
        configurationParameterList.put(new ParameterMapKey("SHORT_TEMPERATURE_RC"), createTemperatureRC(false, 17.0));
        configurationParameterList.put(new ParameterMapKey("LONG_TEMPERATURE_RC"), createTemperatureRC(true, 17.0));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_DELTA_TEMPERATURE"), createDeltaTemperature(false, 0.0));
        configurationParameterList.put(new ParameterMapKey("LONG_DELTA_TEMPERATURE"), createDeltaTemperature(true, 0.0));
                
        // PERMISSION_MASK is a raw whole byte 0..255 at 44 (0x2c), or 0xac for LONG, with default
        // 0.
        configurationParameterList.put(new ParameterMapKey("SHORT_PERMISSION_MASK"), createPermissionMask(false, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_PERMISSION_MASK"), createPermissionMask(true, 0));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_MINIMAL_FLOOR_TEMPERATURE"), createMinimalFloorTemperature(false, 19.0));
        configurationParameterList.put(new ParameterMapKey("LONG_MINIMAL_FLOOR_TEMPERATURE"), createMinimalFloorTemperature(true, 19.0));
        
        // HEATING_CLOCK_FUNCTION is one bit, bit 0 of 0x2e or 0xae, and defaults to the first of
        // its two names.
        String[] heatingClockFunctionEnumValues = LinkHeatingClockFunction.getNames();
        configurationParameterList.put(new ParameterMapKey("SHORT_HEATING_CLOCK_FUNCTION"), createBooleanEnumeration("SHORT_HEATING_CLOCK_FUNCTION", 0x2e, 0, heatingClockFunctionEnumValues, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_HEATING_CLOCK_FUNCTION"), createBooleanEnumeration("LONG_HEATING_CLOCK_FUNCTION", 0xae, 0, heatingClockFunctionEnumValues, 0));
        
        String[] acoustigSignalsEnumString = SignalAcoustic.getNames();
        // The acoustic selection, bits 3-7 of byte 47 (0x2f), defaults to index 1 on both sides.
        configurationParameterList.put(new ParameterMapKey("SHORT_SIGNAL_SELECTION_ACOUSTIC"), createSignalSelectionAcoustic(false, acoustigSignalsEnumString, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_SIGNAL_SELECTION_ACOUSTIC"), createSignalSelectionAcoustic(true, acoustigSignalsEnumString, 1));
        
        String[] opticalSignalsEnumString = SignalOptical.getNames();
        // The optical selection shares byte 47 in bits 0-2. The SHORT default is index 4 and the
        // LONG default is index 1.
        configurationParameterList.put(new ParameterMapKey("SHORT_SIGNAL_SELECTION_OPTICAL"), createSignalSelectionOptical(false, opticalSignalsEnumString, 4));
        configurationParameterList.put(new ParameterMapKey("LONG_SIGNAL_SELECTION_OPTICAL"), createSignalSelectionOptical(true, opticalSignalsEnumString, 1));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_ECO_HEATING_TEMPERATURE"), createEcoHeatingTemperature(false, 19.0));
        configurationParameterList.put(new ParameterMapKey("LONG_ECO_HEATING_TEMPERATURE"), createEcoHeatingTemperature(true, 19.0));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_ECO_COOLING_TEMPERATURE"), createEcoCoolingTemperature(false, 23.0));
        configurationParameterList.put(new ParameterMapKey("LONG_ECO_COOLING_TEMPERATURE"), createEcoCoolingTemperature(true, 23.0));
        
        // Two-name list reused by every humidity, cooling and heating disable flag below.
        String[] enableDisableEnumValues = LinkDisableEnable.getNames();
        // Bit 7 of 0x32. Bits 0-6 of the same byte hold the humidity limit value created just
        // below. The LONG-side key uses the PRE_ prefix, and its byte is 0xb2.
        configurationParameterList.put(new ParameterMapKey("SHORT_HUMIDITY_LIMIT_DISABLE"), createBooleanEnumeration("SHORT_HUMIDITY_LIMIT_DISABLE", 0x32, 7, enableDisableEnumValues, 1));
        configurationParameterList.put(new ParameterMapKey("PRE_HUMIDITY_LIMIT_DISABLE"), createBooleanEnumeration("PRE_HUMIDITY_LIMIT_DISABLE", 0xb2, 7, enableDisableEnumValues, 1));
        
        // createHumidityLimitValue(true, ...) yields the PRE_ name at 50 | 0x80 = 0xb2, so its key
        // must use PRE_ as well.
        configurationParameterList.put(new ParameterMapKey("SHORT_HUMIDITY_LIMIT_VALUE"), createHumidityLimitValue(false, 60));
        configurationParameterList.put(new ParameterMapKey("PRE_HUMIDITY_LIMIT_VALUE"), createHumidityLimitValue(true, 60));
       
        // The switching interval uses its own base list, in bits 5-7 of 0x33 or 0xb3, with default
        // index 7. Its factor is in bits 0-4 of the same byte.
        String[] enumStringsSwitchingIntervalBase = LinkSwitchingIntervalTimeBase.getNames();
        
        configurationParameterList.put(new ParameterMapKey("SHORT_SWITCHING_INTERVAL_BASE"), createTimeBase("SHORT_SWITCHING_INTERVAL_BASE", 0x33, enumStringsSwitchingIntervalBase, 7));
        configurationParameterList.put(new ParameterMapKey("LONG_SWITCHING_INTERVAL_BASE"), createTimeBase("LONG_SWITCHING_INTERVAL_BASE", 0xb3, enumStringsSwitchingIntervalBase, 7));

        configurationParameterList.put(new ParameterMapKey("SHORT_SWITCHING_INTERVAL_FACTOR"), createTimeFactor("SHORT_SWITCHING_INTERVAL_FACTOR", 0x33, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_SWITCHING_INTERVAL_FACTOR"), createTimeFactor("LONG_SWITCHING_INTERVAL_FACTOR", 0xb3, 0));
        
        // The 'fal' switching interval keeps base index 7 and raises the factor default from 0 to
        // 14.
        configurationParameterList.put(new ParameterMapKey("SHORT_SWITCHING_INTERVAL_BASE", "fal"), createTimeBase("SHORT_SWITCHING_INTERVAL_BASE", 0x33, enumStringsSwitchingIntervalBase, 7));
        configurationParameterList.put(new ParameterMapKey("SHORT_SWITCHING_INTERVAL_FACTOR", "fal"), createTimeFactor("SHORT_SWITCHING_INTERVAL_FACTOR", 0x33, 14));
        
        // COOLING_DISABLE and HEATING_DISABLE are bit 0 of 0x34 and 0x35, and both default to
        // index 1 of the disable list.
        configurationParameterList.put(new ParameterMapKey("SHORT_COOLING_DISABLE"), createBooleanEnumeration("SHORT_COOLING_DISABLE", 0x34, 0, enableDisableEnumValues, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_COOLING_DISABLE"), createBooleanEnumeration("LONG_COOLING_DISABLE", 0xb4, 0, enableDisableEnumValues, 1));

        configurationParameterList.put(new ParameterMapKey("SHORT_HEATING_DISABLE"), createBooleanEnumeration("SHORT_HEATING_DISABLE", 0x35, 0, enableDisableEnumValues, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_HEATING_DISABLE"), createBooleanEnumeration("LONG_HEATING_DISABLE", 0xb5, 0, enableDisableEnumValues, 1));
        
        // HEATING_MODE_SELECTION takes two bits, bits 0-1 of 0x36 or 0xb6.
        String[] enumStringsHeatingModeSelection = LinkHeatingModeSelection.getNames();
        configurationParameterList.put(new ParameterMapKey("SHORT_HEATING_MODE_SELECTION"), createEnumeration("SHORT_HEATING_MODE_SELECTION", 0x36, 0, 2, enumStringsHeatingModeSelection, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_HEATING_MODE_SELECTION"), createEnumeration("LONG_HEATING_MODE_SELECTION", 0xb6, 0, 2, enumStringsHeatingModeSelection, 0));

        // FLOOR_HEATING_MODE takes bits 0-2 of 0x37 or 0xb7.
        String[] enumStringsFloorHeating = LinkFloorHeatingMode.getNames();
        configurationParameterList.put(new ParameterMapKey("SHORT_FLOOR_HEATING_MODE"), createEnumeration("SHORT_FLOOR_HEATING_MODE", 0x37, 0, 3, enumStringsFloorHeating, 0));

        // The 'falmot' entry gets a separate name list from getNames(2), but keeps the same
        // three-bit field. Its upper bound is the last name of that shorter list.
        String[] enumStringsFloorHeatingShort = LinkFloorHeatingMode.getNames(2);
        configurationParameterList.put(new ParameterMapKey("SHORT_FLOOR_HEATING_MODE", "falmot"), createEnumeration("SHORT_FLOOR_HEATING_MODE", 0x37, 0, 3, enumStringsFloorHeatingShort, 0));
        
        configurationParameterList.put(new ParameterMapKey("LONG_FLOOR_HEATING_MODE"), createEnumeration("LONG_FLOOR_HEATING_MODE", 0xb7, 0, 3, enumStringsFloorHeating, 0));
        
        // The level-2 entries default to 1.01, which is also their maximum.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_LEVEL_2"), createPercentDoubleParameter("SHORT_OFF_LEVEL_2", 0x38, 1.01, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_LEVEL_2"), createPercentDoubleParameter("LONG_OFF_LEVEL_2", 0xb8, 1.01, 1.01));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_LEVEL_2"), createPercentDoubleParameter("SHORT_ON_LEVEL_2", 0x39, 1.01, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_LEVEL_2"), createPercentDoubleParameter("LONG_ON_LEVEL_2", 0xb9, 1.01, 1.01));
                
        // The blind level-2 entries open the default range: OFF defaults to 0, ON to 1.0, and both
        // allow up to 1.01.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_LEVEL_2", "blind"), createPercentDoubleParameter("SHORT_OFF_LEVEL_2", 0x38, 0., 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_LEVEL_2", "blind"), createPercentDoubleParameter("LONG_OFF_LEVEL_2", 0xb8, 0., 1.01));
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_LEVEL_2", "blind"), createPercentDoubleParameter("SHORT_ON_LEVEL_2", 0x39, 1.000, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_LEVEL_2", "blind"), createPercentDoubleParameter("LONG_ON_LEVEL_2", 0xb9, 1.000, 1.01));
                
        // The shade levels use two-byte percentages. The factor passed to DoubleToInteger is 500 ×
        // 100 = 50000, and 50000 × 1.01 = 50500 stays under 65536. The bytes 0x3a, 0x3c, 0x3e and
        // 0x40 step by two, matching the two-byte size.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_LEVEL", "shade"), create16BitPercentDoubleParameter("SHORT_OFF_LEVEL", 0x3a, 0., 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_LEVEL", "shade"), create16BitPercentDoubleParameter("LONG_OFF_LEVEL", 0xba, 0., 1.01));
                
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_LEVEL", "shade"), create16BitPercentDoubleParameter("SHORT_ON_LEVEL", 0x3c, 1.000, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_LEVEL", "shade"), create16BitPercentDoubleParameter("LONG_ON_LEVEL", 0xbc, 1.000, 1.01));
                
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_LEVEL_2", "shade"), create16BitPercentDoubleParameter("SHORT_OFF_LEVEL_2", 0x3e, 0., 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_LEVEL_2", "shade"), create16BitPercentDoubleParameter("LONG_OFF_LEVEL_2", 0xbe, 0., 1.01));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_LEVEL_2", "shade"), create16BitPercentDoubleParameter("SHORT_ON_LEVEL_2", 0x40, 1.000, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_LEVEL_2", "shade"), create16BitPercentDoubleParameter("LONG_ON_LEVEL_2", 0xc0, 1.000, 1.01));

        // Names without a SHORT_ or LONG_ prefix use the SHORT-side bytes with no 0x80 bit, here
        // 0x06 for ONDELAY.
        configurationParameterList.put(new ParameterMapKey("ONDELAY_TIME_BASE"), createTimeBase("ONDELAY_TIME_BASE", 0x06, enumStringsTimeBase, 0));
        
        // The 'fal', 'fal_boiler' and 'fal_pump' tags set ONDELAY base index 4 and factors 0 and
        // 2, at byte 0x06.
        configurationParameterList.put(new ParameterMapKey("ONDELAY_TIME_BASE", "fal"), createTimeBase("ONDELAY_TIME_BASE", 0x06, enumStringsTimeBase, 4));
        configurationParameterList.put(new ParameterMapKey("ONDELAY_TIME_FACTOR", "fal_boiler"), createTimeFactor("ONDELAY_TIME_FACTOR", 0x06, 0));
        configurationParameterList.put(new ParameterMapKey("ONDELAY_TIME_FACTOR", "fal_pump"), createTimeFactor("ONDELAY_TIME_FACTOR", 0x06, 2));
        
        // The unprefixed ON time at 0x07: 'fal' uses base 4 and factor 5, 'fal_pump' uses factor 1
        // and 'falmot' uses factor 1.
        configurationParameterList.put(new ParameterMapKey("ON_TIME_BASE", "fal"), createTimeBase("ON_TIME_BASE", 0x07, enumStringsTimeBase, 4));
        
        configurationParameterList.put(new ParameterMapKey("ON_TIME_FACTOR", "fal"), createTimeFactor("ON_TIME_FACTOR", 0x07, 5));
        configurationParameterList.put(new ParameterMapKey("ON_TIME_FACTOR", "fal_pump"), createTimeFactor("ON_TIME_FACTOR", 0x07, 1));

        configurationParameterList.put(new ParameterMapKey("ON_TIME_FACTOR", "falmot"), createTimeFactor("ON_TIME_FACTOR", 0x07, 1));
        
        // The unprefixed OFFDELAY at 0x08 follows the ONDELAY pattern: base index 0 untagged, 4
        // for 'fal', and factors 0 and 2 for boiler and pump.
        configurationParameterList.put(new ParameterMapKey("OFFDELAY_TIME_BASE"), createTimeBase("OFFDELAY_TIME_BASE", 0x08, enumStringsTimeBase, 0));
        
        configurationParameterList.put(new ParameterMapKey("OFFDELAY_TIME_BASE", "fal"), createTimeBase("OFFDELAY_TIME_BASE", 0x08, enumStringsTimeBase, 4));
        configurationParameterList.put(new ParameterMapKey("OFFDELAY_TIME_FACTOR", "fal_boiler"), createTimeFactor("OFFDELAY_TIME_FACTOR", 0x08, 0));
        configurationParameterList.put(new ParameterMapKey("OFFDELAY_TIME_FACTOR", "fal_pump"), createTimeFactor("OFFDELAY_TIME_FACTOR", 0x08, 2));
        
        // The unprefixed switching interval at 0x33 repeats the SHORT 'fal' values, base index 7
        // and factor 14.
        configurationParameterList.put(new ParameterMapKey("SWITCHING_INTERVAL_BASE", "fal"), createTimeBase("SWITCHING_INTERVAL_BASE", 0x33, enumStringsSwitchingIntervalBase, 7));
        configurationParameterList.put(new ParameterMapKey("SWITCHING_INTERVAL_FACTOR", "fal"), createTimeFactor("SWITCHING_INTERVAL_FACTOR", 0x33, 14));
        
        // The 'bwth' entries reuse the same unprefixed bytes and defaults as 'fal' for ON time and
        // switching interval.
        configurationParameterList.put(new ParameterMapKey("ON_TIME_BASE", "bwth"), createTimeBase("ON_TIME_BASE", 0x07, enumStringsTimeBase, 4));
        configurationParameterList.put(new ParameterMapKey("ON_TIME_FACTOR", "bwth"), createTimeFactor("ON_TIME_FACTOR", 0x07, 5));
        configurationParameterList.put(new ParameterMapKey("SWITCHING_INTERVAL_BASE", "bwth"), createTimeBase("SWITCHING_INTERVAL_BASE", 0x33, enumStringsSwitchingIntervalBase, 7));
        configurationParameterList.put(new ParameterMapKey("SWITCHING_INTERVAL_FACTOR", "bwth"), createTimeFactor("SWITCHING_INTERVAL_FACTOR", 0x33, 14));

        // Passing null as the flag selects the unprefixed name and leaves byte 45 without the 0x80
        // bit.
        configurationParameterList.put(new ParameterMapKey("MINIMAL_FLOOR_TEMPERATURE", "bwth"), createMinimalFloorTemperature(null, 19.0));
        // The bwth disable flag uses the same bit 7 of 0x32 but defaults to index 0, where the
        // SHORT and PRE_ entries default to index 1.
        configurationParameterList.put(new ParameterMapKey("HUMIDITY_LIMIT_DISABLE", "bwth"), createBooleanEnumeration("HUMIDITY_LIMIT_DISABLE", 0x32, 7, enableDisableEnumValues, 0));
        // A null flag gives HUMIDITY_LIMIT_VALUE at byte 50, bits 0-6, next to the disable bit
        // above.
        configurationParameterList.put(new ParameterMapKey("HUMIDITY_LIMIT_VALUE", "bwth"), createHumidityLimitValue(null, 60));
        configurationParameterList.put(new ParameterMapKey("COOLING_DISABLE", "bwth"), createBooleanEnumeration("COOLING_DISABLE", 0x34, 0, enableDisableEnumValues, 1));
        configurationParameterList.put(new ParameterMapKey("HEATING_DISABLE", "bwth"), createBooleanEnumeration("HEATING_DISABLE", 0x35, 0, enableDisableEnumValues, 1));
        configurationParameterList.put(new ParameterMapKey("HEATING_MODE_SELECTION", "bwth"), createEnumeration("HEATING_MODE_SELECTION", 0x36, 0, 2, enumStringsHeatingModeSelection, 0));
        configurationParameterList.put(new ParameterMapKey("FLOOR_HEATING_MODE", "bwth"), createEnumeration("FLOOR_HEATING_MODE", 0x37, 0, 3, enumStringsFloorHeating, 0));
        
        // WP_OPTIONS are two bits at 0x42 or 0xc2 and default to the first name.
        String[] enumStringsWP_Options = LinkWeekProgramOptions.getNames();
        
        configurationParameterList.put(new ParameterMapKey("SHORT_WP_OPTIONS"), createEnumeration("SHORT_WP_OPTIONS", 0x42, 0, 2, enumStringsWP_Options, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_WP_OPTIONS"), createEnumeration("LONG_WP_OPTIONS", 0xc2, 0, 2, enumStringsWP_Options, 0));
        
        // The door-lock subset has the same two names as the 'jump' list. Default index 1 is
        // PROFILE_ACTION_TYPE_JUMP.
        String enumStringProfileActionTypeDoorLock[] = {
            LinkProfileActionType.PROFILE_ACTION_TYPE_INACTIVE.name(),
            LinkProfileActionType.PROFILE_ACTION_TYPE_JUMP.name(),
        };
        configurationParameterList.put(new ParameterMapKey("SHORT_PROFILE_ACTION_TYPE", "door_lock"), createProfileActionType(false, enumStringProfileActionTypeDoorLock, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_PROFILE_ACTION_TYPE", "door_lock"), createProfileActionType(true, enumStringProfileActionTypeDoorLock, 1));
        
        // The behaviour takes bits 4-7 of 0x43 or 0xc3 with explicit values. The 'on' tag moves
        // its default to index 1. The OFF variants use byte 0x58 or 0xd8.
        String[] enumStringsOpticalSignalBehaviourWRC6 = OpticalSignalBehaviour.getNames();
        int[] enumValuesOpticalSignalBehaviourWRC6 = OpticalSignalBehaviour.getValues(0);
        configurationParameterList.put(new ParameterMapKey("SHORT_OPTICAL_SIGNAL_BEHAVIOUR"), createEnumeration("SHORT_OPTICAL_SIGNAL_BEHAVIOUR", 0x43, 4, 4, enumStringsOpticalSignalBehaviourWRC6, enumValuesOpticalSignalBehaviourWRC6, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_OPTICAL_SIGNAL_BEHAVIOUR"), createEnumeration("LONG_OPTICAL_SIGNAL_BEHAVIOUR", 0xc3, 4, 4, enumStringsOpticalSignalBehaviourWRC6, enumValuesOpticalSignalBehaviourWRC6, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_OPTICAL_SIGNAL_BEHAVIOUR", "on"), createEnumeration("SHORT_OPTICAL_SIGNAL_BEHAVIOUR", 0x43, 4, 4, enumStringsOpticalSignalBehaviourWRC6, enumValuesOpticalSignalBehaviourWRC6, 1));
        configurationParameterList.put(new ParameterMapKey("LONG_OPTICAL_SIGNAL_BEHAVIOUR", "on"), createEnumeration("LONG_OPTICAL_SIGNAL_BEHAVIOUR", 0xc3, 4, 4, enumStringsOpticalSignalBehaviourWRC6, enumValuesOpticalSignalBehaviourWRC6, 1));
        configurationParameterList.put(new ParameterMapKey("SHORT_OPTICAL_SIGNAL_OFF_BEHAVIOUR"), createEnumeration("SHORT_OPTICAL_SIGNAL_OFF_BEHAVIOUR", 0x58, 4, 4, enumStringsOpticalSignalBehaviourWRC6, enumValuesOpticalSignalBehaviourWRC6, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_OPTICAL_SIGNAL_OFF_BEHAVIOUR"), createEnumeration("LONG_OPTICAL_SIGNAL_OFF_BEHAVIOUR", 0xd8, 4, 4, enumStringsOpticalSignalBehaviourWRC6, enumValuesOpticalSignalBehaviourWRC6, 0));
        
        // The color takes bits 0-3 of the same bytes as the behaviour. Its default is index 0, or
        // index 7 for the 'on' tag.
        String[] enumStringRGBColorsWRC6 = SimpleRGBColorOpticalSignal.getNames();
        int[] enumValuesRGBColorsWRC6 = SimpleRGBColorOpticalSignal.getValues();
        configurationParameterList.put(new ParameterMapKey("SHORT_OPTICAL_SIGNAL_COLOR"), createEnumeration("SHORT_OPTICAL_SIGNAL_COLOR", 0x43, 0, 4, enumStringRGBColorsWRC6, enumValuesRGBColorsWRC6, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_OPTICAL_SIGNAL_COLOR"), createEnumeration("LONG_OPTICAL_SIGNAL_COLOR", 0xc3, 0, 4, enumStringRGBColorsWRC6, enumValuesRGBColorsWRC6, 0));
        configurationParameterList.put(new ParameterMapKey("SHORT_OPTICAL_SIGNAL_COLOR", "on"), createEnumeration("SHORT_OPTICAL_SIGNAL_COLOR", 0x43, 0, 4, enumStringRGBColorsWRC6, enumValuesRGBColorsWRC6, 7));
        configurationParameterList.put(new ParameterMapKey("LONG_OPTICAL_SIGNAL_COLOR", "on"), createEnumeration("LONG_OPTICAL_SIGNAL_COLOR", 0xc3, 0, 4, enumStringRGBColorsWRC6, enumValuesRGBColorsWRC6, 7));
        configurationParameterList.put(new ParameterMapKey("SHORT_OPTICAL_SIGNAL_OFF_COLOR"), createEnumeration("SHORT_OPTICAL_SIGNAL_OFF_COLOR", 0x58, 0, 4, enumStringRGBColorsWRC6, enumValuesRGBColorsWRC6, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_OPTICAL_SIGNAL_OFF_COLOR"), createEnumeration("LONG_OPTICAL_SIGNAL_OFF_COLOR", 0xd8, 0, 4, enumStringRGBColorsWRC6, enumValuesRGBColorsWRC6, 0));
        
        // Nine-bit hue: 1 byte plus 1 bit, starting at bit 4 of 0x44. 360 is well under the
        // nine-bit limit of 511.
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MIN_HUE"), create9bitInteger("SHORT_DIM_MIN_HUE", 0x44, 4, 360, 0, 360));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MIN_HUE"), create9bitInteger("LONG_DIM_MIN_HUE", 0xc4, 4, 360, 0, 360));   
        
        // DIM_MAX_HUE starts at bit 0 of 0x45. The default 360 equals its maximum.
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MAX_HUE"), create9bitInteger("SHORT_DIM_MAX_HUE", 0x45, 0, 360, 0, 360));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MAX_HUE"), create9bitInteger("LONG_DIM_MAX_HUE", 0xc5, 0, 360, 0, 360));
        
        // DIM_STEP_HUE is a whole byte at 0x47, bounded to 0..180, with no converter.
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_STEP_HUE"), create8bitInteger("SHORT_DIM_STEP_HUE", 0x47, 0, 0, 180));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_STEP_HUE"), create8bitInteger("LONG_DIM_STEP_HUE", 0xc7, 0, 0, 180));
        
        // OFF_HUE starts at bit 4 of 0x48 and ON_HUE at bit 0 of 0x49. Both allow and default to
        // 361, one above the DIM hue maximum.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_HUE"), create9bitInteger("SHORT_OFF_HUE", 0x48, 4, 361, 0, 361));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_HUE"), create9bitInteger("LONG_OFF_HUE", 0xc8, 4, 361, 0, 361));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_HUE"), create9bitInteger("SHORT_ON_HUE", 0x49, 0, 361, 0, 361));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_HUE"), create9bitInteger("LONG_ON_HUE", 0xc9, 0, 361, 0, 361));
        
        // The saturation entries are one-byte percentages at 0x4b to 0x4f. DIM_MAX defaults to its
        // maximum 1.0.
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MIN_SATURATION"), createPercentDoubleParameter("SHORT_DIM_MIN_SATURATION", 0x4b, 0., 1.000));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MIN_SATURATION"), createPercentDoubleParameter("LONG_DIM_MIN_SATURATION", 0xcb, 0., 1.000));

        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MAX_SATURATION"), createPercentDoubleParameter("SHORT_DIM_MAX_SATURATION", 0x4c, 1.000, 1.000));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MAX_SATURATION"), createPercentDoubleParameter("LONG_DIM_MAX_SATURATION", 0xcc, 1.000, 1.000));

        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_STEP_SATURATION"), createPercentDoubleParameter("SHORT_DIM_STEP_SATURATION", 0x4d, 0., 1. ));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_STEP_SATURATION"), createPercentDoubleParameter("LONG_DIM_STEP_SATURATION", 0xcd, 0., 1.));
        
        // OFF_SATURATION and ON_SATURATION default to 1.01, which is also their maximum.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_SATURATION"), createPercentDoubleParameter("SHORT_OFF_SATURATION", 0x4e, 1.01, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_SATURATION"), createPercentDoubleParameter("LONG_OFF_SATURATION", 0xce, 1.01, 1.01));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_SATURATION"), createPercentDoubleParameter("SHORT_ON_SATURATION", 0x4f, 1.01, 1.01));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_SATURATION"), createPercentDoubleParameter("LONG_ON_SATURATION", 0xcf, 1.01, 1.01));
        
        // Standard Color Temperature Entities:
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MIN_COLOR_TEMPERATURE"), create8bitColorTemperature("SHORT_DIM_MIN_COLOR_TEMPERATURE", 0x50, 1000, 1000, 10000));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MIN_COLOR_TEMPERATURE"), create8bitColorTemperature("LONG_DIM_MIN_COLOR_TEMPERATURE", 0xd0, 1000, 1000, 10000));
        // The '2700K' and '6500K' tags change only the defaults of the minimum and maximum
        // entries. The bounds stay at 1000..10000.
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MIN_COLOR_TEMPERATURE", "2700K"), create8bitColorTemperature("SHORT_DIM_MIN_COLOR_TEMPERATURE", 0x50, 2700, 1000, 10000));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MIN_COLOR_TEMPERATURE", "2700K"), create8bitColorTemperature("LONG_DIM_MIN_COLOR_TEMPERATURE", 0xd0, 2700, 1000, 10000));

        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MAX_COLOR_TEMPERATURE"), create8bitColorTemperature("SHORT_DIM_MAX_COLOR_TEMPERATURE", 0x51, 10000, 1000, 10000));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MAX_COLOR_TEMPERATURE"), create8bitColorTemperature("LONG_DIM_MAX_COLOR_TEMPERATURE", 0xd1, 10000, 1000, 10000));
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_MAX_COLOR_TEMPERATURE", "6500K"), create8bitColorTemperature("SHORT_DIM_MAX_COLOR_TEMPERATURE", 0x51, 6500, 1000, 10000));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_MAX_COLOR_TEMPERATURE", "6500K"), create8bitColorTemperature("LONG_DIM_MAX_COLOR_TEMPERATURE", 0xd1, 6500, 1000, 10000));

        // DIM_STEP uses the same 0.02 factor over 0..10000, in a whole byte at 0x52 or 0xd2, with
        // default 0.
        configurationParameterList.put(new ParameterMapKey("SHORT_DIM_STEP_COLOR_TEMPERATURE"), createDimStepColorTemperature("SHORT_DIM_STEP_COLOR_TEMPERATURE", 0x52, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_DIM_STEP_COLOR_TEMPERATURE"), createDimStepColorTemperature("LONG_DIM_STEP_COLOR_TEMPERATURE", 0xd2, 0));

        // The OFF and ON color temperatures allow up to 10200 and default to 10100, both above the
        // 10000 cap of the DIM entries. With the factor 0.02, 10200 comes to 204.
        configurationParameterList.put(new ParameterMapKey("SHORT_OFF_COLOR_TEMPERATURE"), create8bitColorTemperature("SHORT_OFF_COLOR_TEMPERATURE", 0x53, 10100, 1000, 10200));
        configurationParameterList.put(new ParameterMapKey("LONG_OFF_COLOR_TEMPERATURE"), create8bitColorTemperature("LONG_OFF_COLOR_TEMPERATURE", 0xd3, 10100, 1000, 10200));
        
        configurationParameterList.put(new ParameterMapKey("SHORT_ON_COLOR_TEMPERATURE"), create8bitColorTemperature("SHORT_ON_COLOR_TEMPERATURE", 0x54, 10100, 1000, 10200));
        configurationParameterList.put(new ParameterMapKey("LONG_ON_COLOR_TEMPERATURE"), create8bitColorTemperature("LONG_ON_COLOR_TEMPERATURE", 0xd4, 10100, 1000, 10200));
        
        // The uniLight output behaviour takes effect names with explicit values into the whole
        // byte 0x25 or 0xa5, with default index 0.
        String[] enumStringEffect = Effect.getNames();
        int[] enumValuesEffect = Effect.getValues();
        configurationParameterList.put(new ParameterMapKey("SHORT_OUTPUT_BEHAVIOUR", "uniLight"), createEnumeration("SHORT_OUTPUT_BEHAVIOUR", 0x25, 0, 8, enumStringEffect, enumValuesEffect, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_OUTPUT_BEHAVIOUR", "uniLight"), createEnumeration("LONG_OUTPUT_BEHAVIOUR", 0xa5, 0, 8, enumStringEffect, enumValuesEffect, 0));
                      
        // Six bits at 0x5a or 0xda. SHORT defaults to the fixed maximum 3.15, and LONG defaults to
        // 0.1.
        configurationParameterList.put(new ParameterMapKey("SHORT_MAX_TIME_FIRST_DIR_SLATS"), createMaxTimeFirstFirstSlatsParameter("SHORT_MAX_TIME_FIRST_DIR_SLATS", 0x5a, 3.15));
        configurationParameterList.put(new ParameterMapKey("LONG_MAX_TIME_FIRST_DIR_SLATS"), createMaxTimeFirstFirstSlatsParameter("LONG_MAX_TIME_FIRST_DIR_SLATS", 0xda, 0.1));
        
        // Bits 6-7 of the same byte as the slats time, so the two fields fill the byte. The range
        // is 0..3 with default 0.
        configurationParameterList.put(new ParameterMapKey("SHORT_SLATS_MOVEMENTS_TO_SKIP"), create2bitInteger("SHORT_SLATS_MOVEMENTS_TO_SKIP", 0x5a, 6, 0, 0, 3));
        configurationParameterList.put(new ParameterMapKey("LONG_SLATS_MOVEMENTS_TO_SKIP"), create2bitInteger("LONG_SLATS_MOVEMENTS_TO_SKIP", 0xda, 6, 0, 0, 3));
        
        // Two literal names for a one-bit field. SUPPLY comes first, so it is both the default and
        // the lower bound.
        String roomTypeValues[] = {
            "SUPPLY",
            "EXHAUST"
        };
        
        // ROOM_TYPE is bit 7 of 0x55 or 0xd5.
        configurationParameterList.put(new ParameterMapKey("SHORT_ROOM_TYPE"), createBooleanEnumeration("SHORT_ROOM_TYPE", 0x55, 7, roomTypeValues, 0));
        configurationParameterList.put(new ParameterMapKey("LONG_ROOM_TYPE"), createBooleanEnumeration("LONG_ROOM_TYPE", 0xd5, 7, roomTypeValues, 0));
        
        // ROOM_ID is 2 bytes plus 7 bits = 23 bits starting at bit 0 of the same byte as
        // ROOM_TYPE. 8388607 is 2^23 − 1.
        configurationParameterList.put(new ParameterMapKey("SHORT_ROOM_ID"), create23bitInteger("SHORT_ROOM_ID", 0x55, 0, 0, 0, 8388607));
        configurationParameterList.put(new ParameterMapKey("LONG_ROOM_ID"), create23bitInteger("LONG_ROOM_ID", 0xd5, 0, 0, 0, 8388607));
    }

    /**
     * A single bit at bitIndex holds a logical boolean with no converter object, and its bounds
     * are false and true. The following four ints are the byte index, bit index, whole bytes and
     * extra bits, here 0 and 1. This argument order holds for every direct ConfigurationParameter
     * call in this class.
     */
    private static final ConfigurationParameter createBoolean(String parameterName, int listNumber, int bitIndex, boolean defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(), null, 3, listNumber, bitIndex, 0, 1, defaultValue, false, true);

        return (rv);
    }

    /**
     * Uses explicit values {0, 1}, so the first name is stored as 0 and the second as 1 in a
     * single bit. The bounds are always names 0 and 1, whatever the array length. An array with
     * fewer than two names, or a default index past its end, throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final ConfigurationParameter createBooleanEnumeration(String parameterName, int listNumber, int bitIndex, String[] enumStrings, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings, new int[]{
            0,
            1
        }), 3, listNumber, bitIndex, 0, 1, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[1]);

        return (rv);
    }

    /**
     * Splits bitLength into whole bytes and extra bits: 8 gives (1, 0), 3 gives (0, 3) and 2 gives
     * (0, 2). The converter is built from the names alone. The first and last names are the
     * bounds, and defaultValueIndex indexes the same array.
     */
    private static final ConfigurationParameter createEnumeration(String parameterName, int listNumber, int bitIndex, int bitLength, String[] enumStrings, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 3, listNumber, bitIndex, bitLength / 8, bitLength % 8, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[enumStrings.length - 1]);

        return (rv);
    }

    /**
     * Like the other overload, but names and values are passed as parallel arrays to
     * StringEnumToInteger. They must have matching length and order, and the bounds still come
     * from the first and last names.
     */
    private static final ConfigurationParameter createEnumeration(String parameterName, int listNumber, int bitIndex, int bitLength, String[] enumStrings, int[] enumValues, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings, enumValues), 3, listNumber, bitIndex, bitLength / 8, bitLength % 8, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[enumStrings.length - 1]);

        return (rv);
    }
    
    /**
     * Takes one whole byte from bit 0. The converter gets factor 2 × 100 = 200 and offset 0. The
     * minimum is always 0, and only the default and maximum vary per call.
     */
    private static final ConfigurationParameter createPercentDoubleParameter(String parameterName, int listNumber, double defaultValue, double maxValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToInteger(2. * 100., 0.), 3, listNumber, 0, 1, 0, defaultValue, 0., maxValue);

        return (rv);
    }
    
    /**
     * Same as the one-byte percentage, but over two whole bytes with factor 500 × 100 = 50000.
     * Callers place these fields two index bytes apart.
     */
    private static final ConfigurationParameter create16BitPercentDoubleParameter(String parameterName, int listNumber, double defaultValue, double maxValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToInteger(500. * 100., 0.), 3, listNumber, 0, 2, 0, defaultValue, 0., maxValue);

        return (rv);
    }
    
    /**
     * Tenths in one byte, with factor 10 × 1 = 10 and offset 0. A maximum of 25.5 therefore comes
     * to 255.
     */
    private static final ConfigurationParameter createTenthDoubleParameter(String parameterName, int listNumber, double defaultValue, double maxValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToInteger(10. * 1., 0.), 3, listNumber, 0, 1, 0, defaultValue, 0., maxValue);

        return (rv);
    }
    
    /**
     * The six bits become 0 whole bytes and 6 extra bits. The maximum is fixed at 3.15, and
     * callers set only the default. With factor 10 × 2 = 20, 3.15 comes to 63, the largest six-bit
     * value.
     */
    private static final ConfigurationParameter createMaxTimeFirstFirstSlatsParameter(String parameterName, int listNumber, double defaultValue) throws NoSuchTypeConverterException {
        int bitLength;
        ConfigurationParameter rv;

        bitLength = 6;

        rv = new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToInteger(10. * 2, 0.), 3, listNumber, 0, bitLength / 8, bitLength % 8, defaultValue, 0., 3.15);

        return (rv);
    }

    /**
     * Derives both the name and the byte from the two flags instead of taking them from the
     * caller. The value is a whole byte from 0 to 255, with IntegerToInteger as converter.
     */
    private static final ConfigurationParameter createConditionValue(boolean highValue, boolean longPress, Integer defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        // Base byte 4. The high-value flag sets bit 0 to give 5, and the long flag then adds 0x80,
        // so the four results are 4, 5, 0x84 and 0x85.
        indexByte = 4;

        if (highValue) {
            indexByte = indexByte | 1;

            if (longPress) {
                parameterName = "LONG_COND_VALUE_HI";

                indexByte = indexByte | 0x80;
            } else {
                parameterName = "SHORT_COND_VALUE_HI";
            }
        } else {
            if (longPress) {
                parameterName = "LONG_COND_VALUE_LO";

                indexByte = indexByte | 0x80;
            } else {
                parameterName = "SHORT_COND_VALUE_LO";
            }
        }

        // A whole byte from bit 0. A null defaultValue would pass through unchanged because the
        // parameter is boxed.
        rv = new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), new IntegerToInteger(), 3, indexByte, 0, 1, 0, defaultValue, 0, 255);

        return (rv);
    }

    // Parameter for time base (upper three bits of the register)
    private static final ConfigurationParameter createTimeBase(String parameterName, int indexByte, String[] enumStrings, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        // Bit 5 with 0 bytes and 3 bits gives bits 5-7. Index 0 and the last index of enumStrings
        // are the bounds. A default index at or past the array length throws before the parameter
        // is built.
        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 3, indexByte, 5, 0, 3, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[(enumStrings.length - 1)]);

        return (rv);
    }

    // Parameter for time factor (lower five bits of the register)
    private static final ConfigurationParameter createTimeFactor(String parameterName, int indexByte, Integer defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        // Bits 0-4 of indexByte, five bits, bounded to 0..31, which is exactly the range five bits
        // hold.
        rv = new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), new IntegerToInteger(), 3, indexByte, 0, 0, 5, defaultValue, 0, 31);

        return (rv);
    }

    /**
     * Upper nibble: bits 4-7 of listNumber, filled by the names in enumStringsCT. createCtOn below
     * fills the lower nibble of the same byte.
     */
    private static final ConfigurationParameter createCtOff(String parameterName, int listNumber, String[] enumStringsCT, Integer defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStringsCT), 3, listNumber, 4, 0, 4, enumStringsCT[defaultValueIndex], enumStringsCT[0], enumStringsCT[(enumStringsCT.length - 1)]);

        return (rv);
    }

    /**
     * Lower nibble: bits 0-3, otherwise the same as createCtOff. A null defaultValueIndex would
     * fail on unboxing at the array access.
     */
    private static final ConfigurationParameter createCtOn(String parameterName, int listNumber, String[] enumStringsCT, Integer defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStringsCT), 3, listNumber, 0, 0, 4, enumStringsCT[defaultValueIndex], enumStringsCT[0], enumStringsCT[(enumStringsCT.length - 1)]);

        return (rv);
    }

    /**
     * Byte 10 (0x0a), or 0x8a for the long flag. ON uses bit 7 and OFF uses bit 6, each one bit
     * wide. The name is chosen from the two flags, so a caller cannot give a name that disagrees
     * with the byte.
     */
    private static final ConfigurationParameter createTimeMode(boolean on, boolean longPress, String[] enumStrings, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        int indexBit;
        String parameterName;

        // Starts at 10, and only the long branch ORs in 0x80, which gives 138.
        indexByte = /* LIST */ 10;

        if (on) {
            indexBit = /* BIT */ 7;

            if (longPress) {
                parameterName = "LONG_ON_TIME_MODE";

                indexByte = indexByte | 0x80;
            } else {
                parameterName = "SHORT_ON_TIME_MODE";
            }
        } else {
            indexBit = 6;

            if (longPress) {
                parameterName = "LONG_OFF_TIME_MODE";

                indexByte = indexByte | 0x80;
            } else {
                parameterName = "SHORT_OFF_TIME_MODE";
            }
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 3, indexByte, indexBit, 0, 1, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[(enumStrings.length - 1)]);

        return (rv);
    }

    /**
     * Byte 25 (0x19), or 0x99 with the long flag. OLDLEVEL takes bits 4-7 and OFFDELAYLEVEL takes
     * bits 0-3, four bits each.
     */
    private static final ConfigurationParameter createOffdelayBlinkPeriod(boolean oldlevel, boolean longPress, String[] enumStrings, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        int indexBit;
        String parameterName;

        indexByte = /* LIST */ 25;

        if (oldlevel) {
            indexBit = /* BIT */ 4;

            if (longPress) {
                parameterName = "LONG_OFFDELAY_BLINK_PERIOD_OLDLEVEL";

                indexByte = indexByte | 0x80;
            } else {
                parameterName = "SHORT_OFFDELAY_BLINK_PERIOD_OLDLEVEL";
            }
        } else {
            indexBit = 0;

            if (longPress) {
                parameterName = "LONG_OFFDELAY_BLINK_PERIOD_OFFDELAYLEVEL";

                indexByte = indexByte | 0x80;
            } else {
                parameterName = "SHORT_OFFDELAY_BLINK_PERIOD_OFFDELAYLEVEL";
            }
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 3, indexByte, indexBit, 0, 4, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[(enumStrings.length - 1)]);

        return (rv);
    }

    /**
     * Bit 5 of byte 10 or 0x8a, sharing that byte with the time modes in bits 6-7 and the profile
     * action type in bits 0-3. It converts through BoolToInteger.
     */
    private static final ConfigurationParameter createMultiexecute(boolean longPress, Boolean defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = 10;

        if (longPress) {
            parameterName = "LONG_MULTIEXECUTE";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_MULTIEXECUTE";
        }

        // defaultValue is a boxed Boolean and is passed on as given, with bounds false and true.
        rv = new ConfigurationParameter(parameterName, LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(), new BoolToInteger(), 3, indexByte, 5, 0, 1, defaultValue, false, true);

        return (rv);
    }

    /**
     * Bits 0-3 of byte 10 or 0x8a. The first and last entries of the name array the caller passes
     * are the bounds, so the subsets in fillParameterList each get their own range.
     */
    private static final ConfigurationParameter createProfileActionType(boolean longPress, String[] enumStrings, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 10;

        if (longPress) {
            parameterName = "LONG_PROFILE_ACTION_TYPE";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_PROFILE_ACTION_TYPE";
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 3, indexByte, 0, 0, 4, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[(enumStrings.length - 1)]);

        return (rv);
    }
    
    /**
     * Same naming as createProfileActionType, but a whole byte at 89 (0x59), or 217 (0xd9) for the
     * long flag, instead of a nibble of byte 10.
     */
    private static final ConfigurationParameter createProfileActionTypeExtended(boolean longPress, String[] enumStrings, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = 89;

        if (longPress) {
            parameterName = "LONG_PROFILE_ACTION_TYPE";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_PROFILE_ACTION_TYPE";
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 3, indexByte, 0, 1, 0, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[(enumStrings.length - 1)]);

        return (rv);
    }

    /**
     * Bits 4-7 of indexByte. The converter maps names without explicit values. defaultValueIndex
     * is unboxed with intValue(), so null throws NullPointerException.
     */
    private static final ConfigurationParameter createJtOff(String parameterName, int indexByte, String[] enumStringsJT, Integer defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStringsJT), 3, indexByte, 4, 0, 4, enumStringsJT[defaultValueIndex.intValue()], enumStringsJT[0], enumStringsJT[(enumStringsJT.length - 1)]);

        return (rv);
    }

    /**
     * Bits 0-3 of indexByte, the partner nibble of createJtOff.
     */
    private static final ConfigurationParameter createJtOn(String parameterName, int indexByte, String[] enumStringsJT, Integer defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStringsJT), 3, indexByte, 0, 0, 4, enumStringsJT[defaultValueIndex.intValue()], enumStringsJT[0], enumStringsJT[(enumStringsJT.length - 1)]);

        return (rv);
    }

    /**
     * Upper nibble with explicit values. enumValuesJT must line up with enumStringsJT, and the
     * bounds are still taken from the first and last names.
     */
    private static final ConfigurationParameter createJtOff(String parameterName, int listNumber, String[] enumStringsJT, int[] enumValuesJT, Integer defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStringsJT, enumValuesJT), 3, listNumber, 4, 0, 4, enumStringsJT[defaultValueIndex.intValue()], enumStringsJT[0], enumStringsJT[(enumStringsJT.length - 1)]);

        return (rv);
    }

    /**
     * Lower nibble with explicit values, paired with the overload above on the same byte.
     */
    private static final ConfigurationParameter createJtOn(String parameterName, int listNumber, String[] enumStringsJT, int[] enumValuesJT, Integer defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStringsJT, enumValuesJT), 3, listNumber, 0, 0, 4, enumStringsJT[defaultValueIndex.intValue()], enumStringsJT[0], enumStringsJT[(enumStringsJT.length - 1)]);

        return (rv);
    }

    /**
     * Bits 0-3 of byte 41 (0x29), or 0xa9 for the long flag. defaultValueIndex is unboxed, so null
     * throws.
     */
    private static final ConfigurationParameter createControlModeRC(boolean longPress, String[] enumStrings, Integer defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 41;

        if (longPress) {
            parameterName = "LONG_CONTROL_MODE_RC";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_CONTROL_MODE_RC";
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 3, indexByte, 0, 0, 4, enumStrings[defaultValueIndex.intValue()], enumStrings[0], enumStrings[enumStrings.length - 1]);

        return (rv);
    }

    /**
     * Only the name and byte are decided here, at 42 or 0xaa.
     * ClimateGeneralConfigurationParameterFactory.createTemperature builds the parameter with
     * bounds 5 to 30 and the constant 3.
     */
    private static final ConfigurationParameter createTemperatureRC(boolean longPress, Double defaultValue) throws NoSuchTypeConverterException {
        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 42;

        if (longPress) {
            parameterName = "LONG_TEMPERATURE_RC";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_TEMPERATURE_RC";
        }
        
        return ClimateGeneralConfigurationParameterFactory.createTemperature(parameterName, defaultValue, 5., 30., 3, indexByte);
    }

    /**
     * Five bits at byte 43 (0x2b), or 0xab, with bounds -5 to 5. The signed converter receives
     * factor 2, offset 0 and 5, the same number as the field's bit width.
     */
    private static final ConfigurationParameter createDeltaTemperature(boolean longPress, Double defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 43;

        if (longPress) {
            parameterName = "LONG_DELTA_TEMPERATURE";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_DELTA_TEMPERATURE";
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToSignedInteger(2., 0., 5), 3, indexByte, 0, 0, 5, defaultValue, -5., 5.);

        return (rv);
    }

    /**
     * A whole byte at 44 (0x2c), or 0xac, bounded 0..255, with no converter.
     */
    private static final ConfigurationParameter createPermissionMask(boolean longPress, int defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 44;

        if (longPress) {
            parameterName = "LONG_PERMISSION_MASK";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_PERMISSION_MASK";
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 3, indexByte, 0, 1, 0, defaultValue, 0, 255);

        return (rv);
    }

    /**
     * The boxed flag has three states. null gives the unprefixed name at byte 45, false gives
     * SHORT_ at 45, and true gives LONG_ at 45 | 0x80 = 173. Checking for null first keeps the
     * unboxing in the else-if from throwing.
     */
    private static final ConfigurationParameter createMinimalFloorTemperature(Boolean longPress, Double defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 45;

        if (longPress == null) {
            parameterName = "MINIMAL_FLOOR_TEMPERATURE";
        } else if (longPress) {
            parameterName = "LONG_MINIMAL_FLOOR_TEMPERATURE";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_MINIMAL_FLOOR_TEMPERATURE";
        }

        rv = ClimateGeneralConfigurationParameterFactory.createTemperature(parameterName, defaultValue, 5., 30., 3, indexByte);

        return (rv);
    }

    /**
     * Starts with the SHORT name at byte 47 and overwrites both for the long flag. Bits 3-7, five
     * bits, of byte 47 (0x2f) or 0xaf.
     */
    private static final ConfigurationParameter createSignalSelectionAcoustic(boolean longPress, String[] enumStrings, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 47;

        parameterName = "SHORT_SIGNAL_SELECTION_ACOUSTIC";

        if (longPress) {
            indexByte |= 0x80;
            parameterName = "LONG_SIGNAL_SELECTION_ACOUSTIC";
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 3, indexByte, 3, 0, 5, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[(enumStrings.length - 1)]);

        return (rv);
    }

    /**
     * Bits 0-2 of byte 47 or 0xaf, the three bits left below the acoustic field.
     */
    private static final ConfigurationParameter createSignalSelectionOptical(boolean longPress, String[] enumStrings, int defaultValueIndex) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 47;

        parameterName = "SHORT_SIGNAL_SELECTION_OPTICAL";

        if (longPress) {
            indexByte |= 0x80;
            parameterName = "LONG_SIGNAL_SELECTION_OPTICAL";
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 3, indexByte, 0, 0, 3, enumStrings[defaultValueIndex], enumStrings[0], enumStrings[(enumStrings.length - 1)]);

        return (rv);
    }

    /**
     * Byte 48 (0x30) or 0xb0. The parameter itself comes from
     * ClimateGeneralConfigurationParameterFactory.createTemperature with bounds 5 to 30.
     */
    private static final ConfigurationParameter createEcoHeatingTemperature(boolean longPress, Double defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 48;

        if (longPress) {
            parameterName = "LONG_ECO_HEATING_TEMPERATURE";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_ECO_HEATING_TEMPERATURE";
        }

        rv = ClimateGeneralConfigurationParameterFactory.createTemperature(parameterName, defaultValue, 5., 30., 3, indexByte);

        return (rv);
    }

    /**
     * Byte 49 (0x31) or 0xb1, built the same way as the heating temperature.
     */
    private static final ConfigurationParameter createEcoCoolingTemperature(boolean longPress, Double defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 49;

        if (longPress) {
            parameterName = "LONG_ECO_COOLING_TEMPERATURE";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_ECO_COOLING_TEMPERATURE";
        }

        rv = ClimateGeneralConfigurationParameterFactory.createTemperature(parameterName, defaultValue, 5., 30., 3, indexByte);

        return (rv);
    }

    /**
     * null gives the unprefixed name at 50 (0x32). true gives the PRE_ name at 0xb2, and false
     * gives SHORT_. The value takes bits 0-6 with bounds 40 to 80, and bit 7 of the same byte is
     * left to the disable flag.
     */
    private static final ConfigurationParameter createHumidityLimitValue(Boolean longPress, Integer defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        int indexByte;
        String parameterName;

        indexByte = /* LIST */ 50;

        if (longPress == null) {
            parameterName = "HUMIDITY_LIMIT_VALUE";
        } else if (longPress) {
            parameterName = "PRE_HUMIDITY_LIMIT_VALUE";

            indexByte = indexByte | 0x80;
        } else {
            parameterName = "SHORT_HUMIDITY_LIMIT_VALUE";
        }

        rv = new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 3, indexByte, 0, 0, 7, defaultValue, 40, 80);

        return (rv);
    }

    /**
     * A whole byte with factor 2/100 = 0.02. The upper bound 10000 therefore comes to 200.
     */
    private static final ConfigurationParameter createDimStepColorTemperature(String name, int listNumber, int defaultValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), new IntegerToInteger(2. / 100., 0.), 3, listNumber, 0, 1, 0, defaultValue, 0, 10000);

        return (rv);
    }

    /**
     * Raw whole byte from bit 0 with no converter. The caller sets the default and both bounds.
     */
    private static final ConfigurationParameter create8bitInteger(String name, int listNumber, int defaultValue, int minValue, int maxValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 3, listNumber, 0, 1, 0, defaultValue, minValue, maxValue);

        return (rv);
    }

    /**
     * 1 whole byte plus 1 extra bit = 9 bits, starting at bitIndex, with no converter. Nine bits
     * hold at most 511.
     */
    private static final ConfigurationParameter create9bitInteger(String name, int listNumber, int bitIndex, int defaultValue, int minValue, int maxValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 3, listNumber, bitIndex, 1, 1, defaultValue, minValue, maxValue);

        return (rv);
    }
    
    /**
     * 0 whole bytes plus 2 bits at bitIndex, which holds 0..3.
     */
    private static final ConfigurationParameter create2bitInteger(String name, int listNumber, int bitIndex, int defaultValue, int minValue, int maxValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 3, listNumber, bitIndex, 0, 2, defaultValue, minValue, maxValue);

        return (rv);
    }

    /**
     * A whole byte scaled by the 0.02 factor. With that factor, 1000 comes to 20 and 10200 to 204.
     */
    private static final ConfigurationParameter create8bitColorTemperature(String name, int listNumber, int defaultValue, int minValue, int maxValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), new IntegerToInteger(2. / 100., 0.), 3, listNumber, 0, 1, 0, defaultValue, minValue, maxValue);

        return (rv);
    }

    /**
     * 2 whole bytes plus 7 bits = 23 bits from bitIndex. The largest value this holds is 2^23 − 1
     * = 8388607.
     */
    private static final ConfigurationParameter create23bitInteger(String name, int listNumber, int bitIndex, int defaultValue, int minValue, int maxValue) throws NoSuchTypeConverterException {
        ConfigurationParameter rv;

        rv = new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 3, listNumber, bitIndex, 2, 7, defaultValue, minValue, maxValue);

        return (rv);
    }

}
