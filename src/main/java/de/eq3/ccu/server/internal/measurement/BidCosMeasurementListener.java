/*
 * Turns device and channel announcements from the BidCos RPC dispatcher into measurement data
 * source groups, and forwards live value events to the measurement service for logging. The
 * constructor fills two lookup tables, the supported channel types and the supported value keys
 * with their identifiers, then registers this object for new-device, event and delete callbacks.
 * newDevices and the operation-mode branch of event both feed addMeasurementDataSource, which
 * builds one group per device from its matching channels, while deleteDevices removes groups by
 * address. Devices whose type contains ESI are remembered in energySensorInterfaces so that a
 * later operation-mode event can rebuild their group.
 */
package de.eq3.ccu.server.internal.measurement;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.ccu.bidcos.dispatcher.BidCosRpcDispatcher;
import de.eq3.ccu.bidcos.dispatcher.IBidCosDeleteDevicesListener;
import de.eq3.ccu.bidcos.dispatcher.IBidCosEventListener;
import de.eq3.ccu.bidcos.dispatcher.IBidCosNewDevicesListener;
import de.eq3.lib.measurement.IDataSource;
import de.eq3.lib.measurement.MeasurementService;
import de.eq3.lib.util.Eq3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BidCosMeasurementListener implements IBidCosDeleteDevicesListener,
		IBidCosEventListener, IBidCosNewDevicesListener {
	
	private static final Eq3Logger log = new Eq3Logger(
			BidCosMeasurementListener.class);
	/**
	 * Joins a channel address and a type identifier into a data source id, as in X:1_1.
	 */
	private static final String ADDRESS_KEY_IDENTIFIER_SEPERATOR = "_";
	/**
	 * Used both as an exact value key and, in event, as a substring test, so every key containing
	 * this text gets the 3600 factor.
	 */
	private static final String ENERGY_COUNTER = "ENERGY_COUNTER";

	private MeasurementService measurementService;
	private BidCosRpcDispatcher dispatcher;

	/**
	 * Channel type names accepted by newDevices; there, channels of other types are dropped before
	 * any data source is built.
	 */
	private List<String> supportedChannelTypes;
	/**
	 * Maps each supported parameter key to its type identifier and logging type; a key absent here
	 * is neither registered as a data source nor logged by event.
	 */
	private Map<String, BidCosDataSourceType> supportedValueTypes;
	
	/**
	 * Devices whose type contains ESI, keyed by device address; filled in newDevices and searched
	 * when a CHANNEL_OPERATION_MODE event arrives.
	 */
	private Map<String, DeviceDescription> energySensorInterfaces = new HashMap<String, DeviceDescription>();

	public BidCosMeasurementListener(MeasurementService measurementService,
			BidCosRpcDispatcher dispatcher) {
		this.measurementService = measurementService;
		this.dispatcher = dispatcher;

		this.supportedChannelTypes = new ArrayList<String>();
		this.supportedValueTypes = new HashMap<String, BidCosDataSourceType>();

		// Each put takes the next counter value as its type identifier, so identifiers follow
		// insertion order: ENERGY_COUNTER gets 0, POWER 1, CURRENT 2. Inserting an entry mid-list
		// shifts the identifier, and with it the id suffix, of every later key.
		int dataSourceCounter = 0;

		// POWER METERS
		supportedChannelTypes.add("POWERMETER");
		supportedChannelTypes.add("ENERGIE_METER_TRANSMITTER");
		
		// POWER METER TYPES
		supportedValueTypes.put(ENERGY_COUNTER, new BidCosDataSourceType(
				dataSourceCounter++, 1));
		// The second argument becomes the logging type; ENERGY_COUNTER above takes 1, while this
		// key and most others take 0.
		supportedValueTypes.put("POWER", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("CURRENT", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("VOLTAGE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("FREQUENCY", new BidCosDataSourceType(
				dataSourceCounter++, 0));

		// WEATHER
		supportedChannelTypes.add("WEATHER");
		supportedChannelTypes.add("WEATHER_TRANSMIT");
		supportedChannelTypes.add("MOTION_DETECTOR");
		
		supportedChannelTypes.add("HEATING_CLIMATECONTROL_TRANSCEIVER");
		
		// WEATHER TYPES
		supportedValueTypes.put("TEMPERATURE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("HUMIDITY", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("BRIGHTNESS", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("WIND_SPEED", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("WIND_DIRECTION", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("RAINING", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("RAIN_COUNTER", new BidCosDataSourceType(
				dataSourceCounter++, 1));
		
		// THERMOSTATS
		supportedChannelTypes.add("CLIMATECONTROL_RT_TRANSCEIVER");
		supportedChannelTypes.add("THERMALCONTROL_TRANSMIT");
		
		// THERMOSTATS TYPES
		supportedValueTypes.put("VALVE_STATE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("ACTUAL_TEMPERATURE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("SET_TEMPERATURE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// FILLING LEVEL SENSORS
		supportedChannelTypes.add("CAPACITIVE_FILLING_LEVEL_SENSOR");
		
		// FILLING LEVEL SENSOR TYPES
		supportedValueTypes.put("FILLING_LEVEL", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// POWERMETER IGL
		supportedChannelTypes.add("POWERMETER_IGL");
		supportedValueTypes.put("GAS_ENERGY_COUNTER", new BidCosDataSourceType(
				dataSourceCounter++, 1));
		supportedValueTypes.put("GAS_POWER", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// LUXMETER
		supportedChannelTypes.add("LUXMETER");
		supportedValueTypes.put("LUX", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// MOTION/PRESENCE DETECTORS
		supportedChannelTypes.add("MOTIONDETECTOR_TRANSCEIVER");
		supportedChannelTypes.add("PRESENCEDETECTOR_TRANSCEIVER");
		
		// MOTION/PRESENCE DETECTOR TYPES
		supportedValueTypes.put("ILLUMINATION", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("LEVEL", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// POWERMETER IEC
		supportedChannelTypes.add("POWERMETER_IEC1");
		supportedChannelTypes.add("POWERMETER_IEC2");
		supportedValueTypes.put("IEC_ENERGY_COUNTER", new BidCosDataSourceType(
				dataSourceCounter++, 1));
		supportedValueTypes.put("IEC_POWER", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// OTHERS
		supportedValueTypes.put("SET_POINT_TEMPERATURE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("AIR_PRESSURE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("SUNSHINEDURATION", new BidCosDataSourceType(
				dataSourceCounter++, 1));
		supportedValueTypes.put("WIND_DIR", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// CLIMATE TRANSCEIVER
		supportedChannelTypes.add("CLIMATE_TRANSCEIVER");
		supportedValueTypes.put("SUNSHINE_THRESHOLD_OVERRUN", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// ILLUMINATION TRANSMITTER
		supportedChannelTypes.add("BRIGHTNESS_TRANSMITTER");
		supportedValueTypes.put("CURRENT_ILLUMINATION", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("AVERAGE_ILLUMINATION", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("LOWEST_ILLUMINATION", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("HIGHEST_ILLUMINATION", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// ANALOG INPUT TRANSMITTER
		supportedChannelTypes.add("ANALOG_INPUT_TRANSMITTER");
		
		// TEMPERATURE, HUMIDITY, PARTICULATE MATTER TRANSMITTER
		supportedChannelTypes.add("TEMP_HUMIDITY_PARTICULATE_MATTER_TRANSMITTER");
		supportedValueTypes.put("MASS_CONCENTRATION_PM_2_5", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("NUMBER_CONCENTRATION_PM_2_5", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("NUMBER_CONCENTRATION_PM_2_5", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("MASS_CONCENTRATION_PM_10", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("NUMBER_CONCENTRATION_PM_10", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("TYPICAL_PARTICLE_SIZE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("MASS_CONCENTRATION_PM_1", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("NUMBER_CONCENTRATION_PM_1", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("MASS_CONCENTRATION_PM_1_24H_AVERAGE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("MASS_CONCENTRATION_PM_2_5_24H_AVERAGE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("MASS_CONCENTRATION_PM_10_24H_AVERAGE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// CONDENSATION/TEMPERATURE DETECTOR
		supportedChannelTypes.add("COND_SWITCH_TRANSMITTER_TEMPERATURE");
		
		// RAIN DETECTION TRANSMITTER
		supportedChannelTypes.add("RAIN_DETECTION_TRANSMITTER");
		// CARBON DIOXIDE RECEIVER
		supportedChannelTypes.add("CARBON_DIOXIDE_RECEIVER");
		supportedValueTypes.put("CONCENTRATION", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// VIRTUAL MOTIONDETECTOR RECEIVER
		supportedChannelTypes.add("MOTIONDETECTOR_VIRTUAL_TRANSCEIVER");
		
		// SMOKE DETECTOR
		supportedChannelTypes.add("SMOKE_DETECTOR");
		supportedValueTypes.put("SMOKE_LEVEL", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("DIRT_LEVEL", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// GAS VALUES
		supportedValueTypes.put("GAS_VOLUME", new BidCosDataSourceType(
				dataSourceCounter++, 1));
		supportedValueTypes.put("GAS_FLOW", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// GENERIC MEASURING TRANSMITTER
		supportedChannelTypes.add("GENERIC_MEASURING_TRANSMITTER");
		dataSourceCounter++; // skip one identifier
		supportedValueTypes.put("MEASURED_VALUE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("ENERGY_COUNTER_FEED_IN", new BidCosDataSourceType(
				dataSourceCounter++, 1));
		supportedValueTypes.put("AIR_PRESSURE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		
		// FLOW METER
		supportedChannelTypes.add("FLOW_METER_TRANSMITTER");
		supportedValueTypes.put("WATER_FLOW", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("WATER_VOLUME", new BidCosDataSourceType(
				dataSourceCounter++, 1));
		supportedValueTypes.put("WATER_VOLUME_SINCE_OPEN", new BidCosDataSourceType(
				dataSourceCounter++, 1));
		
		// SOIL_MOISTURE_TRANSMITTER
		supportedChannelTypes.add("SOIL_MOISTURE_TRANSMITTER");
		supportedValueTypes.put("SOIL_TEMPERATURE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("SOIL_MOISTURE", new BidCosDataSourceType(
				dataSourceCounter++, 0));
		supportedValueTypes.put("SOIL_MOISTURE_RAW_VALUE", new BidCosDataSourceType(
				dataSourceCounter++, 0));

		// Registration comes last, after both tables are filled, so callbacks the dispatcher
		// routes here find complete tables.
		this.dispatcher.addEventListener(this);
		this.dispatcher.addNewDevicesListener(this);
		this.dispatcher.addDeleteDevicesListener(this);
	}

	/**
	 * Adds data source groups for the supported measurement channels of new devices
	 */
	@Override
	public void newDevices(DeviceDescription[] deviceDescriptions) {
		List<DeviceDescription> devices = new ArrayList<DeviceDescription>();
		List<String> channels = new ArrayList<String>();

		for (DeviceDescription deviceDescription : deviceDescriptions) {

			// Addresses containing BidCoS-RF are skipped for devices and channels alike, so
			// newDevices builds no group for them.
			String address = deviceDescription.getAddress();
			if (address.contains("BidCoS-RF")) {
				continue;
			}
			String type = deviceDescription.getType();

			// Entries are first split into devices and matching channels, so a device can still
			// match children that appear after it in the array.
			if (deviceDescription.isDevice()) {
				devices.add(deviceDescription);
			} else {
				// Only channels whose type is in supportedChannelTypes are kept; other children of
				// a device are ignored in the second pass.
				if (this.supportedChannelTypes.contains(type)) {
					channels.add(address);
				}
			}
		}

		for (DeviceDescription deviceDescription : devices) {
			// ESI devices are remembered for later operation-mode events and built with esi true
			// and no mode, which makes addMeasurementDataSource read the mode from channel 1.
			if (deviceDescription.getType().contains("ESI")) {
				this.energySensorInterfaces.put(deviceDescription.getAddress(),
						deviceDescription);
				this.addMeasurementDataSource(channels, deviceDescription,
						true, null);
			} else {
				this.addMeasurementDataSource(channels, deviceDescription,
						false, null);
			}
		}
	}

	/**
	 * Builds and registers one group for a device, whose id and name are the device address. It
	 * holds one data source per supported value key found in the VALUES paramset description of
	 * each child channel that is listed in channels and not disabled. For esi devices the
	 * operation mode, taken from receivedOperationMode or else read from channel 1, first decides
	 * which channels and keys are disabled.
	 */
	public void addMeasurementDataSource(List<String> channels,
			DeviceDescription deviceDescription, boolean esi, Object receivedOperationMode) {
		BidCosDataSourceGroup dataSourceGroup = new BidCosDataSourceGroup();
		dataSourceGroup.setName(deviceDescription.getAddress());
		dataSourceGroup.setId(deviceDescription.getAddress());
		
		Set<String> configurationDisabledValueTypes = new HashSet<String>();
		Set<String> configurationDisabledChannels = new HashSet<String>();

		if (esi) {
			// CHECK CONFIGURATION
			Object operationMode = receivedOperationMode;
			// READ OPERATION MODE FROM CHANNEL 1
			if (operationMode == null) {
				// Only reached when the caller supplied no mode, as newDevices does; an
				// operation-mode event passes its own value and skips this remote read.
				Paramset paramset = dispatcher.getParameterSet(deviceDescription.getAddress() + ":" + 1, "VALUES");
				operationMode = paramset.getParameterValue("CHANNEL_OPERATION_MODE");
			}
			// A missing parameter falls back to mode 0, which disables channels 1 to 4 and so
			// leaves the group empty.
			if (operationMode == null) {
				// DEFAULT OPERATION MODE
				operationMode = 0;
			}
			// Numeric modes: 0 disables channels 1 to 4; 1 drops channels 3 and 4 plus
			// ENERGY_COUNTER and POWER; 2 drops channels 3 and 4 plus GAS_FLOW and GAS_VOLUME; any
			// other number drops only GAS_FLOW and GAS_VOLUME. For example, mode 1 on device X
			// leaves X:1 and X:2 with every supported key except those two.
			if (operationMode instanceof Number) {
				switch (((Number) operationMode).intValue()) {
				case 0:
					// DISABLE ALL CHANNELS
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 1);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 2);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 3);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 4);
					break;
				case 1:
					// DISABLE CHANNELS 3 AND 4, ENERGY COUNTER AND POWER VALUES
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 3);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 4);
					configurationDisabledValueTypes.add(ENERGY_COUNTER);
					configurationDisabledValueTypes.add("POWER");
					break;
				case 2:
					// DISABLE CHANNELS 3 AND 4, GAS VALUES
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 3);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 4);
					configurationDisabledValueTypes.add("GAS_FLOW");
					configurationDisabledValueTypes.add("GAS_VOLUME");
					break;
				default:
					// DISABLE UNAVAILABLE VALUES
					configurationDisabledValueTypes.add("GAS_FLOW");
					configurationDisabledValueTypes.add("GAS_VOLUME");
					break;
				}
			} else {
				// Text modes map onto the same four outcomes: _GAS like mode 1, _LED like mode 2,
				// _IEC like the numeric default, and anything else like mode 0. The checks run in
				// this order, so text containing both _GAS and _LED takes the _GAS branch.
				String operationModeString = operationMode.toString();
				if (operationModeString.contains("_GAS")) {
					// DISABLE CHANNELS 3 AND 4, ENERGY COUNTER AND POWER VALUES
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 3);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 4);
					configurationDisabledValueTypes.add(ENERGY_COUNTER);
					configurationDisabledValueTypes.add("POWER");
				} else if (operationModeString.contains("_LED")) {
					// DISABLE CHANNELS 3 AND 4, GAS VALUES
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 3);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 4);
					configurationDisabledValueTypes.add("GAS_FLOW");
					configurationDisabledValueTypes.add("GAS_VOLUME");
				} else if (operationModeString.contains("_IEC")) {
					// DISABLE UNAVAILABLE VALUES
					configurationDisabledValueTypes.add("GAS_FLOW");
					configurationDisabledValueTypes.add("GAS_VOLUME");
				} else {
					// DISABLE ALL CHANNELS (UNKNOWN VALUE)
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 1);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 2);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 3);
					configurationDisabledChannels.add(deviceDescription.getAddress() + ":" + 4);
				}
			}
		}
		
		List<IDataSource> dataSources = new ArrayList<IDataSource>();
		// Children missing from channels or disabled by the mode produce no sources, and an entry
		// in channels that is not among this device's children is not visited.
		for (String channelAddress : deviceDescription.getChildren()) {
			if (channels.contains(channelAddress)) {
				if (!configurationDisabledChannels.contains(channelAddress)) {
					// One remote description call per surviving channel; its keys are then
					// filtered against supportedValueTypes and the disabled keys.
					ParamsetDescription paramset = this.dispatcher
							.getParameterSetDescription(channelAddress,
									"VALUES");
					Set<String> paramKeys = paramset.keySet();
					for (String paramKey : paramKeys) {
						if (this.supportedValueTypes.containsKey(paramKey) && !configurationDisabledValueTypes.contains(paramKey)) {
							BidCosDataSource dataSource = new BidCosDataSource();
							// The id comes from getDataSourceId, the same format event uses, so
							// values logged for channel X:1 and key POWER carry the id X:1_1 built
							// here.
							dataSource.setGroupId(deviceDescription.getAddress());
							dataSource.setId(getDataSourceId(channelAddress, paramKey));
							dataSource.setKey(paramKey);
							dataSource.setType(this.getDataSourceType(paramKey));
							dataSources.add(dataSource);
						}
					}
				}
			}
		}

		// An empty result registers nothing; for an ESI it instead removes any group under this
		// address, which is how a mode change that disables every channel takes the device out of
		// measurement. Non-ESI devices with no sources are left untouched.
		if (dataSources.size() > 0) {
			dataSourceGroup.setDataSources(dataSources);
			log.debug(dataSourceGroup.toString());
			this.measurementService.addDataSourceGroup(dataSourceGroup);
		} else if (esi) {
			this.measurementService.removeDataSourceGroup(deviceDescription.getAddress());
		}

	}

	@Override
	public void event(String address, String valueKey, Object value) {
		// Any address with a supported key is logged, whether or not addMeasurementDataSource
		// registered that channel or disabled it.
		if (this.supportedValueTypes.containsKey(valueKey)) {
			BidCosDataSourceValue dataSource = new BidCosDataSourceValue();
			dataSource.setId(getDataSourceId(address, valueKey));
			dataSource.setKey(valueKey);
			dataSource.setType(getDataSourceType(valueKey));

			// Every key containing ENERGY_COUNTER (ENERGY_COUNTER, GAS_ENERGY_COUNTER,
			// IEC_ENERGY_COUNTER, ENERGY_COUNTER_FEED_IN) is parsed from its string form and
			// multiplied by 3600, so 1.5 is logged as 5400.0; such values must parse as a double.
			if (dataSource.getKey().contains(ENERGY_COUNTER)) {
				value = Double.parseDouble(value.toString()) * 3600;
			}
			dataSource.setValue(value);
			this.measurementService.logValue(dataSource);
		}
		// Runs after, and independently of, the logging step; CHANNEL_OPERATION_MODE is not a
		// supported key, so only this branch acts on it.
		if ("CHANNEL_OPERATION_MODE".equals(valueKey)) {
			for (String address_esi : this.energySensorInterfaces.keySet()) {
				// A channel address such as X:1 starts with its device address X, which finds the
				// ESI the event came from.
				if (address.startsWith(address_esi)) {
					// operation mode of a known ESI changed, re-register its channels
					DeviceDescription deviceDescription = this.energySensorInterfaces
							.get(address_esi);
					List<String> channels = new ArrayList<String>();
					// The channel list is rebuilt from all children except channel 0, without the
					// supportedChannelTypes filter that newDevices applies.
					for (int i = 0; i < deviceDescription.getChildren().length; i++) {
						String s = deviceDescription.getChildren()[i];
						if (s.endsWith(":0")) {
							continue;
						}
						channels.add(s);
					}
					// The event's value is passed as the mode, so the new setting takes effect
					// without rereading channel 1; break stops after the first matching ESI.
					this.addMeasurementDataSource(channels, deviceDescription,
							true, value);
					break;
				}
			}
		}
	}

	@Override
	public void deleteDevices(String[] strings) {
		// Each address is passed on unchanged; groups built here use the device address as their
		// id.
		for (String deviceAddress : strings) {
			this.measurementService.removeDataSourceGroup(deviceAddress);
		}
	}

	/**
	 * Builds address + "_" + type identifier, so X:1 and POWER give X:1_1. The key must be in
	 * supportedValueTypes, or the lookup returns null and the call throws NullPointerException;
	 * both callers check containsKey first.
	 */
	private String getDataSourceId(String address, String type) {
		String id = address;
		id += ADDRESS_KEY_IDENTIFIER_SEPERATOR;
		id += this.supportedValueTypes.get(type).getTypeIdentifier();
		return id;
	}

	/**
	 * Returns the logging type for a key, 0 or 1 as set in the constructor; like getDataSourceId,
	 * it requires a supported key.
	 */
	private int getDataSourceType(String type) {
		return this.supportedValueTypes.get(type).getLoggingType();
	}
}
