/*
 * Defines string keys for device and channel configuration parameters as constants of one
 * interface, and attaches a ParameterDocumentation annotation with a description to nearly every
 * key. Most constants hold a literal equal to their own field name. The four SCREEN_LAYOUT_*_BASE
 * fields and CHANNEL_ENABLE_ hold prefixes ending in an underscore, and an index is appended to
 * them to form a full key. Many keys only make sense together: time unit and value pairs, mantissa
 * and exponent pairs, on and off counterparts, and numbered families such as alarm zones 1 to 7 or
 * groups 1 to 8. The interface has no methods and no state, so the only rule it carries is the
 * exact spelling of each literal.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

public interface ConfigurationParameterIdentifier {

    /**
     * Unlike most keys here, this one is described by its presence rather than its value: wired
     * mode is supported when the parameter exists, and when it is absent the fallback mode
     * PERMANENT_LISTENER applies. SUPPORTING_BACKBONE_OPERATION_MODE builds on this key, so the
     * two must be read as one chain.
     */
    @ParameterDocumentation(text="If exists the device supports wired operation mode link partner, else the operation mode PERMANENT_LISTENER must be used (crRFD internal)")
    public static final String SUPPORTING_WIRED_OPERATION_MODE = "SUPPORTING_WIRED_OPERATION_MODE";

    /**
     * With SUPPORTING_WIRED_OPERATION_MODE this gives three documented cases. If the backbone key
     * is present, backbone mode is supported. If only the wired key is present,
     * PERMANENT_LISTENER_WIRED applies. If neither is present, PERMANENT_LISTENER applies. The
     * backbone key is checked first and the wired key decides only when it is missing.
     */
    @ParameterDocumentation(text="If exists the device supports backbone operation mode link partner, else the operation mode PERMANENT_LISTENER_WIRED or PERMANENT_LISTENER (see SUPPORTING_WIRED_OPERATION_MODE) must be used (crRFD internal)")
    public static final String SUPPORTING_BACKBONE_OPERATION_MODE = "SUPPORTING_BACKBONE_OPERATION_MODE";

    /**
     * Each field is a String constant, so the literal on the field line is the key value that code
     * stores and compares. Renaming the field BURST_RX leaves the key "BURST_RX" unchanged.
     * Editing the literal changes the key at every place the field is used.
     */
    @ParameterDocumentation(text="Configuration Value for enable or disable the burst rx")
    public static final String BURST_RX = "BURST_RX";

    @ParameterDocumentation(text="Configuration Value for enable or disable the permanent full rx")
    public static final String PERMANENT_FULL_RX = "PERMANENT_FULL_RX";

    @ParameterDocumentation(text="Configuration Value for low battery limit")
    public static final String LOW_BAT_LIMIT = "LOW_BAT_LIMIT";

    @ParameterDocumentation(text="Configuration Value for Enable / Disable sending of data to teh access controller")
    public static final String DISABLE_MSG_TO_AC = "DISABLE_MSG_TO_AC";

    /**
     * This key only switches the automatic change on or off. The dates and times of the change
     * come from the eight DST_START_* and DST_END_* keys further down, and the offsets from
     * UTC_OFFSET and UTC_DST_OFFSET.
     */
    @ParameterDocumentation(text="Configuration Value for Enable / Disable automatic switch of daylight saving time")
    public static final String DAYLIGHT_SAVINGS_TIME = "DAYLIGHT_SAVINGS_TIME";

    @ParameterDocumentation(text="Configuration Value for Enable / Disable the routing")
    public static final String ENABLE_ROUTING = "ENABLE_ROUTING";

    @ParameterDocumentation(text="Configuration value for disabling the local reset of the device")
    public static final String LOCAL_RESET_DISABLED = "LOCAL_RESET_DISABLED";

    @ParameterDocumentation(text="Configuration Value for duty cycle limit")
    public static final String DUTYCYCLE_LIMIT = "DUTYCYCLE_LIMIT";
    
    /**
     * Acts as the master switch for cyclic info messages. CYCLIC_INFO_MSG_DIS and
     * CYCLIC_INFO_MSG_DIS_UNCHANGED thin out the messages, and CYCLIC_INFO_MSG_OVERDUE_THRESHOLD
     * judges when they are missing.
     */
    @ParameterDocumentation(text="Enable/disable info messages for a device.")
    public static final String CYCLIC_INFO_MSG = "CYCLIC_INFO_MSG";

    /**
     * The first-level filter applies to every cyclic message. The second-level
     * CYCLIC_INFO_MSG_DIS_UNCHANGED adds further skipping only while the reported status stays the
     * same, so a status change is governed by this key alone.
     */
    @ParameterDocumentation(text="Number of cyclic info messages skipped by a device. (First level filter.)")
    public static final String CYCLIC_INFO_MSG_DIS = "CYCLIC_INFO_MSG_DIS";

    @ParameterDocumentation(text="Number of cyclic info messages skipped by a device if status is unchanged. (Second level filter.)")
    public static final String CYCLIC_INFO_MSG_DIS_UNCHANGED = "CYCLIC_INFO_MSG_DIS_UNCHANGED";

    /**
     * Counts tolerated overdue messages, not elapsed time. With a threshold of 3, three overdue
     * cyclic messages pass without an event and the next one fires UNREACH.
     */
    @ParameterDocumentation(text="Number of allowed overdue cyclic info messages until firing a UNREACH event. (crRFD internal)")
    public static final String CYCLIC_INFO_MSG_OVERDUE_THRESHOLD = "CYCLIC_INFO_MSG_OVERDUE_THRESHOLD";

    @ParameterDocumentation(text="Configuration Value for the application response timeout in seconds")
    public static final String ARR_TIMEOUT = "ARR_TIMEOUT";

    @ParameterDocumentation(text="Configuration Value for activation state of the child lock")
    public static final String CHILDLOCK = "CHILDLOCK";

    @ParameterDocumentation(text="Configuration Value for activation state of the global button lock")
    public static final String GLOBAL_BUTTON_LOCK = "GLOBAL_BUTTON_LOCK";

    @ParameterDocumentation(text="Configuration Value for the (display) language of the device")
    public static final String LANGUAGE = "LANGUAGE";

    /**
     * Both offsets are in minutes, not hours. A zone one hour ahead of UTC uses 60 here. If
     * daylight saving adds one more hour, UTC_DST_OFFSET holds 120, because that key is also
     * measured against UTC and not against this offset.
     */
    @ParameterDocumentation(text="Configuration value for time offset in minutes to UTC of the device")
    public static final String UTC_OFFSET = "UTC_OFFSET";

    @ParameterDocumentation(text="Configuration value for time offset in minutes for daylight saving time to UTC of the device")
    public static final String UTC_DST_OFFSET = "UTC_DST_OFFSET";

    /**
     * The daylight saving rule spans eight keys: an end set and a start set, each made of month,
     * week of month, day of week and time of day. A change moment is fixed only when all four keys
     * of a set are combined. For example, "last Sunday of March at 02:00" needs a month, a week, a
     * weekday and a time value together, so changing one key alone shifts the date.
     */
    @ParameterDocumentation(text="Configuration value for the week in the month for changing from DST to normal time")
    public static final String DST_END_WEEK_OF_MONTH = "DST_END_WEEK_OF_MONTH";

    @ParameterDocumentation(text="Configuration value for the week in the month for changing from normal time to DST")
    public static final String DST_START_WEEK_OF_MONTH = "DST_START_WEEK_OF_MONTH";

    @ParameterDocumentation(text="Configuration value for the month for changing from DST to normal time")
    public static final String DST_END_MONTH = "DST_END_MONTH";

    @ParameterDocumentation(text="Configuration value for the month for changing from normal time to DST")
    public static final String DST_START_MONTH = "DST_START_MONTH";

    @ParameterDocumentation(text="Configuration value for the day in the week for changing from DST to normal time")
    public static final String DST_END_DAY_OF_WEEK = "DST_END_DAY_OF_WEEK";

    @ParameterDocumentation(text="Configuration value for the day in the week for changing from normal time to DST")
    public static final String DST_START_DAY_OF_WEEK = "DST_START_DAY_OF_WEEK";

    @ParameterDocumentation(text="Configuration value for the time of the day for changing from DST to normal time")
    public static final String DST_END_TIME = "DST_END_TIME";

    @ParameterDocumentation(text="Configuration value for the time of the day for changing from normal time to DST")
    public static final String DST_START_TIME = "DST_START_TIME";

    @ParameterDocumentation(text="Configuration value for the on time of the backlight")
    public static final String BACKLIGHT_ON_TIME = "BACKLIGHT_ON_TIME";

    /**
     * LONGITUDE and LATITUDE together fix the location of the device, so one without the other
     * gives no position.
     */
    @ParameterDocumentation(text="Configuration value for the logitude from the location of the device")
    public static final String LONGITUDE = "LONGITUDE";

    @ParameterDocumentation(text="Configuration value for the latitude from the location of the device")
    public static final String LATITUDE = "LATITUDE";

    @ParameterDocumentation(text="Configuration value for the mode that the bus is using")
    public static final String BUS_MODE = "BUS_MODE";

    /**
     * The value is in milliamperes, so 150 means 0.15 A and 1000 means 1 A.
     */
    @ParameterDocumentation(text="Configuration value for the current in mA that is supplied to the device")
    public static final String SUPPLY_CURRENT = "SUPPLY_CURRENT";

    @ParameterDocumentation(text="Configuration value for the brigthness of the signalization of the device")
    public static final String SIGNAL_BRIGHTNESS = "SIGNAL_BRIGHTNESS";

    @ParameterDocumentation(text="Configuration value if sabotage should trigger a blocking of the of the device")
    public static final String BLOCKING_ON_SABOTAGE = "BLOCKING_ON_SABOTAGE";

    /**
     * This key and BLOCKING_TEMPORARY form a two-stage code lock. BLOCKING_TEMPORARY counts the
     * wrong inputs that cause a temporary block, and this key counts further wrong inputs after
     * that block. With temporary 3 and permanent 2, three wrong codes block the device for a
     * while, and two more wrong codes after that block it permanently. BLOCKING_ON_SABOTAGE is a
     * separate trigger that does not count code inputs.
     */
    @ParameterDocumentation(text="Configuration value for the number of wrong code inputs after tempory blocing that leads to a permanent blocking of the device")
    public static final String BLOCKING_PERMANENT = "BLOCKING_PERMANENT";

    @ParameterDocumentation(text="Configuration value for the number of wrong code inputs that leads to a temporary blocking of the device")
    public static final String BLOCKING_TEMPORARY = "BLOCKING_TEMPORARY";

    @ParameterDocumentation(text="Configuration value for the contact type of the sabotace contact of the device")
    public static final String SABOTAGE_CONTACT_TYPE = "SABOTAGE_CONTACT_TYPE";

    /**
     * The hysteresis is added on top of LOW_BAT_LIMIT and is never subtracted from it. With a
     * limit of 22 and a hysteresis of 3, the battery is reported low at 22 and normal again only
     * from 25. Readings between 22 and 25 therefore keep the low state and do not flip it back and
     * forth.
     */
    @ParameterDocumentation(text="Positiv offset to LOW_BAT_LIMIT, when battery status is normal again")
    public static final String LOW_BAT_HYSTERESIS = "LOW_BAT_HYSTERESIS";

    /**
     * The factor and CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE together set how many bidirectional
     * messages are discarded within the time grid. Neither key means anything alone, so they are
     * changed as a pair.
     */
    @ParameterDocumentation(text="Factor of parameter that determines the amount of bidirectional messages to discard within the pseudocyclic time grid")
    public static final String CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR = "CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR";

    @ParameterDocumentation(text="Value of parameter that determines the amount of bidirectional messages to discard within the pseudocyclic time grid")
    public static final String CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE = "CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE";

    @ParameterDocumentation(text="Configuration value for the detection range of the approximation sensor")
    public static final String DETECTION_RANGE = "DETECTION_RANGE";

    @ParameterDocumentation(text="Configuration value for the offset of the LCD-backlight")
    public static final String BACKLIGHT_OFFSET = "BACKLIGHT_OFFSET";

    @ParameterDocumentation(text="Configuration value for the time in seconds, that the display should stay on after activation / interaction")
    public static final String DISPLAY_ON_TIME = "DISPLAY_ON_TIME";

    /**
     * The literal drops the "_BASE" of the field name and ends in an underscore, so it is a prefix
     * and not a complete key. A full key is formed per page entry by appending its number, for
     * example the prefix plus "3" gives "SCREEN_LAYOUT_LEFT_NEIGHBOUR_3". A lookup by the field's
     * own name text would not match, unlike almost every other field here.
     */
    @ParameterDocumentation(text="Configuration value for the left neighbour page of the specific page entry")
    public static final String SCREEN_LAYOUT_LEFT_NEIGHBOUR_BASE = "SCREEN_LAYOUT_LEFT_NEIGHBOUR_";

    @ParameterDocumentation(text="Configuration value for the right neighbour page of the specific page entry")
    public static final String SCREEN_LAYOUT_RIGHT_NEIGHBOUR_BASE = "SCREEN_LAYOUT_RIGHT_NEIGHBOUR_";

    /**
     * Like the two neighbour prefixes around it, this literal is completed by appending a page
     * entry number. One entry is described by four keys sharing that number: left neighbour, right
     * neighbour, page number and tile layout.
     */
    @ParameterDocumentation(text="Configuration value for the number of the page of the specific page entry")
    public static final String SCREEN_LAYOUT_PAGE_NUMBER_BASE = "SCREEN_LAYOUT_PAGE_NUMBER_";

    @ParameterDocumentation(text="Configuration value for the tile layout of the page of the specific page entry")
    public static final String SCREEN_LAYOUT_TILE_LAYOUT_BASE = "SCREEN_LAYOUT_TILE_LAYOUT_";

    /**
     * Device-wide mode whose documented effect reaches all channels at once.
     * CHANNEL_OPERATION_MODE further down sets the mode of a single channel instead.
     */
    @ParameterDocumentation(text="Configuration value operation mode of the device, that changes the function of all channels")
    public static final String DEVICE_OPERATION_MODE = "DEVICE_OPERATION_MODE";

    @ParameterDocumentation(text="Configuration value for the input layout of the device, that changes function of all channels")
    public static final String DEVICE_INPUT_LAYOUT_MODE = "DEVICE_INPUT_LAYOUT_MODE";

    @ParameterDocumentation(text="Configuration value display mode of the device, that changes the values shown on the display")
    public static final String DISPLAY_MODE = "DISPLAY_MODE";

    @ParameterDocumentation(text="Configuration value display design of the device, that changes if it display values normal or with inverted color (for eg. dark-mode)")
    public static final String DISPLAY_INVERTED_COLORS = "DISPLAY_INVERTED_COLORS";

    /**
     * One key exists per input, from INPUT_1_COPRO_ENABLED to INPUT_4_COPRO_ENABLED. There is no
     * prefix constant for this family, unlike CHANNEL_ENABLE_, so a further input number would
     * need its own constant.
     */
    @ParameterDocumentation(text="Configuration value for the usage of input 1, if it is used by the coprocessor instead of the physical input")
    public static final String INPUT_1_COPRO_ENABLED = "INPUT_1_COPRO_ENABLED";

    @ParameterDocumentation(text="Configuration value for the usage of input 2, if it is used by the coprocessor instead of the physical input")
    public static final String INPUT_2_COPRO_ENABLED = "INPUT_2_COPRO_ENABLED";

    @ParameterDocumentation(text="Configuration value for the usage of input 3, if it is used by the coprocessor instead of the physical input")
    public static final String INPUT_3_COPRO_ENABLED = "INPUT_3_COPRO_ENABLED";

    @ParameterDocumentation(text="Configuration value for the usage of input 4, if it is used by the coprocessor instead of the physical input")
    public static final String INPUT_4_COPRO_ENABLED = "INPUT_4_COPRO_ENABLED";

    @ParameterDocumentation(text="Configuration value for the usage of hardware CAN-Open usage")
    public static final String HW_CAN_OPEN_USED = "HW_CAN_OPEN_USED";

    @ParameterDocumentation(text="Configuration value for the usage of flow sensor")
    public static final String FLOW_SENSOR_USED = "FLOW_SENSOR_USED";

    @ParameterDocumentation(text="Configuration value for the usage of pressure sensor")
    public static final String PRESSURE_SENSOR_USED = "PRESSURE_SENSOR_USED";

    @ParameterDocumentation(text="Configuration value for the automatic starting of the vacation mode")
    public static final String AUTO_VACATION_MODE = "AUTO_VACATION_MODE";

    @ParameterDocumentation(text="Configuration value for altitude measurement, setting height above mean sea level in meters")
    public static final String ALTITUDE = "ALTITUDE";

    /**
     * This literal is a prefix. Appending a channel number from 1 to 56 gives one of the 56
     * documented keys, for example the prefix plus "7" gives "CHANNEL_ENABLE_7". Unlike the
     * SCREEN_LAYOUT_*_BASE prefixes, field name and literal are the same text, so the trailing
     * underscore is the only sign that the value is incomplete.
     */
    @ParameterDocumentation(text="Configuration value to enable to receice status data for the given channel. (CHANNEL_ENABLE_1 - CHANNEL_ENABLE_56)")
    public static final String CHANNEL_ENABLE_ = "CHANNEL_ENABLE_";

    @ParameterDocumentation(text="Configuration Value for Enable / Disable the router module")
    public static final String ROUTER_MODULE_ENABLED = "ROUTER_MODULE_ENABLED";

    /**
     * Described as virtual, as is REFERENCE_HEIGHT, and tied to ROUTER_MODULE_ENABLED. The
     * multicast routing it switches belongs to the router module that key enables.
     */
    @ParameterDocumentation(text="Virtual configuration Value for Enable / Disable the multicast routing of the router module")
    public static final String MULTICAST_ROUTER_MODULE_ENABLED = "MULTICAST_ROUTER_MODULE_ENABLED";

    @ParameterDocumentation(text="Virtual configuration Value for the reference heigt to calculate a heigth from a distance")
    public static final String REFERENCE_HEIGHT = "REFERENCE_HEIGHT";

    /**
     * First of many *_UNIT / *_VALUE pairs in this interface, together with TX_MINDELAY,
     * POWERUP_ONDELAY, EVENT_RANDOMTIME, BLOCKING_PERIOD and others. One time setting is split
     * across both keys, so changing either key alone changes the time that the pair stands for.
     */
    @ParameterDocumentation(text="Configuration Value for event delay unit of a status info")
    public static final String EVENT_DELAY_UNIT = "EVENT_DELAY_UNIT";

    @ParameterDocumentation(text="Configuration Value for event delay value of a status info")
    public static final String EVENT_DELAY_VALUE = "EVENT_DELAY_VALUE";

    /**
     * MSG_FOR_POS_A to MSG_FOR_POS_D give one key per position, four in total, with no prefix
     * form.
     */
    @ParameterDocumentation(text="Configuration Value for message of Position A")
    public static final String MSG_FOR_POS_A = "MSG_FOR_POS_A";

    @ParameterDocumentation(text="Configuration Value for message of Position B")
    public static final String MSG_FOR_POS_B = "MSG_FOR_POS_B";

    @ParameterDocumentation(text="Configuration Value for message of Position C")
    public static final String MSG_FOR_POS_C = "MSG_FOR_POS_C";

    @ParameterDocumentation(text="Configuration Value for message of Position D")
    public static final String MSG_FOR_POS_D = "MSG_FOR_POS_D";

    @ParameterDocumentation(text="Temperature unit")
    public static final String CC_TEMP_UNIT = "CC_TEMP_UNIT";

    @ParameterDocumentation(text="Switch display between actual and set-point temperature")
    public static final String CC_TEMP_DISPLAY = "CC_TEMP_DISPLAY";

    @ParameterDocumentation(text="Configuration Value for Comfort Temperature")
     public static final String TEMPERATURE_COMFORT = "TEMPERATURE_COMFORT";

    @ParameterDocumentation(text="Configuration Value for Lowering Temperature")
     public static final String TEMPERATURE_LOWERING = "TEMPERATURE_LOWERING";

    /**
     * TEMPERATURE_MINIMUM and TEMPERATURE_MAXIMUM bound the set point together.
     * MIN_MAX_VALUE_NOT_RELEVANT_FOR_MANU_MODE decides whether this bound also applies in manual
     * mode, so that key must be read with these two.
     */
    @ParameterDocumentation(text="Configuration Value for Minimum Temperature")
     public static final String TEMPERATURE_MINIMUM = "TEMPERATURE_MINIMUM";

    @ParameterDocumentation(text="Configuration Value for Maximum Temperature")
     public static final String TEMPERATURE_MAXIMUM = "TEMPERATURE_MAXIMUM";

    @ParameterDocumentation(text="Configuration Value for Temperature Offset")
     public static final String TEMPERATURE_OFFSET = "TEMPERATURE_OFFSET";

    @ParameterDocumentation(text="Configuration Value for Window Open Temperature")
     public static final String TEMPERATURE_WINDOW_OPEN = "TEMPERATURE_WINDOW_OPEN";

    /**
     * This is the cooling counterpart of TEMPERATURE_WINDOW_OPEN. TEMPERATURE_COMFORT_COOLING and
     * TEMPERATURE_LOWERING_COOLING also pair with their heating keys. Each pair has separate
     * literals, so a heating value never covers the cooling case.
     */
    @ParameterDocumentation(text="Configuration Value for Window Open Temperature during cooling mode")
     public static final String TEMPERATURE_WINDOW_OPEN_COOLING = "TEMPERATURE_WINDOW_OPEN_COOLING";

    /**
     * The three TEMPERATUREFALL_* keys work as one detection setup: a fall amount, the mode chosen
     * by TEMPERATUREFALL_MODUS, and the time period that applies while the window is treated as
     * open.
     */
    @ParameterDocumentation(text="Configuration Value for Temperature Fall detection")
     public static final String TEMPERATUREFALL_VALUE = "TEMPERATUREFALL_VALUE";

    @ParameterDocumentation(text="Configuration Value for Temperature Fall Modus")
     public static final String TEMPERATUREFALL_MODUS = "TEMPERATUREFALL_MODUS";

    @ParameterDocumentation(text="Configuration time period for Temperature Fall Modus")
     public static final String TEMPERATUREFALL_WINDOW_OPEN_TIME_PERIOD = "TEMPERATUREFALL_WINDOW_OPEN_TIME_PERIOD";

    /**
     * DECALCIFICATION_WEEKDAY and DECALCIFICATION_TIME fix one weekly moment. Neither is
     * meaningful without the other.
     */
    @ParameterDocumentation(text="Configuration Value for decalcificaton weekday")
     public static final String DECALCIFICATION_WEEKDAY = "DECALCIFICATION_WEEKDAY";

    @ParameterDocumentation(text="Configuration Value for decalcificaton time")
     public static final String DECALCIFICATION_TIME = "DECALCIFICATION_TIME";

    @ParameterDocumentation(text="Configuration Value for the long press time")
    public static final String LONG_PRESS_TIME = "LONG_PRESS_TIME";

    @ParameterDocumentation(text="Configuration Value for the double press time")
    public static final String DBL_PRESS_TIME = "DBL_PRESS_TIME";

    /**
     * This is a unit and value pair for the repeated long press timeout, set apart from the plain
     * LONG_PRESS_TIME and DBL_PRESS_TIME times just above.
     */
    @ParameterDocumentation(text="Configuration Value for the timeout unit for repeated long press")
     public static final String REPEATED_LONG_PRESS_TIMEOUT_UNIT = "REPEATED_LONG_PRESS_TIMEOUT_UNIT";

    @ParameterDocumentation(text="Configuration Value for the timeout value for repeated long press")
     public static final String REPEATED_LONG_PRESS_TIMEOUT_VALUE = "REPEATED_LONG_PRESS_TIMEOUT_VALUE";

    /**
     * Boost uses two keys: how long it lasts, set by this key, and the valve position held
     * meanwhile, set by BOOST_POSITION. BOOST_AFTER_WINDOW_OPEN decides whether boost also follows
     * a window-open phase.
     */
    @ParameterDocumentation(text="Configuration Value for the the time period the boost mode should be active")
     public static final String BOOST_TIME_PERIOD = "BOOST_TIME_PERIOD";

    @ParameterDocumentation(text="Configuration Value for the valve position in boost state")
     public static final String BOOST_POSITION = "BOOST_POSITION";

    @ParameterDocumentation(text="Configuration Value for the valve position offset")
     public static final String VALVE_OFFSET = "VALVE_OFFSET";

    @ParameterDocumentation(text="Configuration Value for the maximum valve position")
     public static final String VALVE_MAXIMUM_POSITION = "VALVE_MAXIMUM_POSITION";

    @ParameterDocumentation(text="Configuration Value for the valve position in error state")
     public static final String VALVE_ERROR_RUN_POSITION = "VALVE_ERROR_RUN_POSITION";

    @ParameterDocumentation(text="Configuration Value for showing the humidity in rotation to the temperature")
     public static final String SHOW_HUMIDITY = "SHOW_HUMIDITY";

    @ParameterDocumentation(text="Configuration Value for showing the set point temperature instead of the actual temperature")
     public static final String SHOW_SET_TEMPERATURE = "SHOW_SET_TEMPERATURE";

    @ParameterDocumentation(text="Configuration Value for the immediate action on button operation without back light")
     public static final String BUTTON_RESPONSE_WITHOUT_BACKLIGHT = "BUTTON_RESPONSE_WITHOUT_BACKLIGHT";

    @ParameterDocumentation(text="Configuration value for the activation or deactivation of autarkic temperature compensatio ")
     public static final String AUTARKIC_TEMPERATURE_COMPENSATION = "AUTARKIC_TEMPERATURE_COMPENSATION";

    @ParameterDocumentation(text="Configuration Value that determines whether the minimum and maximum value are used in manu mode")
     public static final String MIN_MAX_VALUE_NOT_RELEVANT_FOR_MANU_MODE = "MIN_MAX_VALUE_NOT_RELEVANT_FOR_MANU_MODE";

    @ParameterDocumentation(text="Configuration Value that determines whether the boost should be used after window open")
     public static final String BOOST_AFTER_WINDOW_OPEN = "BOOST_AFTER_WINDOW_OPEN";

    @ParameterDocumentation(text="Configuration Value that determines, whether the linked channel should be used in cooling mode")
     public static final String COOLING_ENABLE = "COOLING_ENABLE";

    @ParameterDocumentation(text="Configuration Value that determines, whether the linked channel should be used in heating mode")
     public static final String HEATING_ENABLE = "HEATING_ENABLE";

    @ParameterDocumentation(text="Configuration Value that determines how the adaptive regulation is working")
     public static final String ADAPTIVE_REGULATION = "ADAPTIVE_REGULATION";

    @ParameterDocumentation(text="Configuration Value that determines whether the optimum start stop should be activated")
     public static final String OPTIMUM_START_STOP = "OPTIMUM_START_STOP";

    /**
     * These keys set up the 2 point regulation together. This key picks heating, cooling or both.
     * CLIMATE_FUNCTION picks thermostat or hygrostat. CLIMATE_CONTROL_TYPE picks PWM or 2 point,
     * and the two hysteresis keys further down give the switching band.
     */
    @ParameterDocumentation(text="Configuration Value that determines whether the 2 point regulation should be used for heating, cooling or both")
     public static final String HEATING_COOLING = "HEATING_COOLING";

    @ParameterDocumentation(text="Configuration Value that determines whether the 2 point regulation should be used as thermostat or hygrostat")
     public static final String CLIMATE_FUNCTION = "CLIMATE_FUNCTION";

    @ParameterDocumentation(text="Configuration Value that determines whether the control type should be PWM or 2 point control")
     public static final String CLIMATE_CONTROL_TYPE = "CLIMATE_CONTROL_TYPE";

    /**
     * CLIMATE_FUNCTION decides which hysteresis key may be nonzero. As THERMOSTAT, this key holds
     * the band and TWO_POINT_HYSTERESIS_HUMIDITY must be 0. As HYGROSTAT it is the other way
     * round. For example, a thermostat with a hysteresis of 5 keeps the humidity hysteresis at 0,
     * and any nonzero humidity value breaks the documented rule.
     */
    @ParameterDocumentation(text="Configuration Value that determines the two point hysteresis (as THERMOSTAT, must be 0 if CLIMATE_FUNCTION is HYGROSTAT)")
     public static final String TWO_POINT_HYSTERESIS = "TWO_POINT_HYSTERESIS";

    @ParameterDocumentation(text="Configuration Value that determines the two point hysteresis (as HYGROSTAT, must be 0 if CLIMATE_FUNCTION is THERMOSTAT)")
     public static final String TWO_POINT_HYSTERESIS_HUMIDITY = "TWO_POINT_HYSTERESIS_HUMIDITY";

    @ParameterDocumentation(text="Configuration Value for the value of the humidity limit")
     public static final String HUMIDITY_LIMIT_VALUE = "HUMIDITY_LIMIT_VALUE";

    /**
     * Manual mode and party mode each have their own prioritization key, so the ways of changing
     * the set point are set separately for the two modes.
     */
    @ParameterDocumentation(text="Configuration Value that determines in which ways the set point temperature could be changes in manu mode")
     public static final String MANU_MODE_PRIORITIZATION = "MANU_MODE_PRIORITIZATION";

    @ParameterDocumentation(text="Configuration Value that determines in which ways the set point temperature could be changes in party mode")
     public static final String PARTY_MODE_PRIORITIZATION = "PARTY_MODE_PRIORITIZATION";

    @ParameterDocumentation(text="Configuration Value for frost protection temperature")
     public static final String FROST_PROTECTION_TEMPERATURE = "FROST_PROTECTION_TEMPERATURE";

    @ParameterDocumentation(text="Configuration Value for Comfort Temperature during cooling")
     public static final String TEMPERATURE_COMFORT_COOLING = "TEMPERATURE_COMFORT_COOLING";

    @ParameterDocumentation(text="Configuration Value for Lowering Temperature during cooling")
     public static final String TEMPERATURE_LOWERING_COOLING = "TEMPERATURE_LOWERING_COOLING";

    @ParameterDocumentation(text="Configuration Value for the cycle time of the PWM control of the valve")
     public static final String HEATING_PWM_CYLCE_TIME = "HEATING_PWM_CYLCE_TIME";

    @ParameterDocumentation(text="Configuration Value for the pump control type")
     public static final String HEATING_PUMP_CONTROL = "HEATING_PUMP_CONTROL";

    @ParameterDocumentation(text="Configuration Value for the heating load type")
     public static final String HEATING_LOAD_TYPE = "HEATING_LOAD_TYPE";

    @ParameterDocumentation(text="Configuration Value for the heating valve type")
     public static final String HEATING_VALVE_TYPE = "HEATING_VALVE_TYPE";

    /**
     * HEATING_EMERGENCY_PWM_SIGNAL and COOLING_EMERGENCY_PWM_SIGNAL are separate per direction, so
     * an emergency signal set for heating is not reused when cooling.
     */
    @ParameterDocumentation(text="Configuration Value for the heating emergency pwm signal")
     public static final String HEATING_EMERGENCY_PWM_SIGNAL = "HEATING_EMERGENCY_PWM_SIGNAL";

    @ParameterDocumentation(text="Configuration Value for the cooling emergency pwm signal")
     public static final String COOLING_EMERGENCY_PWM_SIGNAL = "COOLING_EMERGENCY_PWM_SIGNAL";
    
    /**
     * FALLBACK_MODE chooses what happens when central control is lost, and FALLBACK_DELAY sets how
     * long to wait before it takes effect. The two are set together.
     */
    @ParameterDocumentation(text="Configuration Value for the fallback mode of central control")
     public static final String FALLBACK_MODE = "FALLBACK_MODE";

    @ParameterDocumentation(text="Configuration Value for the fallback delay of central control")
     public static final String FALLBACK_DELAY = "FALLBACK_DELAY";

    /**
     * The value is in degrees Celsius, so 80 means 80 °C, independent of CC_TEMP_UNIT, which
     * concerns what is displayed.
     */
    @ParameterDocumentation(text="Configuration Value for the level of over temperature in °C")
     public static final String OVERTEMP_LEVEL = "OVERTEMP_LEVEL";

    @ParameterDocumentation(text="Configuration Value for the contrast of the display")
     public static final String DISPLAY_CONTRAST = "DISPLAY_CONTRAST";

    @ParameterDocumentation(text="Configuration Value for the minimal on level, for the sum or each channel")
     public static final String ON_MIN_LEVEL = "ON_MIN_LEVEL";

    @ParameterDocumentation(text="Configuration Value for using PWN on low valve positions or not")
     public static final String PWM_AT_LOW_VALVE_POSITION = "PWM_AT_LOW_VALVE_POSITION";

    /**
     * With a step of 0.01 s, a delay of 1.25 s is expressed as 125 steps. A delay between two
     * steps, such as 1.255 s, cannot be expressed.
     */
    @ParameterDocumentation(text="Configuration Value for the delay between first overload occurrence and emergency shutdown in seconds (resolution 0.01)")
     public static final String FUSE_DELAY = "FUSE_DELAY";

    /**
     * Five keys describe one displayed label: TEXT holds the string, and TEXT_COLOR,
     * TEXT_BACKGROUND_COLOR, TEXT_ICON and TEXT_ALIGNMENT style it.
     */
    @ParameterDocumentation(text="Configuration Value for the color of the displayed text")
     public static final String TEXT_COLOR = "TEXT_COLOR";

    @ParameterDocumentation(text="Configuration Value for the background color of the displayed text")
     public static final String TEXT_BACKGROUND_COLOR = "TEXT_BACKGROUND_COLOR";

    @ParameterDocumentation(text="Configuration Value for the icon that is displayed at the text")
     public static final String TEXT_ICON = "TEXT_ICON";

    @ParameterDocumentation(text="Configuration Value for the alignment of the displayed text")
     public static final String TEXT_ALIGNMENT = "TEXT_ALIGNMENT";

    @ParameterDocumentation(text="Configuration Value for the text that should be displayed e.g. button label")
     public static final String TEXT = "TEXT";

    /**
     * This key, WP_AUTO_RESTORE_CHANNELS and INPUT_SELECT_FIELD each name a set of channels or
     * inputs rather than one value. The documented example is a stop channel that aborts sending
     * on a start channel.
     */
    @ParameterDocumentation(text="Configuration Value for determination of which channels the sending should be aborted for a event on this channel e.g. stop-button aborts start-button")
    public static final String ABORT_EVENT_SENDING_CHANNELS = "ABORT_EVENT_SENDING_CHANNELS";

    @ParameterDocumentation(text="Configuration Value for determination of which channels the state should be restored by the week profile")
    public static final String WP_AUTO_RESTORE_CHANNELS = "WP_AUTO_RESTORE_CHANNELS";

    @ParameterDocumentation(text="Configuration Value for determination of which inputs the channel should be used. e.g a specific key code")
    public static final String INPUT_SELECT_FIELD = "INPUT_SELECT_FIELD";

    /**
     * DIM_LEVEL_LOWEST and DIM_LEVEL_HIGHEST pin the two ends of the mapping from logical value to
     * output. With lowest 10 and highest 90, a logical 0.5 % drives output 10 and a logical 99.5 %
     * drives output 90. The keys themselves do not fix what happens below 0.5 % or above 99.5 %.
     */
    @ParameterDocumentation(text="Configuration Value for the lowest output value for the dimming range, that will be mapped to 0.5 % of the logical value")
     public static final String DIM_LEVEL_LOWEST = "DIM_LEVEL_LOWEST";

    @ParameterDocumentation(text="Configuration Value for the highest output value for the dimming range, that will be mapped to 99.5 % of the logical value")
     public static final String DIM_LEVEL_HIGHEST = "DIM_LEVEL_HIGHEST";

    /**
     * The threshold is VAL × 10^EXP in units of 0.1 lux, so it needs both BRIGHTNESS_THRESHOLD_EXP
     * and BRIGHTNESS_THRESHOLD_VAL. For example, VAL 25 with EXP 2 gives 2500 × 0.1 lux = 250 lux,
     * and raising EXP by one multiplies the threshold by ten.
     */
    @ParameterDocumentation(text="Configuration Value for the exponent of the brightness threshold for upcounting the sunshine_duration counter BRIGHTNESS_THRSH = VAL * 10EXP [0.1 LUX]")
     public static final String BRIGHTNESS_THRESHOLD_EXP = "BRIGHTNESS_THRESHOLD_EXP";

    @ParameterDocumentation(text="Configuration Value for the value of the brightness threshold for upcounting the sunshine_duration counter BRIGHTNESS_THRSH = VAL * 10EXP [0.1 LUX]")
     public static final String BRIGHTNESS_THRESHOLD_VAL = "BRIGHTNESS_THRESHOLD_VAL";

    @ParameterDocumentation(text="Configuration Value for the averaging of the measured values")
    public static final String AVERAGING = "AVERAGING";

    @ParameterDocumentation(text="Configuration Value for the minimal time unit between status events for the channel")
    public static final String TX_MINDELAY_UNIT = "TX_MINDELAY_UNIT";

    @ParameterDocumentation(text="Configuration Value for the minimal time value between status events for the channel")
    public static final String TX_MINDELAY_VALUE = "TX_MINDELAY_VALUE";

    /**
     * The two thresholds use different units: power in W and energy in 0.1 Wh. A
     * TX_THRESHOLD_ENERGY of 50 means 5 Wh, while a TX_THRESHOLD_POWER of 50 means 50 W.
     */
    @ParameterDocumentation(text="Configuration Value for the minimal POWER change for sending event in W")
    public static final String TX_THRESHOLD_POWER = "TX_THRESHOLD_POWER";

    /**
     * DEW_POINT_CONTROL_ENABLED and DEW_POINT_TEMPERATURE go together. The temperature value only
     * matters while the switch replaces room temperature with dew point temperature.
     */
    @ParameterDocumentation(text="Configuration Value for the usage of the dew point temperature instead of the room temperature")
    public static final String DEW_POINT_CONTROL_ENABLED = "DEW_POINT_CONTROL_ENABLED";

    @ParameterDocumentation(text="Configuration Value for the dew point temperature ")
    public static final String DEW_POINT_TEMPERATURE = "DEW_POINT_TEMPERATURE";

    @ParameterDocumentation(text="Configuration Value for the minimal ENERGY_COUNTER change for sending event in 0.1Wh")
    public static final String TX_THRESHOLD_ENERGY = "TX_THRESHOLD_ENERGY";

    @ParameterDocumentation(text="Configuration Value for behavior of detecting current on switching of the output or determines which output determines the logic value")
    public static final String CURRENTDETECTION_BEHAVIOR = "CURRENTDETECTION_BEHAVIOR";

    /**
     * The COND_TX_* keys form one conditional sending scheme around COND_TX_THRESHOLD_LO and
     * COND_TX_THRESHOLD_HI. For example, with LO 20 and HI 80, a value moving from 15 to 85 is a
     * rising transition, and 85 lies at or above HI, so COND_TX_DECISION_ABOVE is the value sent.
     * A value resting at 85 is covered by COND_TX_CYCLIC_ABOVE instead. Values strictly between 20
     * and 80 fall in neither band.
     */
    @ParameterDocumentation(text="Configuration Value for the flag if cyclic transmission is active if the value is above or equals high threshold")
     public static final String COND_TX_CYCLIC_ABOVE = "COND_TX_CYCLIC_ABOVE";

    @ParameterDocumentation(text="Configuration Value for the flag if cyclic transmission is active if the value is below or equals low threshold")
     public static final String COND_TX_CYCLIC_BELOW = "COND_TX_CYCLIC_BELOW";

    @ParameterDocumentation(text="Configuration Value for the flag if transmission on rising is active if the value was below or equals low threshold and is now above or equals high threshold")
     public static final String COND_TX_RISING = "COND_TX_RISING";

    @ParameterDocumentation(text="Configuration Value for the flag if transmission on rising is active if the value was above or equals high threshold and is now below or equals low threshold")
     public static final String COND_TX_FALLING = "COND_TX_FALLING";

    @ParameterDocumentation(text="Configuration Value for the decision value that is transmitted if the value is above or equals the high threshold")
     public static final String COND_TX_DECISION_ABOVE = "COND_TX_DECISION_ABOVE";

    @ParameterDocumentation(text="Configuration Value for the decision value that is transmitted if the value is below or equals low threshold")
     public static final String COND_TX_DECISION_BELOW = "COND_TX_DECISION_BELOW";

    /**
     * HI and LO together form a gap rather than a single level. A transition counts only when the
     * value crosses from one side of the gap to the other, so moving from 30 to 70 with LO 20 and
     * HI 80 triggers nothing.
     */
    @ParameterDocumentation(text="Configuration Value for the value of the high threshold")
     public static final String COND_TX_THRESHOLD_HI = "COND_TX_THRESHOLD_HI";

    @ParameterDocumentation(text="Configuration Value for the value of the low threshold")
     public static final String COND_TX_THRESHOLD_LO = "COND_TX_THRESHOLD_LO";

    /**
     * Power-up behaviour is split into unit and value pairs for the on delay, on time and off
     * time, plus POWERUP_JUMPTARGET. The on and off levels, the profile repetitions and the output
     * behaviour come further down. Each duration needs both its *_UNIT and its *_VALUE key.
     */
    @ParameterDocumentation(text="Configuration Value for the on-delay unit for power up of the channel")
    public static final String POWERUP_ONDELAY_UNIT = "POWERUP_ONDELAY_UNIT";

    @ParameterDocumentation(text="Configuration Value for the on-delay value for power up of the channel")
    public static final String POWERUP_ONDELAY_VALUE = "POWERUP_ONDELAY_VALUE";

    @ParameterDocumentation(text="Configuration Value for the on-duration unit for power up of the channel")
     public static final String POWERUP_ONTIME_UNIT = "POWERUP_ONTIME_UNIT";

    @ParameterDocumentation(text="Configuration Value for the on-duration value for power up of the channel")
     public static final String POWERUP_ONTIME_VALUE = "POWERUP_ONTIME_VALUE";

    @ParameterDocumentation(text="Configuration Value for the off-duration unit for power up of the channel")
     public static final String POWERUP_OFFTIME_UNIT = "POWERUP_OFFTIME_UNIT";

    @ParameterDocumentation(text="Configuration Value for the off-duration value for power up of the channel")
     public static final String POWERUP_OFFTIME_VALUE = "POWERUP_OFFTIME_VALUE";

    @ParameterDocumentation(text="Configuration Value for the jump target for power up of the channel")
    public static final String POWERUP_JUMPTARGET = "POWERUP_JUMPTARGET";

    /**
     * LOGIC_COMBINATION_2 further down is a second, separate key with the same description, so a
     * channel can hold two logic combinations under distinct literals.
     */
    @ParameterDocumentation(text="Configuration Value for the logic combination of the channel")
    public static final String LOGIC_COMBINATION = "LOGIC_COMBINATION";

    @ParameterDocumentation(text="Configuration Value for the sample interval of the sensor of the channel")
    public static final String SAMPLE_INTERVAL = "SAMPLE_INTERVAL";

    @ParameterDocumentation(text="Configuration Value for the repeating of telegrams in the application layer")
    public static final String REPEAT_ENABLE = "REPEAT_ENABLE";

    /**
     * The random delay for status events is a unit and value pair, like EVENT_DELAY and
     * TX_MINDELAY.
     */
    @ParameterDocumentation(text="Configuration Value for the random delay unit for status events in the application layer")
    public static final String EVENT_RANDOMTIME_UNIT = "EVENT_RANDOMTIME_UNIT";

    @ParameterDocumentation(text="Configuration Value for the random delay value for status events in the application layer")
    public static final String EVENT_RANDOMTIME_VALUE = "EVENT_RANDOMTIME_VALUE";

    /**
     * EVENT_FILTER_NUMBER and EVENT_FILTER_PERIOD work together. The period is x × 500 ms, so the
     * documented range of 0 to 7.5 s means x runs from 0 to 15. With number 3 and period 4, three
     * sensor signals must occur within 2 s to count as one motion event.
     */
    @ParameterDocumentation(text="This parameter determines how many sensor signals must occur within the filter period (EVENT_FILTER_PERIOD) to recognize a valid motion event.")
    public static final String EVENT_FILTER_NUMBER = "EVENT_FILTER_NUMBER";

    @ParameterDocumentation(text="This parameter determines the filter period in x * 500 ms, The value range is 0 – 7,5 seconds.")
    public static final String EVENT_FILTER_PERIOD = "EVENT_FILTER_PERIOD";

    /**
     * The blind time and timeout pairs name their unit key *_BASE rather than *_UNIT, unlike the
     * other time pairs here. Code that builds key names from a unit suffix would miss these keys.
     */
    @ParameterDocumentation(text="Configuration Value for event blindtime unit")
     public static final String EVENT_BLINDTIME_BASE = "EVENT_BLINDTIME_BASE";

    @ParameterDocumentation(text="Configuration Value for event blindtime value")
     public static final String EVENT_BLINDTIME_VALUE = "EVENT_BLINDTIME_VALUE";

    @ParameterDocumentation(text="Configuration Value for event blindtime unit")
     public static final String EVENT_TIMEOUT_BASE = "EVENT_TIMEOUT_BASE";

    @ParameterDocumentation(text="Configuration Value for event blindtime value")
     public static final String EVENT_TIMEOUT_VALUE = "EVENT_TIMEOUT_VALUE";

    /**
     * The reported brightness is the lowest of x + 1 readings. With x = 3 it is the minimum of
     * four readings taken about 6 minutes apart, covering roughly 18 minutes. With x = 0 it is the
     * latest reading unfiltered.
     */
    @ParameterDocumentation(text="This parameter determinate how many brightness values are used for the filter the brightness filter. The transmitted brightness value is the lowest of the last x + 1 measurements. The brightness is measured approximately every 6 minutes.")
    public static final String BRIGHTNESS_FILTER = "BRIGHTNESS_FILTER";

    /**
     * This key ties MIN_INTERVAL to MOTION_ACTIVE_TIME. It decides whether motion inside the
     * minimum interval still produces a conditional switch command, and whether new motion
     * restarts the running motion-active timer.
     */
    @ParameterDocumentation(text="This parameter determinate if a motion event that is captured within the minimal sending interval (MIN_INTERVAL) triggers a conditional switch command with time info to the link partners. It also determinate if a motion event is captured while the motion active timer is running the timer is restarted.")
    public static final String CAPTURE_WITHIN_INTERVAL = "CAPTURE_WITHIN_INTERVAL";

    /**
     * The interval doubles with each step. Value 0 gives 15 s, 1 gives 30 s, 3 gives 15 × 8 = 120
     * s and 4 gives 240 s, so small changes in the value make large changes in time.
     */
    @ParameterDocumentation(text="This parameter determines how much time has to expire until a new motion event is reported to the link partners. The time (in s) is 15*2^value.")
    public static final String MIN_INTERVAL = "MIN_INTERVAL";

    /**
     * ATC_MODE switches the automatic temperature compensation on or off, and
     * ATC_ADAPTION_INTERVAL sets how often it measures and adapts while active.
     */
    @ParameterDocumentation(text="This parameter determinate the time interval for cyclic measurement of the ambient temperature and adaption")
    public static final String ATC_ADAPTION_INTERVAL = "ATC_ADAPTION_INTERVAL";

    @ParameterDocumentation(text="This parameter determinate whether the automatically temperature compensation (ATC) is active or not")
    public static final String ATC_MODE = "ATC_MODE";

    /**
     * The timer set here is the one that CAPTURE_WITHIN_INTERVAL can restart on new motion. When
     * it runs out, a status with the motion flag false is sent.
     */
    @ParameterDocumentation(text="This parameter determinate how long the status motion is true after a motion event occurs. When the timer expires the HmIP-SMI will send a Status telegram with motion flag = false.")
    public static final String MOTION_ACTIVE_TIME = "MOTION_ACTIVE_TIME";

    @ParameterDocumentation(text="This parameter determinate the Operation mode of the HmIP-SMI / HmIP-SMO. Use this parameter carefully in combination with alarm mode.")
    public static final String PIR_OPERATION_MODE = "PIR_OPERATION_MODE";

    @ParameterDocumentation(text="This parameter determinate the threshold for motion detection")
    public static final String PIR_SENSITIVITY = "PIR_SENSITIVITY";

    /**
     * Works per channel, while DEVICE_OPERATION_MODE changes the function of all channels at once.
     */
    @ParameterDocumentation(text="The Channel_Operation_Mode defines the channel_functionality of a device. The functionality depends on the developers specification for the device.")
    public static final String CHANNEL_OPERATION_MODE = "CHANNEL_OPERATION_MODE";

    @ParameterDocumentation(text="The dimming mode used to control the connected load.")
    public static final String UDI_DIMMING_MODE = "UDI_DIMMING_MODE";

    @ParameterDocumentation(text="The operation mode of the connected load. It can be a switch or a dimmer.")
    public static final String UDI_OPERATION_MODE = "UDI_OPERATION_MODE";

    /**
     * DEVICE_SENSOR_SENSITIVITY further down carries the same description. Only the literal tells
     * the two keys apart, so they are not interchangeable.
     */
    @ParameterDocumentation(text="The sensitivity of the sensor used in the device. The functionality depends on the developers specification for the device.")
    public static final String SENSOR_SENSITIVITY = "SENSOR_SENSITIVITY";

    /**
     * The two notification sound keys differ only in the direction of the status change. Each
     * direction needs its own value.
     */
    @ParameterDocumentation(text="Type of message which is output when  the channel status changes from high to low.")
    public static final String NOTIFICATION_SOUND_TYPE_HIGH_TO_LOW = "NOTIFICATION_SOUND_TYPE_HIGH_TO_LOW";

    @ParameterDocumentation(text="Type of message which is output when  the channel status changes from low to high.")
    public static final String NOTIFICATION_SOUND_TYPE_LOW_TO_HIGH = "NOTIFICATION_SOUND_TYPE_LOW_TO_HIGH";

    /**
     * TRIGGER_ANGLE_2 is a separate second angle under its own literal. TRIGGER_ANGLE_HYSTERESIS
     * applies at the range boundaries.
     */
    @ParameterDocumentation(text="Amount of angle deviating from normal position at which an event is triggered.")
    public static final String TRIGGER_ANGLE = "TRIGGER_ANGLE";

    @ParameterDocumentation(text="Amount of angle deviating from normal position at which an event is triggered.")
    public static final String TRIGGER_ANGLE_2 = "TRIGGER_ANGLE_2";

    /**
     * The hysteresis shifts the switching point past each boundary. With a boundary at 30° and a
     * hysteresis of 5°, the next range is entered only beyond 35°, so small wobbles near 30° do
     * not toggle the range.
     */
    @ParameterDocumentation(text="Boundary to next angle range must be exceeded by this amount of angle to switch to next angel range.")
    public static final String TRIGGER_ANGLE_HYSTERESIS = "TRIGGER_ANGLE_HYSTERESIS";

    @ParameterDocumentation(text="Deternines whether a boost for input contacts is active or not.")
    public static final String CONTACT_BOOST = "CONTACT_BOOST";

    /**
     * Four flags form a grid: LED or acoustic, crossed with channel state or send state. In all
     * four, true means the indication is turned off, so the flags are inverted compared with a
     * plain enable switch.
     */
    @ParameterDocumentation(text="This parameter determinate whether the device LED should not visualize the state (true) or if it should visualize the state (false).")
    public static final String LED_DISABLE_CHANNELSTATE = "LED_DISABLE_CHANNELSTATE";

    @ParameterDocumentation(text="This parameter determinate whether the device LED should not visualize the send state (true) or if it should visualize the send state (false).")
    public static final String LED_DISABLE_SENDSTATE = "LED_DISABLE_SENDSTATE";

    @ParameterDocumentation(text="This parameter determinate whether the device LED should not notify acoustic the state (true) or if it should notify acoustic the state (false).")
    public static final String DISABLE_ACOUSTIC_CHANNELSTATE = "DISABLE_ACOUSTIC_CHANNELSTATE";

    @ParameterDocumentation(text="This parameter determinate whether the device LED should not notify acoustic the send state (true) or if it should notify acoustic the send state (false).")
    public static final String DISABLE_ACOUSTIC_SENDSTATE = "DISABLE_ACOUSTIC_SENDSTATE";

    @ParameterDocumentation(text="This parameter determinate the function mode of the digital inputs of the MIOB")
    public static final String MIOB_DIN_CONFIG = "MIOB_DIN_CONFIG";

    @ParameterDocumentation(text="This parameter determinate the input mode of the digital inputs of the MIOB")
    public static final String MIOB_DIN_MODE = "MIOB_DIN_MODE";

    /**
     * VOLTAGE_0 and VOLTAGE_100 bound the analog output range. The 0 and 100 in the names mark
     * which end each key sets, not a default value.
     */
    @ParameterDocumentation(text="This parameter determinate the minimal relative voltage of the analog output")
    public static final String VOLTAGE_0 = "VOLTAGE_0";

    @ParameterDocumentation(text="This parameter determinate the maximal relative voltage of the analog output")
    public static final String VOLTAGE_100 = "VOLTAGE_100";

    /**
     * Travel times are set separately for each direction and for the slats, each as a unit and
     * value pair. Top to bottom and bottom to top can therefore differ, and changing only one unit
     * key leaves its value key's factor applied to the new unit.
     */
    @ParameterDocumentation(text="This parameter determinate the time unit for the reference running from top to bottom")
    public static final String REFERENCE_RUNNING_TIME_TOP_BOTTOM_UNIT = "REFERENCE_RUNNING_TIME_TOP_BOTTOM_UNIT";

    @ParameterDocumentation(text="This parameter determinate the time factor for the reference running from top to bottom")
    public static final String REFERENCE_RUNNING_TIME_TOP_BOTTOM_VALUE = "REFERENCE_RUNNING_TIME_TOP_BOTTOM_VALUE";

    @ParameterDocumentation(text="This parameter determinate the time unit for the reference running from bottom to top")
    public static final String REFERENCE_RUNNING_TIME_BOTTOM_TOP_UNIT = "REFERENCE_RUNNING_TIME_BOTTOM_TOP_UNIT";

    @ParameterDocumentation(text="This parameter determinate the time factor for the reference running from bottom to top")
    public static final String REFERENCE_RUNNING_TIME_BOTTOM_TOP_VALUE = "REFERENCE_RUNNING_TIME_BOTTOM_TOP_VALUE";

    @ParameterDocumentation(text="This parameter determinate the delay between the direction change over")
    public static final String CHANGE_OVER_DELAY = "CHANGE_OVER_DELAY";

    /**
     * REFERENCE_RUN_COUNTER, CHANGE_OVER_DELAY and POSITION_SAVE_TIME belong to the same
     * positioning setup as the reference running times around them.
     */
    @ParameterDocumentation(text="This parameter determinate the number of reference runs")
    public static final String REFERENCE_RUN_COUNTER = "REFERENCE_RUN_COUNTER";

    @ParameterDocumentation(text="This parameter determinate the time for taking over the position")
    public static final String POSITION_SAVE_TIME = "POSITION_SAVE_TIME";

    @ParameterDocumentation(text="This parameter determinate the time unit for the reference running for slats")
    public static final String REFERENCE_RUNNING_TIME_SLATS_UNIT = "REFERENCE_RUNNING_TIME_SLATS_UNIT";

    @ParameterDocumentation(text="This parameter determinate the time factor for the reference running for slats")
    public static final String REFERENCE_RUNNING_TIME_SLATS_VALUE = "REFERENCE_RUNNING_TIME_SLATS_VALUE";

    @ParameterDocumentation(text="Configuration Value for the duration 5min function of the device like quick veto")
    public static final String DURATION_5MIN = "DURATION_5MIN";

    @ParameterDocumentation(text="Configuration Value for the logic combination of the channel")
    public static final String LOGIC_COMBINATION_2 = "LOGIC_COMBINATION_2";

    /**
     * POWERUP_OFFDELAY_* differs from POWER_OFFDELAY_* further down only by "UP" in the literal.
     * The two pairs are distinct keys and must not be swapped.
     */
    @ParameterDocumentation(text="Configuration Value for the unit of the power up off delay")
    public static final String POWERUP_OFFDELAY_UNIT = "POWERUP_OFFDELAY_UNIT";

    @ParameterDocumentation(text="Configuration Value for the unit of the power up off delay")
    public static final String POWERUP_OFFDELAY_VALUE = "POWERUP_OFFDELAY_VALUE";

    /**
     * The power-up levels come in on and off pairs: level, second level, saturation, hue and color
     * temperature. The saturation keys fill the second-level slot under a different name for
     * universal light, so each on key has an off key with the same suffix.
     */
    @ParameterDocumentation(text="Configuration Value for the on level for power up")
    public static final String POWERUP_ON_LEVEL = "POWERUP_ON_LEVEL";

    @ParameterDocumentation(text="Configuration Value for the off level for power up")
    public static final String POWERUP_OFF_LEVEL = "POWERUP_OFF_LEVEL";

    @ParameterDocumentation(text="Configuration Value for the second on level for power up")
    public static final String POWERUP_ON_LEVEL_2 = "POWERUP_ON_LEVEL_2";

    @ParameterDocumentation(text="Configuration Value for the second off level for power up")
    public static final String POWERUP_OFF_LEVEL_2 = "POWERUP_OFF_LEVEL_2";

    @ParameterDocumentation(text="Configuration Value for the second on level with naming for universal light for power up")
    public static final String POWERUP_ON_SATURATION = "POWERUP_ON_SATURATION";

    @ParameterDocumentation(text="Configuration Value for the second off level with naming for universal light for power up")
    public static final String POWERUP_OFF_SATURATION = "POWERUP_OFF_SATURATION";

    @ParameterDocumentation(text="Configuration Value for the on hue for universal light for power up")
    public static final String POWERUP_ON_HUE = "POWERUP_ON_HUE";

    @ParameterDocumentation(text="Configuration Value for the off hue for universal light for power up")
    public static final String POWERUP_OFF_HUE = "POWERUP_OFF_HUE";

    @ParameterDocumentation(text="Configuration Value for the on color temperature for universal light for power up")
    public static final String POWERUP_ON_COLOR_TEMPERATURE = "POWERUP_ON_COLOR_TEMPERATURE";

    @ParameterDocumentation(text="Configuration Value for the off color temperature for universal light for power up")
    public static final String POWERUP_OFF_COLOR_TEMPERATURE = "POWERUP_OFF_COLOR_TEMPERATURE";

    /**
     * The acoustic alarm is set by three keys: what triggers it, how the signal is timed, and
     * which signal sounds.
     */
    @ParameterDocumentation(text="Configuration Value what events are triggering the acoustic alarm")
    public static final String ACOUSTIC_ALARM_TRIGGER = "ACOUSTIC_ALARM_TRIGGER";

    @ParameterDocumentation(text="Configuration Value for the timing of the acoustic signal")
    public static final String ACOUSTIC_ALARM_TIMING = "ACOUSTIC_ALARM_TIMING";

    @ParameterDocumentation(text="Configuration Value for the type of acoustic alarm signal")
    public static final String ACOUSTIC_ALARM_SIGNAL = "ACOUSTIC_ALARM_SIGNAL";

    /**
     * The blocking time after a sensor reset is a unit and value pair, like the other time pairs
     * here.
     */
    @ParameterDocumentation(text="Configuration Value for blocking period unit after sensor reset")
    public static final String BLOCKING_PERIOD_UNIT = "BLOCKING_PERIOD_UNIT";

    @ParameterDocumentation(text="Configuration Value for blocking period value after sensor reset")
    public static final String BLOCKING_PERIOD_VALUE = "BLOCKING_PERIOD_VALUE";

    @ParameterDocumentation(text="Configuration Value for enabling or disabling the current measuring")
    public static final String ENDPOSITION_AUTO_DETECT = "ENDPOSITION_AUTO_DETECT";

    @ParameterDocumentation(text="Configuration Value for compensation of a motor start delay")
    public static final String DELAY_COMPENSATION = "DELAY_COMPENSATION";

    /**
     * FILTER_SIZE sets how many measured values the filter uses, and FILTER_SELECT sets the kind
     * of filtering applied to them.
     */
    @ParameterDocumentation(text="Configuration Value for the number of values for filtering measured")
    public static final String FILTER_SIZE = "FILTER_SIZE";

    @ParameterDocumentation(text="Configuration Value for the type of filtering measured values")
    public static final String FILTER_SELECT = "FILTER_SELECT";

    /**
     * ALARM_MODE_TYPE applies to the seven keys ALARM_MODE_ZONE_1 to ALARM_MODE_ZONE_7. The
     * wildcard in its description refers to that set. There is no prefix constant, so the zone
     * number is part of each literal.
     */
    @ParameterDocumentation(text="Configuration Value for the type of the alarm mode that should be used for the ALARM_MODE_ZONE_*")
    public static final String ALARM_MODE_TYPE = "ALARM_MODE_TYPE";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n affected by the ALARM_MODE_TYPE")
    public static final String ALARM_MODE_ZONE_1 = "ALARM_MODE_ZONE_1";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n affected by the ALARM_MODE_TYPE")
    public static final String ALARM_MODE_ZONE_2 = "ALARM_MODE_ZONE_2";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n affected by the ALARM_MODE_TYPE")
    public static final String ALARM_MODE_ZONE_3 = "ALARM_MODE_ZONE_3";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n affected by the ALARM_MODE_TYPE")
    public static final String ALARM_MODE_ZONE_4 = "ALARM_MODE_ZONE_4";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n affected by the ALARM_MODE_TYPE")
    public static final String ALARM_MODE_ZONE_5 = "ALARM_MODE_ZONE_5";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n affected by the ALARM_MODE_TYPE")
    public static final String ALARM_MODE_ZONE_6 = "ALARM_MODE_ZONE_6";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n affected by the ALARM_MODE_TYPE")
    public static final String ALARM_MODE_ZONE_7 = "ALARM_MODE_ZONE_7";

    /**
     * SILENT_ALARM_ZONE_1 to SILENT_ALARM_ZONE_7 mirror the alarm zone numbering, so zone 3 uses
     * ALARM_MODE_ZONE_3 and SILENT_ALARM_ZONE_3.
     */
    @ParameterDocumentation(text="Configuration Value for the alarm zone n is silent alarm")
    public static final String SILENT_ALARM_ZONE_1 = "SILENT_ALARM_ZONE_1";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n is silent alarm")
    public static final String SILENT_ALARM_ZONE_2 = "SILENT_ALARM_ZONE_2";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n is silent alarm")
    public static final String SILENT_ALARM_ZONE_3 = "SILENT_ALARM_ZONE_3";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n is silent alarm")
    public static final String SILENT_ALARM_ZONE_4 = "SILENT_ALARM_ZONE_4";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n is silent alarm")
    public static final String SILENT_ALARM_ZONE_5 = "SILENT_ALARM_ZONE_5";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n is silent alarm")
    public static final String SILENT_ALARM_ZONE_6 = "SILENT_ALARM_ZONE_6";

    @ParameterDocumentation(text="Configuration Value for the alarm zone n is silent alarm")
    public static final String SILENT_ALARM_ZONE_7 = "SILENT_ALARM_ZONE_7";

    /**
     * SD_MULTICAST_ZONE_1 to SD_MULTICAST_ZONE_7 complete a third family over the same zones 1 to
     * 7. Zone n therefore has one key in each of the three families.
     */
    @ParameterDocumentation(text="Configuration Value to determine if multicast alarm zone n on smoke detectors should be used")
    public static final String SD_MULTICAST_ZONE_1 = "SD_MULTICAST_ZONE_1";

    @ParameterDocumentation(text="Configuration Value to determine if multicast alarm zone n on smoke detectors should be used")
    public static final String SD_MULTICAST_ZONE_2 = "SD_MULTICAST_ZONE_2";

    @ParameterDocumentation(text="Configuration Value to determine if multicast alarm zone n on smoke detectors should be used")
    public static final String SD_MULTICAST_ZONE_3 = "SD_MULTICAST_ZONE_3";

    @ParameterDocumentation(text="Configuration Value to determine if multicast alarm zone n on smoke detectors should be used")
    public static final String SD_MULTICAST_ZONE_4 = "SD_MULTICAST_ZONE_4";

    @ParameterDocumentation(text="Configuration Value to determine if multicast alarm zone n on smoke detectors should be used")
    public static final String SD_MULTICAST_ZONE_5 = "SD_MULTICAST_ZONE_5";

    @ParameterDocumentation(text="Configuration Value to determine if multicast alarm zone n on smoke detectors should be used")
    public static final String SD_MULTICAST_ZONE_6 = "SD_MULTICAST_ZONE_6";

    @ParameterDocumentation(text="Configuration Value to determine if multicast alarm zone n on smoke detectors should be used")
    public static final String SD_MULTICAST_ZONE_7 = "SD_MULTICAST_ZONE_7";

    @ParameterDocumentation(text="Configuration Value for the profile repetitions for power up")
    public static final String POWERUP_PROFILE_REPETITIONS = "POWERUP_PROFILE_REPETITIONS";

    @ParameterDocumentation(text="Configuration Value for the output behavior for power up")
    public static final String POWERUP_OUTPUT_BEHAVIOUR = "POWERUP_OUTPUT_BEHAVIOUR";

    /**
     * SPEED_SELECT_1 and SPEED_SELECT_2 are the first and second speed choices for shading, under
     * separate literals.
     */
    @ParameterDocumentation(text="Configuration Value for the first speed selection for shading function")
    public static final String SPEED_SELECT_1 = "SPEED_SELECT_1";

    @ParameterDocumentation(text="Configuration Value for the second speed selection for shading function")
    public static final String SPEED_SELECT_2 = "SPEED_SELECT_2";

    /**
     * The flow rates come as a minimum, nominal and maximum triple, and the humidity keys as a
     * minimum, set point and maximum triple. For example, 30, 60 and 90 keep the nominal value
     * between its limits. The keys themselves carry no ordering constraint.
     */
    @ParameterDocumentation(text="Configuration Value for the minimal flow rate e.g. for ventilation function")
    public static final String MIN_FLOW_RATE = "MIN_FLOW_RATE";

    @ParameterDocumentation(text="Configuration Value for the nominal flow rate e.g. for ventilation function")
    public static final String NOMINAL_FLOW_RATE = "NOMINAL_FLOW_RATE";

    @ParameterDocumentation(text="Configuration Value for the maximum flow rate e.g. for ventilation function")
    public static final String MAX_FLOW_RATE = "MAX_FLOW_RATE";

    @ParameterDocumentation(text="Configuration Value for the minimal relative humidity e.g. for ventilation function")
    public static final String MIN_LIMIT_REL_HUMIDITY = "MIN_LIMIT_REL_HUMIDITY";

    @ParameterDocumentation(text="Configuration Value for the target relative humidity e.g. for ventilation function")
    public static final String HUMIDITY_SETPOINT = "HUMIDITY_SETPOINT";

    @ParameterDocumentation(text="Configuration Value for the maximum relative humidity e.g. for ventilation function")
    public static final String MAX_LIMIT_REL_HUMIDITY = "MAX_LIMIT_REL_HUMIDITY";

    /**
     * CO2_SETPOINT, PRESSURE_IMBALANCE and FLOW_RATE_COEFFICIENT are further ventilation targets.
     * The coefficient turns a flow speed into a flow rate.
     */
    @ParameterDocumentation(text="Configuration Value for the target value for the carbon dioxide concentration for ventilation function")
    public static final String CO2_SETPOINT = "CO2_SETPOINT";

    @ParameterDocumentation(text="Configuration Value for the target value for the imbalance between supply and exhaust air for ventilation function")
    public static final String PRESSURE_IMBALANCE = "PRESSURE_IMBALANCE";

    @ParameterDocumentation(text="Configuration Value for the coefficient for calculation of the flow rate together with the flow speed for ventilation function")
    public static final String FLOW_RATE_COEFFICIENT = "FLOW_RATE_COEFFICIENT";

    /**
     * The two keys pin a scale: REFERENCE_16BIT_MIN reads as 0 % and REFERENCE_16BIT_MAX as 100 %.
     * With min 1000 and max 5000, a reading of 1000 is 0 % and 5000 is 100 %.
     */
    @ParameterDocumentation(text="Configuration Value for the reference minimum value that should be used as 0%")
    public static final String REFERENCE_16BIT_MIN = "REFERENCE_16BIT_MIN";

    @ParameterDocumentation(text="Configuration Value for the reference maximum value that should be used as 100%")
    public static final String REFERENCE_16BIT_MAX = "REFERENCE_16BIT_MAX";

    @ParameterDocumentation(text="Configuration Value for the multicast address of teh backbone communication")
    public static final String BACKBONE_MULTICAST_ADDRESS = "BACKBONE_MULTICAST_ADDRESS";

    @ParameterDocumentation(text="Configuration Value for the priority of connection to the server if the main connection is lost")
    public static final String ACCESSPOINT_PRIOR = "ACCESSPOINT_PRIOR";

    @ParameterDocumentation(text="Configuration Value for the url of the update server")
    public static final String UPDATE_SERVER_URL = "UPDATE_SERVER_URL";

    @ParameterDocumentation(text="Configuration Value for the authorization token of the update server")
    public static final String UPDATE_SERVER_TOKEN = "UPDATE_SERVER_TOKEN";

    /**
     * The interval is counted in hours, so 24 means one check a day.
     */
    @ParameterDocumentation(text="Configuration Value for the interval in hour for checking the version of the update server in hours")
    public static final String UPDATE_SERVER_REQUEST_INTERVAL = "UPDATE_SERVER_REQUEST_INTERVAL";

    @ParameterDocumentation(text="Configuration Value for the interval in hour for checking the version of the update server")
    public static final String WEB_SOCKET_CONNECTION_DELAY_UNIT = "WEB_SOCKET_CONNECTION_DELAY_UNIT";

    @ParameterDocumentation(text="Configuration Value for the interval for requesting the update server")
    public static final String WEB_SOCKET_CONNECTION_DELAY_VALUE = "WEB_SOCKET_CONNECTION_DELAY_VALUE";

    @ParameterDocumentation(text="Configuration Value for the interval for requesting the update server")
    public static final String WEB_SOCKET_CONNECTION_DELAY_FACTOR_UNIT = "WEB_SOCKET_CONNECTION_DELAY_FACTOR_UNIT";

    @ParameterDocumentation(text="Configuration Value for the interval for requesting the update server")
    public static final String WEB_SOCKET_CONNECTION_DELAY_FACTOR_VALUE = "WEB_SOCKET_CONNECTION_DELAY_FACTOR_VALUE";

    /**
     * MULTICAST_ROUTING_TO_HMIP_MAC and MULTICAST_ROUTING_APPLICATION_FRAME_TYPE_FILTER work
     * together. The first enables routing, and the second names frame types excluded from it.
     */
    @ParameterDocumentation(text="Configuration Value for the enabling of routing multicast frames to HmIP mac layer, filtered by MULTICAST_ROUTING_APPLICATION_FRAME_TYPE_FILTER parameter")
    public static final String MULTICAST_ROUTING_TO_HMIP_MAC = "MULTICAST_ROUTING_TO_HMIP_MAC";

    @ParameterDocumentation(text="Configuration Value for which frame types should not be routed if it is a multicast frame")
    public static final String MULTICAST_ROUTING_APPLICATION_FRAME_TYPE_FILTER = "MULTICAST_ROUTING_APPLICATION_FRAME_TYPE_FILTER";

    @ParameterDocumentation(text="")
    public static final String ROUTER_OPTIONS = "ROUTER_OPTIONS";

    /**
     * INTERVAL_UNIT and INTERVAL_VALUE are a unit and value pair for the automatic cleaning
     * interval. Their literals carry no hint of that purpose, so the description is the only thing
     * that ties them to it.
     */
    @ParameterDocumentation(text="Configuration Value for the time unit for the auto cleaning interval of the sensor")
    public static final String INTERVAL_UNIT = "INTERVAL_UNIT";

    @ParameterDocumentation(text="Configuration Value for the time value for the auto cleaning interval of the sensor")
    public static final String INTERVAL_VALUE = "INTERVAL_VALUE";

    @ParameterDocumentation(text="When enabled, a hydraulic balancing is performed via the valve, which means that the flow rate at the valves is adjusted so that all rooms heat up at the same rate.")
    public static final String AUTO_HYDRAULIC_ADJUSTMENT = "AUTO_HYDRAULIC_ADJUSTMENT";

    @ParameterDocumentation(text="When enabled, the output assignment is swapped.")
    public static final String OUTPUT_SWAP = "OUTPUT_SWAP";

    /**
     * The door lock keys describe mechanics together: opening direction, neutral position, turning
     * direction, number of turns, and the end stop offsets further down. With DOOR_LOCK_TURNS at
     * 2, two full turns lead from unlocked to locked.
     */
    @ParameterDocumentation(text="When enabled, opening direction of door is inwards else outwards.")
    public static final String DOOR_OPENING_DIRECTION = "DOOR_OPENING_DIRECTION";

    @ParameterDocumentation(text="When enabled, neutral position of door look is horizontal else vertical.")
    public static final String DOOR_LOCK_NEUTRAL_POS = "DOOR_LOCK_NEUTRAL_POS";

    @ParameterDocumentation(text="When enabled, turn left to lock else right to lock.")
    public static final String DOOR_LOCK_DIRECTION = "DOOR_LOCK_DIRECTION";

    @ParameterDocumentation(text="Configuration Value for the amount of turns that are needed from unlocked to locked.")
    public static final String DOOR_LOCK_TURNS = "DOOR_LOCK_TURNS";

    @ParameterDocumentation(text="Configuration Value for setting the mouting orientation of the device.")
    public static final String MOUNTING_ORIENTATION = "MOUNTING_ORIENTATION";

    @ParameterDocumentation(text="Configuration Value for setting the powerup optical signal behaviour.")
    public static final String POWERUP_OPTICAL_SIGNAL_BEHAVIOUR = "POWERUP_OPTICAL_SIGNAL_BEHAVIOUR";

    @ParameterDocumentation(text="Configuration Value for setting the powerup optical signal color.")
    public static final String POWERUP_OPTICAL_SIGNAL_COLOR = "POWERUP_OPTICAL_SIGNAL_COLOR";

    /**
     * The calibration is VAL × 10^EXP in units of 0.01 PPM. For example, VAL 15 with EXP 2 gives
     * 1500 × 0.01 = 15 PPM, and EXP 1 with the same VAL gives 1.5 PPM.
     */
    @ParameterDocumentation(text="Configuration Value for the exponent of the calibration parameter CALIBRATION_PPM = VAL * 10EXP [0.01 PPM]")
    public static final String CALIBRATION_PPM_EXP = "CALIBRATION_PPM_EXP";

    @ParameterDocumentation(text="Configuration Value for the value of the calibration parameter CALIBRATION_PPM = VAL * 10EXP [0.01 PPM]")
    public static final String CALIBRATION_PPM_VAL = "CALIBRATION_PPM_VAL";

    @ParameterDocumentation(text="Configuration Value for the numeric PIN code")
    public static final String NUMERIC_PIN_CODE = "NUMERIC_PIN_CODE";

    /**
     * This pair switches off the supply of connected hardware after a delay. It is not the
     * POWERUP_OFFDELAY pair, which differs only by "UP" in the literal.
     */
    @ParameterDocumentation(text="Configuration Value for the unit of the power off delay (switch off the power supply of the connected hardware)")
    public static final String POWER_OFFDELAY_UNIT = "POWER_OFFDELAY_UNIT";

    @ParameterDocumentation(text="Configuration Value for the unit of the power off delay (switch off the power supply of the connected hardware)")
    public static final String POWER_OFFDELAY_VALUE = "POWER_OFFDELAY_VALUE";

    @ParameterDocumentation(text="The sensitivity of the sensor used in the device. The functionality depends on the developers specification for the device.")
    public static final String DEVICE_SENSOR_SENSITIVITY = "DEVICE_SENSOR_SENSITIVITY";

    /**
     * The two end stop offsets are measured from different neutral positions: the open offset from
     * unlocked and the locked offset from locked. A single angle cannot stand in for both.
     */
    @ParameterDocumentation(text="The angle range of the mechanical end stop starting from neutral position unlocked in direction open.")
    public static final String DOOR_LOCK_END_STOP_OFFSET_OPEN = "DOOR_LOCK_END_STOP_OFFSET_OPEN";

    @ParameterDocumentation(text="The angle range of the mechanical end stop starting from neutral position locked in direction locked.")
    public static final String DOOR_LOCK_END_STOP_OFFSET_LOCKED = "DOOR_LOCK_END_STOP_OFFSET_LOCKED";

    @ParameterDocumentation(text="Hold time of the lock trap when opening.")
    public static final String HOLD_TIME = "HOLD_TIME";

    /**
     * GROUP_1 to GROUP_8 give one membership key per group, eight in total, with the group number
     * part of each literal.
     */
    @ParameterDocumentation(text="The Configuration of the group 1 membership.")
    public static final String GROUP_1 = "GROUP_1";

    @ParameterDocumentation(text="The Configuration of the group 2 membership.")
    public static final String GROUP_2 = "GROUP_2";

    @ParameterDocumentation(text="The Configuration of the group 3 membership.")
    public static final String GROUP_3 = "GROUP_3";

    @ParameterDocumentation(text="The Configuration of the group 4 membership.")
    public static final String GROUP_4 = "GROUP_4";

    @ParameterDocumentation(text="The Configuration of the group 5 membership.")
    public static final String GROUP_5 = "GROUP_5";

    @ParameterDocumentation(text="The Configuration of the group 6 membership.")
    public static final String GROUP_6 = "GROUP_6";

    @ParameterDocumentation(text="The Configuration of the group 7 membership.")
    public static final String GROUP_7 = "GROUP_7";

    @ParameterDocumentation(text="The Configuration of the group 8 membership.")
    public static final String GROUP_8 = "GROUP_8";

    @ParameterDocumentation(text="Configuration value of enabling/disabling alive signal.")
    public static final String DISABLE_DEVICE_ALIVE_SIGNAL = "DISABLE_DEVICE_ALIVE_SIGNAL";

    /**
     * These two keys are described as readable, unlike the settable keys around them.
     */
    @ParameterDocumentation(text="Readable configuration value of the maximum capabilities of the channel")
    public static final String UNIVERSAL_LIGHT_MAX_CAPABILITIES = "UNIVERSAL_LIGHT_MAX_CAPABILITIES";

    @ParameterDocumentation(text="Readable configuration value of the physical type of the channel")
    public static final String UNIVERSAL_LIGHT_PHYSICAL_TYPE = "UNIVERSAL_LIGHT_PHYSICAL_TYPE";

    /**
     * Red, green and blue each have one limitation key and one white value key, six in total. A
     * setting for one color leaves the other two unchanged.
     */
    @ParameterDocumentation(text="Configuration value of the limitation of the maximum brightness of the red color")
    public static final String LIMITATION_FACTOR_R = "LIMITATION_FACTOR_R";

    @ParameterDocumentation(text="Configuration value of the limitation of the maximum brightness of the green color")
    public static final String LIMITATION_FACTOR_G = "LIMITATION_FACTOR_G";

    @ParameterDocumentation(text="Configuration value of the limitation of the maximum brightness of the blue color")
    public static final String LIMITATION_FACTOR_B = "LIMITATION_FACTOR_B";

    @ParameterDocumentation(text="Configuration value of the white value of the red color for calculation between RGB and RGBW")
    public static final String WHITE_VALUE_R = "WHITE_VALUE_R";

    @ParameterDocumentation(text="Configuration value of the white value of the green color for calculation between RGB and RGBW")
    public static final String WHITE_VALUE_G = "WHITE_VALUE_G";

    @ParameterDocumentation(text="Configuration value of the white value of the blue color for calculation between RGB and RGBW")
    public static final String WHITE_VALUE_B = "WHITE_VALUE_B";

    /**
     * The color temperatures of the cold white and the warm white hardware are separate keys and
     * describe the two ends of the white range.
     */
    @ParameterDocumentation(text="Configuration value of the color temperature of the connected cold white hardware")
    public static final String HARDWARE_COLOR_TEMPERATURE_COLD_WHITE = "HARDWARE_COLOR_TEMPERATURE_COLD_WHITE";

    @ParameterDocumentation(text="Configuration value of the color temperature of the connected warm white hardware")
    public static final String HARDWARE_COLOR_TEMPERATURE_WARM_WHITE = "HARDWARE_COLOR_TEMPERATURE_WARM_WHITE";

    /**
     * With METER_CONSTANT_VOLUME, the measured gas volume is impulses × constant. For example, 250
     * impulses at 0.01 per impulse give 2.5. METER_OBIS_SEARCH_STRING serves the energy sensor
     * interface instead of impulse counting.
     */
    @ParameterDocumentation(text="Configuration value of the smart-meters measured gas-volume for one impulse.")
    public static final String METER_CONSTANT_VOLUME = "METER_CONSTANT_VOLUME";

    @ParameterDocumentation(text="Configuration value of the amount of impulses transmitted per kW/h by the smart meter.")
    public static final String METER_CONSTANT_ENERGY = "METER_CONSTANT_ENERGY";

    @ParameterDocumentation(text="Configuration value of the OBIS-Search-String for the energy sensors interface.")
    public static final String METER_OBIS_SEARCH_STRING = "METER_OBIS_SEARCH_STRING";

    /**
     * The activate and feedback levels each use a mode key and a value key. ACTIVATE_LEVEL_ONTIME
     * adds a unit and value pair for how long the activate level is held.
     */
    @ParameterDocumentation(text="Configuration value of the mode for the activate level.")
    public static final String ACTIVATE_LEVEL_MODE = "ACTIVATE_LEVEL_MODE";

    @ParameterDocumentation(text="Configuration value of the value for the activate level.")
    public static final String ACTIVATE_LEVEL_VALUE = "ACTIVATE_LEVEL_VALUE";

    @ParameterDocumentation(text="Configuration value of the mode for the feedback level.")
    public static final String FEEDBACK_LEVEL_MODE = "FEEDBACK_LEVEL_MODE";

    @ParameterDocumentation(text="Configuration value of the value for the feedback level.")
    public static final String FEEDBACK_LEVEL_VALUE = "FEEDBACK_LEVEL_VALUE";

    @ParameterDocumentation(text="Configuration value of the unit for the activate level on time")
    public static final String ACTIVATE_LEVEL_ONTIME_UNIT = "ACTIVATE_LEVEL_ONTIME_UNIT";

    @ParameterDocumentation(text="Configuration value of the value for the activate level on time")
    public static final String ACTIVATE_LEVEL_ONTIME_VALUE = "ACTIVATE_LEVEL_ONTIME_VALUE";

    @ParameterDocumentation(text="Configuration value for the debounce time for inputs")
    public static final String INPUT_DEBOUNCE_TIME = "INPUT_DEBOUNCE_TIME";

    @ParameterDocumentation(text="Configuration value for the climate control display")
    public static final String CLIMATE_CONTROL_DISPLAY = "CLIMATE_CONTROL_DISPLAY";

    /**
     * Has no documentation annotation and no trailing underscore. The fourteen EFFECT_ADAPTION_*
     * keys after it each start with this text followed by an underscore.
     */
    public static final String EFFECT_ADAPTION = "EFFECT_ADAPTION";

    /**
     * The adaption effect runs through an on phase and an off phase with the same seven kinds of
     * key: color mode, color value, level, fade time base, fade time factor, hold time base and
     * hold time factor.
     */
    @ParameterDocumentation(text="Configuration color mode of the fade-in color during the device adaption.")
    public static final String EFFECT_ADAPTION_ON_HUE_SAT_TYPE = "EFFECT_ADAPTION_ON_HUE_SAT_TYPE";

    @ParameterDocumentation(text="Configuration color value of the fade-in color during the device adaption.")
    public static final String EFFECT_ADAPTION_ON_HUE_SAT_VALUE = "EFFECT_ADAPTION_ON_HUE_SAT_VALUE";

    @ParameterDocumentation(text="Color level of the fade-in color during the device adaption.")
    public static final String EFFECT_ADAPTION_ON_LEVEL = "EFFECT_ADAPTION_ON_LEVEL";

    /**
     * Each phase duration is base × factor. A fade-in base of 0.5 s with a factor of 4 gives 2 s,
     * and doubling either key doubles the duration, so both keys are needed together.
     */
    @ParameterDocumentation(text="Fade-in duration of the fade-in color during the device adaption.")
    public static final String EFFECT_ADAPTION_FADE_IN_TIME_BASE = "EFFECT_ADAPTION_FADE_IN_TIME_BASE";

    @ParameterDocumentation(text="Time factor that is multiplied by the fade-in duration during the device adaption.")
    public static final String EFFECT_ADAPTION_FADE_IN_TIME_FACTOR = "EFFECT_ADAPTION_FADE_IN_TIME_FACTOR";

    @ParameterDocumentation(text="Hold time of the fade-in color when the on level is reached during the device adaption.")
    public static final String EFFECT_ADAPTION_ON_HOLD_TIME_BASE = "EFFECT_ADAPTION_ON_HOLD_TIME_BASE";

    @ParameterDocumentation(text="Time factor that is multiplied by the hold (actual fade-in) color after fading-in during the device adaption.")
    public static final String EFFECT_ADAPTION_ON_HOLD_TIME_FACTOR = "EFFECT_ADAPTION_ON_HOLD_TIME_FACTOR";

    @ParameterDocumentation(text="Configuration color mode of the fade-out color for the device adaption.")
    public static final String EFFECT_ADAPTION_OFF_HUE_SAT_TYPE = "EFFECT_ADAPTION_OFF_HUE_SAT_TYPE";

    @ParameterDocumentation(text="Configuration color value of the fade-out color for the device adaption.")
    public static final String EFFECT_ADAPTION_OFF_HUE_SAT_VALUE = "EFFECT_ADAPTION_OFF_HUE_SAT_VALUE";

    @ParameterDocumentation(text="Color level of the fade-out color during the device adaption.")
    public static final String EFFECT_ADAPTION_OFF_LEVEL = "EFFECT_ADAPTION_OFF_LEVEL";

    @ParameterDocumentation(text="Fade-out duration of the fade-out color during the device adaption.")
    public static final String EFFECT_ADAPTION_FADE_OUT_TIME_BASE = "EFFECT_ADAPTION_FADE_OUT_TIME_BASE";

    @ParameterDocumentation(text="Time factor that is multiplied by the fade-out duration during the device adaption.")
    public static final String EFFECT_ADAPTION_FADE_OUT_TIME_FACTOR = "EFFECT_ADAPTION_FADE_OUT_TIME_FACTOR";

    @ParameterDocumentation(text="Hold time of the fade-out color when the off level is reached during the device adaption.")
    public static final String EFFECT_ADAPTION_OFF_HOLD_TIME_BASE = "EFFECT_ADAPTION_OFF_HOLD_TIME_BASE";

    @ParameterDocumentation(text="Time factor that is multiplied by the hold (actual fade-out) color before fading-out during the device adaption.")
    public static final String EFFECT_ADAPTION_OFF_HOLD_TIME_FACTOR = "EFFECT_ADAPTION_OFF_HOLD_TIME_FACTOR";

    /**
     * Has no documentation annotation, like EFFECT_ADAPTION. The fourteen EFFECT_BOOST_* keys that
     * follow use the same fourteen suffixes as the adaption effect.
     */
    public static final String EFFECT_BOOST = "EFFECT_BOOST";

    @ParameterDocumentation(text="Configuration color mode of the fade-in color during the boost mode of the device.")
    public static final String EFFECT_BOOST_ON_HUE_SAT_TYPE = "EFFECT_BOOST_ON_HUE_SAT_TYPE";

    @ParameterDocumentation(text="Configuration color value of the fade-in color during the boost mode of the device.")
    public static final String EFFECT_BOOST_ON_HUE_SAT_VALUE = "EFFECT_BOOST_ON_HUE_SAT_VALUE";

    @ParameterDocumentation(text="Color level of the fade-in color during the boost mode of the device.")
    public static final String EFFECT_BOOST_ON_LEVEL = "EFFECT_BOOST_ON_LEVEL";

    /**
     * As with adaption, a boost phase lasts base × factor. A hold base of 1 s with a factor of 3
     * keeps the color for 3 s.
     */
    @ParameterDocumentation(text="Fade-in duration of the fade-in color during the boost mode of the device.")
    public static final String EFFECT_BOOST_FADE_IN_TIME_BASE = "EFFECT_BOOST_FADE_IN_TIME_BASE";

    @ParameterDocumentation(text="Time factor that is multiplied by the fade-in duration during the boost mode of the device.")
    public static final String EFFECT_BOOST_FADE_IN_TIME_FACTOR = "EFFECT_BOOST_FADE_IN_TIME_FACTOR";

    @ParameterDocumentation(text="Hold time of the fade-in color when the on level is reached during the boost mode of the device.")
    public static final String EFFECT_BOOST_ON_HOLD_TIME_BASE = "EFFECT_BOOST_ON_HOLD_TIME_BASE";

    @ParameterDocumentation(text="Time factor that is multiplied by the hold (actual fade-in) color after fading-in during the boost mode of the device.")
    public static final String EFFECT_BOOST_ON_HOLD_TIME_FACTOR = "EFFECT_BOOST_ON_HOLD_TIME_FACTOR";

    @ParameterDocumentation(text="Configuration color mode of the fade-out color during the boost mode of the device.")
    public static final String EFFECT_BOOST_OFF_HUE_SAT_TYPE = "EFFECT_BOOST_OFF_HUE_SAT_TYPE";

    @ParameterDocumentation(text="Configuration color value of the fade-out color during the boost mode of the device.")
    public static final String EFFECT_BOOST_OFF_HUE_SAT_VALUE = "EFFECT_BOOST_OFF_HUE_SAT_VALUE";

    @ParameterDocumentation(text="Color level of the fade-out color during the boost mode of the device.")
    public static final String EFFECT_BOOST_OFF_LEVEL = "EFFECT_BOOST_OFF_LEVEL";

    @ParameterDocumentation(text="Fade-out duration of the fade-out color during the boost mode of the device.")
    public static final String EFFECT_BOOST_FADE_OUT_TIME_BASE = "EFFECT_BOOST_FADE_OUT_TIME_BASE";

    @ParameterDocumentation(text="Time factor that is multiplied by the fade-out duration during the boost mode of the device.")
    public static final String EFFECT_BOOST_FADE_OUT_TIME_FACTOR = "EFFECT_BOOST_FADE_OUT_TIME_FACTOR";

    @ParameterDocumentation(text="Hold time of the fade-out color when the off level is reached during the boost mode of the device.")
    public static final String EFFECT_BOOST_OFF_HOLD_TIME_BASE = "EFFECT_BOOST_OFF_HOLD_TIME_BASE";

    @ParameterDocumentation(text="Time factor that is multiplied by the hold (actual fade-out) color after fading-out during the boost mode of the device.")
    public static final String EFFECT_BOOST_OFF_HOLD_TIME_FACTOR = "EFFECT_BOOST_OFF_HOLD_TIME_FACTOR";

    @ParameterDocumentation(text="Configuration value of the DALI Device Type (DT)")
    public static final String DALI_DEVICE_TYPE = "DALI_DEVICE_TYPE";

    @ParameterDocumentation(text="Configuration value of the DALI Address")
    public static final String DALI_ADDRESS = "DALI_ADDRESS";

    /**
     * The DALI_DT8_* keys state what the DALI device supports, and the DALI_DT8_CONFIG_* keys
     * further down hold what is configured. The two sets line up one to one: RGBWAF colors,
     * primary colors, color temperature and xy coordinate.
     */
    @ParameterDocumentation(text="Configuration value of the number RGBWAF colors support of the DALI device")
    public static final String DALI_DT8_NUMBER_RGBWAF_COLORS = "DALI_DT8_NUMBER_RGBWAF_COLORS";

    @ParameterDocumentation(text="Configuration value of the number primary colors support of the DALI device")
    public static final String DALI_DT8_NUMBER_PRIMARY_COLORS = "DALI_DT8_NUMBER_PRIMARY_COLORS";

    @ParameterDocumentation(text="Configuration value of the color temperature support of the DALI device")
    public static final String DALI_DT8_COLOR_TEMPERATURE = "DALI_DT8_COLOR_TEMPERATURE";

    @ParameterDocumentation(text="Configuration value of the xy coordinate support of the DALI device")
    public static final String DALI_DT8_XY_COORDINATE = "DALI_DT8_XY_COORDINATE";

    /**
     * GTIN, firmware version, hardware version, identification number and random address describe
     * the connected DALI device itself rather than a chosen behaviour.
     */
    @ParameterDocumentation(text="Configuration value of the GTIN of the used DALI device")
    public static final String DALI_GTIN = "DALI_GTIN";

    @ParameterDocumentation(text="Configuration value of the firmware version of the used DALI device")
    public static final String DALI_FIRMWARE_VERSION = "DALI_FIRMWARE_VERSION";

    @ParameterDocumentation(text="Configuration value of the hardware version of the used DALI device")
    public static final String DALI_HARDWARE_VERSION = "DALI_HARDWARE_VERSION";

    @ParameterDocumentation(text="Configuration value of the identification number of the used DALI device")
    public static final String DALI_IDENTIFICATION_NUMBER = "DALI_IDENTIFICATION_NUMBER";

    @ParameterDocumentation(text="Configuration value of the random address of the used DALI device")
    public static final String DALI_RANDOM_ADDRESS = "DALI_RANDOM_ADDRESS";

    @ParameterDocumentation(text="Configuration value of the number RGBWAF colors of the DALI device")
    public static final String DALI_DT8_CONFIG_NUMBER_RGBWAF_COLORS = "DALI_DT8_CONFIG_NUMBER_RGBWAF_COLORS";

    @ParameterDocumentation(text="Configuration value of the number primary colors of the DALI device")
    public static final String DALI_DT8_CONFIG_NUMBER_PRIMARY_COLORS = "DALI_DT8_CONFIG_NUMBER_PRIMARY_COLORS";

    @ParameterDocumentation(text="Configuration value of the color temperature of the DALI device")
    public static final String DALI_DT8_CONFIG_COLOR_TEMPERATURE = "DALI_DT8_CONFIG_COLOR_TEMPERATURE";

    @ParameterDocumentation(text="Configuration value of the xy coordinate of the DALI device")
    public static final String DALI_DT8_CONFIG_XY_COORDINATE = "DALI_DT8_CONFIG_XY_COORDINATE";

    /**
     * A bit field holds each group as one bit, so membership in several groups is a single value
     * with several bits set.
     */
    @ParameterDocumentation(text="Configuration value of the group that the DALI device belongs to as bit field")
    public static final String DALI_GROUP = "DALI_GROUP";

    /**
     * These five keys describe the content of one tile: base image, control interpretation,
     * control representation, main text and sub text. The layout of the tiles on a page comes from
     * the SCREEN_LAYOUT_TILE_LAYOUT_ prefix keys.
     */
    @ParameterDocumentation(text="The Configuration of the base image that should be displayed on the tile.")
    public static final String BASE_IMAGE = "BASE_IMAGE";

    @ParameterDocumentation(text="The Configuration of the control interpretation of the tile.")
    public static final String CONTROL_INTERPRETATION = "CONTROL_INTERPRETATION";

    @ParameterDocumentation(text="The Configuration of the control representation of the tile.")
    public static final String CONTROL_REPRESENTATION = "CONTROL_REPRESENTATION";

    @ParameterDocumentation(text="The Configuration of the main text of the tile.")
    public static final String MAIN_TEXT = "MAIN_TEXT";

    @ParameterDocumentation(text="The Configuration of the sub text of the tile.")
    public static final String SUB_TEXT = "SUB_TEXT";

    public static final String TEST = "TEST";
}
