/*
 * Builds the catalogue of channel configuration parameters. fillParameterList puts one
 * ConfigurationParameter into a caller-supplied HashMap for each ParameterMapKey, and a key is
 * either a parameter name alone or a name plus a variant string, so one name such as
 * CHANNEL_OPERATION_MODE can carry many definitions side by side. Most definitions come from the
 * create helpers, and each helper fixes the logical type, the operations object, a value
 * converter, the listNumber, the bit index, the width (split into whole bytes plus extra bits) and
 * the default, minimum and maximum. createShortDuration, createShortHighResolutionDuration and
 * createReferenceRunningTimes put their unit/value pairs straight into the same map. The puts run
 * in source order, so a later put with an equal key replaces an earlier one, and an exception from
 * any constructor leaves the entries already put in place.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.EpaperTextColor;
import de.eq3.cbcs.devicedescription.channelspecification.OpticalSignalBehaviour;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.Repetitions;
import de.eq3.cbcs.devicedescription.channelspecification.SignalAcoustic;
import de.eq3.cbcs.devicedescription.channelspecification.SimpleRGBColor;
import de.eq3.cbcs.devicedescription.channelspecification.SimpleRGBColorOpticalSignal;
import de.eq3.cbcs.devicedescription.channelspecification.SoundFile;
import de.eq3.cbcs.devicedescription.channelspecification.TextAlignment;
import de.eq3.cbcs.devicedescription.channelspecification.TextIcon;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.AsciiStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToSignedInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToSignedInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.NumericStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.HashMap;

/**
 * Has only static members. The helpers get their operations objects from getRWIOOperations or
 * getReadIOOperations, which are not declared here and are reached through
 * AbstractParameterFactory. Only createReadEnumeration and createVirtualHardwareColorTemperature
 * use the read-side variant.
 */
public class GeneralConfigurationParameterFactory extends AbstractParameterFactory {

    /**
     * Fills the given map in one pass. It only puts entries and never reads or removes them, so a
     * second call builds fresh objects and overwrites equal keys. The map must be non-null,
     * because the first helper call already puts into it. Every put builds a new
     * ConfigurationParameter, so no two keys share an instance even where the arguments match. A
     * NoSuchTypeConverterException from any constructor stops the fill partway through.
     */
    public static void fillParameterList(
            HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList)
            throws NoSuchTypeConverterException {

        // Runs before every other put here. A later put in this method with an equal key would
        // therefore replace what it adds. Its pairs all use the four-entry unit table 100MS, S, M,
        // H.
        createShortDuration(configurationParameterList);

        // The MSG_FOR_POS fields are two bits wide at bit indexes 6, 4, 2 and 0 of listNumber 2: A
        // sits in bits 7..6 and D in bits 1..0. Each table passed below has at most four names,
        // which is all that two bits can hold. The last argument picks the default by index: A
        // defaults to OPEN (index 2), B to CLOSED (index 1), and C and D to NO_MSG (index 0).
        String[] enumStrings = { "NO_MSG", "CLOSED", "OPEN" };
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_A"),
                createMsgForPos("MSG_FOR_POS_A", 6, enumStrings, 2));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_B"),
                createMsgForPos("MSG_FOR_POS_B", 4, enumStrings, 1));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_C"),
                createMsgForPos("MSG_FOR_POS_C", 2, enumStrings, 0));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_D"),
                createMsgForPos("MSG_FOR_POS_D", 0, enumStrings, 0));

        // The rhs variant adds TILTED as a fourth name. Its C field defaults to index 3, TILTED,
        // where the plain set uses NO_MSG.
        String[] rhsEnumStrings = { "NO_MSG", "CLOSED", "OPEN", "TILTED" };
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_A", "rhs"),
                createMsgForPos("MSG_FOR_POS_A", 6, rhsEnumStrings, 2));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_B", "rhs"),
                createMsgForPos("MSG_FOR_POS_B", 4, rhsEnumStrings, 1));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_C", "rhs"),
                createMsgForPos("MSG_FOR_POS_C", 2, rhsEnumStrings, 3));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_D", "rhs"),
                createMsgForPos("MSG_FOR_POS_D", 0, rhsEnumStrings, 0));

        // The swd variant keeps the same bit layout with its own four names. A defaults to
        // WATERLEVEL, B to DRY and C to MOISTURE (index 3).
        String[] swdEnumStrings = { "NO_MSG", "DRY", "WATERLEVEL", "MOISTURE" };
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_A", "swd"),
                createMsgForPos("MSG_FOR_POS_A", 6, swdEnumStrings, 2));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_B", "swd"),
                createMsgForPos("MSG_FOR_POS_B", 4, swdEnumStrings, 1));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_C", "swd"),
                createMsgForPos("MSG_FOR_POS_C", 2, swdEnumStrings, 3));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_D", "swd"),
                createMsgForPos("MSG_FOR_POS_D", 0, swdEnumStrings, 0));

        // The cwd variant defines only positions A and B, so no cwd key exists for C or D.
        String[] cwdEnumStrings = { "NO_MSG", "DRY", "WATERLEVEL" };
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_A", "cwd"),
                createMsgForPos("MSG_FOR_POS_A", 6, cwdEnumStrings, 2));
        configurationParameterList.put(
                new ParameterMapKey("MSG_FOR_POS_B", "cwd"),
                createMsgForPos("MSG_FOR_POS_B", 4, cwdEnumStrings, 1));

        // The dls variant likewise defines only A and B. A defaults to UNLOCKED (index 2) and B to
        // LOCKED (index 1).
        String[] dlsEnumString = { "NO_MSG", "LOCKED", "UNLOCKED" };
        configurationParameterList.put(new ParameterMapKey("MSG_FOR_POS_A",
                "dls"), createMsgForPos("MSG_FOR_POS_A", 6, dlsEnumString, 2));
        configurationParameterList.put(new ParameterMapKey("MSG_FOR_POS_B",
                "dls"), createMsgForPos("MSG_FOR_POS_B", 4, dlsEnumString, 1));

        // The LONG_PRESS_TIME variants differ only in default and maximum: 0.4, 4.0 or 0.0 within
        // 0..25.5, and the max6s variant further down caps at 6.0. createLongPressTime uses a
        // one-byte field, and 25.5 times the converter's first argument 10 gives 255, the top of
        // that byte.
        configurationParameterList.put(new ParameterMapKey("LONG_PRESS_TIME"),
                createLongPressTime(0.4, 25.5));
        configurationParameterList.put(new ParameterMapKey("LONG_PRESS_TIME",
                "fourS"), createLongPressTime(4.0, 25.5));
        configurationParameterList.put(new ParameterMapKey("LONG_PRESS_TIME",
                "disabled"), createLongPressTime(0.0, 25.5));
        // DBL_PRESS_TIME always defaults to 0. Only the maximum varies: 25.5 here and 6.0 for the
        // max6s key added later.
        configurationParameterList.put(new ParameterMapKey("DBL_PRESS_TIME"),
                createDoublePressTime(25.5));
        // createInteger with bit index 4 and length 4 puts EVENT_FILTER_NUMBER in bits 7..4 of
        // listNumber 29. With no explicit max it allows 2^4 − 1 = 15. EVENT_FILTER_PERIOD fills
        // bits 3..0 of the same listNumber. The variants change only the default: 1 plain, 4 for
        // smi55-2, 0 for sci and 2 for dlp.
        configurationParameterList.put(new ParameterMapKey(
                "EVENT_FILTER_NUMBER"), createInteger("EVENT_FILTER_NUMBER",
                29, 4, 1, 4));
        configurationParameterList.put(new ParameterMapKey(
                "EVENT_FILTER_NUMBER", "smi55-2"), createInteger(
                "EVENT_FILTER_NUMBER", 29, 4, 4, 4));
        // Every EVENT_FILTER_PERIOD shares the four-bit field and the 7.5 cap from
        // createEventFilterPeriod. The defaults differ: 1.0 plain, 1.5 for smo, 3.0 for sam, 0.0
        // for sci and 6.0 for dlp.
        configurationParameterList.put(new ParameterMapKey(
                "EVENT_FILTER_PERIOD"), createEventFilterPeriod(1.0));
        configurationParameterList.put(new ParameterMapKey(
                "EVENT_FILTER_PERIOD", "smo"), createEventFilterPeriod(1.5));
        // Only sam uses the two-argument overload, which lifts the minimum from 0 to 0.5. Its
        // default 3.0 lies inside 0.5..7.5.
        configurationParameterList.put(new ParameterMapKey(
                "EVENT_FILTER_PERIOD", "sam"), createEventFilterPeriod(3.0,
                0.5));
        configurationParameterList.put(new ParameterMapKey(
                "EVENT_FILTER_NUMBER", "sci"), createInteger(
                "EVENT_FILTER_NUMBER", 29, 4, 0, 4));
        // The sci pair has filter number 0 and period 0.0, both at the bottom of their ranges.
        configurationParameterList.put(new ParameterMapKey(
                "EVENT_FILTER_PERIOD", "sci"), createEventFilterPeriod(0.0));
        // Add Parameter for dlp.
        configurationParameterList.put(new ParameterMapKey(
                "EVENT_FILTER_NUMBER", "dlp"), createInteger(
                "EVENT_FILTER_NUMBER", 29, 4, 2, 4));
        // The dlp period 6.0 times the converter's first argument 2 gives 12, which stays below
        // the four-bit limit of 15.
        configurationParameterList.put(new ParameterMapKey(
                "EVENT_FILTER_PERIOD", "dlp"), createEventFilterPeriod(6.0));
        // ListNumber 30 is split three ways. BRIGHTNESS_FILTER takes bits 7..4 (default 7, max
        // 15), CAPTURE_WITHIN_INTERVAL takes bit 3, and MIN_INTERVAL takes bits 2..0 (default 4,
        // max 7). That is 4 + 1 + 3 = 8 bits.
        configurationParameterList.put(new ParameterMapKey(
                "BRIGHTNESS_FILTER"), createInteger("BRIGHTNESS_FILTER", 30, 4,
                7, 4));
        // This entry and the "on" variant below differ only in the default, false versus true.
        // Both are one-bit booleans at bit 3.
        configurationParameterList.put(new ParameterMapKey(
                "CAPTURE_WITHIN_INTERVAL"), createBoolean(
                "CAPTURE_WITHIN_INTERVAL", 30, 3, false));
        configurationParameterList.put(new ParameterMapKey(
                "CAPTURE_WITHIN_INTERVAL", "on"), createBoolean(
                "CAPTURE_WITHIN_INTERVAL", 30, 3, true));
        // The length of 3 gives MIN_INTERVAL a computed maximum of 2^3 − 1 = 7.
        configurationParameterList.put(new ParameterMapKey("MIN_INTERVAL"),
                createInteger("MIN_INTERVAL", 30, 0, 4, 3));
        // ListNumber 31 holds four fields. ATC_ADAPTION_INTERVAL takes bits 7..6, with four names
        // in two bits and default 60Min at index 2. ATC_MODE takes bit 5, MOTION_ACTIVE_TIME bits
        // 4..2, and PIR_OPERATION_MODE bits 1..0.
        String[] atcAdaptionIntervalStrings = { "15Min", "30Min", "60Min",
                "120Min" };
        configurationParameterList.put(
                new ParameterMapKey("ATC_ADAPTION_INTERVAL"),
                createEnumeration("ATC_ADAPTION_INTERVAL", 31, 6, 2,
                        atcAdaptionIntervalStrings, 2));
        // ATC_MODE is a one-bit enumeration, so its table has exactly two names. It defaults to
        // ATC_OFF.
        String[] atcActiveModeStrings = { "ATC_OFF", "ATC_ON" };
        configurationParameterList.put(new ParameterMapKey("ATC_MODE"),
                createEnumeration("ATC_MODE", 31, 5, 1, atcActiveModeStrings,
                        0));
        // MOTION_ACTIVE_TIME starts at bit 2 with three bits, so it defaults to 4 in the range
        // 0..7.
        configurationParameterList.put(
                new ParameterMapKey("MOTION_ACTIVE_TIME"),
                createInteger("MOTION_ACTIVE_TIME", 31, 2, 4, 3));
        // The argument is an index into PirOperationMode.getNames(). The plain key takes index 0
        // and the inactive variant index 2, so that list needs at least three names or the
        // inactive build throws ArrayIndexOutOfBoundsException.
        configurationParameterList.put(
                new ParameterMapKey("PIR_OPERATION_MODE"),
                createPirOperationMode(0));
        configurationParameterList.put(new ParameterMapKey(
                "PIR_OPERATION_MODE", "inactive"), createPirOperationMode(2));

        // PIR_SENSITIVITY is a full byte at listNumber 33 with range 0..255. The defaults are 24
        // plain, 25 for spi, 30 for smo230 and 125 for smi55-2.
        configurationParameterList.put(
                new ParameterMapKey("PIR_SENSITIVITY"),
                create8bitInteger("PIR_SENSITIVITY", 33, 24));
        configurationParameterList.put(new ParameterMapKey("PIR_SENSITIVITY",
                "spi"), create8bitInteger("PIR_SENSITIVITY", 33, 25));
        configurationParameterList.put(new ParameterMapKey("PIR_SENSITIVITY",
                "smo230"), create8bitInteger("PIR_SENSITIVITY", 33, 30));
        configurationParameterList.put(new ParameterMapKey("PIR_SENSITIVITY",
                "smi55-2"), create8bitInteger("PIR_SENSITIVITY", 33, 125));

        // Every CHANNEL_OPERATION_MODE variant sits at listNumber 34, bit index 0. All but
        // universalDimmer pass bitLength 8, which createEnumeration splits into one byte and zero
        // extra bits. Variants without a value array pass only names; those with one pair each
        // name with the code at the same position.
        String[] drdChannelOperationModeStrings = { "OFF", "ON" };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "drd"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8, drdChannelOperationModeStrings, 1));

        // The dimmer variant has three names and defaults to index 1, ON. universalDimmer below
        // reuses the same array.
        String[] dimmerChannelOperationModeStrings = { "OFF", "ON", "ON_LED" };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "dimmer"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                dimmerChannelOperationModeStrings, 1));
        // Only universalDimmer uses 4 bits, bits 3..0. That leaves bits 5..4 of listNumber 34 for
        // UDI_DIMMING_MODE and bit 7 for UDI_OPERATION_MODE, both defined further down.
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "universalDimmer"),
                createEnumeration("CHANNEL_OPERATION_MODE", 34, 0, 4,
                        dimmerChannelOperationModeStrings, 1));

        // The trv table has two names and defaults to index 0, NORMAL_MODE.
        String[] trvChannelOperationModeStrings = { "NORMAL_MODE",
                "SILENT_MODE" };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "trv"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                trvChannelOperationModeStrings, 0));

        // The sam codes 0, 1, 3 skip 2, so an explicit value array is needed. The default index 1
        // selects ANY_MOTION.
        String[] samChannelOperationModeStrings = { "OFF", "ANY_MOTION",
                "FLAT_DECT" };
        int[] samChannelOperationModeValues = { 0, 1, 3 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "sam"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                samChannelOperationModeStrings, samChannelOperationModeValues,
                1));
        // stv extends the sam list with TILT_DETECTION at code 6. Every literal value array in
        // this method ascends, so the first and last names, which become the minimum and maximum,
        // also carry the smallest and largest codes.
        String[] stvChannelOperationModeStrings = { "OFF", "ANY_MOTION",
                "FLAT_DECT", "TILT_DETECTION" };
        int[] stvChannelOperationModeValues = { 0, 1, 3, 6 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "stv"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                stvChannelOperationModeStrings, stvChannelOperationModeValues,
                1));
        // dlp_acc passes no values. Its default index 3 selects the last name,
        // TILT_AND_MOTION_DETECTION, so default and maximum coincide.
        String[] dlpAccChannelOperationModeStrings = { "OFF",
                "TILT_DETECTION", "ANY_MOTION", "TILT_AND_MOTION_DETECTION" };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "dlp_acc"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                dlpAccChannelOperationModeStrings, 3));
        // dlp_open maps ON_AUTO_CALIBRATION to code 3, skipping 2, and defaults to ON.
        String[] dlpOpenChannelOperationModeStrings = { "OFF", "ON",
                "ON_AUTO_CALIBRATION" };
        int[] dlpOpenChannelOperationModeValues = { 0, 1, 3 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "dlp_open"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                dlpOpenChannelOperationModeStrings,
                dlpOpenChannelOperationModeValues, 1));
        // dlp_lock has four names and no value array, and defaults to index 0, IGNORE_DOOR_OPEN.
        String[] dlpLockChannelOperationModeStrings = {
                "IGNORE_DOOR_OPEN",
                "SKIP_HOLD_TIME_OPENING",
                "SKIP_RELOCK_DELAY_CLOSING",
                "SKIP_HOLD_TIME_OPENING_RELOCK_DELAY_CLOSING" };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "dlp_lock"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                dlpLockChannelOperationModeStrings, 0));
        // spdr-dir has two names with codes 0 and 1, and defaults to PASSAGE_DETECTION.
        String[] spdrDirChannelOperationModeStrings = { "OFF",
                "PASSAGE_DETECTION" };
        int[] spdrDirChannelOperationModeValues = { 0, 1 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "spdr-dir"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                spdrDirChannelOperationModeStrings,
                spdrDirChannelOperationModeValues, 1));
        // spdr-cnt has seven names with codes 0..6, and defaults to PASSAGE_COUNTER_DETECTION_LR
        // at index 1.
        String[] spdrCntChannelOperationModeStrings = { "OFF",
                "PASSAGE_COUNTER_DETECTION_LR",
                "PASSAGE_COUNTER_DETECTION_L", "PASSAGE_COUNTER_DETECTION_R",
                "PASSAGE_COUNTER_DELTA_LR", "PASSAGE_COUNTER_DELTA_L",
                "PASSAGE_COUNTER_DELTA_R" };
        int[] spdrCntChannelOperationModeValues = { 0, 1, 2, 3, 4, 5, 6 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "spdr-cnt"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                spdrCntChannelOperationModeStrings,
                spdrCntChannelOperationModeValues, 1));

        // These two arrays are reused by the next three entries, generic_input,
        // generic_input_binary and generic_input_switch. Those entries differ only in key and
        // default index.
        String[] modRc8ChannelOperationModeStrings = { "INACTIVE",
                "KEY_BEHAVIOR", "SWITCH_BEHAVIOR", "BINARY_BEHAVIOR" };
        int[] modRc8ChannelOperationModeValues = { 0, 1, 2, 3 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "mod_rc8"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                modRc8ChannelOperationModeStrings,
                modRc8ChannelOperationModeValues, 1));


        // generic_input copies mod_rc8 exactly, including the default KEY_BEHAVIOR.
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "generic_input"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                modRc8ChannelOperationModeStrings,
                modRc8ChannelOperationModeValues, 1));

        // generic_input_binary defaults to index 3, BINARY_BEHAVIOR. generic_input_switch below
        // defaults to index 2, SWITCH_BEHAVIOR.
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "generic_input_binary"),
                createEnumeration("CHANNEL_OPERATION_MODE", 34, 0, 8,
                        modRc8ChannelOperationModeStrings,
                        modRc8ChannelOperationModeValues, 3));

        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "generic_input_switch"),
                createEnumeration("CHANNEL_OPERATION_MODE", 34, 0, 8,
                        modRc8ChannelOperationModeStrings,
                        modRc8ChannelOperationModeValues, 2));

        // The bm-s codes jump from 4 to 7 for CONDITIONAL_BEHAVIOR. The default index 1 is
        // KEY_BEHAVIOR.
        String[] bmsChannelOperationModeStrings = { "INACTIVE",
                "KEY_BEHAVIOR", "SWITCH_BEHAVIOR", "BINARY_BEHAVIOR",
                "LEVEL_KEY_BEHAVIOR", "CONDITIONAL_BEHAVIOR" };
        int[] bmsChannelOperationModeValues = { 0, 1, 2, 3, 4, 7 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "bm-s"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                bmsChannelOperationModeStrings, bmsChannelOperationModeValues,
                1));

        // key_switch and key_switch_switch share these arrays and differ only in the default,
        // index 1 KEY_BEHAVIOR versus index 2 SWITCH_BEHAVIOR.
        String[] keySwitchChannelOperationModeStrings = { "INACTIVE",
                "KEY_BEHAVIOR", "SWITCH_BEHAVIOR" };
        int[] keySwitchChannelOperationModeValues = { 0, 1, 2 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "key_switch"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                keySwitchChannelOperationModeStrings,
                keySwitchChannelOperationModeValues, 1));

        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "key_switch_switch"),
                createEnumeration("CHANNEL_OPERATION_MODE", 34, 0, 8,
                        keySwitchChannelOperationModeStrings,
                        keySwitchChannelOperationModeValues, 2));

        // swo_wind has two names with codes 0 and 1, and defaults to WIND_GUST_DIRECT.
        String[] swoWindChannelOperationModeStrings = { "WIND_GUST_DIRECT",
                "WIND_GUST_FORECAST" };
        int[] swoWindChannelOperationModeValues = { 0, 1 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "swo_wind"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                swoWindChannelOperationModeStrings,
                swoWindChannelOperationModeValues, 0));

        // blind defaults to index 0, SHUTTER. The blind_default key below reuses the arrays with
        // index 1, BLIND.
        String[] blindChannelOperationModeStrings = { "SHUTTER", "BLIND" };
        int[] blindChannelOperationModeValues = { 0, 1 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "blind"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                blindChannelOperationModeStrings,
                blindChannelOperationModeValues, 0));

        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "blind_default"),
                createEnumeration("CHANNEL_OPERATION_MODE", 34, 0, 8,
                        blindChannelOperationModeStrings,
                        blindChannelOperationModeValues, 1));

        // The key variant has only INACTIVE and KEY_BEHAVIOR, and defaults to KEY_BEHAVIOR.
        String[] keyChannelOperationModeStrings = { "INACTIVE", "KEY_BEHAVIOR" };
        int[] keyChannelOperationModeValues = { 0, 1 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "key"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                keyChannelOperationModeStrings, keyChannelOperationModeValues,
                1));

        // key_level maps LEVEL_KEY_BEHAVIOR to code 4, not 1, and defaults to it.
        String[] keyLevelChannelOperationModeStrings = { "INACTIVE",
                "LEVEL_KEY_BEHAVIOR" };
        int[] keyLevelChannelOperationModeValues = { 0, 4 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "key_level"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                keyLevelChannelOperationModeStrings,
                keyLevelChannelOperationModeValues, 1));
        // energyMeter has two names with codes 0 and 1, and defaults to CONSUMPTION_MEASURING.
        String[] energyMeterChannelOperationModeStrings = {
                "CONSUMPTION_MEASURING", "INJECTION_MEASURING" };
        int[] energyMeterChannelOperationModeValues = { 0, 1 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "energyMeter"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                energyMeterChannelOperationModeStrings,
                energyMeterChannelOperationModeValues, 0));
        // The trailing comma in this initializer is legal Java and adds no element, so the array
        // holds ten names. They pair with the ten codes 0, 8, 16 and then 24..30, and the default
        // is index 0, SENSOR_UNKNOWN.
        String[] energySensorInterfaceOperationModeStrings = {
                "SENSOR_UNKNOWN", "SENSOR_ES_GAS", "SENSOR_ES_LED",
                "SENSOR_ES_IEC", "SENSOR_ES_IEC_SML", "SENSOR_ES_IEC_SML_WH",
                "SENSOR_ES_IEC_D0_A", "SENSOR_ES_IEC_D0_B",
                "SENSOR_ES_IEC_D0_C", "SENSOR_ES_IEC_D0_D", };
        int[] energySensorInterfaceOperationModeValues = { 0, 8, 16, 24, 25,
                26, 27, 28, 29, 30 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "esi"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                energySensorInterfaceOperationModeStrings,
                energySensorInterfaceOperationModeValues, 0));

        // virtual_motion has eight names with codes 0..7. Its default index 7, PYRO_1_2_3, is also
        // the maximum.
        String[] virtualMotionChannelOperationModeStrings = { "INACTIVE",
                "PYRO_1", "PYRO_2", "PYRO_1_2", "PYRO_3", "PYRO_1_3",
                "PYRO_2_3", "PYRO_1_2_3" };
        int[] virtualMotionChannelOperationModeValues = { 0, 1, 2, 3, 4, 5, 6,
                7 };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "virtual_motion"),
                createEnumeration("CHANNEL_OPERATION_MODE", 34, 0, 8,
                        virtualMotionChannelOperationModeStrings,
                        virtualMotionChannelOperationModeValues, 7));

        // wss_flow_sensor defaults to index 1 and wss_pressure_sensor to index 0. Both pass names
        // only.
        String[] wssFlowSensorChannelOperationModeStrings = { "INACTIVE",
                "FLOW_SENSOR_GRUENBECK_CAN", "FLOW_SENSOR_GRUENBECK_HW1" };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "wss_flow_sensor"),
                createEnumeration("CHANNEL_OPERATION_MODE", 34, 0, 8,
                        wssFlowSensorChannelOperationModeStrings, 1));

        String[] wssPressureSensorChannelOperationModeStrings = {
                "INACTIVE", "PRESSURE_SENSOR_GRUENBECK_CAN",
                "PRESSURE_SENSOR_GRUENBECK_HW1" };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "wss_pressure_sensor"),
                createEnumeration("CHANNEL_OPERATION_MODE", 34, 0, 8,
                        wssPressureSensorChannelOperationModeStrings, 0));

        // dusi has two names and defaults to SENSOR_VOLTAGE_3_3.
        String[] dusiChannelOperationModeStrings = { "SENSOR_VOLTAGE_3_3",
                "SENSOR_VOLTAGE_5" };
        configurationParameterList.put(new ParameterMapKey(
                "CHANNEL_OPERATION_MODE", "dusi"), createEnumeration(
                "CHANNEL_OPERATION_MODE", 34, 0, 8,
                dusiChannelOperationModeStrings, 0));

        // REFERENCE_HEIGHT is built by createVirtual16bitDouble. That helper takes default, max,
        // min, factor in that order, so this entry is default 650, max 650, min 25, factor 10. It
        // passes −1 both as listNumber and in the slot where createReadEnumeration puts −1 for
        // virtual parameter lists.
        configurationParameterList.put(new ParameterMapKey("REFERENCE_HEIGHT"),
                createVirtual16bitDouble("REFERENCE_HEIGHT", -1, 650.0, 650.0,
                        25.0, 10.0));

        // UDI_DIMMING_MODE takes bits 5..4 of listNumber 34. Its three names fit in two bits, and
        // it defaults to AUTO_DETECTION.
        String[] udiDimmingMode = { "AUTO_DETECTION", "TRAILING_EDGE",
                "LEADING_EDGE" };
        configurationParameterList.put(new ParameterMapKey("UDI_DIMMING_MODE"),
                createEnumeration("UDI_DIMMING_MODE", 34, 4, 2, udiDimmingMode,
                        0));

        // UDI_OPERATION_MODE is the single bit 7 of listNumber 34 and defaults to DIMMING_MODE.
        String[] udiOperationMode = { "DIMMING_MODE", "SWITCHING_MODE" };
        configurationParameterList.put(new ParameterMapKey("UDI_OPERATION_MODE"),
                createEnumeration("UDI_OPERATION_MODE", 34, 7, 1, udiOperationMode,
                        0));

        // SENSOR_SENSITIVITY sits at listNumber 35. sam and stv share six names in a full byte:
        // sam defaults to index 2, SENSOR_RANGE_4G, and stv to index 3, SENSOR_RANGE_2G.
        String[] samSensorSensitivityStrings = { "SENSOR_RANGE_16G",
                "SENSOR_RANGE_8G", "SENSOR_RANGE_4G", "SENSOR_RANGE_2G",
                "SENSOR_RANGE_2G_PLUS_SENS", "SENSOR_RANGE_2G_2PLUS_SENSE" };
        configurationParameterList
                .put(
                        new ParameterMapKey("SENSOR_SENSITIVITY", "sam"),
                        createEnumeration("SENSOR_SENSITIVITY", 35, 0, 8,
                                samSensorSensitivityStrings, 2));
        configurationParameterList
                .put(
                        new ParameterMapKey("SENSOR_SENSITIVITY", "stv"),
                        createEnumeration("SENSOR_SENSITIVITY", 35, 0, 8,
                                samSensorSensitivityStrings, 3));
        // sprd uses the half-percent form: default 50.0 within 0..100. Times the factor 2 these
        // are 100 and 200 in one byte.
        configurationParameterList.put(new ParameterMapKey(
                "SENSOR_SENSITIVITY", "sprd"),
                createHalfPercentDoubleParameter("SENSOR_SENSITIVITY", 35,
                        50.0, 100.0));

        // dlp is a plain byte with default 255 in 0..255. td below is a two-name enumeration with
        // default NORMAL.
        configurationParameterList.put(new ParameterMapKey(
                        "SENSOR_SENSITIVITY", "dlp"),
                create8bitInteger("SENSOR_SENSITIVITY", 35, 255,0,255));

        String[] tdSensorSensitivityStrings = { "NORMAL", "SENSITIVE" };
        configurationParameterList.put(new ParameterMapKey(
                "SENSOR_SENSITIVITY", "td"), createEnumeration(
                "SENSOR_SENSITIVITY", 35, 0, 8, tdSensorSensitivityStrings, 0));

        // The seven sound names fit four bits. HIGH_TO_LOW takes bits 7..4 of listNumber 36 and
        // LOW_TO_HIGH bits 3..0, defaulting to SOUND_NO_SOUND and SOUND_SHORT respectively.
        String[] notificationSoundTypeStrings = { "SOUND_NO_SOUND",
                "SOUND_SHORT", "SOUND_SHORT_SHORT", "SOUND_LONG",
                "SOUND_LONG_SHORT", "SOUND_LONG_LONG", "SOUND_LONG_SHORT_SHORT" };
        configurationParameterList.put(new ParameterMapKey(
                "NOTIFICATION_SOUND_TYPE_HIGH_TO_LOW"), createEnumeration(
                "NOTIFICATION_SOUND_TYPE_HIGH_TO_LOW", 36, 4, 4,
                notificationSoundTypeStrings, 0));
        configurationParameterList.put(new ParameterMapKey(
                "NOTIFICATION_SOUND_TYPE_LOW_TO_HIGH"), createEnumeration(
                "NOTIFICATION_SOUND_TYPE_LOW_TO_HIGH", 36, 0, 4,
                notificationSoundTypeStrings, 1));

        // TRIGGER_ANGLE is one byte at listNumber 39. sam and dlp default to 20 within 10..45, swd
        // defaults to 10 at the bottom of that range, and stv defaults to 20 within 1..180.
        configurationParameterList.put(
                new ParameterMapKey("TRIGGER_ANGLE", "sam"),
                create8bitInteger("TRIGGER_ANGLE", 39, 20, 10, 45));

        configurationParameterList.put(
                new ParameterMapKey("TRIGGER_ANGLE", "dlp"),
                create8bitInteger("TRIGGER_ANGLE", 39, 20, 10, 45));

        configurationParameterList.put(
                new ParameterMapKey("TRIGGER_ANGLE", "swd"),
                create8bitInteger("TRIGGER_ANGLE", 39, 10, 10, 45));
        // The stv variant widens the range to 1..180. Its second angle, below, sits at listNumber
        // 44 with default 75.
        configurationParameterList.put(
                new ParameterMapKey("TRIGGER_ANGLE", "stv"),
                create8bitInteger("TRIGGER_ANGLE", 39, 20, 1, 180));
        configurationParameterList.put(
                new ParameterMapKey("TRIGGER_ANGLE_2", "stv"),
                create8bitInteger("TRIGGER_ANGLE_2", 44, 75, 1, 180));
        // TRIGGER_ANGLE_HYSTERESIS has no variant key. It defaults to 2 within 0..180 at
        // listNumber 45.
        configurationParameterList.put(new ParameterMapKey(
                        "TRIGGER_ANGLE_HYSTERESIS"),
                create8bitInteger("TRIGGER_ANGLE_HYSTERESIS", 45, 2, 0, 180));

        // CONTACT_BOOST is bit 0 of listNumber 40 and defaults to false.
        configurationParameterList.put(
                new ParameterMapKey("CONTACT_BOOST"),
                createBoolean("CONTACT_BOOST", 40, 0, false));

        // FALLBACK_MODE takes bits 7..6 of listNumber 48 and defaults to index 2, AUTARKIC.
        // FALLBACK_DELAY below takes bits 5..0 and gets the computed maximum 2^6 − 1 = 63.
        String[] fallBackModeStrings = { "PERMANENT_OFF", "PERMANENT_ON",
                "AUTARKIC" };
        configurationParameterList.put(new ParameterMapKey("FALLBACK_MODE"),
                createEnumeration("FALLBACK_MODE", 48, 6, 2,
                        fallBackModeStrings, 2));
        // FALLBACK_DELAY passes no explicit range, so createInteger supplies min 0 and max 63.
        configurationParameterList.put(new ParameterMapKey("FALLBACK_DELAY"),
                createInteger("FALLBACK_DELAY", 48, 0, 0, 6));

        // OVERTEMP_LEVEL and FUSE_DELAY have fixed definitions with no arguments, so each has a
        // single unvaried key.
        configurationParameterList.put(new ParameterMapKey("OVERTEMP_LEVEL"),
                createOvertempLevel());
        configurationParameterList.put(new ParameterMapKey("FUSE_DELAY"),
                createFuseDelay());

        // TEXT_COLOR takes bits 7..4 of listNumber 52 and TEXT_BACKGROUND_COLOR bits 3..0. For the
        // epaper variants, names and codes come from EpaperTextColor with argument 3, and the
        // defaults are index 1 for text and index 0 for background.
        String[] textColorStrings = EpaperTextColor.getNames(3);
        int[] textColorValues = EpaperTextColor.getValues(3);
        configurationParameterList.put(
                new ParameterMapKey("TEXT_COLOR", "epaper"), createEnumeration(
                        "TEXT_COLOR", 52, 4, 4, textColorStrings,
                        textColorValues, 1));
        configurationParameterList.put(new ParameterMapKey(
                "TEXT_BACKGROUND_COLOR", "epaper"), createEnumeration(
                "TEXT_BACKGROUND_COLOR", 52, 0, 4, textColorStrings,
                textColorValues, 0));

        // epaper_duocolor repeats the layout and defaults but takes its names and codes from
        // EpaperTextColor with argument 2.
        String[] textDuoColorStrings = EpaperTextColor.getNames(2);
        int[] textDuoColorValues = EpaperTextColor.getValues(2);
        configurationParameterList.put(
                new ParameterMapKey("TEXT_COLOR", "epaper_duocolor"),
                createEnumeration("TEXT_COLOR", 52, 4, 4, textDuoColorStrings,
                        textDuoColorValues, 1));
        configurationParameterList.put(new ParameterMapKey(
                "TEXT_BACKGROUND_COLOR", "epaper_duocolor"), createEnumeration(
                "TEXT_BACKGROUND_COLOR", 52, 0, 4, textDuoColorStrings,
                textDuoColorValues, 0));

        // TEXT_ICON has bit index 3 and length 5, so it fills bits 7..3 of listNumber 53. Its
        // names and codes come from TextIcon and it defaults to index 0.
        String[] textIconStrings = TextIcon.getNames();
        int[] textIconValues = TextIcon.getValues();
        configurationParameterList.put(new ParameterMapKey("TEXT_ICON"),
                createEnumeration("TEXT_ICON", 53, 3, 5, textIconStrings,
                        textIconValues, 0));

        // TEXT_ALIGNMENT fills bits 2..1 of listNumber 53 and defaults to index 1 of the
        // TextAlignment names.
        String[] textAlignmentStrings = TextAlignment.getNames();
        int[] textAlignmentValues = TextAlignment.getValues();
        configurationParameterList.put(new ParameterMapKey("TEXT_ALIGNMENT"),
                createEnumeration("TEXT_ALIGNMENT", 53, 1, 2,
                        textAlignmentStrings, textAlignmentValues, 1));

        // The single-argument createText always names the parameter TEXT with a 16-byte field at
        // listNumber 54. Only the default differs between the plain, ch1 and ch2 keys.
        configurationParameterList.put(new ParameterMapKey("TEXT"),
                createText("default"));
        configurationParameterList.put(
                new ParameterMapKey("TEXT", "ch1"), createText("Kanal 1"));
        configurationParameterList.put(
                new ParameterMapKey("TEXT", "ch2"), createText("Kanal 2"));

        // ABORT_EVENT_SENDING_CHANNELS stores a mask, and its maximum is 2^n − 1 for the n in the
        // key: 1, 3, 7. The defaults set the bit or bits named by the suffix: 1, 2 or 3 for the
        // two-channel forms, then 3 and 4 for the three-channel forms.
        configurationParameterList.put(new ParameterMapKey(
                "ABORT_EVENT_SENDING_CHANNELS", "1channel_1"), create8bitInteger(
                "ABORT_EVENT_SENDING_CHANNELS", 77, 1, 0, 1));
        configurationParameterList.put(new ParameterMapKey(
                "ABORT_EVENT_SENDING_CHANNELS", "2channels_1"), create8bitInteger(
                "ABORT_EVENT_SENDING_CHANNELS", 77, 1, 0, 3));
        configurationParameterList.put(new ParameterMapKey(
                "ABORT_EVENT_SENDING_CHANNELS", "2channels_2"), create8bitInteger(
                "ABORT_EVENT_SENDING_CHANNELS", 77, 2, 0, 3));
        configurationParameterList.put(new ParameterMapKey(
                "ABORT_EVENT_SENDING_CHANNELS", "2channels_pair"), create8bitInteger(
                "ABORT_EVENT_SENDING_CHANNELS", 77, 3, 0, 3));
        // 3channels_first_pair defaults to 3 (bits 0 and 1) within 0..7. 3channels_3 below
        // defaults to 4, bit 2 alone.
        configurationParameterList.put(new ParameterMapKey(
                "ABORT_EVENT_SENDING_CHANNELS", "3channels_first_pair"), create8bitInteger(
                "ABORT_EVENT_SENDING_CHANNELS", 77, 3, 0, 7));
        configurationParameterList.put(new ParameterMapKey(
                "ABORT_EVENT_SENDING_CHANNELS", "3channels_3"), create8bitInteger(
                "ABORT_EVENT_SENDING_CHANNELS", 77, 4, 0, 7));
        // Builds keys 4channels_1 to 4channels_4. The suffix is i + 1 and the default is 1 << i,
        // so the defaults are 1, 2, 4 and 8, with max 15 = 2^4 − 1.
        for (int i = 0; i < 4; i++) {
            configurationParameterList.put(
                    new ParameterMapKey("ABORT_EVENT_SENDING_CHANNELS", "4channels_"+(i+1)),
                    create8bitInteger("ABORT_EVENT_SENDING_CHANNELS", 77, 1 << i, 0, 15));
        }
        // The six-channel keys get defaults 1 through 32 and max 63 = 2^6 − 1, still in the single
        // byte at listNumber 77.
        for (int i = 0; i < 6; i++) {
            configurationParameterList.put(
                    new ParameterMapKey("ABORT_EVENT_SENDING_CHANNELS", "6channels_"+(i+1)),
                    create8bitInteger("ABORT_EVENT_SENDING_CHANNELS", 77, 1 << i, 0, 63));
        }
        // The eight-channel keys reach 1 << 7 = 128 with max 255, which fills the one-byte field.
        for (int i = 0; i < 8; i++) {
            configurationParameterList.put(
                    new ParameterMapKey("ABORT_EVENT_SENDING_CHANNELS", "8channels_"+(i+1)),
                    create8bitInteger("ABORT_EVENT_SENDING_CHANNELS", 77, 1 << i, 0, 255));
        }
        // 3 << (i*2) sets two adjacent bits, giving 3, 12, 48 and 192 for the four pairs. These
        // keys have no underscore before the number, for example 8channels_pair1.
        for (int i = 0; i < 4; i++) {
            configurationParameterList.put(
                    new ParameterMapKey("ABORT_EVENT_SENDING_CHANNELS", "8channels_pair"+(i+1)),
                    create8bitInteger("ABORT_EVENT_SENDING_CHANNELS", 77, 3 << (i*2), 0, 255));
        }
        // At 16 channels the mask moves to a two-byte field at listNumber 76. 1 << 15 = 32768
        // stays within 0..65535. Across the four widths, listNumber plus byte count is 77 + 1, 76
        // + 2, 74 + 4 and 72 + 6, all equal to 78.
        for (int i = 0; i < 16; i++) {
            configurationParameterList.put(
                    new ParameterMapKey("ABORT_EVENT_SENDING_CHANNELS", "16channels_"+(i+1)),
                    create16bitInteger("ABORT_EVENT_SENDING_CHANNELS", 76, 1 << i, 0, 65535));
        }
        // 1l << i shifts a long. With an int, 1 << 31 would be Integer.MIN_VALUE, a negative
        // number. The maximum 4294967295 = 2^32 − 1 also exceeds int and needs the l suffix.
        for (int i = 0; i < 32; i++) {
            configurationParameterList.put(
                    new ParameterMapKey("ABORT_EVENT_SENDING_CHANNELS", "32channels_"+(i+1)),
                    create32bitLong("ABORT_EVENT_SENDING_CHANNELS", 74, 1l << i, 0, 4294967295l));
        }
        // The 48-channel keys use a six-byte field at listNumber 72. The maximum 281474976710655
        // is 2^48 − 1, and the last default is 1l << 47.
        for (int i = 0; i < 48; i++) {
            configurationParameterList.put(
                    new ParameterMapKey("ABORT_EVENT_SENDING_CHANNELS", "48channels_"+(i+1)),
                    create48bitLong("ABORT_EVENT_SENDING_CHANNELS", 72, 1l << i, 0, 281474976710655l));
        }
        // The 41-channel keys reuse the six-byte field but cap at 2^41 − 1 = 2199023255551. Their
        // largest default is 1l << 40.
        for (int i = 0; i < 41; i++) {
            configurationParameterList.put(
                    new ParameterMapKey("ABORT_EVENT_SENDING_CHANNELS", "41channels_"+(i+1)),
                    create48bitLong("ABORT_EVENT_SENDING_CHANNELS", 72, 1l << i, 0, 2199023255551l));
        }
        // The 47-channel keys cap at 2^47 − 1 = 140737488355327 on the same six-byte field.
        for (int i = 0; i < 47; i++) {
            configurationParameterList.put(
                    new ParameterMapKey("ABORT_EVENT_SENDING_CHANNELS", "47channels_"+(i+1)),
                    create48bitLong("ABORT_EVENT_SENDING_CHANNELS", 72, 1l << i, 0, 140737488355327l));
        }

        // WP_AUTO_RESTORE_CHANNELS is two bytes at listNumber 211 with range 0..1023 = 2^10 − 1.
        // The 10channels key defaults to 0, no bits set, and 10channels_on to 1023, all ten bits
        // set.
        configurationParameterList.put(new ParameterMapKey(
                "WP_AUTO_RESTORE_CHANNELS", "10channels"), create16bitInteger(
                "WP_AUTO_RESTORE_CHANNELS", 211, 0, 0, 1023));

        configurationParameterList.put(new ParameterMapKey(
                "WP_AUTO_RESTORE_CHANNELS", "10channels_on"), create16bitInteger(
                "WP_AUTO_RESTORE_CHANNELS", 211, 1023, 0, 1023));

        // The fwi variant caps INPUT_SELECT_FIELD at 2097151 = 2^21 − 1. The plain key uses the
        // three-argument create24bitInteger, whose maximum is 16777215 = 2^24 − 1.
        configurationParameterList.put(new ParameterMapKey("INPUT_SELECT_FIELD",
                "fwi"), create24bitInteger("INPUT_SELECT_FIELD", 79, 0, 2097151));
        configurationParameterList.put(new ParameterMapKey("INPUT_SELECT_FIELD"),
                create24bitInteger("INPUT_SELECT_FIELD", 79, 0));

        // BRIGHTNESS_THRESHOLD_EXP takes bits 7..6 of listNumber 120, with default 1 (2 for
        // exponent_two) and computed max 3.
        configurationParameterList.put(
                new ParameterMapKey("BRIGHTNESS_THRESHOLD_EXP"),
                createInteger("BRIGHTNESS_THRESHOLD_EXP", 120, 6, 1, 2));
        configurationParameterList.put(new ParameterMapKey(
                "BRIGHTNESS_THRESHOLD_EXP", "exponent_two"), createInteger(
                "BRIGHTNESS_THRESHOLD_EXP", 120, 6, 2, 2));
        // BRIGHTNESS_THRESHOLD_VAL is a 14-bit field, one byte plus six bits, starting at bit 0 of
        // listNumber 120. It defaults to 1000, or 3500 for swo, with max 16367.
        configurationParameterList.put(
                new ParameterMapKey("BRIGHTNESS_THRESHOLD_VAL"),
                create14bitInteger("BRIGHTNESS_THRESHOLD_VAL", 120, 0, 1000,
                        16367));
        configurationParameterList.put(new ParameterMapKey(
                "BRIGHTNESS_THRESHOLD_VAL", "swo"), create14bitInteger(
                "BRIGHTNESS_THRESHOLD_VAL", 120, 0, 3500, 16367));

        // AVERAGING defaults to 5 in both keys. The switch variant narrows the range from 0..255
        // to 1..16.
        configurationParameterList.put(new ParameterMapKey("AVERAGING"),
                create8bitInteger("AVERAGING", 122, 5));
        configurationParameterList.put(new ParameterMapKey("AVERAGING",
                "switch"), create8bitInteger("AVERAGING", 122, 5, 1, 16));

        // createTxTresholdPower always uses a three-byte field. 167772.15 times the converter's
        // first argument 100 gives 16777215 = 2^24 − 1. The psm variant caps lower, at 3680.0.
        configurationParameterList.put(
                new ParameterMapKey("TX_THRESHOLD_POWER"),
                createTxTresholdPower(167772.15));
        configurationParameterList.put(new ParameterMapKey(
                "TX_THRESHOLD_POWER", "psm"), createTxTresholdPower(3680.0));


        // The four COND_TX flags are bits 3, 2, 1 and 0 of listNumber 132. They all default to
        // false, except that the ste variants of RISING and FALLING further down default to true.
        configurationParameterList.put(
                new ParameterMapKey("COND_TX_CYCLIC_ABOVE"),
                createBoolean("COND_TX_CYCLIC_ABOVE", 132, 3, false));

        configurationParameterList.put(
                new ParameterMapKey("COND_TX_CYCLIC_BELOW"),
                createBoolean("COND_TX_CYCLIC_BELOW", 132, 2, false));

        configurationParameterList.put(
                new ParameterMapKey("COND_TX_RISING"),
                createBoolean("COND_TX_RISING", 132, 1, false));

        configurationParameterList.put(
                new ParameterMapKey("COND_TX_FALLING"),
                createBoolean("COND_TX_FALLING", 132, 0, false));

        // ste overrides only RISING and FALLING. CYCLIC_ABOVE and CYCLIC_BELOW have no ste key.
        configurationParameterList.put(
                new ParameterMapKey("COND_TX_RISING", "ste"),
                createBoolean("COND_TX_RISING", 132, 1, true));

        configurationParameterList.put(
                new ParameterMapKey("COND_TX_FALLING", "ste"),
                createBoolean("COND_TX_FALLING", 132, 0, true));

        // COND_TX_DECISION_ABOVE and COND_TX_DECISION_BELOW are full bytes at listNumbers 133 and
        // 134. They default to 200 and 0, and the spdr variants to 76 and 82.
        configurationParameterList.put(
                new ParameterMapKey("COND_TX_DECISION_ABOVE"),
                create8bitInteger("COND_TX_DECISION_ABOVE", 133, 200));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_DECISION_ABOVE", "spdr"), create8bitInteger(
                "COND_TX_DECISION_ABOVE", 133, 76));

        configurationParameterList.put(
                new ParameterMapKey("COND_TX_DECISION_BELOW"),
                create8bitInteger("COND_TX_DECISION_BELOW", 134, 0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_DECISION_BELOW", "spdr"), create8bitInteger(
                "COND_TX_DECISION_BELOW", 134, 82));

        // COND_TX_THRESHOLD_HI sits at listNumber 135 and _LO at 139, each three bytes wide. The
        // plain keys take max 2^24 − 1. Most variants below keep these listNumbers, but the
        // ste_channel keys use 136/140 with two bytes and the voc/nox keys use 137/141 with one
        // byte.
        configurationParameterList.put(
                new ParameterMapKey("COND_TX_THRESHOLD_HI"),
                create24bitInteger("COND_TX_THRESHOLD_HI", 135, 10000));
        configurationParameterList.put(
                new ParameterMapKey("COND_TX_THRESHOLD_LO"),
                create24bitInteger("COND_TX_THRESHOLD_LO", 139, 1000));

        // spdr narrows both thresholds to default 125 within 0..1000.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "spdr"), create24bitInteger(
                "COND_TX_THRESHOLD_HI", 135, 125, 1000));

        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "spdr"), create24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 125, 1000));

        // sm overrides only the low threshold: default 1000, max 60000.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "sm"), create24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 1000, 60000));

        // create24bitDouble takes default, max, min, factor in that order, which differs from the
        // default, min, max order it hands to the constructor. Here that means default 100.0, max
        // 100000.0, min 0.0 and factor 100.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "motionSensorHighRes"),
                create24bitDouble("COND_TX_THRESHOLD_LO", 139, 100.0, 100000.0, 0.0, 100.0));


        // The stho-t thresholds range from −20.0 to 80.0 with factor 10. Scaled, that is −200 to
        // 800, and the negative minimum goes through the signed 24-bit converter.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "stho-t"), create24bitDouble(
                "COND_TX_THRESHOLD_HI", 135, 27.0, 80.0, -20.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "stho-t"), create24bitDouble(
                "COND_TX_THRESHOLD_LO", 139, 26.0, 80.0, -20.0, 10.0));

        // stho-h uses plain integers: HI 80 and LO 70, both capped at 100.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "stho-h"), create24bitInteger(
                "COND_TX_THRESHOLD_HI", 135, 80, 100));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "stho-h"), create24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 70, 100));

        // With factor 0.1, the cap defaults 101300 and 100000 and the max 125000 scale to 10130,
        // 10000 and 12500.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "cap"), create24bitInteger(
                "COND_TX_THRESHOLD_HI", 135, 101300, 125000, 0.1));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "cap"), create24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 100000, 125000, 0.1));

        // 83865.6 × 100 = 8386560, which lies below 2^23 − 1 = 8388607, the top of a signed 24-bit
        // field. slo2 defaults to HI 10 and LO 1.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "slo2"), create24bitDouble(
                "COND_TX_THRESHOLD_HI", 135, 10.0, 83865.6, 0.0, 100.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "slo2"), create24bitDouble(
                "COND_TX_THRESHOLD_LO", 139, 1.0, 83865.6, 0.0, 100.0));
        // slo3 shares the slo2 range and factor but defaults to HI 50 and LO 5.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "slo3"), create24bitDouble(
                "COND_TX_THRESHOLD_HI", 135, 50.0, 83865.6, 0.0, 100.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "slo3"), create24bitDouble(
                "COND_TX_THRESHOLD_LO", 139, 5.0, 83865.6, 0.0, 100.0));

        // createDoubleCondition takes factor, default, min, max, which is another order from
        // create24bitDouble. swo_wind_speed is factor 10 with range 0..200, HI 20 and LO 10.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "swo_wind_speed"),
                createDoubleCondition("COND_TX_THRESHOLD_HI", 135, 10.0, 20.0,
                        0.0, 200.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "swo_wind_speed"),
                createDoubleCondition("COND_TX_THRESHOLD_LO", 139, 10.0, 10.0,
                        0.0, 200.0));

        // swo_temp allows −20..55 with factor 10 and defaults to HI 30, LO 5.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "swo_temp"), createDoubleCondition(
                "COND_TX_THRESHOLD_HI", 135, 10.0, 30.0, -20.0, 55.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "swo_temp"), createDoubleCondition(
                "COND_TX_THRESHOLD_LO", 139, 10.0, 5.0, -20.0, 55.0));

        // swo_hum uses plain 24-bit integers: HI 70 and LO 40, both capped at 99.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "swo_hum"), create24bitInteger(
                "COND_TX_THRESHOLD_HI", 135, 70, 99));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "swo_hum"), create24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 40, 99));

        // swo_brightness uses factor 10 over 0..100000, so the maximum scales to 1000000. It
        // defaults to HI 1000 and LO 100.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "swo_brightness"),
                createDoubleCondition("COND_TX_THRESHOLD_HI", 135, 10.0, 1000.0,
                        0.0, 100000.0));
        configurationParameterList
                .put(
                        new ParameterMapKey("COND_TX_THRESHOLD_LO",
                                "swo_brightness"),
                        createDoubleCondition("COND_TX_THRESHOLD_LO", 139,
                                10.0, 100.0, 0.0, 100000.0));
        // The hundredths variant keeps the same defaults and range with factor 100. Its scaled
        // maximum is 10000000, still under 2^24 − 1.
        configurationParameterList.put(
                new ParameterMapKey("COND_TX_THRESHOLD_HI", "swo_brightness_hundredths"),
                createDoubleCondition("COND_TX_THRESHOLD_HI", 135,
                        100.0, 1000.0, 0.0, 100000.0));
        configurationParameterList
                .put(
                        new ParameterMapKey("COND_TX_THRESHOLD_LO",
                                "swo_brightness_hundredths"),
                        createDoubleCondition("COND_TX_THRESHOLD_LO", 139,
                                100.0, 100.0, 0.0, 100000.0));

        // swo_rain defines only the high threshold: 2.5 within 0..1638, factor 10.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "swo_rain"), createDoubleCondition(
                "COND_TX_THRESHOLD_HI", 135, 10.0, 2.5, 0.0, 1638.0));

        // With factor 0.4, the wind-direction maximum 355 scales to 142 and the HI default 90 to
        // 36. LO defaults to 0.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "swo_wind_dir"),
                createDoubleCondition("COND_TX_THRESHOLD_HI", 135, 0.4, 90.0,
                        0.0, 355.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "swo_wind_dir"),
                createDoubleCondition("COND_TX_THRESHOLD_LO", 139, 0.4, 0.0,
                        0.0, 355.0));

        // mio16 passes default 10.0 (0.0 for LO), max 12.0, min 0.0 and factor 100 through
        // create24bitDouble's default, max, min, factor order.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "mio16"), create24bitDouble(
                "COND_TX_THRESHOLD_HI", 135, 10.0, 12.0, 0.0, 100.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "mio16"), create24bitDouble(
                "COND_TX_THRESHOLD_LO", 139, 0.0, 12.0, 0.0, 100.0));

        // The ste_channel thresholds are two-byte signed fields at listNumbers 136 and 140,
        // covering −50..110 with factor 10 (−500..1100 scaled). Channels 1 to 3 default to HI/LO
        // 30/25, 10/5 and 5/−5.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "ste_channel_1"),
                create16bitDouble("COND_TX_THRESHOLD_HI", 136, 30.0, 110.0,
                        -50.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "ste_channel_1"),
                create16bitDouble("COND_TX_THRESHOLD_LO", 140, 25.0, 110.0,
                        -50.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "ste_channel_2"),
                create16bitDouble("COND_TX_THRESHOLD_HI", 136, 10.0, 110.0,
                        -50.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "ste_channel_2"), create16bitDouble(
                "COND_TX_THRESHOLD_LO", 140, 5.0, 110.0, -50.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "ste_channel_3"),
                create16bitDouble("COND_TX_THRESHOLD_HI", 136, 5.0, 110.0,
                        -50.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "ste_channel_3"), create16bitDouble(
                "COND_TX_THRESHOLD_LO", 140, -5.0, 110.0, -50.0, 10.0));

        // pti covers −200..600 with defaults HI 30 and LO 15. ptiDelta below is symmetric at
        // −800..800 with defaults 5 and −5.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "pti"), create24bitDouble(
                "COND_TX_THRESHOLD_HI", 135, 30.0, 600.0, -200.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "pti"), create24bitDouble(
                "COND_TX_THRESHOLD_LO", 139, 15.0, 600.0, -200.0, 10.0));
        // −800 × 10 = −8000 needs the signed converter, which create24bitDouble always uses.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "ptiDelta"), create24bitDouble(
                "COND_TX_THRESHOLD_HI", 135, 5.0, 800.0, -800.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "ptiDelta"), create24bitDouble(
                "COND_TX_THRESHOLD_LO", 139, -5.0, 800.0, -800.0, 10.0));

        // The sfd thresholds share range 0..1000 and factor 10. sfd_1 defaults to 35.5/12.0 and
        // sfd_2 to 155/55.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "sfd_1"), create24bitDouble(
                "COND_TX_THRESHOLD_HI", 135, 35.5, 1000.0, 0.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "sfd_1"), create24bitDouble(
                "COND_TX_THRESHOLD_LO", 139, 12.0, 1000.0, 0.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "sfd_2"), create24bitDouble(
                "COND_TX_THRESHOLD_HI", 135, 155.0, 1000.0, 0.0, 10.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "sfd_2"), create24bitDouble(
                "COND_TX_THRESHOLD_LO", 139, 55.0, 1000.0, 0.0, 10.0));

        // voc and nox are one-byte fields at listNumbers 137 and 141, each limited to 0..250. voc
        // defaults to 100/50 and nox to 50/12.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "voc"), create8bitInteger(
                "COND_TX_THRESHOLD_HI", 137, 100, 0, 250));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "voc"), create8bitInteger(
                "COND_TX_THRESHOLD_LO", 141, 50, 0, 250));

        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "nox"), create8bitInteger(
                "COND_TX_THRESHOLD_HI", 137, 50, 0, 250));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "nox"), create8bitInteger(
                "COND_TX_THRESHOLD_LO", 141, 12, 0, 250));

        // feed_in uses the signed 24-bit helper so that negative values are allowed. A signed
        // 24-bit field spans −8388608..8388607, which contains ±368000. The defaults are HI 10000
        // and LO 1000.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "feed_in"), createSigned24bitInteger(
                "COND_TX_THRESHOLD_HI", 135, 10000, -368000, 368000));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "feed_in"), createSigned24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 1000, -368000, 368000));

        // For each smsi temperature variant, HI and LO get the same default: 5.0 for t1 and 4.0
        // for t2, within −20..55.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "smsi_t1"),
                createDoubleCondition("COND_TX_THRESHOLD_HI", 135, 10.0, 5.0,
                        -20.0, 55.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "smsi_t1"),
                createDoubleCondition("COND_TX_THRESHOLD_LO", 139, 10.0, 5.0,
                        -20.0, 55.0));

        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "smsi_t2"),
                createDoubleCondition("COND_TX_THRESHOLD_HI", 135, 10.0, 4.0,
                        -20.0, 55.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "smsi_t2"),
                createDoubleCondition("COND_TX_THRESHOLD_LO", 139, 10.0, 4.0,
                        -20.0, 55.0));

        // The smsi moisture thresholds are plain integers capped at 100, with HI equal to LO: 50
        // for m1 and 40 for m2.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "smsi_m1"), create24bitInteger(
                "COND_TX_THRESHOLD_HI", 135, 50, 100));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "smsi_m1"), create24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 50, 100));

        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "smsi_m2"), create24bitInteger(
                "COND_TX_THRESHOLD_HI", 135, 40, 100));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "smsi_m2"), create24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 40, 100));
                // wss defines only HI, with factor 60 and default 50 within 0..1000. 1000 × 60 =
                // 60000 fits the three-byte field.
                configurationParameterList.put(new ParameterMapKey(
                        "COND_TX_THRESHOLD_HI", "wss"),
                        createDoubleCondition("COND_TX_THRESHOLD_HI", 135, 60.0, 50.0,
                                0.0, 1000.0));

        // Both dusi variants share range 25..650 with factor 10. dusi_1 defaults to 300/290 and
        // dusi_2 to 40/30.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "dusi_1"),
                createDoubleCondition("COND_TX_THRESHOLD_HI", 135, 10.0, 300.0,
                        25.0, 650.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "dusi_1"),
                createDoubleCondition("COND_TX_THRESHOLD_LO", 139, 10.0, 290.0,
                        25.0, 650.0));

        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "dusi_2"),
                createDoubleCondition("COND_TX_THRESHOLD_HI", 135, 10.0, 40.0,
                        25.0, 650.0));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "dusi_2"),
                createDoubleCondition("COND_TX_THRESHOLD_LO", 139, 10.0, 30.0,
                        25.0, 650.0));

        // Adds the eight-step unit/value pairs at this point. None of the parameter names it uses
        // is put anywhere else in this method.
        createShortHighResolutionDuration(configurationParameterList);

        // The plain POWERUP_JUMPTARGET is a bare byte at listNumber 145 with default 0. Every enum
        // variant below, built by createPowerUpJt, uses the same listNumber and width.
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_JUMPTARGET"), create8bitInteger(
                "POWERUP_JUMPTARGET", 145, 0));
        // The name and code arrays for switch, dimmer and blind come from PowerUpJumpTarget. The
        // dimmer pair is used again later for the "on" key.
        String[] powerUpJTSwitchStrings = PowerUpJumpTarget.getSwitchNames();
        int[] powerUpJTSwitchValues = PowerUpJumpTarget.getSwitchValues();

        String[] powerUpJTDimmerStrings = PowerUpJumpTarget.getDimmerNames();
        int[] powerUpJTDimmerValues = PowerUpJumpTarget.getDimmerValues();

        String[] powerUpJTBlindStrings = PowerUpJumpTarget.getBlindNames();
        int[] powerUpJTBlindValues = PowerUpJumpTarget.getBlindValues();

        configurationParameterList.put(new ParameterMapKey("POWERUP_JUMPTARGET",
                "enum_switch"),
                createPowerUpJt(powerUpJTSwitchStrings, powerUpJTSwitchValues,
                        0));
        configurationParameterList.put(new ParameterMapKey("POWERUP_JUMPTARGET",
                "enum_dimmer"),
                createPowerUpJt(powerUpJTDimmerStrings, powerUpJTDimmerValues,
                        0));
        configurationParameterList.put(new ParameterMapKey("POWERUP_JUMPTARGET",
                "enum_blind"),
                createPowerUpJt(powerUpJTBlindStrings, powerUpJTBlindValues, 0));

        // The universal-light arrays serve three keys. uniLight defaults to index 4, enum_off to
        // index 0 and enum_on to index 2.
        String[] powerUpJTUniLightStrings = PowerUpJumpTarget.getUniversalLightNames();
        int[] powerUpJTUniLightValues = PowerUpJumpTarget.getUniversalLightValues();
        configurationParameterList.put(new ParameterMapKey("POWERUP_JUMPTARGET", "uniLight"),
                createPowerUpJt(powerUpJTUniLightStrings, powerUpJTUniLightValues, 4));

        // enum_off and enum_on differ from uniLight only in the default index.
        configurationParameterList.put(new ParameterMapKey("POWERUP_JUMPTARGET",
                "enum_off"),
                createPowerUpJt(powerUpJTUniLightStrings, powerUpJTUniLightValues,
                        0));
        configurationParameterList.put(new ParameterMapKey("POWERUP_JUMPTARGET",
                "enum_on"),
                createPowerUpJt(powerUpJTUniLightStrings, powerUpJTUniLightValues,
                        2));
        // Mixes PowerUpJumpTarget.OFF and ON with LinkJumpTarget.NOP. name() gives each constant's
        // declared name, and the three names pair with codes 0, 2 and 4.
        String[] autoRelockNames = {PowerUpJumpTarget.OFF.name(),
                PowerUpJumpTarget.ON.name(),
                LinkJumpTarget.NOP.name()};

        int[] powerUpJTSwitchNoDelayValues = {0,2,4};

        configurationParameterList.put(new ParameterMapKey("POWERUP_JUMPTARGET",
                "enum_off_auto_relock"),
                createPowerUpJt(autoRelockNames, powerUpJTSwitchNoDelayValues, 0));
        // Reuses the codes 0, 2, 4 with NO_JUMP as the third name. The default index 2 selects
        // NO_JUMP, which is also the maximum.
        String[] powerUpJTSwitchNoDelayStrings = {
                PowerUpJumpTarget.OFF.name(),
                PowerUpJumpTarget.ON.name(),
                PowerUpJumpTarget.NO_JUMP.name()};
        configurationParameterList.put(new ParameterMapKey("POWERUP_JUMPTARGET",
                        "enum_switch_no_delay_on"),
                createPowerUpJt(powerUpJTSwitchNoDelayStrings, powerUpJTSwitchNoDelayValues, 2));

        // door_lock pairs NOP, ON and OFF with codes 0, 3 and 6, and defaults to NOP.
        String[] enumStringsAutoRelockJT = {
                LinkJumpTarget.NOP.name(),
                LinkJumpTarget.ON.name(),
                LinkJumpTarget.OFF.name()};
        int[] enumValuesAutoRelockJT = { 0, 3, 6};
        configurationParameterList.put(new ParameterMapKey("POWERUP_JUMPTARGET",
                        "door_lock"),
                createPowerUpJt(enumStringsAutoRelockJT, enumValuesAutoRelockJT, 0));

        // The plain LOGIC_COMBINATION is a byte at listNumber 146 with default 0. The enum
        // variants use the same listNumber.
        configurationParameterList
                .put(new ParameterMapKey("LOGIC_COMBINATION"),
                        create8bitInteger("LOGIC_COMBINATION", 146, 0));
        // Passing false yields LOGIC_COMBINATION at listNumber 146. Passing true, as below, yields
        // LOGIC_COMBINATION_2 at listNumber 167.
        configurationParameterList.put(new ParameterMapKey("LOGIC_COMBINATION",
                "enum_logic_or"), createSwitchLogicCombination(false));

        // The second combination is keyed by the same variant string, enum_logic_or, under its own
        // parameter name.
        configurationParameterList.put(
                new ParameterMapKey("LOGIC_COMBINATION_2", "enum_logic_or"),
                createSwitchLogicCombination(true));

        // The bsl variants use the BSL name list, whose maximum is LOGIC_AND rather than
        // LOGIC_INVERSMUL.
        configurationParameterList.put(new ParameterMapKey("LOGIC_COMBINATION",
                        "enum_logic_or_bsl"),
                createBslLogicCombination(false));

        configurationParameterList.put(
                new ParameterMapKey("LOGIC_COMBINATION_2", "enum_logic_or_bsl"),
                createBslLogicCombination(true));

        // SAMPLE_INTERVAL defaults to 0.5, or 5.0 for pl-2, 1.0 for srd and 2.0 for dlp. All share
        // the range 0.1..25.5.
        configurationParameterList.put(
                new ParameterMapKey("SAMPLE_INTERVAL"),
                createSampleInterval(0.5));
        configurationParameterList.put(
                new ParameterMapKey("SAMPLE_INTERVAL", "pl-2"),
                createSampleInterval(5.0));
        configurationParameterList.put(
                new ParameterMapKey("SAMPLE_INTERVAL", "srd"),
                createSampleInterval(1.0));
        configurationParameterList.put(
                new ParameterMapKey("SAMPLE_INTERVAL", "dlp"),
                createSampleInterval(2.0));

        // REPEAT_ENABLE is a boolean held in a whole byte at listNumber 148, unlike
        // createBoolean's single bit.
        configurationParameterList.put(
                new ParameterMapKey("REPEAT_ENABLE"),createRepeatEnable());

        // TX_THRESHOLD_ENERGY defaults to 1000 here and to 100 for the usbsm key further down.
        // Both have max 6553.5.
        configurationParameterList.put(
                new ParameterMapKey("TX_THRESHOLD_ENERGY"),
                createTxTresholdEnergyCounter(1000));
        // CURRENTDETECTION_BEHAVIOR takes the low two bits of listNumber 152 and has no variants.
        configurationParameterList.put(
                new ParameterMapKey("CURRENTDETECTION_BEHAVIOR"),
                createCurrentDetectionBehavior());

        // The LED flags are bits 0 and 1 of listNumber 153 and the acoustic flags below are bits 4
        // and 5. Each has a disabled variant whose only change is default true.
        configurationParameterList.put(
                new ParameterMapKey("LED_DISABLE_CHANNELSTATE"),
                createBoolean("LED_DISABLE_CHANNELSTATE", 153, 0, false));
        configurationParameterList.put(
                new ParameterMapKey("LED_DISABLE_CHANNELSTATE", "disabled"),
                createBoolean("LED_DISABLE_CHANNELSTATE", 153, 0, true));
        configurationParameterList.put(
                new ParameterMapKey("LED_DISABLE_SENDSTATE"),
                createBoolean("LED_DISABLE_SENDSTATE", 153, 1, false));
        configurationParameterList.put(
                new ParameterMapKey("LED_DISABLE_SENDSTATE", "disabled"),
                createBoolean("LED_DISABLE_SENDSTATE", 153, 1, true));

        // Bits 2, 3, 6 and 7 of listNumber 153 are not assigned in this method.
        configurationParameterList.put(
                new ParameterMapKey("DISABLE_ACOUSTIC_CHANNELSTATE"),
                createBoolean("DISABLE_ACOUSTIC_CHANNELSTATE", 153, 4, false));
        configurationParameterList.put(
                new ParameterMapKey("DISABLE_ACOUSTIC_CHANNELSTATE", "disabled"),
                createBoolean("DISABLE_ACOUSTIC_CHANNELSTATE", 153, 4, true));
        configurationParameterList.put(
                new ParameterMapKey("DISABLE_ACOUSTIC_SENDSTATE"),
                createBoolean("DISABLE_ACOUSTIC_SENDSTATE", 153, 5, false));
        configurationParameterList.put(
                new ParameterMapKey("DISABLE_ACOUSTIC_SENDSTATE", "disabled"),
                createBoolean("DISABLE_ACOUSTIC_SENDSTATE", 153, 5, true));

        // MIOB_DIN_CONFIG takes bits 2..0 of listNumber 154, three bits, with names from
        // MiobDinConfig. It defaults to index 0, or index 3 for in2, so that list needs at least
        // four names.
        String[] miobDinConfigurationEnumStrings = MiobDinConfig.getNames();

        configurationParameterList.put(
                new ParameterMapKey("MIOB_DIN_CONFIG"), createEnumeration(
                        "MIOB_DIN_CONFIG", 154, 0, 3,
                        miobDinConfigurationEnumStrings, 0));

        configurationParameterList.put(new ParameterMapKey("MIOB_DIN_CONFIG", "in2"),
                createEnumeration("MIOB_DIN_CONFIG", 154, 0, 3,
                        miobDinConfigurationEnumStrings, 3));

        // MIOB_DIN_MODE is bit 7 of the same listNumber 154 and defaults to NORMALLY_OPEN.
        String[] miobDinModeEnumValues = { "NORMALLY_OPEN",
                "NORMALLY_CLOSE" };
        configurationParameterList.put(
                new ParameterMapKey("MIOB_DIN_MODE"), createEnumeration(
                        "MIOB_DIN_MODE", 154, 7, 1, miobDinModeEnumValues, 0));

        // VOLTAGE_0 and VOLTAGE_100 are half-percent bytes at listNumbers 155 and 156 that default
        // to the ends of 0..100. 100 × 2 = 200 fits the byte.
        configurationParameterList.put(
                new ParameterMapKey("VOLTAGE_0"),
                createHalfPercentDoubleParameter("VOLTAGE_0", 155, 0.0, 100.0));
        configurationParameterList.put(
                new ParameterMapKey("VOLTAGE_100"),
                createHalfPercentDoubleParameter("VOLTAGE_100", 156, 100.0, 100.0));

        // Adds the reference running time pairs at listNumbers 157, 159 and 163. Those are the
        // gaps between VOLTAGE_100 at 156 and the entries below at 161, 162 and 165.
        createReferenceRunningTimes(configurationParameterList);

        // CHANGE_OVER_DELAY at 161, REFERENCE_RUN_COUNTER at 162 and POSITION_SAVE_TIME at 165 are
        // each one byte.
        configurationParameterList.put(
                new ParameterMapKey("CHANGE_OVER_DELAY"),
                createChangeOverDelay());
        configurationParameterList.put(
                new ParameterMapKey("REFERENCE_RUN_COUNTER"),
                create8bitInteger("REFERENCE_RUN_COUNTER", 162, 0));
        configurationParameterList.put(
                new ParameterMapKey("POSITION_SAVE_TIME"),
                createPositionSaveTime());

        // POWERUP_ON_LEVEL at 170 defaults to 100 and POWERUP_OFF_LEVEL at 171 to 0, with max 101.
        // Times the factor 2, 101 gives 202, which fits the byte.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ON_LEVEL"),
                createHalfPercentDoubleParameter("POWERUP_ON_LEVEL", 170, 100.0, 101.0));
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_OFF_LEVEL"),
                createHalfPercentDoubleParameter("POWERUP_OFF_LEVEL", 171, 0.0,
                        101.0));

        // The _2 levels at 172 and 173 default to 101.0, equal to their maximum.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ON_LEVEL_2"),
                createHalfPercentDoubleParameter("POWERUP_ON_LEVEL_2", 172, 101.0,
                        101.0));
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_OFF_LEVEL_2"),
                createHalfPercentDoubleParameter("POWERUP_OFF_LEVEL_2", 173, 101.0,
                        101.0));

        // The SATURATION entries use listNumbers 172 and 173 with the same settings as the _2
        // levels.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ON_SATURATION"),
                createHalfPercentDoubleParameter("POWERUP_ON_SATURATION", 172, 101.0,
                        101.0));
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_OFF_SATURATION"),
                createHalfPercentDoubleParameter("POWERUP_OFF_SATURATION", 173, 101.0,
                        101.0));

        // blind_1_10 lowers the _2 maximum to 100 and sets the defaults to 100 and 0.
        configurationParameterList.put(new ParameterMapKey("POWERUP_ON_LEVEL_2",
                        "blind_1_10"),
                createHalfPercentDoubleParameter("POWERUP_ON_LEVEL_2", 172, 100.0,
                        100.0));
        configurationParameterList.put(new ParameterMapKey("POWERUP_OFF_LEVEL_2",
                        "blind_1_10"),
                createHalfPercentDoubleParameter("POWERUP_OFF_LEVEL_2", 173, 0.0,
                        100.0));

        // The shade levels are two-byte fields at listNumbers 191, 193, 195 and 197, two apart to
        // match their width. 101 × 500 = 50500 stays within 65535.
        configurationParameterList.put(new ParameterMapKey("POWERUP_ON_LEVEL",
                        "shade"),
                create16BitPercentDoubleParameter("POWERUP_ON_LEVEL", 191,
                        100.0, 101.0));
        configurationParameterList.put(new ParameterMapKey("POWERUP_OFF_LEVEL",
                        "shade"),
                create16BitPercentDoubleParameter("POWERUP_OFF_LEVEL", 193,
                        0.0, 101.0));

        configurationParameterList.put(new ParameterMapKey("POWERUP_ON_LEVEL_2",
                        "shade"),
                create16BitPercentDoubleParameter("POWERUP_ON_LEVEL_2", 195,
                        100.0, 101.0));
        configurationParameterList.put(new ParameterMapKey("POWERUP_OFF_LEVEL_2",
                        "shade"),
                create16BitPercentDoubleParameter("POWERUP_OFF_LEVEL_2", 197,
                        0.0, 101.0));

        // ACOUSTIC_ALARM_TRIGGER takes bits 1..0 of listNumber 174 and defaults to index 3,
        // TRIGGER_EVENT_1_2.
        String[] alarmTriggerEnumString = { "NO_ACOUSTIC_ALARM",
                "TRIGGER_EVENT_1", "TRIGGER_EVENT_2", "TRIGGER_EVENT_1_2" };
        configurationParameterList.put(
                new ParameterMapKey("ACOUSTIC_ALARM_TRIGGER"),
                createEnumeration("ACOUSTIC_ALARM_TRIGGER", 174, 0, 2,
                        alarmTriggerEnumString, 3));

        // ACOUSTIC_ALARM_TIMING takes bits 3..2 of listNumber 174 and defaults to PERMANENT.
        String[] alarmTimingEnumString = { "PERMANENT", "THREE_MINUTES",
                "SIX_MINUTES", "ONCE_PER_MINUTE" };
        configurationParameterList
                .put(new ParameterMapKey("ACOUSTIC_ALARM_TIMING"),
                        createEnumeration("ACOUSTIC_ALARM_TIMING", 174, 2, 2,
                                alarmTimingEnumString, 0));

        // ACOUSTIC_ALARM_SIGNAL takes bits 7..4 with names from SignalAcoustic.getAlarmNames() and
        // defaults to index 1.
        String[] acoustigSignalsEnumString = SignalAcoustic.getAlarmNames();
        configurationParameterList.put(
                new ParameterMapKey("ACOUSTIC_ALARM_SIGNAL"),
                createEnumeration("ACOUSTIC_ALARM_SIGNAL", 174, 4, 4,
                        acoustigSignalsEnumString, 1));
        // The trv variant turns ACOUSTIC_ALARM_SIGNAL into a single boolean bit at bit 4 with
        // default false.
        configurationParameterList.put(new ParameterMapKey(
                "ACOUSTIC_ALARM_SIGNAL", "trv"), createBoolean(
                "ACOUSTIC_ALARM_SIGNAL", 174, 4, false));

        // ENDPOSITION_AUTO_DETECT is bit 7 of listNumber 176. DELAY_COMPENSATION below fills the
        // remaining bits 6..0.
        configurationParameterList.put(
                new ParameterMapKey("ENDPOSITION_AUTO_DETECT"),
                createBoolean("ENDPOSITION_AUTO_DETECT", 176, 7, true));

        // The DELAY_COMPENSATION defaults are 1, 0 for zero, and 12.7 for auto. 12.7 is the
        // maximum, and 12.7 × 10 = 127 = 2^7 − 1 fills the seven bits.
        configurationParameterList.put(
                new ParameterMapKey("DELAY_COMPENSATION"),
                createDelayCompensation(1));
        configurationParameterList.put(
                new ParameterMapKey("DELAY_COMPENSATION", "zero"),
                createDelayCompensation(0));
        configurationParameterList.put(
                new ParameterMapKey("DELAY_COMPENSATION", "auto"),
                createDelayCompensation(12.7));

        // FILTER_SIZE is a byte at listNumber 177 that defaults to 10 within 1..255. slo narrows
        // the range to 1..30, and smsi defaults to 1 within 1..10.
        configurationParameterList.put(
                new ParameterMapKey("FILTER_SIZE"),
                create8bitInteger("FILTER_SIZE", 177, 10, 1, 255));
        configurationParameterList.put(
                new ParameterMapKey("FILTER_SIZE", "slo"),
                create8bitInteger("FILTER_SIZE", 177, 10, 1, 30));
        configurationParameterList.put(new ParameterMapKey(
                        "FILTER_SIZE", "smsi"),
                create8bitInteger("FILTER_SIZE", 177, 1, 1, 10));
        // FILTER_SELECT is a full byte at listNumber 178 defaulting to index 3. The extended key
        // swaps in FilterSelect.getNamesExtended().
        configurationParameterList.put(
                new ParameterMapKey("FILTER_SELECT"),
                createEnumeration("FILTER_SELECT", 178, 0, 8,
                        FilterSelect.getNames(), 3));
        configurationParameterList.put(
                new ParameterMapKey("FILTER_SELECT", "extended"),
                createEnumeration("FILTER_SELECT", 178, 0, 8,
                        FilterSelect.getNamesExtended(), 3));

        // ALARM_MODE_TYPE has bit index 0 and length 2 at listNumber 179 and defaults to
        // ALARM_FOR_ZONES.
        String[] alarmModeTypeString = { "ALARM_FOR_ZONES",
                "DISARM_FOR_ZONES" };
        configurationParameterList.put(
                new ParameterMapKey("ALARM_MODE_TYPE"),
                createEnumeration("ALARM_MODE_TYPE", 179, 0, 2,
                        alarmModeTypeString, 0));
        // The seven ALARM_MODE_ZONE flags map zone n to bit n of listNumber 179, for n from 1 to
        // 7, all defaulting to false.
        configurationParameterList.put(
                new ParameterMapKey("ALARM_MODE_ZONE_1"),
                createBoolean("ALARM_MODE_ZONE_1", 179, 1, false));
        configurationParameterList.put(
                new ParameterMapKey("ALARM_MODE_ZONE_2"),
                createBoolean("ALARM_MODE_ZONE_2", 179, 2, false));
        configurationParameterList.put(
                new ParameterMapKey("ALARM_MODE_ZONE_3"),
                createBoolean("ALARM_MODE_ZONE_3", 179, 3, false));
        configurationParameterList.put(
                new ParameterMapKey("ALARM_MODE_ZONE_4"),
                createBoolean("ALARM_MODE_ZONE_4", 179, 4, false));
        configurationParameterList.put(
                new ParameterMapKey("ALARM_MODE_ZONE_5"),
                createBoolean("ALARM_MODE_ZONE_5", 179, 5, false));
        configurationParameterList.put(
                new ParameterMapKey("ALARM_MODE_ZONE_6"),
                createBoolean("ALARM_MODE_ZONE_6", 179, 6, false));
        configurationParameterList.put(
                new ParameterMapKey("ALARM_MODE_ZONE_7"),
                createBoolean("ALARM_MODE_ZONE_7", 179, 7, false));

        // SILENT_ALARM_ZONE n is bit n of listNumber 180, for n from 1 to 7. Bit 0 is not assigned
        // here.
        configurationParameterList.put(
                new ParameterMapKey("SILENT_ALARM_ZONE_1"),
                createBoolean("SILENT_ALARM_ZONE_1", 180, 1, false));
        configurationParameterList.put(
                new ParameterMapKey("SILENT_ALARM_ZONE_2"),
                createBoolean("SILENT_ALARM_ZONE_2", 180, 2, false));
        configurationParameterList.put(
                new ParameterMapKey("SILENT_ALARM_ZONE_3"),
                createBoolean("SILENT_ALARM_ZONE_3", 180, 3, false));
        configurationParameterList.put(
                new ParameterMapKey("SILENT_ALARM_ZONE_4"),
                createBoolean("SILENT_ALARM_ZONE_4", 180, 4, false));
        configurationParameterList.put(
                new ParameterMapKey("SILENT_ALARM_ZONE_5"),
                createBoolean("SILENT_ALARM_ZONE_5", 180, 5, false));
        configurationParameterList.put(
                new ParameterMapKey("SILENT_ALARM_ZONE_6"),
                createBoolean("SILENT_ALARM_ZONE_6", 180, 6, false));
        configurationParameterList.put(
                new ParameterMapKey("SILENT_ALARM_ZONE_7"),
                createBoolean("SILENT_ALARM_ZONE_7", 180, 7, false));

        // SD_MULTICAST_ZONE n is bit n of listNumber 181, again for n from 1 to 7 with bit 0
        // unassigned.
        configurationParameterList.put(
                new ParameterMapKey("SD_MULTICAST_ZONE_1"),
                createBoolean("SD_MULTICAST_ZONE_1", 181, 1, false));
        configurationParameterList.put(
                new ParameterMapKey("SD_MULTICAST_ZONE_2"),
                createBoolean("SD_MULTICAST_ZONE_2", 181, 2, false));
        configurationParameterList.put(
                new ParameterMapKey("SD_MULTICAST_ZONE_3"),
                createBoolean("SD_MULTICAST_ZONE_3", 181, 3, false));
        configurationParameterList.put(
                new ParameterMapKey("SD_MULTICAST_ZONE_4"),
                createBoolean("SD_MULTICAST_ZONE_4", 181, 4, false));
        configurationParameterList.put(
                new ParameterMapKey("SD_MULTICAST_ZONE_5"),
                createBoolean("SD_MULTICAST_ZONE_5", 181, 5, false));
        configurationParameterList.put(
                new ParameterMapKey("SD_MULTICAST_ZONE_6"),
                createBoolean("SD_MULTICAST_ZONE_6", 181, 6, false));
        configurationParameterList.put(
                new ParameterMapKey("SD_MULTICAST_ZONE_7"),
                createBoolean("SD_MULTICAST_ZONE_7", 181, 7, false));

        // Repetitions.getNames(256) supplies the names for a full byte at listNumber 188,
        // defaulting to index 0.
        String[] enumStringRepetitions = Repetitions.getNames(256);
        configurationParameterList
                .put(new ParameterMapKey("POWERUP_PROFILE_REPETITIONS"),
                        createEnumeration("POWERUP_PROFILE_REPETITIONS", 188, 0, 8,
                                enumStringRepetitions, 0));

        // All POWERUP_OUTPUT_BEHAVIOUR variants share the full byte at listNumber 189 and differ
        // in how it is read: colour names with codes, sound names, speed names, or a raw 0..255
        // integer for watering.
        String[] enumStringRGBColorsExtended = SimpleRGBColor.getNames(true);
        int[] enumValuesRGBColorsExtended = SimpleRGBColor.getValues(true);
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_OUTPUT_BEHAVIOUR", "withColor"), createEnumeration(
                "POWERUP_OUTPUT_BEHAVIOUR", 189, 0, 8,
                enumStringRGBColorsExtended, enumValuesRGBColorsExtended, 0));
        // SoundFile.getNames() is passed without codes and defaults to index 0.
        String[] enumStringSoundFiles = SoundFile.getNames();
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_OUTPUT_BEHAVIOUR", "withSound"), createEnumeration(
                "POWERUP_OUTPUT_BEHAVIOUR", 189, 0, 8, enumStringSoundFiles, 0));
        // The speed variant pairs the ShadingSpeed names with codes 1 and 2. It therefore needs
        // exactly two names, since names and codes are matched by position.
        String[] enumStringSpeed = ShadingSpeed.getNames();
        int[] enumValuesSpeed = { 1, 2 };
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_OUTPUT_BEHAVIOUR", "withSpeed"), createEnumeration(
                "POWERUP_OUTPUT_BEHAVIOUR", 189, 0, 8, enumStringSpeed,
                enumValuesSpeed, 0));
        // The watering variant defaults to 0 within 0..255.
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_OUTPUT_BEHAVIOUR", "watering"), create8bitInteger(
                "POWERUP_OUTPUT_BEHAVIOUR", 189, 0, 0, 255));

        // Add Parameter for shade actor.
        String[] enumStringSpeedSelection = ShadingSpeedSelection.getNames();
        // SPEED_SELECT_1 takes bits 3..0 of listNumber 190 and SPEED_SELECT_2 bits 7..4. For shade
        // they default to indexes 3 and 2 of the ShadingSpeedSelection names.
        configurationParameterList.put(new ParameterMapKey("SPEED_SELECT_1",
                "shade"), createEnumeration("SPEED_SELECT_1", 190, 0, 4,
                enumStringSpeedSelection, 3));
        configurationParameterList.put(new ParameterMapKey("SPEED_SELECT_2",
                "shade"), createEnumeration("SPEED_SELECT_2", 190, 4, 4,
                enumStringSpeedSelection, 2));

        // The dlp speed selection has only NORMAL and SLOW, and both fields default to NORMAL.
        String[] enumStringSpeedSelectionDLP = {"NORMAL","SLOW"};

        configurationParameterList.put(new ParameterMapKey("SPEED_SELECT_1",
                        "dlp"), createEnumeration("SPEED_SELECT_1", 190, 0, 4,
                        enumStringSpeedSelectionDLP, 0));

        configurationParameterList.put(new ParameterMapKey("SPEED_SELECT_2",
                        "dlp"), createEnumeration("SPEED_SELECT_2", 190, 4, 4,
                        enumStringSpeedSelectionDLP, 0));


        // INTERVAL_UNIT is built directly with a three-bit field at bit 5 of listNumber 42. The
        // seven names leave code 7 unnamed. The default is index 5, D, and the minimum and maximum
        // are the first and last names.
        String[] intervalUnitEnumString = { "S", "10S", "M", "10M", "H", "D",
                "7D" };
        configurationParameterList.put(new ParameterMapKey(
                "INTERVAL_UNIT"),new ConfigurationParameter("INTERVAL_UNIT",
                        LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(),
                        new StringEnumToInteger(intervalUnitEnumString), 1, 42,
                        5, 0, 3, // range bit indexes: 7..5
                        intervalUnitEnumString[5], intervalUnitEnumString[0],
                        intervalUnitEnumString[intervalUnitEnumString.length - 1]));

        // The smsi variant changes only the default, to index 3, 10M.
        configurationParameterList.put(
                new ParameterMapKey("INTERVAL_UNIT", "smsi"),
                new ConfigurationParameter("INTERVAL_UNIT", LogicalType.ENUM,
                        PhysicalType.INTEGER, getRWIOOperations(),
                        new StringEnumToInteger(intervalUnitEnumString), 1, 42,
                        5, 0, 3, // range bit indexes: 7..5
                        intervalUnitEnumString[3], intervalUnitEnumString[0],
                        intervalUnitEnumString[intervalUnitEnumString.length - 1]));

        // INTERVAL_VALUE fills bits 4..0 of listNumber 42 with range 0..31 and default 1. The
        // scth230 variant further down defaults to 8.
        configurationParameterList.put(
                new ParameterMapKey("INTERVAL_VALUE"),
                new ConfigurationParameter("INTERVAL_VALUE",
                        LogicalType.INTEGER, PhysicalType.INTEGER,
                        getRWIOOperations(), null, 1, 42, 0, 0, 5, 1, 0, 31));

        // DOOR_OPENING_DIRECTION is bit 6 of listNumber 43, DOOR_LOCK_NEUTRAL_POS bit 5 and
        // DOOR_LOCK_DIRECTION bit 4.
        String[] openingDirectionEnumString = { "INWARDS", "OUTWARDS" };
        configurationParameterList.put(
                new ParameterMapKey("DOOR_OPENING_DIRECTION"),
                createEnumeration("DOOR_OPENING_DIRECTION", 43, 6, 1,
                        openingDirectionEnumString, 0));

        String[] neutralPositionEnumString = { "VERTICAL", "HORIZONTAL" };
        configurationParameterList.put(
                new ParameterMapKey("DOOR_LOCK_NEUTRAL_POS"),
                createEnumeration("DOOR_LOCK_NEUTRAL_POS", 43, 5, 1,
                        neutralPositionEnumString, 0));

        String[] lockDirectionEnumString = { "RIGHT", "LEFT" };
        configurationParameterList.put(
                new ParameterMapKey("DOOR_LOCK_DIRECTION"),
                createEnumeration("DOOR_LOCK_DIRECTION", 43, 4, 1,
                        lockDirectionEnumString, 1));

        // DOOR_LOCK_TURNS fills bits 3..0 with an explicit minimum of 1. The maximum falls back to
        // 2^4 − 1 = 15, and the default is 2.
        configurationParameterList.put(
                new ParameterMapKey("DOOR_LOCK_TURNS"),
                createInteger("DOOR_LOCK_TURNS", 43, 0, 2, 4, Integer
                        .valueOf(1)));

        // OUTPUT_SWAP is bit 0 of listNumber 78 and defaults to NOT_SWAPPED.
        String[] outputSwapEnumStrings = { "NOT_SWAPPED", "SWAPPED" };
        configurationParameterList.put(
                new ParameterMapKey("OUTPUT_SWAP"), createEnumeration(
                        "OUTPUT_SWAP", 78, 0, 1, outputSwapEnumStrings, 0));

        // Add Parameter for WRC6.
        String[] enumStringRGBColorsWRC6 = SimpleRGBColorOpticalSignal
                .getNames();
        // POWERUP_OPTICAL_SIGNAL_COLOR takes bits 3..0 of listNumber 47, with names and codes from
        // SimpleRGBColorOpticalSignal, and defaults to index 0.
        int[] enumValuesRGBColorsWRC6 = SimpleRGBColorOpticalSignal.getValues();
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_OPTICAL_SIGNAL_COLOR"), createEnumeration(
                "POWERUP_OPTICAL_SIGNAL_COLOR", 47, 0, 4,
                enumStringRGBColorsWRC6, enumValuesRGBColorsWRC6, 0));
        // POWERUP_OPTICAL_SIGNAL_BEHAVIOUR takes bits 7..4 of the same listNumber. Its codes come
        // from OpticalSignalBehaviour.getValues(0).
        String[] enumStringsOpticalSignalBehaviourWRC6 = OpticalSignalBehaviour
                .getNames();
        int[] enumValuesOpticalSignalBehaviourWRC6 = OpticalSignalBehaviour
                .getValues(0);
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_OPTICAL_SIGNAL_BEHAVIOUR"), createEnumeration(
                "POWERUP_OPTICAL_SIGNAL_BEHAVIOUR", 47, 4, 4,
                enumStringsOpticalSignalBehaviourWRC6,
                enumValuesOpticalSignalBehaviourWRC6, 0));

        // The v2 table adds 28D as an eighth name, so all eight three-bit codes are named. It
        // keeps the default at index 5, D.
        String[] intervalUnitEnumStringV2 = { "S", "10S", "M", "10M", "H", "D",
                "7D", "28D" };
        configurationParameterList.put(
                new ParameterMapKey("INTERVAL_UNIT", "v2"), createEnumeration(
                        "INTERVAL_UNIT", 42, 5, 3, intervalUnitEnumStringV2, 5));

        // Add Parameter for SCTH230.
        configurationParameterList.put(new ParameterMapKey("INTERVAL_VALUE",
                "scth230"), new ConfigurationParameter("INTERVAL_VALUE",
                LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                null, 1, 42, 0, 0, 5, 8, 0, 31));

        // CALIBRATION_PPM_EXP takes bits 7..6 of listNumber 82 with default 0. CALIBRATION_PPM_VAL
        // is the 14-bit field from bit 0, with default 400 and max 16367.
        configurationParameterList.put(new ParameterMapKey(
                "CALIBRATION_PPM_EXP"), createInteger("CALIBRATION_PPM_EXP",
                82, 6, 0, 2));
        // This uses the same 14-bit helper and maximum as BRIGHTNESS_THRESHOLD_VAL, at listNumber
        // 82 instead of 120.
        configurationParameterList.put(new ParameterMapKey(
                "CALIBRATION_PPM_VAL"), create14bitInteger(
                "CALIBRATION_PPM_VAL", 82, 0, 400, 16367));

        // The scth230 and scthd thresholds share the max 10000. scth230 defaults to LO 900 and HI
        // 1500, and scthd to LO 800 and HI 1000.
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "scth230"), create24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 900, 10000));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "scth230"), create24bitInteger(
                "COND_TX_THRESHOLD_HI", 135, 1500, 10000));

        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_LO", "scthd"), create24bitInteger(
                "COND_TX_THRESHOLD_LO", 139, 800, 10000));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "scthd"), create24bitInteger(
                "COND_TX_THRESHOLD_HI", 135, 1000, 10000));

        // Reuses the dimmer arrays from the start of the POWERUP_JUMPTARGET block, with default
        // index 2.
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_JUMPTARGET", "on"),
                createPowerUpJt(powerUpJTDimmerStrings, powerUpJTDimmerValues,
                        2));

        // usbsm lowers the TX_THRESHOLD_ENERGY default to 100. Its HI threshold defaults to 2000
        // and keeps the 24-bit maximum.
        configurationParameterList.put(new ParameterMapKey(
                "TX_THRESHOLD_ENERGY", "usbsm"),
                createTxTresholdEnergyCounter(100));
        configurationParameterList.put(new ParameterMapKey(
                "COND_TX_THRESHOLD_HI", "usbsm"),
                create24bitInteger("COND_TX_THRESHOLD_HI", 135, 2000));

        // max6s caps long and double press at 6.0. 6.0 × 10 = 60 uses only part of the byte.
        configurationParameterList.put(new ParameterMapKey(
                "LONG_PRESS_TIME", "max6s"),
                createLongPressTime(0.4, 6.0));
        configurationParameterList.put(new ParameterMapKey(
                "DBL_PRESS_TIME", "max6s"),
                createDoublePressTime( 6.0));

        // additional REPEATED_LONG_PRESS_TIMEOUT_VALUES
        String[] enumStringsMaxSec = { "100MS" };
        // A single-name table makes the default, minimum and maximum all 100MS. This pins the unit
        // for the ms key on the same two-bit field at listNumber 23 as the plain entry.
        configurationParameterList.put(new ParameterMapKey(
                "REPEATED_LONG_PRESS_TIMEOUT_UNIT","ms"),new ConfigurationParameter("REPEATED_LONG_PRESS_TIMEOUT_UNIT",
                LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
                new StringEnumToInteger(enumStringsMaxSec), 1, 23, 6, 0, 2,
                enumStringsMaxSec[0], enumStringsMaxSec[0], enumStringsMaxSec[0]));

        // max60 limits the six-bit value to 0..60 instead of 0..63 and defaults to 60.
        configurationParameterList.put(new ParameterMapKey(
                "REPEATED_LONG_PRESS_TIMEOUT_VALUE","max60"),new ConfigurationParameter("REPEATED_LONG_PRESS_TIMEOUT_VALUE",
                LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                null, 1, 23, 0, 0, 6, 60, 0, 60));


        // DLS additional parameter list
        configurationParameterList.put(
                new ParameterMapKey("DOOR_LOCK_DIRECTION","dls"),
                createEnumeration("DOOR_LOCK_DIRECTION", 43, 4, 1,
                        lockDirectionEnumString, 0));

        // NUMERIC_PIN_CODE has no variants. The field is described by createNumericUserPin.
        configurationParameterList.put(new ParameterMapKey("NUMERIC_PIN_CODE"), createNumericUserPin());

        // The end-stop offsets split listNumber 105: OPEN takes bits 7..4 and LOCKED bits 3..0.
        // Each defaults to 1 with max 15.
        configurationParameterList.put(new ParameterMapKey("DOOR_LOCK_END_STOP_OFFSET_OPEN"),
                createInteger("DOOR_LOCK_END_STOP_OFFSET_OPEN", 105, 4, 1, 4));
        configurationParameterList.put(new ParameterMapKey("DOOR_LOCK_END_STOP_OFFSET_LOCKED"),
                createInteger("DOOR_LOCK_END_STOP_OFFSET_LOCKED", 105, 0, 1, 4));
        // HOLD_TIME is a plain byte at listNumber 106 with default 0 and range 0..255.
        configurationParameterList.put(new ParameterMapKey("HOLD_TIME"), create8bitInteger("HOLD_TIME",106,0));


        // The relay table has four names with codes 0..3 and defaults to RELAY_OFFDELAY_0S.
        String[] relayChannelOperationModeEnumStrings = { "RELAY_INACTIVE", "RELAY_OFFDELAY_0S", "RELAY_OFFDELAY_1S", "RELAY_OFFDELAY_10S"};
        int[] relayChannelOperationModeValues = {0,1,2,3};
        configurationParameterList.put(new ParameterMapKey("CHANNEL_OPERATION_MODE","relay"),
                createEnumeration("CHANNEL_OPERATION_MODE", 34, 0, 8, relayChannelOperationModeEnumStrings, relayChannelOperationModeValues, 1));



        // GROUP_1 through GROUP_8 map group n to bit n − 1 of listNumber 107, filling the byte.
        configurationParameterList.put(new ParameterMapKey("GROUP_1"), createBoolean("GROUP_1", 107, 0, false));
        configurationParameterList.put(new ParameterMapKey("GROUP_2"), createBoolean("GROUP_2", 107, 1, false));
        configurationParameterList.put(new ParameterMapKey("GROUP_3"), createBoolean("GROUP_3", 107, 2, false));
        configurationParameterList.put(new ParameterMapKey("GROUP_4"), createBoolean("GROUP_4", 107, 3, false));
        configurationParameterList.put(new ParameterMapKey("GROUP_5"), createBoolean("GROUP_5", 107, 4, false));
        configurationParameterList.put(new ParameterMapKey("GROUP_6"), createBoolean("GROUP_6", 107, 5, false));
        configurationParameterList.put(new ParameterMapKey("GROUP_7"), createBoolean("GROUP_7", 107, 6, false));
        configurationParameterList.put(new ParameterMapKey("GROUP_8"), createBoolean("GROUP_8", 107, 7, false));

        // Universal Light Actor parameter list
        configurationParameterList.put(new ParameterMapKey("ON_MIN_LEVEL",
                "dimmer"),
                createHalfPercentDoubleParameter("ON_MIN_LEVEL", 46, 5.0, 100.0));

        // The dali and led_strip_dimmer variants default ON_MIN_LEVEL to 0.0, where the dimmer
        // variant above uses 5.0.
        configurationParameterList.put(new ParameterMapKey("ON_MIN_LEVEL",
                "dali"),
                createHalfPercentDoubleParameter("ON_MIN_LEVEL", 46, 0.0, 100.0));

        configurationParameterList.put(new ParameterMapKey("ON_MIN_LEVEL",
                "led_strip_dimmer"),
                createHalfPercentDoubleParameter("ON_MIN_LEVEL", 46, 0.0, 100.0));
        // The five-argument half-percent overload sets the range 0.5..99.5, which is 1..199 after
        // the factor 2. The dimmer variant defaults to 5.0 and dali to the minimum 0.5.
        configurationParameterList.put(new ParameterMapKey("DIM_LEVEL_LOWEST"
                ,"dimmer"),
                createHalfPercentDoubleParameter("DIM_LEVEL_LOWEST", 115, 5.0,
                        0.5, 99.5));
        configurationParameterList.put(new ParameterMapKey("DIM_LEVEL_LOWEST"
                ,"dali"),
                createHalfPercentDoubleParameter("DIM_LEVEL_LOWEST", 115, 0.5,
                        0.5, 99.5));
        // DIM_LEVEL_HIGHEST defaults to its own maximum, 99.5.
        configurationParameterList.put(new ParameterMapKey("DIM_LEVEL_HIGHEST"),
                createHalfPercentDoubleParameter("DIM_LEVEL_HIGHEST", 116, 99.5,
                        0.5, 99.5));

        // This is read-only and takes bits 7..4 of listNumber 91. The default index is
        // INACTIVE.ordinal(), which selects the name at that position of getNames(). The plain key
        // passes codes; the virtual, rgbw and lss keys below do not.
        configurationParameterList.put(
                new ParameterMapKey("UNIVERSAL_LIGHT_MAX_CAPABILITIES"),
                createReadEnumeration("UNIVERSAL_LIGHT_MAX_CAPABILITIES",
                        91, 4, 4, UniversalLightMaxCapabilities
                                .getNames(),  UniversalLightMaxCapabilities
                                .getValues(), UniversalLightMaxCapabilities.INACTIVE.ordinal(), false));
		// virtualParameterList true makes createReadEnumeration pass −1 instead of 1 in the flag
		// slot. The rest matches the plain key except that no code array is passed.
		configurationParameterList.put(
				new ParameterMapKey("UNIVERSAL_LIGHT_MAX_CAPABILITIES",
						"virtual"),
				createReadEnumeration("UNIVERSAL_LIGHT_MAX_CAPABILITIES",
						91, 4, 4, UniversalLightMaxCapabilities
						.getNames(), UniversalLightMaxCapabilities.INACTIVE.ordinal(), true));
		configurationParameterList.put(
				new ParameterMapKey("UNIVERSAL_LIGHT_MAX_CAPABILITIES",
						"rgbw"),
				createReadEnumeration("UNIVERSAL_LIGHT_MAX_CAPABILITIES",
						91, 4, 4, UniversalLightMaxCapabilities
						.getNames(),  UniversalLightMaxCapabilities.DIMMER_RGBW.ordinal(), true));
		// lss offers only DIMMER_RGB, so index 0 is default, minimum and maximum at once.
		String onlyDimmerRGB[] ={UniversalLightMaxCapabilities.DIMMER_RGB.name()};
		configurationParameterList.put(
				new ParameterMapKey("UNIVERSAL_LIGHT_MAX_CAPABILITIES",
						"lss"),
				createReadEnumeration("UNIVERSAL_LIGHT_MAX_CAPABILITIES",
						91, 4, 4, onlyDimmerRGB, 0, true));
        // UNIVERSAL_LIGHT_PHYSICAL_TYPE takes bits 3..0 of listNumber 91. It defaults to index 0,
        // or index 1 for dali, and the virtual key sets the flag.
        configurationParameterList.put(
                new ParameterMapKey("UNIVERSAL_LIGHT_PHYSICAL_TYPE"),
                createReadEnumeration("UNIVERSAL_LIGHT_PHYSICAL_TYPE",
                        91, 0, 4, UniversalLightPhysicalType.getNames(),  0, false));
        configurationParameterList.put(
                new ParameterMapKey("UNIVERSAL_LIGHT_PHYSICAL_TYPE","dali"),
                createReadEnumeration("UNIVERSAL_LIGHT_PHYSICAL_TYPE",
                        91, 0, 4, UniversalLightPhysicalType.getNames(),  1, false));
	    configurationParameterList.put(new ParameterMapKey(
					"UNIVERSAL_LIGHT_PHYSICAL_TYPE",
					"virtual"),
					createReadEnumeration("UNIVERSAL_LIGHT_PHYSICAL_TYPE",
							91, 0, 4, UniversalLightPhysicalType.getNames(), 0, true));
        // The LIMITATION_FACTOR R/G/B entries are single bytes at listNumbers 92 to 94 that
        // default to 255.
        configurationParameterList.put(
                new ParameterMapKey("LIMITATION_FACTOR_R"),
                create8bitInteger("LIMITATION_FACTOR_R",92,255));
        configurationParameterList.put(
                new ParameterMapKey("LIMITATION_FACTOR_G"),
                create8bitInteger("LIMITATION_FACTOR_G",93,255));
        configurationParameterList.put(
                new ParameterMapKey("LIMITATION_FACTOR_B"),
                create8bitInteger("LIMITATION_FACTOR_B",94,255));
        // trv_f lowers the red and blue factors to 125 and 127 and keeps green at 255.
        configurationParameterList.put(
                new ParameterMapKey("LIMITATION_FACTOR_R", "trv_f"),
                create8bitInteger("LIMITATION_FACTOR_R",92,125));
        configurationParameterList.put(
                new ParameterMapKey("LIMITATION_FACTOR_G", "trv_f"),
                create8bitInteger("LIMITATION_FACTOR_G",93,255));
        configurationParameterList.put(
                new ParameterMapKey("LIMITATION_FACTOR_B", "trv_f"),
                create8bitInteger("LIMITATION_FACTOR_B",94,127));
        // The WHITE_VALUE R/G/B entries are single bytes at listNumbers 95 to 97 that default to
        // 255.
        configurationParameterList.put(
                new ParameterMapKey("WHITE_VALUE_R"),
                create8bitInteger("WHITE_VALUE_R",95,255));
        configurationParameterList.put(
                new ParameterMapKey("WHITE_VALUE_G"),
                create8bitInteger("WHITE_VALUE_G",96,255));
        configurationParameterList.put(
                new ParameterMapKey("WHITE_VALUE_B"),
                create8bitInteger("WHITE_VALUE_B",97,255));
        // The hue values take nine bits: ON_HUE starts at bit 4 of listNumber 98 and OFF_HUE at
        // bit 0 of listNumber 99. Nine bits hold 0..511, which covers the maximum 361.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ON_HUE"),
                create9bitInteger("POWERUP_ON_HUE",98,4,0,0,361));
        // dont_care sets the default to 361, the top of the range.
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_ON_HUE","dont_care"),
                create9bitInteger("POWERUP_ON_HUE",98,4,361,0,361));
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_OFF_HUE"),
                create9bitInteger("POWERUP_OFF_HUE",99,0,0,0,361));
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_OFF_HUE","dont_care"),
                create9bitInteger("POWERUP_OFF_HUE",99,0,361,0,361));
        // With factor 0.02, 1000..10000 scales to 20..200 in one byte, and 2700 scales to 54. ON
        // uses listNumber 101 and OFF listNumber 102.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ON_COLOR_TEMPERATURE"),
                create8bitColorTemperature("POWERUP_ON_COLOR_TEMPERATURE",101,1000,1000,10000));
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_ON_COLOR_TEMPERATURE","dont_care"),
                create8bitColorTemperature("POWERUP_ON_COLOR_TEMPERATURE",101,10100,1000,10000));
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_ON_COLOR_TEMPERATURE","2700K"),
                create8bitColorTemperature("POWERUP_ON_COLOR_TEMPERATURE",101,2700,1000,10000));
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_OFF_COLOR_TEMPERATURE"),
                create8bitColorTemperature("POWERUP_OFF_COLOR_TEMPERATURE",102,1000,1000,10000));
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_OFF_COLOR_TEMPERATURE","dont_care"),
                create8bitColorTemperature("POWERUP_OFF_COLOR_TEMPERATURE",102,10100,1000,10000));
        // The cold and warm white entries sit at listNumbers 109 and 110 with defaults 6500 and
        // 2000, which scale to 130 and 40.
        configurationParameterList.put(
			   new ParameterMapKey(
					   "HARDWARE_COLOR_TEMPERATURE_COLD_WHITE"),
			   createHardwareColorTemperature("HARDWARE_COLOR_TEMPERATURE_COLD_WHITE",109,6500));
        // The virtual variants are read-only and fix minimum and maximum to the default, which
        // pins the value.
        configurationParameterList.put(
                new ParameterMapKey(
                        "HARDWARE_COLOR_TEMPERATURE_COLD_WHITE", "virtual"),
                createVirtualHardwareColorTemperature("HARDWARE_COLOR_TEMPERATURE_COLD_WHITE", 109,6500));

        configurationParameterList.put(new ParameterMapKey("HARDWARE_COLOR_TEMPERATURE_WARM_WHITE"),
                        createHardwareColorTemperature("HARDWARE_COLOR_TEMPERATURE_WARM_WHITE",110,2000));
        configurationParameterList.put(
                new ParameterMapKey("HARDWARE_COLOR_TEMPERATURE_WARM_WHITE", "virtual"),
                createVirtualHardwareColorTemperature("HARDWARE_COLOR_TEMPERATURE_WARM_WHITE", 110, 2000));

        // MIN_FLOW_RATE and NOMINAL_FLOW_RATE are both full bytes at listNumber 199. MAX_FLOW_RATE
        // is at 200.
        configurationParameterList.put(
                new ParameterMapKey("MIN_FLOW_RATE"),
                create8bitInteger("MIN_FLOW_RATE", 199, 5));

        configurationParameterList.put(
                new ParameterMapKey("NOMINAL_FLOW_RATE"),
                create8bitInteger("NOMINAL_FLOW_RATE", 199, 20));

        configurationParameterList.put(
                new ParameterMapKey("MAX_FLOW_RATE"),
                create8bitInteger("MAX_FLOW_RATE", 200, 30));

        // MIN_LIMIT_REL_HUMIDITY and HUMIDITY_SETPOINT are both bytes at listNumber 201 with
        // default 40 in 0..100. The maximum limit is at 202 with default 60.
        configurationParameterList.put(
                new ParameterMapKey("MIN_LIMIT_REL_HUMIDITY"),
                create8bitInteger("MIN_LIMIT_REL_HUMIDITY", 201, 40,0,100));

        configurationParameterList.put(
                new ParameterMapKey("HUMIDITY_SETPOINT"),
                create8bitInteger("HUMIDITY_SETPOINT", 201, 40,0,100));

        configurationParameterList.put(
                new ParameterMapKey("MAX_LIMIT_REL_HUMIDITY"),
                create8bitInteger("MAX_LIMIT_REL_HUMIDITY", 202, 60,0,100));

        // CO2_SETPOINT defaults to 800, which scales to 80 by factor 0.1. The 2550 ceiling scales
        // to 255.
        configurationParameterList.put(
                new ParameterMapKey("CO2_SETPOINT"),
                create8bitCarbonDioxideConcentration("CO2_SETPOINT", 203, 800));

        // A signed byte holds −128..127, which contains the −100..100 range of PRESSURE_IMBALANCE.
        configurationParameterList.put(
                new ParameterMapKey("PRESSURE_IMBALANCE"),
                createSigned8bitInteger("PRESSURE_IMBALANCE", 204, 0, -100, 100));

        // FLOW_RATE_COEFFICIENT uses the whole two-byte range 0..65535.
        configurationParameterList.put(
                new ParameterMapKey("FLOW_RATE_COEFFICIENT"),
                create16bitInteger("FLOW_RATE_COEFFICIENT", 205, 0, 0, 65535));


        // Both meter constants are two-byte fields at listNumbers 111 and 113 with fixed settings.
        configurationParameterList.put(new ParameterMapKey(
                "METER_CONSTANT_VOLUME"), createMeterConstantVolume());
        configurationParameterList.put(new ParameterMapKey(
                "METER_CONSTANT_ENERGY"), createMeterConstantEnergy());
        // The two-argument createText gives this string the same listNumber 54 and 16-byte width
        // as TEXT, with an empty default.
        configurationParameterList.put(new ParameterMapKey(
                "METER_OBIS_SEARCH_STRING"), createText("METER_OBIS_SEARCH_STRING",""));
        // ACTIVATE_LEVEL_MODE is bit 6 of listNumber 117, and FEEDBACK_LEVEL_MODE below is bit 6
        // of listNumber 118. Both default to ABSOLUT.
        String[] levelModeStrings = { "ABSOLUT", "OFFSET" };
        configurationParameterList.put(
                new ParameterMapKey("ACTIVATE_LEVEL_MODE"),
                createEnumeration("ACTIVATE_LEVEL_MODE", 117, 6, 1,
                        levelModeStrings, 0));

        // This is a six-bit signed value in bits 5..0. A six-bit signed field holds −32..31. With
        // the converter's 0.2, the range ±100 becomes ±20 and the default 70 becomes 14.
        configurationParameterList.put(
                new ParameterMapKey("ACTIVATE_LEVEL_VALUE"),
                new ConfigurationParameter("ACTIVATE_LEVEL_VALUE", LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(), new IntegerToSignedInteger(0.2, 0.0, 6) , 1, 117, 0, 0, 6, 70, -100, 100));


        configurationParameterList.put(
                new ParameterMapKey("FEEDBACK_LEVEL_MODE"),
                createEnumeration("FEEDBACK_LEVEL_MODE", 118, 6, 1,
                        levelModeStrings, 0));

        // FEEDBACK_LEVEL_VALUE has the same layout at listNumber 118. Its default 100 becomes 20.
        configurationParameterList.put(
                new ParameterMapKey("FEEDBACK_LEVEL_VALUE"),
                new ConfigurationParameter("FEEDBACK_LEVEL_VALUE", LogicalType.INTEGER, PhysicalType.INTEGER,
                        getRWIOOperations(), new IntegerToSignedInteger(0.2, 0.0, 6) , 1, 118, 0, 0, 6, 100, -100, 100));


        // The trailing comma adds no element, so there are eight names for a three-bit field.
        // ACTIVATE_LEVEL_ONTIME_UNIT takes bits 7..5 of listNumber 119 and defaults to 1S.
        String[] unitStrings = { "100MS", "1S", "5S", "10S", "1M","5M","10M","H",  };
        configurationParameterList.put(
                new ParameterMapKey("ACTIVATE_LEVEL_ONTIME_UNIT"),
                createEnumeration("ACTIVATE_LEVEL_ONTIME_UNIT", 119, 5, 3,
                        unitStrings, 1));

        // ACTIVATE_LEVEL_ONTIME_VALUE takes bits 4..0 with explicit bounds 0..31 and default 10.
        configurationParameterList.put(
                new ParameterMapKey("ACTIVATE_LEVEL_ONTIME_VALUE"),
                createInteger("ACTIVATE_LEVEL_ONTIME_VALUE", 119, 0, 10, 5,  Integer
                        .valueOf(0), Integer
                        .valueOf(31)));

        // wgt lowers the POWERUP_ON_LEVEL default to 75.0 and keeps the 101 maximum.
        configurationParameterList.put(new ParameterMapKey("POWERUP_ON_LEVEL",
                        "wgt"),
                createHalfPercentDoubleParameter("POWERUP_ON_LEVEL", 170, 75.0, 101.0));

        // The smsi references are two-byte fields at listNumbers 128 and 130, bounded to
        // 1800..4200, with defaults 3740 and 3200.
        configurationParameterList.put(new ParameterMapKey("REFERENCE_16BIT_MIN",
                        "smsi"),
                create16bitInteger("REFERENCE_16BIT_MIN", 128,3740,1800,4200));

        configurationParameterList.put(new ParameterMapKey("REFERENCE_16BIT_MAX",
                        "smsi"),
                create16bitInteger("REFERENCE_16BIT_MAX", 130,3200,1800,4200));

    }

    /**
     * Puts six pairs of delay and timeout parameters. Each UNIT is an enumeration at bit index 6
     * with two bits, bits 7..6, and its VALUE shares the listNumber from bit 0 with six bits and
     * range 0..63. The unit table has four names, exactly what two bits can encode.
     */
    private static void createShortDuration(
            HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList)
            throws NoSuchTypeConverterException {

        // Defaults are chosen by index into this array: 0 is 100MS, 1 is S, 2 is M and 3 is H.
        // Every unit here has 100MS as its minimum and H as its maximum.
        String[] enumStrings = {"100MS", "S", "M", "H"};
        // The cts pair starts at the smallest setting, unit 100MS with value 0.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_UNIT","cts"),
                new ConfigurationParameter("EVENT_DELAY_UNIT", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 1, 6, 0, 2, enumStrings[0],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_VALUE","cts"),
                new ConfigurationParameter(
                        "EVENT_DELAY_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 1, 0, 0, 6, 0,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        // The plain EVENT_DELAY defaults to unit S with value 1.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_UNIT"),
                new ConfigurationParameter("EVENT_DELAY_UNIT", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 1, 6, 0, 2, enumStrings[1],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));
        // The plain value carries its bounds as boxed Integer objects, as the variants below do.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_VALUE"),
                new ConfigurationParameter(
                        "EVENT_DELAY_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 1, 0, 0, 6, 1,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));
        // stho overrides only the value, with 3. No stho unit entry is put here.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_VALUE", "stho"),
                new ConfigurationParameter(
                        "EVENT_DELAY_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 1, 0, 0, 6, 3,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        // rhs sets unit 100MS with value 10.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_UNIT", "rhs"),
                new ConfigurationParameter("EVENT_DELAY_UNIT", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 1, 6, 0, 2, enumStrings[0],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_VALUE", "rhs"),
                new ConfigurationParameter(
                        "EVENT_DELAY_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 1, 0, 0, 6, 10,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        // dlp overrides only the value, with 20.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_VALUE", "dlp"),
                new ConfigurationParameter(
                        "EVENT_DELAY_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 1, 0, 0, 6, 20,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        // blind sets unit 100MS with value 3.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_UNIT", "blind"),
                new ConfigurationParameter("EVENT_DELAY_UNIT", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 1, 6, 0, 2, enumStrings[0],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(
                new ParameterMapKey("EVENT_DELAY_VALUE", "blind"),
                new ConfigurationParameter(
                        "EVENT_DELAY_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 1, 0, 0, 6, 3,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        // REPEATED_LONG_PRESS_TIMEOUT uses listNumber 23 and defaults to unit M (index 2) with
        // value 2. fillParameterList later adds ms and max60 keys for the same field.
        configurationParameterList.put(new ParameterMapKey(
                "REPEATED_LONG_PRESS_TIMEOUT_UNIT"),new ConfigurationParameter("REPEATED_LONG_PRESS_TIMEOUT_UNIT",
                LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
                new StringEnumToInteger(enumStrings), 1, 23, 6, 0, 2,
                enumStrings[2], enumStrings[0], enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(new ParameterMapKey(
                        "REPEATED_LONG_PRESS_TIMEOUT_VALUE"),
                new ConfigurationParameter( "REPEATED_LONG_PRESS_TIMEOUT_VALUE",
                        LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                null, 1, 23, 0, 0, 6, 2, 0, 63));

        // EVENT_BLINDTIME at listNumber 37 defaults to 100MS with value 15.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_BLINDTIME_BASE"),
                new ConfigurationParameter("EVENT_BLINDTIME_BASE", LogicalType.ENUM,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        new StringEnumToInteger(
                        enumStrings),
                        1,37,6,0,2,
                        enumStrings[0],enumStrings[0],
                        enumStrings[enumStrings.length-1]));
        configurationParameterList.put(
                new ParameterMapKey("EVENT_BLINDTIME_VALUE"),
                new ConfigurationParameter("EVENT_BLINDTIME_VALUE", LogicalType.INTEGER,
                        PhysicalType.INTEGER, getRWIOOperations(),
                        null,1,37,0,0,6,15,0,63));

        // wss moves the blind time to unit H with value 24.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_BLINDTIME_BASE","wss"),
                new ConfigurationParameter("EVENT_BLINDTIME_BASE", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 37, 6, 0, 2, enumStrings[3],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(
                new ParameterMapKey("EVENT_BLINDTIME_VALUE","wss"),
                new ConfigurationParameter(
                        "EVENT_BLINDTIME_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 37, 0, 0, 6, 24,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        // EVENT_TIMEOUT at listNumber 38 defaults to 100MS with value 5.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_TIMEOUT_BASE"),
                new ConfigurationParameter("EVENT_TIMEOUT_BASE", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 38, 6, 0, 2, enumStrings[0],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(
                new ParameterMapKey("EVENT_TIMEOUT_VALUE"),
                new ConfigurationParameter(
                        "EVENT_TIMEOUT_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 38, 0, 0, 6, 5,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        // swo_rain uses unit M with value 15.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_TIMEOUT_BASE", "swo_rain"),
                new ConfigurationParameter("EVENT_TIMEOUT_BASE", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 38, 6, 0, 2, enumStrings[2],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(
                new ParameterMapKey("EVENT_TIMEOUT_VALUE", "swo_rain"),
                new ConfigurationParameter(
                        "EVENT_TIMEOUT_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 38, 0, 0, 6, 15,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));


        // srd and dlp override only the timeout value, with 1 and 20.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_TIMEOUT_VALUE","srd"),
                new ConfigurationParameter(
                        "EVENT_TIMEOUT_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 38, 0, 0, 6, 1,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        configurationParameterList.put(
                new ParameterMapKey("EVENT_TIMEOUT_VALUE", "dlp"),
                new ConfigurationParameter(
                        "EVENT_TIMEOUT_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 38, 0, 0, 6, 20,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        // TX_MINDELAY at listNumber 123 defaults to unit S with value 30.
        configurationParameterList.put(
                new ParameterMapKey("TX_MINDELAY_UNIT"),
                new ConfigurationParameter("TX_MINDELAY_UNIT", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 123, 6, 0, 2, enumStrings[1],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(
                new ParameterMapKey("TX_MINDELAY_VALUE"),
                new ConfigurationParameter(
                        "TX_MINDELAY_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 123, 0, 0, 6, 30,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));

        // For ste, the value 4 is put before the M unit. The order does not matter because the two
        // keys differ.
        configurationParameterList.put(
                new ParameterMapKey("TX_MINDELAY_VALUE", "ste"),
                new ConfigurationParameter(
                        "TX_MINDELAY_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 123, 0, 0, 6, 4,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));
        // The ste unit at index 2 is M.
        configurationParameterList.put(
                new ParameterMapKey("TX_MINDELAY_UNIT", "ste"),
                new ConfigurationParameter("TX_MINDELAY_UNIT", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 123, 6, 0, 2, enumStrings[2],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));

        // EVENT_RANDOMTIME at listNumber 149 defaults to unit S with value 1.
        configurationParameterList.put(
                new ParameterMapKey("EVENT_RANDOMTIME_UNIT"),
                new ConfigurationParameter("EVENT_RANDOMTIME_UNIT", LogicalType.ENUM, PhysicalType.INTEGER,
                        getRWIOOperations(), new StringEnumToInteger(
                        enumStrings), 1, 149, 6, 0, 2, enumStrings[1],
                        enumStrings[0], enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(
                new ParameterMapKey("EVENT_RANDOMTIME_VALUE"),
                new ConfigurationParameter(
                        "EVENT_RANDOMTIME_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1, 149, 0, 0, 6, 1,
                        Integer.valueOf(0),
                        Integer.valueOf(63)));



    }

    /**
     * Puts eight-step unit/value pairs. Each UNIT is three bits at bit index 5, and its VALUE is
     * the five bits below it in the same listNumber, with range 0..31.
     */
    private static void createShortHighResolutionDuration(
            HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList)
            throws NoSuchTypeConverterException {

        // The eight names fill every three-bit code. Index 7, H, is the last and therefore the
        // maximum, and it is paired with value 31 where both ends are chosen.
        String[] enumStrings = { "100MS", "1S", "5S", "10S", "1M", "5M",
                "10M", "H" };

        // POWERUP_ONDELAY at listNumber 143 starts at 100MS with value 0.
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_ONDELAY_UNIT"),new ConfigurationParameter(
                "POWERUP_ONDELAY_UNIT", LogicalType.ENUM, PhysicalType.INTEGER,
                getRWIOOperations(), new StringEnumToInteger(enumStrings), 1,
                143, 5, 0, 3, // range bit indexes: 7..5
                enumStrings[0], enumStrings[0],
                enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(new ParameterMapKey(
                "POWERUP_ONDELAY_VALUE"),new ConfigurationParameter(
                "POWERUP_ONDELAY_VALUE",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                getRWIOOperations(), null, 1, 143, 0, 0, 5, 0, 0, 31));

        // POWERUP_ONTIME at listNumber 144 likewise defaults to 100MS with value 0.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ONTIME_UNIT"),
                new ConfigurationParameter("POWERUP_ONTIME_UNIT",
                        LogicalType.ENUM,PhysicalType.INTEGER,
                        getRWIOOperations(),
                        new StringEnumToInteger(enumStrings),
                        1,
                        144,
                        5,
                        0,
                        3, // range bit indexes: 7..5
                        enumStrings[0],
                        enumStrings[0],
                        enumStrings[enumStrings.length - 1]));

        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ONTIME_VALUE"),
                new ConfigurationParameter("POWERUP_ONTIME_VALUE",
                        LogicalType.INTEGER,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null, 1, 144, 0, 0, 5, 0, 0, 31));

        // The infinity key sets both unit and value to their maxima, H and 31.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ONTIME_UNIT","infinity"),
                new ConfigurationParameter("POWERUP_ONTIME_UNIT",LogicalType.ENUM,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                new StringEnumToInteger(enumStrings),
                        1,
                        144,
                        5,
                        0,
                3,
                enumStrings[7],
                enumStrings[0],
                enumStrings[enumStrings.length-1]));
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ONTIME_VALUE","infinity"),
                new ConfigurationParameter("POWERUP_ONTIME_VALUE",
                LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                null, 1, 144, 0, 0, 5, 31, 0, 31));

        // The 5min key pairs index 3, 10S, with value 30, that is, 30 steps of 10S.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ONTIME_UNIT","5min"),
                new ConfigurationParameter("POWERUP_ONTIME_UNIT", LogicalType.ENUM,
                        PhysicalType.INTEGER,
                        getRWIOOperations(),
                        new StringEnumToInteger(enumStrings),
                        1,
                        144,
                        5,
                        0,
                        3,
                        enumStrings[3],
                        enumStrings[0],
                        enumStrings[enumStrings.length-1]));
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_ONTIME_VALUE","5min"),
                new ConfigurationParameter("POWERUP_ONTIME_VALUE",
                        LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                null, 1, 144, 0, 0, 5, 30, 0, 31));
        // POWERUP_OFFDELAY at listNumber 168 defaults to 100MS with value 0.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_OFFDELAY_UNIT"),
                new ConfigurationParameter("POWERUP_OFFDELAY_UNIT", LogicalType.ENUM,
                        PhysicalType.INTEGER, getRWIOOperations(),
                        new StringEnumToInteger(enumStrings), 1, 168, 5, 0, 3,
                        enumStrings[0], enumStrings[0],
                        enumStrings[enumStrings.length - 1]));
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_OFFDELAY_VALUE"),
                new ConfigurationParameter("POWERUP_OFFDELAY_VALUE",
                        LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
                null, 1, 168, 0, 0, 5, 0, 0, 31));
        // POWERUP_OFFTIME at listNumber 169 defaults to the maxima H and 31, the same as the
        // infinity ontime.
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_OFFTIME_UNIT"),
                new ConfigurationParameter("POWERUP_OFFTIME_UNIT", LogicalType.ENUM,
                        PhysicalType.INTEGER,getRWIOOperations(),
                        new StringEnumToInteger(enumStrings),
                        1,
                        169,
                        5,
                        0,
                        3,
                        enumStrings[7],
                        enumStrings[0],
                        enumStrings[enumStrings.length-1]));
        configurationParameterList.put(
                new ParameterMapKey("POWERUP_OFFTIME_VALUE"),
                new ConfigurationParameter("POWERUP_OFFTIME_VALUE", LogicalType.INTEGER,
                        PhysicalType.INTEGER, getRWIOOperations(),
                        null, 1, 169, 0, 0, 5, 31, 0, 31));

        // BLOCKING_PERIOD at listNumber 175 defaults to 1S with value 3.
        configurationParameterList.put(
                new ParameterMapKey("BLOCKING_PERIOD_UNIT"),
                new ConfigurationParameter("BLOCKING_PERIOD_UNIT", LogicalType.ENUM,
                        PhysicalType.INTEGER,getRWIOOperations(),
                        new StringEnumToInteger(enumStrings),
                        1,
                        175,
                        5,
                        0,
                        3,
                        enumStrings[1],
                        enumStrings[0],
                        enumStrings[enumStrings.length-1]));
        configurationParameterList.put(
                new ParameterMapKey("BLOCKING_PERIOD_VALUE"),
                new ConfigurationParameter("BLOCKING_PERIOD_VALUE", LogicalType.INTEGER,
                        PhysicalType.INTEGER, getRWIOOperations(),
                        null, 1, 175, 0, 0, 5, 3, 0, 31));

        // POWER_OFFDELAY at listNumber 89 defaults to index 5, 5M, with value 1.
        configurationParameterList.put(
                new ParameterMapKey("POWER_OFFDELAY_UNIT"),
                new ConfigurationParameter("POWER_OFFDELAY_UNIT", LogicalType.ENUM,
                        PhysicalType.INTEGER,getRWIOOperations(),
                        new StringEnumToInteger(enumStrings),
                        1,
                        89,
                        5,
                        0,
                        3,
                        enumStrings[5],
                        enumStrings[0],
                        enumStrings[enumStrings.length-1]));
        configurationParameterList.put(
                new ParameterMapKey("POWER_OFFDELAY_VALUE"),
                new ConfigurationParameter("POWER_OFFDELAY_VALUE", LogicalType.INTEGER,
                        PhysicalType.INTEGER, getRWIOOperations(),
                        null, 1, 89, 0, 0, 5, 1, 0, 31));





    }

    /**
     * Puts three unit/value pairs whose values are 14 bits wide. The listNumbers are 157, 159 and
     * 163, each two apart from the next field.
     */
    private static void createReferenceRunningTimes(
            HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList)
            throws NoSuchTypeConverterException {

        // Four names fill the two-bit unit field. Index 2, 1S, is the default for every pair.
        String[] enumStrings = { "10MS", "100MS", "1S", "10S" };

        configurationParameterList.put(new ParameterMapKey(
                "REFERENCE_RUNNING_TIME_TOP_BOTTOM_UNIT"),
                new ConfigurationParameter(
                        "REFERENCE_RUNNING_TIME_TOP_BOTTOM_UNIT",
                        LogicalType.ENUM,PhysicalType.INTEGER,
                        getRWIOOperations(),
                        new StringEnumToInteger(enumStrings),
                        1,
                        157,
                        6, // range bit indexes: 7..6
                        0,
                        2,
                        enumStrings[2], // default
                        enumStrings[0], // minimum
                        enumStrings[enumStrings.length - 1])); // maximum
        // One byte plus six bits gives the 14-bit value. The default is 90.
        configurationParameterList.put(new ParameterMapKey(
                "REFERENCE_RUNNING_TIME_TOP_BOTTOM_VALUE"),
                new ConfigurationParameter(
                        "REFERENCE_RUNNING_TIME_TOP_BOTTOM_VALUE",
                        LogicalType.INTEGER,PhysicalType.INTEGER ,
                        getRWIOOperations(),
                        null,
                        1,
                        157,
                        0,
                        1,
                        6,
                        90,
                        0, 16383)); // range: 0 - 2^14-1

        // The bottom-to-top pair at listNumber 159 mirrors the top-to-bottom pair.
        configurationParameterList
                .put(new ParameterMapKey(
                                "REFERENCE_RUNNING_TIME_BOTTOM_TOP_UNIT"),
                        new ConfigurationParameter(
                                "REFERENCE_RUNNING_TIME_BOTTOM_TOP_UNIT",
                                LogicalType.ENUM,PhysicalType.INTEGER
                                , getRWIOOperations(),
                                new StringEnumToInteger(enumStrings),
                                1,
                                159,
                                6, // range bit indexes: 7..6
                                0,
                                2,
                                enumStrings[2], // default
                                enumStrings[0], // minimum
                                enumStrings[enumStrings.length - 1])); // maximum
        configurationParameterList.put(new ParameterMapKey(
                "REFERENCE_RUNNING_TIME_BOTTOM_TOP_VALUE"),
                new ConfigurationParameter(
                        "REFERENCE_RUNNING_TIME_BOTTOM_TOP_VALUE",
                        LogicalType.INTEGER,PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null,
                        1,
                        159,
                        0,
                        1,
                        6,
                        90,
                        0,
                        16383));// range: 0 - 2^14-1

        // The slats pair at listNumber 163 has the same layout with value default 2.
        configurationParameterList.put(new ParameterMapKey(
                "REFERENCE_RUNNING_TIME_SLATS_UNIT"),
                new ConfigurationParameter(
                        "REFERENCE_RUNNING_TIME_SLATS_UNIT",
                        LogicalType.ENUM,PhysicalType.INTEGER,
                        getRWIOOperations(),
                        new StringEnumToInteger(enumStrings),
                        1,
                        163,
                        6, // range bit indexes: 7..6
                        0,
                        2,
                        enumStrings[2], // default
                        enumStrings[0], // minimum
                        enumStrings[enumStrings.length - 1])); // maximum
        configurationParameterList.put(new ParameterMapKey(
                "REFERENCE_RUNNING_TIME_SLATS_VALUE"),
                new ConfigurationParameter(
                        "REFERENCE_RUNNING_TIME_SLATS_VALUE",
                        LogicalType.INTEGER,PhysicalType.INTEGER,
                        getRWIOOperations(),
                        null, 1, 163, 0, 1, 6, 2, 0, 16383));// range: 0 - 2^14-1
    }

    /**
     * Builds one two-bit MSG_FOR_POS field at listNumber 2. bitIdx selects which pair of bits. The
     * minimum and maximum are the first and last names, and the default is looked up by index, so
     * an index past the array throws ArrayIndexOutOfBoundsException.
     */
    private static ConfigurationParameter createMsgForPos(String paramId,
                                                          int bitIdx,
                                                          String[] enumStrings,
                                                          int indexOfDefaultValue)
            throws NoSuchTypeConverterException {
        // The local variable adds nothing over returning directly; the constructor result is
        // returned unchanged.
        ConfigurationParameter parameter = new ConfigurationParameter(paramId,
                LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
                new StringEnumToInteger(
                        enumStrings), 1, 2, bitIdx, 0, 2, enumStrings[indexOfDefaultValue],
                enumStrings[0], enumStrings[enumStrings.length - 1]);
        return parameter;
    }

    /**
     * Reads the names from PirOperationMode on each call and builds a two-bit enumeration at bits
     * 1..0 of listNumber 31, defaulting to values[defaultIndex].
     */
    private static ConfigurationParameter createPirOperationMode(
            int defaultIndex) throws NoSuchTypeConverterException {
        String[] values = PirOperationMode.getNames();
        return new ConfigurationParameter("PIR_OPERATION_MODE",
                LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
                new StringEnumToInteger(values), 1, 31, 0, 0, 2,
                values[defaultIndex], values[0], values[values.length - 1]);
    }

    /**
     * Builds a one-byte LONG_PRESS_TIME at listNumber 21 with the minimum fixed at 0. Both callers
     * pass a maximum of 25.5 or less, which keeps max × 10 within 255.
     */
    private static ConfigurationParameter createLongPressTime(double defaultValue, double max)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter("LONG_PRESS_TIME", LogicalType.FLOAT,PhysicalType.INTEGER,
                getRWIOOperations(), new DoubleToInteger(10, 0),
                1, 21, 0, 1, 0, defaultValue, 0d, max);
    }

    /**
     * Builds DBL_PRESS_TIME at listNumber 22, always with default 0 and minimum 0.
     */
    private static ConfigurationParameter createDoublePressTime(double max)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter("DBL_PRESS_TIME", LogicalType.FLOAT,PhysicalType.INTEGER,
                getRWIOOperations(), new DoubleToInteger(10, 0),
                1, 22, 0, 1, 0, 0d, 0d, max);

    }

    /**
     * Defaults the minimum to 0 and delegates to the two-argument overload.
     */
    private static ConfigurationParameter createEventFilterPeriod(double defaultValue)
            throws NoSuchTypeConverterException {
        return createEventFilterPeriod(defaultValue, 0);
    }

    /**
     * Builds the four-bit field in bits 3..0 of listNumber 29. The fixed cap 7.5 times the
     * converter's 2 gives 15, the four-bit maximum.
     */
    private static ConfigurationParameter createEventFilterPeriod(double defaultValue, double minValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter("EVENT_FILTER_PERIOD",
                LogicalType.FLOAT, PhysicalType.INTEGER,
                getRWIOOperations(), new DoubleToInteger(2, 0), 1,
                29, 0, 0, 4, defaultValue, minValue, 7.5d);
    }

    /**
     * Builds a BOOLEAN spread over a whole byte, one byte and zero bits, at listNumber 148, with
     * default false and bounds false..true.
     */
    private static ConfigurationParameter createRepeatEnable() throws NoSuchTypeConverterException    {

        return new ConfigurationParameter("REPEAT_ENABLE",
                LogicalType.BOOLEAN,PhysicalType.INTEGER, getRWIOOperations(), null, 1, 148, 0, 1, 0, false, false, true);
    }


    /**
     * Splits bitLength into whole bytes (bitLength / 8) and leftover bits (bitLength % 8), so 8
     * becomes 1 and 0 and 4 becomes 0 and 4. An empty array or an out-of-range default index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static ConfigurationParameter createEnumeration(
            String parameterName, int listNumber, int bitIndex, int bitLength,
            String[] enumStrings, int defaultValueIndex)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
                getRWIOOperations(), new StringEnumToInteger(
                enumStrings), 1, listNumber, bitIndex, bitLength / 8,
                bitLength % 8, enumStrings[defaultValueIndex], enumStrings[0],
                enumStrings[enumStrings.length - 1]);
    }

    /**
     * Like the names-only form, but hands the converter a code array matched to the names by
     * position. The minimum and maximum are still the first and last names, not the smallest or
     * largest code.
     */
    public static ConfigurationParameter createEnumeration(
            String parameterName, int listNumber, int bitIndex, int bitLength,
            String[] enumStrings, int[] enumValues, int defaultValueIndex)
            throws NoSuchTypeConverterException {

        return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
                getRWIOOperations(), new StringEnumToInteger(
                enumStrings, enumValues), 1, listNumber, bitIndex,
                bitLength / 8, bitLength % 8, enumStrings[defaultValueIndex],
                enumStrings[0], enumStrings[enumStrings.length - 1]);
    }

    /**
     * The read-side form uses getReadIOOperations. It passes −1 rather than 1 in the slot after
     * the converter when virtualParameterList is true.
     */
    public static ConfigurationParameter createReadEnumeration(
            String parameterName, int listNumber, int bitIndex, int bitLength,
            String[] enumStrings, int[] enumValues, int defaultValueIndex, boolean virtualParameterList)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
                getReadIOOperations(), new StringEnumToInteger(
                        enumStrings, enumValues), virtualParameterList ? -1 : 1, listNumber, bitIndex,
                bitLength / 8, bitLength % 8, enumStrings[defaultValueIndex], enumStrings[0],
                enumStrings[enumStrings.length - 1]);
    }

    /**
     * The names-only read-side form has the same flag handling.
     */
    public static ConfigurationParameter createReadEnumeration(
            String parameterName, int listNumber, int bitIndex, int bitLength,
            String[] enumStrings, int defaultValueIndex, boolean virtualParameterList)
            throws NoSuchTypeConverterException {

        return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
                getReadIOOperations(), new StringEnumToInteger(
                enumStrings), virtualParameterList? -1 : 1, listNumber, bitIndex,
                bitLength / 8, bitLength % 8, enumStrings[defaultValueIndex],
                enumStrings[0], enumStrings[enumStrings.length - 1]);
    }

    /**
     * Delegates with the full byte range 0..255.
     */
    private static ConfigurationParameter create8bitInteger(String name,
                                                            int listNumber,
                                                            int defaultValue)
            throws NoSuchTypeConverterException {
        return create8bitInteger(name, listNumber, defaultValue, 0, 255);
    }

    /**
     * Uses a whole byte from bit 0 with no converter. The caller-given bounds go straight to the
     * constructor.
     */
    private static ConfigurationParameter create8bitInteger(String name,
                                                              int listNumber, int defaultValue, int minValue, int maxValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(), null, 1, listNumber, 0,
                1, 0, defaultValue, minValue, maxValue);
    }

    /**
     * The IntegerToSignedInteger argument 8 matches the one-byte width, and the caller gives the
     * signed bounds.
     */
    private static ConfigurationParameter createSigned8bitInteger(String name,
            int listNumber, int defaultValue, int minValue, int maxValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(),new IntegerToSignedInteger(8), 1,
                listNumber, 0, 1, 0, defaultValue, minValue, maxValue);
    }

    /**
     * The converter width 24 matches the three-byte field.
     */
    private static ConfigurationParameter createSigned24bitInteger(String name,
            int listNumber, int defaultValue, int minValue, int maxValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(),new IntegerToSignedInteger(24), 1,
                listNumber, 0, 3, 0, defaultValue, minValue, maxValue);
    }

    /**
     * Uses one byte with IntegerToInteger(0.02, 0), so the top of the byte, 255, corresponds to
     * 12750.
     */
    private static ConfigurationParameter create8bitColorTemperature(String name,
                                                            int listNumber,
                                                            int defaultValue,
                                                            int minValue,
                                                            int maxValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(), new IntegerToInteger(0.02,0), 1,
                listNumber, 0, 1, 0, defaultValue, minValue, maxValue);

    }

    // used for HUE as 360 degrees range(8 bit not enough for HUE)
    private static ConfigurationParameter create9bitInteger(String name,
                                                         int listNumber,
                                                         int bitIndex,
                                                         int defaultValue,
                                                         int minValue,
                                                         int maxValue)
            throws NoSuchTypeConverterException {
        // One byte plus one bit gives nine bits, and the bitIndex argument places them. There is
        // no converter.
        return new ConfigurationParameter(name,LogicalType.INTEGER,PhysicalType.INTEGER,
                getRWIOOperations(),null,1,listNumber,bitIndex,1,1,defaultValue,minValue,maxValue);

    }

    /**
     * Builds a two-byte unsigned field from bit 0 with caller-given bounds.
     */
    private static ConfigurationParameter create16bitInteger(String name,
                                               int listNumber,
                                               int defaultValue,
                                               int minValue,
                                               int maxValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(), null, 1, listNumber, 0, 2, 0, defaultValue, minValue, maxValue);

    }

    /**
     * A LONG logical type over four bytes. Its long arguments carry values above
     * Integer.MAX_VALUE.
     */
    private static ConfigurationParameter create32bitLong(String name,
                                             int listNumber,
                                             long defaultValue,
                                             long minValue,
                                             long maxValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.LONG, PhysicalType.INTEGER,
                getRWIOOperations(), null, 1, listNumber, 0, 4, 0, defaultValue, minValue, maxValue);

    }

    /**
     * A LONG logical type over six bytes, so the maximum can reach 2^48 − 1.
     */
    private static ConfigurationParameter create48bitLong(String name,
                                                          int listNumber,
                                                          long defaultValue,
                                                          long minValue,
                                                          long maxValue) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name,LogicalType.LONG,PhysicalType.INTEGER, getRWIOOperations(), null, 1, listNumber, 0, 6, 0, defaultValue, minValue, maxValue);
    }

    /**
     * Places bitLength bits at bitIndex with zero whole bytes. A null minValue becomes 0 and a
     * null maxValue becomes (int) (2^bitLength − 1), so bitLength 4 gives 15 and 6 gives 63.
     */
    private static ConfigurationParameter createInteger(String name,
                                                    int listNumber,
                                                    int bitIndex, int defaultValue, int bitLength,  Integer minValue, Integer maxValue)
            throws NoSuchTypeConverterException {
        // Math.pow returns a double, and the cast is exact for the small bit lengths used here.
        return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(), null, 1, listNumber, bitIndex,
                0, bitLength, defaultValue,
                minValue!=null?minValue.intValue():0,
                maxValue!=null?maxValue.intValue():(int)(Math.pow(2, bitLength) - 1));
    }

    /**
     * Leaves maxValue null so that the bit-length maximum applies.
     */
    private static ConfigurationParameter createInteger(String name,
                                                    int listNumber,
                                                    int bitIndex, int defaultValue, int bitLength,  Integer minValue)
            throws NoSuchTypeConverterException {
       return createInteger(name,listNumber,bitIndex, defaultValue,  bitLength,  minValue,null);
    }

    /**
     * Leaves both bounds null, which gives the range 0..2^bitLength − 1.
     */
    private static ConfigurationParameter createInteger(String name,
                                                    int listNumber,
                                                    int bitIndex, int defaultValue, int bitLength)
            throws NoSuchTypeConverterException {
        return createInteger(name,listNumber,bitIndex,defaultValue, bitLength, null,null);
    }

    /**
     * Uses 16777215 = 2^24 − 1, the largest three-byte value, as the maximum.
     */
    private static ConfigurationParameter create24bitInteger(String name,
                                                             int listNumber,
                                                             int defaultValue)
            throws NoSuchTypeConverterException {
        return create24bitInteger(name, listNumber, defaultValue, 16777215);
    }

    /**
     * One byte plus six bits gives 14 bits. The minimum is always 0.
     */
    private static ConfigurationParameter create14bitInteger(String name,
                                                             int listNumber,
                                                             int bitIndex,
                                                             int defaultValue,
                                                             int maxValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(), null, 1, listNumber, bitIndex,
                1, 6, defaultValue, 0, maxValue);
    }

    /**
     * Builds a three-byte unsigned field from bit 0 with minimum 0 and no converter.
     */
    private static ConfigurationParameter create24bitInteger(String name,
                                                             int listNumber,
                                                             int defaultValue, int maxValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(), null, 1, listNumber, 0,
                3, 0, defaultValue, 0, maxValue);
    }

    /**
     * Adds IntegerToInteger(factor, 0). With factor 0.1, for example, the maximum 125000 scales to
     * 12500.
     */
    private static ConfigurationParameter create24bitInteger(String name,
                                                             int listNumber,
                                                             int defaultValue, int maxValue, double factor)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER,
                getRWIOOperations(), new IntegerToInteger(factor, 0), 1, listNumber, 0,
                3, 0, defaultValue, 0, maxValue);
    }

    /**
     * The parameter order is default, max, min, factor, but the constructor receives default, min,
     * max. The signed converter's width argument 24 matches the three-byte field.
     */
    private static ConfigurationParameter create24bitDouble(String name,
                                                            int listNumber,
                                                            double defaultValue, double maxValue, double minValue, double factor)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(
                name,
                LogicalType.FLOAT,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new DoubleToSignedInteger(factor, 0,24),
                1,
                listNumber,
                0,
                3,
                0,
                defaultValue,
                minValue,
                maxValue);
    }

    /**
     * The same argument order as create24bitDouble, over two bytes with converter width 16.
     */
    private static ConfigurationParameter create16bitDouble(String name,
                                                            int listNumber,
                                                            double defaultValue, double maxValue, double minValue, double factor)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(
                name,
                LogicalType.FLOAT,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new DoubleToSignedInteger(factor, 0,16),
                1,
                listNumber,
                0,
                2,
                0,
                defaultValue,
                minValue,
                maxValue);
    }

	/**
	 * Identical to create16bitDouble except that it passes −1 in the flag slot after the
	 * converter.
	 */
	private static ConfigurationParameter createVirtual16bitDouble(String name,
															int listNumber,
															double defaultValue, double maxValue, double minValue, double factor)
			throws NoSuchTypeConverterException {
		return new ConfigurationParameter(
				name,
				LogicalType.FLOAT,
				PhysicalType.INTEGER,
				getRWIOOperations(),
				new DoubleToSignedInteger(factor, 0,16),
				-1,
				listNumber,
				0,
				2,
				0,
				defaultValue,
				minValue,
				maxValue);
	}

    /**
     * The parameter order is factor, default, min, max, and the three-byte field uses the
     * unsigned-named DoubleToInteger.
     */
    public static ConfigurationParameter createDoubleCondition(String paramName,
            int listNumber, double factor, double defaultValue,
            double minimumValue, double maximumValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(paramName, LogicalType.FLOAT, PhysicalType.INTEGER,
                getRWIOOperations(),
                new DoubleToInteger(factor, 0), 1, listNumber, 0, 3, 0,
                defaultValue, minimumValue, maximumValue);
    }

    /**
     * Builds a single bit at bitIndex, zero bytes and one bit, with bounds false..true.
     */
    public static ConfigurationParameter createBoolean(String name,
            int listNumber, int bitIndex, boolean defaultValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(name, LogicalType.BOOLEAN, PhysicalType.INTEGER,
                getRWIOOperations(), null, 1, listNumber, bitIndex,
                0, 1, defaultValue, false, true);
    }

    /**
     * Uses factor 100 over one byte with minimum 0. A maxValue of 2.55 would scale to 255, the
     * byte's top.
     */
    public static ConfigurationParameter createPercentDoubleParameter(
            String parameterName, int listNumber, double defaultValue,
            double maxValue) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
               getRWIOOperations(), new DoubleToInteger(100, 0), 1,
                listNumber, 0, 1, 0, defaultValue, 0d, maxValue);
    }

    /**
     * Delegates with minimum 0.
     */
    public static ConfigurationParameter createHalfPercentDoubleParameter(
            String parameterName, int listNumber, double defaultValue,
            double maxValue) throws NoSuchTypeConverterException {
        return createHalfPercentDoubleParameter(parameterName,listNumber,defaultValue,0,maxValue);
    }

    /**
     * Uses factor 2 over one byte, so 0.5 steps fill 0..255 up to 127.5.
     */
    public static ConfigurationParameter createHalfPercentDoubleParameter(
            String parameterName, int listNumber, double defaultValue,double minValue,
            double maxValue) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
                getRWIOOperations(), new DoubleToInteger(2, 0), 1,
                listNumber, 0, 1, 0, defaultValue, minValue, maxValue);
    }

    /**
     * Uses factor 500 over two bytes with minimum 0. A max of 101 scales to 50500.
     */
    public static ConfigurationParameter create16BitPercentDoubleParameter(
            String parameterName, int listNumber, double defaultValue,double maxValue) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(parameterName, LogicalType.FLOAT,PhysicalType.INTEGER,
                getRWIOOperations(), new DoubleToInteger(500, 0), 1,
                listNumber, 0, 2, 0, defaultValue, 0d, maxValue);
    }


    /**
     * Builds a three-byte field at listNumber 124 with factor 100 and default 10.0 (1000 scaled).
     */
    private static ConfigurationParameter createTxTresholdPower(double maxValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter("TX_THRESHOLD_POWER", LogicalType.FLOAT, PhysicalType.INTEGER,
                getRWIOOperations(), new DoubleToInteger(100, 0),
                1, 124, 0, 3, 0, 10.0, 0, maxValue);
    }

    /**
     * Builds a two-byte field at listNumber 150 with factor 10. The maximum 6553.5 scales to
     * 65535.
     */
    private static ConfigurationParameter createTxTresholdEnergyCounter(double defaultValue)
            throws NoSuchTypeConverterException {
   return new ConfigurationParameter("TX_THRESHOLD_ENERGY", LogicalType.FLOAT, PhysicalType.INTEGER,
                getRWIOOperations(), new DoubleToInteger(10, 0),
                1, 150, 0, 2, 0,  defaultValue, 0, 6553.5d);
    }

    /**
     * Builds a one-byte signed field at listNumber 50 spanning −128..127, with default 70.
     */
    private static ConfigurationParameter createOvertempLevel() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("OVERTEMP_LEVEL", LogicalType.INTEGER,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new IntegerToSignedInteger(1.0, 0.0, 8), 1, 50, 0, 1, 0, 70, -128,
                127);
    }

    /**
     * Builds one byte at listNumber 51 with factor 100, so 0..2.55 maps to 0..255 and the default
     * 1.0 to 100.
     */
    private static ConfigurationParameter createFuseDelay() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("FUSE_DELAY", LogicalType.FLOAT, PhysicalType.INTEGER,
                getRWIOOperations(), new DoubleToInteger(100, 0),
                1, 51 , 0, 1, 0, 1.0, 0.0, 2.55);
    }

    /**
     * Builds two bits at listNumber 152. Default and minimum are both CURRENTDETECTION_ACTIVE, and
     * all three bounds are taken with toString() rather than name().
     */
    private static ConfigurationParameter createCurrentDetectionBehavior() throws NoSuchTypeConverterException {
        return new ConfigurationParameter("CURRENTDETECTION_BEHAVIOR", LogicalType.ENUM, PhysicalType.INTEGER,
                getRWIOOperations(),
                new StringEnumToInteger(CurrentDetectionBehavior.getNames()), 1, 152,0,0,2, CurrentDetectionBehavior.CURRENTDETECTION_ACTIVE.toString() , CurrentDetectionBehavior.CURRENTDETECTION_ACTIVE.toString(), CurrentDetectionBehavior.CURRENTDETECTION_INACTIVE_VALUE_OUTPUT_2.toString());
    }

    /**
     * The flag picks both the name and the listNumber, 167 for LOGIC_COMBINATION_2 and 146
     * otherwise. The default is LOGIC_OR within LOGIC_INACTIVE..LOGIC_INVERSMUL.
     */
    private static ConfigurationParameter createSwitchLogicCombination(boolean second) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(second?"LOGIC_COMBINATION_2":"LOGIC_COMBINATION",
                LogicalType.ENUM,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new StringEnumToInteger(SwitchLogicCombination.getNames()), 1, second?167:146,
                0, 1, 0, SwitchLogicCombination.LOGIC_OR.name(), SwitchLogicCombination.LOGIC_INACTIVE.name(), SwitchLogicCombination.LOGIC_INVERSMUL.name());
    }

    /**
     * Uses the BSL name list instead, with LOGIC_AND as the maximum.
     */
    private static ConfigurationParameter createBslLogicCombination(boolean second) throws NoSuchTypeConverterException {
        return new ConfigurationParameter(second?"LOGIC_COMBINATION_2":"LOGIC_COMBINATION",
                LogicalType.ENUM,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new StringEnumToInteger(SwitchLogicCombination.getBslNames()), 1, second?167:146,
                0, 1, 0, SwitchLogicCombination.LOGIC_OR.name(), SwitchLogicCombination.LOGIC_INACTIVE.name(), SwitchLogicCombination.LOGIC_AND.name());
    }

    /**
     * Builds a one-byte enumeration at listNumber 145 with names paired to codes. The minimum and
     * maximum are the first and last names.
     */
    private static ConfigurationParameter createPowerUpJt(String[] enumStrings, int[] enumValues, int defaultValueIndex) throws NoSuchTypeConverterException {
        return new ConfigurationParameter("POWERUP_JUMPTARGET",
                LogicalType.ENUM,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new StringEnumToInteger(enumStrings, enumValues),
                1, 145, 0, 1, 0,
                enumStrings[defaultValueIndex],
                enumStrings[0],
                enumStrings[enumStrings.length-1]);
    }

    /**
     * Builds one byte at listNumber 161 with factor 10, default 0.5 and range 0..25.5.
     */
    private static ConfigurationParameter createChangeOverDelay() throws NoSuchTypeConverterException    {
        return new ConfigurationParameter("CHANGE_OVER_DELAY",
                LogicalType.FLOAT,PhysicalType.INTEGER ,
                getRWIOOperations(), new DoubleToInteger(10, 0),
                1, 161, 0, 1, 0, 0.5, 0.0, 25.5);
    }

    /**
     * Builds one byte at listNumber 165 with factor 10, default 2.0 and range 0..25.5.
     */
    private static ConfigurationParameter createPositionSaveTime()
            throws NoSuchTypeConverterException{
        return new ConfigurationParameter("POSITION_SAVE_TIME",
                LogicalType.FLOAT,PhysicalType.INTEGER ,
                getRWIOOperations(), new DoubleToInteger(10, 0),
                1, 165, 0, 1, 0, 2.0, 0.0, 25.5);
    }

    /**
     * Builds seven bits, bits 6..0, of listNumber 176 with factor 10, so 12.7 maps to 127.
     */
    private static ConfigurationParameter createDelayCompensation(double defaultValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter("DELAY_COMPENSATION",
                LogicalType.FLOAT,PhysicalType.INTEGER ,
                getRWIOOperations(), new DoubleToInteger(10, 0),
                1, 176, 0, 0, 7, defaultValue, 0.0, 12.7);
    }

    /**
     * Builds one byte at listNumber 147 with factor 10. The minimum 0.1 maps to 1, so a zero
     * interval is excluded.
     */
    private static ConfigurationParameter createSampleInterval(double defaultValue)
            throws NoSuchTypeConverterException{
        return new ConfigurationParameter("SAMPLE_INTERVAL",
                LogicalType.FLOAT,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new DoubleToInteger(10, 0),
                1,
                147,
                0,
                1,
                0,
                defaultValue, 0.1, 25.5d);
    }

    /**
     * Delegates with the fixed name TEXT.
     */
    private static ConfigurationParameter createText(String defaultValue)
            throws NoSuchTypeConverterException{
        return createText("TEXT",defaultValue);
    }

    /**
     * Builds 16 bytes at listNumber 54 through AsciiStringToInteger(16). The minimum slot holds an
     * empty string and the maximum slot holds a character-class pattern.
     */
    private static ConfigurationParameter createText(String parameterName,String defaultValue)
            throws NoSuchTypeConverterException{
        return new ConfigurationParameter(parameterName,
                LogicalType.STRING,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new AsciiStringToInteger(16),
                1,
                54,
                0,
                16,
                0,
                defaultValue,
                "",
                "[0x20-0x7E]{16}");
    }
	
	/**
	 * Builds four bytes at listNumber 85 through NumericStringToInteger(4). The maximum slot holds
	 * a pattern of eight digits.
	 */
	private static ConfigurationParameter createNumericUserPin()
			throws NoSuchTypeConverterException {
		return new ConfigurationParameter("NUMERIC_PIN_CODE", LogicalType.STRING,
																		 PhysicalType.INTEGER,
																		 getRWIOOperations(),
																		 new NumericStringToInteger(4),
																		 1,
																		 85,
																		 0,
																		 4,
																		 0,
																		 "",
																		 "",
																		 "[0-9]{8}");
	}

    /**
     * Fixes the range at 1000..10000 for every caller. With factor 0.02 that range is 20..200 in
     * one byte.
     */
    private static ConfigurationParameter createHardwareColorTemperature(String name,
                                                                        int listNumber,
                                                                        int defaultValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(
                name,
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new IntegerToInteger(0.02, 0),
                1,
                listNumber,
                0,
                1,
                0,
				defaultValue,
				1000,
				10000);
    }

	/**
	 * Read-side with −1 in the flag slot. The default, minimum and maximum are all the caller's
	 * default.
	 */
	private static ConfigurationParameter createVirtualHardwareColorTemperature(String name,
																		 int listNumber,
																		 int defaultValue)
			throws NoSuchTypeConverterException {
		return new ConfigurationParameter(
				name,
				LogicalType.INTEGER,
				PhysicalType.INTEGER,
				getReadIOOperations(),
				new IntegerToInteger(0.02, 0),
				-1,
				listNumber,
				0,
				1,
				0,
				defaultValue,
				defaultValue,
				defaultValue);
	}

    /**
     * Uses factor 0.1 over one byte, and the fixed ceiling 2550 scales to 255.
     */
    private static ConfigurationParameter create8bitCarbonDioxideConcentration(String name,
                                                                        int listNumber,
                                                                        int defaultValue)
            throws NoSuchTypeConverterException {
        return new ConfigurationParameter(
                name,
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new IntegerToInteger(0.1, 0),
                1,
                listNumber,
                0,
                1,
                0,
                defaultValue,
                0,
                2550);
    }

	/**
	 * Builds two bytes at listNumber 111 with factor 1000, so 0.001..65.535 maps to 1..65535 and
	 * the default 0.01 to 10.
	 */
	private static ConfigurationParameter createMeterConstantVolume()
			throws NoSuchTypeConverterException    {
		return new ConfigurationParameter("METER_CONSTANT_VOLUME",
				LogicalType.FLOAT,PhysicalType.INTEGER ,
				getRWIOOperations(), new DoubleToInteger(1000, 0),
				1, 111, 0, 2, 0, 0.01, 0.001, 65.535);
	}

    /**
     * Builds two bytes at listNumber 113 with factor 0.1, so 10..655350 maps to 1..65535 and the
     * default 10000 to 1000.
     */
    private static ConfigurationParameter createMeterConstantEnergy()
            throws NoSuchTypeConverterException{
        return new ConfigurationParameter("METER_CONSTANT_ENERGY",
                LogicalType.INTEGER,
                PhysicalType.INTEGER,
                getRWIOOperations(),
                new IntegerToInteger(0.1, 0),
                1,
                113,
                0,
                2,
                0,
                10000,
				10,
				655350);
    }

}
