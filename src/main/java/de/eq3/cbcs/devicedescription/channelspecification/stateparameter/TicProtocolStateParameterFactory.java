/*
 * Builds the table of state parameters that a Linky TIC channel reports, writing into a HashMap
 * keyed by ParameterMapKey that the caller supplies. fillStateParameterList is the only entry
 * point. It hands integer, float-over-integer and string-enum values to three private put helpers,
 * and builds flags read from one bit of an integer through createReadEventBooleanBitParameter.
 * Every parameter gets PhysicalType.INTEGER and the same READ|EVENT operation byte from
 * getReadEventIOOperation. The class keeps no state; the passed map is the only thing written, and
 * an exception thrown part-way leaves it holding just the entries stored before that point.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.BoolToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.HashMap;

/**
 * <p>Title: TicProtocolStateParameterFactory</p>
 * 
 * <p>Description: Class to provide event-based state parameters for Linky.</p>
 * 
 */
public class TicProtocolStateParameterFactory extends AbstractParameterFactory {

    /**
     * Fills the hash map with all existing state parameters for Linky.
     * Some parameters are additionally registered under a key with a bit suffix
     * (EXCEEDING_REFERENCE_POWER bit7, STATUS_OF_USE bit0, ACTIVE_ENERGY_DIRECTION bit1),
     * which read a single bit of the status as a BOOLEAN.
     * 
     * @param stateParameterList The hash map of reference to hold parameters
     * @throws NoSuchTypeConverterException Is thrown if no matching type converter exists
     */
    public static void fillStateParameterList(HashMap<ParameterMapKey, StateParameter> stateParameterList) throws NoSuchTypeConverterException {
        // TIC status
        stateParameterList.put(new ParameterMapKey("TIC_MODE"), createReadEventBooleanBitParameter("TIC_MODE", 6));
        // Number of Phases
        stateParameterList.put(new ParameterMapKey("NUMBER_PHASES"), createReadEventBooleanBitParameter("NUMBER_PHASES", 7));
        // The names are handed to StringEnumToInteger in this order, and the first and last
        // entries also supply the range ends. Inserting, removing or reordering a name therefore
        // changes every key built from this array, including COLOR_CURRENT_DAY further down.
        String[] nextDayColor = { "NO_ANNOUNCEMENT", "BLUE", "WHITE", "RED" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("NEXT_DAY_COLOR"), nextDayColor);
        // This array has eleven zones, so putStringEnumToIntegerStateParameter takes TH_BASE and
        // HPJR_PEAK_RED as its range ends. Appending a zone moves the upper end to the new last
        // name.
        String[] activeSupplierTariffZone = { "TH_BASE", "HC_OFF_PEAK_TIME", "HP_PEAK_TIME", "HN_NORMAL_TIME", "PM_MOVING_PEAK_TIME", "HCJB_OFF_PEAK_BLUE", "HCJW_OFF_PEAK_WHITE", "HCJR_OFF_PEAK_RED", "HPJB_PEAK_BLUE", "HPJW_PEAK_WHITE", "HPJR_PEAK_RED" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_SUPPLIER_TARIFF_ZONE"), activeSupplierTariffZone);
        //Errors (bit0 - 2)
        stateParameterList.put(new ParameterMapKey("NO_DATA_FROM_LINKY"), createReadEventBooleanBitParameter("NO_DATA_FROM_LINKY", 0));
        // Each error flag gets its own one-bit mask from its position: bit 0 gives 1, bit 1 gives
        // 1 << 1 = 2, and bit 2 gives 4.
        stateParameterList.put(new ParameterMapKey("DATA_DECODING_FAILED"), createReadEventBooleanBitParameter("DATA_DECODING_FAILED", 1));
        stateParameterList.put(new ParameterMapKey("ERROR_TIC_VERSION"), createReadEventBooleanBitParameter("ERROR_TIC_VERSION", 2));
        //Phase errors
        stateParameterList.put(new ParameterMapKey("PHASE_1_ERROR"), createReadEventBooleanBitParameter("PHASE_1_ERROR", 0));
        // The phase flags reuse positions 0 to 2, which the error flags above also use. Each
        // StateParameter carries its own mask and is stored under its own key, so equal bit
        // numbers under different names do not collide in the map.
        stateParameterList.put(new ParameterMapKey("PHASE_2_ERROR"), createReadEventBooleanBitParameter("PHASE_2_ERROR", 1));
        stateParameterList.put(new ParameterMapKey("PHASE_3_ERROR"), createReadEventBooleanBitParameter("PHASE_3_ERROR", 2));
        // This plain key holds the bit-3 flag, mask 8. The same name is registered again below
        // under a ParameterMapKey that also carries "channel", as an integer from 0 to 30. Only
        // that second key argument keeps the two entries apart.
        stateParameterList.put(new ParameterMapKey("PRIOR_NOTICE_EJP_START"), createReadEventBooleanBitParameter("PRIOR_NOTICE_EJP_START", 3));
        // Data status
        stateParameterList.put(new ParameterMapKey("DATA_STATUS"), createReadEventBooleanBitParameter("DATA_STATUS", 7));
        // There are four tariff options, so BASE_TARIFF and TEMPO_TARIFF become the range ends.
        String[] tariffOption = { "BASE_TARIFF", "HC_TARIFF", "EJP_TARIFF", "TEMPO_TARIFF" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("TARIFF_OPTION"), tariffOption);
        // Integer readings go through putIntegerToIntegerStateParameter with 0 and the given
        // maximum. For these phase currents the bound 999 is passed as max.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ELECTRIC_CURRENT_PHASE_1"), 999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ELECTRIC_CURRENT_PHASE_2"), 999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("ELECTRIC_CURRENT_PHASE_3"), 999);
        // The identifier stored in this StateParameter comes from mapKey.getParameterID() of the
        // two-argument key. No separate string is given, unlike the bit flags built with
        // createReadEventBooleanBitParameter.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("PRIOR_NOTICE_EJP_START", "channel"), 30); // Timeout value before EJP start
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("NEXT_DAY_COLOR"), nextDayColor);
        // The warning value is an integer bounded by 999, not a flag read from a bit.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("SUBSCRIBED_CURRENT_EXCEEDED_WARNING"), 999);
        // The three-phase maximum demand gets a wider bound, 99999, than the per-phase currents,
        // which get 999.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_POWER_DEMAND_THREE_PHASES"), 99999);
        // State of Electrical potential presence per phase
        stateParameterList.put(new ParameterMapKey("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_1"), createReadEventBooleanBitParameter("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_1", 1));
        // Presence flags start at bit 1 rather than 0. Phase 1 uses mask 2, phase 2 uses mask 4
        // and phase 3 uses mask 8.
        stateParameterList.put(new ParameterMapKey("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_2"), createReadEventBooleanBitParameter("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_2", 2));
        stateParameterList.put(new ParameterMapKey("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_3"), createReadEventBooleanBitParameter("ELECTRICAL_POTENTIAL_PRESENCE_PHASE_3", 3));
        // Overrange warning state per phase
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_OVERRANGE_WARNING_PHASE_1"), 999);
        // Unlike the presence flags just above, the overrange warnings are stored as integers from
        // 0 to 999 and not as single bits.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_OVERRANGE_WARNING_PHASE_2"), 999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_OVERRANGE_WARNING_PHASE_3"), 999);
        //Current per phase
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_AMPERAGE_PHASE_1"), 999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_AMPERAGE_PHASE_2"), 999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_AMPERAGE_PHASE_3"), 999);
        // Ten counter indexes, EASF01 to EASF10. Their order is also the order handed to the
        // converter.
        String[] activeEnergyCounterIndex = { "EASF01", "EASF02", "EASF03", "EASF04", "EASF05", "EASF06", "EASF07", "EASF08", "EASF09", "EASF10" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_COUNTER_INDEX"), activeEnergyCounterIndex);
        // Four producer zones, so EASD01 and EASD04 are the range ends.
        String[] activeProducerTariffZone = { "EASD01", "EASD02", "EASD03", "EASD04" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_PRODUCER_TARIFF_ZONE"), activeProducerTariffZone);
        // The plain key reads bit 0, mask 1. The same name is stored again under the "bit7" key
        // with mask 0x80. Both StateParameters carry the identical identifier string, and only the
        // key's second argument tells the map entries apart.
        stateParameterList.put(new ParameterMapKey("EXCEEDING_REFERENCE_POWER"), createReadEventBooleanBitParameter("EXCEEDING_REFERENCE_POWER", 0));
        // The plain STATUS_OF_USE key reads bit 3, mask 8. Its "bit0" variant below reads mask 1.
        stateParameterList.put(new ParameterMapKey("STATUS_OF_USE"), createReadEventBooleanBitParameter("STATUS_OF_USE", 3));
        // The plain ACTIVE_ENERGY_DIRECTION key reads bit 4, mask 16. Its "bit1" variant below
        // reads mask 2.
        stateParameterList.put(new ParameterMapKey("ACTIVE_ENERGY_DIRECTION"), createReadEventBooleanBitParameter("ACTIVE_ENERGY_DIRECTION", 4));
        // Both color keys are built from the same nextDayColor array literal, so editing that
        // array changes the names for the next day and the current day together.
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("COLOR_CURRENT_DAY"), nextDayColor); // Same color values as for the next day
        // Four notice states, with NO_NOTICE_IN_PROGRESS first, so it takes the leading enum
        // position.
        String[] advancedNoticeMovingPeaks = { "NO_NOTICE_IN_PROGRESS", "PM1_NOTICE_IN_PROGRESS", "PM2_NOTICE_IN_PROGRESS", "PM3_NOTICE_IN_PROGRESS" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("ADVANCED_NOTICE_MOVING_PEAKS"), advancedNoticeMovingPeaks);
        // These four names parallel the notice array above. They are a separate array, so editing
        // one does not change the other.
        String[] movingPeaks = { "NO_MOVING_PEAK", "PM1_IN_PROGRESS", "PM2_IN_PROGRESS", "PM3_IN_PROGRESS" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOVING_PEAKS"), movingPeaks);
        // A bound of 9 gives both schedule numbers the range 0 to 9.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_DAY_SCHEDULE_NUMBER"), 9); // Number of the current tariff schedule in the day.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("NEXT_DAY_SCHEDULE_NUMBER"), 9); // Number of the next tariff schedule in the day.
        //Reactive energy current index
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_REACTIVE_ENERGY_Q1"), 999999999);
        // The bound 999999999 is below Integer.MAX_VALUE (2147483647), so it fits the int max
        // parameter. These reactive totals stay plain INTEGER, unlike the active energy indexes
        // further down.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_REACTIVE_ENERGY_Q2"), 999999999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_REACTIVE_ENERGY_Q3"), 999999999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("TOTAL_REACTIVE_ENERGY_Q4"), 999999999);
        //Root mean square Voltage per phase
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("RMS_VOLTAGE_PHASE_1"), 999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("RMS_VOLTAGE_PHASE_2"), 999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("RMS_VOLTAGE_PHASE_3"), 999);
        // The cut-off apparent power has the smallest power bound in this method, 99.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CUT_OFF_APPARENT_POWER"), 99);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("AVERAGE_VOLTAGE_PHASE_1"), 999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("AVERAGE_VOLTAGE_PHASE_2"), 999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("AVERAGE_VOLTAGE_PHASE_3"), 999);
        // The LASTDAY maximums are registered as INTEGER, while the TODAY maximums at the end go
        // through the FLOAT helper. Moving a key from one helper to the other changes its
        // LogicalType and its converter.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY"), 99999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_1"), 99999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_2"), 99999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_LASTDAY_PHASE_3"), 99999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_INJECTED_TODAY"), 99999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_INJECTED_LASTDAY"), 99999);
        // The charge point values follow the same pattern as the apparent power values above:
        // integers bounded by 99999, with today and last-day values stored under separate keys.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_WITHDRAWN_ACTIVE_POWER_CHARGE_POINT_TODAY"), 99999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_WITHDRAWN_ACTIVE_POWER_CHARGE_POINT_LASTDAY"), 99999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_SUPPLIED_ACTIVE_POWER_CHARGE_POINT_TODAY"), 99999);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("CURRENT_SUPPLIED_ACTIVE_POWER_CHARGE_POINT_LASTDAY"), 99999);
        //Relay related
        stateParameterList.put(new ParameterMapKey("SWITCHING_OUTPUT_OPENED"), createReadEventBooleanBitParameter("SWITCHING_OUTPUT_OPENED", 0));
        // Seven switching conditions, with CLOSED first and the second over-temperature case last.
        // Those two become the range ends.
        String[] conditionsForOutputSwitching = { "CLOSED", "OPEN_OVERLOAD", "OPEN_OVERVOLTAGE", "OPEN_LOAD_SHEDDING", "OPEN_CPL_OR_EURIDIS_COMMAND", "OPEN_OVERTEMPERATURE_CURRENT_GREATER_MAX_SWITCHING_OUTPUT", "OPEN_OVERTEMPERATURE_CURRENT_BELOW_MAX_SWITCHING_OUTPUT" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("CONDITION_FOR_OUTPUT_SWITCHING"), conditionsForOutputSwitching);
        // The cover status reads bit 5, mask 0x20 (32). The overvoltage flag on the next line
        // reads bit 6, mask 0x40 (64).
        stateParameterList.put(new ParameterMapKey("CONNECTION_TERMINAL_COVER_STATUS"), createReadEventBooleanBitParameter("CONNECTION_TERMINAL_COVER_STATUS", 5));
        stateParameterList.put(new ParameterMapKey("ERROR_OVERVOLTAGE_PHASE_1"), createReadEventBooleanBitParameter("ERROR_OVERVOLTAGE_PHASE_1", 6));
        // Single bits of statuses, registered under additional keys
        stateParameterList.put(new ParameterMapKey("EXCEEDING_REFERENCE_POWER", "bit7"), createReadEventBooleanBitParameter("EXCEEDING_REFERENCE_POWER", 7));
        // This key's "bit0" suffix matches the position it reads. The StateParameter identifier is
        // the bare name, the same as the plain STATUS_OF_USE entry.
        stateParameterList.put(new ParameterMapKey("STATUS_OF_USE", "bit0"), createReadEventBooleanBitParameter("STATUS_OF_USE", 0));
        // This variant reads bit 1, mask 2, while the plain ACTIVE_ENERGY_DIRECTION key reads bit
        // 4.
        stateParameterList.put(new ParameterMapKey("ACTIVE_ENERGY_DIRECTION", "bit1"), createReadEventBooleanBitParameter("ACTIVE_ENERGY_DIRECTION", 1));
        // The clock flag reads bit 0, mask 1.
        stateParameterList.put(new ParameterMapKey("CLOCK_DEGRADED_MODE"), createReadEventBooleanBitParameter("CLOCK_DEGRADED_MODE", 0));
        // Three interface states, with DISABLED as the first entry and ENABLED_WITH_SECURITY as
        // the last.
        String[] communicationInterfaceStatusEnumValues = { "DISABLED", "ACTIVATED_WITHOUT_SECURITY", "ENABLED_WITH_SECURITY" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("COMMUNICATION_INTERFACE_STATUS"), communicationInterfaceStatusEnumValues);
        // Three CPL states, with NEW_UNLOCK first and REGISTERED last.
        String[] cplStatusEnumValues = { "NEW_UNLOCK", "NEW_LOCK", "REGISTERED" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("CPL_STATUS"), cplStatusEnumValues);
        // CPL_SYNCHRONIZED uses the same 0x80 top-bit mask as the "bit7" entry above.
        stateParameterList.put(new ParameterMapKey("CPL_SYNCHRONIZED"), createReadEventBooleanBitParameter("CPL_SYNCHRONIZED", 7));
        // Each part of the mobile peak period is stored as its own integer with its own upper
        // bound, so a consumer has to read all six keys to assemble one period.
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_YEAR"), 255);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_MONTH"), 15);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_DAY"), 31);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_HOUR"), 31);
        putIntegerToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_MINUTE"), 127);
        // UNKNOWN comes first, so it takes the leading enum position for MOBILE_PEAK_PERIOD_DST.
        String[] dstEnumValues = { "UNKNOWN", "NOT_DST", "DST" };
        putStringEnumToIntegerStateParameter(stateParameterList, new ParameterMapKey("MOBILE_PEAK_PERIOD_DST"), dstEnumValues);
        // From here on, the energy totals use putIntegerToDoubleStateParameter: LogicalType.FLOAT
        // over PhysicalType.INTEGER with a DoubleToInteger converter. The bound is still passed as
        // the int 999999999.
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("BASE_TOTAL_CONSUMED_ENERGY"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("TOTAL_ACTIVE_ENERGY_WITHDRAWN"), 999999999);
        // The ten withdrawn energy indexes, 01 to 10, match the ten entries of
        // activeEnergyCounterIndex, but each is a separate FLOAT key.
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX01"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX02"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX03"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX04"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX05"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX06"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX07"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX08"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX09"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_WITHDRAWN_ENERGY_INDEX10"), 999999999);
        // HC, EJP and the BBR color totals each come as an off-peak and peak pair, all sharing the
        // 999999999 bound.
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("HC_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("HC_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("EJP_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("EJP_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("BBR_BLUE_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("BBR_BLUE_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("BBR_WHITE_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("BBR_WHITE_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("BBR_RED_TOTAL_CONSUMED_ENERGY_OFF_PEAK"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("BBR_RED_TOTAL_CONSUMED_ENERGY_PEAK"), 999999999);
        // The injected apparent power is a FLOAT value with the 99999 power bound, not an energy
        // total.
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_INJECTED"), 99999);
        // The four injected indexes match the four entries of activeProducerTariffZone.
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_INJECTED_INDEX01"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_INJECTED_INDEX02"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_INJECTED_INDEX03"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("ACTIVE_ENERGY_INJECTED_INDEX04"), 999999999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("TOTAL_ACTIVE_ENERGY_INJECTED"), 999999999);
        // The reference apparent power is FLOAT with a bound of 255, much lower than the other
        // power values.
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("REFERENCE_APPARENT_POWER"), 255);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("APPARENT_POWER"), 99999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_WITHDRAWN"), 99999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_1"), 99999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_2"), 99999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_3"), 99999);
        // The phase sum has the same 99999 bound as each single phase. It is registered as its own
        // key rather than computed here.
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("CURRENT_APPARENT_POWER_WITHDRAWN_PHASE_SUM"), 99999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_1"), 99999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_2"), 99999);
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY_PHASE_3"), 99999);
        // This is the last entry. Nothing clears the map first, so entries already present before
        // the call stay in it unless one of these keys replaces them.
        putIntegerToDoubleStateParameter(stateParameterList, new ParameterMapKey("MAXIMUM_APPARENT_POWER_WITHDRAWN_TODAY"), 99999);
    }

    /**
     * Puts a state parameter mapping an Integer value to an Integer value to the given parameter list.
     * 
     * @param stateParameterList Reference to hold parameters
     * @param mapKey Key of parameter to place in map
     * @param max Maximum value allowed by type
     * @throws NoSuchTypeConverterException Is thrown if no matching type converter exists
     */
    private static void putIntegerToIntegerStateParameter(HashMap<ParameterMapKey, StateParameter> stateParameterList, ParameterMapKey mapKey, final int max)
            throws NoSuchTypeConverterException {
        // The identifier comes from mapKey.getParameterID(), so the key and the stored identifier
        // cannot drift apart. After the converter the constructor receives 0, 0 and max; for
        // ELECTRIC_CURRENT_PHASE_1 that is 0, 0, 999. Every call creates its own IntegerToInteger
        // and IOOperations.
        stateParameterList.put(mapKey,
                new StateParameter(mapKey.getParameterID(), LogicalType.INTEGER, PhysicalType.INTEGER, new IOOperations(getReadEventIOOperation()), new IntegerToInteger(), 0, 0, max));
    }

    /**
     * Puts a state parameter mapping an Integer value to a Double value to the given parameter list.
     * 
     * @param stateParameterList Reference to hold parameters
     * @param mapKey Key of parameter to place in map
     * @param max Maximum value allowed by type
     * @throws NoSuchTypeConverterException Is thrown if no matching type converter exists
     */
    private static void putIntegerToDoubleStateParameter(HashMap<ParameterMapKey, StateParameter> stateParameterList, ParameterMapKey mapKey, final int max)
            throws NoSuchTypeConverterException {
        // This matches the integer helper except for LogicalType.FLOAT and a DoubleToInteger
        // converter. The trailing values are still the ints 0, 0 and max; for APPARENT_POWER that
        // is 0, 0, 99999.
        stateParameterList.put(mapKey,
                new StateParameter(mapKey.getParameterID(), LogicalType.FLOAT, PhysicalType.INTEGER, new IOOperations(getReadEventIOOperation()), new DoubleToInteger(), 0, 0, max));
    }

    /**
     * Puts a state parameter mapping a String Enum value to a Integer value to the given parameter list.
     * 
     * @param stateParameterList Reference to hold parameters
     * @param mapKey Key of parameter to place in map
     * @param enumValues An array of enum value strings
     * @throws NoSuchTypeConverterException Is thrown if no matching type converter exists
     */
    private static void putStringEnumToIntegerStateParameter(HashMap<ParameterMapKey, StateParameter> stateParameterList, ParameterMapKey mapKey, String[] enumValues)
            throws NoSuchTypeConverterException {
        // The first name is passed twice and the last once, in the positions where the integer
        // helpers pass 0, 0 and max; for tariffOption that is BASE_TARIFF, BASE_TARIFF,
        // TEMPO_TARIFF. An empty array throws ArrayIndexOutOfBoundsException at enumValues[0], and
        // a one-name array passes the same name three times.
        stateParameterList.put(mapKey, new StateParameter(mapKey.getParameterID(), LogicalType.ENUM, PhysicalType.INTEGER, new IOOperations(getReadEventIOOperation()),
                new StringEnumToInteger(enumValues), enumValues[0], enumValues[0], enumValues[enumValues.length - 1]));
    }

    /**
     * Creates a state parameter which reads Boolean from a specific bit.
     * 
     * @param identifier The state parameter identifier
     * @param bit The bit position to extract boolean result
     * @return A boolean state parameter
     * @throws NoSuchTypeConverterException Is thrown if no matching type converter exists
     */
    private static StateParameter createReadEventBooleanBitParameter(String identifier, int bit) throws NoSuchTypeConverterException {
        // Unlike the put helpers, this one takes the identifier as a separate string, so the
        // caller must keep it matching the key it is stored under. It returns the parameter
        // instead of storing it, which lets fillStateParameterList store it under a key with a
        // suffix.
        final byte ops = getReadEventIOOperation();
        // The mask is 1 shifted left by bit, then narrowed to byte: bit 0 gives 1, bit 3 gives 8,
        // bit 6 gives 64 and bit 7 gives 0x80 (-128). Only positions 0 to 7 give a one-bit mask,
        // since 1 << 8 = 256 narrows to 0. The trailing false, false, true sit where the other
        // helpers pass 0, 0 and max.
        return new StateParameter(identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, new IOOperations(ops), new BoolToInteger((byte) (1 << bit)), false, false, true);
    }

    /**
     * Creates a byte representation of read event operations
     * 
     * @return A byte bitfield of read event operations.
     */
    private static byte getReadEventIOOperation() {
        // Starts from the READ flag alone, then adds EVENT, so every parameter built here gets
        // both flags.
        byte ops = IOOperations.READ;
        // The compound |= narrows the int result of the OR back to byte on its own. A plain ops =
        // ops | IOOperations.EVENT would need an explicit (byte) cast to compile.
        ops |= IOOperations.EVENT;
        // The byte is rebuilt on every call and shared by nothing. Each caller wraps it in a new
        // IOOperations object.
        return ops;
    }
}
