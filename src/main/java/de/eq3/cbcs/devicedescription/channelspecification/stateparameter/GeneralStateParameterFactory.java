/*
 * Builds the catalogue of channel state parameters by putting one StateParameter per
 * ParameterMapKey into a map the caller supplies. A key is either an identifier alone or an
 * identifier plus a variant string, so several encodings of the same identifier can sit side by
 * side. Every entry comes from a private static factory that picks the logical type, the IO
 * operation bits (built by two small helpers from READ, EVENT and WRITE), an optional converter
 * between logical value and raw integer, and a default/minimum/maximum triple. Writable parameters
 * also carry trailing bytes: a direct execution code, a data index, a data type and sometimes an
 * occurrence. The class keeps no state; the map is the only thing written, and since HashMap.put
 * replaces an equal key's value, the later put wins.
 */
package de.eq3.cbcs.devicedescription.channelspecification.stateparameter;

import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.PhysicalType;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.AbstractParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.Effect;
import de.eq3.cbcs.devicedescription.channelspecification.EpaperTextColor;
import de.eq3.cbcs.devicedescription.channelspecification.OpticalSignalBehaviour;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.Repetitions;
import de.eq3.cbcs.devicedescription.channelspecification.SignalAcoustic;
import de.eq3.cbcs.devicedescription.channelspecification.SignalOptical;
import de.eq3.cbcs.devicedescription.channelspecification.SimpleRGBColor;
import de.eq3.cbcs.devicedescription.channelspecification.SimpleRGBColorOpticalSignal;
import de.eq3.cbcs.devicedescription.channelspecification.SoundFile;
import de.eq3.cbcs.devicedescription.channelspecification.StateParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.TextIcon;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.ControlRepresentation;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.LinkJumpTarget;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.ShadingSpeed;
import de.eq3.cbcs.devicedescription.typeconversion.NoSuchTypeConverterException;
import de.eq3.cbcs.devicedescription.typeconversion.converter.AsciiStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.BoolTo24BitInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.BoolToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DateStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToDirectExecutionTime;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.DoubleToSignedInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.HexStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.IntegerToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.UnicodeStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.UnicodeStringWgdStateToInteger;

import java.util.HashMap;

/**
 * All members are static, so the class is used without instances. Besides fillStateParameterList,
 * the public members are the two createStateParameter overloads, the ON_TIME and RAMP_TIME
 * factories, the three list-name helpers and MAX_OUTPUT_LIST_SIZE.
 */
public class GeneralStateParameterFactory extends AbstractParameterFactory{
	
	/**
	 * Label shared by the combined entry in each CLEAR_ERROR list; its code differs per list (0xE
	 * for fwi, 0xF for wkp and the plain key, 0x3F for wss).
	 */
	private final static String ALL = "ALL";
	
	/**
	 * Count of numbered ON_TIME_LIST_, COLOR_LIST_ and SOUNDFILE_LIST_ entries the generators
	 * create, so each family runs from 1 to 12. The OUTPUT_SELECT_SIZE range ends at a literal 12
	 * rather than reading this constant.
	 */
	public final static int MAX_OUTPUT_LIST_SIZE = 12;
	
	/**
	 * Fills the given map in place and returns nothing; entries the caller already held stay
	 * unless a key put here is equal to theirs. A NoSuchTypeConverterException from any factory
	 * stops the fill part way, and the entries put before it stay in the map. A null map fails
	 * with NullPointerException at the first put.
	 */
	public static void fillStateParameterList(HashMap<ParameterMapKey, StateParameter> stateParameterList) throws NoSuchTypeConverterException{
		
		// Plain STATE is the readable, writable, evented boolean from createStateParameter. The
		// READ_ONLY variant is built by StateParameterFactory instead. The watering variant uses
		// the overload taking code 141 (byte 0x8D) and occurrence 0.
		stateParameterList.put(new ParameterMapKey("STATE"), createStateParameter("STATE"));
		stateParameterList.put(new ParameterMapKey("STATE","READ_ONLY"), StateParameterFactory.createReadEventBooleanIntegerParameter("STATE"));
		stateParameterList.put(new ParameterMapKey("STATE","watering"), createStateParameter("STATE",141,0));
		
		// PERMISSION_STATE and AUTO_RELOCK_STATE reuse the same boolean encoding as plain STATE,
		// including code 0x02 and index 0x00.
		stateParameterList.put(new ParameterMapKey("PERMISSION_STATE"), createStateParameter("PERMISSION_STATE"));
		
		stateParameterList.put(new ParameterMapKey("AUTO_RELOCK_STATE"), createStateParameter("AUTO_RELOCK_STATE"));
		// Plain read-event integer with no converter, ranging from 0 to 0xFF (255).
		stateParameterList.put(new ParameterMapKey("ERROR_CODE"), createReadEvent8bitIntegerParameter("ERROR_CODE", 0xFF));
		// From here on many flags are single bits of a raw byte. The factory called chooses the
		// mask, 1 << N for BitN, and the key variant string does not.
		stateParameterList.put(new ParameterMapKey("SABOTAGE"), createReadEventBooleanBit0Parameter("SABOTAGE"));
		// ERROR_OVERLOAD is registered four times: the unsuffixed key tests bit 0 (mask 0x01), and
		// the bit1, bit2 and bit3 variants test 0x02, 0x04 and 0x08.
		stateParameterList.put(new ParameterMapKey("ERROR_OVERLOAD"), createReadEventBooleanBit0Parameter("ERROR_OVERLOAD"));
		stateParameterList.put(new ParameterMapKey("ERROR_OVERLOAD","bit1"), createReadEventBooleanBit1Parameter("ERROR_OVERLOAD"));
		stateParameterList.put(new ParameterMapKey("ERROR_OVERLOAD","bit2"), createReadEventBooleanBit2Parameter("ERROR_OVERLOAD"));
		stateParameterList.put(new ParameterMapKey("ERROR_OVERLOAD","bit3"), createReadEventBooleanBit3Parameter("ERROR_OVERLOAD"));
		
		// The unsuffixed ERROR_OVERHEAT tests bit 1 (0x02), not bit 0. Bit 0 and bit 4 are reached
		// only through the bit0 and bit4 variants.
		stateParameterList.put(new ParameterMapKey("ERROR_OVERHEAT"), createReadEventBooleanBit1Parameter("ERROR_OVERHEAT"));
		stateParameterList.put(new ParameterMapKey("ERROR_OVERHEAT","bit0"), createReadEventBooleanBit0Parameter("ERROR_OVERHEAT"));
		stateParameterList.put(new ParameterMapKey("ERROR_OVERHEAT","bit4"), createReadEventBooleanBit4Parameter("ERROR_OVERHEAT"));
		// ERROR_UPDATE defaults to bit 2 (0x04) and offers bit 1 as a variant, so a device layout
		// picks the key that matches where its flag sits.
		stateParameterList.put(new ParameterMapKey("ERROR_UPDATE"), createReadEventBooleanBit2Parameter("ERROR_UPDATE"));
		stateParameterList.put(new ParameterMapKey("ERROR_UPDATE","bit1"), createReadEventBooleanBit1Parameter("ERROR_UPDATE"));
		// SENSOR_ERROR follows the usual order: bit 0 under the plain key and bit 1 under the bit1
		// variant.
		stateParameterList.put(new ParameterMapKey("SENSOR_ERROR"), createReadEventBooleanBit0Parameter("SENSOR_ERROR"));
		stateParameterList.put(new ParameterMapKey("SENSOR_ERROR","bit1"), createReadEventBooleanBit1Parameter("SENSOR_ERROR"));
		stateParameterList.put(new ParameterMapKey("TEMPERATURE_OUT_OF_RANGE"), createReadEventBooleanBit0Parameter("TEMPERATURE_OUT_OF_RANGE"));
		
		// Masks 0x40 and 0x80 are the two top bits of the flag byte.
		stateParameterList.put(new ParameterMapKey("ERROR_WIND_NORTH"), createReadEventBooleanBit6Parameter("ERROR_WIND_NORTH"));
		stateParameterList.put(new ParameterMapKey("ERROR_WIND_COMMUNICATION"), createReadEventBooleanBit7Parameter("ERROR_WIND_COMMUNICATION"));
		
		// ERROR_UNDERVOLTAGE and ERROR_POWER_FAILURE both default to bit 1, with bit 0 kept behind
		// a bit0 variant.
		stateParameterList.put(new ParameterMapKey("ERROR_UNDERVOLTAGE"), createReadEventBooleanBit1Parameter("ERROR_UNDERVOLTAGE"));
		stateParameterList.put(new ParameterMapKey("ERROR_UNDERVOLTAGE","bit0"), createReadEventBooleanBit0Parameter("ERROR_UNDERVOLTAGE"));
		stateParameterList.put(new ParameterMapKey("ERROR_POWER_FAILURE","bit0"), createReadEventBooleanBit0Parameter("ERROR_POWER_FAILURE"));
		stateParameterList.put(new ParameterMapKey("ERROR_POWER_FAILURE"), createReadEventBooleanBit1Parameter("ERROR_POWER_FAILURE"));
		stateParameterList.put(new ParameterMapKey("ERROR_NOT_RECHARGEABLE_BATTERY"), createReadEventBooleanBit1Parameter("ERROR_NOT_RECHARGEABLE_BATTERY"));
		stateParameterList.put(new ParameterMapKey("ERROR_NON_FLAT_POSITIONING"), createReadEventBooleanBit0Parameter("ERROR_NON_FLAT_POSITIONING"));
		// ERROR_COPROCESSOR defaults to bit 2 (0x04) and has a bit0 variant.
		stateParameterList.put(new ParameterMapKey("ERROR_COPROCESSOR"), createReadEventBooleanBit2Parameter("ERROR_COPROCESSOR"));
		stateParameterList.put(new ParameterMapKey("ERROR_COPROCESSOR", "bit0"), createReadEventBooleanBit0Parameter("ERROR_COPROCESSOR"));
		
		stateParameterList.put(new ParameterMapKey("ERROR_RESTART_NEEDED"), createReadEventBooleanBit3Parameter("ERROR_RESTART_NEEDED"));
		
		// Frost, valve and water failure use bits 1 to 3. ERROR_VALVE_FAILURE also has a bit3
		// variant, which overlaps the bit ERROR_WATER_FAILURE reads.
		stateParameterList.put(new ParameterMapKey("ERROR_FROST_PROTECTION"), createReadEventBooleanBit1Parameter("ERROR_FROST_PROTECTION"));
		stateParameterList.put(new ParameterMapKey("ERROR_VALVE_FAILURE"), createReadEventBooleanBit2Parameter("ERROR_VALVE_FAILURE"));
		stateParameterList.put(new ParameterMapKey("ERROR_VALVE_FAILURE", "bit3"), createReadEventBooleanBit3Parameter("ERROR_VALVE_FAILURE"));
		stateParameterList.put(new ParameterMapKey("ERROR_WATER_FAILURE"), createReadEventBooleanBit3Parameter("ERROR_WATER_FAILURE"));
		stateParameterList.put(new ParameterMapKey("ERROR_CAN_BUS"), createReadEventBooleanBit2Parameter("ERROR_CAN_BUS"));
		// The water-flow errors continue on bits 4 and 5 (0x10 and 0x20).
		stateParameterList.put(new ParameterMapKey("ERROR_MAX_WATER_FLOW"), createReadEventBooleanBit4Parameter("ERROR_MAX_WATER_FLOW"));
		stateParameterList.put(new ParameterMapKey("ERROR_MAX_WATER_FLOW_DURATION"), createReadEventBooleanBit5Parameter("ERROR_MAX_WATER_FLOW_DURATION"));
		
		stateParameterList.put(new ParameterMapKey("ERROR_RELAY_FAILURE"), createReadEventBooleanBit3Parameter("ERROR_RELAY_FAILURE"));
		
		// The bus errors take consecutive bits from 2 to 6 (0x04 through 0x40).
		stateParameterList.put(new ParameterMapKey("ERROR_POWER_SHORT_CIRCUIT_BUS_1"), createReadEventBooleanBit2Parameter("ERROR_POWER_SHORT_CIRCUIT_BUS_1"));
		stateParameterList.put(new ParameterMapKey("ERROR_POWER_SHORT_CIRCUIT_BUS_2"), createReadEventBooleanBit3Parameter("ERROR_POWER_SHORT_CIRCUIT_BUS_2"));
		stateParameterList.put(new ParameterMapKey("ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_1"), createReadEventBooleanBit4Parameter("ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_1"));
		stateParameterList.put(new ParameterMapKey("ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_2"), createReadEventBooleanBit5Parameter("ERROR_SHORT_CIRCUIT_DATA_LINE_BUS_2"));
		stateParameterList.put(new ParameterMapKey("ERROR_BUS_CONFIG_MISMATCH"), createReadEventBooleanBit6Parameter("ERROR_BUS_CONFIG_MISMATCH"));
		
		// Sticky sabotage and the two blocking flags use masks 0x02, 0x04 and 0x08, the same
		// values as the fwi CLEAR_ERROR codes registered further down.
		stateParameterList.put(new ParameterMapKey("SABOTAGE_STICKY"), createReadEventBooleanBit1Parameter("SABOTAGE_STICKY"));
		stateParameterList.put(new ParameterMapKey("BLOCKED_TEMPORARY"), createReadEventBooleanBit2Parameter("BLOCKED_TEMPORARY"));
		stateParameterList.put(new ParameterMapKey("BLOCKED_PERMANENT"), createReadEventBooleanBit3Parameter("BLOCKED_PERMANENT"));
		
		// The lock drive errors take bits 0 to 3 in the order listed.
		stateParameterList.put(new ParameterMapKey("ERROR_JAMMED"), createReadEventBooleanBit0Parameter("ERROR_JAMMED"));
		stateParameterList.put(new ParameterMapKey("ERROR_LOAD_TOO_LOW"), createReadEventBooleanBit1Parameter("ERROR_LOAD_TOO_LOW"));
		stateParameterList.put(new ParameterMapKey("ERROR_NO_END_STOP_LOCK"), createReadEventBooleanBit2Parameter("ERROR_NO_END_STOP_LOCK"));
		stateParameterList.put(new ParameterMapKey("ERROR_NO_END_STOP_UNLOCK"), createReadEventBooleanBit3Parameter("ERROR_NO_END_STOP_UNLOCK"));
		
		// The lock sabotage and door flags run from bit 6 down to bit 1 in the order listed.
		stateParameterList.put(new ParameterMapKey("SABOTAGE_MAGNETIC_FIELD"), createReadEventBooleanBit6Parameter("SABOTAGE_MAGNETIC_FIELD"));
		stateParameterList.put(new ParameterMapKey("ERROR_DOOR_OPENED_WHILE_LOCKED"), createReadEventBooleanBit5Parameter("ERROR_DOOR_OPENED_WHILE_LOCKED"));
		stateParameterList.put(new ParameterMapKey("ERROR_DOOR_LOCKED_WHILE_OPEN"), createReadEventBooleanBit4Parameter("ERROR_DOOR_LOCKED_WHILE_OPEN"));
		stateParameterList.put(new ParameterMapKey("SABOTAGE_ACCELERATION"), createReadEventBooleanBit3Parameter("SABOTAGE_ACCELERATION"));
		stateParameterList.put(new ParameterMapKey("SABOTAGE_VERTICAL"), createReadEventBooleanBit2Parameter("SABOTAGE_VERTICAL"));
		stateParameterList.put(new ParameterMapKey("SABOTAGE_BATTERY"), createReadEventBooleanBit1Parameter("SABOTAGE_BATTERY"));
		
		// Drive errors use bits 1 to 3; bit 0 is left to other keys such as ERROR_JAMMED.
		stateParameterList.put(new ParameterMapKey("ERROR_DRIVE"), createReadEventBooleanBit1Parameter("ERROR_DRIVE"));
		stateParameterList.put(new ParameterMapKey("ERROR_COMMUNICATION"), createReadEventBooleanBit2Parameter("ERROR_COMMUNICATION"));
		stateParameterList.put(new ParameterMapKey("ERROR_DRIVE_MODE"), createReadEventBooleanBit3Parameter("ERROR_DRIVE_MODE"));
		
		// With the single-array enumeration factory, the first name, BUS_OK, becomes default and
		// minimum and the last name becomes maximum.
		String[] daliBusErrorCodes = {"BUS_OK","ERROR_SHORT_CIRCUIT_DETECTED","ERROR_OVERLOAD"};
		stateParameterList.put(new ParameterMapKey("ERROR_DALI_BUS"), createReadEventEnumerationParameter("ERROR_DALI_BUS",daliBusErrorCodes));
		
		
		// UNREACH is registered here only under the uniLight variant, read from bit 0.
		stateParameterList.put(new ParameterMapKey("UNREACH","uniLight"), createReadEventBooleanBit0Parameter("UNREACH"));
		
		// The lighting-gear errors use bits 1 to 3.
		stateParameterList.put(new ParameterMapKey("ERROR_CONTROL_GEAR_FAILURE"), createReadEventBooleanBit1Parameter("ERROR_CONTROL_GEAR_FAILURE"));
		stateParameterList.put(new ParameterMapKey("ERROR_LAMP_FAILURE"), createReadEventBooleanBit2Parameter("ERROR_LAMP_FAILURE"));
		stateParameterList.put(new ParameterMapKey("ERROR_LIMIT"), createReadEventBooleanBit3Parameter("ERROR_LIMIT"));
		
		
		// ERROR_COMMUNICATION_SENSOR defaults to bit 1 and has a bit0 variant.
		stateParameterList.put(new ParameterMapKey("ERROR_COMMUNICATION_SENSOR"), createReadEventBooleanBit1Parameter("ERROR_COMMUNICATION_SENSOR"));
		stateParameterList.put(new ParameterMapKey("ERROR_COMMUNICATION_SENSOR","bit0"), createReadEventBooleanBit0Parameter("ERROR_COMMUNICATION_SENSOR"));
		
		stateParameterList.put(new ParameterMapKey("ERROR_CONTROL_GEAR_FAILURE"), createReadEventBooleanBit1Parameter("ERROR_CONTROL_GEAR_FAILURE"));
		
		
		
		// ERROR_OBSTACLE reads bit 0 and ERROR_UNIVERSAL_MODE bit 3 of the same style of flag
		// byte.
		stateParameterList.put(new ParameterMapKey("ERROR_OBSTACLE"), createReadEventBooleanBit0Parameter("ERROR_OBSTACLE"));
		stateParameterList.put(new ParameterMapKey("ERROR_UNIVERSAL_MODE"), createReadEventBooleanBit3Parameter("ERROR_UNIVERSAL_MODE"));
		
		// The mp3p error names put NO_ERROR first, which makes it the default and minimum.
		String[] mp3pErrorCodes = {"NO_ERROR","ERROR_NO_SD","ERROR_FILE_SYSTEM","ERROR_FILE","ERROR_PLAYLIST","ERROR_ENTRY"};
		stateParameterList.put(new ParameterMapKey("ERROR_CODE_STATUS", "mp3p"), createReadEventEnumerationParameter("ERROR_CODE_STATUS",mp3pErrorCodes));
		// The mp3p status flags fill the upper nibble from bit 7 (0x80) down to bit 4 (0x10).
		stateParameterList.put(new ParameterMapKey("STATUS_FLAG_PLAYING_FILE_ACTIVE", "mp3p"), createReadEventBooleanBit7Parameter("STATUS_FLAG_PLAYING_FILE_ACTIVE"));
		stateParameterList.put(new ParameterMapKey("STATUS_FLAG_PLAYLIST_ACTIVE", "mp3p"), createReadEventBooleanBit6Parameter("STATUS_FLAG_PLAYLIST_ACTIVE"));
		stateParameterList.put(new ParameterMapKey("STATUS_FLAG_ERROR", "mp3p"), createReadEventBooleanBit5Parameter("STATUS_FLAG_ERROR"));
		stateParameterList.put(new ParameterMapKey("STATUS_FLAG_LOW_BAT", "mp3p"), createReadEventBooleanBit4Parameter("STATUS_FLAG_LOW_BAT"));
		
		// Plain LEVEL is writable with code 0x02; the READ_ONLY variants carry no code bytes.
		stateParameterList.put(new ParameterMapKey("LEVEL"), createLevel("LEVEL"));
		stateParameterList.put(new ParameterMapKey("LEVEL","READ_ONLY"), createReadOnlyLevel("LEVEL"));
		// The blind variants use code 134 (byte 0x86), with occurrence 0 for LEVEL and occurrence
		// 1 for LEVEL_2.
		stateParameterList.put(new ParameterMapKey("LEVEL","blind"), createLevel("LEVEL",134,0));
		stateParameterList.put(new ParameterMapKey("LEVEL_2","blind"), createLevel("LEVEL_2",134,1));
		stateParameterList.put(new ParameterMapKey("LEVEL_2","READ_ONLY"), createReadOnlyLevel("LEVEL_2"));
		// The shade variants use the 16-bit factories with factor 50000. The writable ones use
		// code 142 (0x8E, the same byte as SHADING_SPEED) and occurrences 0 and 1.
		stateParameterList.put(new ParameterMapKey("LEVEL","shade_READ_ONLY"), createReadOnlyLevel16Bit("LEVEL"));
		stateParameterList.put(new ParameterMapKey("LEVEL","shade"), createLevel16Bit("LEVEL",142,0));
		stateParameterList.put(new ParameterMapKey("LEVEL_2","shade"), createLevel16Bit("LEVEL_2",142,1));
		stateParameterList.put(new ParameterMapKey("LEVEL_2","shade_READ_ONLY"), createReadOnlyLevel16Bit("LEVEL_2"));
		
		// SHADING_SPEED is write-only and takes its names from ShadingSpeed.
		stateParameterList.put(new ParameterMapKey("SHADING_SPEED"), createShadingSpeed());
		
		// The three window STATE enumerations differ only in whether TILTED and UNKNOWN are
		// present. All of them map CLOSED to 0x00 and OPEN to 0xC8.
		stateParameterList.put(new ParameterMapKey("STATE","WINDOW_OPEN_CLOSED"), createStateWindowOpenClosed());
		stateParameterList.put(new ParameterMapKey("STATE","WINDOW_OPEN_TILTED_CLOSED"), createStateWindowOpenTiltedClosed());
		stateParameterList.put(new ParameterMapKey("STATE","WINDOW_OPEN_TILTED_CLOSED_UNKNOWN"), createStateWindowOpenTiltedClosedUnknown());
		// The VENTILATION variant of LEVEL is a two-value enumeration rather than a float.
		stateParameterList.put(new ParameterMapKey("LEVEL","VENTILATION"), createLevelWindowDrive("LEVEL"));
		
		// Each door identifier is registered twice. The ventilation variant adds a ventilation
		// position to DOOR_STATE and PARTIAL_OPEN to DOOR_COMMAND.
		stateParameterList.put(new ParameterMapKey("DOOR_STATE","ventilation"), createDoorState(true));
		stateParameterList.put(new ParameterMapKey("DOOR_STATE"), createDoorState(false));
		stateParameterList.put(new ParameterMapKey("DOOR_COMMAND","ventilation"), createDoorCommand(true));
		stateParameterList.put(new ParameterMapKey("DOOR_COMMAND"), createDoorCommand(false));
		
		// ON_TIME and RAMP_TIME are write-only floats converted by DoubleToDirectExecutionTime.
		// They share code 0x02 with the plain STATE and LEVEL but use index bytes 0x02 and 0x01.
		stateParameterList.put(new ParameterMapKey("ON_TIME"), createOnTimeParameter());
		
		stateParameterList.put(new ParameterMapKey("RAMP_TIME"), createRampTimeParameter());
		
		// Four COLOR variants come from two flags: readOnly drops WRITE, and extended switches
		// SimpleRGBColor to its extended name and value lists.
		stateParameterList.put(new ParameterMapKey("COLOR", "readOnly"), createColorSelectionParameter(true,false));
		stateParameterList.put(new ParameterMapKey("COLOR"), createColorSelectionParameter(false,false));
		
		// The withColor group shares code 141 (0x8D). LEVEL and the first duration pair use
		// occurrence 0, the ramp-time pair occurrence 1, and RAMP_TIME_TO_OFF further down
		// occurrence 2.
		stateParameterList.put(new ParameterMapKey("LEVEL", "withColor"), createLevel("LEVEL",141,0));
		stateParameterList.put(new ParameterMapKey("DURATION_VALUE", "withColor"), createDurationValueParameter(141, 0, "DURATION_VALUE"));
		stateParameterList.put(new ParameterMapKey("DURATION_UNIT", "withColor"), createDurationUnitParameter(141,0,"DURATION_UNIT", false));
		stateParameterList.put(new ParameterMapKey("RAMP_TIME_VALUE", "withColor"), createDurationValueParameter(141, 1, "RAMP_TIME_VALUE"));
		stateParameterList.put(new ParameterMapKey("RAMP_TIME_UNIT", "withColor"), createDurationUnitParameter(141,1,"RAMP_TIME_UNIT", false));
		
		
		stateParameterList.put(new ParameterMapKey("COLOR", "readOnlyExtended"), createColorSelectionParameter(true,true));
		stateParameterList.put(new ParameterMapKey("COLOR", "defaultExtended"), createColorSelectionParameter(false,true));
		
		// Generates ON_TIME_LIST_1..12 and COLOR_LIST_1..12. Their data indexes interleave:
		// on-time entry i sits at 2i and colour entry i at 2i+1, so list slot 1 uses indexes 2 and
		// 3.
		crateOnTimeListValues(stateParameterList,MAX_OUTPUT_LIST_SIZE);
		crateColorListValues(stateParameterList,MAX_OUTPUT_LIST_SIZE);
		
		// With outputList true, REPETITIONS uses data type 0x0E like the list entries. The
		// interval variant further down passes false and gets 0x0C.
		stateParameterList.put(new ParameterMapKey("REPETITIONS"), createRepetitionParameter(141, true));
		// OUTPUT_SELECT_SIZE uses the same code 141 and data type 0x0E as the lists, with a range
		// of 1 to 12.
		stateParameterList.put(new ParameterMapKey("OUTPUT_SELECT_SIZE"), createOutputSelectSizeParameter(141));
		
		
		// SOUNDFILE follows the COLOR pattern, where readOnly removes WRITE; SOUNDFILE_LIST_1..12
		// is generated right after.
		stateParameterList.put(new ParameterMapKey("SOUNDFILE","readOnly"), createSoundFileParameter(true));
		stateParameterList.put(new ParameterMapKey("SOUNDFILE"), createSoundFileParameter(false));
		
		crateSoundFileListValues(stateParameterList, MAX_OUTPUT_LIST_SIZE);
		
		// PROCESS and ACTIVITY_STATE take their names from ProcessState and ActivityState, with
		// the first name as default.
		stateParameterList.put(new ParameterMapKey("PROCESS"), createProcessParameter());
		String[] activityStateValues = ActivityState.getNames();
		stateParameterList.put(new ParameterMapKey("ACTIVITY_STATE"), createReadEventEnumerationParameter("ACTIVITY_STATE", activityStateValues));
		
		// Integer from 0 to 15 with no converter.
		stateParameterList.put(new ParameterMapKey("SECTION"), createReadEvent4bitIntegerParameter("SECTION"));
		// The overflow flags come from StateParameterFactory, which defines their boolean encoding
		// rather than a bit mask here.
		stateParameterList.put(new ParameterMapKey("ENERGY_COUNTER_OVERFLOW"), StateParameterFactory.createReadEventBooleanIntegerParameter("ENERGY_COUNTER_OVERFLOW"));
		stateParameterList.put(new ParameterMapKey("ENERGY_COUNTER_FEED_IN_OVERFLOW"), StateParameterFactory.createReadEventBooleanIntegerParameter("ENERGY_COUNTER_FEED_IN_OVERFLOW"));
		// The standard and feed-in counters share one maximum. The extended variant keeps factor
		// 10 and only raises the maximum.
		stateParameterList.put(new ParameterMapKey("ENERGY_COUNTER"), createEnergyCounter(838859.1,"ENERGY_COUNTER"));
		stateParameterList.put(new ParameterMapKey("ENERGY_COUNTER_FEED_IN"), createEnergyCounter(838859.1,"ENERGY_COUNTER_FEED_IN"));
		stateParameterList.put(new ParameterMapKey("ENERGY_COUNTER","extended"), createEnergyCounter(109951162775.9,"ENERGY_COUNTER"));
		
		// POWER is unsigned by default, 32-bit signed for feed_in and 24-bit signed for extended.
		// CURRENT likewise switches to a signed 16-bit converter for feed_in.
		stateParameterList.put(new ParameterMapKey("POWER"), createPower(false));
		stateParameterList.put(new ParameterMapKey("POWER","feed_in"), createPower(true));
		stateParameterList.put(new ParameterMapKey("POWER","extended"), createSigned24bitPower());
		stateParameterList.put(new ParameterMapKey("CURRENT"), createCurrent(false));
		stateParameterList.put(new ParameterMapKey("CURRENT","feed_in"), createCurrent(true));
		stateParameterList.put(new ParameterMapKey("VOLTAGE"), createVoltage());
		// 65533/100. is floating-point division because 100. is a double, so the highRes maximum
		// is 655.33. highResMio passes 12.0 instead.
		stateParameterList.put(new ParameterMapKey("VOLTAGE","highRes"), createHighResolutionVoltage("VOLTAGE", 65533/100.));
		stateParameterList.put(new ParameterMapKey("OPERATING_VOLTAGE","highRes"), createHighResolutionVoltage("OPERATING_VOLTAGE", 65533/100.));
		stateParameterList.put(new ParameterMapKey("VOLTAGE","highResMio"), createHighResolutionVoltage("VOLTAGE", 12.0));
		// FREQUENCY uses a signed 12-bit converter with an offset argument and defaults to 50.0.
		stateParameterList.put(new ParameterMapKey("FREQUENCY"), createFrequency());
		// GAS_FLOW is signed 24-bit with factor 1000; GAS_VOLUME is unsigned with factor 100.
		stateParameterList.put(new ParameterMapKey("GAS_FLOW"), create24BitFlow("GAS_FLOW"));
		stateParameterList.put(new ParameterMapKey("GAS_VOLUME"), createGasVolume());
		
		stateParameterList.put(new ParameterMapKey("TIME_OF_OPERATION"), createTimeOfOperationParameter());
		
		// The test result and alarm status are read-event enumerations, default first. The event
		// and command below are write-only with codes 0x81 and 0x82.
		stateParameterList.put(new ParameterMapKey("SMOKE_DETECTOR_TEST_RESULT"), createSmokeDetectorTestResultParameter());
		stateParameterList.put(new ParameterMapKey("SMOKE_DETECTOR_ALARM_STATUS"), createSmokeDetectorAlarmStatusParameter());
		
		stateParameterList.put(new ParameterMapKey("SMOKE_DETECTOR_EVENT"), createSmokeDetectorEventParameter());
		// The command uses offset 0. The same names reappear later as SMOKE_DETECTOR_COMMAND_GROUP
		// with offset 16.
		stateParameterList.put(new ParameterMapKey("SMOKE_DETECTOR_COMMAND"), createSmokeDetectorCommandParameter("SMOKE_DETECTOR_COMMAND",0));
		
		
		// MOTION and PRESENCE_DETECTION_STATE are read-event booleans without a converter. The
		// *_DETECTION_ACTIVE parameters are writable and default to true.
		stateParameterList.put(new ParameterMapKey("MOTION"), createReadEventBooleanParameter("MOTION"));
		stateParameterList.put(new ParameterMapKey("MOTION_DETECTION_ACTIVE"), createMotionPresenceDetectionActiveParameter("MOTION_DETECTION_ACTIVE"));
		
		// Illumination uses factor 10 by default and factor 100 for the slo and aggregate
		// variants, keeping the same maximum of 163830.0.
		stateParameterList.put(new ParameterMapKey("ILLUMINATION"), createIllumination("ILLUMINATION"));
		stateParameterList.put(new ParameterMapKey("CURRENT_ILLUMINATION"), createIllumination("CURRENT_ILLUMINATION"));
		stateParameterList.put(new ParameterMapKey("CURRENT_ILLUMINATION", "slo"), createHighResolutionIllumination("CURRENT_ILLUMINATION"));
		stateParameterList.put(new ParameterMapKey("ILLUMINATION","slo"), createHighResolutionIllumination("ILLUMINATION"));
		stateParameterList.put(new ParameterMapKey("AVERAGE_ILLUMINATION"), createHighResolutionIllumination("AVERAGE_ILLUMINATION"));
		stateParameterList.put(new ParameterMapKey("LOWEST_ILLUMINATION"), createHighResolutionIllumination("LOWEST_ILLUMINATION"));
		stateParameterList.put(new ParameterMapKey("HIGHEST_ILLUMINATION"), createHighResolutionIllumination("HIGHEST_ILLUMINATION"));
		stateParameterList.put(new ParameterMapKey("PRESENCE_DETECTION_STATE"), createReadEventBooleanParameter("PRESENCE_DETECTION_STATE"));
		stateParameterList.put(new ParameterMapKey("PRESENCE_DETECTION_ACTIVE"), createMotionPresenceDetectionActiveParameter("PRESENCE_DETECTION_ACTIVE"));
		
		stateParameterList.put(new ParameterMapKey("ERROR_BAD_RECHARGEABLE_BATTERY_HEALTH"), createReadEventBooleanBit1Parameter("ERROR_BAD_RECHARGEABLE_BATTERY_HEALTH"));
		
		// The siren durations use code 131 (0x83, the alarm selection code) and the old unit
		// format, which lacks 10MS.
		stateParameterList.put(new ParameterMapKey("DURATION_VALUE", "siren"), createDurationValueParameter(131, 0, "DURATION_VALUE"));
		stateParameterList.put(new ParameterMapKey("DURATION_UNIT", "siren"), createDurationUnitParameter(131,0,"DURATION_UNIT", true));
		
		// Both alarm selections are write-only under code 0x83; the optical one adds an occurrence
		// of 1.
		stateParameterList.put(new ParameterMapKey("ACOUSTIC_ALARM_SELECTION"), createAcousticAlarmSelectionParameter()); 
		stateParameterList.put(new ParameterMapKey("OPTICAL_ALARM_SELECTION"), createOpticalAlarmSelectionParameter());
		
		// The zone alarm flags are read-event booleans without a converter. Zone activation below
		// is writable and addressed by data index and occurrence.
		stateParameterList.put(new ParameterMapKey("ZONE_1_ALARM"), createReadEventBooleanParameter("ZONE_1_ALARM"));
		stateParameterList.put(new ParameterMapKey("ZONE_2_ALARM"), createReadEventBooleanParameter("ZONE_2_ALARM"));
		stateParameterList.put(new ParameterMapKey("ZONE_3_ALARM"), createReadEventBooleanParameter("ZONE_3_ALARM"));
		stateParameterList.put(new ParameterMapKey("ZONE_4_ALARM"), createReadEventBooleanParameter("ZONE_4_ALARM"));
		stateParameterList.put(new ParameterMapKey("ZONE_5_ALARM"), createReadEventBooleanParameter("ZONE_5_ALARM"));
		stateParameterList.put(new ParameterMapKey("ZONE_6_ALARM"), createReadEventBooleanParameter("ZONE_6_ALARM"));
		stateParameterList.put(new ParameterMapKey("ZONE_7_ALARM"), createReadEventBooleanParameter("ZONE_7_ALARM"));
		stateParameterList.put(new ParameterMapKey("ACOUSTIC_ALARM_ACTIVE"), createReadEventBooleanParameter("ACOUSTIC_ALARM_ACTIVE"));
		stateParameterList.put(new ParameterMapKey("OPTICAL_ALARM_ACTIVE"), createReadEventBooleanParameter("OPTICAL_ALARM_ACTIVE"));
		
		// The zone number selects the slot. Zones 1 to 4 use occurrence 0 with indexes 3 down to
		// 0, and zones 5 to 7 use occurrence 1 with indexes 3 down to 1; for example zone 6 gives
		// occurrence 1, index 2.
		stateParameterList.put(new ParameterMapKey("ZONE_1_ACTIVE"), createZoneActiveParameter("ZONE_1_ACTIVE",1));
		stateParameterList.put(new ParameterMapKey("ZONE_2_ACTIVE"), createZoneActiveParameter("ZONE_2_ACTIVE",2));
		stateParameterList.put(new ParameterMapKey("ZONE_3_ACTIVE"), createZoneActiveParameter("ZONE_3_ACTIVE",3));
		stateParameterList.put(new ParameterMapKey("ZONE_4_ACTIVE"), createZoneActiveParameter("ZONE_4_ACTIVE",4));
		stateParameterList.put(new ParameterMapKey("ZONE_5_ACTIVE"), createZoneActiveParameter("ZONE_5_ACTIVE",5));
		stateParameterList.put(new ParameterMapKey("ZONE_6_ACTIVE"), createZoneActiveParameter("ZONE_6_ACTIVE",6));
		stateParameterList.put(new ParameterMapKey("ZONE_7_ACTIVE"), createZoneActiveParameter("ZONE_7_ACTIVE",7));
		
		
		// These flags all come from StateParameterFactory.createReadEventBooleanIntegerParameter,
		// which defines their encoding.
		stateParameterList.put(new ParameterMapKey("CHANGE_OVER"), StateParameterFactory.createReadEventBooleanIntegerParameter("CHANGE_OVER"));
		stateParameterList.put(new ParameterMapKey("TEMPERATURE_LIMITER"), StateParameterFactory.createReadEventBooleanIntegerParameter("TEMPERATURE_LIMITER"));
		stateParameterList.put(new ParameterMapKey("EXTERNAL_CLOCK"), StateParameterFactory.createReadEventBooleanIntegerParameter("EXTERNAL_CLOCK"));
		stateParameterList.put(new ParameterMapKey("HUMIDITY_LIMITER"), StateParameterFactory.createReadEventBooleanIntegerParameter("HUMIDITY_LIMITER"));
		stateParameterList.put(new ParameterMapKey("TACTILE_SWITCH"), StateParameterFactory.createReadEventBooleanIntegerParameter("TACTILE_SWITCH"));
		stateParameterList.put(new ParameterMapKey("DATE_TIME_UNKNOWN"), StateParameterFactory.createReadEventBooleanIntegerParameter("DATE_TIME_UNKNOWN"));
		stateParameterList.put(new ParameterMapKey("HUMIDITY_ALARM"), StateParameterFactory.createReadEventBooleanIntegerParameter("HUMIDITY_ALARM"));
		stateParameterList.put(new ParameterMapKey("DEW_POINT_ALARM"), StateParameterFactory.createReadEventBooleanIntegerParameter("DEW_POINT_ALARM"));
		stateParameterList.put(new ParameterMapKey("EMERGENCY_OPERATION"), StateParameterFactory.createReadEventBooleanIntegerParameter("EMERGENCY_OPERATION"));
		stateParameterList.put(new ParameterMapKey("PRE_HUMIDITY_LIMITER"), StateParameterFactory.createReadEventBooleanIntegerParameter("PRE_HUMIDITY_LIMITER"));
		
		
		// PASSAGE_COUNTER_VALUE is a 7-bit integer from 0 to 127. PASSAGE_SPEED shares createSpeed
		// with WIND_SPEED (factor 10, maximum 200).
		stateParameterList.put(new ParameterMapKey("PASSAGE_COUNTER_OVERFLOW"), StateParameterFactory.createReadEventBooleanIntegerParameter("PASSAGE_COUNTER_OVERFLOW"));
		stateParameterList.put(new ParameterMapKey("PASSAGE_COUNTER_VALUE"), createReadEvent7bitIntegerParameter("PASSAGE_COUNTER_VALUE"));
		stateParameterList.put(new ParameterMapKey("CURRENT_PASSAGE_DIRECTION"), StateParameterFactory.createReadEventBooleanIntegerParameter("CURRENT_PASSAGE_DIRECTION"));
		stateParameterList.put(new ParameterMapKey("LAST_PASSAGE_DIRECTION"), StateParameterFactory.createReadEventBooleanIntegerParameter("LAST_PASSAGE_DIRECTION"));
		stateParameterList.put(new ParameterMapKey("PASSAGE_SPEED"), createSpeed("PASSAGE_SPEED"));
		
		// The calibration result is a bit-0 flag. The calibration command is write-only with code
		// 0x87.
		stateParameterList.put(new ParameterMapKey("SELF_CALIBRATION_RESULT"), createReadEventBooleanBit0Parameter("SELF_CALIBRATION_RESULT"));
		stateParameterList.put(new ParameterMapKey("SELF_CALIBRATION"), createStartStopSelfCalibrationParameter());
		
		// Manual calibration: a command enumeration with code 0x87, two bit-0 position flags, and
		// level and duration parameters passed code -121. The byte cast turns -121 into the
		// pattern 0x87, the same code as the command.
		stateParameterList.put(new ParameterMapKey("MANUAL_SELF_CALIBRATION"), createManualSelfCalibrationParameter());
		stateParameterList.put(new ParameterMapKey("MANUAL_SELF_CALIBRATION_TOP_POS_SET"), createReadEventBooleanBit0Parameter("MANUAL_SELF_CALIBRATION_TOP_POS_SET"));
		stateParameterList.put(new ParameterMapKey("MANUAL_SELF_CALIBRATION_BOTTOM_POS_SET"), createReadEventBooleanBit0Parameter("MANUAL_SELF_CALIBRATION_BOTTOM_POS_SET"));
		stateParameterList.put(new ParameterMapKey("MANUAL_SELF_CALIBRATION_LEVEL"), createLevel("MANUAL_SELF_CALIBRATION_LEVEL",-121,0));
		stateParameterList.put(new ParameterMapKey("MANUAL_SELF_CALIBRATION_DURATION_UNIT"), createDurationUnitParameter(-121, 0, "MANUAL_SELF_CALIBRATION_DURATION_UNIT", false));
		stateParameterList.put(new ParameterMapKey("MANUAL_SELF_CALIBRATION_DURATION_VALUE"), createDurationValueParameter(-121, 0, "MANUAL_SELF_CALIBRATION_DURATION_VALUE"));
		
		// The name and code arrays are parallel, so index i of each describes one mode. For
		// example, SENSOR_ES_IEC pairs with 0x18.
		String[] energySensorInterfaceOperationModeStrings = new String[] { "SENSOR_UNKNOWN", "SENSOR_ES_GAS", "SENSOR_ES_LED", "SENSOR_ES_IEC", "SENSOR_ES_IEC_SML",
				"SENSOR_ES_IEC_SML_WH", "SENSOR_ES_IEC_D0_A", "SENSOR_ES_IEC_D0_B", "SENSOR_ES_IEC_D0_C", "SENSOR_ES_IEC_D0_D" };
		// The codes are not contiguous (0x0, then 0x08 and up), so each name needs its explicit
		// value.
		int[] energySensorInterfaceOperationModeValues = new int[] { 0x0, 0x08, 0x10, 0x18, 0x19, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E };
		// The esi SELF_CALIBRATION_RESULT is event-only while CHANNEL_OPERATION_MODE is
		// read-event. Both use the int-array overloads, which take default, minimum and maximum
		// from the codes (0x0 and 0x1E), not the names.
		stateParameterList.put(new ParameterMapKey("SELF_CALIBRATION_RESULT","esi"), createEventEnumerationParameter("SELF_CALIBRATION_RESULT", energySensorInterfaceOperationModeStrings, energySensorInterfaceOperationModeValues));
		stateParameterList.put(new ParameterMapKey("CHANNEL_OPERATION_MODE","esi"), createReadEventEnumerationParameter("CHANNEL_OPERATION_MODE", energySensorInterfaceOperationModeStrings, energySensorInterfaceOperationModeValues));
		
		// The extended CONTROL_REPRESENTATION takes its names from
		// ControlRepresentation.getExtendedNames, with the first name as default.
		stateParameterList.put(new ParameterMapKey("CONTROL_REPRESENTATION", "extended"), createReadEventEnumerationParameter("CONTROL_REPRESENTATION", ControlRepresentation.getExtendedNames()));

		// The target-channel lock parameters are write-only with code 0x05. The extended variant
		// widens the 24-bit mask to a 48-bit long with data type 0x16.
		stateParameterList.put(new ParameterMapKey("WEEK_PROGRAM_TARGET_CHANNEL_LOCK"), createWeekProgramTargetChannelLockParameter());
		stateParameterList.put(new ParameterMapKey("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS"), createWeekProgramTargetChannelLocksParameter());
		stateParameterList.put(new ParameterMapKey("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS","extended"), createWeekProgramTargetChannelLocks48bitParameter());
		
		// The channel-lock counterparts are read-event without code bytes, again as 24-bit int and
		// 48-bit long.
		stateParameterList.put(new ParameterMapKey("WEEK_PROGRAM_CHANNEL_LOCKS"), createWeekProgramChannelLocksParameter());
		stateParameterList.put(new ParameterMapKey("WEEK_PROGRAM_CHANNEL_LOCKS","extended"), createWeekProgramChannelLocks48bitParameter());
		
		// Weather flags mostly sit on bit 0, each in its own raw value. HEATER_STATE,
		// MOISTURE_DETECTED and WATERLEVEL_DETECTED use bits 1 and 2.
		stateParameterList.put(new ParameterMapKey("SUNSHINE_THRESHOLD_OVERRUN"), createReadEventBooleanBit0Parameter("SUNSHINE_THRESHOLD_OVERRUN"));
		stateParameterList.put(new ParameterMapKey("SUNSHINEDURATION_OVERFLOW"), createReadEventBooleanBit0Parameter("SUNSHINEDURATION_OVERFLOW"));
		// SUNSHINEDURATION is a 14-bit integer from 0 to 16383.
		stateParameterList.put(new ParameterMapKey("SUNSHINEDURATION"), createReadEvent14bitIntegerParameter("SUNSHINEDURATION"));
		stateParameterList.put(new ParameterMapKey("RAINING"), createReadEventBooleanBit0Parameter("RAINING"));
		stateParameterList.put(new ParameterMapKey("RAIN_COUNTER_OVERFLOW"), createReadEventBooleanBit0Parameter("RAIN_COUNTER_OVERFLOW"));
		stateParameterList.put(new ParameterMapKey("RAIN_COUNTER"), createRainCounter());
		stateParameterList.put(new ParameterMapKey("HEATER_STATE"), createReadEventBooleanBit1Parameter("HEATER_STATE"));
		stateParameterList.put(new ParameterMapKey("WIND_THRESHOLD_OVERRUN"), createReadEventBooleanBit0Parameter("WIND_THRESHOLD_OVERRUN"));
		// WIND_SPEED shares the createSpeed encoding with PASSAGE_SPEED.
		stateParameterList.put(new ParameterMapKey("WIND_SPEED"), createSpeed("WIND_SPEED"));
		stateParameterList.put(new ParameterMapKey("WIND_DIR"), createWindDirection());
		stateParameterList.put(new ParameterMapKey("WIND_DIR_RANGE"), createWindDirectionRange());
		stateParameterList.put(new ParameterMapKey("POWER_MAINS_FAILURE"), createReadEventBooleanBit0Parameter("POWER_MAINS_FAILURE"));
		stateParameterList.put(new ParameterMapKey("ALARMSTATE"), createReadEventBooleanBit0Parameter("ALARMSTATE"));
		stateParameterList.put(new ParameterMapKey("MOISTURE_DETECTED"), createReadEventBooleanBit1Parameter("MOISTURE_DETECTED"));
		stateParameterList.put(new ParameterMapKey("WATERLEVEL_DETECTED"), createReadEventBooleanBit2Parameter("WATERLEVEL_DETECTED"));
		// WATERLEVEL_DETECTED defaults to bit 2, with bit 0 as a variant.
		stateParameterList.put(new ParameterMapKey("WATERLEVEL_DETECTED","bit0"), createReadEventBooleanBit0Parameter("WATERLEVEL_DETECTED"));
		
		
		// Each status name array is fetched once and shared by every _STATUS entry below that uses
		// it. All are read-event enumerations with the first name as default.
		String[] norUnknOverUnderErrNames = StateParameterStatus.getNorUnknOverUnderErrNames();
		stateParameterList.put(new ParameterMapKey("LEVEL_STATUS"), createReadEventEnumerationParameter("LEVEL_STATUS", norUnknOverUnderErrNames));
		stateParameterList.put(new ParameterMapKey("LEVEL_2_STATUS"), createReadEventEnumerationParameter("LEVEL_2_STATUS", norUnknOverUnderErrNames));
		stateParameterList.put(new ParameterMapKey("FREQUENCY_STATUS"), createReadEventEnumerationParameter("FREQUENCY_STATUS", norUnknOverUnderErrNames));
		stateParameterList.put(new ParameterMapKey("MEASURED_VALUE_STATUS"), createReadEventEnumerationParameter("MEASURED_VALUE_STATUS", norUnknOverUnderErrNames));
		
		String[] shadeLevelStateNames = StateParameterStatus.getShadeLevelStateNames();
		// The shade variants of the level status use their own name list from
		// StateParameterStatus.
		stateParameterList.put(new ParameterMapKey("LEVEL_STATUS", "shade"), createReadEventEnumerationParameter("LEVEL_STATUS", shadeLevelStateNames));
		stateParameterList.put(new ParameterMapKey("LEVEL_2_STATUS", "shade"), createReadEventEnumerationParameter("LEVEL_2_STATUS", shadeLevelStateNames));
		
		String[] norUnknOverUnderNames = StateParameterStatus.getNorUnknOverUnderNames();
		stateParameterList.put(new ParameterMapKey("ACTUAL_TEMPERATURE_STATUS"), createReadEventEnumerationParameter("ACTUAL_TEMPERATURE_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("HUMIDITY_STATUS"), createReadEventEnumerationParameter("HUMIDITY_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("FLOW_STATUS"), createReadEventEnumerationParameter("FLOW_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("WATER_FLOW_STATUS"), createReadEventEnumerationParameter("WATER_FLOW_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("SOIL_TEMPERATURE_STATUS"), createReadEventEnumerationParameter("SOIL_TEMPERATURE_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("SOIL_MOISTURE_STATUS"), createReadEventEnumerationParameter("SOIL_MOISTURE_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("SOIL_MOISTURE_RAW_VALUE_STATUS"), createReadEventEnumerationParameter("SOIL_MOISTURE_RAW_VALUE_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("DISTANCE_STATUS"), createReadEventEnumerationParameter("DISTANCE_STATUS", norUnknOverUnderNames));
		
		String[] norUnknOverExternalNames = StateParameterStatus.getNorUnknOverExternalNames();
		// OPERATING_VOLTAGE_STATUS is the only entry here built from getNorUnknOverExternalNames.
		stateParameterList.put(new ParameterMapKey("OPERATING_VOLTAGE_STATUS"), createReadEventEnumerationParameter("OPERATING_VOLTAGE_STATUS", norUnknOverExternalNames));
		
		String[] norUnknOverNames = StateParameterStatus.getNorUnknOverNames();
		stateParameterList.put(new ParameterMapKey("TIME_OF_OPERATION_STATUS"), createReadEventEnumerationParameter("TIME_OF_OPERATION_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("ILLUMINATION_STATUS"), createReadEventEnumerationParameter("ILLUMINATION_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("CURRENT_ILLUMINATION_STATUS"), createReadEventEnumerationParameter("CURRENT_ILLUMINATION_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("LOWEST_ILLUMINATION_STATUS"), createReadEventEnumerationParameter("LOWEST_ILLUMINATION_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("HIGHEST_ILLUMINATION_STATUS"), createReadEventEnumerationParameter("HIGHEST_ILLUMINATION_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("AVERAGE_ILLUMINATION_STATUS"), createReadEventEnumerationParameter("AVERAGE_ILLUMINATION_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("WIND_DIR_RANGE_STATUS"), createReadEventEnumerationParameter("WIND_DIR_RANGE_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("WIND_SPEED_STATUS"), createReadEventEnumerationParameter("WIND_SPEED_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("PASSAGE_SPEED_STATUS"), createReadEventEnumerationParameter("PASSAGE_SPEED_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("ENERGY_COUNTER_STATUS"), createReadEventEnumerationParameter("ENERGY_COUNTER_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("POWER_STATUS"), createReadEventEnumerationParameter("POWER_STATUS", norUnknOverNames));
		// The extended POWER_STATUS and CURRENT_STATUS switch from norUnknOverNames to
		// norUnknOverUnderNames.
		stateParameterList.put(new ParameterMapKey("POWER_STATUS","extended"), createReadEventEnumerationParameter("POWER_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("CURRENT_STATUS"), createReadEventEnumerationParameter("CURRENT_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("CURRENT_STATUS","extended"), createReadEventEnumerationParameter("CURRENT_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("VOLTAGE_STATUS"), createReadEventEnumerationParameter("VOLTAGE_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("GAS_FLOW_STATUS"), createReadEventEnumerationParameter("GAS_FLOW_STATUS", norUnknOverUnderNames));
		stateParameterList.put(new ParameterMapKey("GAS_VOLUME_STATUS"), createReadEventEnumerationParameter("GAS_VOLUME_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("AIR_PRESSURE_STATUS"), createReadEventEnumerationParameter("AIR_PRESSURE_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("WATER_PRESSURE_STATUS"), createReadEventEnumerationParameter("WATER_PRESSURE_STATUS", norUnknOverNames));
		
		
		// The lighting, colour and air-quality status entries below use the shortest list,
		// norUnknNames.
		String[] norUnknNames = StateParameterStatus.getNorUnknNames();
		stateParameterList.put(new ParameterMapKey("SECTION_STATUS"), createReadEventEnumerationParameter("SECTION_STATUS", norUnknNames));
		stateParameterList.put(new ParameterMapKey("RAIN_COUNTER_STATUS"), createReadEventEnumerationParameter("RAIN_COUNTER_STATUS", norUnknNames));
		stateParameterList.put(new ParameterMapKey("WIND_DIR_STATUS"), createReadEventEnumerationParameter("WIND_DIR_STATUS", norUnknNames));
		stateParameterList.put(new ParameterMapKey("COLOR_STATUS"), createReadEventEnumerationParameter("COLOR_STATUS", norUnknNames));
		stateParameterList.put(new ParameterMapKey("SATURATION_STATUS"), createReadEventEnumerationParameter("SATURATION_STATUS", norUnknNames));
		stateParameterList.put(new ParameterMapKey("HUE_STATUS"), createReadEventEnumerationParameter("HUE_STATUS", norUnknNames));
		stateParameterList.put(new ParameterMapKey("COLOR_TEMPERATURE_STATUS"), createReadEventEnumerationParameter("COLOR_TEMPERATURE_STATUS", norUnknNames));
		
		stateParameterList.put(new ParameterMapKey("VOLATILE_ORGANIC_COMPOUNDS_STATUS"), createReadEventEnumerationParameter("VOLATILE_ORGANIC_COMPOUNDS_STATUS", norUnknNames));
		stateParameterList.put(new ParameterMapKey("NITROGEN_OXIDE_STATUS"), createReadEventEnumerationParameter("NITROGEN_OXIDE_STATUS", norUnknNames));
		
		stateParameterList.put(new ParameterMapKey("STATE_STATUS"), createReadEventEnumerationParameter("STATE_STATUS", norUnknNames));
		
		// PWM_LEVEL reuses the plain writable level encoding (code 0x02, factor 200); its status
		// uses the longest name list.
		stateParameterList.put(new ParameterMapKey("PWM_LEVEL"), createLevel("PWM_LEVEL"));
		stateParameterList.put(new ParameterMapKey("PWM_LEVEL_STATUS"), createReadEventEnumerationParameter("PWM_LEVEL_STATUS", norUnknOverUnderErrNames));
		// ROTARY_PUSH_WHEEL_USED reads bit 1 and CONTROL_MODE_CENTRAL bit 4.
		stateParameterList.put(new ParameterMapKey("ROTARY_PUSH_WHEEL_USED"), createReadEventBooleanBit1Parameter("ROTARY_PUSH_WHEEL_USED"));
		stateParameterList.put(new ParameterMapKey("CONTROL_MODE_CENTRAL"), createReadEventBooleanBit4Parameter("CONTROL_MODE_CENTRAL"));
		
		// The variant suffix equals the number of allowed IDs: 1-2 for two, 1-5 for five and 0-7
		// for eight. Default and minimum are the lower bound.
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_ID","two"), createDisplayDataIDParameter(1, 2));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_ID","five"), createDisplayDataIDParameter(1, 5));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_ID","eight"), createDisplayDataIDParameter(0, 7));
		
		// The display fields share code 0x8B and data type 0x0D and are told apart by data index:
		// ID 0, text colour 1, background 2, icon 3, alignment 4, commit 5, strings 6.
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_TEXT_COLOR"), createDisplayDataNibbleParameter("DISPLAY_DATA_TEXT_COLOR", 1));
		// The epaper variants replace the 0-15 nibble with named colours. EpaperTextColor.getNames
		// receives 3 for the plain epaper variant and 2 for duocolor.
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_TEXT_COLOR", "epaper"), createDisplayDataColorParameter("DISPLAY_DATA_TEXT_COLOR", 1, EpaperTextColor.getNames(3)));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_TEXT_COLOR", "epaper_duocolor"), createDisplayDataColorParameter("DISPLAY_DATA_TEXT_COLOR", 1, EpaperTextColor.getNames(2)));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_BACKGROUND_COLOR"), createDisplayDataNibbleParameter("DISPLAY_DATA_BACKGROUND_COLOR", 2));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_BACKGROUND_COLOR", "epaper"), createDisplayDataColorParameter("DISPLAY_DATA_BACKGROUND_COLOR", 2, EpaperTextColor.getNames(3)));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_BACKGROUND_COLOR", "epaper_duocolor"), createDisplayDataColorParameter("DISPLAY_DATA_BACKGROUND_COLOR", 2, EpaperTextColor.getNames(2)));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_ICON"), createDisplayDataNibbleParameter("DISPLAY_DATA_ICON", 3));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_ICON", "epaper"), createDisplayDataColorParameter("DISPLAY_DATA_ICON", 3, TextIcon.getNames()));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_ALIGNMENT"), createDisplayDataAlignmentParameter());
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_COMMIT"), createDisplayDataCommitParameter());
		// The string factories put the pattern text in the maximum slot and leave default and
		// minimum empty. The boolean picks ASCII or Unicode conversion.
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_STRING"), createDisplayDataStringParameter("[0x20-0x7E]{16}",true));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_STRING","bwth"), createDisplayDataStringParameter("(([0-9 ]{2}[.: ][0-9 ][. ][0-9 ][^ ])|([0-9 ]{2}[% ]))",true));
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_STRING","utf8"), createDisplayDataStringParameter("[U+00-U+FF]{16}",false));
		
		
		
	    // The wgd variant uses its own converter, UnicodeStringWgdStateToInteger, at the same
	    // index 6.
	    stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_STRING","wgd"), createWgdIndoorClimateDisplayDataStringParameter("[U+00-U+FF]{14}[0-9A-F]{0,4}"));
		// The binary variant converts a hex string of length 32 and has its own identifier,
		// DISPLAY_DATA_STRING_BINARY.
		stateParameterList.put(new ParameterMapKey("DISPLAY_DATA_STRING_BINARY"), createHexStringDisplayDataStringParameter(32,"[0-9A-F]{32}"));
		
		// Write-only selection with code 0x8C, the byte that 140 narrows to below.
		stateParameterList.put(new ParameterMapKey("ACOUSTIC_NOTIFICATION_SELECTION"), createAcousticNotificationSelectionParameter());
		
		// The interval REPETITIONS and INTERVAL use code 140 (0x8C) and data type 0x0C.
		stateParameterList.put(new ParameterMapKey("REPETITIONS","interval"), createRepetitionParameter(140, false));
		stateParameterList.put(new ParameterMapKey("INTERVAL"), createIntervalParameter(140));
		
		// Read-event string converted by AsciiStringToInteger, with empty default, minimum and
		// maximum.
		stateParameterList.put(new ParameterMapKey("IP_ADDRESS"), createReadEventStringParameter("IP_ADDRESS"));
		
		// Read-only percentages with converter factor 2.0 and maximum 100.
		stateParameterList.put(new ParameterMapKey("DUTY_CYCLE_LEVEL"), createReadOnlyPercentage("DUTY_CYCLE_LEVEL", 100));
		stateParameterList.put(new ParameterMapKey("CARRIER_SENSE_LEVEL"), createReadOnlyPercentage("CARRIER_SENSE_LEVEL", 100));
		
		
		// ACCESS_POINT_KEYPRESS is event-only: it uses IOOperations.EVENT without READ or WRITE.
		String[] keyPressEnumvalues = new String[] {"SHORT_KEY_PRESS","LONG_KEY_PRESS_START","LONG_KEY_PRESS_RELEASE"};
		stateParameterList.put(new ParameterMapKey("ACCESS_POINT_KEYPRESS"), createEventEnumerationParameter("ACCESS_POINT_KEYPRESS", keyPressEnumvalues));
		
		// The particulate matter values pair each reading with a status enumeration. Mass and
		// number concentration use factor 10 and maximum 6553.5; particle size uses factor 100 and
		// maximum 655.35.
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_2_5_STATUS"), createReadEventEnumerationParameter("MASS_CONCENTRATION_PM_2_5_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_2_5"), createMassConcentrationParameter("MASS_CONCENTRATION_PM_2_5"));
		stateParameterList.put(new ParameterMapKey("NUMBER_CONCENTRATION_PM_2_5_STATUS"), createReadEventEnumerationParameter("NUMBER_CONCENTRATION_PM_2_5_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("NUMBER_CONCENTRATION_PM_2_5"), createNumberConcentrationParameter("NUMBER_CONCENTRATION_PM_2_5"));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_10_STATUS"), createReadEventEnumerationParameter("MASS_CONCENTRATION_PM_10_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_10"), createMassConcentrationParameter("MASS_CONCENTRATION_PM_10"));
		stateParameterList.put(new ParameterMapKey("NUMBER_CONCENTRATION_PM_10_STATUS"), createReadEventEnumerationParameter("NUMBER_CONCENTRATION_PM_10_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("NUMBER_CONCENTRATION_PM_10"), createNumberConcentrationParameter("NUMBER_CONCENTRATION_PM_10"));
		stateParameterList.put(new ParameterMapKey("TYPICAL_PARTICLE_SIZE_STATUS"), createReadEventEnumerationParameter("TYPICAL_PARTICLE_SIZE_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("TYPICAL_PARTICLE_SIZE"), createTypicalParticleSizeParameter("TYPICAL_PARTICLE_SIZE"));
		
		// The dlp variant uses a longer command list and data type 0x06; the plain key uses 0x08.
		stateParameterList.put(new ParameterMapKey("LOCK_TARGET_LEVEL"), createLockTargetLevelParameter(false));
		stateParameterList.put(new ParameterMapKey("LOCK_TARGET_LEVEL","dlp"), createLockTargetLevelParameter(true));
		// CALIBRATE_DOOR_STATE is a write-only enumeration with the single value CALIBRATE.
		stateParameterList.put(new ParameterMapKey("CALIBRATE_DOOR_STATE"), createCalibrateDoorStateParameter());
		
		// UNKNOWN comes first, so it is default and minimum even though its code 0xFF is the
		// largest. UNLOCKED, last, is the maximum.
		String[] lockStateDldEnumStrings = new String[] {StateParameterStatus.UNKNOWN.name(),"LOCKED","UNLOCKED"};
		int[] lockStateDldEnumValues = new int[] {0xFF,0x0,0xC8};
		stateParameterList.put(new ParameterMapKey("LOCK_STATE"), createReadEventStringEnumToIntegerParameter("LOCK_STATE", lockStateDldEnumStrings, lockStateDldEnumValues));
		
		// The dlp list appends INVALID with code 0x64, which becomes the maximum name.
		String[] lockStateDlpEnumStrings = new String[] {StateParameterStatus.UNKNOWN.name(),"LOCKED","UNLOCKED","INVALID"};
		int[] lockStateDlpEnumValues = new int[] {0xFF,0x0,0xC8,0x64};
		stateParameterList.put(new ParameterMapKey("LOCK_STATE","dlp"), createReadEventStringEnumToIntegerParameter("LOCK_STATE", lockStateDlpEnumStrings, lockStateDlpEnumValues));
		
		// The reason codes are sparse (0x0 to 0xF with gaps), so each name carries an explicit
		// value.
		String[] lockStateReasonEnumStrings = new String[] {StateParameterStatus.UNKNOWN.name(),"MOTOR","MOTOR_AFTER_OPEN_ACKED","MOTOR_AFTER_OPEN","MANUAL_OUTSIDE","MANUAL_INSIDE","MANUAL"};
		int[] lockStateReasonEnumValues = new int[] {0x0,0x1,0x8,0x9,0xD,0xE,0xF};
		stateParameterList.put(new ParameterMapKey("LOCK_STATE_REASON"), createReadEventStringEnumToIntegerParameter("LOCK_STATE_REASON", lockStateReasonEnumStrings, lockStateReasonEnumValues));
		
		// Teach-in codes step through the upper nibble. The first name, TEACH_IN_INACTIVE (0x0),
		// is the default.
		String[] lockTeachInStateEnumStrings = new String[] {"TEACH_IN_INACTIVE","TEACH_IN_DRIVE_RUNNING","TEACH_IN_SUCCESSFUL","ERROR_NEUTRAL_POSITION_LESS_ONE_TURN","ERROR_TEACH_IN_DRIVE_CANCELED","ERROR_TEACH_IN_DRIVE_BATTERY_LOW","TEACH_IN_ERROR"};
		int[] lockTeachInEnumValues = new int[] {0x0,0x40,0x70,0xA0,0xD0,0xE0,0xF0};
		stateParameterList.put(new ParameterMapKey("LOCK_TEACH_IN_STATE"), createReadEventStringEnumToIntegerParameter("LOCK_TEACH_IN_STATE", lockTeachInStateEnumStrings, lockTeachInEnumValues));
		
		// Integer from 0 to 0xFF without a converter.
		stateParameterList.put(new ParameterMapKey("LAST_LOCK_DRIVE_LOAD"),createReadEventIntegerParameter("LAST_LOCK_DRIVE_LOAD",0xFF));
		
		// Write-only enumeration with DISABLE at 0x00 and ENABLE at 0xC8, under code 0x02.
		stateParameterList.put(new ParameterMapKey("ACCESS_AUTHORIZATION"), createAccessTargetLevelParameter());
		
		// WP_OPTIONS is readable, writable and evented, with NOP as the default.
		stateParameterList.put(new ParameterMapKey("WP_OPTIONS"), createWPOptionsParameter());
		
		// The air-quality sensor errors use bits 0 to 3 in the order listed.
		stateParameterList.put(new ParameterMapKey("ERROR_TEMP_OR_HUMIDITY_MEASUREMENT"), createReadEventBooleanBit0Parameter("ERROR_TEMP_OR_HUMIDITY_MEASUREMENT"));
		stateParameterList.put(new ParameterMapKey("ERROR_PARTICULATE_MATTER_MEASUREMENT"), createReadEventBooleanBit1Parameter("ERROR_PARTICULATE_MATTER_MEASUREMENT"));
		stateParameterList.put(new ParameterMapKey("ERROR_COMMUNICATION_PARTICULATE_MATTER_SENSOR"), createReadEventBooleanBit2Parameter("ERROR_COMMUNICATION_PARTICULATE_MATTER_SENSOR"));
		stateParameterList.put(new ParameterMapKey("ERROR_COMMUNICATION_TEMP_AND_HUMIDITY_SENSOR"), createReadEventBooleanBit3Parameter("ERROR_COMMUNICATION_TEMP_AND_HUMIDITY_SENSOR"));
		
		// The PM1 and 24-hour average readings reuse the concentration factories, each paired with
		// a norUnknOverNames status.
		stateParameterList.put(new ParameterMapKey("NUMBER_CONCENTRATION_PM_1_STATUS"), createReadEventEnumerationParameter("NUMBER_CONCENTRATION_PM_1_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("NUMBER_CONCENTRATION_PM_1"), createNumberConcentrationParameter("NUMBER_CONCENTRATION_PM_1"));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_1_STATUS"), createReadEventEnumerationParameter("MASS_CONCENTRATION_PM_1_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_1"), createMassConcentrationParameter("MASS_CONCENTRATION_PM_1"));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_1_24H_AVERAGE_STATUS"), createReadEventEnumerationParameter("MASS_CONCENTRATION_PM_1_24H_AVERAGE_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_1_24H_AVERAGE"), createMassConcentrationParameter("MASS_CONCENTRATION_PM_1_24H_AVERAGE"));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_2_5_24H_AVERAGE_STATUS"), createReadEventEnumerationParameter("MASS_CONCENTRATION_PM_2_5_24H_AVERAGE_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_2_5_24H_AVERAGE"), createMassConcentrationParameter("MASS_CONCENTRATION_PM_2_5_24H_AVERAGE"));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_10_24H_AVERAGE_STATUS"), createReadEventEnumerationParameter("MASS_CONCENTRATION_PM_10_24H_AVERAGE_STATUS", norUnknOverNames));
		stateParameterList.put(new ParameterMapKey("MASS_CONCENTRATION_PM_10_24H_AVERAGE"), createMassConcentrationParameter("MASS_CONCENTRATION_PM_10_24H_AVERAGE"));
		
		// Integer angle from 0 to 180 without a converter, with a norUnknNames status.
		stateParameterList.put(new ParameterMapKey("ABSOLUTE_ANGLE"), createAbsoluteAngleParameter("ABSOLUTE_ANGLE"));
		stateParameterList.put(new ParameterMapKey("ABSOLUTE_ANGLE_STATUS"), createReadEventEnumerationParameter("ABSOLUTE_ANGLE_STATUS", norUnknNames));
		
		// COLOR nibble is the 4-bit colour enumeration from SimpleRGBColorOpticalSignal.
		// COLOR_BEHAVIOUR is given bit index 4 in both its writable and read-only forms.
		stateParameterList.put(new ParameterMapKey("COLOR","nibble"), create4BitColorParameter());
		stateParameterList.put(new ParameterMapKey("COLOR_BEHAVIOUR","readOnly"), createOpticalSignalBehaviourReadOnlyParameter(4));
		stateParameterList.put(new ParameterMapKey("COLOR_BEHAVIOUR"), createOpticalSignalBehaviourParameter(4));
		stateParameterList.put(new ParameterMapKey("COLOR_BEHAVIOUR_STATUS"), createReadEventEnumerationParameter("COLOR_BEHAVIOUR_STATUS", norUnknNames));
		
		// The third ramp pair of the withColor group, at occurrence 2.
		stateParameterList.put(new ParameterMapKey("RAMP_TIME_TO_OFF_VALUE", "withColor"), createDurationValueParameter(141, 2, "RAMP_TIME_TO_OFF_VALUE"));
		stateParameterList.put(new ParameterMapKey("RAMP_TIME_TO_OFF_UNIT", "withColor"), createDurationUnitParameter(141, 2, "RAMP_TIME_TO_OFF_UNIT", false));
		
		// CONCENTRATION uses factor 100 up to 163830.0.
		stateParameterList.put(new ParameterMapKey("CONCENTRATION"), createConcentration("CONCENTRATION"));
	    stateParameterList.put(new ParameterMapKey("CONCENTRATION_STATUS"), createReadEventEnumerationParameter("CONCENTRATION_STATUS", norUnknOverNames));
	    	    
	    // ERROR_DEGRADED_CHAMBER is a bit-0 flag.
	    stateParameterList.put(new ParameterMapKey("ERROR_DEGRADED_CHAMBER"), createReadEventBooleanBit0Parameter("ERROR_DEGRADED_CHAMBER"));
	    // CODE_COMMAND is write-only under code 0x8F.
	    stateParameterList.put(new ParameterMapKey("CODE_COMMAND"), createCodeCommand());
	    // The CODE_ID ranges are 0-30 plain and 1-21 for fwi, both writable. The wkp variant is
	    // read-only from 1 to 8 and passes an offset of -1 to IntegerToInteger.
	    stateParameterList.put(new ParameterMapKey("CODE_ID"), createCodeId(0,30));
	    stateParameterList.put(new ParameterMapKey("CODE_ID", "fwi"), createCodeId(1,21));
	    stateParameterList.put(new ParameterMapKey("CODE_ID", "wkp"), createReadOnlyCodeId(1,8,-1));
	    // CODE_STATE offers the non-optional names by default, and the full list under fwi.
	    stateParameterList.put(new ParameterMapKey("CODE_STATE"), createReadEventEnumerationParameter("CODE_STATE",CodeState.getNonOptionalNames()));
	    stateParameterList.put(new ParameterMapKey("CODE_STATE", "fwi"), createReadEventEnumerationParameter("CODE_STATE",CodeState.getAllNames()));
	    // Adds the CODE_USED_ flag families, including a min_one variant numbered from 1.
	    addCodeUsages(stateParameterList);
	    
	    // ALL is 0xE here, the OR of 0x2, 0x4 and 0x8, so one choice covers all three single codes
	    // in this list.
	    String[] clearErrorFwiStrings = new  String[]{"SABOTAGE_STICKY","BLOCKED_TEMPORARY","BLOCKED_PERMANENT",ALL};
	    int[] clearErrorFwiValues = new int[] {0x2,0x4,0x8,0xE};
	    stateParameterList.put(new ParameterMapKey("CLEAR_ERROR", "fwi"), createClearError(clearErrorFwiStrings,clearErrorFwiValues));
	    
	    // ALL is 0xF here, the OR of 0x1, 0x2, 0x4 and 0x8.
	    String[] clearErrorWkpStrings = new  String[]{"SABOTAGE","SABOTAGE_STICKY","BLOCKED_TEMPORARY","BLOCKED_PERMANENT",ALL};
	    int[] clearErrorWkpValues = new int[] {0x1,0x2,0x4,0x8,0xF};
	    stateParameterList.put(new ParameterMapKey("CLEAR_ERROR", "wkp"), createClearError(clearErrorWkpStrings,clearErrorWkpValues));
	    
	    // With a single entry, ALL is default, minimum and maximum at once.
	    String[] clearErrorAllStrings = new  String[]{ALL};
	    int[] clearErrorAllValues = new int[] {0xF};
	    stateParameterList.put(new ParameterMapKey("CLEAR_ERROR"), createClearError(clearErrorAllStrings,clearErrorAllValues));
	    
	    // ALL comes first here and so is the default. 0x3F sets bits 0 to 5, and MAX_WATER_FLOW
	    // 0x30 is the OR of the threshold (0x10) and duration (0x20) codes.
	    String[] clearErrorWssStrings = new  String[]{ALL,"VALVE","MAX_WATER_FLOW","MAX_WATER_FLOW_THRESHOLD","MAX_WATER_FLOW_DURATION"};
	    int[] clearErrorWssValues = new int[] {0x3F,0x08,0x30,0x10,0x20};
	    stateParameterList.put(new ParameterMapKey("CLEAR_ERROR", "wss"), createClearError(clearErrorWssStrings,clearErrorWssValues));
	    
	    // USER_AUTHORIZATION_n reads bit n-1, so 01 is mask 0x01 and 08 is mask 0x80.
	    stateParameterList.put(new ParameterMapKey("USER_AUTHORIZATION_01"), createReadEventBooleanBit0Parameter("USER_AUTHORIZATION_01"));
	    stateParameterList.put(new ParameterMapKey("USER_AUTHORIZATION_02"), createReadEventBooleanBit1Parameter("USER_AUTHORIZATION_02"));
	    stateParameterList.put(new ParameterMapKey("USER_AUTHORIZATION_03"), createReadEventBooleanBit2Parameter("USER_AUTHORIZATION_03"));
	    stateParameterList.put(new ParameterMapKey("USER_AUTHORIZATION_04"), createReadEventBooleanBit3Parameter("USER_AUTHORIZATION_04"));
	    stateParameterList.put(new ParameterMapKey("USER_AUTHORIZATION_05"), createReadEventBooleanBit4Parameter("USER_AUTHORIZATION_05"));
	    stateParameterList.put(new ParameterMapKey("USER_AUTHORIZATION_06"), createReadEventBooleanBit5Parameter("USER_AUTHORIZATION_06"));
	    stateParameterList.put(new ParameterMapKey("USER_AUTHORIZATION_07"), createReadEventBooleanBit6Parameter("USER_AUTHORIZATION_07"));
	    stateParameterList.put(new ParameterMapKey("USER_AUTHORIZATION_08"), createReadEventBooleanBit7Parameter("USER_AUTHORIZATION_08"));
	    
	    // BURST_LIMIT_WARNING is a read-event boolean without a converter.
	    stateParameterList.put(new ParameterMapKey("BURST_LIMIT_WARNING"), createReadEventBooleanParameter("BURST_LIMIT_WARNING"));
	   
	    // Adds the numbered display update request flags and the weather flag.
	    addDisplayUpdateRequest(stateParameterList);
	    
	    // Smoke and dirt levels reuse the read-only level encoding (factor 200, maximum 1.01).
	    stateParameterList.put(new ParameterMapKey("SMOKE_LEVEL","READ_ONLY"), createReadOnlyLevel("SMOKE_LEVEL"));
	    stateParameterList.put(new ParameterMapKey("DIRT_LEVEL","READ_ONLY"), createReadOnlyLevel("DIRT_LEVEL"));
	    
	    // Eight write-only flags: COMMAND_GROUP_i passes bit position i-1, so COMMAND_GROUP_3 uses
	    // bit 2. All use code 0x82 and data type 0x12.
	    for(int i = 1; i <=8; i++){
	    	stateParameterList.put(new ParameterMapKey("COMMAND_GROUP_"+i), createWriteBooleanParameter("COMMAND_GROUP_"+i, (byte)(i-1), (byte)0x82, (byte)0x12));
	    }
	    
	    // Same names and code as SMOKE_DETECTOR_COMMAND, but with offset 16 instead of 0.
	    stateParameterList.put(new ParameterMapKey("SMOKE_DETECTOR_COMMAND_GROUP"), createSmokeDetectorCommandParameter("SMOKE_DETECTOR_COMMAND_GROUP",16));
	    
		// The uniLight group shares code 144 (0x90, the byte the EFFECT factory passes). LEVEL
		// uses occurrence 0 and SATURATION occurrence 1 of the level data type 0x08.
		stateParameterList.put(new ParameterMapKey("LEVEL","uniLight"), createLevel("LEVEL",144,0));
		stateParameterList.put(new ParameterMapKey("SATURATION"), createLevel("SATURATION",144,1));
		
		// HUE uses occurrence 0 of its own data type 0x13, so it does not clash with LEVEL's
		// occurrence 0.
		stateParameterList.put(new ParameterMapKey("HUE"), createHue("HUE",144,0));
		
		// The uniLight durations mirror the withColor group: occurrences 0, 1 and 2 for duration,
		// ramp time and ramp time to off.
		stateParameterList.put(new ParameterMapKey("DURATION_VALUE", "uniLight"), createDurationValueParameter(144, 0, "DURATION_VALUE"));
		stateParameterList.put(new ParameterMapKey("DURATION_UNIT", "uniLight"), createDurationUnitParameter(144,0,"DURATION_UNIT", false));
		stateParameterList.put(new ParameterMapKey("RAMP_TIME_VALUE", "uniLight"), createDurationValueParameter(144, 1, "RAMP_TIME_VALUE"));
		stateParameterList.put(new ParameterMapKey("RAMP_TIME_UNIT", "uniLight"), createDurationUnitParameter(144,1,"RAMP_TIME_UNIT", false));
		
		
		stateParameterList.put(new ParameterMapKey("RAMP_TIME_TO_OFF_VALUE", "uniLight"), createDurationValueParameter(144, 2, "RAMP_TIME_TO_OFF_VALUE"));
		stateParameterList.put(new ParameterMapKey("RAMP_TIME_TO_OFF_UNIT", "uniLight"), createDurationUnitParameter(144, 2, "RAMP_TIME_TO_OFF_UNIT", false));
	    
		
		// COLOR_TEMPERATURE uses data type 0x14 at occurrence 0 under the uniLight code.
		stateParameterList.put(new ParameterMapKey("COLOR_TEMPERATURE"), createColorTemperature("COLOR_TEMPERATURE",144,0));
		
		// EFFECT is a write-only enumeration from Effect's parallel name and value arrays.
		stateParameterList.put(new ParameterMapKey("EFFECT"), createEffectParameter("EFFECT",144));
		
		// DIM2WARM_STATE reads bit 0 and HUMAN_CENTRIC_LIGHT_STATE bit 1.
		stateParameterList.put(new ParameterMapKey("DIM2WARM_STATE"), createReadEventBooleanBit0Parameter("DIM2WARM_STATE"));
		stateParameterList.put(new ParameterMapKey("HUMAN_CENTRIC_LIGHT_STATE"), createReadEventBooleanBit1Parameter("HUMAN_CENTRIC_LIGHT_STATE"));
		
		// FLOW is signed 16-bit with factor 10.
		stateParameterList.put(new ParameterMapKey("FLOW"), createFlow16bit());
		
		// Both indexes are integers from 0 to 250 with no converter.
		stateParameterList.put(new ParameterMapKey("VOLATILE_ORGANIC_COMPOUNDS_INDEX"), createReadEvent8bitIntegerParameter("VOLATILE_ORGANIC_COMPOUNDS_INDEX", 250));
		stateParameterList.put(new ParameterMapKey("NITROGEN_OXIDE_INDEX"), createReadEvent8bitIntegerParameter("NITROGEN_OXIDE_INDEX", 250));
		
		
		// The withRoom group uses code 145 (0x91, the TARGET_ROOMS code). Its LEVEL is write-only.
		stateParameterList.put(new ParameterMapKey("LEVEL","withRoom"), createWriteOnlyLevel("LEVEL",145,0));
		stateParameterList.put(new ParameterMapKey("DURATION_VALUE", "withRoom"), createDurationValueParameter(145, 0, "DURATION_VALUE"));
		stateParameterList.put(new ParameterMapKey("DURATION_UNIT", "withRoom"), createDurationUnitParameter(145,0,"DURATION_UNIT", false));
		
		// TARGET_ROOMS is a writable 20-bit mask; ROOM_OPERATION_MODES is the read-only 20-bit
		// counterpart.
		stateParameterList.put(new ParameterMapKey("TARGET_ROOMS"), createTargetRoomsParameter());
		stateParameterList.put(new ParameterMapKey("ROOM_OPERATION_MODES"), createRoomOperationModesParameter());
		// The start and end periods sit at data index 0 and 1 and are write-only because readEvent
		// is false.
		stateParameterList.put(new ParameterMapKey("AV_OPERATION_MODE_START","withRoom"), createPeriodParameter("AV_OPERATION_MODE_START", 145, (byte)0, false));
		stateParameterList.put(new ParameterMapKey("AV_OPERATION_MODE_END","withRoom"), createPeriodParameter("AV_OPERATION_MODE_END", 145, (byte)1, false));
		
		// ERROR_MODBUS_FAULT reads bit 2 and ERROR_FILTER_EXCHANGE bit 3.
		stateParameterList.put(new ParameterMapKey("ERROR_MODBUS_FAULT"), createReadEventBooleanBit2Parameter("ERROR_MODBUS_FAULT"));
		stateParameterList.put(new ParameterMapKey("ERROR_FILTER_EXCHANGE"), createReadEventBooleanBit3Parameter("ERROR_FILTER_EXCHANGE"));
		// Generic read-only 8-bit integer, 0 to 0xFF.
		stateParameterList.put(new ParameterMapKey("VALUE_8BIT","READ_ONLY"), createReadEventIntegerParameter("VALUE_8BIT", 0xFF));
		
		// MEASURED_VALUE is a float with no converter and a wide signed range.
		stateParameterList.put(new ParameterMapKey("MEASURED_VALUE"), createMeasuredValueParameter());
    
	    // AIR_PRESSURE uses factor 10, default 1013 and range 0-1250.
	    stateParameterList.put(new ParameterMapKey("AIR_PRESSURE"), createReadEventDouble("AIR_PRESSURE",10,1013,0,1250));
	    // The maximum is evaluated in int arithmetic: 16367*1000 = 16,367,000, divided by 10 gives
	    // 1,636,700, which is then passed as a double. Default 1 and minimum 0.
	    stateParameterList.put(new ParameterMapKey("WATER_PRESSURE"), createReadEventDouble("WATER_PRESSURE",10,1,0,16367*1000/10));
	    
	    // ERROR_MOUNTING_MODULE defaults to bit 2, with bit 1 as a variant.
	    stateParameterList.put(new ParameterMapKey("ERROR_MOUNTING_MODULE"), createReadEventBooleanBit2Parameter("ERROR_MOUNTING_MODULE"));
	    stateParameterList.put(new ParameterMapKey("ERROR_MOUNTING_MODULE", "bit1"), createReadEventBooleanBit1Parameter("ERROR_MOUNTING_MODULE"));
	    
	    
	    // WATER_FLOW is signed 24-bit with factor 60. The two volumes use factor 10, each with an
	    // overflow flag from StateParameterFactory.
	    stateParameterList.put(new ParameterMapKey("WATER_FLOW"), create24BitFlowLiter("WATER_FLOW"));
	    stateParameterList.put(new ParameterMapKey("WATER_VOLUME_OVERFLOW"), StateParameterFactory.createReadEventBooleanIntegerParameter("WATER_VOLUME_OVERFLOW"));
	    stateParameterList.put(new ParameterMapKey("WATER_VOLUME"), create23BitVolume("WATER_VOLUME"));
	    stateParameterList.put(new ParameterMapKey("WATER_VOLUME_SINCE_OPEN_OVERFLOW"), StateParameterFactory.createReadEventBooleanIntegerParameter("WATER_VOLUME_SINCE_OPEN_OVERFLOW"));
	    stateParameterList.put(new ParameterMapKey("WATER_VOLUME_SINCE_OPEN"), create23BitVolume("WATER_VOLUME_SINCE_OPEN"));
	    
	    // Watering OUTPUT_BEHAVIOUR is an integer from 0 to 255 under code 0x8D.
	    stateParameterList.put(new ParameterMapKey("OUTPUT_BEHAVIOUR","watering"), createOutputBehaviourParameter());
	    
	    // The watering sensor errors use bits 0 and 1. SOIL_MOISTURE_RAW_VALUE ranges from 0 to
	    // 0xFFFC (65532).
	    stateParameterList.put(new ParameterMapKey("ERROR_COMMUNICATION_TEMP_SENSOR"), createReadEventBooleanBit0Parameter("ERROR_COMMUNICATION_TEMP_SENSOR"));
	    stateParameterList.put(new ParameterMapKey("ERROR_COMMUNICATION_MOISTURE_SENSOR"), createReadEventBooleanBit1Parameter("ERROR_COMMUNICATION_MOISTURE_SENSOR"));
	    stateParameterList.put(new ParameterMapKey("SOIL_MOISTURE_RAW_VALUE"), createReadEventIntegerParameter("SOIL_MOISTURE_RAW_VALUE", 0xFFFC));
	    stateParameterList.put(new ParameterMapKey("ERROR_TEMP_SENSOR"), createReadEventBooleanBit0Parameter("ERROR_TEMP_SENSOR"));
	    stateParameterList.put(new ParameterMapKey("ERROR_TEMP_SENSOR_2"), createReadEventBooleanBit1Parameter("ERROR_TEMP_SENSOR_2"));
	    
	    // Flag pairs passed as (write, read): the plain key gets (true, true), writeOnly (true,
	    // false) and readOnly (false, true).
	    stateParameterList.put(new ParameterMapKey("VACATION_MODE_STATE"), createBooleanStartEnumerationParameter("VACATION_MODE_STATE", true, true));
	    stateParameterList.put(new ParameterMapKey("VACATION_MODE_STATE","writeOnly"), createBooleanStartEnumerationParameter("VACATION_MODE_STATE", true, false));
	    stateParameterList.put(new ParameterMapKey("VACATION_MODE_STATE","readOnly"), createBooleanStartEnumerationParameter("VACATION_MODE_STATE", false, true));
	    
	    // DISTANCE defaults to its minimum of 25, while HEIGHT and REFERENCE_HEIGHT default to
	    // 625. All three use factor 10 and maximum 650.
	    stateParameterList.put(new ParameterMapKey("DISTANCE"), createReadEventDouble("DISTANCE",10,25,25,650));
	    stateParameterList.put(new ParameterMapKey("HEIGHT"), createReadEventDouble("HEIGHT",10,625,25,650));
	    stateParameterList.put(new ParameterMapKey("REFERENCE_HEIGHT"), createReadEventDouble("REFERENCE_HEIGHT",10,625,25,650));
		
	}
	
	/**
	 * Combines READ and EVENT by bitwise OR. A compound |= on a byte narrows the int result back
	 * implicitly, so no cast is needed.
	 */
	private static byte getReadEventIOOperation(){
		byte ops = de.eq3.cbcs.devicedescription.IOOperations.READ;
		ops |= de.eq3.cbcs.devicedescription.IOOperations.EVENT;
		return ops;
	}
	
	/**
	 * Adds WRITE to the read-event bits. Write-only factories use IOOperations.WRITE directly
	 * instead of this helper.
	 */
	private static byte getReadWriteEventIOOperation(){
		byte ops = getReadEventIOOperation();
		ops |= de.eq3.cbcs.devicedescription.IOOperations.WRITE; 
		return ops;
	}
	/**
     * creates a state parameter for shutter level with floating range. Minimum:0, maximum: 1.01
     * 
     * @param parameterName The state parameter identifier.
     * @return The created state parameter.
     * @throws NoSuchTypeConverterException
     */
    private static StateParameter createLevel ( String parameterName ) throws NoSuchTypeConverterException {	

        
        byte ops = getReadWriteEventIOOperation();
        
        // Passes code 0x02 and index 0x00 with no data type or occurrence, unlike the
        // three-argument overload, which adds data type 0x08.
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
                new IOOperations( ops ), new DoubleToInteger( 200.0, 0.0 ),
                0.0, 0.0, 1.01, (byte) 0x02, (byte) 0x00 );
    }
	
	/**
	 * Delegates with maximum 1.01, the same bound the writable levels use.
	 */
	private static StateParameter createReadOnlyLevel (String parameterName) throws NoSuchTypeConverterException {	
		return createReadOnlyLevel(parameterName, 1.01);
	}
	
	/**
	 * Read-event float with factor 200 and a caller-chosen maximum. It has no code bytes because
	 * it is never written.
	 */
	private static StateParameter createReadOnlyLevel (String parameterName, double maxValue) throws NoSuchTypeConverterException {	
		byte ops = getReadEventIOOperation();
		return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
	                new IOOperations( ops ), new DoubleToInteger( 200.0, 0.0 ),
	                0.0, 0.0, maxValue );
	}
	
	/**
	 * Same shape as createReadOnlyLevel but with converter factor 2.0 instead of 200.0. Both
	 * callers pass a maximum of 100.
	 */
	private static StateParameter createReadOnlyPercentage (String parameterName, double maxValue) throws NoSuchTypeConverterException {	
		byte ops = getReadEventIOOperation();
		return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
	                new IOOperations( ops ), new DoubleToInteger( 2.0, 0.0 ),
	                0.0, 0.0, maxValue );
	}
	
	/**
	 * Identical to the three-argument createLevel except that IO is WRITE alone, so the value can
	 * be sent but never read or evented.
	 */
	private static StateParameter createWriteOnlyLevel (String parameterName, int directExecutionCode, int dataTypeOccurrence) throws NoSuchTypeConverterException {	
		byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
		return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
	                new IOOperations( ops ), new DoubleToInteger( 200.0, 0.0 ),
	                0.0, 0.0, 1.01, (byte) directExecutionCode, (byte) 0x00,(byte)0x08,(byte)dataTypeOccurrence );
	}
	
	/**
	 * Writable float level addressed by the caller's code and occurrence, with data type 0x08. The
	 * int code is narrowed by a byte cast, so 141 becomes 0x8D and -121 becomes 0x87.
	 */
	private static StateParameter createLevel (String parameterName, int directExecutionCode, int dataTypeOccurrence) throws NoSuchTypeConverterException {	

		byte ops = getReadWriteEventIOOperation();
		return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
	                new IOOperations( ops ), new DoubleToInteger( 200.0, 0.0 ),
	                0.0, 0.0, 1.01, (byte) directExecutionCode, (byte) 0x00,(byte)0x08,(byte)dataTypeOccurrence );
	}
	
	/**
	 * Integer from 0 to 361 with no converter and data type 0x13. Only HUE calls it, with code
	 * 144.
	 */
	private static StateParameter createHue (String parameterName, int directExecutionCode, int dataTypeOccurrence) throws NoSuchTypeConverterException {	

		byte ops = getReadWriteEventIOOperation();
		return new StateParameter( parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, 
	                new IOOperations( ops ), null,
	                0, 0, 361, (byte) directExecutionCode, (byte) 0x00, (byte)0x13, (byte)dataTypeOccurrence);
	}

	
	/**
	 * Integer colour temperature with default and minimum 1000 and maximum 10200. The factor 50.0
	 * / 2500.0 evaluates to 0.02 in double arithmetic.
	 */
	private static StateParameter createColorTemperature(String parameterName, int directExecutionCode, int dataTypeOccurrence) throws NoSuchTypeConverterException {	
		
		byte ops = getReadWriteEventIOOperation();
		return new StateParameter( parameterName, LogicalType.INTEGER, PhysicalType.INTEGER,
				new IOOperations( ops ), new IntegerToInteger( 50.0 / 2500.0,0 ),
				1000, 1000, 10200, (byte )directExecutionCode, (byte) 0x00,(byte)0x14,(byte)dataTypeOccurrence);
	}
	
	

	/**
     * creates a state parameter for drive with 16bit floating range. Minimum = 0.0, maximum = 1.005
     * 
     * @param parameterName The state parameter identifier.
     * @return The created state parameter.
     * @throws NoSuchTypeConverterException
     */	
	private static StateParameter createReadOnlyLevel16Bit ( String parameterName ) throws NoSuchTypeConverterException {

        
        // Read-event only with no code bytes; shares factor 50000 with createLevel16Bit.
        byte ops = getReadEventIOOperation();
        
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
                new IOOperations( ops ), new DoubleToInteger( 50000, 0.0 ),
                0.0, 0.0, 1.005 );
    }
    /**
     * creates a state parameter for drive with 16bit floating range. Minimum = 0.0, maximum = 1.01
     * 
     * @param parameterName The state parameter identifier.
     * @return The created state parameter.
     * @throws NoSuchTypeConverterException
     */
	private static StateParameter createLevel16Bit ( String parameterName, int directExecutionCode, int dataTypeOccurrence) throws NoSuchTypeConverterException {
        // Differs from createLevel in factor 50000 and data type 0x0F. It is called with code 142
        // and occurrences 0 and 1.
        byte ops = getReadWriteEventIOOperation();
        
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
                new IOOperations( ops ), new DoubleToInteger( 50000, 0.0 ),
                0.0, 0.0, 1.01, (byte) directExecutionCode, (byte) 0x00,(byte)0x0F,(byte)dataTypeOccurrence );
    }

    /**
     * creates a state parameter for shading speed.
     * 
     * @return The created state parameter.
     * @throws NoSuchTypeConverterException
     */    
    private static StateParameter createShadingSpeed() throws NoSuchTypeConverterException {
        // Write-only under code 0x8E. The int 1 follows the names in the same StringEnumToInteger
        // position where createSmokeDetectorCommandParameter passes its offset.
        byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
        
        String[] enumerationValues = ShadingSpeed.getNames();
        
        // The first ShadingSpeed name is default and minimum and the last is maximum, so the
        // enum's order decides them.
        return new StateParameter( "SHADING_SPEED", LogicalType.ENUM, PhysicalType.INTEGER, new IOOperations( ops),
                new StringEnumToInteger( enumerationValues,1 ), enumerationValues[0], enumerationValues[0],
                enumerationValues[enumerationValues.length -1], (byte)0x8E ,(byte)0x00,(byte)0x06);

    }

    /**
     * creates a state parameter for status.
     * 
     * @param parameterName The state parameter identifier.
     * @return The created state parameter.
     * @throws NoSuchTypeConverterException
     */    
    public static StateParameter createStateParameter ( String parameterName ) throws NoSuchTypeConverterException{
    	
    	// The four-byte true value ends in 0xC8 (200) and false is all zeros. Code 0x02 and index
    	// 0x00 match plain LEVEL.
    	byte ops = getReadWriteEventIOOperation();
        
        return new StateParameter( parameterName, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( new byte[]{0x00,0x00,0x00,(byte)0xC8}, new byte[]{0x00,0x00,0x00,0x00}  ),
                false, false, true, (byte) 0x02, (byte) 0x00 );
        
    }
    
    /**
     * creates a state parameter for boolean with explicit direct execution code and data type occurrence.
     * 
     * @param parameterName The state parameter identifier.
     * @return The created state parameter.
     * @throws NoSuchTypeConverterException
     */    
    public static StateParameter createStateParameter ( String parameterName, int directExecutionCode, int dataTypeOccurrence) throws NoSuchTypeConverterException{
    	
    	// Same converter as the one-argument form, plus data type 0x08 and the caller's
    	// occurrence. It is used for the watering STATE with 141 and 0.
    	byte ops = getReadWriteEventIOOperation();
        
        return new StateParameter( parameterName, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( new byte[]{0x00,0x00,0x00,(byte)0xC8}, new byte[]{0x00,0x00,0x00,0x00} ),
                false, false, true, (byte) directExecutionCode, (byte) 0x00, (byte)0x08, (byte)dataTypeOccurrence );
        
    }
    
    /**
     * Same encoding as createStateParameter, but the first value, the default, is true.
     */
    private static StateParameter createMotionPresenceDetectionActiveParameter(String parameterName) throws NoSuchTypeConverterException {
		byte ops = getReadWriteEventIOOperation();
		return new StateParameter( parameterName, LogicalType.BOOLEAN, PhysicalType.INTEGER,
				new IOOperations( ops ), new BoolToInteger( new byte[]{0x00,0x00,0x00,(byte)0xC8}, new byte[]{0x00,0x00,0x00,0x00} ),
				true, false, true, (byte) 0x02, (byte) 0x00 );
	}

    /**
     * creates a state parameter for ramp time.
     * 
     * @return The created state parameter.
     * @throws NoSuchTypeConverterException
     */    
    public static StateParameter createRampTimeParameter () throws NoSuchTypeConverterException {
        
        // Write-only under code 0x02 with index byte 0x01. The default 0.5 differs from ON_TIME's
        // default of 0.
        byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
        
        return new StateParameter( "RAMP_TIME", LogicalType.FLOAT, PhysicalType.INTEGER, 
                new IOOperations( ops ), new DoubleToDirectExecutionTime(),
                0.5, 0., 8580000., (byte) 0x02, (byte) 0x01 );
        
    }


    /**
     * creates a state parameter for on time.
     * 
     * @return The created state parameter.
     * @throws NoSuchTypeConverterException
     */    
    public static StateParameter createOnTimeParameter () throws NoSuchTypeConverterException {
        
        // Same converter and range as RAMP_TIME (0 to 8,580,000), but with index byte 0x02 and
        // default 0.
        byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
        
        return new StateParameter( "ON_TIME", LogicalType.FLOAT, PhysicalType.INTEGER, 
                new IOOperations( ops ), new DoubleToDirectExecutionTime(),
                0., 0., 8580000., (byte) 0x02, (byte) 0x02 );        
    }
    
    /**
     * The first name is default and minimum and the last name is maximum. An empty array throws
     * ArrayIndexOutOfBoundsException at enumerationValues[0].
     */
    private static StateParameter createReadEventEnumerationParameter(String identifier, String[] enumerationValues) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.ENUM, PhysicalType.INTEGER,
                new IOOperations( ops ), new StringEnumToInteger( enumerationValues ),
                enumerationValues[0], enumerationValues[0], enumerationValues[enumerationValues.length-1] );
    }
    
    /**
     * Unlike the single-array overload, default, minimum and maximum here are the first and last
     * int codes, not the names. Both arrays go to StringEnumToInteger together.
     */
    private static StateParameter createReadEventEnumerationParameter(String identifier, String[] enumerationStrings, int[] enumerationValues) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.ENUM, PhysicalType.INTEGER,
                new IOOperations( ops ), new StringEnumToInteger( enumerationStrings, enumerationValues ),
                enumerationValues[0], enumerationValues[0], enumerationValues[enumerationValues.length-1] );
    }
    
    /**
     * Event-only: IOOperations.EVENT alone, without READ.
     */
    private static StateParameter createEventEnumerationParameter(String identifier, String[] enumerationValues) throws NoSuchTypeConverterException{
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.EVENT;
        return new StateParameter( identifier, LogicalType.ENUM, PhysicalType.INTEGER,
                new IOOperations( ops ), new StringEnumToInteger( enumerationValues ),
                enumerationValues[0], enumerationValues[0], enumerationValues[enumerationValues.length-1] );
    }
    
    /**
     * Event-only counterpart of the int-array overload, again taking default and bounds from the
     * codes.
     */
    private static StateParameter createEventEnumerationParameter(String identifier, String[] enumerationStrings, int[] enumerationValues) throws NoSuchTypeConverterException{
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.EVENT;
        return new StateParameter( identifier, LogicalType.ENUM, PhysicalType.INTEGER,
                new IOOperations( ops ), new StringEnumToInteger( enumerationStrings, enumerationValues ),
                enumerationValues[0], enumerationValues[0], enumerationValues[enumerationValues.length-1] );
    }
    
    /**
     * IP_ADDRESS is the only caller.
     */
    private static StateParameter createReadEventStringParameter(String identifier) throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.STRING, PhysicalType.INTEGER,
                new IOOperations( ops ), new AsciiStringToInteger(),
                "", "","" );
    }
    
    /**
     * Boolean with a null converter, so no bit mask is applied here.
     */
    private static StateParameter createReadEventBooleanParameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),null, false,false,true );
    }
    
    /**
     * The BitN factories differ only in the BoolToInteger mask, 1 << N, from 0x01 for bit 0 up to
     * 0x80 for bit 7. Each ranges from false to true with default false.
     */
    private static StateParameter createReadEventBooleanBit0Parameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( (byte) 0x01 ), false,false,true );
    }
    
    private static StateParameter createReadEventBooleanBit1Parameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( (byte) 0x02 ), false,false,true );
    }
    
    private static StateParameter createReadEventBooleanBit2Parameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( (byte) 0x04 ), false,false,true );
    }
    
    private static StateParameter createReadEventBooleanBit3Parameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( (byte) 0x08 ), false,false,true );
    }
    
    private static StateParameter createReadEventBooleanBit4Parameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( (byte) 0x10 ), false,false,true );
    }
    
    private static StateParameter createReadEventBooleanBit5Parameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( (byte) 0x20 ), false,false,true );
    }
    
    private static StateParameter createReadEventBooleanBit6Parameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( (byte) 0x40 ), false,false,true );
    }
    
    /**
     * (byte) 0x80 is -128 as a Java byte but keeps the top-bit pattern the mask needs.
     */
    private static StateParameter createReadEventBooleanBit7Parameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER, 
                new IOOperations( ops ),new BoolToInteger( (byte) 0x80 ), false,false,true );
    }
    
    /**
     * Range 0 to 15 without a converter.
     */
    private static StateParameter createReadEvent4bitIntegerParameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.INTEGER, PhysicalType.INTEGER, 
                new IOOperations( ops ),null, 0, 0, 15 );
    }
    
    /**
     * Range 0 to 127 without a converter.
     */
    private static StateParameter createReadEvent7bitIntegerParameter( String identifier ) throws NoSuchTypeConverterException {
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.INTEGER, PhysicalType.INTEGER, 
                new IOOperations( ops ),null, 0, 0, 127 );
    }
    
    /**
     * The caller gives the maximum: 0xFF for ERROR_CODE and 250 for the two air-quality indexes.
     */
    private static StateParameter createReadEvent8bitIntegerParameter( String identifier, int maxvalue ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.INTEGER, PhysicalType.INTEGER, 
                new IOOperations( ops ),null, 0, 0, maxvalue );
    }
    
    /**
     * (1<<14)-1 evaluates to 16383, the largest 14-bit value.
     */
    private static StateParameter createReadEvent14bitIntegerParameter( String identifier ) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
        return new StateParameter( identifier, LogicalType.INTEGER, PhysicalType.INTEGER, 
                new IOOperations( ops ),null, 0, 0, (1<<14)-1 );
    }
    
    /**
     * Read-event with CLOSED at 0x00 and OPEN at 0xC8. CLOSED is default and minimum and OPEN is
     * the maximum.
     */
    private static StateParameter createStateWindowOpenClosed () throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        
        String[] enumStrings = new String[]{"CLOSED","OPEN" };
        int[] enumValues = new int[]{0x00,0xC8};
        return new StateParameter( "STATE", LogicalType.ENUM, PhysicalType.INTEGER,
                new IOOperations( ops ), new StringEnumToInteger( enumStrings,enumValues ), 
                "CLOSED", "CLOSED","OPEN" );
    }
    
    /**
     * TILTED 0x64 (100) sits between CLOSED 0x00 and OPEN 0xC8 (200). The maximum name is looked
     * up with enumValues.length, so the two arrays must keep the same length.
     */
    private static StateParameter createStateWindowOpenTiltedClosed () throws NoSuchTypeConverterException {
    	byte ops = getReadEventIOOperation();
    	
    	String[] enumStrings = new String[]{"CLOSED","TILTED","OPEN" };
    	int[] enumValues = new int[]{0x00,0x64,0xC8};
        return new StateParameter( "STATE", LogicalType.ENUM, PhysicalType.INTEGER,
                new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues ), 
                enumStrings[0], enumStrings[0], enumStrings[enumValues.length -1] );
    }
    
    /**
     * Appends UNKNOWN with code 0xFF as the last entry, which makes it the maximum name.
     */
    private static StateParameter createStateWindowOpenTiltedClosedUnknown () throws NoSuchTypeConverterException {
           	byte ops = getReadEventIOOperation();
           	
           	String[] enumStrings = new String[]{"CLOSED","TILTED","OPEN" , StateParameterStatus.UNKNOWN.name()};
           	int[] enumValues = new int[]{0x00,0x64,0xC8,0xFF};
               return new StateParameter( "STATE", LogicalType.ENUM, PhysicalType.INTEGER,
                       new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues ), 
                       enumStrings[0], enumStrings[0], enumStrings[enumValues.length -1] );
           }
    
    /**
     * Two-value enumeration, readable, writable and evented under code 0x02, with NO_VENTILATION
     * at 0x00 and VENTILATION at 0xC8.
     */
    private static StateParameter createLevelWindowDrive ( String parameterName ) throws NoSuchTypeConverterException {	

        
        byte ops = getReadWriteEventIOOperation();
        
        String[] enumStrings = new String[]{"NO_VENTILATION","VENTILATION"};
        int[] enumValues = new int[]{0x00,0xC8};
        return new StateParameter( parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
                new IOOperations( ops ), new StringEnumToInteger( enumStrings, enumValues ),
                enumStrings[0],enumStrings[0], enumStrings[1], (byte) 0x02, (byte) 0x00 );

    }
    
    /**
     * The flag adds VENTILATION_POSITION with code 0x02. POSITION_UNKNOWN (0x07) is last in both
     * lists and therefore the maximum. The parameter is read-event only yet still passes code 0x8D
     * and data type 0x06.
     */
    private static StateParameter createDoorState(boolean withVetilation) throws NoSuchTypeConverterException {
    	byte ops = getReadEventIOOperation();
    	String[] enumStrings;
    	int[] enumValues;
    	if(withVetilation){
    		enumStrings = new String[]{"CLOSED","OPEN","VENTILATION_POSITION","POSITION_UNKNOWN"};
			enumValues = new int[]{0x00,0x01,0x02,0x07};
    	}
    	else{
    		enumStrings = new String[]{"CLOSED","OPEN","POSITION_UNKNOWN"};
			enumValues = new int[]{0x00,0x01,0x07};
    	}

    	return new StateParameter("DOOR_STATE", LogicalType.ENUM, PhysicalType.INTEGER,
    			new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x8D, (byte) 0x00, (byte)0x06);
    }
    
    /**
     * Write-only; NOP, named from LinkJumpTarget, has code 0x00 and is the default. The flag
     * appends PARTIAL_OPEN (0x08), which then replaces CLOSE as the maximum.
     */
    private static StateParameter createDoorCommand(boolean withVetilation) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	String[] enumStrings;
    	int[] enumValues;
    	
    	if(withVetilation){
    		enumStrings = new String[]{LinkJumpTarget.NOP.name(),"OPEN","STOP","CLOSE","PARTIAL_OPEN"};
			enumValues = new int[]{0x00,0x02,0x03,0x05,0x08};
    	}
		else{

			enumStrings = new String[]{LinkJumpTarget.NOP.name(),"OPEN","STOP","CLOSE"};
			enumValues = new int[]{0x00,0x02,0x03,0x05};
			
		}
    	
    	return new StateParameter("DOOR_COMMAND", LogicalType.ENUM, PhysicalType.INTEGER,
    			new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x8D, (byte) 0x00, (byte)0x06);
    }
    
    /**
     * Read-event integer starting at 0, with no converter.
     */
    private static StateParameter createTimeOfOperationParameter() throws NoSuchTypeConverterException {
       	byte ops = getReadEventIOOperation();
       	
       	
               return new StateParameter( "TIME_OF_OPERATION", LogicalType.INTEGER, PhysicalType.INTEGER, 
                       new IOOperations( ops ),null,
                       0, 0, 1415491200 );
    }
    
    /**
     * Single-array StringEnumToInteger: no explicit codes are passed, unlike the factories that
     * supply a value array.
     */
    private static StateParameter createProcessParameter() throws NoSuchTypeConverterException {
       	byte ops = getReadEventIOOperation();
       	
       	String[] enumStrings = ProcessState.getNames();
        return new StateParameter( "PROCESS", LogicalType.ENUM, PhysicalType.INTEGER, 
                new IOOperations( ops ),new StringEnumToInteger(enumStrings),
                enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1]);
    }
    
    /**
     * Read-event enumeration from SmokeDetectorTestResult, with the first name as default.
     */
    private static StateParameter createSmokeDetectorTestResultParameter() throws NoSuchTypeConverterException {
       	byte ops = getReadEventIOOperation();
       	
       	String[] enumStrings = SmokeDetectorTestResult.getNames();
        return new StateParameter( "SMOKE_DETECTOR_TEST_RESULT", LogicalType.ENUM, PhysicalType.INTEGER, 
                new IOOperations( ops ),new StringEnumToInteger(enumStrings),
                enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1]);
    }
    
    /**
     * Same shape as the test result, with names from SmokeDetectorAlarmStatus.
     */
    private static StateParameter createSmokeDetectorAlarmStatusParameter() throws NoSuchTypeConverterException {
    	byte ops = getReadEventIOOperation();
    	
		String[] enumStrings = SmokeDetectorAlarmStatus.getNames();
    	return new StateParameter( "SMOKE_DETECTOR_ALARM_STATUS", LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1]);
    }
    
    /**
     * Write-only under code 0x81. Unlike the read-event smoke enumerations, it passes
     * SmokeDetectorEvent.getValues() as explicit codes.
     */
    private static StateParameter createSmokeDetectorEventParameter() throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
		String[] enumStrings = SmokeDetectorEvent.getNames();
    	return new StateParameter( "SMOKE_DETECTOR_EVENT", LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings, SmokeDetectorEvent.getValues()),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x81,(byte)0x00,(byte)0x06);
    }
    
    /**
     * The offset goes straight to StringEnumToInteger: 0 for SMOKE_DETECTOR_COMMAND and 16 for
     * SMOKE_DETECTOR_COMMAND_GROUP. Both use code 0x82.
     */
    private static StateParameter createSmokeDetectorCommandParameter(String identifier, int offset) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
		String[] enumStrings = SmokeDetectorCommand.getNames();
    	return new StateParameter( identifier, LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings,offset),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x82,(byte)0x00,(byte)0x06);
    }
    
    /**
     * Write-only start/stop command under code 0x87, with names from SelfCalibrationCommand.
     */
    private static StateParameter createStartStopSelfCalibrationParameter() throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
		String[] enumStrings = SelfCalibrationCommand.getStartStopCommands();
    	return new StateParameter( "SELF_CALIBRATION", LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x87,(byte)0x00,(byte)0x06);
    	
    }
    
    /**
     * Same code 0x87 as SELF_CALIBRATION, but passes
     * SelfCalibrationCommand.manualSelfCalibrationIndices as explicit codes.
     */
    private static StateParameter createManualSelfCalibrationParameter() throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
		String[] enumStrings = SelfCalibrationCommand.getManualSelfCalibrationCommands();
    	return new StateParameter( "MANUAL_SELF_CALIBRATION", LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings,SelfCalibrationCommand.manualSelfCalibrationIndices),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x87,(byte)0x00,(byte)0x06);
    }
    
    /**
     * Write-only enumeration under code 0x05 with data type 0x06, first name as default.
     */
    private static StateParameter createWeekProgramTargetChannelLockParameter() throws NoSuchTypeConverterException {
       	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
       	
       	String[] enumStrings = WeekProgramTargetChannelLock.getNames();
               return new StateParameter( "WEEK_PROGRAM_TARGET_CHANNEL_LOCK", LogicalType.ENUM, PhysicalType.INTEGER, 
                       new IOOperations( ops ),new StringEnumToInteger(enumStrings),
                       enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x05,(byte)0x00,(byte)0x06);
    }
    
    /**
     * Write-only integer mask from 0 to 0xFFFFFF (16777215), code 0x05, data type 0x09.
     */
    private static StateParameter createWeekProgramTargetChannelLocksParameter() throws NoSuchTypeConverterException {
       	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
       	
               return new StateParameter( "WEEK_PROGRAM_TARGET_CHANNEL_LOCKS", LogicalType.INTEGER, PhysicalType.INTEGER, 
                       new IOOperations( ops ),null,
                       0, 0,0xFFFFFF,(byte)0x05,(byte)0x00,(byte)0x09);
    }
    
    /**
     * Default and bounds are long literals. Without the L suffix, 0xFFFFFFFFFFFF (281474976710655)
     * would not compile as an int.
     */
    private static StateParameter createWeekProgramTargetChannelLocks48bitParameter() throws NoSuchTypeConverterException {
       	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
       	
               return new StateParameter( "WEEK_PROGRAM_TARGET_CHANNEL_LOCKS", LogicalType.LONG, PhysicalType.INTEGER, 
                       new IOOperations( ops ),null,
                       0L, 0L,0xFFFFFFFFFFFFL,(byte)0x05,(byte)0x00,(byte)0x16);
    }
    
    /**
     * Read-event 24-bit mask with no code bytes.
     */
    private static StateParameter createWeekProgramChannelLocksParameter() throws NoSuchTypeConverterException {
       	byte ops = getReadEventIOOperation();
       	
               return new StateParameter( "WEEK_PROGRAM_CHANNEL_LOCKS", LogicalType.INTEGER, PhysicalType.INTEGER, 
                       new IOOperations( ops ),null,
                       0, 0,0xFFFFFF );
    }
    
    /**
     * Read-event 48-bit counterpart, again written with long literals.
     */
    private static StateParameter createWeekProgramChannelLocks48bitParameter() throws NoSuchTypeConverterException {
       	byte ops = getReadEventIOOperation();
       	
               return new StateParameter( "WEEK_PROGRAM_CHANNEL_LOCKS", LogicalType.LONG, PhysicalType.INTEGER, 
                       new IOOperations( ops ),null,
                       0L, 0L,0xFFFFFFFFFFFFL );
    }
    
    /**
     * Argument order is maximum first, name second, unlike most factories here. Factor 10 and a
     * minimum of 0.
     */
    private static StateParameter createEnergyCounter( double maxValue, String parameterName ) throws NoSuchTypeConverterException {
        
        byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
                new IOOperations( ops ), new DoubleToInteger( 10 , 0 ), 0.0, 0.0, maxValue );
        
    }
    
    /**
     * The flag picks the converter: unsigned DoubleToInteger up to 163830, or
     * DoubleToSignedInteger with third argument 32 and range ±81750. The default is 0.0 either
     * way.
     */
    private static StateParameter createPower(boolean signed) throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        if(!signed)
        	return new StateParameter( "POWER", LogicalType.FLOAT, PhysicalType.INTEGER,
        			new IOOperations( ops ), new DoubleToInteger( 100, 0 ), 0.0, 0.0, 163830.0 );
        else
        	return new StateParameter( "POWER", LogicalType.FLOAT, PhysicalType.INTEGER,
        			new IOOperations( ops ), new DoubleToSignedInteger( 100, 0,32 ), 0.0, -81750.0, 81750.0 );
        
    }
    
    /**
     * Passes 24 as the converter's third argument, the bit count in this method's name, with range
     * ±83885.91.
     */
    private static StateParameter createSigned24bitPower( ) throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        
    	return new StateParameter( "POWER", LogicalType.FLOAT, PhysicalType.INTEGER,
    			new IOOperations( ops ), new DoubleToSignedInteger( 100, 0,24 ), 0.0, -83885.91, 83885.91 );
        	
    }
    
    /**
     * Unsigned current has no converter and a range of 0 to 65535. Signed current uses
     * DoubleToSignedInteger(1, 0, 16), and -65500*0.5 to 65500*0.5 gives ±32750.0.
     */
    private static StateParameter createCurrent(boolean signed) throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        
        if(!signed)
        	return new StateParameter( "CURRENT", LogicalType.FLOAT, PhysicalType.INTEGER,
        			new IOOperations( ops ), null, 0.0, 0.0, 65535.0);
    	else
    		return new StateParameter( "CURRENT", LogicalType.FLOAT, PhysicalType.INTEGER,
        			new IOOperations( ops ), new DoubleToSignedInteger( 1, 0,16 ), 0.0, -65500*0.5, 65500*0.5);
        	
    }
    
    /**
     * Factor 10 with maximum 409.5.
     */
    private static StateParameter createVoltage() throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        
        return new StateParameter( "VOLTAGE", LogicalType.FLOAT, PhysicalType.INTEGER,
        		new IOOperations( ops ), new DoubleToInteger( 10, 0 ), 0.0, 0.0,409.5 );
        	
    }
    
    /**
     * Factor 100 with a caller-chosen maximum, 655.33 or 12.0 in this class.
     */
    private static StateParameter createHighResolutionVoltage(String parameterName, double max) throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
        		new IOOperations( ops ), new DoubleToInteger( 100, 0 ), 0.0, 0.0,max  );
        	
    }
    
    /**
     * Signed 12-bit converter with factor 100 and second argument -5000. Default 50.0 within 29.52
     * to 70.47.
     */
    private static StateParameter createFrequency() throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        
    	return new StateParameter( "FREQUENCY", LogicalType.FLOAT, PhysicalType.INTEGER,
    			new IOOperations( ops ), new DoubleToSignedInteger( 100, -5000,12 ), 50., 29.52, 70.47 );
        	
    }
    
    /**
     * Factor 10; the high-resolution factory below uses factor 100 with the same maximum.
     */
    private static StateParameter createIllumination( String parameterName ) throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
               new IOOperations( ops ), new DoubleToInteger( 10, 0 ), 0.0, 0.0, 163830.0);
    }
    
    /**
     * Used for the slo variants and the average, lowest and highest illumination.
     */
    private static StateParameter createHighResolutionIllumination( String parameterName ) throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
               new IOOperations( ops ), new DoubleToInteger( 100, 0 ), 0.0, 0.0, 163830.0);
    }
    
    /**
     * Write-only integer from 0 to 16343 with index byte 0x01 and data type 0x01. Its unit partner
     * uses index 0x00 with the same code, data type and occurrence.
     */
    private static StateParameter createDurationValueParameter ( int directExecutionCode, int dataTypeOccurrence, String parameterName ) throws NoSuchTypeConverterException{
        byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
        return new StateParameter( parameterName, LogicalType.INTEGER, PhysicalType.INTEGER,
                new IOOperations( ops ), null, 0, 0, 16343, (byte)directExecutionCode, (byte) 0x01,(byte)0x01,(byte)dataTypeOccurrence );
    }
    
    /**
     * oldFormat selects S, M and H; otherwise 10MS is appended and becomes the maximum. S is
     * default and minimum in both.
     */
    private static StateParameter createDurationUnitParameter( int directExecutionCode, int dataTypeOccurrence, String parameterName, boolean oldFormat ) throws NoSuchTypeConverterException {
        byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
        
        if(oldFormat){
        	String[] enumStrings = new String[]{"S","M","H"};
        	return new StateParameter( parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
        			new IOOperations( ops ), new StringEnumToInteger( enumStrings ),
        			"S", "S",enumStrings[2], (byte)directExecutionCode, (byte) 0x00,(byte)0x01,(byte)dataTypeOccurrence );
        }
        else{
        	
        	String[] enumStrings = new String[]{"S","M","H","10MS"};
        	return new StateParameter( parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
        			new IOOperations( ops ), new StringEnumToInteger( enumStrings ),
        			"S", "S",enumStrings[3], (byte)directExecutionCode, (byte) 0x00,(byte)0x01,(byte)dataTypeOccurrence );
        }
        
    }
    
    /**
     * Write-only enumeration from SignalAcoustic under code 0x83.
     */
    private static StateParameter createAcousticAlarmSelectionParameter() throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
		String[] enumStrings = SignalAcoustic.getNames();
    	return new StateParameter( "ACOUSTIC_ALARM_SELECTION", LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x83,(byte)0x00,(byte)0x06);
    }
    /**
     * Uses SignalAcoustic's notification name list under code 0x8c (140).
     */
    private static StateParameter createAcousticNotificationSelectionParameter() throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
		String[] enumStrings = SignalAcoustic.getNotificationNames();
    	return new StateParameter( "ACOUSTIC_NOTIFICATION_SELECTION", LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x8c,(byte)0x00,(byte)0x06);
    }
    
    /**
     * Same code 0x83 as the acoustic selection, plus a trailing occurrence of 1.
     */
    private static StateParameter createOpticalAlarmSelectionParameter() throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
		String[] enumStrings = SignalOptical.getNames();
    	return new StateParameter( "OPTICAL_ALARM_SELECTION", LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x83,(byte)0x00,(byte)0x06,(byte)1);
    }
    
    private static StateParameter createZoneActiveParameter( String parameterName, int zone ) throws NoSuchTypeConverterException {
    	byte ops = getReadWriteEventIOOperation();
    	
    	// A zone outside 1 to 7 matches no case and keeps these zeros, which is the same slot as
    	// zone 4.
    	byte dataTypeOccurence = 0;
    	byte dataIndex = 0;
    	switch(zone){
    	case 1:
    		dataTypeOccurence = 0;
	    	dataIndex = 3;
	        break;
    	case 2:
    		dataTypeOccurence = 0;
	    	dataIndex = 2;
	        break;
    	case 3:
    		dataTypeOccurence = 0;
	    	dataIndex = 1;
	        break;
    	case 4:
    		dataTypeOccurence = 0;
	    	dataIndex = 0;
	        break;
    	case 5:
    		dataTypeOccurence = 1;
	    	dataIndex = 3;
	        break;
    	case 6:
    		dataTypeOccurence = 1;
	    	dataIndex = 2;
	        break;
    	case 7:
    		dataTypeOccurence = 1;
	    	dataIndex = 1;
	        break;
    	}
    	// Data type 0x00 and a null converter; the flag is placed only by code 0x83, the data
    	// index and the occurrence.
    	return new StateParameter(parameterName, LogicalType.BOOLEAN, PhysicalType.INTEGER,
    			new IOOperations( ops ),null,false,false,true,(byte)0x83, (byte) dataIndex,(byte)0x00,(byte)dataTypeOccurence );
    }
    
    /**
     * Factor 10 with maximum 200.0.
     */
    private static StateParameter createSpeed( String parameterName ) throws NoSuchTypeConverterException {
    	
    	byte ops = getReadEventIOOperation();
    	return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
   		       new IOOperations( ops ), new DoubleToInteger( 10, 0 ), 0.0, 0.0, 200.0);

	}
    
    /**
     * Factor 10 with maximum 1638.0.
     */
    private static StateParameter createRainCounter() throws NoSuchTypeConverterException {
    	byte ops = getReadEventIOOperation();
    	return new StateParameter( "RAIN_COUNTER", LogicalType.FLOAT, PhysicalType.INTEGER, 
		       new IOOperations( ops ), new DoubleToInteger( 10, 0 ), 0.0, 0.0, 1638.0);
    }
    
    
    /**
     * The factor 8d/90 is about 0.0889 in double arithmetic; maximum 146.25.
     */
    private static StateParameter createWindDirectionRange() throws NoSuchTypeConverterException {
    	byte ops = getReadEventIOOperation();
    	return new StateParameter( "WIND_DIR_RANGE", LogicalType.FLOAT, PhysicalType.INTEGER, 
		       new IOOperations( ops ), new DoubleToInteger( 8d/90, 0 ), 0.0, 0.0, 146.25);
    }
    
    /**
     * The factor 1.0d*0.4 evaluates to 0.4; maximum 357.5.
     */
    private static StateParameter createWindDirection() throws NoSuchTypeConverterException {
    	byte ops = getReadEventIOOperation();
    	return new StateParameter( "WIND_DIR", LogicalType.FLOAT, PhysicalType.INTEGER, 
		       new IOOperations( ops ), new DoubleToInteger( 1.0d*0.4, 0 ), 0.0, 0.0, 357.5);
    }
    
    /**
     * Starts from read-event and ORs in WRITE unless readOnly. extended switches both the
     * SimpleRGBColor name and code lists, which are passed as parallel arrays.
     */
    private static StateParameter createColorSelectionParameter(boolean readOnly, boolean extended) throws NoSuchTypeConverterException {
    	byte ops = getReadEventIOOperation();
    	
    	if(!readOnly)
    		ops |= de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
    	String[] enumStrings = SimpleRGBColor.getNames(extended);
    	int[] enumValues = SimpleRGBColor.getValues(extended);
    	return new StateParameter( "COLOR", LogicalType.ENUM, PhysicalType.INTEGER, 
    		new IOOperations( ops ),new StringEnumToInteger( enumStrings, enumValues),
       		enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x8D,(byte)0x00,(byte)0x06);
    }
    
    /**
     * Registers ON_TIME_LIST_i for i from 1 to size inclusive; a size of 0 or less adds nothing.
     */
    private static void crateOnTimeListValues(HashMap<ParameterMapKey, StateParameter> stateParameterList, int size) throws NoSuchTypeConverterException{
    	for(int i = 1; i <= size; i++){
    		String parameterName = getOnTimeListValueName(i);
    		stateParameterList.put(new ParameterMapKey(parameterName), createOnTimeListParameter(parameterName, i));
    	}
    }
    
    /**
     * Builds the key by concatenation, e.g. 3 gives ON_TIME_LIST_3. The generator uses it too, so
     * registration and lookups share one spelling.
     */
    public static String getOnTimeListValueName(int i){
    	return "ON_TIME_LIST_"+i;
    }
    
    /**
     * Every COLOR_LIST_ entry uses the extended colour lists.
     */
    private static void crateColorListValues(HashMap<ParameterMapKey, StateParameter> stateParameterList, int size) throws NoSuchTypeConverterException{
    	for(int i = 1; i <= size; i++){
    		String parameterName = getColorListValueName(i);
    		stateParameterList.put(new ParameterMapKey(parameterName), createColorSelectionListParameter(parameterName, i,true));
    	}
    }
    
    /**
     * For example, 12 gives COLOR_LIST_12.
     */
    public static String getColorListValueName(int i){
    	return "COLOR_LIST_"+i;
    }
    
    /**
     * Same 1..size loop for SOUNDFILE_LIST_ entries.
     */
    private static void crateSoundFileListValues(HashMap<ParameterMapKey, StateParameter> stateParameterList, int size) throws NoSuchTypeConverterException{
    	for(int i = 1; i <= size; i++){
    		String parameterName = getSoundFileListValueName(i);
    		stateParameterList.put(new ParameterMapKey(parameterName), createSoundFileSelectionListParameter(parameterName, i));
    	}
    }
    
    /**
     * For example, 1 gives SOUNDFILE_LIST_1.
     */
    public static String getSoundFileListValueName(int i){
    	return "SOUNDFILE_LIST_"+i;
    }
    
    /**
     * Write-only under code 0x8D with data index 1+2*colorIndex, so COLOR_LIST_1 uses index 3 and
     * COLOR_LIST_12 index 25. Data type 0x0E, occurrence 0 and a trailing 1.
     */
    private static StateParameter createColorSelectionListParameter(String parameterName,int colorIndex, boolean extended) throws NoSuchTypeConverterException{
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	String[] enumStrings = SimpleRGBColor.getNames(extended);
    	int[] enumValues = SimpleRGBColor.getValues(extended);
    	
    	return new StateParameter( parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
       			new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues),
       			enumStrings[0],enumStrings[0], enumStrings[enumStrings.length-1], (byte)0x8D, (byte) (1+2*colorIndex),(byte)0x0E,(byte)0,(byte)1 );
    }
    
    /**
     * Sixteen fixed duration names from 100MS to PERMANENTLY_ON. The data index is onTimeIndex*2,
     * so ON_TIME_LIST_1 uses 2 and ON_TIME_LIST_12 uses 24.
     */
    private static StateParameter createOnTimeListParameter(String parameterName, int onTimeIndex) throws NoSuchTypeConverterException{
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
    	String[] enumStrings =new String[]{"100MS","200MS","300MS","400MS","500MS","700MS","1S","2S","3S","5S","7S","10S","20S","40S","60S","PERMANENTLY_ON"};
    	
    	return new StateParameter( parameterName, LogicalType.ENUM, PhysicalType.INTEGER, 
       			new IOOperations( ops ), new StringEnumToInteger( enumStrings ),
       			enumStrings[0],enumStrings[0], enumStrings[enumStrings.length-1], (byte)0x8D, (byte) (onTimeIndex*2),(byte)0x0E,(byte)0,(byte)1 );
    }
    
    /**
     * Read-event by default; WRITE is ORed in unless readOnly. Code 0x8D, data type 0x06.
     */
    private static StateParameter createSoundFileParameter(boolean readOnly) throws NoSuchTypeConverterException {
    	byte ops = getReadEventIOOperation();
    	
    	if(!readOnly)
    		ops |= de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
    	String[] enumStrings = SoundFile.getNames();
       	return new StateParameter( "SOUNDFILE", LogicalType.ENUM, PhysicalType.INTEGER, 
       		new IOOperations( ops ),new StringEnumToInteger( enumStrings),
       		enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x8D,(byte)0x00,(byte)0x06);
    }
    
    /**
     * Data index 1+soundFileIndex, so SOUNDFILE_LIST_1 to 12 use indexes 2 to 13. Unlike the
     * colour and on-time entries, no trailing 1 follows the occurrence byte.
     */
    private static StateParameter createSoundFileSelectionListParameter(String parameterName, int soundFileIndex) throws NoSuchTypeConverterException{
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
    	String[] enumStrings = SoundFile.getNames();
    	
    	return new StateParameter( parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
       			new IOOperations( ops ), new StringEnumToInteger( enumStrings ),
       			enumStrings[0],enumStrings[0], enumStrings[enumStrings.length-1], (byte)0x8D, (byte) (1+soundFileIndex),(byte)0x0E,(byte)0 );
    }
    
    /**
     * outputList chooses data type 0x0E (the output-list call with 141) or 0x0C (the interval call
     * with 140). Repetitions.getNames(16) supplies the names.
     */
    private static StateParameter createRepetitionParameter(int directExecutionCode, boolean outputList) throws NoSuchTypeConverterException {
    	byte executionCode = (byte) (outputList ? 0x0E:0x0C);
    	
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
    	String[] enumStrings = Repetitions.getNames(16);
    	return new StateParameter( "REPETITIONS", LogicalType.ENUM, PhysicalType.INTEGER, 
       			new IOOperations( ops ), new StringEnumToInteger( enumStrings ),
       			enumStrings[0], enumStrings[0], enumStrings[enumStrings.length-1],(byte)directExecutionCode, (byte) 0x00,executionCode,(byte)0,(byte)1 );
    }
    
    /**
     * Range 1 to 15 with IntegerToInteger(0.2, -1), index byte 0x01 and data type 0x0C, shared
     * with the interval REPETITIONS.
     */
    private static StateParameter createIntervalParameter(int directExecutionCode) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	return new StateParameter( "INTERVAL", LogicalType.INTEGER, PhysicalType.INTEGER, 
       			new IOOperations( ops ), new IntegerToInteger( 0.2,-1 ),
       			0,1,15, (byte)directExecutionCode, (byte) 0x01,(byte)0x0C,(byte)0,(byte)1 );
    }
    
    /**
     * Range 1 to 12 with index 0x01 and data type 0x0E, like the list entries.
     */
    private static StateParameter createOutputSelectSizeParameter(int directExecutionCode) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	return new StateParameter( "OUTPUT_SELECT_SIZE", LogicalType.INTEGER, PhysicalType.INTEGER, 
       			new IOOperations( ops ), null,
       			1,1,12, (byte)directExecutionCode, (byte) 0x01,(byte)0x0E,(byte)0,(byte)1 );
    }
    
    /**
     * minId serves as both default and minimum; data index 0 under code 0x8B.
     */
    private static StateParameter createDisplayDataIDParameter(int minId, int maxId) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
    	return new StateParameter( "DISPLAY_DATA_ID", LogicalType.INTEGER, PhysicalType.INTEGER, 
       			new IOOperations( ops ), null,
       			minId, minId, maxId, (byte)0x8b, (byte) 0x00,(byte)0x0D);
    }
    
    /**
     * Named variant of the nibble fields: the caller's names form the enumeration at the given
     * data index.
     */
    private static StateParameter createDisplayDataColorParameter(String parameterName,int dataIndex, String[] enumStrings) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
    	return new StateParameter( parameterName, LogicalType.ENUM, PhysicalType.INTEGER,
       			new IOOperations( ops ), new StringEnumToInteger( enumStrings),
       			enumStrings[0], enumStrings[0], enumStrings[enumStrings.length-1], (byte)0x8B, (byte) dataIndex,(byte)0x0D );
    }
    
    /**
     * Integer nibble from 0 to 15 without a converter at the caller's data index, used when no
     * names are given.
     */
    private static StateParameter createDisplayDataNibbleParameter(String parameterName,int dataIndex) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	return new StateParameter( parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, 
       			new IOOperations( ops ), null,
       			0, 0, 15, (byte)0x8B, (byte) dataIndex,(byte)0x0D );
    }
    
    /**
     * Alignment sits at data index 4, with LEFT as default.
     */
    private static StateParameter createDisplayDataAlignmentParameter() throws NoSuchTypeConverterException {
       	byte ops =  de.eq3.cbcs.devicedescription.IOOperations.WRITE;
       	String[] alignmentStrings = {"LEFT","CENTER","RIGHT"};
       	
       	return new StateParameter( "DISPLAY_DATA_ALIGNMENT", LogicalType.ENUM, PhysicalType.INTEGER, 
               new IOOperations( ops ),new StringEnumToInteger(alignmentStrings),
               alignmentStrings[0], alignmentStrings[0],alignmentStrings[2], (byte)0x8B, (byte)0x04,(byte)0x0D );
    }
    
    /**
     * Commit flag at data index 5 with a null converter.
     */
    private static StateParameter createDisplayDataCommitParameter() throws NoSuchTypeConverterException {
    	byte ops =  de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
    	return new StateParameter( "DISPLAY_DATA_COMMIT", LogicalType.BOOLEAN, PhysicalType.INTEGER,
       			new IOOperations( ops ), null, false, false, true, (byte)0x8B, (byte)0x05, (byte)0x0D );
    }
    
    /**
     * All display string variants share identifier and data index 6; only the pattern and
     * converter differ.
     */
    private static StateParameter createDisplayDataStringParameter(String maxValueRegex, boolean ascii) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	return new StateParameter( "DISPLAY_DATA_STRING",LogicalType.STRING, PhysicalType.INTEGER,
       			new IOOperations( ops ),ascii?new AsciiStringToInteger():new UnicodeStringToInteger(), "", "",maxValueRegex , (byte)0x8B, (byte)0x06,(byte)0x0D );
    }
    
    /**
     * Same slot as the other display strings, converted by UnicodeStringWgdStateToInteger.
     */
    private static StateParameter createWgdIndoorClimateDisplayDataStringParameter(String maxValueRegex) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
		return new StateParameter( "DISPLAY_DATA_STRING", LogicalType.STRING, PhysicalType.INTEGER,
    			    new IOOperations( ops ), new UnicodeStringWgdStateToInteger(), "",
    			    "",maxValueRegex, (byte)0x8B, (byte)0x06,(byte)0x0D );
    }
    
    /**
     * length reaches HexStringToInteger; the only caller passes 32.
     */
    private static StateParameter createHexStringDisplayDataStringParameter(int length,String maxValueRegex) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	return new StateParameter( "DISPLAY_DATA_STRING_BINARY",LogicalType.STRING, PhysicalType.INTEGER,
       			new IOOperations( ops ),new HexStringToInteger(length), "", "",maxValueRegex, (byte)0x8B, (byte)0x06,(byte)0x0D );
    }
    
    /**
     * Read-event enumeration from parallel arrays that takes default and bounds from the names.
     * Used for LOCK_STATE, LOCK_STATE_REASON and LOCK_TEACH_IN_STATE.
     */
    private static StateParameter createReadEventStringEnumToIntegerParameter(String stateParameterIdentifier, String[] enumStrings, int[] enumValues) throws NoSuchTypeConverterException{
    	byte ops = getReadEventIOOperation();
           
           return new StateParameter( stateParameterIdentifier, LogicalType.ENUM, PhysicalType.INTEGER, 
                   new IOOperations( ops ), new StringEnumToInteger( enumStrings,enumValues ),
                   enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1]);
    }
    
    /**
     * Factor 10 with maximum 6553.5.
     */
    private static StateParameter createMassConcentrationParameter( String parameterName ) throws NoSuchTypeConverterException {
        
        byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
                new IOOperations( ops ), new DoubleToInteger( 10 , 0 ), 0.0, 0.0, 6553.5 );
        
    }
    
    /**
     * Same encoding as mass concentration.
     */
    private static StateParameter createNumberConcentrationParameter( String parameterName ) throws NoSuchTypeConverterException {
        
        byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
                new IOOperations( ops ), new DoubleToInteger( 10 , 0 ), 0.0, 0.0, 6553.5 );
        
    }
    
    /**
     * Factor 100 with maximum 655.35.
     */
    private static StateParameter createTypicalParticleSizeParameter( String parameterName ) throws NoSuchTypeConverterException {
        
        byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
                new IOOperations( ops ), new DoubleToInteger( 100 , 0 ), 0.0, 0.0, 655.35 );
        
    }
    
    /**
     * Integer from 0 to 180 without a converter.
     */
    private static StateParameter createAbsoluteAngleParameter( String parameterName) throws NoSuchTypeConverterException {
        byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.INTEGER, PhysicalType.INTEGER, 
               new IOOperations( ops ), null, 0, 0, 180);
    }
    
    /**
     * dlp picks the seven-value list with data type 0x06. Otherwise the list is LOCKED 0x00,
     * UNLOCKED 0xC8 and OPEN 0xFF with data type 0x08. Code 0x8D either way.
     */
    private static StateParameter createLockTargetLevelParameter(boolean dlp) throws NoSuchTypeConverterException {
       	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
       	String[] enumStrings;
       	int[] enumValues;
       	if(dlp){
       		enumStrings = new String[]{"LOCKED","UNLOCKED","OPEN","TEACH_IN_DRIVE_OPEN_DOOR_NEUTRAL_UNLOCKED","TEACH_IN_DRIVE_OPEN_DOOR_NEUTRAL_VERTICAL","TEACH_IN_DRIVE_OPEN_DOOR_NEUTRAL_HORIZONTAL","LOAD_CALIBRATION_OPEN_DOOR" };
        	enumValues = new int[]{0x00,0x01,0x02,0x14,0x15,0x16,0x21};
       	}
       	else{
       		enumStrings = new String[]{"LOCKED","UNLOCKED","OPEN" };
        	enumValues = new int[]{0x00,0xC8,0xFF};
       	}
           return new StateParameter( "LOCK_TARGET_LEVEL", LogicalType.ENUM, PhysicalType.INTEGER,
                   new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues ), 
                   enumStrings[0], enumStrings[0], enumStrings[enumValues.length -1] ,(byte)0x8D, (byte)0x00, (byte)(dlp?0x06:0x08));
    }
    
    /**
     * With a single value, CALIBRATE is default, minimum and maximum.
     */
    private static StateParameter createCalibrateDoorStateParameter() throws NoSuchTypeConverterException {
       	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
       	String[] enumStrings = new String[]{"CALIBRATE" };
       	int[] enumValues = new int[]{0x00};
           return new StateParameter( "CALIBRATE_DOOR_STATE", LogicalType.ENUM, PhysicalType.INTEGER,
                   new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues ), 
                   enumStrings[0], enumStrings[0], enumStrings[enumValues.length -1] ,(byte)0x8D, (byte)0x00, (byte)0x06);
    }
    
    /**
     * Readable and writable with NOP at 0x00 as default, under code 0x8D with data type 0x10.
     */
    private static StateParameter createWPOptionsParameter() throws NoSuchTypeConverterException {
       	byte ops = getReadWriteEventIOOperation();
       	String[] enumStrings = new String[]{"NOP","ON", "OFF"};
       	int[] enumValues = new int[]{0x00,0x01,0x02};
           return new StateParameter( "WP_OPTIONS", LogicalType.ENUM, PhysicalType.INTEGER,
                   new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues ), 
                   enumStrings[0], enumStrings[0], enumStrings[enumValues.length -1] ,(byte)0x8D, (byte)0x00, (byte)0x10);
    }
    
	/**
	 * Write-only under code 0x02 with data type 0x08, the same code and type as the three-argument
	 * level and STATE factories.
	 */
	private static StateParameter createAccessTargetLevelParameter() throws NoSuchTypeConverterException {
       	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
       	String[] enumStrings = new String[]{"DISABLE","ENABLE"};
       	int[] enumValues = new int[]{0x00,0xC8};
           return new StateParameter( "ACCESS_AUTHORIZATION", LogicalType.ENUM, PhysicalType.INTEGER,
                   new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues ), 
                   enumStrings[0], enumStrings[0], enumStrings[enumValues.length -1] ,(byte)0x02, (byte)0x00, (byte)0x08);
    }
	
	/**
	 * Readable, writable and evented enumeration from SimpleRGBColorOpticalSignal's parallel
	 * arrays under code 0x8D.
	 */
	private static StateParameter create4BitColorParameter() throws NoSuchTypeConverterException {
    	byte ops = getReadWriteEventIOOperation();
    	String[] enumStrings = SimpleRGBColorOpticalSignal.getNames();
    	int[] enumValues = SimpleRGBColorOpticalSignal.getValues();
    	return new StateParameter( "COLOR", LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings, enumValues ),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x8D,(byte)0x00,(byte)0x06);
    }
	
	/**
	 * bitIndex is passed to OpticalSignalBehaviour.getValues, so the codes depend on it; both
	 * callers pass 4.
	 */
	private static StateParameter createOpticalSignalBehaviourParameter(int bitIndex) throws NoSuchTypeConverterException {
       	byte ops = getReadWriteEventIOOperation();
       	
       	String[] enumStrings = OpticalSignalBehaviour.getNames();
    	int[] enumValues = OpticalSignalBehaviour.getValues(bitIndex);
        return new StateParameter( "COLOR_BEHAVIOUR", LogicalType.ENUM, PhysicalType.INTEGER, 
                new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues),
                enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x8D,(byte)0x00,(byte)0x06);
    }
	
	/**
	 * Read-event counterpart without code bytes.
	 */
	private static StateParameter createOpticalSignalBehaviourReadOnlyParameter(int bitIndex) throws NoSuchTypeConverterException {
       	byte ops = getReadEventIOOperation();
       	
       	String[] enumStrings = OpticalSignalBehaviour.getNames();
    	int[] enumValues = OpticalSignalBehaviour.getValues(bitIndex);
        return new StateParameter( "COLOR_BEHAVIOUR", LogicalType.ENUM, PhysicalType.INTEGER, 
                new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues),
                enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1]);
    }
	
	 /**
	  * Factor 100 with maximum 163830.0.
	  */
	 private static StateParameter createConcentration( String parameterName ) throws NoSuchTypeConverterException {
	        
	        byte ops = getReadEventIOOperation();
	        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER, 
	               new IOOperations( ops ), new DoubleToInteger( 100, 0 ), 0.0, 0.0, 163830.0);
	    }
	 
	/**
	 * Three-name write-only command under code 0x8F, with ERASE as default.
	 */
	private static StateParameter createCodeCommand() throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
		String[] enumStrings =  new String[]{"ERASE","START_OF_LEARN","STOP_OF_LEARN"};
    	return new StateParameter("CODE_COMMAND", LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x8F,(byte)0x00,(byte)0x06);
    }
	
	/**
	 * Readable and writable integer under code 0x8F with data type 0x0A; the minimum doubles as
	 * default.
	 */
	private static StateParameter createCodeId( int minvalue, int maxvalue) throws NoSuchTypeConverterException {
		byte ops = getReadWriteEventIOOperation();
    	
    	return new StateParameter( "CODE_ID", LogicalType.INTEGER, PhysicalType.INTEGER, 
               new IOOperations( ops ), null,
               minvalue, minvalue, maxvalue, (byte)0x8F, (byte) 0x00,(byte)0x0A );
    }
	
	/**
	 * Read-event only. The offset reaches IntegerToInteger as its second argument with factor 1;
	 * the wkp caller passes -1.
	 */
	private static StateParameter createReadOnlyCodeId(int minvalue, int maxvalue, double offset) throws NoSuchTypeConverterException{
		byte ops = getReadEventIOOperation();
    	
    	return new StateParameter( "CODE_ID", LogicalType.INTEGER, PhysicalType.INTEGER, 
               new IOOperations( ops ),new IntegerToInteger(1,offset),
               minvalue, minvalue, maxvalue);
	}
	
	/**
	 * Two families. CODE_USED_00..23 each test bit i (CODE_USED_05 uses 0x20). Under min_one,
	 * CODE_USED_01..20 test bit number-1 (CODE_USED_05 uses 0x10).
	 */
	private static void addCodeUsages(HashMap<ParameterMapKey, StateParameter> stateParameterList) throws NoSuchTypeConverterException {
		byte ops = getReadEventIOOperation();
		
		for(int i = 0; i < 24; i++){
    		// %02d zero-pads to two digits, so i = 5 gives CODE_USED_05.
    		String identifier = String.format("%s%02d", "CODE_USED_", i);
    		StateParameter parameter = new StateParameter(identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER,
       			    new IOOperations( ops ),new BoolTo24BitInteger( 1<<i ),false,false,true);
    		stateParameterList.put(new ParameterMapKey(identifier), parameter);
    	}
		
		for(int i = 0; i < 20; i++){
    		// Numbering starts at 1 while the bit still starts at 0, giving a one-step shift
    		// between name and bit.
    		String identifier = String.format("%s%02d", "CODE_USED_", i+1);
    		StateParameter parameter = new StateParameter(identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER,
       			    new IOOperations( ops ),new BoolTo24BitInteger( 1<<i ),false,false,true);
    		stateParameterList.put(new ParameterMapKey(identifier,"min_one"), parameter);
    	}
	}
    
    private static void addDisplayUpdateRequest(HashMap<ParameterMapKey, StateParameter> stateParameterList) throws NoSuchTypeConverterException {
		// Every flag here is read-event, so one ops byte serves all of them.
		byte ops = getReadEventIOOperation();
		
		// DISPLAY_UPDATE_REQUEST_00..23 test bit i under the plain key.
		for(int i = 0; i < 24; i++){
    		String identifier = String.format("%s%02d", "DISPLAY_UPDATE_REQUEST_", i);
    		StateParameter parameter = new StateParameter(identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER,
       			    new IOOperations( ops ),new BoolTo24BitInteger( 1<<i ),false,false,true);
    		stateParameterList.put(new ParameterMapKey(identifier), parameter);
    	}
		
		for(int i = 0; i < 24; i++){
    		// Odd numbering: index i maps to 2i+1, so DISPLAY_UPDATE_REQUEST_07 tests bit 3
    		// (0x08). The loop covers 01 to 47 under the odd variant.
    		String identifier = String.format("%s%02d", "DISPLAY_UPDATE_REQUEST_", i*2+1);
    		StateParameter parameter = new StateParameter(identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER,
       			    new IOOperations( ops ),new BoolTo24BitInteger( 1<<i ),false,false,true);
    		stateParameterList.put(new ParameterMapKey(identifier,"odd"), parameter);
    	}
    	
		for(int i = 0; i < 20; i++){
    		// Continues the odd numbers from 49 (i = 0) to 87 (i = 19), restarting at bit 0. These
    		// entries pass an extra trailing byte 0x01 that the other loops omit.
    		String identifier = String.format("%s%02d", "DISPLAY_UPDATE_REQUEST_", i*2+49);
    		StateParameter parameter = new StateParameter(identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER,
       			    new IOOperations( ops ),new BoolTo24BitInteger( 1<<i ),false,false,true, (byte)0x01);
    		stateParameterList.put(new ParameterMapKey(identifier,"odd"), parameter);
    	}
		
		// %s%s concatenates, giving DISPLAY_UPDATE_REQUEST_WEATHER. It tests bit 20 (0x100000),
		// the same bit the plain loop gives DISPLAY_UPDATE_REQUEST_20.
		String identifierWeather = String.format("%s%s", "DISPLAY_UPDATE_REQUEST_", "WEATHER");
		StateParameter parameterWeather = new StateParameter(identifierWeather, LogicalType.BOOLEAN, PhysicalType.INTEGER,
       			    new IOOperations( ops ),new BoolTo24BitInteger( 1<<20 ),false,false,true);
   		stateParameterList.put(new ParameterMapKey(identifierWeather), parameterWeather);
	}
	
	/**
	 * Write-only under code 0x07 and index 0x00 with no data type byte. The first name is default
	 * and minimum; the maximum name is found through enumValues.length, so the arrays must match
	 * in length.
	 */
	private static StateParameter createClearError (String[] enumStrings,int[] enumValues) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
      	return new StateParameter( "CLEAR_ERROR", LogicalType.ENUM, PhysicalType.INTEGER,
              new IOOperations( ops ), new StringEnumToInteger(enumStrings, enumValues ), 
              enumStrings[0], enumStrings[0], enumStrings[enumValues.length -1] ,(byte)0x07, (byte)0x00);
    }
	
	/**
	 * Write-only boolean without a converter. bitPosition fills the slot other factories use for
	 * the data index, followed by dataType.
	 */
	private static StateParameter createWriteBooleanParameter(String identifier,byte bitPosition, byte directExecutionCode, byte dataType) throws NoSuchTypeConverterException {
    	byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
      	return new StateParameter( identifier, LogicalType.BOOLEAN, PhysicalType.INTEGER,
       			new IOOperations( ops ), null,false,false,true,directExecutionCode, bitPosition, dataType);
    }
	
	/**
	 * Write-only enumeration from Effect's parallel names and values under code 0x90.
	 */
	private static StateParameter createEffectParameter(String parameterName, int defaultIndex) throws NoSuchTypeConverterException{
		byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	
		String[] enumStrings = Effect.getNames();
		int[] enumValues = Effect.getValues();
    	return new StateParameter( parameterName, LogicalType.ENUM, PhysicalType.INTEGER, 
    			new IOOperations( ops ),new StringEnumToInteger(enumStrings, enumValues),
    			enumStrings[0], enumStrings[0],enumStrings[enumStrings.length-1],(byte)0x90,(byte)0x00,(byte)0x06);

	}
	
	/**
	 * Signed 16-bit with factor 10, range ±3275.0.
	 */
	private static StateParameter createFlow16bit() throws NoSuchTypeConverterException {
		
		byte ops = getReadEventIOOperation();
		return new StateParameter( "FLOW", LogicalType.FLOAT, PhysicalType.INTEGER,
				new IOOperations( ops ), new DoubleToSignedInteger( 10, 0,16 ), 0.0, -3275.0, 3275.0 );
		
	}
	
	/**
	 * Write-only mask from 0 to (1<<20)-1 = 1048575 under code 0x91 with data type 0x09.
	 */
	private static StateParameter createTargetRoomsParameter() throws NoSuchTypeConverterException {
    	
		byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
		
		return new StateParameter("TARGET_ROOMS", LogicalType.INTEGER, PhysicalType.INTEGER,
				new IOOperations( ops ),null, 0,0, (1<<20)-1, (byte)0x91, (byte)0x00,(byte)0x09);
    }
	
	/**
	 * Signed 24-bit with factor 1000, range ±8388.591.
	 */
	private static StateParameter create24BitFlow( String parameterName ) throws NoSuchTypeConverterException {
		byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
               new IOOperations( ops ), new DoubleToSignedInteger( 1000, 0,24 ), 0.0, -8388.591, 8388.591);
    }
	
	/**
	 * Signed 24-bit with factor 60, range ±139809.85.
	 */
	private static StateParameter create24BitFlowLiter( String parameterName ) throws NoSuchTypeConverterException {
		byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
               new IOOperations( ops ), new DoubleToSignedInteger( 60, 0,24 ), 0.0, -139809.85,139809.85);
    }
	
	/**
	 * Unsigned with factor 100.
	 */
	private static StateParameter createGasVolume() throws NoSuchTypeConverterException {
		byte ops = getReadEventIOOperation();
        return new StateParameter( "GAS_VOLUME", LogicalType.FLOAT, PhysicalType.INTEGER,
               new IOOperations( ops ), new DoubleToInteger( 100, 0 ), 0.0, 0.0, 1.099511627759E10);
    }
	
	/**
	 * This is the only factory here that grants READ without EVENT.
	 */
	private static StateParameter createRoomOperationModesParameter() throws NoSuchTypeConverterException {
		byte ops = de.eq3.cbcs.devicedescription.IOOperations.READ;
		
		return new StateParameter("ROOM_OPERATION_MODES", LogicalType.INTEGER, PhysicalType.INTEGER,
				new IOOperations( ops ), null, 0,0, (1<<20)-1);
	}
	
	/**
	 * Integer from 0 to the caller's maximum without a converter.
	 */
	private static StateParameter createReadEventIntegerParameter( String parameterName, int maxValue ) throws NoSuchTypeConverterException {
		byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.INTEGER, PhysicalType.INTEGER,
               new IOOperations( ops ), null, 0,0, maxValue);
    }

	
	/**
	 * Passes no converter, unlike the other float readings here.
	 */
	private static StateParameter createMeasuredValueParameter() throws NoSuchTypeConverterException {
		byte ops = getReadEventIOOperation();
        return new StateParameter( "MEASURED_VALUE", LogicalType.FLOAT, PhysicalType.INTEGER,
               new IOOperations( ops ), null, 0,-1.048572E10, 1.048575E10);
    }
	
	/**
	 * Factor 10 with maximum 838860.7.
	 */
	private static StateParameter create23BitVolume( String parameterName) throws NoSuchTypeConverterException {
		byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
               new IOOperations( ops ), new DoubleToInteger( 10, 0 ), 0.0, 0.0, 838860.7);
    }
	
	/**
	 * Generic read-event float: the caller supplies factor, default, minimum and maximum. The
	 * converter's second argument is fixed at 0.
	 */
	private static StateParameter createReadEventDouble( String parameterName, double factor, double defaultValue, double min, double max ) throws NoSuchTypeConverterException {
		byte ops = getReadEventIOOperation();
        return new StateParameter( parameterName, LogicalType.FLOAT, PhysicalType.INTEGER,
               new IOOperations( ops ), new DoubleToInteger( factor, 0), defaultValue, min, max );
    }
	
	/**
	 * WRITE alone unless readEvent adds EVENT and READ. The value is a date string converted by
	 * DateStringToInteger, with the caller's code and data index and data type 0x03; partyTimeKey
	 * is the identifier.
	 */
	private static StateParameter createPeriodParameter(String partyTimeKey, int directExecutionCode, byte dataIndex, boolean readEvent) throws NoSuchTypeConverterException {
		byte ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
		if(readEvent){
			ops |=de.eq3.cbcs.devicedescription.IOOperations.EVENT;
			ops |=de.eq3.cbcs.devicedescription.IOOperations.READ;
		}

		return new StateParameter(partyTimeKey, LogicalType.STRING, PhysicalType.INTEGER ,
				new IOOperations( ops ),new DateStringToInteger(),
				"2000_01_01 00:00", "2000_01_01 00:00", "2255_12_31 23:55", (byte)directExecutionCode, dataIndex, (byte)0x03);
  	}
	
	/**
	 * Starts with read, write and event. read false overrides this to WRITE alone whatever write
	 * is; only with read true does write false reduce it to read-event. Both false therefore gives
	 * write-only.
	 */
	private static StateParameter createBooleanStartEnumerationParameter(String parameterName, boolean write, boolean read) throws NoSuchTypeConverterException {
    	byte ops = getReadWriteEventIOOperation();
    	if(!read){
    		ops = de.eq3.cbcs.devicedescription.IOOperations.WRITE;
    	}
    	else if(!write){
    		ops = getReadEventIOOperation();
    	}
      	return new StateParameter( parameterName, LogicalType.BOOLEAN, PhysicalType.INTEGER,
       			new IOOperations( ops ), null,false,false,true,(byte)0x8D,(byte)0x00,(byte)0x06);
    }
	
	/**
	 * IntegerToInteger with no arguments, range 0 to 255, under code 0x8D with data type 0x06.
	 */
	private static StateParameter createOutputBehaviourParameter() throws NoSuchTypeConverterException {
       	byte ops = getReadWriteEventIOOperation();
        return new StateParameter( "OUTPUT_BEHAVIOUR", LogicalType.INTEGER, PhysicalType.INTEGER, 
                	new IOOperations( ops ),new IntegerToInteger(),
                	0, 0, 255,(byte)0x8D,(byte)0x00,(byte)0x06);
    }
}
