/*
 * Builds the default BidCos group definition for heating groups, entirely from hardcoded values.
 * getDefaultBidCosGroupDefinitions creates one heating group type and lists its allowed member
 * types, taken from the six-entry list that includes HM-TC-IT-WM-W-EU. It then attaches the three
 * virtual channels made by the private channel builders. Each virtual parameter holds mappings
 * that tie it to a parameter name on a member type, sometimes with a member channel number. Every
 * call builds fresh lists and objects, so a caller that changes the result does not affect later
 * calls.
 */
package de.eq3.ccu.groupdevice.service.internal.bidcos;

import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosParameterMapping;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelDefinition;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.BidCosVirtualChannelStatusParameter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.OptionToBooleanConverter;
import de.eq3.ccu.virtualdevice.service.internal.bidcos.aggregation.Aggregation;
import de.eq3.lib.groupadministration.AllowedGroupMemberTypeDefinition;
import de.eq3.lib.groupadministration.GroupMemberType;
import de.eq3.lib.groupadministration.GroupType;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides bidcos groupdevice descriptions (group types)
 * 
 */
public class DefaultBidCosGroupDefinitionProvider {

	/**
	 * Returns a list with exactly one entry, the heating definition. Another group type would need
	 * its own block added before the return.
	 */
	public static List<BidCosGroupDefinition> getDefaultBidCosGroupDefinitions() {
		List<BidCosGroupDefinition> groupDefinitions = new ArrayList<BidCosGroupDefinition>();

		BidCosGroupDefinition groupDefinitionHeating = new BidCosGroupDefinition();
		GroupType heating = new GroupType("HomeMatic.heating", "Heating_Control");
		groupDefinitionHeating.setGroupType(heating);

		List<AllowedGroupMemberTypeDefinition> allowedGroupMemberTypes = new ArrayList<AllowedGroupMemberTypeDefinition>();
		// Iterates the list that includes the wall thermostat rather than
		// getHeatingGroupMemberTypes, so six member types are allowed, not five.
		for (GroupMemberType groupMemberType : DefaultBidCosGroupDefinitionProvider
				.getHeatingGroupMemberTypesWithTCITWM()) {
			AllowedGroupMemberTypeDefinition allowedGroupMemberType = new AllowedGroupMemberTypeDefinition();
			allowedGroupMemberType.setGroupMemberType(groupMemberType);
			/* You can only add a HM-TC-IT-WM-W-EU once to a heating group */
			if (groupMemberType.getId().equals("HM-TC-IT-WM-W-EU")) {
				// Only this id gets an explicit max count. The other five keep whatever the
				// AllowedGroupMemberTypeDefinition constructor leaves in place.
				allowedGroupMemberType.setMaxCount(1);
			}
			allowedGroupMemberTypes.add(allowedGroupMemberType);
		}
		groupDefinitionHeating.setAllowedGroupMemberTypeDefinitions(allowedGroupMemberTypes);

		groupDefinitionHeating
				.setVirtualChannelDefinitions(getHeatingVirtualChannelDefinitions());

		groupDefinitions.add(groupDefinitionHeating);

		return groupDefinitions;
	}

	/**
	 * Returns the same five ids, in the same order, as getHeatingGroupMemberTypesWithTCITWM, minus
	 * HM-TC-IT-WM-W-EU.
	 */
	public static List<GroupMemberType> getHeatingGroupMemberTypes() {
		List<GroupMemberType> groupMemberTypesHeating = new ArrayList<GroupMemberType>();
		groupMemberTypesHeating.add(new GroupMemberType("HM-CC-RT-DN"));
		groupMemberTypesHeating.add(new GroupMemberType("HM-Sec-SC"));
		groupMemberTypesHeating.add(new GroupMemberType("HM-Sec-SC-2"));
		groupMemberTypesHeating.add(new GroupMemberType("HM-Sec-RHS"));
		groupMemberTypesHeating.add(new GroupMemberType("HM-Sec-xx"));

		return groupMemberTypesHeating;
	}

	/**
	 * The ids here must match, by string, the ids used in the parameter mappings below; HM-Sec-xx,
	 * for example, is also mapped in the shutter contact channel.
	 */
	public static List<GroupMemberType> getHeatingGroupMemberTypesWithTCITWM() {
		List<GroupMemberType> groupMemberTypesHeating = new ArrayList<GroupMemberType>();
		groupMemberTypesHeating.add(new GroupMemberType("HM-CC-RT-DN"));
		groupMemberTypesHeating.add(new GroupMemberType("HM-Sec-SC"));
		groupMemberTypesHeating.add(new GroupMemberType("HM-Sec-SC-2"));
		groupMemberTypesHeating.add(new GroupMemberType("HM-Sec-RHS"));
		groupMemberTypesHeating.add(new GroupMemberType("HM-Sec-xx"));
		groupMemberTypesHeating.add(new GroupMemberType("HM-TC-IT-WM-W-EU"));

		return groupMemberTypesHeating;
	}

	/**
	 * Channels are added in the order 0, 1, 2, so each list index equals the number passed to that
	 * channel's constructor.
	 */
	public static List<BidCosVirtualChannelDefinition> getHeatingVirtualChannelDefinitions() {
		List<BidCosVirtualChannelDefinition> virtualChannels = new ArrayList<BidCosVirtualChannelDefinition>();

		/* Channel 0: Maintainance */
		virtualChannels.add(DefaultBidCosGroupDefinitionProvider
				.getHeatingVirtualChannelZero());

		/* Channel 1: Temperature */
		virtualChannels.add(DefaultBidCosGroupDefinitionProvider
				.getHeatingVirtualChannelOne());

		/* Channel 2: Shutter Contact */
		virtualChannels.add(DefaultBidCosGroupDefinitionProvider
				.getHeatingVirtualChannelTwo());

		return virtualChannels;
	}

	private static BidCosVirtualChannelDefinition getHeatingVirtualChannelZero() {
		BidCosVirtualChannelDefinition virtualChannelDefinition = new BidCosVirtualChannelDefinition(
				0, "MAINTENANCE");

		// Each status parameter is built from a name, an aggregation and an int, which is 5 for
		// every parameter in this channel except STICKY_UNREACH.
		BidCosVirtualChannelStatusParameter parameter = new BidCosVirtualChannelStatusParameter(
				"UPDATE_PENDING", Aggregation.OR, 5);
		// Tab orders in this channel are UNREACH 0, STICKY_UNREACH 1, CONFIG_PENDING 2, LOWBAT 3,
		// RSSI_DEVICE 4, RSSI_PEER 5, UPDATE_PENDING 8. Insertion order therefore differs from tab
		// order, and 6 and 7 are not used.
		parameter.setTabOrder(8);
		parameter.setMax("true");
		// The unit is the four-character string "null", not a Java null reference; the same holds
		// for every parameter in this channel.
		parameter.setUnit("null");
		parameter.setMin("false");
		parameter.setType("BOOL");
		parameter.setDefaultValue("false");
		// Every maintenance parameter maps only to HM-CC-RT-DN, so the other member types
		// contribute nothing to channel 0.
		parameter.addParameterMapping(new BidCosParameterMapping(
				"UPDATE_PENDING", new GroupMemberType("HM-CC-RT-DN"), 0));
		virtualChannelDefinition.addStatusParameter(parameter);

		parameter = new BidCosVirtualChannelStatusParameter("RSSI_DEVICE",
				Aggregation.MAX, 5);
		parameter.setTabOrder(4);
		// Min and max are Integer.MAX_VALUE and Integer.MIN_VALUE written as strings; type, bounds
		// and default are all passed as text.
		parameter.setMax("2147483647");
		parameter.setUnit("null");
		parameter.setMin("-2147483648");
		parameter.setType("INTEGER");
		parameter.setDefaultValue("0");
		parameter.addParameterMapping(new BidCosParameterMapping("RSSI_DEVICE",
				new GroupMemberType("HM-CC-RT-DN"), 0));
		virtualChannelDefinition.addStatusParameter(parameter);

		parameter = new BidCosVirtualChannelStatusParameter("CONFIG_PENDING",
				Aggregation.OR, 5);
		parameter.setTabOrder(2);
		parameter.setMax("true");
		parameter.setUnit("null");
		parameter.setMin("false");
		parameter.setType("BOOL");
		parameter.setDefaultValue("false");
		parameter.addParameterMapping(new BidCosParameterMapping(
				"CONFIG_PENDING", new GroupMemberType("HM-CC-RT-DN"), 0));
		virtualChannelDefinition.addStatusParameter(parameter);

		parameter = new BidCosVirtualChannelStatusParameter("UNREACH",
				Aggregation.OR, 5);
		parameter.setTabOrder(0);
		parameter.setMax("true");
		parameter.setUnit("null");
		parameter.setMin("false");
		parameter.setType("BOOL");
		parameter.setDefaultValue("false");
		parameter.addParameterMapping(new BidCosParameterMapping("UNREACH",
				new GroupMemberType("HM-CC-RT-DN"), 0));
		virtualChannelDefinition.addStatusParameter(parameter);

		parameter = new BidCosVirtualChannelStatusParameter("LOWBAT",
				Aggregation.OR, 5);
		parameter.setTabOrder(3);
		parameter.setMax("true");
		parameter.setUnit("null");
		parameter.setMin("false");
		parameter.setType("BOOL");
		parameter.setDefaultValue("false");
		parameter.addParameterMapping(new BidCosParameterMapping("LOWBAT",
				new GroupMemberType("HM-CC-RT-DN"), 0));
		virtualChannelDefinition.addStatusParameter(parameter);

		parameter = new BidCosVirtualChannelStatusParameter("STICKY_UNREACH",
				Aggregation.OR, 7);
		parameter.setTabOrder(1);
		parameter.setMax("true");
		parameter.setUnit("null");
		parameter.setMin("false");
		parameter.setType("BOOL");
		parameter.setDefaultValue("false");
		parameter.addParameterMapping(new BidCosParameterMapping(
				"STICKY_UNREACH", new GroupMemberType("HM-CC-RT-DN"), 0));
		virtualChannelDefinition.addStatusParameter(parameter);

		parameter = new BidCosVirtualChannelStatusParameter("RSSI_PEER",
				Aggregation.MAX, 5);
		parameter.setTabOrder(5);
		parameter.setMax("2147483647");
		parameter.setUnit("null");
		parameter.setMin("-2147483648");
		parameter.setType("INTEGER");
		parameter.setDefaultValue("0");
		// Unlike the other mappings in this channel, this one uses the two-argument constructor
		// and gives no member channel number.
		parameter.addParameterMapping(new BidCosParameterMapping("RSSI_PEER",
				new GroupMemberType("HM-CC-RT-DN")));
		virtualChannelDefinition.addStatusParameter(parameter);

		return virtualChannelDefinition;
	}

	private static BidCosVirtualChannelDefinition getHeatingVirtualChannelOne() {
		BidCosVirtualChannelDefinition virtualChannelDefinition = new BidCosVirtualChannelDefinition(
				1, "TEMPERATURE");

		// The config parameters here get only a name and one mapping, with no type, bounds or tab
		// order set. All four map to channel 1 of HM-CC-RT-DN under the same parameter name.
		BidCosVirtualChannelParameter comfortTemp = new BidCosVirtualChannelParameter(
				"TEMPERATURE_COMFORT");
		comfortTemp.addParameterMapping(new BidCosParameterMapping(
				"TEMPERATURE_COMFORT", new GroupMemberType("HM-CC-RT-DN"), 1));
		virtualChannelDefinition.addConfigParameter(comfortTemp);

		BidCosVirtualChannelParameter loweringTemp = new BidCosVirtualChannelParameter(
				"TEMPERATURE_LOWERING");
		loweringTemp.addParameterMapping(new BidCosParameterMapping(
				"TEMPERATURE_LOWERING", new GroupMemberType("HM-CC-RT-DN"), 1));
		virtualChannelDefinition.addConfigParameter(loweringTemp);

		BidCosVirtualChannelParameter windowOpenTemp = new BidCosVirtualChannelParameter(
				"TEMPERATUREFALL_WINDOW_OPEN");
		windowOpenTemp.addParameterMapping(new BidCosParameterMapping(
				"TEMPERATUREFALL_WINDOW_OPEN", new GroupMemberType(
						"HM-CC-RT-DN"), 1));
		virtualChannelDefinition.addConfigParameter(windowOpenTemp);

		BidCosVirtualChannelParameter windowOpenDetectionMode = new BidCosVirtualChannelParameter(
				"TEMPERATUREFALL_MODUS");
		windowOpenDetectionMode.addParameterMapping(new BidCosParameterMapping(
				"TEMPERATUREFALL_MODUS", new GroupMemberType("HM-CC-RT-DN"), 1));
		virtualChannelDefinition.addConfigParameter(windowOpenDetectionMode);

		// Both status parameters in this channel map to channel 4 of HM-CC-RT-DN, while the config
		// parameters above map to channel 1.
		BidCosVirtualChannelStatusParameter actualTemp = new BidCosVirtualChannelStatusParameter(
				"ACTUAL_TEMPERATURE", Aggregation.MIN, 5);
		actualTemp.setControl("HEATING_CONTROL.SETPOINT");
		// The value passed to setOperations matches the int given to the constructor: 5 here and 7
		// for SET_TEMPERATURE.
		actualTemp.setOperations(5);
		actualTemp.addParameterMapping(new BidCosParameterMapping(
				"ACTUAL_TEMPERATURE", new GroupMemberType("HM-CC-RT-DN"), 4));
		virtualChannelDefinition.addStatusParameter(actualTemp);

		// This is the only parameter in this file that uses Aggregation.LAST; the control string
		// differs from ACTUAL_TEMPERATURE's setpoint control.
		BidCosVirtualChannelStatusParameter setTemp = new BidCosVirtualChannelStatusParameter(
				"SET_TEMPERATURE", Aggregation.LAST, 7);
		setTemp.setControl("HEATING_CONTROL.TEMPERATURE");
		setTemp.setOperations(7);
		setTemp.addParameterMapping(new BidCosParameterMapping(
				"SET_TEMPERATURE", new GroupMemberType("HM-CC-RT-DN"), 4));
		virtualChannelDefinition.addStatusParameter(setTemp);

		return virtualChannelDefinition;
	}

	private static BidCosVirtualChannelDefinition getHeatingVirtualChannelTwo() {
		BidCosVirtualChannelDefinition virtualChannelDefinition = new BidCosVirtualChannelDefinition(
				2, "SHUTTER_CONTACT");

		// A single STATE parameter collects four mappings, one for each sensor member type.
		// HM-CC-RT-DN and HM-TC-IT-WM-W-EU are allowed group members but get no mapping here.
		BidCosVirtualChannelStatusParameter windowOrDoorState = new BidCosVirtualChannelStatusParameter(
				"STATE", Aggregation.OR, 5);

		// Maps the option values OPEN and TILTED to true and CLOSED to false. The same converter
		// instance is shared by both mappings that set it.
		OptionToBooleanConverter converter = new OptionToBooleanConverter();
		converter.addOptionMappingToTrue("OPEN");
		converter.addOptionMappingToTrue("TILTED");
		converter.addOptionMappingToFalse("CLOSED");

		// The rotary handle and generic sensor mappings carry the converter; the two HM-Sec-SC
		// mappings added below have none set.
		BidCosParameterMapping mappingRotarySensorWindowState = new BidCosParameterMapping(
				"STATE", new GroupMemberType("HM-Sec-RHS"));
		mappingRotarySensorWindowState.setOptionsToBooleanConverter(converter);

		BidCosParameterMapping mappingGenericSensorWindowState = new BidCosParameterMapping(
				"STATE", new GroupMemberType("HM-Sec-xx"));
		mappingGenericSensorWindowState.setOptionsToBooleanConverter(converter);

		// Mappings are added in the order SC, SC-2, RHS, xx; none of them names a member channel
		// number.
		windowOrDoorState.addParameterMapping(new BidCosParameterMapping(
				"STATE", new GroupMemberType("HM-Sec-SC")));
		windowOrDoorState.addParameterMapping(new BidCosParameterMapping(
				"STATE", new GroupMemberType("HM-Sec-SC-2")));
		windowOrDoorState.addParameterMapping(mappingRotarySensorWindowState);
		windowOrDoorState.addParameterMapping(mappingGenericSensorWindowState);
		virtualChannelDefinition.addStatusParameter(windowOrDoorState);

		return virtualChannelDefinition;
	}
}
