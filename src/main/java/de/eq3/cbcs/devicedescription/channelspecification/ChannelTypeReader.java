/*
 * Builds lookup tables of channel types from XML definition files. For each channel type and
 * version, it records the state, configuration and link-configuration parameter keys, the allowed
 * link types and a link role. loadChannelTypeDefinitions is the entry point: it resets the five
 * maps and reads a fixed list of bundled classpath resources, then optional files from a
 * directory. It queries each document with fixed XPath paths and finally hands the maps to
 * ChannelTypeDefinitionsState, ChannelTypeDefinitionsConfiguration and
 * ChannelTypeDefinitionsLinks. A generated_parameter element is expanded by a factory class named
 * in the XML, whose typed arguments come from the element's children. A type and version that
 * occurs twice aborts loading with FatalDeploymentException, while most other failures are only
 * logged.
 */
package de.eq3.cbcs.devicedescription.channelspecification;

import de.eq3.cbcs.devicedescription.AbstractParameter;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.FatalDeploymentException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Neither constructor parses anything; the lookup maps stay null until loadChannelTypeDefinitions
 * runs.
 */
public class ChannelTypeReader {

	private IEQ3Logger logger = EQ3LoggerFactory.getLogger(ChannelTypeReader.class);

	/**
	 * Parameter keys per channel type and version, from state parameter elements followed by keys
	 * from state generated_parameter elements; a type with neither gets no entry, not an empty
	 * list.
	 */
	private HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> channelTypeDefinitionsState;

	/**
	 * Filled like the state map, from the configuration section: plain parameter keys first, then
	 * generated ones.
	 */
	private HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> channelTypeDefinitionsConfiguration;

	/**
	 * Text of each link type element per channel type; only types with at least one such element
	 * get an entry.
	 */
	private HashMap<ChannelTypeMapKey, ArrayList<String>> channelTypeDefinitionsLinkTypes;

	/**
	 * Keys of the plain parameter elements under link configuration, per channel type; absent when
	 * there are none.
	 */
	private HashMap<ChannelTypeMapKey, ArrayList<ParameterMapKey>> channelTypeDefinitionsLinkConfiguration;

	/**
	 * Gets an entry for every parsed document, so it doubles as the record of which type and
	 * version keys were already seen when duplicates are checked.
	 */
	private HashMap<ChannelTypeMapKey, String> channelTypeDefinitionsLinkRoles;

	/** folder with device descriptions */
	String pathDeviceDescriptions = null;

	/**
	 * Leaves pathDeviceDescriptions null, so only the bundled classpath resources are read.
	 */
	public ChannelTypeReader() {
	}

	/**
	 * @param pathDeviceDescriptions path to folder with channel type descriptions
	 */
	public ChannelTypeReader(String pathDeviceDescriptions) {
		// A null or empty value disables the directory scan; otherwise files in that folder whose
		// names start with channel_type_ are parsed after the bundled ones.
		this.pathDeviceDescriptions = pathDeviceDescriptions;
	}

	public static ParameterMapKey getParameterMapKeyFromNode(Node parameterNode) {
		Node subtypeNode = parameterNode.getAttributes().getNamedItem("subtype");
		String parameterID = parameterNode.getFirstChild().getNodeValue();
		String subtypeID = "default";
		if (subtypeNode != null) {
			subtypeID = subtypeNode.getNodeValue();
		}

		return new ParameterMapKey(parameterID, subtypeID);
	}

	/**
	 * New empty maps are created first, so a repeated call starts from scratch instead of adding
	 * to the keys of an earlier run. Because the hand-over to the holder objects is the last step
	 * of parsing, a failure before that point leaves the holders with whatever they held before
	 * this call.
	 */
	public void loadChannelTypeDefinitions() {
		try {
			this.channelTypeDefinitionsState = new HashMap<>();
			this.channelTypeDefinitionsConfiguration = new HashMap<>();
			this.channelTypeDefinitionsLinkTypes = new HashMap<>();
			this.channelTypeDefinitionsLinkConfiguration = new HashMap<>();
			this.channelTypeDefinitionsLinkRoles = new HashMap<>();
			// load all channel type definitions
			parseChannelTypeDefinitions();
		} catch (Exception e) {
			this.logger.error("SYSTEM: error during initialization of channel types", e);
			// Only this exception, raised for a duplicate type and version, leaves the method. Any
			// other, such as a SAXException from malformed XML, is logged and swallowed.
			if (e instanceof FatalDeploymentException) {
				throw (FatalDeploymentException) e;
			}
		}
	}

	/**
	 * For each document, a key is built from the type and typeversion attributes of the root
	 * channel element. Each section's elements are then turned into keys stored under that key.
	 * Lists are created per document and put into a map only when their section has at least one
	 * element.
	 */
	private void parseChannelTypeDefinitions() throws Exception {
		List<Document> channelTypeDefinitions = loadChannelTypeDefinitionFiles();
		XPath xPath = XPathFactory.newInstance().newXPath();
		// XPath queries for channel types
		String xPathExpressionChannelType = "/channel/@type";
		String xPathExpressionChannelTypeVersion = "/channel/@typeversion";
		String xPathExpressionLinkTypes = "/channel/link/type";
		String xPathExpressionLinkRole = "/channel/link/@role";
		String xPathExpressionLinkConfiguration = "/channel/link/configuration/parameter";
		String xPathExpressionStateParameter = "/channel/state/parameter";
		String xPathExpressionConfigurationParameter = "/channel/configuration/parameter";
		String xPathExpressionGeneratedConfigurationParameter = "/channel/configuration/generated_parameter";
		String xPathExpressionGeneratedStateParameter = "/channel/state/generated_parameter";
		// Fresh lists for each document, so keys never carry over from one channel type to the
		// next.
		for (Document doc : channelTypeDefinitions) {
			ArrayList<ParameterMapKey> stateParameter = new ArrayList<>();
			ArrayList<ParameterMapKey> configurationParameter = new ArrayList<>();
			ArrayList<String> linkTypes = new ArrayList<>();
			ArrayList<ParameterMapKey> linkConfiguration = new ArrayList<>();
			// read channel type and version as key
			Node channelType = (Node) xPath.compile(xPathExpressionChannelType).evaluate(doc, XPathConstants.NODE);
			Node channelTypeVersion =
				(Node) xPath.compile(xPathExpressionChannelTypeVersion).evaluate(doc, XPathConstants.NODE);
			// Expects both attributes on the root element, since getNodeValue is called on the
			// XPath results directly.
			ChannelTypeMapKey channelTypeKey = new ChannelTypeMapKey(channelType.getNodeValue(),
					channelTypeVersion.getNodeValue());
			// now read the role from xml node
			Node linkRole = (Node) xPath.compile(xPathExpressionLinkRole).evaluate(doc, XPathConstants.NODE);
			// The role map gets one entry per document, so a second file with the same type and
			// version, whether bundled or from the directory, aborts the whole load here. The
			// check relies on ChannelTypeMapKey equality in HashMap lookups.
			if (this.channelTypeDefinitionsLinkRoles.containsKey(channelTypeKey)) {
				throw new FatalDeploymentException("SYSTEM: duplicates channel definition with type: "
						+ channelTypeKey.getChannelTypeName() + " and version: "
						+ channelTypeKey.getChannelTypeVersion());
			}
			// Besides storing the role, this put marks the key as seen for the duplicate check
			// above.
			this.channelTypeDefinitionsLinkRoles.put(channelTypeKey, linkRole.getNodeValue());

			NodeList stateParameterNodes =
				(NodeList) xPath.compile(xPathExpressionStateParameter).evaluate(doc, XPathConstants.NODESET);
			NodeList configurationParameterNodes = (NodeList) xPath.compile(xPathExpressionConfigurationParameter).evaluate(doc,
					XPathConstants.NODESET);
			NodeList linkTypeNodes = (NodeList) xPath.compile(xPathExpressionLinkTypes).evaluate(doc, XPathConstants.NODESET);
			NodeList linkConfigurationNodes =
				(NodeList) xPath.compile(xPathExpressionLinkConfiguration).evaluate(doc, XPathConstants.NODESET);
			NodeList generatedConfigurationParameterNodes = (NodeList) xPath.compile(
					xPathExpressionGeneratedConfigurationParameter).evaluate(doc, XPathConstants.NODESET);
			NodeList generatedStateParameterNodes = (NodeList) xPath.compile(
					xPathExpressionGeneratedStateParameter).evaluate(doc, XPathConstants.NODESET);

			// put channelTypeDefinitionsState into types
			if (stateParameterNodes.getLength() > 0) {
				for (int i = 0; i < stateParameterNodes.getLength(); i++) {
					Node node = stateParameterNodes.item(i);
					stateParameter.add(getParameterMapKeyFromNode(node));
				}
				this.channelTypeDefinitionsState.put(channelTypeKey, stateParameter);
			}
			// Each generated_parameter contributes only the keys of its factory's map; the
			// parameter objects themselves are dropped here. A factory that cannot be loaded
			// yields an empty map, so its element adds nothing. Within one element the keys follow
			// HashMap key order, which is not defined. Putting the same list again after the plain
			// pass is harmless, and it creates the entry when only generated elements exist.
			if (generatedStateParameterNodes.getLength() > 0) {
				for (int i = 0; i < generatedStateParameterNodes.getLength(); i++) {
					HashMap<ParameterMapKey, ConfigurationParameter> map =
						parseGeneratedParamNode(generatedStateParameterNodes.item(i));
					stateParameter.addAll(map.keySet());
				}
				this.channelTypeDefinitionsState.put(channelTypeKey, stateParameter);
			}
			// put channelTypeDefinitionsConfiguration into types
			if (configurationParameterNodes.getLength() > 0) {
				for (int i = 0; i < configurationParameterNodes.getLength(); i++) {
					Node node = configurationParameterNodes.item(i);
					configurationParameter.add(getParameterMapKeyFromNode(node));
				}
				this.channelTypeDefinitionsConfiguration.put(channelTypeKey, configurationParameter);
			}

			if (generatedConfigurationParameterNodes.getLength() > 0) {
				for (int i = 0; i < generatedConfigurationParameterNodes.getLength(); i++) {
					HashMap<ParameterMapKey, ConfigurationParameter> map =
						parseGeneratedParamNode(generatedConfigurationParameterNodes.item(i));
					configurationParameter.addAll(map.keySet());
				}
				this.channelTypeDefinitionsConfiguration.put(channelTypeKey, configurationParameter);
			}
			// put new entries for channelTypeDefinitionsLinkTypes
			if (linkTypeNodes.getLength() > 0) {
				for (int i = 0; i < linkTypeNodes.getLength(); i++) {
					Node node = linkTypeNodes.item(i);
					linkTypes.add(node.getFirstChild().getNodeValue());
				}
				this.channelTypeDefinitionsLinkTypes.put(channelTypeKey, linkTypes);
			}
			// put new entries for channelTypeDefinitionsLinkConfiguration
			if (linkConfigurationNodes.getLength() > 0) {
				for (int i = 0; i < linkConfigurationNodes.getLength(); i++) {
					Node node = linkConfigurationNodes.item(i);
					linkConfiguration.add(getParameterMapKeyFromNode(node));
				}
				this.channelTypeDefinitionsLinkConfiguration.put(channelTypeKey, linkConfiguration);
			}
		}
		// Reached only after every document has parsed and passed the duplicate check, so a run
		// that fails while parsing never hands its maps to these holders.
		ChannelTypeDefinitionsState.get().setChannelTypeDefinitions(this.channelTypeDefinitionsState);
		ChannelTypeDefinitionsConfiguration.get().setChannelTypeDefinitions(this.channelTypeDefinitionsConfiguration);
		ChannelTypeDefinitionsLinks.get().setLinkTypes(this.channelTypeDefinitionsLinkTypes);
		ChannelTypeDefinitionsLinks.get().setLinkRoles(this.channelTypeDefinitionsLinkRoles);
		ChannelTypeDefinitionsLinks.get().setLinkConfiguration(this.channelTypeDefinitionsLinkConfiguration);
	}

	/**
	 * Collects parsed documents in a fixed order: first the bundled resources in list order, then
	 * matching files from pathDeviceDescriptions. A missing resource, or an IOException while
	 * reading one, is logged and skipped. A SAXException from a bundled file, and any exception
	 * from a directory file, propagates to the caller.
	 */
	private List<Document> loadChannelTypeDefinitionFiles() throws ParserConfigurationException, IOException,
	SAXException {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Both access properties are set on the factory before newDocumentBuilder, because a
		// builder takes its settings from the factory when it is created.
		docBuilderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		docBuilderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		// One builder is reused for every file; the parsing is sequential, so the builder is only
		// used by the calling thread.
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		List<Document> channelTypeDefinitions = new ArrayList<>();
		Document channelType = null;

		// The resource names are relative, so Class.getResourceAsStream resolves them against this
		// class's package on the classpath. A new bundled channel type needs its file name added
		// here; a name with no matching resource is only logged at debug level.
		List<String> channelTypeFiles = new ArrayList<>();
		channelTypeFiles.add("channel_type_maintenance.xml");
		channelTypeFiles.add("channel_type_maintenance_router.xml");
		channelTypeFiles.add("channel_type_maintenance_wired.xml");
		channelTypeFiles.add("channel_type_maintenance_hap.xml");
		channelTypeFiles.add("channel_type_maintenance_local_adapter.xml");
		channelTypeFiles.add("channel_type_maintenance_6.xml");
		channelTypeFiles.add("channel_type_maintenance_unilight.xml");
		channelTypeFiles.add("channel_type_maintenance_unilight_dali.xml");
		channelTypeFiles.add("channel_type_maintenance_unilight_dali_2.xml");
		channelTypeFiles.add("channel_type_maintenance_unilight_2.xml");
		channelTypeFiles.add("channel_type_maintenance_sniffer.xml");
		channelTypeFiles.add("channel_type_maintenance_bat_burstlistener.xml");
		channelTypeFiles.add("channel_type_maintenance_bat_eventlistener.xml");
		channelTypeFiles.add("channel_type_maintenance_bat_eventlistener_2.xml");
		channelTypeFiles.add("channel_type_maintenance_bat_cycliclistener.xml");
		channelTypeFiles.add("channel_type_maintenance_smokedetector.xml");
		channelTypeFiles.add("channel_type_shutter_contact_transceiver.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_receiver_trv.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_receiver_wth.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_receiver_scthd.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_trv.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_trv2.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_trv3.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_trv_cooling.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_trv_bosch.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_wth.xml");
		channelTypeFiles.add("channel_type_heating_shutter_contact_receiver.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_cl_receiver.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_cl_transmitter.xml");
		channelTypeFiles.add("channel_type_heating_key_receiver.xml");
		channelTypeFiles.add("channel_type_key_transceiver.xml");
		channelTypeFiles.add("channel_type_key_transceiver_2.xml");
		channelTypeFiles.add("channel_type_key_transceiver_3.xml");
		channelTypeFiles.add("channel_type_key_transceiver_asir.xml");
		channelTypeFiles.add("channel_type_key_transceiver_parameter_less.xml");
		channelTypeFiles.add("channel_type_heating_room_th_receiver.xml");
		channelTypeFiles.add("channel_type_heating_room_th_transceiver.xml");
		channelTypeFiles.add("channel_type_switch_transmitter.xml");
		channelTypeFiles.add("channel_type_switch_transmitter_2.xml");
		channelTypeFiles.add("channel_type_switch_virtual_receiver.xml");
		channelTypeFiles.add("channel_type_switch_virtual_receiver_2.xml");
		channelTypeFiles.add("channel_type_switch_virtual_receiver_5.xml");
		channelTypeFiles.add("channel_type_energy_meter_transmitter.xml");
		channelTypeFiles.add("channel_type_energy_meter_no_freq_transmitter.xml");
		channelTypeFiles.add("channel_type_energy_meter_transmitter_esi.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_timeless.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_3.xml");
		channelTypeFiles.add("channel_type_smoke_detector.xml");
		channelTypeFiles.add("channel_type_smoke_detector2.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_switch_transmitter.xml");
		channelTypeFiles.add("channel_type_motiondetection_transceiver.xml");
		channelTypeFiles.add("channel_type_motiondetection_transceiver_2.xml");
		channelTypeFiles.add("channel_type_motiondetection_transceiver_3.xml");
		channelTypeFiles.add("channel_type_motiondetection_transceiver_4.xml");
		channelTypeFiles.add("channel_type_motiondetection_virtual_transceiver.xml");
		channelTypeFiles.add("channel_type_dimmer_transmitter.xml");
		channelTypeFiles.add("channel_type_dimmer_transmitter_2.xml");
		channelTypeFiles.add("channel_type_dimmer_virtual_receiver.xml");
		channelTypeFiles.add("channel_type_dimmer_virtual_receiver_timeless.xml");
		channelTypeFiles.add("channel_type_dimmer_virtual_receiver_3.xml");
		channelTypeFiles.add("channel_type_alarm_switch_virtual_receiver.xml");
		channelTypeFiles.add("channel_type_alarm_switch_virtual_receiver_2.xml");
		channelTypeFiles.add("channel_type_rotary_handle_transceiver.xml");
		channelTypeFiles.add("channel_type_rotary_handle_transceiver_2.xml");
		channelTypeFiles.add("channel_type_climatecontrol_floor_pump_transceiver.xml");
		channelTypeFiles.add("channel_type_climatecontrol_floor_transceiver.xml");
		channelTypeFiles.add("channel_type_climatecontrol_floor_transceiver_2.xml");
		channelTypeFiles.add("channel_type_climatecontrol_heat_demand_trasmitter.xml");
		channelTypeFiles.add("channel_type_climatecontrol_dehumidifier_trasmitter.xml");
		channelTypeFiles.add("channel_type_climatecontrol_input_receiver.xml");
		channelTypeFiles.add("channel_type_climatecontrol_change_over_input_receiver.xml");
		channelTypeFiles.add("channel_type_climatecontrol_change_over_input_transmitter.xml");
		channelTypeFiles.add("channel_type_generic_input_transmitter.xml");
		channelTypeFiles.add("channel_type_analog_output_transceiver.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_wth2.xml");
		channelTypeFiles.add("channel_type_climatecontrol_floor_transmitter.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_rbga.xml");
		channelTypeFiles.add("channel_type_acceleration_transceiver.xml");
		channelTypeFiles.add("channel_type_acceleration_transceiver2.xml");
		channelTypeFiles.add("channel_type_acceleration_transceiver3.xml");
		channelTypeFiles.add("channel_type_acceleration_transceiver_dlp.xml");
		channelTypeFiles.add("channel_type_climatecontrol_floor_direct_transmitter.xml");
		channelTypeFiles.add("channel_type_climatecontrol_floor_direct_transmitter2.xml");
		channelTypeFiles.add("channel_type_switch_transmitter_bwth.xml");
		channelTypeFiles.add("channel_type_switch_virtual_receiver_bwth.xml");
		channelTypeFiles.add("channel_type_switch_virtual_receiver_wgt.xml");
		channelTypeFiles.add("channel_type_presencedetection_transceiver.xml");
		channelTypeFiles.add("channel_type_presencedetection_transceiver_2.xml");
		channelTypeFiles.add("channel_type_climatecontrol_heat_demand_boiler_trasmitter.xml");
		channelTypeFiles.add("channel_type_climatecontrol_heat_demand_pump_trasmitter.xml");
		channelTypeFiles.add("channel_type_passage_detector.xml");
		channelTypeFiles.add("channel_type_passage_detector_direction_transmitter.xml");
		channelTypeFiles.add("channel_type_passage_detector_counter_transmitter.xml");
		channelTypeFiles.add("channel_type_blind_transmitter.xml");
		channelTypeFiles.add("channel_type_blind_virtual_receiver.xml");
		channelTypeFiles.add("channel_type_blind_virtual_receiver_2.xml");
		channelTypeFiles.add("channel_type_blind_virtual_receiver_3.xml");
		channelTypeFiles.add("channel_type_shutter_transmitter.xml");
		channelTypeFiles.add("channel_type_shutter_transmitter_2.xml");
		channelTypeFiles.add("channel_type_shutter_virtual_receiver.xml");
		channelTypeFiles.add("channel_type_shutter_virtual_receiver_2.xml");
		channelTypeFiles.add("channel_type_switch_week_profile.xml");
		channelTypeFiles.add("channel_type_switch_week_profile_2.xml");
		channelTypeFiles.add("channel_type_dimmer_week_profile.xml");
		channelTypeFiles.add("channel_type_dimmer_week_profile_2.xml");
		channelTypeFiles.add("channel_type_blind_week_profile.xml");
		channelTypeFiles.add("channel_type_switch_virtual_receiver_wgc.xml");
		channelTypeFiles.add("channel_type_climate_transceiver.xml");
		channelTypeFiles.add("channel_type_climate_transceiver_temperature_only.xml");
		channelTypeFiles.add("channel_type_climate_transceiver_temperature_no_config.xml");
		channelTypeFiles.add("channel_type_weather_transmit.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_wind_speed.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_temperature.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_temperature2.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_humidity.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_brightness.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_brightness_2.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_rain_quantity.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_rain_drop.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_wind_direction.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_particulate_matter.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_voc.xml");
		channelTypeFiles.add("channel_type_conditional_switch_transmitter_nox.xml");
		channelTypeFiles.add("channel_type_state_reset_receiver.xml");
		channelTypeFiles.add("channel_type_state_reset_virtual_receiver.xml");
		channelTypeFiles.add("channel_type_power_mains_transmitter.xml");
		channelTypeFiles.add("channel_type_brightness_transmitter.xml");
		channelTypeFiles.add("channel_type_water_detection_transmitter.xml");
		channelTypeFiles.add("channel_type_water_detection_transmitter_2.xml");
		channelTypeFiles.add("channel_type_alarm_conditional_switch_transmitter.xml");
		channelTypeFiles.add("channel_type_alarm_conditional_switch_receiver.xml");
		channelTypeFiles.add("channel_type_multi_mode_input_transmitter.xml");
		channelTypeFiles.add("channel_type_multi_mode_input_transmitter_2.xml");
		channelTypeFiles.add("channel_type_multi_mode_input_transmitter_3.xml");
		channelTypeFiles.add("channel_type_multi_mode_input_transmitter_4.xml");
		channelTypeFiles.add("channel_type_door_receiver.xml");
		channelTypeFiles.add("channel_type_simple_switch_receiver.xml");
		channelTypeFiles.add("channel_type_acoustic_signal_transmitter.xml");
		channelTypeFiles.add("channel_type_acoustic_signal_virtual_receiver.xml");
		channelTypeFiles.add("channel_type_dimmer_output_behaviour_week_profile.xml");
		channelTypeFiles.add("channel_type_acoustic_display_receiver.xml");
		channelTypeFiles.add("channel_type_acoustic_display_receiver_3color.xml");
		channelTypeFiles.add("channel_type_shading_receiver.xml");
		channelTypeFiles.add("channel_type_shading_week_profile.xml");
		channelTypeFiles.add("channel_type_analog_input_transmitter.xml");
		channelTypeFiles.add("channel_type_rotary_control_transceiver.xml");
		channelTypeFiles.add("channel_type_rain_detection_transmitter.xml");
		channelTypeFiles.add("channel_type_temperature_humidity_particulate_matter_transmitter.xml");
		channelTypeFiles.add("channel_type_door_lock_transmitter.xml");
		channelTypeFiles.add("channel_type_access_receiver.xml");
		channelTypeFiles.add("channel_type_access_receiver2.xml");
		channelTypeFiles.add("channel_type_optical_signal_receiver.xml");
		channelTypeFiles.add("channel_type_optical_signal_receiver_hcu.xml");
		channelTypeFiles.add("channel_type_carbon_dioxide_receiver.xml");
		channelTypeFiles.add("channel_type_door_lock_state_transceiver.xml");
		channelTypeFiles.add("channel_type_servo_transmitter.xml");
		channelTypeFiles.add("channel_type_servo_virtual_receiver.xml");
		channelTypeFiles.add("channel_type_servo_week_profile.xml");
		channelTypeFiles.add("channel_type_window_drive_receiver.xml");
		channelTypeFiles.add("channel_type_display_input_transmitter.xml");
		channelTypeFiles.add("channel_type_display_input_transmitter_level.xml");
		channelTypeFiles.add("channel_type_display_input_transmitter_thermostat.xml");
		channelTypeFiles.add("channel_type_access_transceiver.xml");
		channelTypeFiles.add("channel_type_access_transceiver_2.xml");
		channelTypeFiles.add("channel_type_universal_light_receiver.xml");
		channelTypeFiles.add("channel_type_universal_light_receiver_dali.xml");
		channelTypeFiles.add("channel_type_universal_light_receiver_dali_group.xml");
		channelTypeFiles.add("channel_type_universal_light_receiver_lss.xml");
		channelTypeFiles.add("channel_type_universal_light_week_profile.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_scthd.xml");
		channelTypeFiles.add("channel_type_level_command_transmitter_co2.xml");
		channelTypeFiles.add("channel_type_level_command_transmitter_humidity.xml");
		channelTypeFiles.add("channel_type_level_command_transmitter_temperature.xml");
		channelTypeFiles.add("channel_type_kwl_controller_transmitter.xml");
		channelTypeFiles.add("channel_type_air_ventilation_flow_transceiver.xml");
		channelTypeFiles.add("channel_type_air_ventilation_valve_receiver.xml");
		channelTypeFiles.add("channel_type_air_ventilation_status_receiver.xml");
		channelTypeFiles.add("channel_type_air_ventilation_valve_transmitter.xml");
		channelTypeFiles.add("channel_type_air_ventilation_valve_transmitter_2.xml");
		channelTypeFiles.add("channel_type_air_ventilation_fan_transmitter.xml");
		channelTypeFiles.add("channel_type_air_ventilation_fan_transceiver.xml");
		channelTypeFiles.add("channel_type_air_ventilation_control_receiver.xml");
		channelTypeFiles.add("channel_type_modbus_read.xml");
		channelTypeFiles.add("channel_type_modbus_write.xml");
		channelTypeFiles.add("channel_type_generic_measuring_transmitter.xml");
		channelTypeFiles.add("channel_type_permission_transceiver.xml");
		channelTypeFiles.add("channel_type_switch_transceiver.xml");
		channelTypeFiles.add("channel_type_heating_climatecontrol_transceiver_wth_cooling_optimized.xml");
		channelTypeFiles.add("channel_type_access_point_generic_receiver.xml");
		channelTypeFiles.add("channel_type_backlighting_receiver.xml");
		channelTypeFiles.add("channel_type_tic_status_data_receiver.xml");
		channelTypeFiles.add("channel_type_water_switch_transmitter.xml");
		channelTypeFiles.add("channel_type_water_switch_virtual_receiver.xml");
		channelTypeFiles.add("channel_type_water_switch_virtual_receiver_output_behaviour.xml");
		channelTypeFiles.add("channel_type_water_switch_week_profile.xml");
		channelTypeFiles.add("channel_type_water_switch_week_profile_output_behaviour.xml");
		channelTypeFiles.add("channel_type_flow_meter_transmitter.xml");
		channelTypeFiles.add("channel_type_soil_moisture_transmitter.xml");
		channelTypeFiles.add("channel_type_valve_actuator_receiver.xml");
		channelTypeFiles.add("channel_type_alarm_actuator_receiver.xml");
		channelTypeFiles.add("channel_type_water_flow_transmitter.xml");
		channelTypeFiles.add("channel_type_water_pressure_transmitter.xml");
		channelTypeFiles.add("channel_type_door_state_transceiver.xml");
		channelTypeFiles.add("channel_type_door_lock_transceiver.xml");
		channelTypeFiles.add("channel_type_auto_relock_transceiver.xml");
		channelTypeFiles.add("channel_type_weather_display_receiver.xml");
		channelTypeFiles.add("channel_type_distance_transmitter.xml");

		for (String channelTypeFile : channelTypeFiles) {
			try {
				// getResourceAsStream returns null rather than throwing when the resource does not
				// exist, hence the null branch below.
				InputStream is = getClass().getResourceAsStream(channelTypeFile);
				if(is != null){
					channelType = docBuilder.parse(is);
					channelTypeDefinitions.add(channelType);
				} else {
					logger.debug("SYSTEM: could nor load channel type file {}, no resource available", channelTypeFile);
				}
			} catch (IOException ex) {
				this.logger.warn("SYSTEM: could nor load channel type file {} Exception: {}", channelTypeFile,
						ex.getMessage());
			}
		}

		// The directory is optional; a path that does not exist or is not a directory adds no
		// documents and logs nothing.
		if (pathDeviceDescriptions != null && !pathDeviceDescriptions.isEmpty()) {
			File pathChannelTypeDefinitions = new File(pathDeviceDescriptions);
			if (pathChannelTypeDefinitions.exists() && pathChannelTypeDefinitions.isDirectory()) {
				// File.list returns names in no guaranteed order, so the order among directory
				// files can differ by platform, though they always come after the bundled
				// resources. Only the name prefix is checked, not the extension.
				for (String fileName : pathChannelTypeDefinitions.list()) {
					if (fileName.startsWith("channel_type_")) {
						String filePath = pathDeviceDescriptions + File.separator + fileName;
						this.logger.debug("SYSTEM: load channel type file {}", filePath);
						// Unlike the resource loop, parse failures here are not caught and end the
						// whole load.
						channelTypeDefinitions.add(docBuilder.parse(filePath));
					}
				}
			}
		}

		return channelTypeDefinitions;
	}

	/**
	 * Instantiates the class named by the factory attribute through its no-argument constructor
	 * and calls getParameterMap with arguments read from the element's children. Every failure
	 * ends in an empty map that is logged only at trace level, so a broken generated_parameter
	 * silently contributes no keys. Such failures are a missing attribute, an unknown class, a
	 * class that does not implement IGeneratedParameterFactory, or an exception in the constructor
	 * or the factory.
	 */
	private <T extends AbstractParameter> HashMap<ParameterMapKey, T> parseGeneratedParamNode(
			Node generatedParamNode) {
		Node factoryNode = generatedParamNode.getAttributes().getNamedItem("factory");

		if (factoryNode != null) {
			// Class.forName(String) loads the class through the class loader of ChannelTypeReader,
			// so the factory class must be visible to it.
			String factoryClassName = factoryNode.getNodeValue();

			try {
				@SuppressWarnings("unchecked")
				IGeneratedParameterFactory<ConfigurationParameter> factory =
					(IGeneratedParameterFactory<ConfigurationParameter>) Class.forName(factoryClassName).getDeclaredConstructor().newInstance();
				HashMap<String, Object> factoryParams = readGeneratedParamParameters(generatedParamNode);

				// The cast through the raw HashMap drops the generic type, so the factory's
				// ConfigurationParameter map is returned as a map of T; no value is checked.
				return (HashMap<ParameterMapKey, T>) (HashMap) factory.getParameterMap(factoryParams);
			} catch (ClassNotFoundException cnfe) {
				if (this.logger.isTraceEnabled()) {
					this.logger.trace("Factory class not found.", cnfe);
				}
			} catch (ClassCastException cce) {
				if (this.logger.isTraceEnabled()) {
					this.logger.trace("Factory class of type IGeneratedParameterFactory.", cce);
				}
			} catch (Exception e) {
				if (this.logger.isTraceEnabled()) {
					this.logger.trace("Factory class could not be instantiated.", e);
				}
			}
		} else {
			if (this.logger.isTraceEnabled()) {
				this.logger.trace("Error parsing generated_parameter. Missing factory attribute.");
			}
		}

		return new HashMap<>(0);
	}

	/**
	 * Each child element becomes one argument under its name attribute and needs name and type
	 * attributes plus text content. The type is matched, ignoring case, against integer, float,
	 * double, long and string. Example: <p name="n" type="Integer">3</p> yields n -> Integer 3,
	 * while the same element with type="long" yields a Long 3. If two elements share a name, the
	 * later one replaces the earlier.
	 */
	private HashMap<String, Object> readGeneratedParamParameters(Node generatedParamNode) {
		HashMap<String, Object> paramsMap = new HashMap<>();

		for (int i = 0; i < generatedParamNode.getChildNodes().getLength(); i++) {
			Node factoryParamNode = generatedParamNode.getChildNodes().item(i);

			// The child list also holds text nodes, such as whitespace between elements, and
			// comments; only elements are read as arguments.
			if (factoryParamNode.getNodeType() == Node.ELEMENT_NODE) {
				Node node = factoryParamNode.getAttributes().getNamedItem("name");

				if (node == null) {
					if (this.logger.isTraceEnabled()) {
						this.logger
						.trace("Error parsing generated_parameter. Factory parameter has no name attribute.");
					}
				} else {
					String parameterName = node.getNodeValue();
					node = factoryParamNode.getAttributes().getNamedItem("type");

					if (node == null) {
						if (this.logger.isTraceEnabled()) {
							this.logger
							.trace("Error parsing generated_parameter. Factory parameter has no type attribute.");
						}
					} else {
						String type = node.getNodeValue();

						// An element without children, like <p name="n" type="string"/>, adds no
						// entry at all, not even an empty string.
						if (factoryParamNode.hasChildNodes()) {
							// Only the first child is read, so the value is expected to be a
							// single text node.
							String paramValueString = factoryParamNode.getFirstChild().getNodeValue();
							Object paramValue = null;

							try {
								if (type.equalsIgnoreCase("integer")) {
									paramValue = Integer.parseInt(paramValueString);
								} else if (type.equalsIgnoreCase("float")) {
									paramValue = Float.parseFloat(paramValueString);
								} else if (type.equalsIgnoreCase("double")) {
									paramValue = Double.parseDouble(paramValueString);
								} else if (type.equalsIgnoreCase("long")) {
									paramValue = Long.parseLong(paramValueString);
								} else if (type.equalsIgnoreCase("string")) {
									paramValue = paramValueString;
								}

								// When the type matched none of the five names, paramValue is
								// still null here, so the name is stored with a null value.
								paramsMap.put(parameterName, paramValue);
							} catch (Exception e) {
								if (this.logger.isTraceEnabled()) {
									this.logger.trace("Error casting factory parameter to specified type.", e);
								}
							}
						}
					}
				}
			}
		}

		return paramsMap;
	}

}
