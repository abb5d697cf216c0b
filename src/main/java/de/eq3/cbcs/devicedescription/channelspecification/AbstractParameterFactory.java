/*
 * Collects the string keys, enumerated value names and numeric codes that the parameter factories
 * use to describe device channel parameters, along with a few helpers for access modes and
 * numbered parameter names. Callers use the constants directly by class name; the protected ones
 * are visible only to subclasses and to this package. The three name arrays are filled from
 * WeekProgramCondition, WeekProgramAstroType and LinkTimeBase when this class is initialized, so
 * those classes must be loadable first. The helper methods read no mutable state: two return a new
 * IOOperations on each call, and two build zero-padded parameter keys from an index and a base
 * name.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.LinkTimeBase;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.WeekProgramAstroType;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.WeekProgramCondition;

/**
 * Abstract although it declares no abstract methods, so it cannot be instantiated directly;
 * subclasses inherit the protected constants and helpers, and everything else is reached
 * statically through the class name.
 */
public abstract class AbstractParameterFactory {

	/**
	 * Parameter subtype tokens, visible only to subclasses and this package. They are plain
	 * strings, so any lookup that uses them is case-sensitive and must match the spelling exactly.
	 */
	protected static final String PARAMETER_SUBTYPE_0K1 = "0k1";
	protected static final String PARAMETER_SUBTYPE_21H = "21h";
	protected static final String PARAMETER_SUBTYPE_2700K = "2700K";
	protected static final String PARAMETER_SUBTYPE_6500K = "6500K";
	protected static final String PARAMETER_SUBTYPE_30MIN = "30min";
	protected static final String PARAMETER_SUBTYPE_5MIN = "5min";
	protected static final String PARAMETER_SUBTYPE_ASIR = "asir";
	protected static final String PARAMETER_SUBTYPE_BIT0 = "bit0";
	protected static final String PARAMETER_SUBTYPE_BIT1 = "bit1";
	protected static final String PARAMETER_SUBTYPE_BIT2 = "bit2";
	protected static final String PARAMETER_SUBTYPE_BIT3 = "bit3";
	protected static final String PARAMETER_SUBTYPE_BIT4 = "bit4";
	protected static final String PARAMETER_SUBTYPE_BLIND = "blind";
	protected static final String PARAMETER_SUBTYPE_BLIND_OFF_DELAY = "blind_offDelay";
	protected static final String PARAMETER_SUBTYPE_BLIND_ON_DELAY = "blind_onDelay";
	protected static final String PARAMETER_SUBTYPE_BLIND_RAMPOFF = "blind_rampoff";
	protected static final String PARAMETER_SUBTYPE_BLIND_RAMPON = "blind_rampon";
	protected static final String PARAMETER_SUBTYPE_BLIND_1_10 = "blind_1_10";
	protected static final String PARAMETER_SUBTYPE_BM_S = "bm-s";
	protected static final String PARAMETER_SUBTYPE_BWTH = "bwth";
	protected static final String PARAMETER_SUBTYPE_CAP = "cap";
	protected static final String PARAMETER_SUBTYPE_CHANNEL = "channel";
	protected static final String PARAMETER_SUBTYPE_CLIMATE = "climate";
	protected static final String PARAMETER_SUBTYPE_COOLING_OPTIMIZED = "cooling_optimized";
	protected static final String PARAMETER_SUBTYPE_DALI = "dali";
	protected static final String PARAMETER_SUBTYPE_DEFAULT_8 = "default-8";
	protected static final String PARAMETER_SUBTYPE_DIMMER = "dimmer";
	protected static final String PARAMETER_SUBTYPE_UNIVERSAL_DIMMER = "universalDimmer";
	protected static final String PARAMETER_SUBTYPE_DIMMER_DOWN = "dimmerDown";
	protected static final String PARAMETER_SUBTYPE_DIMMER_UP = "dimmerUp";
	protected static final String PARAMETER_SUBTYPE_DISABLED = "disabled";
	protected static final String PARAMETER_SUBTYPE_DLP = "dlp";
	protected static final String PARAMETER_SUBTYPE_TD = "td";
	protected static final String PARAMETER_SUBTYPE_DLP_ACC = "dlp_acc";
	protected static final String PARAMETER_SUBTYPE_DLP_LOCK = "dlp_lock";
	protected static final String PARAMETER_SUBTYPE_DLP_OPEN = "dlp_open";
	protected static final String PARAMETER_SUBTYPE_DLS = "dls";
	protected static final String PARAMETER_SUBTYPE_DONT_CARE = "dont_care";
	protected static final String PARAMETER_SUBTYPE_DOOR = "door";
	protected static final String PARAMETER_SUBTYPE_DOOR_LIGHT_OFF = "door_light_off";
	protected static final String PARAMETER_SUBTYPE_DOOR_LIGHT_ON = "door_light_on";
	protected static final String PARAMETER_SUBTYPE_DOOR_LOCK = "door_lock";
	protected static final String PARAMETER_SUBTYPE_DOOR_LOCK_RELOCK = "door_lock_relock";
	protected static final String PARAMETER_SUBTYPE_DOOR_LOCK_OPEN = "door_lock_open";
	protected static final String PARAMETER_SUBTYPE_DOOR_ON = "door_on";
	protected static final String PARAMETER_SUBTYPE_DOOR_RAMP_OFF = "door_rampOff";
	protected static final String PARAMETER_SUBTYPE_DOOR_RAMP_ON = "door_rampOn";
	protected static final String PARAMETER_SUBTYPE_DRD = "drd";
	protected static final String PARAMETER_SUBTYPE_ENUM_LOGIC_OR = "enum_logic_or";
	protected static final String PARAMETER_SUBTYPE_ENUM_LOGIC_OR_BSL = "enum_logic_or_bsl";
	protected static final String PARAMETER_SUBTYPE_EPAPER = "epaper";
	protected static final String PARAMETER_SUBTYPE_EPAPER_DUOCOLOR = "epaper_duocolor";
	protected static final String PARAMETER_SUBTYPE_EXTENDED = "extended";
	protected static final String PARAMETER_SUBTYPE_FAL = "fal";
	protected static final String PARAMETER_SUBTYPE_FALMOT = "falmot";
	protected static final String PARAMETER_SUBTYPE_FAL_BOILER = "fal_boiler";
	protected static final String PARAMETER_SUBTYPE_FAL_PUMP = "fal_pump";
	protected static final String PARAMETER_SUBTYPE_FDC = "fdc";
	protected static final String PARAMETER_SUBTYPE_FEED_IN = "feed_in";
	protected static final String PARAMETER_SUBTYPE_FXC = "fxc";
	protected static final String PARAMETER_SUBTYPE_HEATING = "heating";
	protected static final String PARAMETER_SUBTYPE_HIGH_RES = "highRes";
	protected static final String PARAMETER_SUBTYPE_INFINITY = "infinity";
	protected static final String PARAMETER_SUBTYPE_LESSER_LOW = "l_lo";
	protected static final String PARAMETER_SUBTYPE_LED_STRIP_DIMMER = "led_strip_dimmer";
	protected static final String PARAMETER_SUBTYPE_MAINTENANCE = "maintenance";
	protected static final String PARAMETER_SUBTYPE_MAX6S = "max6s";
	protected static final String PARAMETER_SUBTYPE_MIO16 = "mio16";
	protected static final String PARAMETER_SUBTYPE_MIOB = "miob";
	protected static final String PARAMETER_SUBTYPE_MP3P = "mp3p";
	protected static final String PARAMETER_SUBTYPE_NOX = "nox";
	protected static final String PARAMETER_SUBTYPE_NO_JUMP = "no_jump";
	protected static final String PARAMETER_SUBTYPE_OFF = "off";
	protected static final String PARAMETER_SUBTYPE_OFF_DELAY = "offDelay";
	protected static final String PARAMETER_SUBTYPE_ON = "on";
	protected static final String PARAMETER_SUBTYPE_ON_DELAY = "onDelay";
	protected static final String PARAMETER_SUBTYPE_RAMP_OFF = "rampOff";
	protected static final String PARAMETER_SUBTYPE_RAMP_ON = "rampOn";
	protected static final String PARAMETER_SUBTYPE_RBGA = "rbga";
	protected static final String PARAMETER_SUBTYPE_RC = "rc";
	/**
	 * Differs from the next constant only in case and spelling, so equals() treats "readOnly" and
	 * "READ_ONLY" as two separate subtypes.
	 */
	protected static final String PARAMETER_SUBTYPE_READ_ONLY = "readOnly";
	protected static final String PARAMETER_SUBTYPE_READ_ONLY_CAPITAL = "READ_ONLY";
	protected static final String PARAMETER_SUBTYPE_RGBW = "rgbw";
	protected static final String PARAMETER_SUBTYPE_LINKY = "linky";
	protected static final String PARAMETER_SUBTYPE_LSS = "lss";
	protected static final String PARAMETER_SUBTYPE_PTI = "pti";
	protected static final String PARAMETER_SUBTYPE_PTI_DELTA = "ptiDelta";
	protected static final String PARAMETER_SUBTYPE_RHS = "rhs";
	protected static final String PARAMETER_SUBTYPE_SAM = "sam";
	protected static final String PARAMETER_SUBTYPE_SCI = "sci";
	protected static final String PARAMETER_SUBTYPE_SCTH230 = "scth230";
	protected static final String PARAMETER_SUBTYPE_SCTHD = "scthd";
	protected static final String PARAMETER_SUBTYPE_SD = "sd";
	protected static final String PARAMETER_SUBTYPE_SFD_1 = "sfd_1";
	protected static final String PARAMETER_SUBTYPE_SFD_2 = "sfd_2";
	protected static final String PARAMETER_SUBTYPE_SHADE = "shade";
	/**
	 * Joins the shade subtype with the capitalised read-only token in one string, so it never
	 * equals either PARAMETER_SUBTYPE_SHADE or PARAMETER_SUBTYPE_READ_ONLY_CAPITAL on its own.
	 */
	protected static final String PARAMETER_SUBTYPE_SHADE_READ_ONLY = "shade_READ_ONLY";
	protected static final String PARAMETER_SUBTYPE_SHUTTER = "shutter";
	protected static final String PARAMETER_SUBTYPE_SIREN = "siren";
	protected static final String PARAMETER_SUBTYPE_SLO = "slo";
	protected static final String PARAMETER_SUBTYPE_SLO2 = "slo2";
	protected static final String PARAMETER_SUBTYPE_SLO3 = "slo3";
	protected static final String PARAMETER_SUBTYPE_SM = "sm";
	protected static final String PARAMETER_SUBTYPE_SMI55_2 = "smi55-2";
	protected static final String PARAMETER_SUBTYPE_SMO230 = "smo230";
	protected static final String PARAMETER_SUBTYPE_SMO230_INTERNAL = "smo230_intern";
	protected static final String PARAMETER_SUBTYPE_SMSI = "smsi";
	protected static final String PARAMETER_SUBTYPE_SMSI_TEMP1 = "smsi_t1";
	protected static final String PARAMETER_SUBTYPE_SMSI_TEMP2 = "smsi_t2";
	protected static final String PARAMETER_SUBTYPE_SMSI_MOISTURE1 = "smsi_m1";
	protected static final String PARAMETER_SUBTYPE_SMSI_MOISTURE2 = "smsi_m2";
	protected static final String PARAMETER_SUBTYPE_SPDR = "spdr";
	protected static final String PARAMETER_SUBTYPE_SPI = "spi";
	protected static final String PARAMETER_SUBTYPE_STE = "ste";
	protected static final String PARAMETER_SUBTYPE_STE_CHANNEL_1 = "ste_channel_1";
	protected static final String PARAMETER_SUBTYPE_STE_CHANNEL_2 = "ste_channel_2";
	protected static final String PARAMETER_SUBTYPE_STE_CHANNEL_3 = "ste_channel_3";
	protected static final String PARAMETER_SUBTYPE_STHO_H = "stho-h";
	protected static final String PARAMETER_SUBTYPE_STHO_T = "stho-t";
	protected static final String PARAMETER_SUBTYPE_STV = "stv";
	protected static final String PARAMETER_SUBTYPE_SWD = "swd";
	protected static final String PARAMETER_SUBTYPE_CWD = "cwd";
	protected static final String PARAMETER_SUBTYPE_SWITCH = "switch";
	protected static final String PARAMETER_SUBTYPE_SWO_BRIGHTNESS = "swo_brightness";
	protected static final String PARAMETER_SUBTYPE_SWO_BRIGHTNESS_HUNDREDTHS = "swo_brightness_hundredths";
	protected static final String PARAMETER_SUBTYPE_SWO_HUM = "swo_hum";
	protected static final String PARAMETER_SUBTYPE_SWO_TEMP = "swo_temp";
	protected static final String PARAMETER_SUBTYPE_SWO_WIND_DIR = "swo_wind_dir";
	protected static final String PARAMETER_SUBTYPE_SWO_WIND_SPEED = "swo_wind_speed";
	protected static final String PARAMETER_SUBTYPE_TRV = "trv";
	protected static final String PARAMETER_SUBTYPE_TRV_F = "trv_f";
	protected static final String PARAMETER_SUBTYPE_UNI_LIGHT = "uniLight";
	protected static final String PARAMETER_SUBTYPE_USBSM = "usbsm";
	protected static final String PARAMETER_SUBTYPE_VENTILATION = "ventilation";
	protected static final String PARAMETER_SUBTYPE_VOC = "voc";
	protected static final String PARAMETER_SUBTYPE_WGS = "wgs";
	protected static final String PARAMETER_SUBTYPE_WRITE_ONLY = "writeOnly";
	protected static final String PARAMETER_SUBTYPE_WSS = "wss";
	protected static final String PARAMETER_SUBTYPE_VIRTUAL = "virtual";
	protected static final String PARAMETER_SUBTYPE_WATERING = "watering";
	protected static final String PARAMETER_SUBTYPE_WGC = "wgc";
	protected static final String PARAMETER_SUBTYPE_WITH_COLOR = "withColor";
	protected static final String PARAMETER_SUBTYPE_WITH_COLOR_EXTENDED = "withColorExtended";
	protected static final String PARAMETER_SUBTYPE_WITH_ROOM = "withRoom";
	protected static final String PARAMETER_SUBTYPE_WITH_SOUND = "withSound";
	protected static final String PARAMETER_SUBTYPE_WITH_SPEED = "withSpeed";
	protected static final String PARAMETER_SUBTYPE_WTH2 = "wth2";

	/**
	 * Public time-unit value names, paired here as a single-letter unit and a number-prefixed step
	 * (S with 1S, M with 1M, and so on). Values are compared as exact strings, so "1S" and "S"
	 * stay distinct.
	 */
	public static final String PARAMETER_VALUE_100MS = "100MS";
	public static final String PARAMETER_VALUE_S = "S";
	public static final String PARAMETER_VALUE_1S = "1S";
	public static final String PARAMETER_VALUE_5S = "5S";

	public static final String PARAMETER_VALUE_10S = "10S";
	public static final String PARAMETER_VALUE_M = "M";
	public static final String PARAMETER_VALUE_1M = "1M";
	public static final String PARAMETER_VALUE_5M = "5M";
	public static final String PARAMETER_VALUE_10M = "10M";
	public static final String PARAMETER_VALUE_H = "H";
	public static final String PARAMETER_VALUE_D = "D";
	
	/**
	 * Unlike the neighbouring time values, these two are protected, so code outside the package
	 * can use them only through a subclass.
	 */
	protected static final String PARAMETER_VALUE_7D = "7D";
	protected static final String PARAMETER_VALUE_28D = "28D";
	
	/**
	 * Lock action value names; these are uppercase and therefore never collide with the lowercase
	 * door subtype tokens above.
	 */
	public static final String PARAMETER_VALUE_LOCK = "LOCK";
	public static final String PARAMETER_VALUE_OPEN = "OPEN";
	public static final String PARAMETER_VALUE_UNLOCK = "UNLOCK";
	public static final String PARAMETER_VALUE_PARTIAL_OPEN = "PARTIAL_OPEN";
	
	/**
	 * Climate mode value names. HEATING_COOLING is a separate string, not a combination of the two
	 * constants before it.
	 */
	public static final String PARAMETER_VALUE_COOLING = "COOLING";
	public static final String PARAMETER_VALUE_HEATING = "HEATING";
	public static final String PARAMETER_VALUE_HEATING_COOLING = "HEATING_COOLING";
	/**
	 * Protected "CLOSE" sits beside public "CLOSED"; the two strings differ by one letter, so a
	 * lookup on one never matches the other.
	 */
	protected static final String PARAMETER_VALUE_CLOSE = "CLOSE";
	/**
	 * Has the same text as the public CLOSED constant further down. Because both are compile-time
	 * constant strings, they refer to the same interned instance.
	 */
	public static final String PARAMETER_VALUE_CLOSED = "CLOSED";
	public static final String PARAMETER_VALUE_TILTED = "TILTED";
	protected static final String PARAMETER_VALUE_POSITION_UNKNOWN = "POSITION_UNKNOWN";
	protected static final String PARAMETER_VALUE_VENTILATION_POSITION = "VENTILATION_POSITION";
	protected static final String PARAMETER_VALUE_STOP = "STOP";
	
	public static final String PARAMETER_VALUE_SUPPLY = "SUPPLY";
	public static final String PARAMETER_VALUE_EXHAUST = "EXHAUST";
	public static final String PARAMETER_VALUE_MANU_MODE = "MANU_MODE";
	public static final String PARAMETER_VALUE_AUTO_MODE = "AUTO_MODE";
    /**
     * "OFF" and "ON" differ only in case from PARAMETER_SUBTYPE_OFF and PARAMETER_SUBTYPE_ON, so
     * value names and subtype tokens do not match under equals().
     */
    public static final String PARAMETER_VALUE_OFF = "OFF";
	public static final String PARAMETER_VALUE_ON = "ON";
	public static final String PARAMETER_VALUE_ON_LED = "ON_LED";
	public static final String PARAMETER_VALUE_ON_AUTO_CALIBRATION = "ON_AUTO_CALIBRATION";

	public static final String PARAMETER_VALUE_IGNORE_DOOR_OPEN = "IGNORE_DOOR_OPEN";
	public static final String PARAMETER_VALUE_SKIP_RELOCK_DELAY_CLOSING = "SKIP_RELOCK_DELAY_CLOSING";

	public static final String PARAMETER_VALUE_NORMAL = "NORMAL";
	public static final String PARAMETER_VALUE_SLOW = "SLOW";

	/**
	 * Motion detection mode names; TILT_AND_MOTION_DETECTION is its own value, not a combination
	 * of ANY_MOTION and TILT_DETECTION.
	 */
	public static final String PARAMETER_VALUE_ANY_MOTION = "ANY_MOTION";
	public static final String PARAMETER_VALUE_FLAT_DECT = "FLAT_DECT";
	public static final String PARAMETER_VALUE_TILT_DETECTION = "TILT_DETECTION";
	public static final String PARAMETER_VALUE_TILT_AND_MOTION_DETECTION = "TILT_AND_MOTION_DETECTION";

	/**
	 * Hue limits are integers, with valid hues running from 0 through 359 inclusive. The constants
	 * that follow use 360 and 361, just above that range, as markers.
	 */
	protected static final int PARAMETER_VALUE_HUE_MIN = 0;
	protected static final int PARAMETER_VALUE_HUE_MAX = 359;
	/**
	 * Public, unlike the other hue constants, and set to 360, the same number as
	 * PARAMETER_VALUE_HUE_OLD_VALUE. A stored 360 therefore equals both constants, and a numeric
	 * comparison cannot tell which one was meant.
	 */
	public static final int PARAMETER_VALUE_HUE_NO_MIN_MAX = 360;
	protected static final int PARAMETER_VALUE_HUE_OLD_VALUE = 360;
	/**
	 * 361 is one step past the old-value marker and two past PARAMETER_VALUE_HUE_MAX, so a check
	 * for "greater than 359" catches both markers together.
	 */
	protected static final int PARAMETER_VALUE_HUE_DON_T_CARE = 361;

	/**
	 * Colour temperature range, running from 1000 through 10000. The marker values that follow
	 * start at 10050 and rise in steps of 50, so every one of them fails a MIN to MAX range test;
	 * for example, 10150 is greater than 10000.
	 */
	protected static final int PARAMETER_VALUE_COLOR_TEMPERATURE_MIN = 1000;
	protected static final int PARAMETER_VALUE_COLOR_TEMPERATURE_MAX = 10000;
	protected static final int PARAMETER_VALUE_COLOR_TEMPERATURE_OLD_VALUE = 10050;
	protected static final int PARAMETER_VALUE_COLOR_TEMPERATURE_DON_T_CARE = 10100;
	protected static final int PARAMETER_VALUE_COLOR_TEMPERATURE_DIM_2_WARM = 10150;
	/**
	 * The highest marker, 10200. Each of the four markers is a separate integer, so a caller has
	 * to compare against each one individually rather than test a range.
	 */
	protected static final int PARAMETER_VALUE_COLOR_TEMPERATURE_DYNAMIC_DAYLIGHT = 10200;
	
	/**
	 * Output configuration value names; "4_PWM" and "RGBW" are separate strings even though both
	 * relate to four outputs.
	 */
	public static final String PARAMETER_VALUE_4_PWM = "4_PWM";
    public static final String PARAMETER_VALUE_2_TUNABLE_WHITE = "2_TUNABLE_WHITE";
	public static final String PARAMETER_VALUE_RGB = "RGB";
	public static final String PARAMETER_VALUE_RGBW = "RGBW";

    /**
     * Valve and operating mode value names; DEFAULT is a generic word here and carries no link to
     * any default set on another constant.
     */
    public static final String PARAMETER_VALUE_DEFAULT = "DEFAULT";
    public static final String PARAMETER_VALUE_IMPROVED_VALVE_CONTROL = "IMPROVED_VALVE_CONTROL";
    public static final String PARAMETER_VALUE_REDUCED_MODE = "REDUCED_MODE";
    public static final String PARAMETER_VALUE_FUNCTIONAL_MODE = "FUNCTIONAL_MODE";

    /**
     * Rotation value names in quarter steps. They are plain strings, so no arithmetic on angles is
     * possible without parsing them.
     */
    public static final String PARAMETER_VALUE_0_DEGREE_CW = "0_DEGREE_CW";
    public static final String PARAMETER_VALUE_90_DEGREE_CW = "90_DEGREE_CW";
    public static final String PARAMETER_VALUE_180_DEGREE_CW = "180_DEGREE_CW";
    public static final String PARAMETER_VALUE_270_DEGREE_CW = "270_DEGREE_CW";

	/**
	 * Tile layout values whose strings start with a digit ("1_TILE"), while the constant names
	 * spell the number out.
	 */
	public static final String PARAMETER_VALUE_ONE_TILE = "1_TILE";
	public static final String PARAMETER_VALUE_TWO_TILES = "2_TILES";
	public static final String PARAMETER_VALUE_FOUR_TILES = "4_TILES";

	/**
	 * Input behaviour value names. The constant names carry an INPUT_ prefix that the strings
	 * themselves drop, so the string "INACTIVE" is what gets compared.
	 */
	public static final String PARAMETER_VALUE_INPUT_INACTIVE = "INACTIVE";
	public static final String PARAMETER_VALUE_INPUT_KEY_BEHAVIOR = "KEY_BEHAVIOR";
	public static final String PARAMETER_VALUE_INPUT_SWITCH_BEHAVIOR = "SWITCH_BEHAVIOR";
	public static final String PARAMETER_VALUE_INPUT_BINARY_BEHAVIOR = "BINARY_BEHAVIOR";
	public static final String PARAMETER_VALUE_INPUT_LEVEL_KEY_BEHAVIOR = "LEVEL_KEY_BEHAVIOR";
	public static final String PARAMETER_VALUE_INPUT_CONDITIONAL_BEHAVIOR = "CONDITIONAL_BEHAVIOR";

	/**
	 * Sensor type value names. SENSOR_UNKNOWN sits alongside the ES_ variants as an ordinary
	 * member, not a null or default marker.
	 */
	public static final String PARAMETER_VALUE_SENSOR_UNKNOWN = "SENSOR_UNKNOWN";
	public static final String PARAMETER_VALUE_SENSOR_ES_GAS = "SENSOR_ES_GAS";
	public static final String PARAMETER_VALUE_SENSOR_ES_LED = "SENSOR_ES_LED";
	public static final String PARAMETER_VALUE_SENSOR_ES_IEC = "SENSOR_ES_IEC";
	public static final String PARAMETER_VALUE_SENSOR_ES_IEC_SML = "SENSOR_ES_IEC_SML";
	public static final String PARAMETER_VALUE_SENSOR_ES_IEC_SML_WH = "SENSOR_ES_IEC_SML_WH";
	public static final String PARAMETER_VALUE_SENSOR_ES_IEC_D0_A = "SENSOR_ES_IEC_D0_A";
	public static final String PARAMETER_VALUE_SENSOR_ES_IEC_D0_B = "SENSOR_ES_IEC_D0_B";
	public static final String PARAMETER_VALUE_SENSOR_ES_IEC_D0_C = "SENSOR_ES_IEC_D0_C";
	public static final String PARAMETER_VALUE_SENSOR_ES_IEC_D0_D = "SENSOR_ES_IEC_D0_D";

	/**
	 * Ventilation control mode value names.
	 */
	public static final String PARAMETER_VALUE_STATIC_MODE = "STATIC_MODE";
	public static final String PARAMETER_VALUE_STATIC_GLOBAL_FAN_CONTROL = "STATIC_GLOBAL_FAN_CONTROL";
	public static final String PARAMETER_VALUE_STATIC_ROOM_CONTROL = "STATIC_ROOM_CONTROL";
	public static final String PARAMETER_VALUE_EFFICIENT_MODE = "EFFICIENT_MODE";

	/**
	 * Sensor source value names for flow and pressure; each combines the measured quantity with a
	 * connection suffix into one string.
	 */
	public static final String PARAMETER_VALUE_FLOW_SENSOR_GRUENBECK_CAN = "FLOW_SENSOR_GRUENBECK_CAN";
	public static final String PARAMETER_VALUE_FLOW_SENSOR_GRUENBECK_HW1 = "FLOW_SENSOR_GRUENBECK_HW1";
	public static final String PARAMETER_VALUE_PRESSURE_SENSOR_GRUENBECK_CAN = "PRESSURE_SENSOR_GRUENBECK_CAN";
	public static final String PARAMETER_VALUE_PRESSURE_SENSOR_GRUENBECK_HW1 = "PRESSURE_SENSOR_GRUENBECK_HW1";
	
	/**
	 * Combines the READ and WRITE flags of IOOperations with a bitwise OR and narrows the result
	 * to a byte, so the two flags together form one access mask. Because it is a static
	 * initializer, IOOperations must be loadable when this class initializes.
	 */
	protected static final byte RW = (byte) (IOOperations.READ | IOOperations.WRITE);

	/*
	 * Channel specific parameters
	 */
	public static final String WP_WEEKDAY = "WP_WEEKDAY";
	/**
	 * Week program entry keys. Each is meant to be given a number prefix through getParameterName;
	 * for example, getParameterName(5, WP_LEVEL) gives "05_WP_LEVEL".
	 */
	public static final String WP_CONDITION = "WP_CONDITION";
	public static final String WP_FIXED_HOUR = "WP_FIXED_HOUR";
	public static final String WP_ASTRO_TYPE = "WP_ASTRO_TYPE";
	public static final String WP_FIXED_MINUTE = "WP_FIXED_MINUTE";
	public static final String WP_ASTRO_OFFSET = "WP_ASTRO_OFFSET";
	public static final String WP_TARGET_CHANNELS = "WP_TARGET_CHANNELS";
	public static final String WP_LEVEL = "WP_LEVEL";
	public static final String WP_DURATION_BASE = "WP_DURATION_BASE";
	public static final String WP_DURATION_FACTOR = "WP_DURATION_FACTOR";
	public static final String WP_RAMP_TIME_BASE = "WP_RAMP_TIME_BASE";
	public static final String WP_RAMP_TIME_FACTOR = "WP_RAMP_TIME_FACTOR";
	public static final String WP_LEVEL_2 = "WP_LEVEL_2";
	public static final String WP_OUTPUT_BEHAVIOUR = "WP_OUTPUT_BEHAVIOUR";
	public static final String WP_HUE_SATURATION_COLOR_TEMPERATURE_EFFECT_TYPE = "WP_HUE_SATURATION_COLOR_TEMPERATURE_EFFECT_TYPE";
	public static final String WP_HUE_SATURATION_COLOR_TEMPERATURE_EFFECT_VALUE = "WP_HUE_SATURATION_COLOR_TEMPERATURE_EFFECT_VALUE";
	
	/**
	 * Weekday bit flags, one power of two per day from Sunday (1) up to Saturday (64), so days
	 * combine with a bitwise OR. Monday through Friday gives 2+4+8+16+32 = 62, all seven days give
	 * 127, and a day is set when (mask & flag) != 0.
	 */
	public static final int WP_WEEKDAY_SATURDAY = 64;
	public static final int WP_WEEKDAY_FRIDAY = 32;
	public static final int WP_WEEKDAY_THURSDAY = 16;
	public static final int WP_WEEKDAY_WEDNESDAY = 8;
	public static final int WP_WEEKDAY_TUESDAY = 4;
	public static final int WP_WEEKDAY_MONDAY = 2;
	public static final int WP_WEEKDAY_SUNDAY = 1;
	
	/**
	 * Filled once at class initialization from each enum helper's getNames(). These arrays hold
	 * whatever those calls return at that moment, and nothing in this class writes to them
	 * afterwards.
	 */
	protected static final String[] WP_CONDITION_ENUM = WeekProgramCondition.getNames();
	protected static final String[] WP_ASTRO_TYPE_ENUM = WeekProgramAstroType.getNames();
	/**
	 * Time base names come from LinkTimeBase rather than from the PARAMETER_VALUE time strings
	 * above, so the two sets are kept separately.
	 */
	protected static final String[] TIME_BASE = LinkTimeBase.getNames();
	
	/* Constants: Effect Channel */
	public static final String EFFECT_BASE = "EFFECT";

	public static final String EFFECT_COLOR_MODE = "EFFECT_COLOR_MODE";
	/**
	 * The two allowed values for EFFECT_COLOR_MODE, held in a fixed two-element array built when
	 * the class initializes.
	 */
	public static final String[] EFFECT_COLOR_MODES = new String[] {"CIRCLE", "RANDOM"};

	public static final String EFFECT_REPETITIONS = "EFFECT_REPETITIONS";

	/**
	 * Sub-entry names for one effect step. Each carries a "COLOR_" prefix that the constant names
	 * do not show, and that prefix becomes part of any key built from them.
	 */
	public static final String EFFECT_SUB_ENTRY_HUE_SATURATION_COLOR_TEMPERATURE_TYPE = "COLOR_HUE_SATURATION_COLOR_TEMPERATURE_TYPE";
	public static final String EFFECT_SUB_ENTRY_HUE_SATURATION_COLOR_TEMPERATURE_VALUE = "COLOR_HUE_SATURATION_COLOR_TEMPERATURE_VALUE";

	public static final String EFFECT_SUB_ENTRY_LEVEL = "COLOR_LEVEL";

	/**
	 * Time settings for an effect step, split into a base and a factor, which is the same
	 * base/factor pairing used by WP_DURATION_BASE and WP_DURATION_FACTOR.
	 */
	public static final String EFFECT_SUB_ENTRY_FADE_IN_TIME_BASE = "COLOR_FADE_IN_TIME_BASE";
	public static final String EFFECT_SUB_ENTRY_FADE_IN_TIME_FACTOR = "COLOR_FADE_IN_TIME_FACTOR";
	public static final String EFFECT_SUB_ENTRY_HOLD_TIME_BASE = "COLOR_HOLD_TIME_BASE";
	public static final String EFFECT_SUB_ENTRY_HOLD_TIME_FACTOR = "COLOR_HOLD_TIME_FACTOR";


	/**
	 * Button layout and display behaviour value names.
	 */
	public static final String DIRECT = "DIRECT";
	public static final String BACKLIGHT_FIRST = "BACKLIGHT_FIRST";
	public static final String ONE_BUTTON = "ONE_BUTTON";
	public static final String TWO_BUTTONS_LEFT_RIGHT = "TWO_BUTTONS_LEFT_RIGHT";
	public static final String TWO_BUTTONS_TOP_BOTTOM = "TWO_BUTTONS_TOP_BOTTOM";
	public static final String FOUR_BUTTONS = "FOUR_BUTTONS";

	/**
	 * Display source value names. ACTUAL_HUMIDITY_CO2 is its own value rather than a mix of
	 * ACTUAL_HUMIDITY and CO2.
	 */
	public static final String ACTUAL = "ACTUAL";
	public static final String SETPOINT = "SETPOINT";
	public static final String ACTUAL_HUMIDITY = "ACTUAL_HUMIDITY";
	public static final String CO2 = "CO2";
	public static final String ACTUAL_HUMIDITY_CO2 = "ACTUAL_HUMIDITY_CO2";
	public static final String HUMIDITY = "HUMIDITY";

	/**
	 * Phase configuration value names; AUTO_DETECTION is listed with the fixed choices as a peer
	 * value.
	 */
	public static final String AUTO_DETECTION = "AUTO_DETECTION";
	public static final String PHASE_1_HISTORIC = "PHASE_1_HISTORIC";
	public static final String PHASE_1_STANDARD = "PHASE_1_STANDARD";
	public static final String PHASE_3_HISTORIC = "PHASE_3_HISTORIC";
	public static final String PHASE_3_STANDARD = "PHASE_3_STANDARD";

	/**
	 * Announcement colour value names; NO_ANNOUNCEMENT is the member that stands for no colour.
	 */
	public static final String NO_ANNOUNCEMENT = "NO_ANNOUNCEMENT";
	public static final String BLUE = "BLUE";
	public static final String WHITE = "WHITE";
	public static final String RED = "RED";

	/**
	 * Tariff period value names. The comments below group them into pairs and colour-day sets.
	 */
	public static final String TH_BASE = "TH_BASE";
	// on/off peak time
	public static final String HC_OFF_PEAK_TIME = "HC_OFF_PEAK_TIME";
	public static final String HP_PEAK_TIME = "HP_PEAK_TIME";
	// normal/moving peak time
	public static final String HN_NORMAL_TIME = "HN_NORMAL_TIME";
	public static final String PM_MOVING_PEAK_TIME = "PM_MOVING_PEAK_TIME";
	// Day Color
	public static final String HCJB_OFF_PEAK_BLUE = "HCJB_OFF_PEAK_BLUE";
	public static final String HCJW_OFF_PEAK_WHITE = "HCJW_OFF_PEAK_WHITE";
	public static final String HCJR_OFF_PEAK_RED = "HCJR_OFF_PEAK_RED";
	public static final String HPJB_PEAK_BLUE = "HPJB_PEAK_BLUE";
	public static final String HPJW_PEAK_WHITE = "HPJW_PEAK_WHITE";
	public static final String HPJR_PEAK_RED = "HPJR_PEAK_RED";

	/**
	 * Tariff kind value names.
	 */
	public static final String BASE_TARIFF = "BASE_TARIFF";
	public static final String HC_TARIFF = "HC_TARIFF";
	public static final String EJP_TARIFF = "EJP_TARIFF";
	public static final String TEMPO_TARIFF = "TEMPO_TARIFF";

	/**
	 * Notice state value names; the NO_ member comes first, followed by three numbered states.
	 */
	public static final String NO_NOTICE_IN_PROGRESS = "NO_NOTICE_IN_PROGRESS";
	public static final String PM1_NOTICE_IN_PROGRESS = "PM1_NOTICE_IN_PROGRESS";
	public static final String PM2_NOTICE_IN_PROGRESS = "PM2_NOTICE_IN_PROGRESS";
	public static final String PM3_NOTICE_IN_PROGRESS = "PM3_NOTICE_IN_PROGRESS";

	/**
	 * Moving peak state value names, with the same layout as the notice group: one NO_ member and
	 * three numbered states.
	 */
	public static final String NO_MOVING_PEAK = "NO_MOVING_PEAK";
	public static final String PM1_IN_PROGRESS = "PM1_IN_PROGRESS";
	public static final String PM2_IN_PROGRESS = "PM2_IN_PROGRESS";
	public static final String PM3_IN_PROGRESS = "PM3_IN_PROGRESS";

	
	/**
	 * Switching output state value names. The OPEN_ variants each name a reason, and CLOSED has
	 * the same text as PARAMETER_VALUE_CLOSED.
	 */
	public static final String CLOSED = "CLOSED";
	public static final String OPEN_OVERLOAD = "OPEN_OVERLOAD";
	public static final String OPEN_OVERVOLTAGE = "OPEN_OVERVOLTAGE";
	public static final String OPEN_LOAD_SHEDDING = "OPEN_LOAD_SHEDDING";
	public static final String OPEN_CPL_OR_EURIDIS_COMMAND = "OPEN_CPL_OR_EURIDIS_COMMAND";
	public static final String OPEN_OVERTEMPERATURE_CURRENT_GREATER_MAX_SWITCHING_OUTPUT = "OPEN_OVERTEMPERATURE_CURRENT_GREATER_MAX_SWITCHING_OUTPUT";
	public static final String OPEN_OVERTEMPERATURE_CURRENT_BELOW_MAX_SWITCHING_OUTPUT = "OPEN_OVERTEMPERATURE_CURRENT_BELOW_MAX_SWITCHING_OUTPUT";
	/**
	 * "DISABLED" differs from PARAMETER_SUBTYPE_DISABLED ("disabled") only in case, so the two
	 * never compare equal.
	 */
	public static final String DISABLED = "DISABLED";
	
	/**
	 * Security activation value names.
	 */
	public static final String ACTIVATED_WITHOUT_SECURITY = "ACTIVATED_WITHOUT_SECURITY";
	public static final String ENABLED_WITH_SECURITY = "ENABLED_WITH_SECURITY";
	
	/**
	 * Lock change value names. These are different strings from the LOCK and UNLOCK values used
	 * for lock actions.
	 */
	public static final String NEW_UNLOCK = "NEW_UNLOCK";
	public static final String NEW_LOCK = "NEW_LOCK";
	
	/**
	 * Registration state value names; UNKNOWN is an ordinary string member here.
	 */
	public static final String REGISTERED = "REGISTERED";
    public static final String UNKNOWN = "UNKNOWN";
	
    /**
     * Daylight saving flag value names, given as two strings rather than a boolean.
     */
    public static final String NOT_DST = "NOT_DST";
	public static final String DST = "DST";

	/**
	 * Identifiers built from a shared prefix plus a two-digit number: ten F variants and four D
	 * variants. Each is matched only by its exact string.
	 */
	public static final String EASF01 = "EASF01";
	public static final String EASF02 = "EASF02";
	public static final String EASF03 = "EASF03";
	public static final String EASF04 = "EASF04";
	public static final String EASF05 = "EASF05";
	public static final String EASF06 = "EASF06";
	public static final String EASF07 = "EASF07";
	public static final String EASF08 = "EASF08";
	public static final String EASF09 = "EASF09";
	public static final String EASF10 = "EASF10";
	public static final String EASD01 = "EASD01";
	public static final String EASD02 = "EASD02";
	public static final String EASD03 = "EASD03";
	public static final String EASD04 = "EASD04";

	/**
	 * Lock state value names, kept separate from the LOCK and UNLOCK action values and from
	 * NEW_LOCK and NEW_UNLOCK.
	 */
	public static final String LOCKED = "LOCKED";
	public static final String UNLOCKED = "UNLOCKED";
	
	// Lock mode
	public static final String MOTOR = "MOTOR";
	/**
	 * These are all individual MOTOR_ strings, so callers match a full name rather than checking
	 * for the shared prefix.
	 */
	public static final String MOTOR_INTERNAL_KEY = "MOTOR_INTERNAL_KEY";
	public static final String MOTOR_INTERNAL_PROFILE = "MOTOR_INTERNAL_PROFILE";
	// Auto relock mode
	public static final String MOTOR_AUTO_RELOCK_TIMER = "MOTOR_AUTO_RELOCK_TIMER";
	public static final String MOTOR_AUTO_RELOCK_STATE = "MOTOR_AUTO_RELOCK_STATE";
	// After open mode
	public static final String MOTOR_AFTER_OPEN_ACKED = "MOTOR_AFTER_OPEN_ACKED";
	public static final String MOTOR_AFTER_OPEN = "MOTOR_AFTER_OPEN";
	public static final String MOTOR_AFTER_OPEN_INTERNAL_KEY = "MOTOR_AFTER_OPEN_INTERNAL_KEY";
	// Locks/Unlocks events
	public static final String MANUAL = "MANUAL";
	public static final String MANUAL_INSIDE = "MANUAL_INSIDE";
	public static final String MANUAL_OUTSIDE = "MANUAL_OUTSIDE";

	// Drive states
	public static final String TEACH_IN_INACTIVE = "TEACH_IN_INACTIVE";
	/**
	 * Neutral position teach-in steps; BOTH_SET is a separate state, not the LOCKED_SET and
	 * UNLOCKED_SET states taken together.
	 */
	public static final String NEUTRAL_POSITION_LOCKED_SET = "NEUTRAL_POSITION_LOCKED_SET";
	public static final String NEUTRAL_POSITION_UNLOCKED_SET = "NEUTRAL_POSITION_UNLOCKED_SET";
	public static final String NEUTRAL_POSITION_BOTH_SET = "NEUTRAL_POSITION_BOTH_SET";
	public static final String TEACH_IN_DRIVE_RUNNING = "TEACH_IN_DRIVE_RUNNING";
	public static final String TEACH_IN_SUCCESSFUL = "TEACH_IN_SUCCESSFUL";
	/**
	 * Error outcomes of the teach-in drive; the ERROR_ prefix and the final TEACH_IN_ERROR are
	 * only string content, with no grouping logic behind them.
	 */
	public static final String ERROR_NEUTRAL_POSITION_INCOMPLETE_TURNS = "ERROR_NEUTRAL_POSITION_INCOMPLETE_TURNS";
	public static final String ERROR_NEUTRAL_POSITION_LESS_ONE_TURN = "ERROR_NEUTRAL_POSITION_LESS_ONE_TURN";
	public static final String ERROR_END_STOP_DRIVE_LOCK_BEFORE_NEUTRAL_POSITION = "ERROR_END_STOP_DRIVE_LOCK_BEFORE_NEUTRAL_POSITION";
	public static final String ERROR_END_STOP_DRIVE_UNLOCK_BEFORE_NEUTRAL_POSITION = "ERROR_END_STOP_DRIVE_UNLOCK_BEFORE_NEUTRAL_POSITION";
	public static final String ERROR_TEACH_IN_DRIVE_CANCELED = "ERROR_TEACH_IN_DRIVE_CANCELED";
	public static final String ERROR_TEACH_IN_DRIVE_BATTERY_LOW = "ERROR_TEACH_IN_DRIVE_BATTERY_LOW";
	public static final String TEACH_IN_ERROR = "TEACH_IN_ERROR";
	
	
	/**
	 * Dimmer phase and mode value names: two edge choices and two operating modes.
	 */
	public static final String TRAILING_EDGE = "TRAILING_EDGE";
	public static final String LEADING_EDGE = "LEADING_EDGE";
	public static final String DIMMING_MODE = "DIMMING_MODE";
	public static final String SWITCHING_MODE = "SWITCHING_MODE";
	
	/**
	 * Returns a new IOOperations built from the combined RW mask on every call, so callers never
	 * share one instance through this method.
	 */
	protected static IOOperations getRWIOOperations() {
		return new IOOperations(RW);
	}
	
	/**
	 * Like getRWIOOperations, but passes only the READ flag, giving a new read-only access object
	 * on each call.
	 */
	protected static IOOperations getReadIOOperations() {
		return new IOOperations(IOOperations.READ);
	}
	
	/**
	 * Formats the number with at least two digits, zero-padded, followed by an underscore and the
	 * base name. For example, (7, "WP_LEVEL") gives "07_WP_LEVEL" and 123 gives "123_WP_LEVEL". A
	 * negative number such as -5 gives "-5_...", and a null baseName is written as "null".
	 */
	public static String getParameterName(int number, String baseName) {
		return String.format("%02d_%s", number, baseName);
	}
	
	/**
	 * Applies the same zero-padding to two numbers around the base name. For example, (3,
	 * "EFFECT", 12, "COLOR_LEVEL") gives "03_EFFECT_12_COLOR_LEVEL". Numbers of 100 or more widen
	 * their field, so the keys then no longer line up by position.
	 */
	public static String getSubParameterName(int effectNumber, String baseName, int entryNumber, String subName) {
		return String.format("%02d_%s_%02d_%s", effectNumber, baseName, entryNumber, subName);
	}
	
}
