/*
 * Lists the known channel types, each bound to a fixed integer code. fromValue maps a code back to
 * its constant and returns INVALID_CHANNEL_TYPE for any code that matches none, so callers never
 * receive null from it. ChannelTypeDescription looks up parameter and link definitions by the
 * constant's name(), not by its code. Renaming a constant therefore changes which definitions it
 * finds, while changing a code only changes how numbers map back.
 */
package de.eq3.cbcs.devicedescription;

/**
 * No two constants share a code, so the first match in fromValue is the only match. If two
 * constants were given the same code, fromValue would always return the one declared first.
 */
public enum ChannelType {
	/**
	 * Codes rise with declaration order from 0 to 131, with one gap: 22
	 * (MOTIONDETECTOR_TRANSCEIVER) is followed by 24 (DIMMER_VIRTUAL_RECEIVER), so fromValue(23)
	 * returns INVALID_CHANNEL_TYPE. Names must stay spelled exactly as written, including the
	 * TRANSMITER forms, because name() is part of the definition lookup key. INVALID_CHANNEL_TYPE
	 * is set apart at 65535, far above the contiguous range, so appending a new constant at 132
	 * continues the sequence without touching it.
	 */
	MAINTENANCE(0), MAINTENANCE_BAT_BL(1), MAINTENANCE_BAT_EL(2), MAINTENANCE_BAT_CL(3), SHUTTER_CONTACT_TRANSCEIVER(
			4), HEATING_CLIMATECONTROL_RECEIVER(5), HEATING_CLIMATECONTROL_TRANSCEIVER(6), HEATING_SHUTTER_CONTACT_RECEIVER(
					7), HEATING_CLIMATECONTROL_CL_RECEIVER(8), HEATING_KEY_RECEIVER(9), KEY_TRANSCEIVER(
							10), HEATING_ROOM_TH_TRANSCEIVER(11), HEATING_ROOM_TH_RECEIVER(12), ACCESSPOINT_GENERIC_RECEIVER(
									13), SWITCH_VIRTUAL_RECEIVER(14), SWITCH_TRANSMITTER(15), HEATING_CLIMATECONTROL_CL_TRANSMITTER(
											16), MAINTENANCE_SD(17), SMOKE_DETECTOR(18), ENERGIE_METER_TRANSMITTER(
													19), COND_SWITCH_TRANSMITTER(20), HEATING_CLIMATECONTROL_SWITCH_TRANSMITTER(
															21), MOTIONDETECTOR_TRANSCEIVER(22), DIMMER_VIRTUAL_RECEIVER(
																	24), DIMMER_TRANSMITTER(25), ALARM_SWITCH_VIRTUAL_RECEIVER(
																			26), ROTARY_HANDLE_TRANSCEIVER(
																					27), CLIMATECONTROL_FLOOR_PUMP_TRANSCEIVER(
																							28), CLIMATECONTROL_FLOOR_TRANSCEIVER(
																									29), CLIMATECONTROL_HEAT_DEMAND_TRANSMITER(
																											30), CLIMATECONTROL_INPUT_RECEIVER(
																													31), CLIMATECONTROL_DEHUMIDIFIER_TRANSMITER(
																															32), GENERIC_INPUT_TRANSMITER(
																																	33), ANALOG_OUTPUT_TRANSCEIVER(
																																			34), CLIMATECONTROL_FLOOR_TRANSMITTER(
																																					35), ACCELERATION_TRANSCEIVER(
																																							36), CLIMATECONTROL_FLOOR_DIRECT_TRANSMITTER(
																																									37), PRESENCEDETECTOR_TRANSCEIVER(
																																											38), CLIMATECONTROL_HEAT_DEMAND_BOILER_TRANSMITTER(
																																													39), CLIMATECONTROL_HEAT_DEMAND_PUMP_TRANSMITTER(
																																															40), PASSAGE_DETECTOR(
																																																	41), PASSAGE_DETECTOR_DIRECTION_TRANSMITTER(
																																																			42), PASSAGE_DETECTOR_COUNTER_TRANSMITTER(
																																																					43), BLIND_VIRTUAL_RECEIVER(
																																																							44), BLIND_TRANSMITTER(
																																																									45), SHUTTER_VIRTUAL_RECEIVER(
																																																											46), SHUTTER_TRANSMITTER(
																																																													47), SWITCH_WEEK_PROFILE(
																																																															48), DIMMER_WEEK_PROFILE(
																																																																	49), BLIND_WEEK_PROFILE(
																																																																			50), CLIMATE_TRANSCEIVER(
																																																																					51), WEATHER_TRANSMIT(
																																																																							52), COND_SWITCH_TRANSMITTER_WIND_SPEED(
																																																																									53), COND_SWITCH_TRANSMITTER_TEMPERATURE(
																																																																											54), COND_SWITCH_TRANSMITTER_HUMIDITY(
																																																																													55), COND_SWITCH_TRANSMITTER_BRIGHTNESS(
																																																																															56), COND_SWITCH_TRANSMITTER_RAIN_QUANTITY(
																																																																																	57), COND_SWITCH_TRANSMITTER_RAIN_DROP(
																																																																																			58), COND_SWITCH_TRANSMITTER_WIND_DIRECTION(
																																																																																					59), STATE_RESET_RECEIVER(
																																																																																							60), POWER_MAINS_TRANSMITTER(
																																																																																									61), BRIGHTNESS_TRANSMITTER(
																																																																																											62), WATER_DETECTION_TRANSMITTER(
																																																																																													63), ALARM_COND_SWITCH_TRANSMITTER(
																																																																																															64), ALARM_COND_SWITCH_RECEIVER(
																																																																																																	65), MULTI_MODE_INPUT_TRANSMITTER(
																																																																																																			66), DOOR_RECEIVER(
																																																																																																					67), SIMPLE_SWITCH_RECEIVER(
																																																																																																							68), ACOUSTIC_SIGNAL_VIRTUAL_RECEIVER(
																																																																																																									69), ACOUSTIC_SIGNAL_TRANSMITTER(
																																																																																																											70), DIMMER_OUTPUT_BEHAVIOUR_WEEK_PROFILE(
																																																																																																													71), CLIMATECONTROL_INPUT_TRANSMITTER(
																																																																																																															72), ACOUSTIC_DISPLAY_RECEIVER(
																																																																																																																	73), SHADING_RECEIVER(
																																																																																																																			74), SHADING_WEEK_PROFILE(
																																																																																																																					75), ANALOG_INPUT_TRANSMITTER(
																																																																																																																							76), ROTARY_CONTROL_TRANSCEIVER(
																																																																																																																									77), RAIN_DETECTION_TRANSMITTER(
																																																																																																																											78), TEMP_HUMIDITY_PARTICULATE_MATTER_TRANSMITTER(
																																																																																																																													79), COND_SWITCH_TRANSMITTER_PARTICULATE_MATTER(
																																																																																																																															80), DOOR_LOCK_STATE_TRANSMITTER(
																																																																																																																																	81), ACCESS_RECEIVER(
																																																																																																																																			82), OPTICAL_SIGNAL_RECEIVER(
																																																																																																																																					83), CARBON_DIOXIDE_RECEIVER(
																																																																																																																																							84), DOOR_LOCK_STATE_TRANSCEIVER(
																																																																																																																																									85), SERVO_VIRTUAL_RECEIVER(
																																																																																																																																											86), SERVO_TRANSMITTER(
																																																																																																																																													87), SERVO_WEEK_PROFILE(
																																																																																																																																															88), ACCESS_TRANSCEIVER(
																																																																																																																																																	89), MOTIONDETECTOR_VIRTUAL_TRANSCEIVER(
																																																																																																																																																			90), STATE_RESET_VIRTUAL_RECEIVER(
																																																																																																																																																					91), DISPLAY_INPUT_TRANSMITTER(
																																																																																																																																																							92), DISPLAY_LEVEL_INPUT_TRANSMITTER(
																																																																																																																																																									93), WINDOW_DRIVE_RECEIVER(
																																																																																																																																																											94), UNIVERSAL_LIGHT_RECEIVER(
																																																																																																																																																													95), UNIVERSAL_LIGHT_WEEK_PROFILE(
																																																																																																																																																															96), DISPLAY_THERMOSTAT_INPUT_TRANSMITTER(
																																																																																																																																																																	97), LEVEL_COMMAND_TRANSMITTER_CO2(
																																																																																																																																																																			98), LEVEL_COMMAND_TRANSMITTER_HUMIDITY(
																																																																																																																																																																					99), LEVEL_COMMAND_TRANSMITTER_TEMPERATURE(
																																																																																																																																																																							100), KWL_CONTROLLER_TRANSMITTER(
																																																																																																																																																																									101), AIR_VENTILATION_FLOW_TRANSCEIVER(
																																																																																																																																																																											102), AIR_VENTILATION_VALVE_RECEIVER(
																																																																																																																																																																													103), COND_SWITCH_TRANSMITTER_VOC(
																																																																																																																																																																															104), COND_SWITCH_TRANSMITTER_NOX(
																																																																																																																																																																																	105), AIR_VENTILATION_STATUS_RECEIVER(
																																																																																																																																																																																			106), AIR_VENTILATION_VALVE_TRANSMITTER(
																																																																																																																																																																																					107), AIR_VENTILATION_FAN_TRANSMITTER(
																																																																																																																																																																																							108), AIR_VENTILATION_FAN_TRANSCEIVER(
																																																																																																																																																																																									109), AIR_VENTILATION_CONTROL_RECEIVER(
																																																																																																																																																																																											110), MODBUS_READ(
																																																																																																																																																																																													111), MODBUS_WRITE(
																																																																																																																																																																																															112), GENERIC_MEASURING_TRANSMITTER(
																																																																																																																																																																																																	113), PERMISSION_TRANSCEIVER(
																																																																																																																																																																																																			114), SWITCH_TRANSCEIVER(
																																																																																																																																																																																																					115), BACKLIGHTING_RECEIVER(
																																																																																																																																																																																																							116), TIC_STATUS_DATA_RECEIVER(
																																																																																																																																																																																																									117), WATER_SWITCH_TRANSMITTER(
																																																																																																																																																																																																											118), WATER_SWITCH_VIRTUAL_RECEIVER(
																																																																																																																																																																																																													119), WATER_SWITCH_WEEK_PROFILE(
																																																																																																																																																																																																															120), FLOW_METER_TRANSMITTER(
																																																																																																																																																																																																																	121), SOIL_MOISTURE_TRANSMITTER(
																																																																																																																																																																																																																			122), VALVE_ACTUATOR_RECEIVER(
																																																																																																																																																																																																																					123), ALARM_ACTUATOR_RECEIVER(
																																																																																																																																																																																																																							124), WATER_FLOW_TRANSMITTER(
																																																																																																																																																																																																																									125), WATER_PRESSURE_TRANSMITTER(
																																																																																																																																																																																																																											126), DOOR_LOCK_TRANSCEIVER(
																																																																																																																																																																																																																													127), AUTO_RELOCK_TRANSCEIVER(
																																																																																																																																																																																																																															128), DOOR_STATE_TRANSCEIVER(
																																																																																																																																																																																																																																	129), WEATHER_DISPLAY_RECEIVER(
																																																																																																																																																																																																																																			130), DISTANCE_TRANSMITTER(
																																																																																																																																																																																																																																					131), INVALID_CHANNEL_TYPE(
																																																																																																																																																																																																																																							65535),

	/**
	 * The semicolon closes the constant list so the field and methods can follow. Declaration
	 * order matters only for the order of values(), which fromValue scans.
	 */
	;

	/**
	 * Not final, but it is set only by the constructor and has no setter, so each constant keeps
	 * its code for the life of the program.
	 */
	private int value;

	/**
	 * Enum constructors are implicitly private. Each constant runs this once, when the enum is
	 * initialized, with the number in its parentheses.
	 */
	ChannelType(int value) {
		this.value = value;
	}

	/**
	 * Because codes are distinct, fromValue(t.getValue()) returns t for every constant, including
	 * INVALID_CHANNEL_TYPE, which a lookup of 65535 finds as an ordinary match.
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * Linear search over values(), which returns a fresh array copy on each call, so one lookup
	 * may compare against every constant. For example, fromValue(18) returns SMOKE_DETECTOR after
	 * 19 comparisons, and fromValue(-1) checks all constants before falling back.
	 */
	public static ChannelType fromValue(int value) {
		for (ChannelType type : values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		// Unknown, negative and gap codes all end here, so callers must test for
		// INVALID_CHANNEL_TYPE rather than for null.
		return INVALID_CHANNEL_TYPE;
	}

}
