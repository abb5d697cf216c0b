/*
 * Builds the table of maintenance configuration parameters by putting ConfigurationParameter
 * objects into a map the caller supplies, keyed by ParameterMapKey from a parameter name and, for
 * device-specific variants, a second string. fillParameterList is the entry point; it calls the
 * private create helpers and the public createEnumeration and createHalfPercentDoubleParameter
 * methods, or the constructor directly. Entries differ in name, logical type, converter, storage
 * position, default, minimum and maximum. Every constructor call passes getRWIOOperations()
 * inherited from AbstractParameterFactory. The class keeps no state, so the only thing shared is
 * the map being filled, and entries go in in the written order.
 */
package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.typeconversion.ITypeConverter;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.AsciiStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToSignedInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IPv4StringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToSignedInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;

import java.util.HashMap;

/**
 * This class fills maps with the maintenance configuration parameters.
 */
public class MaintenanceConfigurationParameterFactory extends AbstractParameterFactory {
	/**
	 * Fill a map with configuration parameters
	 * @param configurationParameterList the map to be filled
	 * @throws NoSuchTypeConverterException
	 */
	public static void fillParameterList(HashMap<ParameterMapKey, ConfigurationParameter> configurationParameterList) throws NoSuchTypeConverterException {

		// The map is changed in place and nothing is returned. A null map fails with
		// NullPointerException on this first put. Entries are added one at a time, so an exception
		// from any later helper, such as NoSuchTypeConverterException or an array index error,
		// leaves the earlier entries already in the map.
		configurationParameterList.put(new ParameterMapKey("SUPPORTING_WIRED_OPERATION_MODE"), createSupportingWiredOperationMode());
		configurationParameterList.put(new ParameterMapKey("SUPPORTING_BACKBONE_OPERATION_MODE"), createSupportingBackboneOperationMode());
		// Both BURST_RX entries point at list 1, bit 0; the plain key defaults to false and the
		// "burst" variant to true.
		configurationParameterList.put(new ParameterMapKey("BURST_RX"), createBoolean("BURST_RX", 1, 0, false));
		configurationParameterList.put(new ParameterMapKey("BURST_RX", "burst"), createBoolean("BURST_RX", 1, 0, true));
		// Uses list 2, bit 0, and defaults to false.
		configurationParameterList.put(new ParameterMapKey("PERMANENT_FULL_RX"), createBoolean("PERMANENT_FULL_RX", 2, 0, false));
		// All LOW_BAT_LIMIT entries come from createLowBatLimit, so they share list 5, the
		// converter and the 0.0 to 25.2 range, and differ only in the default passed here.
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT"), createLowBatLimit(2.2));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "oneAAA"), createLowBatLimit(1.1));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "taco"), createLowBatLimit(1.2));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "wrcd"), createLowBatLimit(2.6));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "spi"), createLowBatLimit(2.4));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "sm_v3"), createLowBatLimit(2.4));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "swo"), createLowBatLimit(3.2));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "asir"), createLowBatLimit(3.3));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "wgc"), createLowBatLimit(2.6));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "mp3p"), createLowBatLimit(3.9));
		// For the "off" variant the default of 0 equals the helper's minimum of 0.0.
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "off"), createLowBatLimit(0));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "wsm"), createLowBatLimit(2.5));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "3V"), createLowBatLimit(3.0));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "wss"), createLowBatLimit(3.6));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_LIMIT", "fourAA"), createLowBatLimit(4.4));

		// List 6 holds five one-bit flags from separate helpers: LOCAL_RESET_DISABLED at bit 0,
		// ENABLE_ROUTING at bit 1, DAYLIGHT_SAVINGS_TIME at bit 2, DISABLE_MSG_TO_AC at bit 3 and
		// DISABLE_DEVICE_ALIVE_SIGNAL at bit 4. A new flag in list 6 would need bit 5, 6 or 7 to
		// stay apart from them.
		configurationParameterList.put(new ParameterMapKey("DISABLE_MSG_TO_AC"), createDisableMsgToAC());

		configurationParameterList.put(new ParameterMapKey("DAYLIGHT_SAVINGS_TIME"), createDaylightSavingTime());
		configurationParameterList.put(new ParameterMapKey("ENABLE_ROUTING"), createEnableRouting());

		configurationParameterList.put(new ParameterMapKey("LOCAL_RESET_DISABLED"), createLocalResetDisabled());

		// Uses list 7 as one whole byte with a default of 180.
		configurationParameterList.put(new ParameterMapKey("DUTYCYCLE_LIMIT"), createDutyCycleLimit());

		configurationParameterList.put(new ParameterMapKey("DISABLE_DEVICE_ALIVE_SIGNAL"), createDisableDeviceAliveSignal());
		// The plain entry uses list 8 with default 1, and the "rc" variant defaults to 0.
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG"), create8bitInteger("CYCLIC_INFO_MSG", 8, 1));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG", "rc"), create8bitInteger("CYCLIC_INFO_MSG", 8, 0));

		// All CYCLIC_INFO_MSG_DIS entries use list 9 and differ only in the default. "spdr" and
		// "sm_v3" both get 30, and "dsd" gets 255, the top of the 0 to 255 range of
		// create8bitInteger.
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS"), create8bitInteger("CYCLIC_INFO_MSG_DIS", 9, 1));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS", "cts-rc"), create8bitInteger("CYCLIC_INFO_MSG_DIS", 9, 0));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS", "cts-opt"), create8bitInteger("CYCLIC_INFO_MSG_DIS", 9, 20));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS", "sd"), create8bitInteger("CYCLIC_INFO_MSG_DIS", 9, 21));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS", "spdr"), create8bitInteger("CYCLIC_INFO_MSG_DIS", 9, 30));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS", "sm_v3"), create8bitInteger("CYCLIC_INFO_MSG_DIS", 9, 30));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS", "dsd"), create8bitInteger("CYCLIC_INFO_MSG_DIS", 9, 255));

		// Uses list 10; the plain default is 0, and most variants use 20.
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS_UNCHANGED"), create8bitInteger("CYCLIC_INFO_MSG_DIS_UNCHANGED", 10, 0));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS_UNCHANGED", "rc"), create8bitInteger("CYCLIC_INFO_MSG_DIS_UNCHANGED", 10, 20));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS_UNCHANGED", "sm"), create8bitInteger("CYCLIC_INFO_MSG_DIS_UNCHANGED", 10, 20));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS_UNCHANGED", "wth"), create8bitInteger("CYCLIC_INFO_MSG_DIS_UNCHANGED", 10, 20));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS_UNCHANGED", "sd"), create8bitInteger("CYCLIC_INFO_MSG_DIS_UNCHANGED", 10, 21));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS_UNCHANGED", "sfd"), create8bitInteger("CYCLIC_INFO_MSG_DIS_UNCHANGED", 10, 5));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_DIS_UNCHANGED", "ste"), create8bitInteger("CYCLIC_INFO_MSG_DIS_UNCHANGED", 10, 24));

		// Registered under the plain name only. See the helper for its unusual position and range.
		configurationParameterList.put(new ParameterMapKey("CYCLIC_INFO_MSG_OVERDUE_THRESHOLD"), createCyclicInfoMsgOverdueThreshold());

		// Lists 11, 12 and 13 follow in sequence: ARR_TIMEOUT as a byte with default 10, then
		// CHILDLOCK and GLOBAL_BUTTON_LOCK as one-bit flags at bit 0.
		configurationParameterList.put(new ParameterMapKey("ARR_TIMEOUT"), create8bitInteger("ARR_TIMEOUT", 11, 10));

		configurationParameterList.put(new ParameterMapKey("CHILDLOCK"), createBoolean("CHILDLOCK", 12, 0, false));

		configurationParameterList.put(new ParameterMapKey("GLOBAL_BUTTON_LOCK"), createBoolean("GLOBAL_BUTTON_LOCK", 13, 0, false));

		// The array order sets both the range and the encoding. createEnumeration takes the
		// minimum and maximum from the first and last literal, and StringEnumToInteger gets no
		// explicit values. Default index 1 selects "DE", with "EN" as minimum and "NL" as maximum.
		String[] languageEnumString = { "EN", "DE", "FR", "ES", "IT", "NL" };
		configurationParameterList.put(new ParameterMapKey("LANGUAGE"), createEnumeration("LANGUAGE", 14, 0, 8, languageEnumString, 1));
		// UTC_OFFSET uses list 15 (0x0f) and UTC_DST_OFFSET list 16 (0x10); both helpers build the
		// same converter and range.
		configurationParameterList.put(new ParameterMapKey("UTC_OFFSET"), createUTCOffset());

		configurationParameterList.put(new ParameterMapKey("UTC_DST_OFFSET"), createUTCDSTOffset());

		// The month fields fill bits 0 to 3 of lists 0x11 and 0x12, and the week-of-month fields
		// below take bits 4 to 6 of the same two bytes.
		configurationParameterList.put(new ParameterMapKey("DST_END_MONTH"), createDSTEndMonth());

		configurationParameterList.put(new ParameterMapKey("DST_START_MONTH"), createDSTStartMonth());

		// One array is shared by the end and start week parameters. "RESERVED" sits at index 0 but
		// is not the minimum, because both helpers pass "1.WEEK" as the minimum.
		String[] weeksOfMonth = { "RESERVED", "1.WEEK", "2.WEEK", "3.WEEK", "4.WEEK", "LAST" };
		configurationParameterList.put(new ParameterMapKey("DST_END_WEEK_OF_MONTH"), createDSTEndWeekOfMonth(weeksOfMonth));

		configurationParameterList.put(new ParameterMapKey("DST_START_WEEK_OF_MONTH"), createDSTStartWeekOfMonth(weeksOfMonth));

		// One array is shared by both day-of-week parameters. Both sit in list 0x13, with the end
		// day at bits 3 to 5 and the start day at bits 0 to 2.
		String[] weekdays = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY" };
		configurationParameterList.put(new ParameterMapKey("DST_END_DAY_OF_WEEK"), createDSTEndDayOfWeek(weekdays));

		configurationParameterList.put(new ParameterMapKey("DST_START_DAY_OF_WEEK"), createDSTStartDayOfWeek(weekdays));

		// The end and start times use lists 20 (0x14) and 21 (0x15).
		configurationParameterList.put(new ParameterMapKey("DST_END_TIME"), createDSTEndTimeOfDay());

		configurationParameterList.put(new ParameterMapKey("DST_START_TIME"), createDSTStartTimeOfDay());

		// ROUTER_MODULE_ENABLED and ROUTER_OPTIONS below both pass 10 before list number 1. This
		// flag uses bit 0 alone, while ROUTER_OPTIONS spans the whole byte.
		configurationParameterList.put(new ParameterMapKey("ROUTER_MODULE_ENABLED"), createRouterModeEnabled());

		// Uses list 23 (0x17) with default 10; the "falmot" variant raises the default to 30.
		configurationParameterList.put(new ParameterMapKey("BACKLIGHT_ON_TIME"), create8bitInteger("BACKLIGHT_ON_TIME", 23, 10));
		configurationParameterList.put(new ParameterMapKey("BACKLIGHT_ON_TIME", "falmot"), create8bitInteger("BACKLIGHT_ON_TIME", 23, 30));

		// Each geolocation parameter takes two bytes, so LONGITUDE fills lists 24 to 25 and
		// LATITUDE starts at 26. The last argument makes the ranges plus or minus 180 and plus or
		// minus 90.
		configurationParameterList.put(new ParameterMapKey("LONGITUDE"), createGeolocation("LONGITUDE", 24, 7.46, 180d));

		configurationParameterList.put(new ParameterMapKey("LATITUDE"), createGeolocation("LATITUDE", 26, 53.25, 90d));

		// This parameter is registered only with the "list0" second part, with no entry under the
		// bare name.
		configurationParameterList.put(new ParameterMapKey("OVERTEMP_LEVEL", "list0"), createOvertempLevel());

		// The three contrast entries share list 0x1d and differ in default and range: 31 in 0 to
		// 31, 0x39 in 0 to 0xff for "dali", and 80 in 0 to 160 for "trv3".
		configurationParameterList.put(new ParameterMapKey("DISPLAY_CONTRAST"), createDisplayContrast(31, 0, 31));
		configurationParameterList.put(new ParameterMapKey("DISPLAY_CONTRAST", "dali"), createDisplayContrast(0x39, 0, 0xff));
		configurationParameterList.put(new ParameterMapKey("DISPLAY_CONTRAST", "trv3"), createDisplayContrast(80, 0, 160));

		// Uses list 30 (0x1e) with default 0 and maximum 1 through the percent helper.
		configurationParameterList.put(new ParameterMapKey("ON_MIN_LEVEL"), createPercentDoubleParameter("ON_MIN_LEVEL", 30, 0, 1));

		// List 33 is 0x21, the same byte as AUTO_HYDRAULIC_ADJUSTMENT. This flag takes bit 0 and
		// that one bit 1.
		configurationParameterList.put(new ParameterMapKey("PWM_AT_LOW_VALVE_POSITION"), createBoolean("PWM_AT_LOW_VALVE_POSITION",
		                33, 0, false));

		// BUS_MODE takes list 0x24 and SUPPLY_CURRENT the two bytes starting at 0x25.
		configurationParameterList.put(new ParameterMapKey("BUS_MODE"), createBusMode());
		configurationParameterList.put(new ParameterMapKey("SUPPLY_CURRENT"), createSupplyCurrent());

		// List 39 (0x27) with default 1, which equals the maximum of 1. The "virtual" variant is
		// built the same way except for the integer before the list number.
		configurationParameterList.put(new ParameterMapKey("SIGNAL_BRIGHTNESS"), createPercentDoubleParameter("SIGNAL_BRIGHTNESS", 39, 1, 1));
		configurationParameterList.put(new ParameterMapKey("SIGNAL_BRIGHTNESS", "virtual"), createVirtualPercentDoubleParameter("SIGNAL_BRIGHTNESS",
		                39, 1, 1));

		// The pair (true, false) is the only argument combination for which
		// createBackboneMulticastAddress returns; any other pair throws
		// NoSuchTypeConverterException.
		configurationParameterList.put(new ParameterMapKey("BACKBONE_MULTICAST_ADDRESS", "IPv4"), createBackboneMulticastAddress(true,
		                false));

		// The entries built with 0x1b before the list number are laid out in order. The multicast
		// address fills 17 bytes, 0x01 to 0x11, and ACCESSPOINT_PRIOR takes 0x12. The URL fills
		// 127 bytes, 0x13 to 0x91, and the request interval takes 0x93. Then come 0x94 to 0x96,
		// 0x98, and the 49-byte token at 0x99 to 0xC9.
		configurationParameterList.put(new ParameterMapKey("ACCESSPOINT_PRIOR"), createAccessPointPrior(0));
		// Both string parameters get an empty default here; their helpers also pass an empty
		// string as the minimum.
		configurationParameterList.put(new ParameterMapKey("UPDATE_SERVER_URL"), createUpdateServerUrl(""));
		configurationParameterList.put(new ParameterMapKey("UPDATE_SERVER_TOKEN"), createUpdateServerToken(""));

		// Default of 12 inside the 0 to 255 range of createUpdateServerRequestInterval.
		configurationParameterList.put(new ParameterMapKey("UPDATE_SERVER_REQUEST_INTERVAL"), createUpdateServerRequestInterval(12));

		// The unit and value of one delay share byte 0x94: the unit is the two-bit enum at bits 6
		// to 7, and the value is the six-bit integer at bits 0 to 5. Default index 1 selects "S",
		// and the value defaults to 10.
		configurationParameterList.put(new ParameterMapKey("WEB_SOCKET_CONNECTION_DELAY_UNIT"), createLanRoutingTimeUnit("WEB_SOCKET_CONNECTION_DELAY_UNIT",
		                0x94, 1));
		configurationParameterList.put(new ParameterMapKey("WEB_SOCKET_CONNECTION_DELAY_VALUE"), createLanRoutingTimeValue("WEB_SOCKET_CONNECTION_DELAY_VALUE",
		                0x94, 10));
		// The factor pair uses byte 0x95 in the same layout, with unit "S" and value 30.
		configurationParameterList.put(new ParameterMapKey("WEB_SOCKET_CONNECTION_DELAY_FACTOR_UNIT"), createLanRoutingTimeUnit("WEB_SOCKET_CONNECTION_DELAY_FACTOR_UNIT",
		                0x95, 1));
		configurationParameterList.put(new ParameterMapKey("WEB_SOCKET_CONNECTION_DELAY_FACTOR_VALUE"), createLanRoutingTimeValue("WEB_SOCKET_CONNECTION_DELAY_FACTOR_VALUE",
		                0x95, 30));
		// One bit at byte 0x96, bit 0, with default 1.
		configurationParameterList.put(new ParameterMapKey("MULTICAST_ROUTING_TO_HMIP_MAC"), createMulticastRoutingToHmipMac("MULTICAST_ROUTING_TO_HMIP_MAC",
		                0x96, 1));
		// A whole byte at 0x98 with default 33.
		configurationParameterList.put(new ParameterMapKey("MULTICAST_ROUTING_APPLICATION_FRAME_TYPE_FILTER"), createMulticastRoutingApplicationFrameTypeFilter("MULTICAST_ROUTING_APPLICATION_FRAME_TYPE_FILTER",
		                0x98, 33));

		// Built inline with the same 10 and list 1 as ROUTER_MODULE_ENABLED, but as a one-byte
		// integer from 0 to 255 with default 0.
		configurationParameterList.put(new ParameterMapKey("ROUTER_OPTIONS"), new ConfigurationParameter("ROUTER_OPTIONS",
		                LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 10, 1, 0, 1, 0, 0, 0, 255));

		// Built inline as a one-bit boolean at bit 1 of list 0x21, defaulting to false. It matches
		// createBoolean's layout.
		configurationParameterList.put(new ParameterMapKey("AUTO_HYDRAULIC_ADJUSTMENT"), new ConfigurationParameter("AUTO_HYDRAULIC_ADJUSTMENT",
		                LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(), null, 0, 0x21, 1, 0, 1, false, false, true));

		// Uses list 0x22 with the same converter and range as LOW_BAT_LIMIT; the "dlp" variant
		// doubles the default to 0.8.
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_HYSTERESIS"), createLowBatHysteresis(0.4));
		configurationParameterList.put(new ParameterMapKey("LOW_BAT_HYSTERESIS", "dlp"), createLowBatHysteresis(0.8));

		// The factor is a two-bit field, so the "infinity" default of 3 is its largest value.
		configurationParameterList.put(new ParameterMapKey("CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR"), createCyclicBidiInfoMsgDiscardFactor(1));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR", "sm"), createCyclicBidiInfoMsgDiscardFactor(0));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR", "infinity"), createCyclicBidiInfoMsgDiscardFactor(3));

		// The value is a six-bit field, so the "infinity" default of 63 is its largest value.
		// Together with the factor's bits 6 to 7, it fills byte 0x23 completely.
		configurationParameterList.put(new ParameterMapKey("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE"), createCyclicBidiInfoMsgDiscardValue(57));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE", "trv3"), createCyclicBidiInfoMsgDiscardValue(16));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE", "sm"), createCyclicBidiInfoMsgDiscardValue(0));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE", "swdo"), createCyclicBidiInfoMsgDiscardValue(30));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE", "21h"), createCyclicBidiInfoMsgDiscardValue(50));
		configurationParameterList.put(new ParameterMapKey("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE", "infinity"), createCyclicBidiInfoMsgDiscardValue(63));

		// Both orientation entries use list 0x16 and default index 0. The "trv3" variant has two
		// literals with encodings 0 and 2, while the plain one has four with encodings 0 to 3.
		configurationParameterList.put(new ParameterMapKey("MOUNTING_ORIENTATION", "trv3"), createEtrvMountingOrientationParamter("MOUNTING_ORIENTATION",
		                0x16, 0));
		configurationParameterList.put(new ParameterMapKey("MOUNTING_ORIENTATION"), createMountingOrientationParamter("MOUNTING_ORIENTATION",
		                0x16, 0));
		// The alarm type is a two-bit enum at bit 0 of list 0x1f: createEnumeration turns bit
		// length 2 into 0 whole bytes and 2 bits. Default index 0 selects "ALARM_FOR_ZONES".
		String[] alarmModeTypeString = { "ALARM_FOR_ZONES", "DISARM_FOR_ZONES" };
		configurationParameterList.put(new ParameterMapKey("ALARM_MODE_TYPE", "maintenance"), createEnumeration("ALARM_MODE_TYPE", 0x1f, 0, 2,
		                alarmModeTypeString, 0));
		// The seven zone flags are registered only with the "maintenance" second part and take
		// bits 1 through 7 of list 0x1f, zone n at bit n.
		configurationParameterList.put(new ParameterMapKey("ALARM_MODE_ZONE_1", "maintenance"), createBoolean("ALARM_MODE_ZONE_1", 0x1f, 1, false));
		configurationParameterList.put(new ParameterMapKey("ALARM_MODE_ZONE_2", "maintenance"), createBoolean("ALARM_MODE_ZONE_2", 0x1f, 2, false));
		configurationParameterList.put(new ParameterMapKey("ALARM_MODE_ZONE_3", "maintenance"), createBoolean("ALARM_MODE_ZONE_3", 0x1f, 3, false));
		configurationParameterList.put(new ParameterMapKey("ALARM_MODE_ZONE_4", "maintenance"), createBoolean("ALARM_MODE_ZONE_4", 0x1f, 4, false));
		configurationParameterList.put(new ParameterMapKey("ALARM_MODE_ZONE_5", "maintenance"), createBoolean("ALARM_MODE_ZONE_5", 0x1f, 5, false));
		configurationParameterList.put(new ParameterMapKey("ALARM_MODE_ZONE_6", "maintenance"), createBoolean("ALARM_MODE_ZONE_6", 0x1f, 6, false));
		configurationParameterList.put(new ParameterMapKey("ALARM_MODE_ZONE_7", "maintenance"), createBoolean("ALARM_MODE_ZONE_7", 0x1f, 7, false));

		// Byte 0x20 is split three ways with no overlap: the sabotage flag at bit 7, the four-bit
		// permanent count at bits 3 to 6 and the three-bit temporary count at bits 0 to 2. That is
		// 1 + 4 + 3 = 8 bits.
		configurationParameterList.put(new ParameterMapKey("BLOCKING_ON_SABOTAGE"), createBoolean("BLOCKING_ON_SABOTAGE", 0x20, 7, true));
		configurationParameterList.put(new ParameterMapKey("BLOCKING_PERMANENT"), create4bitInteger("BLOCKING_PERMANENT", 0x20, 3, 0));
		configurationParameterList.put(new ParameterMapKey("BLOCKING_TEMPORARY"), create3bitInteger("BLOCKING_TEMPORARY", 0x20, 0, 2));

		// The literal list comes from HeatingValveType.getNames(). Default index 1 needs at least
		// two names, or createEnumeration throws ArrayIndexOutOfBoundsException. Bit length 1
		// makes this a single bit at 0x28.
		String[] contactTypeEnumValues = HeatingValveType.getNames();
		configurationParameterList.put(new ParameterMapKey("SABOTAGE_CONTACT_TYPE"), createEnumeration("SABOTAGE_CONTACT_TYPE", 0x28, 0, 1,
		                contactTypeEnumValues, 1));

		// The literals "1" to "5" map to the numbers 0 to 4. Default index 2 therefore selects
		// "3", which is stored as 2.
		String[] stiDeviceSensorSensitivityStrings = { "1", "2", "3", "4", "5" };
		int[] stiDeviceSensorSensitivityValues = { 0, 1, 2, 3, 4 };
		configurationParameterList.put(new ParameterMapKey("DEVICE_SENSOR_SENSITIVITY"), createEnumeration("DEVICE_SENSOR_SENSITIVITY", 0x29, 0, 8,
		                stiDeviceSensorSensitivityStrings, stiDeviceSensorSensitivityValues, 2));
		// The "sm" variant of the same list 0x29 is a float through the half-percent helper, with
		// default 50 and maximum 100.
		configurationParameterList.put(new ParameterMapKey("DEVICE_SENSOR_SENSITIVITY", "sm"), createHalfPercentDoubleParameter("DEVICE_SENSOR_SENSITIVITY",
		                0x29, 50, 100));
		// Byte 0x2a; the plain default is 70 and the "dlp" variant 20.
		configurationParameterList.put(new ParameterMapKey("DETECTION_RANGE"), create8bitInteger("DETECTION_RANGE", 0x2a, 70));
		configurationParameterList.put(new ParameterMapKey("DETECTION_RANGE", "dlp"), create8bitInteger("DETECTION_RANGE", 0x2a, 20));

		// Both offsets use list 0x2b and default 0; "extended" widens the range from plus or minus
		// 20 to plus or minus 100.
		configurationParameterList.put(new ParameterMapKey("BACKLIGHT_OFFSET"), createBacklightOffset(-20, 20));
		configurationParameterList.put(new ParameterMapKey("BACKLIGHT_OFFSET", "extended"), createBacklightOffset(-100, 100));
		// Byte 0x2c with default 30, just before the screen-layout block starts at 0x2d.
		configurationParameterList.put(new ParameterMapKey("DISPLAY_ON_TIME"), create8bitInteger("DISPLAY_ON_TIME", 0x2c, 30));

		// The three tile-layout arrays set how many literals each device variant allows. With one
		// literal, "wgd-weather" gets "1_TILE" as default, minimum and maximum alike.
		String[] wgdTileLayoutNames = { "1_TILE", "2_TILES", "4_TILES" };
		String[] wgdThermostatTileLayoutNames = { "1_TILE", "2_TILES" };
		String[] wgdWeatherTileLayoutNames = { "1_TILE" };
		// Sixteen layout entries, two bytes each, start at 0x2d. Entry i uses 0x2d + 2i and 0x2e +
		// 2i, so i = 15 uses 0x4b and 0x4c, and the block ends right below 0x4d.
		for (int i = 0; i < 16; i++) {
			// The loop index runs 0 to 15, but the names carry 1 to 16, so i = 0 builds
			// SCREEN_LAYOUT_LEFT_NEIGHBOUR_1 and similar names.
			String pageEntryNumber = Integer.toString(i + 1);
			String leftNeighbourParameterName = "SCREEN_LAYOUT_LEFT_NEIGHBOUR_" + pageEntryNumber;
			String rightNeighbourParameterName = "SCREEN_LAYOUT_RIGHT_NEIGHBOUR_" + pageEntryNumber;
			String pageNumberParameterName = "SCREEN_LAYOUT_PAGE_NUMBER_" + pageEntryNumber;
			String tileLayoutParameterName = "SCREEN_LAYOUT_TILE_LAYOUT_" + pageEntryNumber;

			// Both neighbours live in the first byte of the pair: left at bits 4 to 7, right at
			// bits 0 to 3. The left neighbour defaults to 15 only for the first entry (i = 0) and
			// to 0 for every later one.
			configurationParameterList.put(new ParameterMapKey(leftNeighbourParameterName), create4bitInteger(leftNeighbourParameterName,
			                0x2d + (i * 2), 4, i > 0 ? 0 : 15)); // Left neighbour
			// The right neighbour defaults to 0 for every entry.
			configurationParameterList.put(new ParameterMapKey(rightNeighbourParameterName), create4bitInteger(rightNeighbourParameterName,
			                0x2d + (i * 2), 0, 0)); // Right neighbour
			// The page number takes bits 4 to 7 of the second byte and defaults to i. Entry 1 gets
			// page 0 and entry 16 gets page 15, the largest value create4bitInteger allows.
			configurationParameterList.put(new ParameterMapKey(pageNumberParameterName), create4bitInteger(pageNumberParameterName,
			                0x2e + (i * 2), 4, i)); // Page number
			// The tile layout takes bits 0 to 3 of the second byte; createEnumeration turns bit
			// length 4 into 0 whole bytes and 4 bits. The three variants share this position and
			// differ only in the literal list.
			configurationParameterList.put(new ParameterMapKey(tileLayoutParameterName, "wgd"), createEnumeration(tileLayoutParameterName,
			                0x2e + (i * 2), 0, 4, wgdTileLayoutNames, 0)); // Tile layout
			// The thermostat variant allows two literals, so its maximum is "2_TILES" instead of
			// "4_TILES".
			configurationParameterList.put(new ParameterMapKey(tileLayoutParameterName, "wgd-thermostat"), createEnumeration(tileLayoutParameterName,
			                0x2e + (i * 2), 0, 4, wgdThermostatTileLayoutNames, 0)); // Tile
			// layout
			// wgd-thermostat
			configurationParameterList.put(new ParameterMapKey(tileLayoutParameterName, "wgd-weather"), createEnumeration(tileLayoutParameterName,
			                0x2e + (i * 2), 0, 4, wgdWeatherTileLayoutNames, 0)); // Tile layout wgd-weather
		}

		// With explicit values, "RGBW" is stored as 1, not 0. Default index 0 selects "RGBW" and
		// the maximum is "4_PWM".
		String[] rgbwDeviceOperationModeStrings = { "RGBW", "RGB", "2_TUNABLE_WHITE", "4_PWM" };
		int[] rgbwDeviceOperationModeValues = { 1, 2, 3, 4 };
		configurationParameterList.put(new ParameterMapKey("DEVICE_OPERATION_MODE", "rgbw"), createEnumeration("DEVICE_OPERATION_MODE", 0x4d, 0, 8,
		                rgbwDeviceOperationModeStrings, rgbwDeviceOperationModeValues, 0));

		// This "fal" variant has no value array, so the literals take their positions 0 and 1 as
		// encodings; the default is "DEFAULT".
		String[] falDeviceOperationModeStrings = { "DEFAULT", "IMPROVED_VALVE_CONTROL" };
		configurationParameterList.put(new ParameterMapKey("DEVICE_OPERATION_MODE", "fal"), createEnumeration("DEVICE_OPERATION_MODE", 0x4d, 0, 8,
		                falDeviceOperationModeStrings, 0));

		// The four input flags take bits 0 to 3 of byte 0x4d.
		configurationParameterList.put(new ParameterMapKey("INPUT_1_COPRO_ENABLED"), createBoolean("INPUT_1_COPRO_ENABLED", 0x4d, 0, false));
		configurationParameterList.put(new ParameterMapKey("INPUT_2_COPRO_ENABLED"), createBoolean("INPUT_2_COPRO_ENABLED", 0x4d, 1, false));
		configurationParameterList.put(new ParameterMapKey("INPUT_3_COPRO_ENABLED"), createBoolean("INPUT_3_COPRO_ENABLED", 0x4d, 2, false));
		configurationParameterList.put(new ParameterMapKey("INPUT_4_COPRO_ENABLED"), createBoolean("INPUT_4_COPRO_ENABLED", 0x4d, 3, false));

		// Default index 4 selects "EFFICIENT_MODE", the last literal, so the default equals the
		// maximum.
		String[] dravcDeviceOperationModeStrings = { "OFF", "STATIC_MODE", "STATIC_GLOBAL_FAN_CONTROL", "STATIC_ROOM_CONTROL", "EFFICIENT_MODE" };
		configurationParameterList.put(new ParameterMapKey("DEVICE_OPERATION_MODE", "ventilation"), createEnumeration("DEVICE_OPERATION_MODE",
		                0x4d, 0, 8, dravcDeviceOperationModeStrings, 4));

		// This group also takes bits 0 to 3 of 0x4d. Only HW_CAN_OPEN_USED at bit 0 defaults to
		// true.
		configurationParameterList.put(new ParameterMapKey("HW_CAN_OPEN_USED"), createBoolean("HW_CAN_OPEN_USED", 0x4d, 0, true));
		configurationParameterList.put(new ParameterMapKey("FLOW_SENSOR_USED"), createBoolean("FLOW_SENSOR_USED", 0x4d, 1, false));
		configurationParameterList.put(new ParameterMapKey("PRESSURE_SENSOR_USED"), createBoolean("PRESSURE_SENSOR_USED", 0x4d, 2, false));
		configurationParameterList.put(new ParameterMapKey("AUTO_VACATION_MODE"), createBoolean("AUTO_VACATION_MODE", 0x4d, 3, false));

		// Bit 0 of 0x4d; DISPLAY_MODE below starts at bit 1.
		configurationParameterList.put(new ParameterMapKey("DISPLAY_INVERTED_COLORS"), createBoolean("DISPLAY_INVERTED_COLORS", 0x4d, 0, false));

		String[] displayModeStrings = { "REDUCED_MODE", "FUNCTIONAL_MODE" };
		// A three-bit enum at bits 1 to 3 of 0x4d with default "REDUCED_MODE".
		configurationParameterList.put(new ParameterMapKey("DISPLAY_MODE"), createEnumeration("DISPLAY_MODE", 0x4d, 1, 3, displayModeStrings, 0));

		// Two bytes at 0x56 to 0x57. The bounds -32768 and 32767 are the full range of a signed
		// 16-bit integer.
		configurationParameterList.put(new ParameterMapKey("ALTITUDE"), create16BitSignedInteger("ALTITUDE", 0x56, 0, -32768, 32767));

		// Special setting for WGS
		configurationParameterList.put(new ParameterMapKey("BUTTON_RESPONSE_WITHOUT_BACKLIGHT", "wgs"), createBoolean("BUTTON_RESPONSE_WITHOUT_BACKLIGHT",
		                0x4d, 0, true));

		// A seven-bit enum at bits 1 to 7 of 0x4d, which createEnumeration stores as 0 whole bytes
		// and 7 bits. Default index 2 selects "TWO_BUTTONS_TOP_BOTTOM", stored as 2.
		String[] wgsInputLayoutModeStrings = { "ONE_BUTTON", "TWO_BUTTONS_LEFT_RIGHT", "TWO_BUTTONS_TOP_BOTTOM", "FOUR_BUTTONS" };
		int[] wgsInputLayouModeValues = { 0, 1, 2, 3 };
		configurationParameterList.put(new ParameterMapKey("DEVICE_INPUT_LAYOUT_MODE"), createEnumeration("DEVICE_INPUT_LAYOUT_MODE", 0x4d, 1, 7,
		                wgsInputLayoutModeStrings, wgsInputLayouModeValues, 2));

		// Built inline as a one-byte float at 0x58, ranging from 0.01 to 2.55, with default 0.2.
		configurationParameterList.put(new ParameterMapKey("INPUT_DEBOUNCE_TIME"), new ConfigurationParameter("INPUT_DEBOUNCE_TIME",
		                LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToInteger(100, 0), 0, 0x58, 0, 1, 0, 0.2, 0.01, 2.55));

		// The "wgt" variant differs only in its default of 0.1.
		configurationParameterList.put(new ParameterMapKey("INPUT_DEBOUNCE_TIME", "wgt"), new ConfigurationParameter("INPUT_DEBOUNCE_TIME",
		                LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToInteger(100, 0), 0, 0x58, 0, 1, 0, 0.1, 0.01, 2.55));

		// A one-byte enum at 0x4d with default "AUTO_DETECTION", the first literal.
		String[] linkyDeviceOperationModeStrings = { "AUTO_DETECTION", "PHASE_1_HISTORIC", "PHASE_1_STANDARD", "PHASE_3_HISTORIC",
		                "PHASE_3_STANDARD" };
		configurationParameterList.put(new ParameterMapKey("DEVICE_OPERATION_MODE", "linky"), createEnumeration("DEVICE_OPERATION_MODE", 0x4d, 0, 8,
		                linkyDeviceOperationModeStrings, 0));

		// One enable bit per channel, eight channels per byte, counting down from byte 0x55
		for (int i = 1; i <= 56; i++) {
			// Channel i uses bit (i - 1) % 8 of byte 0x55 - (i - 1) / 8. For example, i = 1 gives
			// bit 0 of 0x55, i = 9 gives bit 0 of 0x54, and i = 56 gives bit 7 of 0x4f, so the 56
			// channels fill the seven bytes 0x4f to 0x55.
			int indexBit = (i - 1) % 8;
			int indexByte = 0x55 - (i - 1) / 8;
			// %s formats the int in decimal, giving CHANNEL_ENABLE_1 through CHANNEL_ENABLE_56.
			String parameterName = String.format("CHANNEL_ENABLE_%s", i);
			// Each channel flag is a one-bit boolean with default false, built like createBoolean.
			ConfigurationParameter param = new ConfigurationParameter(parameterName, LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(),
			                null, 0, indexByte, indexBit, 0, 1, false, false, true);
			configurationParameterList.put(new ParameterMapKey(parameterName), param);
		}

		// Repeats the unit literals of createLanRoutingTimeUnit. The unit takes bits 6 to 7 of
		// 0x59 with default "S", and the value takes bits 0 to 5.
		String[] enumStrings = { "100MS", "S", "M", "H" };
		configurationParameterList.put(new ParameterMapKey("EVENT_DELAY_UNIT", "maintenance"), new ConfigurationParameter("EVENT_DELAY_UNIT",
		                LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(enumStrings), 0, 0x59, 6, 0, 2, "S",
		                "100MS", "H"));
		// A six-bit value in the same byte 0x59, from 0 to 63, with default 3.
		configurationParameterList.put(new ParameterMapKey("EVENT_DELAY_VALUE", "maintenance"), new ConfigurationParameter("EVENT_DELAY_VALUE",
		                LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 0, 0x59, 0, 0, 6, 3, 0, 63));
	}

	/**
	 * Uses the same converter and 0.0 to 25.2 range as createLowBatLimit; only the name and list
	 * 0x22 differ.
	 */
	private static ConfigurationParameter createLowBatHysteresis(double newDefault) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("LOW_BAT_HYSTERESIS", LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(),
		                new DoubleToInteger(10, 0), 0, 0x22, 0, 1, 0, newDefault, 0.0, 25.2);
	}

	/**
	 * One whole byte at list 5, with no bit offset. Callers only choose the default.
	 */
	private static ConfigurationParameter createLowBatLimit(double newDefault) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("LOW_BAT_LIMIT", LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(),
		                new DoubleToInteger(10, 0), 0, 5, 0, 1, 0, newDefault, 0.0, 25.2);
	}

	/**
	 * No converter, bit 0, one whole byte, range 0 to 255. The default is passed through without
	 * being checked against that range.
	 */
	private static ConfigurationParameter create8bitInteger(String name, int listNumber, int def) throws NoSuchTypeConverterException {
		return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 0, listNumber, 0, 1, 0, def,
		                0, 255);
	}

	/**
	 * Zero whole bytes plus four bits from startBit, range 0 to 15. Callers use start bits 0, 3
	 * and 4, so each field stays within its byte.
	 */
	private static ConfigurationParameter create4bitInteger(String name, int listNumber, int startBit, int def) throws NoSuchTypeConverterException {
		return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 0, listNumber, startBit, 0, 4, def,
		                0, 15);
	}

	/**
	 * Zero whole bytes plus three bits from startBit, range 0 to 7. Its one caller places it at
	 * bits 0 to 2 of 0x20.
	 */
	private static ConfigurationParameter create3bitInteger(String name, int listNumber, int startBit, int def) throws NoSuchTypeConverterException {
		return new ConfigurationParameter(name, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 0, listNumber, startBit, 0, 3, def,
		                0, 7);
	}

	/**
	 * One bit at startBit with minimum false and maximum true. The default is a boxed Boolean,
	 * passed on unchanged.
	 */
	private static ConfigurationParameter createBoolean(String name, int listNumber, int startBit, Boolean def) throws NoSuchTypeConverterException {
		return new ConfigurationParameter(name, LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(), null, 0, listNumber, startBit, 0, 1, def,
		                false, true);
	}

	/**
	 * Bit 3 of list 6, default false.
	 */
	private static ConfigurationParameter createDisableMsgToAC() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DISABLE_MSG_TO_AC", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(), null, 0, 6, 3, 0, 1,
		                false, false, true);
	}

	/**
	 * Bit 2 of list 6, default true.
	 */
	private static ConfigurationParameter createDaylightSavingTime() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DAYLIGHT_SAVINGS_TIME", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(), null, 0, 6, 2,
		                0, 1, true, false, true);
	}

	/**
	 * Bit 1 of list 6, default true.
	 */
	private static ConfigurationParameter createEnableRouting() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("ENABLE_ROUTING", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(), null, 0, 6, 1,
		                0, 1, true, false, true);
	}

	/**
	 * Bit 0 of list 6, default false.
	 */
	private static ConfigurationParameter createLocalResetDisabled() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("LOCAL_RESET_DISABLED", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(), null, 0, 6,
		                0, 0, 1, false, false, true);
	}

	/**
	 * One byte at list 7 with the no-argument IntegerToInteger converter, default 180 and range 0
	 * to 255.
	 */
	private static ConfigurationParameter createDutyCycleLimit() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DUTYCYCLE_LIMIT", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                new IntegerToInteger(), 0, 7, 0, 1, 0, 180, 0, 255);
	}

	/**
	 * Bit 4 of list 6, default true.
	 */
	private static ConfigurationParameter createDisableDeviceAliveSignal() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DISABLE_DEVICE_ALIVE_SIGNAL", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(),
		                null, 0, 6, 4, 0, 1, true, false, true);

	}

	/**
	 * Passes -1 before list 0 and 4 in the whole-byte slot. The default is 2 and the upper bound
	 * is Integer.MAX_VALUE.
	 */
	private static ConfigurationParameter createCyclicInfoMsgOverdueThreshold() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("CYCLIC_INFO_MSG_OVERDUE_THRESHOLD", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                null, -1, 0, 0, 4, 0, 2, 0, Integer.MAX_VALUE);
	}

	/**
	 * The default, minimum and maximum are all true, so the range holds a single value. It passes
	 * -1 before list 4.
	 */
	private static ConfigurationParameter createSupportingWiredOperationMode() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("SUPPORTING_WIRED_OPERATION_MODE", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(),
		                null, -1, 4, 0, 0, 1, true, true, true);
	}

	/**
	 * Same shape as the wired variant, but at list 5.
	 */
	private static ConfigurationParameter createSupportingBackboneOperationMode() throws NoSuchTypeConverterException {

		return new ConfigurationParameter("SUPPORTING_BACKBONE_OPERATION_MODE", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(),
		                null, -1, 5, 0, 0, 1, true, true, true);

	}

	/**
	 * The factor 60d / 900d is computed in double. An integer expression 60 / 900 would truncate
	 * to 0. The field is seven bits in list 15, with default 60 and range -720 to 720.
	 */
	private static ConfigurationParameter createUTCOffset() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("UTC_OFFSET", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                new IntegerToSignedInteger(60d / 900d, 0, 7), 0, 15, 0, 0, 7, 60, -720, 720);

	}

	/**
	 * Identical to createUTCOffset except for the name, list 16 and a default of 120.
	 */
	private static ConfigurationParameter createUTCDSTOffset() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("UTC_DST_OFFSET", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                new IntegerToSignedInteger(60d / 900d, 0, 7), 0, 16, 0, 0, 7, 120, -720, 720);
	}

	/**
	 * Four bits at bit 0 of 0x11. The minimum of 1 leaves 0 outside the range even though four
	 * bits can hold it; the default is 10.
	 */
	private static ConfigurationParameter createDSTEndMonth() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DST_END_MONTH", LogicalType.INTEGER, PhysicalType.INTEGER,
		                getRWIOOperations(), null, 0, 0x11, 0, 0, 4, 10, 1, 12);
	}

	/**
	 * Four bits at bit 0 of 0x12 with default 3.
	 */
	private static ConfigurationParameter createDSTStartMonth() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DST_START_MONTH", LogicalType.INTEGER, PhysicalType.INTEGER,
		                getRWIOOperations(), null, 0, 0x12, 0, 0, 4, 3, 1, 12);
	}

	/**
	 * Three bits at bit 4 of 0x11 hold the position of one of six literals. The default and
	 * maximum are both "LAST".
	 */
	private static ConfigurationParameter createDSTEndWeekOfMonth(String[] weeksOfMonth) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DST_END_WEEK_OF_MONTH", LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
		                new StringEnumToInteger(weeksOfMonth), 0, 0x11, 4, 0, 3, "LAST", "1.WEEK", "LAST");
	}

	/**
	 * Same as the end-week parameter but in byte 0x12.
	 */
	private static ConfigurationParameter createDSTStartWeekOfMonth(String[] weeksOfMonth) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DST_START_WEEK_OF_MONTH", LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
		                new StringEnumToInteger(weeksOfMonth), 0, 0x12, 4, 0, 3, "LAST", "1.WEEK", "LAST");
	}

	/**
	 * Three bits at bit 3 of 0x13, from "SUNDAY" to "SATURDAY", with default "SUNDAY".
	 */
	private static ConfigurationParameter createDSTEndDayOfWeek(String[] weekdays) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DST_END_DAY_OF_WEEK", LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
		                new StringEnumToInteger(weekdays), 0, 0x13, 3, 0, 3, "SUNDAY", "SUNDAY", "SATURDAY");
	}

	/**
	 * Three bits at bit 0 of 0x13, so the end day above takes bits 3 to 5 and this one bits 0 to
	 * 2.
	 */
	private static ConfigurationParameter createDSTStartDayOfWeek(String[] weekdays) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DST_START_DAY_OF_WEEK", LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(),
		                new StringEnumToInteger(weekdays), 0, 0x13, 0, 0, 3, "SUNDAY", "SUNDAY", "SATURDAY");
	}

	/**
	 * A seven-bit field at list 20 with the same double factor 60d / 900d as the UTC offsets. The
	 * range is 0 to 1425, which is 95 times 15, and the default is 180.
	 */
	private static ConfigurationParameter createDSTEndTimeOfDay() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DST_END_TIME", LogicalType.INTEGER, PhysicalType.INTEGER,
		                getRWIOOperations(), new IntegerToInteger(60d / 900d, 0), 0, 20, 0, 0, 7, 180, 0, 1425);
	}

	/**
	 * Same as the end time but at list 21 with default 120.
	 */
	private static ConfigurationParameter createDSTStartTimeOfDay() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DST_START_TIME", LogicalType.INTEGER, PhysicalType.INTEGER,
		                getRWIOOperations(), new IntegerToInteger(60d / 900d, 0), 0, 21, 0, 0, 7, 120, 0, 1425);
	}

	/**
	 * Two whole bytes with a signed 16-bit converter. The range runs symmetrically from -range to
	 * range, so passing 90 gives -90 to 90.
	 */
	private static ConfigurationParameter createGeolocation(String parameterName, int listIndex, double def, double range) throws NoSuchTypeConverterException {
		return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(),
		                new DoubleToSignedInteger(100, 0, 16), 0, listIndex, 0, 2, 0, def, -1 * (range), range);
	}

	/**
	 * Two whole bytes using the one-argument IntegerToSignedInteger(16). The caller supplies the
	 * minimum and maximum.
	 */
	private static ConfigurationParameter create16BitSignedInteger(String parameterName, int listIndex, int def, int min, int max)
	                throws NoSuchTypeConverterException {
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                new IntegerToSignedInteger(16), 0, listIndex, 0, 2, 0, def, min, max);
	}

	/**
	 * One bit at bit 0 of list 1, with 10 before the list number and default false.
	 */
	private static ConfigurationParameter createRouterModeEnabled() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("ROUTER_MODULE_ENABLED", LogicalType.BOOLEAN, PhysicalType.INTEGER, getRWIOOperations(), null, 10, 1,
		                0, 0, 1, false, false, true);
	}

	/**
	 * The signed 8-bit converter pairs with the range -128 to 127, which is the full span of a
	 * signed byte. The default is 70 at list 0x1c.
	 */
	private static ConfigurationParameter createOvertempLevel() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("OVERTEMP_LEVEL", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                new IntegerToSignedInteger(1, 0, 8), 0, 0x1c, 0, 1, 0, 70, -128, 127);
	}

	/**
	 * One byte at list 0x1d with no converter. The default and bounds come from the caller.
	 */
	private static ConfigurationParameter createDisplayContrast(int def, int min, int max) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("DISPLAY_CONTRAST", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 0,
		                0x1d, 0, 1, 0, def, min, max);
	}

	/**
	 * One byte through DoubleToInteger(200, 0) with a minimum of 0.0. Both callers pass a maximum
	 * of 1.
	 */
	private static ConfigurationParameter createPercentDoubleParameter(String parameterName, int listNumber, double def, double max)
	                throws NoSuchTypeConverterException {
		return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToInteger(200,
		                0), 0, listNumber, 0, 1, 0, def, 0.0, max);
	}

	/**
	 * StringEnumToInteger gets explicit values, so "LOOP" is stored as 1 and "STUBS" as 2.
	 * modes[1] makes the default "STUBS", which is also the maximum.
	 */
	private static ConfigurationParameter createBusMode() throws NoSuchTypeConverterException {
		String[] modes = { "LOOP", "STUBS" };
		int[] values = { 1, 2 };
		return new ConfigurationParameter("BUS_MODE", LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(modes,
		                values), 0, 0x24, 0, 1, 0, modes[1], modes[0], modes[modes.length - 1]);
	}

	/**
	 * Two whole bytes at 0x25 with no converter. The default of 3000 equals the maximum, and the
	 * minimum is 650.
	 */
	private static ConfigurationParameter createSupplyCurrent() throws NoSuchTypeConverterException {
		return new ConfigurationParameter("SUPPLY_CURRENT", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 0, 0x25, 0,
		                2, 0, 3000, 650, 3000);
	}

	/**
	 * One byte at 0x12 within the 0x1b group, range 0 to 255.
	 */
	private static ConfigurationParameter createAccessPointPrior(int def) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("ACCESSPOINT_PRIOR", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null,
		                0x1b, 0x12, 0, 1, 0, def, 0, 255);
	}

	/**
	 * Both the converter and the whole-byte count carry 127, so the string field spans 0x13 to
	 * 0x91. The maximum argument is a pattern string rather than a number.
	 */
	private static ConfigurationParameter createUpdateServerUrl(String def) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("UPDATE_SERVER_URL", LogicalType.STRING, PhysicalType.INTEGER, getRWIOOperations(),
		                new AsciiStringToInteger(127), 0x1b, 0x13, 0, 127, 0, def, "", "[0x00-0x7E]{127}");
	}

	/**
	 * Same shape as the URL, with 49 used in the converter, the byte count and the pattern, and
	 * placed at 0x99.
	 */
	private static ConfigurationParameter createUpdateServerToken(String def) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("UPDATE_SERVER_TOKEN", LogicalType.STRING, PhysicalType.INTEGER, getRWIOOperations(),
		                new AsciiStringToInteger(49), 0x1b, 0x99, 0, 49, 0, def, "", "[0x00-0x7E]{49}");

	}

	/**
	 * One byte at 0x93 within the 0x1b group, range 0 to 255.
	 */
	private static ConfigurationParameter createUpdateServerRequestInterval(int def) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("UPDATE_SERVER_REQUEST_INTERVAL", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                null, 0x1b, 0x93, 0, 1, 0, def, 0, 255);
	}

	/**
	 * A two-bit enum at bits 6 to 7 with the fixed range "100MS" to "H". defaultIndex indexes
	 * enumStrings directly, so any value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	private static ConfigurationParameter createLanRoutingTimeUnit(String parameterName, int parameterListIndex, int defaultIndex)
	                throws NoSuchTypeConverterException {
		String[] enumStrings = { "100MS", "S", "M", "H" };
		return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(
		                enumStrings), 0x1b, parameterListIndex, 6, 0, 2, enumStrings[defaultIndex], "100MS", "H");
	}

	/**
	 * A six-bit integer at bits 0 to 5 of the same byte as its unit. The range 0 to 63 is the full
	 * six-bit span.
	 */
	private static ConfigurationParameter createLanRoutingTimeValue(String parameterName, int parameterListIndex, int defaultValue)
	                throws NoSuchTypeConverterException {
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 0x1b,
		                parameterListIndex, 0, 0, 6, defaultValue, 0, 63);
	}

	/**
	 * A single bit at bit 0 typed as an integer from 0 to 1 rather than as a boolean.
	 */
	private static ConfigurationParameter createMulticastRoutingToHmipMac(String parameterName, int parameterListIndex, int defaultValue)
	                throws NoSuchTypeConverterException {
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 0x1b,
		                parameterListIndex, 0, 0, 1, defaultValue, 0, 1);
	}

	/**
	 * One whole byte, range 0 to 255.
	 */
	private static ConfigurationParameter createMulticastRoutingApplicationFrameTypeFilter(String parameterName, int parameterListIndex, int defaultValue)
	                throws NoSuchTypeConverterException {
		return new ConfigurationParameter(parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(), null, 0x1b,
		                parameterListIndex, 0, 1, 0, defaultValue, 0, 255);
	}

	/**
	 * Only ipV4 true with ipV6 false builds a parameter. Every other combination throws
	 * NoSuchTypeConverterException with the text "IP Address converter". The address is a 17-byte
	 * string at 0x01.
	 */
	private static ConfigurationParameter createBackboneMulticastAddress(boolean ipV4, boolean ipV6) throws NoSuchTypeConverterException {
		String defaultValue = "";
		String minValue = "";
		String maxValue = "";
		ITypeConverter typeConverter = null;

		// Only an IPv4-only address has a converter
		if (ipV4 && (!ipV6)) {
			defaultValue = "239.255.0.1";
			minValue = "";
			maxValue = "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." + // 0-255
			                "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." + // 0-255
			                "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\." + // 0-255
			                "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$"; // 0-255
			typeConverter = new IPv4StringToInteger();
			return new ConfigurationParameter("BACKBONE_MULTICAST_ADDRESS", LogicalType.STRING, PhysicalType.INTEGER, getRWIOOperations(),
			                typeConverter, 0x1b, 0x01, 0, 17, 0, defaultValue, minValue, maxValue);
		} else {
			throw new NoSuchTypeConverterException("IP Address converter");
		}
	}

	/**
	 * A two-bit integer at bits 6 to 7 of 0x23, range 0 to 3.
	 */
	private static ConfigurationParameter createCyclicBidiInfoMsgDiscardFactor(int defaultValue) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                null, 0, 0x23, 6, 0, 2, defaultValue, 0, 3);
	}

	/**
	 * A six-bit integer at bits 0 to 5 of 0x23, range 0 to 63.
	 */
	private static ConfigurationParameter createCyclicBidiInfoMsgDiscardValue(int defaultValue) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                null, 0, 0x23, 0, 0, 6, defaultValue, 0, 63);
	}

	/**
	 * "LEFT" is stored as 0 and "RIGHT" as 2. The minimum and maximum are fixed literals, while
	 * the default is picked by index from the array.
	 */
	private static ConfigurationParameter createEtrvMountingOrientationParamter(String parameterName, int parameterListIndex, int defaultIndex)
	                throws NoSuchTypeConverterException {
		String[] enumStrings = { "LEFT", "RIGHT" };
		int[] enumValues = { 0, 2 };
		return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(
		                enumStrings, enumValues), 0, parameterListIndex, 0, 1, 0, enumStrings[defaultIndex], "LEFT", "RIGHT");
	}

	/**
	 * Four literals with encodings 0 to 3. The minimum and maximum are the first and last literal.
	 */
	private static ConfigurationParameter createMountingOrientationParamter(String parameterName, int parameterListIndex, int defaultIndex)
	                throws NoSuchTypeConverterException {
		String[] enumStrings = { "0_DEGREE_CW", "90_DEGREE_CW", "180_DEGREE_CW", "270_DEGREE_CW" };
		int[] enumValues = { 0, 1, 2, 3 };
		return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(
		                enumStrings, enumValues), 0, parameterListIndex, 0, 1, 0, enumStrings[defaultIndex], enumStrings[0], enumStrings[enumStrings.length - 1]);
	}

	/**
	 * This method creates enumeration configuration parameters.
	 * 
	 * @param parameterName
	 *            the name of the parameter
	 * @param listNumber
	 *            the list number, where the parameter is stored
	 * @param bitIndex
	 *            the bit index, where the parameter is stored
	 * @param bitLength
	 *            the length in bit of the parameter
	 * @param enumStrings
	 *            the literals for the values of the enumeration
	 * @param defaultValueIndex
	 *            the default values index inside enumStrings
	 * @return the enumeration configuration parameter
	 * @throws NoSuchTypeConverterException
	 */
	public static ConfigurationParameter createEnumeration(String parameterName, int listNumber, int bitIndex, int bitLength, String[] enumStrings,
	                int defaultValueIndex) throws NoSuchTypeConverterException {
		// bitLength is split into whole bytes and leftover bits: 8 gives 1 and 0, 4 gives 0 and 4,
		// and 1 gives 0 and 1. The default, minimum and maximum are taken by array position, so an
		// empty array or a default index out of range throws ArrayIndexOutOfBoundsException before
		// the constructor runs.
		return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(
		                enumStrings), 0, listNumber, bitIndex, bitLength / 8, (bitLength % 8), enumStrings[defaultValueIndex], enumStrings[0],
		                enumStrings[enumStrings.length - 1]);
	}

	/**
	 * This method creates enumeration configuration parameters with explicit
	 * numeric values.
	 * 
	 * @param parameterName
	 *            the name of the parameter
	 * @param listNumber
	 *            the list number, where the parameter is stored
	 * @param bitIndex
	 *            the bit index, where the parameter is stored
	 * @param bitLength
	 *            the length in bit of the parameter
	 * @param enumStrings
	 *            the literals for the values of the enumeration
	 * @param enumValues
	 *            the values of the enumeration
	 * @param defaultValueIndex
	 *            the default values index inside enumStrings
	 * @return the enumeration configuration parameter
	 * @throws NoSuchTypeConverterException
	 */
	public static ConfigurationParameter createEnumeration(String parameterName, int listNumber, int bitIndex, int bitLength, String[] enumStrings,
	                int[] enumValues, int defaultValueIndex) throws NoSuchTypeConverterException {
		// The minimum and maximum still come from the first and last string, not from the smallest
		// or largest number in enumValues. For the rgbw modes these are "RGBW" (1) and "4_PWM"
		// (4).
		return new ConfigurationParameter(parameterName, LogicalType.ENUM, PhysicalType.INTEGER, getRWIOOperations(), new StringEnumToInteger(
		                enumStrings, enumValues), 0, listNumber, bitIndex, bitLength / 8, (bitLength % 8), enumStrings[defaultValueIndex], enumStrings[0],
		                enumStrings[enumStrings.length - 1]);
	}

	/**
	 * This method creates a half percent double parameter configuration
	 * parameter.
	 * 
	 * @param parameterName
	 *            the name of the parameter
	 * @param listNumber
	 *            the list number, where the parameter is stored.
	 * @param def
	 *            the default value
	 * @param max
	 *            the maximum value
	 * @return the half percent double parameter configuration parameters
	 * @throws NoSuchTypeConverterException
	 */
	public static ConfigurationParameter createHalfPercentDoubleParameter(String parameterName, int listNumber, double def, double max) throws NoSuchTypeConverterException {
		// Like the percent helper but with DoubleToInteger(2, 0). Its one caller passes a maximum
		// of 100, so 100 times 2 equals the 1 times 200 of the percent helper.
		return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToInteger(2,
		                0), 0, listNumber, 0, 1, 0, def, 0.0, max);
	}

	/**
	 * Signed 8-bit converter at list 0x2b with default 0. Callers supply symmetric bounds of 20 or
	 * 100.
	 */
	private static ConfigurationParameter createBacklightOffset(int minValue, int maxValue) throws NoSuchTypeConverterException {
		return new ConfigurationParameter("BACKLIGHT_OFFSET", LogicalType.INTEGER, PhysicalType.INTEGER, getRWIOOperations(),
		                new IntegerToSignedInteger(1, 0, 8), 0, 0x2b, 0, 1, 0, 0, minValue, maxValue);
	}

	private static ConfigurationParameter createVirtualPercentDoubleParameter(String parameterName, int listNumber, double def, double max)
	                throws NoSuchTypeConverterException {
		// Matches createPercentDoubleParameter in every argument except the integer before the
		// list number, which is -1 here instead of 0.
		return new ConfigurationParameter(parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, getRWIOOperations(), new DoubleToInteger(200,
		                0), -1, listNumber, 0, 1, 0, def, 0.0, max);
	}
}
