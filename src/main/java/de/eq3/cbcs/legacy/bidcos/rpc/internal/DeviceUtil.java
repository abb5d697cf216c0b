/*
 * Translates the devices and channels held in the Vert.x shared device map into legacy RPC device,
 * paramset and link descriptions. It also turns legacy RPC calls into command DTOs sent on the
 * backend.command.hmip event-bus address: reading and writing parameter sets and single values,
 * links, exclusion and firmware updates. Public methods such as getParamsetDescription,
 * putParameterSet and setValue begin by resolving the address through getDeviceID, getChannelIndex
 * and getDevice, where ID:n names channel n and a bare ID names the device with index -1. Static
 * settings (address prefix, legacy properties, enum-ordinal mode) are installed through the
 * synchronized setters and steer type names, disabled parameters, value conversion and labels.
 * Writes pass through combined-parameter expansion, duration migration and convertParameterValue.
 * setValue also keeps one static pending command, so values that must travel together are merged
 * across calls before they are sent.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;
import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.LinkRole;
import de.eq3.cbcs.devicedescription.LinkType;
import de.eq3.cbcs.devicedescription.channelspecification.Repetitions;
import de.eq3.cbcs.devicedescription.channelspecification.SignalAcoustic;
import de.eq3.cbcs.devicedescription.channelspecification.SimpleRGBColor;
import de.eq3.cbcs.devicedescription.channelspecification.SoundFile;
import de.eq3.cbcs.devicedescription.channelspecification.TextIcon;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.legacy.bidcos.rpc.IBackendApi;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;

import io.vertx.core.Vertx;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import de.eq3.cbcs.devicedescription.AbstractParameter;
import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.IOOperations;
import de.eq3.cbcs.devicedescription.LogicalType;
import de.eq3.cbcs.devicedescription.StateDescription;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.UndefinedValue;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import java.util.HashMap;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.UniversalLightMaxCapabilities;
import de.eq3.cbcs.devicemanagement.HMIPChannel;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesDeviantAddressCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkValuesCommandDTO;
import io.vertx.core.shareddata.LocalMap;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.GeneralStateParameterFactory;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceRawApplicationFrameCommandDTO;
import de.eq3.cbcs.devicedescription.channelspecification.EpaperTextColor;
import de.eq3.cbcs.devicedescription.channelspecification.OpticalSignalBehaviour;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkInfo;
import java.util.HashSet;
import java.util.Set;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.LinkShortInfo;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceExclusionCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceUpdateCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.ICommandDTO;
import de.eq3.cbcs.devicedescription.IChannelDescription;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.typeconversion.converter.StringEnumToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.UnicodeStringToInteger;
import de.eq3.cbcs.devicedescription.typeconversion.converter.UnicodeStringWgdStateToInteger;
import de.eq3.cbcs.server.core.internal.MulticastFilterUtil;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * Every member is static and the constructor is private, so no instances exist. The shared state
 * is the settings below plus the single pending command used by setValue and checkRequiredValues.
 */
public class DeviceUtil {

	/**
	 * The same two characters appear as literals in replaceDelimiter and
	 * convertMultiCombinedParameter. There ° separates the key/value pairs of a multi-combined
	 * block and § separates a key from its value.
	 */
	private static final String MULTIPLE_COMBINED_PARAMETER_SUB_DELIMITER = "§";
	private static final String MULTIPLE_COMBINED_PARAMETER_DELIMITER = "°";
	
	/**
	 * Identifier of the synthetic read/event parameter that addSpecialParameter adds to channel 0.
	 * getValue answers it from the firmware update state, not from stored channel values.
	 */
	public final static String DEVICE_STATE_UPDATE_PENDING = "UPDATE_PENDING";
	
	/**
	 * Name of the writable string parameter declared by addSpecialCommaSeparatedParameter.
	 * setValue and validateAndConvertValues expand it into single parameters instead of sending it
	 * as it is.
	 */
	public final static String DEVICE_STATE_COMBINED_PARAMETER = "COMBINED_PARAMETER";

	/**
	 * Action events that addLongPressParameter declares beside PRESS_LONG on channels whose state
	 * description contains it.
	 */
	public final static String DEVICE_STATE_PRESS_LONG_RELEASE = "PRESS_LONG_RELEASE";
	public final static String DEVICE_STATE_PRESS_LONG_START = "PRESS_LONG_START";
	
	/**
	 * Value key that getValue and setValue handle apart from channel parameters. Reads return the
	 * last container kept per device ID in the shared map named below; writes send the converted
	 * bytes as a raw application frame.
	 */
	public final static String DEVICE_VALUE_KEY_OEM_CONTAINER = "OEM";
	
	/**
	 * Marker for an empty string. convertParameterValue turns an incoming $$$$$ into an empty
	 * string for Unicode-string parameters and for METER_OBIS_SEARCH_STRING, and sends an empty
	 * search string out as $$$$$.
	 */
	private final static String SPECIAL_VALUE_EMPTY_STRING = "$$$$$";
		
	/**
	 * Last received oem container
	 */
	public final static String SHARED_MAP_DEVICE_LAST_OEM_CONTAINER = "device.last.oem.container";
	
	public static final String SHARED_MAP_SERVICE_MESSAGES = "legacy.api.servicemessages.map";
	
	/**
	 * Bit tested in excludeDevice: with it set and the device unreachable, the exclusion command
	 * goes out with sendRequest false. Example: flags 0x06 & 0x02 = 0x02, so the bit counts; flags
	 * 0x04 & 0x02 = 0, so it does not.
	 */
	public static final int DELETE_FLAG_FORCE = 0x02;
	public static final int DELETE_FLAG_DEFER = 0x04;
	
	/**
	 * Separator between the device part and the channel index in legacy addresses, as in ABC:3.
	 * getChannelAddress, isDevice and getChannelIndex use the literal colon directly.
	 */
	public static final String ADDRESS_SEPERATOR = ":";

	/**
	 * Equals the value getChannelIndex returns for an address without a colon. The methods below
	 * take that value to mean the device itself rather than one of its channels.
	 */
	public static final int DEVICE_CHANNEL_INDEX = -1;
	public static final int MAINTANCE_CHANNEL_IDX = 0;

	private static final String BACKUP_CHANNEL_ENABLED = "BACKUP_CHANNEL_ENABLED";
	private static final String CHANNEL_MODE_SHUTTER = "shutter";
	private static final String CHANNEL_MODE_BLIND = "blind";
	private static final String CHANNEL_MODE_DATA_ID = "channelMode";
	/**
	 * migrateConfiguration writes index 1, BLIND, to CHANNEL_OPERATION_MODE.
	 */
	private static final String[] blindChannelOperationModeStrings = new String[] {"SHUTTER","BLIND"};
	/**
	 * Ordinal table used by getValueForOnTimeListEnum in ordinal mode, with 16 entries: 1OT=0 maps
	 * to 100MS, 1OT=6 to 1S and 1OT=15 to PERMANENTLY_ON. An index of 16 or more raises
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] enumStringsOnTimeList = new String[] {"100MS", "200MS", "300MS", "400MS", "500MS",
			"700MS", "1S", "2S", "3S", "5S", "7S", "10S", "20S", "40S", "60S", "PERMANENTLY_ON"};
	/**
	 * Indexed by position from the R= entry of combined parameters whatever the ordinal setting
	 * is. R=3 yields the name at index 3, and the table is requested for 15+1 = 16 entries.
	 */
	private static final String[] enumStringsRepetitions = Repetitions.getNames(15+1);
	/**
	 * These name tables are indexed by numbers taken from combined-parameter strings. DDI and ANS
	 * always index the icon and notification tables in multi-combined blocks. The color and sound
	 * file tables are indexed by nC, nS and SL entries only while replaceEnumValueWithOrdinal is
	 * set.
	 */
	private static final String[] enumStringsTextIcon = TextIcon.getNames();
	private static final String[] enumStringsSignalAcoustic = SignalAcoustic.getNotificationNames();
	private static final String[] enumStringsColors = SimpleRGBColor.getNames(true);
	
	private static final String[] enumStringsSoundFiles = SoundFile.getNames();
	
	private static final String SMOKE_DETECTOR_GROUP_CONFIG_PREFIX = "GROUP_";

    /**
     * Device description ID for which getDeviceDescriptions drops the LINK paramset, reports
     * direction 0 with empty link roles, and gives channel 1 flags 0x00.
     */
    public static final String ASIR_V_1 = "ASIR_V1";

    /**
     * Leading part removed by getDeviceLegacyAddress. With the default empty prefix, substring(0)
     * returns the ID itself, so legacy addresses equal device IDs.
     */
    private static String addressPrefix = "";
	/**
	 * Installed by setLegacyParameters and looked up by several key shapes. A channel type name
	 * maps the type, and <label>_<channel> or <label> shape paramset IDs. <type>.<param>.Disabled,
	 * .TabOrder, .Unit and .Control act per parameter, and BACKUP_CHANNEL_ENABLED switches the
	 * backup channel.
	 */
	private static Properties legacyParameters = new Properties();
	
	/**
	 * When true, enum values cross the legacy API as positions. Combined-parameter numbers are
	 * then looked up in the tables above, and convertParameterValue maps between names and
	 * positions in both directions.
	 */
	private static boolean replaceEnumValueWithOrdinal = false;
	
	private static IEQ3Logger logger  = EQ3LoggerFactory.getLogger(DeviceUtil.class);
    /**
     * The one pending value command of setValue. checkRequiredValues stores it while values that
     * must be sent together are still missing. It is shared by every caller and holds at most one
     * device channel at a time; a later incomplete command replaces it.
     */
    private static DeviceChannelValuesCommandDTO storedDeviceChannelValuesCommandDTO;
    
    /**
     * Channel of CENTRAL_DEVICE used as the partner by createCentralLink and deleteCentralLink.
     */
    private static final int CENTRAL_DEVICE_REPORT_VALUE_USAGE_CHANNEL = 63;
	/**
	 * Metadata key under which the list of suppressed service-message parameter names is kept per
	 * address. A list holding * suppresses every service-message parameter of that address.
	 */
	private static final String META_DATA_ID_SERVICE_MESSAGE_FILTER = "suppressedServiceMessagesData";
	
	private DeviceUtil() {
		super();
	}

	/**
	 * Reconciles the devices the legacy backend reports through listDevices with descriptions
	 * built from included devices of the first master access point. Descriptions equal to one the
	 * backend already has are dropped from the add list. A backend entry with no equal description
	 * is deleted when callDeleteDeviceForChangedDevices is true. Otherwise it is deleted only when
	 * no description to add has the same address, so a changed device is just announced again.
	 * deviceAddresses receives the legacy addresses per device ID.
	 */
	public static void synchronizedBackendDevices(IBackendApi backendClient, String interfaceId, Map<String, List<String>> deviceAddresses,
			boolean callDeleteDeviceForChangedDevices, Vertx vertx) throws AccessPointNotFoundException {

		logger.trace("before listDevices");

		VirtualRemoteControl virtualRemoteControl = null;

		// local shared map for storing virtual rc device
		Object o= vertx.sharedData().getLocalMap("LegacyAPIVirtualRemoteControlMap").get("LegacyAPIVirtualRemoteControlInstanceKey");
		// The virtual remote control instance comes from a local shared map. When nothing of that
		// type is stored, the virtual remote control steps below are skipped.
		if (o instanceof VirtualRemoteControl) {
			virtualRemoteControl = (VirtualRemoteControl)o;
		}

		DeviceDescription[] backendDeviceDescriptions = backendClient.listDevices(interfaceId);
		if (backendDeviceDescriptions != null) {
			logger.trace("after listDevices; count: " + backendDeviceDescriptions.length);
		} else {
			logger.trace("after listDevices; count: 0 (backendDeviceDescriptions==null)");
		}

		IAccessPoint accessPoint = AccessPointUtil.getFirstMasterAccessPoint(vertx);
		ConcurrentHashMap<String, HMIPDevice> deviceMap = accessPoint.getDeviceMap();

		// Without a device map nothing is compared, deleted or added, and only the trace messages
		// are logged.
		if (deviceMap != null) {

			List<String> devicesToDelete = new ArrayList<>();
			List<DeviceDescription> devicesToAdd = new ArrayList<>();

			for (HMIPDevice device : deviceMap.values()) {
				if (device.getInclusionState() == InclusionState.INCLUDED) {
					List<DeviceDescription> legacyDevices = getDeviceDescriptions(device);

					devicesToAdd.addAll(legacyDevices);

					// Using deviceID for consolidate legacy addresses
					List<String> legacyDeviceAddresses = legacyDevices.stream().map(legacyDevice -> {
						return legacyDevice.getAddress();
					}).collect(Collectors.toList());

					// Entries are put per included device ID and replace any earlier list for that
					// ID. Entries for devices that are no longer included are not removed here.
					deviceAddresses.put(device.getID(), legacyDeviceAddresses);
				}
			}
			if (virtualRemoteControl != null && virtualRemoteControl.isVirtualRemoteControlEnabled()) {
				// The virtual remote control may replace the backend's list before the comparison.
				// Its device and channel descriptions are then added, and handleVRCMigrationGate
				// may still remove descriptions under the access point address.
				backendDeviceDescriptions =  virtualRemoteControl.handleIDMigration(interfaceId, backendClient, backendDeviceDescriptions);
				
				devicesToAdd.add(virtualRemoteControl.getDeviceDescription());
				devicesToAdd.addAll(virtualRemoteControl.getChannelDescriptions());
				
				handleVRCMigrationGate(vertx, virtualRemoteControl, devicesToAdd);
				
			}

			if (backendDeviceDescriptions != null) {

				for (DeviceDescription deviceDescription : backendDeviceDescriptions) {
					// contains and remove go by DeviceDescription.equals, and remove drops only
					// the first equal entry. A description the backend already holds is therefore
					// neither deleted nor sent again.
					if (devicesToAdd.contains(deviceDescription)) {
						// Already known to the backend, nothing to add
						devicesToAdd.remove(deviceDescription);
					} else {
						// Example: the backend has ABC:1 in an old form and devicesToAdd holds
						// ABC:1 in a new form. Without the flag the addresses match, so nothing is
						// deleted and newDevices sends the new form. With the flag ABC:1 is
						// deleted first and then added.
						if (!callDeleteDeviceForChangedDevices) {
							String backendAddr = deviceDescription.getAddress();

							// Check if backendAddr is still in devicesToAdd
							boolean foundMatch = false;
							for (DeviceDescription devDescriptionToAdd : devicesToAdd) {
								if (devDescriptionToAdd.getAddress().equals(backendAddr)) {
									foundMatch = true;
									break;
								}
							}

							if (!foundMatch) {
								devicesToDelete.add(backendAddr);
							}
						} else {
							devicesToDelete.add(deviceDescription.getAddress());
						}
					}
				}
			}

			// Delete changed or removed devices
			if (!devicesToDelete.isEmpty()) {

				logger.info(String.format("updateDevicesForClient %s -> %d device addresses will be deleted", interfaceId,	devicesToDelete.size()));

				String[] devicesToDeleteArray = new String[devicesToDelete.size()];

				logger.trace("before deleteDevices: " + devicesToDelete.size());
				// deleteDevices is called before newDevices, so with
				// callDeleteDeviceForChangedDevices a changed address is removed before its new
				// description arrives in the same run.
				backendClient.deleteDevices(interfaceId, devicesToDelete.toArray(devicesToDeleteArray));
				logger.trace("after deleteDevices");
			}

			// Add changed devices
			if (!devicesToAdd.isEmpty()) {
				logger.info(String.format("updateDevicesForClient %s -> %d device addresses will be added", interfaceId, devicesToAdd.size()));

				DeviceDescription[] devicesToAddArray = new DeviceDescription[devicesToAdd.size()];

				logger.trace("before newDevices: " + devicesToAdd.size());
				backendClient.newDevices(interfaceId, devicesToAdd.toArray(devicesToAddArray));
				logger.trace("after newDevices");
			}

		}

		logger.trace("Ended synchronizedBackendDevices");
	}

	/**
	 * List all DeviceDescriptions (Devices + Channels) belonging to a AccessPoint
	 *
	 * @param vertx
	 * @return
	 * @throws AccessPointNotFoundException 
	 */
	public static List<DeviceDescription> listDevices(Vertx vertx) throws AccessPointNotFoundException {

		IAccessPoint accessPoint = AccessPointUtil.getFirstMasterAccessPoint(vertx);
		ConcurrentHashMap<String, HMIPDevice> deviceMap = accessPoint.getDeviceMap();

		List<DeviceDescription> devicesAndChannels = new ArrayList<>();

		// Only devices in state INCLUDED are listed. Each contributes its device description
		// followed by its channel descriptions, in channel list order.
		for (IDevice device : deviceMap.values()) {
			if (device.getInclusionState() == InclusionState.INCLUDED) {
				devicesAndChannels.addAll(getDeviceDescriptions(device));
			}
		}

		return devicesAndChannels;
	}
	
	/**
	 * Get the DeviceDescriptions for an device address - this can be an device or channel address.<br>
	 * The device itself as well as all its channels are returned.
	 *
	 * @param address the address of an device or channel of an device
	 * @param vertx
	 * @return
	 * @throws DeviceNotFoundException when no HMIP device or addressed channel can be found
	 */
	public static List<DeviceDescription> getDeviceDescriptions(String address, Vertx vertx) throws DeviceNotFoundException {
		String deviceID = getDeviceID(address, vertx);

		// A bare device address gives -1, which passes the size check below for any device, so the
		// device and all its channels are returned. For a channel address the index must exist on
		// the device.
		int channelIndex = getChannelIndex(address);

		IDevice device = getDevice(deviceID, vertx);

		// if the addressed channel index exists in the device return the descriptions of the device+channels
		if ((device != null) && (device.getChannelList().size() > channelIndex)) {
			return getDeviceDescriptions(device);
		}

		throw new DeviceNotFoundException();
	}

	/**
	 * Get the DeviceDescription for a HMIP deviceID, including the childrens
	 *
	 * @param deviceID a HMIP device identifier
	 * @param vertx
	 * @return
	 * @throws DeviceNotFoundException when no HMIP device can be found
	 */
	public static List<DeviceDescription> getDeviceDescriptionsByID(String deviceID, Vertx vertx) throws DeviceNotFoundException {
		// getDevice throws DeviceNotFoundException for an unknown ID, so descriptions are built
		// only for a device that exists in the shared map.
		IDevice device = getDevice(deviceID, vertx);

		return getDeviceDescriptions(device);
	}

	/**
	 * Get the DeviceDescription for a HMIP device, including the childrens
	 *
	 * @param device
	 * @return
	 */
	public static List<DeviceDescription> getDeviceDescriptions(IDevice device) {

		List<DeviceDescription> deviceAndChannels = new ArrayList<>();

		DeviceDescription deviceDescription = new DeviceDescription();
		// With the service property Legacy.SwitchTypeAndSubtype, TYPE carries the device type
		// label and SUBTYPE the description type. By default the two are the other way round.
		if (ServiceProperties.getBool("Legacy.SwitchTypeAndSubtype", false)) {
			deviceDescription.setType(device.getDeviceType().getLabel());
			deviceDescription.setSubtype(device.getDeviceDescription().getType());
		} else {
			deviceDescription.setType(device.getDeviceDescription().getType());
			deviceDescription.setSubtype(device.getDeviceType().getLabel());
		}
		deviceDescription.setAddress(getDeviceLegacyAddress(device.getID()));
		try {
			// The radio address is read as an integer from the bytes of the device address. When
			// ByteArrayUtils reports an invalid length, the radio address stays unset and only a
			// trace is logged.
			byte[] bytes = ByteArrayUtils.getBytes(device.getAddress());
			deviceDescription.setRadioAddress(ByteArrayUtils.readInt(bytes, 0, bytes.length));
		} catch (InvalidParameterLengthException e) {
			logger.trace("The rf-address has an invalid length", e);
		}
		// Devices have no parent, so parent and parent type are empty strings rather than left
		// unset in the legacy struct.
		deviceDescription.setParent("");
		deviceDescription.setParentType("");
		deviceDescription.setAesActive(1);

		// The device always offers MASTER and adds SERVICE when its description has a service
		// description. The same list object is cleared and reused for each channel, which is
		// harmless because it has already been copied into an array.
		List<String> paramsets = new ArrayList<>();
		paramsets.add("MASTER");
		if (device.getDeviceDescription().getServiceDescription() != null) {
			paramsets.add("SERVICE");
		}

		deviceDescription.setParamSets(paramsets.toArray(new String[paramsets.size()]));

		int version = device.getFirmwareVersion();
		// Firmware versions are packed as major*65536 + minor*256 + patch. Example: 0x010203 =
		// 66051 gives 66051/65536 = 1, (66051 & 0xffff)/256 = 515/256 = 2 and 66051 & 0xff = 3, so
		// 1.2.3.
		deviceDescription.setFirmwareVersion(String.format("%d.%d.%d", version / 65536, (version & 0xffff) / 256, version & 0xff));

		version = device.getAvailableFirmwareVersion();
		deviceDescription.setAvailableFirmwareVersion(String.format("%d.%d.%d", version / 65536, (version & 0xffff) / 256, version & 0xff));

		deviceDescription.setVersion(device.getDeviceDescription().getVersion());
		deviceDescription.setFirmwareUpdateState(translateFirmwareUpdateState(device.getUpdateState(), device.getLiveServerUpdateState()));

		// The access point's own device gets flags 0x09 (0x01 | 0x08); every other device gets
		// 0x01.
		if (device.getID().equals(device.getAccessPoint().getID()) ) {
			deviceDescription.setFlags(0x01 | 0x08);
		} else {
			deviceDescription.setFlags(0x01);
		}
		deviceDescription.setRxMode(device.getListenerMode().getValue());

		// The device entry goes into the list before its channels, while its children array is
		// filled only after the loop. The list holds the same object, so the entry still receives
		// the children.
		deviceAndChannels.add(deviceDescription);

		ArrayList<IChannel> channels = device.getChannelList();

		String[] children = new String[channels.size()];

		for (int i = 0; i < channels.size(); i++) {
			IChannel channel = channels.get(i);

			DeviceDescription channelDescription = new DeviceDescription();
			String channelType = getChannelType(channel);
			channelDescription.setType(channelType);
			// Channel addresses are <legacy device address>:<index>, where the index is the
			// position in the channel list. For example, the first channel of ABC is ABC:0.
			String channelAddress = getChannelAddress(device.getID(), i);
			channelDescription.setAddress(channelAddress);
			children[i] = channelAddress;

			channelDescription.setParent(getDeviceLegacyAddress(device.getID()));
			channelDescription.setParentType(deviceDescription.getType());
			channelDescription.setIndex(i);
			channelDescription.setAesActive(1);
			channelDescription.setChildren(new String[0]);
			channelDescription.setTeamChannels(new String[0]);

			paramsets.clear();

			if (channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription() != null) {
				paramsets.add("MASTER");
			}

			if (channel.getChannelDescription().getChannelTypeDescription().getStateDescription() != null) {
				paramsets.add("VALUES");
			}

			// LINK is offered for channels with a link role except in two cases. Alarm-condition
			// switch channels lose it while the backup channel is disabled. ASIR_V1 devices lose
			// it always, because that check comes last and overrides the first.
			if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() != LinkRole.NONE) {
				boolean addLink = true;

				if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.ALARM_COND_SWITCH_RECEIVER
					|| channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.ALARM_COND_SWITCH_TRANSMITTER) {
					addLink = isBackupChannelEnabled();
				}

				if (ASIR_V_1.equals(device.getDeviceType().getDeviceDescription().getId())) {
					addLink = false;
				}

				if (addLink) {
					paramsets.add("LINK");
				}
			}

			if (device.getDeviceDescription().getServiceDescription() != null) {
				paramsets.add("SERVICE");
			}

			channelDescription.setParamSets(paramsets.toArray(new String[paramsets.size()]));

			// Channels that have a PRESS_LONG state parameter report the device description
			// version plus 10, so version 5 becomes 15. Other channels report the plain version.
			int typeVersion = device.getDeviceDescription().getVersion();
			if (channel.getStateParameter("PRESS_LONG") != null) {
				typeVersion += 10;
			}
			channelDescription.setVersion(typeVersion);

			// Certain device type IDs get flags 0x00 instead of 0x01 on specific channel indexes,
			// some only below a firmware version. Types 0x0106 and 0x0107 below 0x01FFFF on
			// channels 4, 5 and 7. Types 0x0115 and 0x0117 below 0x010600 on channel 8, and types
			// 0x0116 and 0x0118 below 0x010600 on channel 12. Types 0x0131 and 0x0132 on channels
			// 9, 11 and 12 at any firmware.
			if (((device.getDeviceType().getId() == 0x0107) || (device.getDeviceType().getId() == 0x0106)) && device.getFirmwareVersion() < 0x01FFFF && ((i == 4) || (i == 5) || (i == 7))) {
				channelDescription.setFlags(0x00);
			} else if (device.getFirmwareVersion() < 0x010600 && ((device.getDeviceType().getId() == 0x0115) || (device.getDeviceType().getId() == 0x0117)) && i == 8) {
				channelDescription.setFlags(0x00);
			} else if (device.getFirmwareVersion() < 0x010600 && ((device.getDeviceType().getId() == 0x0116) || (device.getDeviceType().getId() == 0x0118)) && i == 12) {
				channelDescription.setFlags(0x00);
			} else if (ASIR_V_1.equals(device.getDeviceType().getDeviceDescription().getId()) && i == 1){
				// Channel 1 of ASIR_V1 devices is hidden
				channelDescription.setFlags(0x00);
			} else if ((device.getDeviceType().getId() == 0x0131 || device.getDeviceType().getId() == 0x0132) && (i == 9 || i == 11 || i == 12)) {
				channelDescription.setFlags(0x00);
			} else if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.ALARM_COND_SWITCH_RECEIVER
					|| channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.ALARM_COND_SWITCH_TRANSMITTER) {

				// Alarm-condition switch receivers and transmitters carry flags 0x01 only while
				// BACKUP_CHANNEL_ENABLED is true, and 0x00 otherwise.
				if (isBackupChannelEnabled()) {
					channelDescription.setFlags(0x01);
				} else {
					channelDescription.setFlags(0x00);
				}

			} else {
				channelDescription.setFlags(0x01);
			}

			// Direction is 1 for senders and 2 for receivers, with the space-separated link type
			// names as source or target roles; NONE gives 0 and empty roles. A role outside these
			// three leaves direction and roles unset.
			switch(channel.getChannelDescription().getChannelTypeDescription().getLinkRole()) {
				case NONE:
					channelDescription.setDirection(0);
					channelDescription.setLinkSourceRoles("");
					channelDescription.setLinkTargetRoles("");
					break;

				case SENDER:
					// && binds tighter than ||, so this reads: not ASIR_V1, and either the channel
					// is neither alarm-condition receiver nor transmitter or the backup channel is
					// enabled. Otherwise the channel falls through to direction 0 with empty
					// roles.
					if (!ASIR_V_1.equals(device.getDeviceType().getDeviceDescription().getId())
						&& (channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.ALARM_COND_SWITCH_RECEIVER
						&& channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.ALARM_COND_SWITCH_TRANSMITTER || isBackupChannelEnabled())) {

						channelDescription.setDirection(1);
						channelDescription.setLinkSourceRoles(getLinkRoles(channel));
						channelDescription.setLinkTargetRoles("");
						break;
					}
					channelDescription.setDirection(0);
					channelDescription.setLinkSourceRoles("");
					channelDescription.setLinkTargetRoles("");
					break;

				case RECEIVER:
					// Same rule as the sender case; a passing receiver puts its link types into
					// the target roles instead of the source roles.
					if (!ASIR_V_1.equals(device.getDeviceType().getDeviceDescription().getId())
						&& (channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.ALARM_COND_SWITCH_RECEIVER
						&& channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.ALARM_COND_SWITCH_TRANSMITTER || isBackupChannelEnabled())) {

						channelDescription.setDirection(2);
						channelDescription.setLinkSourceRoles("");
						channelDescription.setLinkTargetRoles(getLinkRoles(channel));
						break;
					}
					channelDescription.setDirection(0);
					channelDescription.setLinkSourceRoles("");
					channelDescription.setLinkTargetRoles("");
					break;

					default:
					// Do nothing
			}

			deviceAndChannels.add(channelDescription);
		}

		deviceDescription.setChildren(children);
		deviceDescription.setTeamChannels(new String[0]);

		return  deviceAndChannels;
	}

	/**
	 * Translate a link with multiple entries into a single roles String for legacy Api
	 *
	 * @param channel
	 * @return
	 */
	private static String getLinkRoles(IChannel channel) {

		// Joins the channel type's link type names with single spaces. For example [A, B] gives "A
		// B", and a channel with no link types gives an empty string.
		StringBuilder sb = new StringBuilder();

		for (LinkType linkType : channel.getChannelDescription().getChannelTypeDescription().getLinkTypes()) {
			if (sb.length() != 0) {
				sb.append(" ");
			}

			sb.append(linkType.name());
		}

		return sb.toString();
	}

	/**
	 * Translate the firmware update state to a legacy api string
	 *
	 * @param updateState
	 * @param liveUpdateState
	 * @return
	 */
	private static String translateFirmwareUpdateState(HMIPDeviceFirmwareUpdateState updateState, HMIPDeviceFirmwareLiveUpdateState liveUpdateState) {
		// The background update state wins: its name is returned unless it is null or
		// BACKGROUND_UPDATE_NOT_SUPPORTED. Next comes the live state prefixed with LIVE_, such as
		// LIVE_NEW_FIRMWARE_AVAILABLE, unless null or LIVE_UPDATE_NOT_SUPPORTED. With neither, the
		// result is null.
		String ret = null;

		if ((updateState != null) && ! HMIPDeviceFirmwareUpdateState.BACKGROUND_UPDATE_NOT_SUPPORTED.equals(updateState)) {
			ret = updateState.toString();
		} else if ((liveUpdateState != null) && ! HMIPDeviceFirmwareLiveUpdateState.LIVE_UPDATE_NOT_SUPPORTED.equals(liveUpdateState)) {
			ret = "LIVE_" + liveUpdateState.toString();
		}

		return ret;
	}

    /**
     * Erzeugt eine {@link ParamsetDescription} fuer die uebergebene Adress-ID.
     *
     * @param address
     * @param parameterSetType
     * @param vertx
     * @return
     * @throws DeviceNotFoundException
     */
    public static RpcStruct getParamsetDescription(final String address, final String parameterSetType, final Vertx vertx) throws DeviceNotFoundException {
        // The address is resolved into a device ID and a channel index; -1 means the device itself
        // rather than a channel.
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        IDevice device = getDevice(deviceID, vertx);
        if (device != null && device.getChannelList().size() > channelIndex) {
            // SERVICE is handled before the device/channel split, so a device address and a
            // channel address both describe the device-wide service parameters. The device type
            // label is the type name for the legacy property lookups.
            if (parameterSetType.equals("SERVICE")) {
                ConfigurationDescription serviceDescription = device.getDeviceDescription().getServiceDescription();
                if (serviceDescription != null) {
                    ParamsetDescription paramsetDescription = new ParamsetDescription(new RpcStruct());

                    for (AbstractParameter parameter : serviceDescription.getParameters()) {
                        addDesriptionOfParameter(paramsetDescription, parameter, device.getDeviceType().getLabel());
                    }

                    return paramsetDescription;
                } else {
                    return new RpcStruct();
                }
            } else if (channelIndex == -1) {
                // For the device itself MASTER is an empty struct and any other set name raises an
                // unknown-paramset error; VALUES and LINK exist only on channels.
                if (parameterSetType.equals("MASTER")) {
                    return new RpcStruct();
                } else {
                    throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
                }
            }

            IChannel channel = device.getChannel(channelIndex);

            // LINK is described from the channel type's link configuration and MASTER from its
            // configuration. A channel type without the matching description yields an empty
            // struct rather than an error.
            if (parameterSetType.equals("MASTER") || parameterSetType.equals("LINK")) {
                ConfigurationDescription configurationDescription = null;
                if (parameterSetType.equals("LINK")) {
                    configurationDescription = channel.getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription();
                } else {
                    configurationDescription = channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription();
                }

                if (configurationDescription != null) {
                    ParamsetDescription paramsetDescription = new ParamsetDescription(new RpcStruct());
                    for (AbstractParameter parameter : configurationDescription.getParameters()) {
                        addDesriptionOfParameter(paramsetDescription, parameter,
                                channel.getChannelDescription().getChannelTypeDescription().getChannelType().name());
                    }

                    // Channel 0 of devices other than the access point gains the virtual
                    // MULTICAST_ROUTER_MODULE_ENABLED. This happens when ROUTER_MODULE_ENABLED
                    // exists and the device is not a backbone router. putParameterSet replaces the
                    // virtual parameter with the real filter values on writes.
                    if (parameterSetType.equals("MASTER") && channelIndex == 0 && !device.getID().equals(device.getAccessPoint().getID())) {
                        if (configurationDescription.getParameter("ROUTER_MODULE_ENABLED") != null) {
                            if (!DeviceAddressingUtil.isBackboneRouter(device.getDeviceType().getId(), device.getDeviceType().getManufacturerCode())) {
                                addMulticastRoutingEnabledParameter(paramsetDescription);
                            }
                        }
                    }

                    return paramsetDescription;
                } else {
                    return new RpcStruct();
                }
            } else if (parameterSetType.equals("VALUES")) {
                StateDescription stateDescription = channel.getChannelDescription().getChannelTypeDescription().getStateDescription();

                if (stateDescription != null) {
                    ParamsetDescription paramsetDescription = new ParamsetDescription(new RpcStruct());
                    for (AbstractParameter parameter : stateDescription.getParameters()) {
                        addDesriptionOfParameter(paramsetDescription, parameter,
                                channel.getChannelDescription().getChannelTypeDescription().getChannelType().name());
                    }

                    // Channel 0 of devices other than the access point gains INSTALL_TEST, and
                    // UPDATE_PENDING when the device type's update mode allows it.
                    if (parameterSetType.equals("VALUES") && channelIndex == 0 && !device.getID().equals(device.getAccessPoint().getID())) {
                        addSpecialParameter(paramsetDescription, device.getDeviceType());
                    }

                    // Checked on the description built above, so a PRESS_LONG left out as disabled
                    // also leaves out the PRESS_LONG_START and PRESS_LONG_RELEASE events.
                    if (parameterSetType.equals("VALUES") && paramsetDescription.get("PRESS_LONG") != null) {
                        addLongPressParameter(paramsetDescription,
                                channel.getChannelDescription().getChannelTypeDescription().getChannelType().name());
                    }

                    // Add COMBINED parameter for devices, supporting set commands with comma-separated values
                    boolean commaSeparatedSupportedChannel = false;
                    // COMBINED_PARAMETER is offered for these cases: channels 2, 6, 7 and 8 of
                    // device type 339, channel 3 of types 364 and 424, and the receiver channel
                    // types listed below (switch receivers only on non-BWTH types). Channels with
                    // a week-program lock or identification-mode parameter get it too, and so do
                    // weather display receivers.
                    if (device.getDeviceType().getId() == 339
                            && (channelIndex == 2 || channelIndex == 6 || channelIndex == 7 || channelIndex == 8)) {
                        commaSeparatedSupportedChannel = true;
                    } else if ((device.getDeviceType().getId() == 364 || device.getDeviceType().getId() == 424) && channelIndex == 3) {
                        commaSeparatedSupportedChannel = true;
                    } else {
                        if (device.getChannel(channelIndex) != null
                                && device.getChannel(channelIndex).getChannelDescription() != null
                                && device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription() != null) {
                            ChannelType channelType = device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getChannelType();
                            if (channelType != null) {
                                switch (channelType) {
                                    case DIMMER_VIRTUAL_RECEIVER:
                                    case BLIND_VIRTUAL_RECEIVER:
                                    case SWITCH_VIRTUAL_RECEIVER:
                                    case OPTICAL_SIGNAL_RECEIVER:
                                    case WATER_SWITCH_VIRTUAL_RECEIVER:
                                    case SERVO_VIRTUAL_RECEIVER:
                                    case WINDOW_DRIVE_RECEIVER:
                                    case UNIVERSAL_LIGHT_RECEIVER:
                                    case BACKLIGHTING_RECEIVER:
                                        if (channelType.equals(ChannelType.SWITCH_VIRTUAL_RECEIVER)) {
                                            commaSeparatedSupportedChannel = !isBWTHDevice(device.getDeviceType().getId());
                                        } else {
                                            commaSeparatedSupportedChannel = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    if (stateDescription.getParameter("WEEK_PROGRAM_TARGET_CHANNEL_LOCK") != null) {
                        commaSeparatedSupportedChannel = true;
                    }
                    if (stateDescription.getParameter("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS") != null) {
                        commaSeparatedSupportedChannel = true;
                    }
                    if (stateDescription.getParameter("IDENTIFICATION_MODE_LCD_BACKLIGHT") != null) {
                        commaSeparatedSupportedChannel = true;
                    }
                    if (stateDescription.getParameter("IDENTIFICATION_MODE_KEY_VISUAL") != null) {
                        commaSeparatedSupportedChannel = true;
                    }
                    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() == ChannelType.WEATHER_DISPLAY_RECEIVER) {
                        commaSeparatedSupportedChannel = true;
                    }

                    if (parameterSetType.equals("VALUES") && commaSeparatedSupportedChannel) {
                        addSpecialCommaSeparatedParameter(paramsetDescription,
                                channel.getChannelDescription().getChannelTypeDescription().getChannelType().name());
                    }

                    return paramsetDescription;
                } else {
                    return new RpcStruct();
                }
            } else {
                // Link paramsets are described only under the literal name LINK; a partner address
                // or any other name is rejected here.
                logger.debug(String.format("Unknown parameterset %s for device %s (%s)", parameterSetType, address, deviceID));
                throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
            }
        } else {
            throw new DeviceNotFoundException();
        }
    }

    /**
     * Ueberprueft ob das Geraet ein BWTH ist
     *
     * @param deviceId
     * @return
     */
    private static boolean isBWTHDevice(int deviceId) {
        // Device type IDs 305, 306, 397 and 402. For these, getParamsetDescription leaves switch
        // virtual receiver channels without COMBINED_PARAMETER.
        if (deviceId == 305 || deviceId == 306 || deviceId == 397 || deviceId == 402) {
            return true;
        }
        return false;
    }

    /**
     * Passes a null device type, which adds UPDATE_PENDING unconditionally along with
     * INSTALL_TEST.
     */
    @Deprecated
    public static void addSpecialParameter(ParamsetDescription paramsetDescription) {
        addSpecialParameter(paramsetDescription, null);
    }

    public static void addSpecialParameter(ParamsetDescription paramsetDescription, DeviceType deviceType) {
        // UPDATE_PENDING is declared when no type is given or when bit 0 of the update mode is
        // set. Mode 3 gives 3 & 1 = 1 and adds it; mode 2 gives 0 and skips it. INSTALL_TEST is
        // added in any case.
        if (deviceType == null || (deviceType.getUpdateMode() & 1) == 1) {
            ParameterDescription updatePendingParameterDescription = new ParameterDescription(new RpcStruct());
            updatePendingParameterDescription.setIdentifier("UPDATE_PENDING");
            updatePendingParameterDescription.setDataType(getDataType(LogicalType.BOOLEAN));
            updatePendingParameterDescription.setOperations(IOOperations.READ | IOOperations.EVENT);
            updatePendingParameterDescription.setFlags(9);
            updatePendingParameterDescription.setDefaultValue(false);
            updatePendingParameterDescription.setMinimumValue(false);
            updatePendingParameterDescription.setMaximumValue(true);
            paramsetDescription.setParameterDesciption(updatePendingParameterDescription.getIdentifier(), updatePendingParameterDescription);
        }

        ParameterDescription installTestParameterDescription = new ParameterDescription(new RpcStruct());
        installTestParameterDescription.setIdentifier("INSTALL_TEST");
        installTestParameterDescription.setDataType(getDataType(LogicalType.BOOLEAN));
        installTestParameterDescription.setOperations(IOOperations.READ | IOOperations.WRITE);
        installTestParameterDescription.setFlags(2);
        installTestParameterDescription.setDefaultValue(false);
        installTestParameterDescription.setMinimumValue(false);
        installTestParameterDescription.setMaximumValue(true);
        paramsetDescription.setParameterDesciption(installTestParameterDescription.getIdentifier(), installTestParameterDescription);
    }

    /**
     * Both events are event-only ACTION parameters with flags 1. Unit, control and tab order come
     * from the legacy properties keyed by the channel type name.
     */
    private static void addLongPressParameter(final ParamsetDescription paramsetDescription, final String typeName) {
        ParameterDescription longPressStartParameterDescription = new ParameterDescription(new RpcStruct());
        longPressStartParameterDescription.setIdentifier("PRESS_LONG_START");
        longPressStartParameterDescription.setDataType(getDataType(LogicalType.ACTION));
        longPressStartParameterDescription.setOperations(IOOperations.EVENT);
        longPressStartParameterDescription.setFlags(1);
        longPressStartParameterDescription.setDefaultValue(false);
        longPressStartParameterDescription.setMinimumValue(false);
        longPressStartParameterDescription.setMaximumValue(true);
        fillLegacyParameter("PRESS_LONG_START", longPressStartParameterDescription, typeName);
        paramsetDescription.setParameterDesciption(longPressStartParameterDescription.getIdentifier(), longPressStartParameterDescription);

        ParameterDescription longPressStopParameterDescription = new ParameterDescription(new RpcStruct());
        longPressStopParameterDescription.setIdentifier("PRESS_LONG_RELEASE");
        longPressStopParameterDescription.setDataType(getDataType(LogicalType.ACTION));
        longPressStopParameterDescription.setOperations(IOOperations.EVENT);
        longPressStopParameterDescription.setFlags(1);
        longPressStopParameterDescription.setDefaultValue(false);
        longPressStopParameterDescription.setMinimumValue(false);
        longPressStopParameterDescription.setMaximumValue(true);
        fillLegacyParameter("PRESS_LONG_RELEASE", longPressStopParameterDescription, typeName);
        paramsetDescription.setParameterDesciption(longPressStopParameterDescription.getIdentifier(), longPressStopParameterDescription);
    }

    /**
     * Declares COMBINED_PARAMETER as a write-only string with empty default, minimum and maximum.
     * Writes to it are split into single parameters by setValue or by validateAndConvertValues.
     */
    private static void addSpecialCommaSeparatedParameter(final ParamsetDescription paramsetDescription, final String typeName) {
        ParameterDescription commaSeparatedParameterDescription = new ParameterDescription(new RpcStruct());
        commaSeparatedParameterDescription.setIdentifier("COMBINED_PARAMETER");
        commaSeparatedParameterDescription.setDataType(getDataType(LogicalType.STRING));
        commaSeparatedParameterDescription.setOperations(IOOperations.WRITE);
        commaSeparatedParameterDescription.setFlags(1);
        commaSeparatedParameterDescription.setDefaultValue("");
        commaSeparatedParameterDescription.setMinimumValue("");
        commaSeparatedParameterDescription.setMaximumValue("");
        fillLegacyParameter("COMBINED_PARAMETER", commaSeparatedParameterDescription, typeName);
        paramsetDescription.setParameterDesciption(commaSeparatedParameterDescription.getIdentifier(), commaSeparatedParameterDescription);
    }

    /**
     * Virtual read/write boolean with flags 1. addVirtualConfigurationParameter derives its value
     * on reads, and replaceMulticastRouterEnabledParameter converts it into filter parameters on
     * writes.
     */
    private static void addMulticastRoutingEnabledParameter(final ParamsetDescription paramsetDescription) {
        ParameterDescription parameterDescription = new ParameterDescription(new RpcStruct());
        parameterDescription.setIdentifier("MULTICAST_ROUTER_MODULE_ENABLED");
        parameterDescription.setDataType(getDataType(LogicalType.BOOLEAN));
        parameterDescription.setOperations(IOOperations.READ | IOOperations.WRITE);
        parameterDescription.setFlags(1);
        parameterDescription.setDefaultValue(false);
        parameterDescription.setMinimumValue(false);
        parameterDescription.setMaximumValue(true);
        paramsetDescription.setParameterDesciption(parameterDescription.getIdentifier(), parameterDescription);
    }

    /**
     * Erzeugt eine ParamsetID fuer die uebergebene Adresse und den Parameterset.
     *
     * @param address
     * @param parameterSetType
     * @param vertx
     * @return
     * @throws DeviceNotFoundException
     */
    public static String getParamsetID(final String address, final String parameterSetType, final Vertx vertx) throws DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);
        IDevice device = getDevice(deviceID, vertx);

        // Builds a lowercase ID from the device type label, channel and set name. With no matching
        // properties, label X on channel 3 with VALUES gives x_3_values. A property X_3=foo gives
        // foo_values, and a property X=Y alone gives y_3_values. The device itself omits the
        // index, as in x_master.
        if (device != null && device.getChannelList().size() > channelIndex) {
            StringBuilder sb = new StringBuilder();

            // Erst Device-Label versuchen...
            String label = device.getDeviceType().getLabel();

            // ...dann ob es einen Eintrag fuer Label und Kanal gibt
            if (legacyParameters.containsKey(String.format("%s_%d", label, channelIndex))) {
                sb.append(legacyParameters.getProperty(String.format("%s_%d", label, channelIndex)));
            } else {
                // Uebersetze Label zu dem Legacy-Wert
                if (legacyParameters.containsKey(label)) {
                    label = legacyParameters.getProperty(label);
                }

                sb.append(label);

                if (channelIndex != -1) {
                    sb.append("_");
                    sb.append(channelIndex);
                }
            }

            sb.append("_");
            sb.append(parameterSetType);

            return sb.toString().toLowerCase();
        } else {
            throw new DeviceNotFoundException();
        }
    }

    /**
     * Erfragt den parameterSet.
     *
     * @param address
     * @param parameterSetType
     * @param requestID
     * @param vertx
     * @throws AccessPointNotFoundException
     * @throws DeviceNotFoundException
     */
    public static void getParameterSet(final String address, final String parameterSetType, final int requestID, final Vertx vertx)
            throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);
        IDevice device = getDevice(deviceID, vertx);

        // SERVICE and ROUTING_TABLE are requested for the whole device, whatever channel the
        // address names; both go to the backend command address.
        if (parameterSetType.equals("SERVICE")) {
            DeviceCommandDTO deviceCommandDTO = new DeviceCommandDTO(device.getAccessPoint().getID(), deviceID, "legacy", requestID,
                    BackendCommandType.DEVICE_SERVICE_ASK);
            vertx.eventBus().send("backend.command.hmip", deviceCommandDTO.toJson());
        } else if (parameterSetType.equals("ROUTING_TABLE")) {
            DeviceCommandDTO deviceCommandDTO = new DeviceCommandDTO(device.getAccessPoint().getID(), deviceID, "legacy", requestID,
                    BackendCommandType.ROUTING_TABLE_ASK);
            vertx.eventBus().send("backend.command.hmip", deviceCommandDTO.toJson());
        } else if (channelIndex == -1) {
            // For the device itself no command is sent. An empty RESPONSE_CONFIG_DATA notification
            // carrying the request ID is published at once on backend.notification.hmip.
            DeviceChannelValuesNotificationDTO notificationDTO = new DeviceChannelValuesNotificationDTO(device.getAccessPoint().getID(), deviceID,
                    channelIndex, "legacy", requestID, BackendNotificationType.RESPONSE_CONFIG_DATA, new HashMap<>());

            vertx.eventBus().publish("backend.notification.hmip", notificationDTO.toJson());
        } else {
            if (device != null && device.getChannelList().size() > channelIndex) {
                // VALUES and MASTER send a get command for the channel. This method sends only the
                // request and returns nothing.
                if (parameterSetType.equals("VALUES")) {
                    DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO(device.getAccessPoint().getID(), deviceID, channelIndex,
                            "legacy", requestID, BackendCommandType.DEVICE_VALUE_GET);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                } else if (parameterSetType.equals("MASTER")) {
                    DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO(device.getAccessPoint().getID(), deviceID, channelIndex,
                            "legacy", requestID, BackendCommandType.DEVICE_CONFIG_GET);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                } else {

                    // Any other set name is taken as a link partner address such as DEF:2. It must
                    // match one of this channel's link partners by device ID and channel index,
                    // otherwise an unknown-paramset error is thrown before anything is sent.
                    boolean validLinkPartner = false;
                    String linkPartnerDeviceID = getDeviceID(parameterSetType, vertx);
                    int linkPartnerChannelIndex = getChannelIndex(parameterSetType);

                    if (device != null && device.getChannelList().size() > channelIndex) {
                        IChannel channel = device.getChannel(channelIndex);

                        for (LinkPartner linkPartner : channel.getLinkPartners()) {

                            if (linkPartner.getLinkPartnerID().equals(linkPartnerDeviceID) && linkPartner.getChannelIndex() == linkPartnerChannelIndex) {
                                validLinkPartner = true;
                                break;
                            }
                        }
                    }

                    if (!validLinkPartner) {
                        throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
                    }

                    LinkCommandDTO commandDTO = new LinkCommandDTO(device.getAccessPoint().getID(), deviceID, channelIndex,
                            "legacy", requestID, BackendCommandType.LINK_CONFIG_GET, linkPartnerDeviceID, linkPartnerChannelIndex);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                }
            } else {
                throw new DeviceNotFoundException();
            }
        }
    }

    /**
     * Konvertiert einen RpcStruct in einen UndefinedValue im Rpc-Struct.
     *
     * @param address
     * @param parameterSetType
     * @param values
     * @param vertx
     * @return
     * @throws DeviceNotFoundException
     */
    public static RpcStruct getUndefinedValueParamset(final String address, final String parameterSetType, final RpcStruct values, final Vertx vertx)
            throws DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        // A device address has no parameter values here and raises an unknown-paramset error
        // instead of returning an empty struct.
        if (channelIndex == -1) {
            throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
        } else {
            IDevice device = getDevice(deviceID, vertx);
            if (device != null && device.getChannelList().size() > channelIndex) {
                RpcStruct response = new RpcStruct();
                IChannel channel = device.getChannel(channelIndex);

                if (parameterSetType.equals("MASTER")) {
                    ConfigurationDescription configurationDescription = channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription();
                    if (configurationDescription != null) {
                        for (ConfigurationParameter configurationParameter : configurationDescription.getParameters()) {
                            // Disabled configuration parameters are left out of the MASTER
                            // response. The VALUES and link branches apply no such filter.
                            boolean disabled = isLegacyParameterDisabled(
                                    device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getChannelType().name(),
                                    configurationParameter.getName());
                            if (disabled) {
                                if (logger.isTraceEnabled()) {
                                    logger.trace("getUndefinedParamset(): Skip disabled parameter " + configurationParameter.getName());
                                }
                                continue;
                            }
                            UndefinedValue undefinedValue = new UndefinedValue();

                            // A parameter missing from values is marked undefined and carries its
                            // default, while a present one is passed on unchanged. For example,
                            // {A: 5} with parameters A and B gives A defined as 5 and B undefined
                            // with B's default.
                            Object value = values.get(configurationParameter.getName());
                            if (value == null) {
                                undefinedValue.setUndefined(true);
                                undefinedValue.setValue(configurationParameter.getDefaultValue());
                            } else {
                                undefinedValue.setUndefined(false);
                                undefinedValue.setValue(value);
                            }

                            response.put(configurationParameter.getName(), undefinedValue);
                        }
                    }
                } else if (parameterSetType.equals("VALUES")) {
                    StateDescription stateDescription = channel.getChannelDescription().getChannelTypeDescription().getStateDescription();
                    if (stateDescription != null) {
                        for (AbstractParameter parameter : stateDescription.getParameters()) {
                            // VALUES entries and defaults are converted outward (enum name to
                            // position in ordinal mode, long to string) before wrapping, unlike
                            // MASTER and link entries.
                            addConvertedValueAsUndefinedValueToResponse(values, response, parameter);
                        }
                    }
                } else {
                    // Any other set name is treated as a link set and described from the link
                    // configuration, without checking that the name is a valid partner.
                    ConfigurationDescription configurationDescription = channel.getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription();
                    if (configurationDescription != null) {
                        for (AbstractParameter parameter : configurationDescription.getParameters()) {
                            addValueAsUndefinedValueToResponse(values, response, parameter);
                        }
                    }
                }

                return response;
            } else {
                throw new DeviceNotFoundException();
            }
        }
    }

    /**
     * Konvertiert die Werte eines Parametersets, deaktivierte Legacy-Parameter werden uebersprungen.
     *
     * @param address
     * @param paramSetType
     * @param values
     * @param vertx
     * @return
     * @throws DeviceNotFoundException
     */
    public static RpcStruct convertValues(final String address, final String paramSetType, final RpcStruct values, final Vertx vertx)
            throws DeviceNotFoundException {

        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        // For the device itself the values are returned as given, with no conversion and no
        // filtering of disabled keys.
        if (channelIndex == -1) {
            return values;
        } else {
            IDevice device = getDevice(deviceID, vertx);
            if (device != null && device.getChannelList().size() > channelIndex) {
                RpcStruct response = new RpcStruct();

                for (String valueKey : values.keySet()) {
                    Object value = values.get(valueKey);


                    // Disabled parameters are dropped from the result. The others are converted
                    // outward using the parameter found for the given set kind, so keys unknown to
                    // that set pass unchanged.
                    boolean disabled = isLegacyParameterDisabled(
                            device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getChannelType().name(), valueKey);
                    if (disabled) {
                        if (logger.isTraceEnabled()) {
                            logger.trace("convertValues(): Skip disabled parameter " + valueKey);
                        }
                        continue;
                    }
                    response.put(valueKey, convertParameterValue(device, channelIndex, valueKey, value, true, paramSetType));
                }

                return response;
            } else {
                throw new DeviceNotFoundException();
            }
        }
    }

	
	
	public static void putParameterSet( String address, String parameterSetType, RpcStruct parameterSet, int requestID, Vertx vertx ) throws AccessPointNotFoundException, DeviceNotFoundException {
		String deviantAddress = null;
		String deviceID = getDeviceID( address, vertx );
		int channelIndex = getChannelIndex( address );
		// Parameter sets are written only for channels; a device address is an unknown-paramset
		// error.
		if( channelIndex == -1 ) {
			throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
		}
		LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap( "devicemanagement.hmip.devices" );
		
		// ALL_SMOKE_DETECTORS sends the command with the fixed deviant address F00005 through one
		// real detector: the first new-type detector found, or else the last old-type one. With no
		// detector the ID stays ALL_SMOKE_DETECTORS, and getDevice throws DeviceNotFoundException.
		if( "ALL_SMOKE_DETECTORS".equalsIgnoreCase( deviceID ) ) {
			deviantAddress = "F00005";
			for (IDevice device : deviceMap.values()) {
				if ( isDeviceNewSmokeDetector( device ) ) {
					deviceID = device.getID();
					break;
				}else if ( isDeviceOldSmokeDetector( device ) ) {
					deviceID = device.getID();
				}
			}
		}
		
		IDevice device = getDevice( deviceID, vertx );
		if( device == null || device.getChannelList().size() <= channelIndex ) {
			throw new DeviceNotFoundException();
		}
		// Conversion happens before the branch, so COMBINED_PARAMETER is already expanded, and a
		// disabled key has already aborted the call, before anything is sent.
		HashMap<String, Object> values = validateAndConvertValues(parameterSetType, parameterSet, channelIndex, device);
		if( parameterSetType.equals("VALUES") ) {
			// --------------- Check if client requests state transition of a blind channel
			if( checkBlindLevel( address, device, channelIndex, values ) ) {
				// A LEVEL or LEVEL_2 write that checkBlindLevel accepts goes to the blind-level
				// correction queue instead of the backend command address.
				setBlindLevel( vertx,  device.getAccessPoint().getID(), device, channelIndex, requestID, values, deviantAddress );
			} else {
				
				// When groups are configured in metadata, SMOKE_DETECTOR_COMMAND is renamed to
				// SMOKE_DETECTOR_COMMAND_GROUP. COMMAND_GROUP_1 to COMMAND_GROUP_8 are then added
				// from that metadata.
				if( isDeviceNewSmokeDetector( device ) && checkIfSmokeDetectorGroupsAreConfigured( address, device, channelIndex, values ) ) {
					Object command = values.remove( "SMOKE_DETECTOR_COMMAND" );
					if( command != null ) {
						values.put( "SMOKE_DETECTOR_COMMAND_GROUP", command );
						addGroupParameters( address, values );
					}
				}
				
				//--------------- Normal value assignment ---------------
				if( deviantAddress == null ) {
					// Single devices use DEVICE_VALUE_SET, while the group path below uses the
					// deviant-address command type with F00005.
					DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_SET, values );
					vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
				} else {
					DeviceChannelValuesDeviantAddressCommandDTO commandDTO = new DeviceChannelValuesDeviantAddressCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_SET_DEVIANT_ADDRESS, values, deviantAddress );
					vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
				}
			}
		} else if( parameterSetType.equals("MASTER") ) {
			// The virtual multicast flag is never sent as it is; it is replaced by the underlying
			// filter parameters first.
			if (values.containsKey( "MULTICAST_ROUTER_MODULE_ENABLED" )) {
				replaceMulticastRouterEnabledParameter(values);
			}
			// GROUP_n values of new smoke detectors are also stored as metadata, where
			// checkIfSmokeDetectorGroupsAreConfigured and addGroupParameters read them. They also
			// stay in the configuration command.
			if (isDeviceNewSmokeDetector( deviceID, vertx ) ) {
				saveSmokeDetectorGroupsInMetadataIfNeeded( address, values );
			}
			// Writing DEVICE_OPERATION_MODE on channel 0 of an RGBW device also sends separate
			// configuration commands for channels 1 to 4, before the channel 0 command itself.
			if(isDeviceRGBWController( deviceID, vertx ) && channelIndex == 0 && values.containsKey( "DEVICE_OPERATION_MODE" )) {
				mapRgbwDeviceOperationModeToVirtualUniversalLightMaxCapabilities(vertx, deviceID, device, values);
			}
			DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.DEVICE_CONFIG_SET, values );
			vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
		} else {
			//check link partner validity
			boolean validLinkPartner = false;
			// As in getParameterSet, the set name is the partner address and must match one of the
			// channel's registered link partners.
			String linkPartnerDeviceID = getDeviceID( parameterSetType, vertx );
			int linkPartnerChannelIndex = getChannelIndex( parameterSetType );
			if( device != null && device.getChannelList().size() > channelIndex ) {
				IChannel channel = device.getChannel( channelIndex );
				for( LinkPartner linkPartner : channel.getLinkPartners() ) {
					if( linkPartner.getLinkPartnerID().equals( linkPartnerDeviceID ) && linkPartner.getChannelIndex() == linkPartnerChannelIndex ) {
						validLinkPartner = true;
						break;
					}
				}
			}
			if( !validLinkPartner ) {
				throw NotificationUtil.getUnknownParamsetRpcRemoteException(parameterSetType);
			}
			
			LinkValuesCommandDTO commandDTO = new LinkValuesCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.LINK_CONFIG_SET, linkPartnerDeviceID, linkPartnerChannelIndex, values );
			vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
		}
	}


	private static HashMap<String, Object> validateAndConvertValues( String parameterSetType, RpcStruct parameterSet, int channelIndex, IDevice device ) throws DeviceNotFoundException {
		HashMap<String, Object> values;
		if( device == null || device.getChannelList().size() <= channelIndex ) {
			throw new DeviceNotFoundException();
		}
		// Changes the caller's parameterSet in place before the loop reads it: a DURATION_UNIT of
		// H with a DURATION_VALUE of 31 or more is rewritten to 16383.
		correctInfiniteDuration( device, channelIndex, parameterSet);
		values = new HashMap<String, Object>();
		for( String valueKey : parameterSet.keySet() ) {
			//--------------- COMBINED_PARAMETER is split into its single parameters, which are validated and converted
			if( parameterSetType.equals("VALUES") && "COMBINED_PARAMETER".equals( valueKey ) ) {
				// The expanded result goes through this method again, so its single parameters are
				// converted and checked for disabled keys like direct ones. A value starting with
				// { holds several blocks, merged in order, so a later block's key replaces an
				// earlier one's.
				Object value = parameterSet.get( valueKey );
				if( value.toString().startsWith( "{" ) ) {
					List<String> splittedValues = createSeperatedStrings( value.toString() );
					for(String combinedParameter : splittedValues) {
						values.putAll( validateAndConvertValues( parameterSetType, convertMultiCombinedParameter( device, channelIndex, combinedParameter ), channelIndex, device ) );
					}
				} else {
					values.putAll( validateAndConvertValues( parameterSetType, convertCombinedParameter( device, channelIndex, value ), channelIndex, device ) );
				}
			} else {
				// The value is converted before the disabled check, so a disabled key still aborts
				// the whole set with an unknown-parameter error and nothing is sent.
				values.put( valueKey, convertParameterValue( device, channelIndex, valueKey, parameterSet.get( valueKey ), false, parameterSetType ) );
				boolean disabled = isLegacyParameterDisabled( device.getChannel( channelIndex ).getChannelDescription().getChannelTypeDescription().getChannelType().name(), valueKey );
				if( disabled ) {
					throw NotificationUtil.getUnknownParameterValueRpcRemoteException( valueKey,  true );
				}
			}
		}
		return values;
	}
	
	private static void mapRgbwDeviceOperationModeToVirtualUniversalLightMaxCapabilities(Vertx vertx, String deviceID,
			IDevice device, HashMap<String, Object> values) {
		String value = values.get("DEVICE_OPERATION_MODE").toString();
		Map<String, Object> channel1Capabilities = new HashMap<>();
		Map<String, Object> channel2Capabilities = new HashMap<>();
		Map<String, Object> channel3Capabilities = new HashMap<>();
		Map<String, Object> channel4Capabilities = new HashMap<>();
		// Maps the operation mode to capabilities for channels 1 to 4. RGBW and RGB use channel 1
		// alone, 2_TUNABLE_WHITE uses channels 1 and 2, and 4_PWM makes all four single dimmers.
		// An unknown mode leaves the maps empty, and the four commands are still sent with no
		// values.
		switch (value) {
			case "RGBW":
				channel1Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_RGBW.name());
				channel2Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel3Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel4Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				break;
			case "RGB":
				channel1Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_RGB.name());
				channel2Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel3Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel4Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				break;
			case "2_TUNABLE_WHITE":
				channel1Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_TUNABLE_WHITE.name());
				channel2Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_TUNABLE_WHITE.name());;
				channel3Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				channel4Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.INACTIVE.name());;
				break;
			case "4_PWM":
				channel1Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_ONE_CHANNEL.name());
				channel2Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_ONE_CHANNEL.name());;
				channel3Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_ONE_CHANNEL.name());;
				channel4Capabilities.put("UNIVERSAL_LIGHT_MAX_CAPABILITIES", UniversalLightMaxCapabilities.DIMMER_ONE_CHANNEL.name());;
				break;
	
			default:
				break;
		}
		
		// These four commands carry request ID -1 and leave before the caller's own channel 0
		// command is sent by putParameterSet.
		vertx.eventBus().send( "backend.command.hmip", new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, 1, "legacy", -1, BackendCommandType.DEVICE_CONFIG_SET, channel1Capabilities ).toJson() );
		vertx.eventBus().send( "backend.command.hmip", new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, 2, "legacy", -1, BackendCommandType.DEVICE_CONFIG_SET, channel2Capabilities ).toJson() );
		vertx.eventBus().send( "backend.command.hmip", new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, 3, "legacy", -1, BackendCommandType.DEVICE_CONFIG_SET, channel3Capabilities ).toJson() );
		vertx.eventBus().send( "backend.command.hmip", new DeviceChannelValuesCommandDTO( device.getAccessPoint().getID(), deviceID, 4, "legacy", -1, BackendCommandType.DEVICE_CONFIG_SET, channel4Capabilities ).toJson() );
	}
	
	
	public static int askValue( String address, String valueKey, int requestID, Vertx vertx ) throws DeviceNotFoundException, AccessPointNotFoundException {
		String deviceID = getDeviceID( address, vertx );
		int channelIndex = getChannelIndex( address );
		IDevice device = getDevice( deviceID, vertx );
		// The size check comes first, so a device address (index -1) passes it and then fails as
		// an unknown parameter. valueKey is used only in that error; the whole channel is asked,
		// and its index is returned.
		if( device.getChannelList().size() <= channelIndex ) {
			throw new DeviceNotFoundException();
		}
		if( channelIndex == -1 ) {
			throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey,  true);
		}
		DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO( device.getAccessPoint().getID(), deviceID, channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_ASK );
		vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
		return channelIndex;
	}
	public static int askConfiguration( String address, int requestID, Vertx vertx ) throws DeviceNotFoundException, AccessPointNotFoundException {
		String deviceID = getDeviceID( address, vertx );
		IDevice device = getDevice( deviceID, vertx );
		int channelCount = 0;
		// Starts at channel 1, so channel 0 is never asked, and any channel index in the address
		// is ignored. Channels with a missing or empty configuration and week profile channels are
		// skipped; the return value counts the commands sent.
		for( int i=1; i < device.getChannelList().size(); i++ ) {
			HMIPChannel channel = (HMIPChannel)device.getChannel( i );
			if(	channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription() != null && !channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription().getParameters().isEmpty() && !isWeekProfileChannel( channel.getChannelDescription().getChannelTypeDescription().getChannelType()) ) {
				DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO( device.getAccessPoint().getID(), device.getID(), i, "legacy", requestID, BackendCommandType.DEVICE_CONFIG_ASK );
				vertx.eventBus().send( "backend.command.hmip", commandDTO.toJson() );
				channelCount++;
			}
		}
		return channelCount;
	}
	
	/**
	 * Matches any channel type whose enum name contains WEEK_PROFILE; null gives false.
	 */
	private static boolean isWeekProfileChannel(ChannelType channelType) {
		if(channelType != null && channelType.toString().contains("WEEK_PROFILE")) {
			return true;
		}
		return false;
	}


	public static Object getValue( String address, String valueKey, int mode, Vertx vertx ) throws DeviceNotFoundException {
		String deviceID = getDeviceID( address, vertx );
		int channelIndex = getChannelIndex( address );
		IDevice device = getDevice( deviceID, vertx );
		if( device.getChannelList().size() <= channelIndex ) {
			throw new DeviceNotFoundException();
		}
		// OEM is read before the channel check, so it works on a device address. The result is the
		// last container stored for the device ID, or null when none was stored.
		if( "OEM".equals( valueKey ) ) {
			LocalMap<String, String> deviceLastOemContainer = vertx.sharedData().getLocalMap( "device.last.oem.container" );
			return deviceLastOemContainer.get( device.getID() );
		}

		if( channelIndex == -1 ) {
			throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey,  true);
		}
		boolean disabled = isLegacyParameterDisabled( device.getChannel( channelIndex ).getChannelDescription().getChannelTypeDescription().getChannelType().name(), valueKey );
		if( disabled ) {
			throw NotificationUtil.getUnknownParameterValueRpcRemoteException( valueKey,  true );
		}

		// CONFIG_PENDING and UPDATE_PENDING are computed from the device state rather than stored
		// channel values. Mode 1 wraps them in a defined UndefinedValue stamped with the last
		// cyclic info telegram time.
		if( "CONFIG_PENDING".equals( valueKey ) ) {
			Boolean cfgPendingValue = device.isAnyConfigurationTransmissionPending();
			if( mode == 1 ) {
				UndefinedValue response = new UndefinedValue();
				response.setUndefined( false );
				response.setValue( cfgPendingValue );
				response.setTime( device.getLastCyclicInfoTelegramTimestamp() );
				return response;
			} else {
				return cfgPendingValue;
			}
		} else if( "UPDATE_PENDING".equals( valueKey ) ) {
			// UPDATE_PENDING is true in DO_UPDATE_PENDING, PERFORMING_UPDATE and READY_FOR_UPDATE,
			// and false in any other state, including null.
			Boolean updatePendingValue = HMIPDeviceFirmwareUpdateState.DO_UPDATE_PENDING.equals(device.getUpdateState())
					|| HMIPDeviceFirmwareUpdateState.PERFORMING_UPDATE.equals(device.getUpdateState())
					|| HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE.equals(device.getUpdateState());
			if( mode == 1 ) {
				UndefinedValue response = new UndefinedValue();
				response.setUndefined( false );
				response.setValue( updatePendingValue );
				response.setTime( device.getLastCyclicInfoTelegramTimestamp() );
				return response;
			} else {
				return updatePendingValue;
			}
		}

		IChannel channel = device.getChannel( channelIndex );
		IParameterValue value = channel.getParameterValue( valueKey );
		// A suppressed service-message parameter with a stored value reports its non-error value
		// and ignores mode, so it is returned bare even when mode 1 asks for an UndefinedValue.
		// The metadata is looked up under the address passed in.
		if( value != null && isSuppressedServiceParam( address, valueKey ) ) {
			Object paramValue = ServiceMessage.getNonErrorValue( valueKey, value.getValue() );
			return convertParameterValue( device, channelIndex, valueKey, paramValue, true, "VALUES" );
		} else if( mode == 1 ) {
			// In mode 1, a known parameter without a stored value gives an undefined entry with
			// its converted default and no time. A stored value gives a defined entry with its
			// timestamp, and an unknown name raises an error.
			AbstractParameter abstractParameter = channel.getStateParameter( valueKey );
			UndefinedValue response = new UndefinedValue();
			if( value == null ) {
				if( abstractParameter != null ) {
					response.setUndefined( true );
					response.setValue( convertParameterValue( device, channelIndex, valueKey, abstractParameter.getDefaultValue(), true, "VALUES" ) );
				} else {
					throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey,  abstractParameter == null );
				}
			} else {
				response.setUndefined( false );
				response.setValue( convertParameterValue( device, channelIndex, valueKey, value.getValue(), true, "VALUES" ) );
				response.setTime( value.getTimestamp() );
			}
			return response;
		} else {
			// In plain mode, a missing value raises an error whose flag tells whether the
			// parameter is unknown to the channel or merely has no value yet.
			if( value == null ) {
				AbstractParameter abstractParameter = channel.getStateParameter( valueKey );
				throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey,  abstractParameter == null);
			} else {
				return convertParameterValue( device, channelIndex, valueKey, value.getValue(), true, "VALUES" );
			}
		}
	}
	

    public static boolean setValue(
            final String address,
            final String valueKey,
            final Object value,
            final int requestID,
            final Vertx vertx)
            throws AccessPointNotFoundException, DeviceNotFoundException {

        String deviantAddress = null;
        String deviceID = DeviceUtil.getDeviceID(address, vertx);
        int channelIndex = DeviceUtil.getChannelIndex(address);
        final LocalMap<String, ShareableHMIPDevice> deviceMap = vertx
                .sharedData()
                .getLocalMap("devicemanagement.hmip.devices");

        if ("ALL_SMOKE_DETECTORS".equalsIgnoreCase(deviceID)) {
            /**
             * The command is sent with a fixed deviant address; any smoke detector serves as the target device.
             */
            deviantAddress = "F00005";
            /**
             * A new smoke detector is preferred; otherwise the last old smoke detector found is used.
             */
            for (IDevice device : deviceMap.values()) {
                if (isDeviceNewSmokeDetector(device)) {
                    deviceID = device.getID();
                    break;
                }
                if (isDeviceOldSmokeDetector(device)) {
                    deviceID = device.getID();
                }
            }
        }

        // getDevice throws DeviceNotFoundException when no detector replaced ALL_SMOKE_DETECTORS,
        // or when the address resolves to no device.
        final IDevice device = DeviceUtil.getDevice(deviceID, vertx);

        if (device.getChannelList().size() <= channelIndex) {
            throw new DeviceNotFoundException();
        }

        // OEM is handled before the channel check, so it works on a device address. The string is
        // turned into bytes by ByteArrayUtils.getBytes and sent as a raw application frame.
        if ("OEM".equals(valueKey)) {
            byte[] oemContainerData = ByteArrayUtils.getBytes(value.toString());

            DeviceRawApplicationFrameCommandDTO commandDTO = new DeviceRawApplicationFrameCommandDTO(
                    device.getAccessPoint().getID(),
                    deviceID,
                    "legacy",
                    requestID,
                    BackendCommandType.DEVICE_OEM_CONTAINER_SEND,
                    oemContainerData);

            vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
            return true;
        }

        if (channelIndex == -1) {
            throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey, true);
        }

        //<editor-fold desc="combined parameter">
        if ("COMBINED_PARAMETER".equals(valueKey)) {
            // Each block is sent through putParameterSet as its own VALUES command under the same
            // request ID, so a list of n blocks produces n commands. This path skips the
            // pending-command merge and checkRequiredValues, and returns true.
            if(value.toString().startsWith("{")){
                List<String> splittedValues = createSeperatedStrings(value.toString());
                for (String combinedParameter : splittedValues) {
                    RpcStruct parameterSet = convertMultiCombinedParameter(device, channelIndex, combinedParameter);
                    putParameterSet(address, "VALUES", parameterSet, requestID, vertx);
                }
            } else {
                RpcStruct parameterSet = convertCombinedParameter(device, channelIndex, value);
                putParameterSet(address, "VALUES", parameterSet, requestID, vertx);
            }
            return true;
        }
        //</editor-fold>

        Object newValue = convertParameterValue(device, channelIndex, valueKey, value, false, "VALUES");

        // The value is converted before the disabled check, but a disabled parameter is still
        // rejected before anything is sent or stored as pending.
        boolean disabled = DeviceUtil.isLegacyParameterDisabled(
                device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription().getChannelType()
                        .name(),
                valueKey);

        if (disabled) {
            throw NotificationUtil.getUnknownParameterValueRpcRemoteException(valueKey, true);
        }

        // Single-device writes go through the pending-command merge and checkRequiredValues. Group
        // writes with a deviant address skip both and are sent at once, or queued for blind
        // correction.
        if (deviantAddress == null) {
            DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(
                    device.getAccessPoint().getID(),
                    deviceID,
                    channelIndex,
                    "legacy",
                    requestID,
                    BackendCommandType.DEVICE_VALUE_SET,
                    new HashMap<>());

            commandDTO.putDeviceParameter(valueKey, newValue);

            /*
             * Parameters of a stored command for the same device channel are added
             * where they were not set explicitly in this call.
             */
            if (storedDeviceChannelValuesCommandDTO != null && storedDeviceChannelValuesCommandDTO.getChannelIndex()
                                                                       == channelIndex
                        && storedDeviceChannelValuesCommandDTO.getDeviceId().equals(deviceID)) {
                for (String key : storedDeviceChannelValuesCommandDTO.getDeviceParameterKeys()) {
                    if (commandDTO.getDeviceParameter(key) == null) {
                        commandDTO.putDeviceParameter(key, storedDeviceChannelValuesCommandDTO.getDeviceParameter(key));
                    }
                }
            }

            // false means the command is now the pending command because partner values are still
            // missing, so nothing is sent. For example, on a switch receiver ON_TIME alone is
            // kept; a later STATE merges it in and both leave together.
            if (!checkRequiredValues(device, channelIndex, valueKey, commandDTO)) {
                return false;
            }

            // The blind check sees the merged map, including any default values
            // checkRequiredValues has just added.
            if (checkBlindLevel(address, device, channelIndex, commandDTO.getValues())) {
                setBlindLevel(vertx, device.getAccessPoint().getID(), device, channelIndex, requestID,
                        commandDTO.getValues(), deviantAddress);
            } else {
                if (isDeviceNewSmokeDetector(device) &&
                        checkIfSmokeDetectorGroupsAreConfigured(address, device, channelIndex,
                                commandDTO.getValues())) {
                    Object command = commandDTO.getValues().remove("SMOKE_DETECTOR_COMMAND");
                    if (command != null) {
                        commandDTO.getValues().put("SMOKE_DETECTOR_COMMAND_GROUP", command);
                        addGroupParameters(address, commandDTO.getValues());
                    }

                }
                vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
            }
        } else {
            DeviceChannelValuesDeviantAddressCommandDTO commandDTO = new DeviceChannelValuesDeviantAddressCommandDTO(
                    device.getAccessPoint().getID(),
                    deviceID,
                    channelIndex,
                    "legacy",
                    requestID,
                    BackendCommandType.DEVICE_VALUE_SET_DEVIANT_ADDRESS,
                    new HashMap<>(), deviantAddress);

            commandDTO.putDeviceParameter(valueKey, newValue);

            if (checkBlindLevel(address, device, channelIndex, commandDTO.getValues())) {
                setBlindLevel(vertx, device.getAccessPoint().getID(), device, channelIndex, requestID,
                        commandDTO.getValues(),
                        deviantAddress);
            } else {
                vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
            }
        }
        return true;
    }

    private static List<String> createSeperatedStrings(String value) {
        List<String> result = new ArrayList<>();
        // There are three shapes. A string containing {DDS=XXX,DDID, or a repetition block {R=
        // without {DDBC=, becomes one block with every brace removed. Anything else is split at
        // },{, so {DDBC=WHITE,DDS=a},{DDBC=RED,DDS=b} gives DDBC=WHITE,DDS=a and DDBC=RED,DDS=b.
        if(value.contains("{DDS=XXX,DDID")){
            String tmp = value.replace("{", "");
            tmp = tmp.replace("}", "");
            result.add(tmp);
        } else if(!value.contains("{DDBC=") && value.contains("{R=")){
            String tmp = value.replace("{", "");
            tmp = tmp.replace("}", "");
            result.add(tmp);
        } else {
            String[] splittedString = value.split("\\},\\{");
            for (int i = 0; i < splittedString.length; i++) {
                if(splittedString[i].startsWith("{")){
                    splittedString[i] = splittedString[i].substring(1);
                }
                if(splittedString[i].endsWith("}")){
                    splittedString[i] = splittedString[i].substring(0, splittedString[i].length()-1);
                }
                // Only pieces starting with DDBC= or R= open a block. Other pieces are joined back
                // onto the previous block with },{ restored, as for a text that itself contained
                // },{. A first piece starting with neither raises IndexOutOfBoundsException on the
                // empty list.
                if(splittedString[i].startsWith("DDBC=") || splittedString[i].startsWith("R=")){
                    result.add(splittedString[i]);
                } else {
                    // not the start of a new block: append to the previous one
                    String tmp = result.get(result.size()-1);
                    tmp = tmp + "},{" + splittedString[i];
                    result.remove(result.size()-1);
                    result.add(tmp);
                }
            }
        }
        return result;
    }

    /**
     * Turns KEY= into KEY§ and ,KEY= into °KEY§ for the known keys, so that splitting at ° and
     * then at § leaves commas and = signs inside values intact. Example: DDBC=WHITE,DDS=a,b
     * becomes DDBC§WHITE°DDS§a,b, giving the pairs DDBC/WHITE and DDS/a,b.
     */
    private static String replaceDelimiter(Object combinedParameterString) {
        String tmpString = combinedParameterString.toString();
        // The key set depends on the content. The DDS=XXX,DDID form uses DDS, DDID and DDC. A
        // repetition block containing R=, IN= and ANS= uses those three keys. Everything else uses
        // the display keys DDBC, DDTC, DDA, DDS, DDI, DDID and DDC.
        if(tmpString.contains("DDS=XXX,DDID")){
            // delimiter: DDS=, DDID=, DDC=
            tmpString = tmpString.replace("DDS=", "DDS\u00a7");
            tmpString = tmpString.replace(",DDID=", "\u00b0DDID\u00a7");
            tmpString = tmpString.replace(",DDC=", "\u00b0DDC\u00a7");
        } else if (tmpString.contains("R=") && tmpString.contains("IN=") && tmpString.contains("ANS=")) {
            // delimiter: R=, IN=, ANS=
            tmpString = tmpString.replace("R=", "R\u00a7");
            tmpString = tmpString.replace(",IN=", "\u00b0IN\u00a7");
            tmpString = tmpString.replace(",ANS=", "\u00b0ANS\u00a7");
        } else {
            // delimiter: DDBC=, DDTC=, DDA=, DDS=, DDI=, DDID=, DDC=
            tmpString = tmpString.replace("DDBC=", "DDBC\u00a7");
            tmpString = tmpString.replace(",DDTC=", "\u00b0DDTC\u00a7");
            tmpString = tmpString.replace(",DDA=", "\u00b0DDA\u00a7");
            tmpString = tmpString.replace(",DDS=", "\u00b0DDS\u00a7");
            tmpString = tmpString.replace(",DDI=", "\u00b0DDI\u00a7");
            tmpString = tmpString.replace(",DDID=", "\u00b0DDID\u00a7");
            tmpString = tmpString.replace(",DDC=", "\u00b0DDC\u00a7");
        }
        return tmpString;
    }

    /**
     * Drops Â and Ã and maps ² to {, ³ to } and µ to an apostrophe. It runs on a DDS value after
     * blocks and pairs are split, so braces written as ² and ³ never affect
     * createSeperatedStrings.
     */
    private static String replaceCharForISO(Object value) {
        String tmpString = value.toString();
        tmpString = tmpString.replace("\u00c2", "");
        tmpString = tmpString.replace("\u00c3", "");
        tmpString = tmpString.replace("\u00b2", "{");
        tmpString = tmpString.replace("\u00b3", "}");
        tmpString = tmpString.replace("\u00b5", "'");
        return tmpString;
    }

    private static RpcStruct convertMultiCombinedParameter(final IDevice device, final int channelIndex,
                                                           Object combinedParameterString) {

        RpcStruct parameterSet = new RpcStruct();
        String key;
        Object value;
        String[] pair;
        int maxOutputSelect = 0;

        if (combinedParameterString != null) {
            combinedParameterString = replaceDelimiter(combinedParameterString);
            // Pairs are split at ° and each pair at §. A pair without exactly two parts is logged
            // unless it is blank, and unknown keys are logged and skipped.
            String[] splittedParameter = combinedParameterString.toString().split("\u00b0");
            for (String valuePair : splittedParameter) {
                key = null;
                value = null;
                pair = valuePair.split("\u00a7");

                if (pair.length == 2) {
                    switch (pair[0]) {
                        case "DDBC":
                            key = "DISPLAY_DATA_BACKGROUND_COLOR";
                            value = pair[1];
                            break;

                        case "DDTC":
                            key = "DISPLAY_DATA_TEXT_COLOR";
                            value = pair[1];
                            break;

                        case "DDI":
                            key = "DISPLAY_DATA_ICON";
                            // DDI, ANS and R values are positions in the name tables. A number
                            // outside a table raises ArrayIndexOutOfBoundsException, and text that
                            // is not a number raises NumberFormatException.
                            value = enumStringsTextIcon[Integer.parseInt(pair[1])];
                            break;

                        case "DDA":
                            key = "DISPLAY_DATA_ALIGNMENT";
                            value = pair[1];
                            break;

                        case "DDS":
                            key = "DISPLAY_DATA_STRING";
                            value = replaceCharForISO(pair[1]);
                            break;

                        case "DDID":
                            key = "DISPLAY_DATA_ID";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "DDC":
                            key = "DISPLAY_DATA_COMMIT";
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "ANS":
                            key = "ACOUSTIC_NOTIFICATION_SELECTION";
                            value = enumStringsSignalAcoustic[Integer.parseInt(pair[1])];
                            break;

                        case "IN":
                            key = "INTERVAL";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "R":
                            key = "REPETITIONS";
                            value = enumStringsRepetitions[Integer.parseInt(pair[1])];
                            break;

                        default:
                            logger.debug("SYSTEM: Unrecognized combined parameter with identifier {} and value {}",
                                         pair[0], pair[1]);
                            break;
                    }

                    // Values are stored unconverted here. validateAndConvertValues converts them
                    // when it processes this result, whether it is reached from putParameterSet or
                    // from setValue through putParameterSet.
                    if (key != null) {
                        parameterSet.put(key, value);
                    }
                } else if (valuePair.trim().length() == 0) {
                    // combined parameter empty
                } else {
                    logger.debug("SYSTEM: Unrecognized combined parameter format {}", valuePair);
                }
            }
        }

        if (maxOutputSelect > 0) {
            parameterSet.put("OUTPUT_SELECT_SIZE", maxOutputSelect);
        }
        return parameterSet;
    }

    private static RpcStruct convertCombinedParameter(final IDevice device, final int channelIndex,
                                                      final Object combinedParameterString) {

        RpcStruct parameterSet = new RpcStruct();
        String key;
        Object value;
        String[] pair;
        int maxOutputSelect = 0;

        if (combinedParameterString != null) {
            // Splits at commas and each pair at =, so values cannot contain commas and a pair with
            // a second = is logged as unrecognised. Example: S=true,L=50,OT=10 gives STATE true,
            // LEVEL 0.5 and ON_TIME 10.0.
            String[] splittedParameter = combinedParameterString.toString().split(",");
            for (String valuePair : splittedParameter) {
                key = null;
                value = null;
                pair = valuePair.split("=");

                if (pair.length == 2) {
                    switch (pair[0]) {
                        case "S":
                            key = "STATE";
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "L":
                            key = "LEVEL";
                            // Percentages become fractions: L=75 gives LEVEL 0.75. L2, IMTL and
                            // SAT are scaled the same way, while OT, RT and IMDU stay in their
                            // given units.
                            value = Double.parseDouble(pair[1]) / 100d;
                            break;

                        case "L2":
                            key = "LEVEL_2";
                            value = Double.parseDouble(pair[1]) / 100d;
                            break;

                        case "OT":
                            key = "ON_TIME";
                            value = Double.parseDouble(pair[1]);
                            break;

                        case "DU":
                            key = "DURATION_UNIT";
                            value = getValueForEnum(pair);
                            break;

                        case "DV":
                            key = "DURATION_VALUE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "RTU":
                            key = "RAMP_TIME_UNIT";
                            value = getValueForEnum(pair);
                            break;

                        case "RTV":
                            key = "RAMP_TIME_VALUE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "RT":
                            key = "RAMP_TIME";
                            value = Double.parseDouble(pair[1]);
                            break;

                        case "R":
                            key = "REPETITIONS";
                            value = enumStringsRepetitions[Integer.parseInt(pair[1])];
                            break;

                        case "C":
                            key = "COLOR";
                            value = getValueForEnum(pair);
                            break;

                        case "VL":
                            key = "LEVEL";
                            value = getValueForEnum(pair);
                            break;

                        case "1OT":
                        case "2OT":
                        case "3OT":
                        case "4OT":
                        case "5OT":
                        case "6OT":
                        case "7OT":
                        case "8OT":
                        case "9OT":
                        case "10OT":
                        case "11OT":
                        case "12OT":
                            // Numbered list entries raise maxOutputSelect to the highest number
                            // seen, and that number becomes OUTPUT_SELECT_SIZE. For example,
                            // 1C=2,3C=5 gives size 3 even though entry 2 is absent.
                            int onTimeNumber = Integer.parseInt(pair[0].replace("OT", ""));
                            maxOutputSelect = Math.max(maxOutputSelect, onTimeNumber);
                            key = GeneralStateParameterFactory.getOnTimeListValueName(onTimeNumber);
                            value = getValueForOnTimeListEnum(pair);
                            break;

                        case "1C":
                        case "2C":
                        case "3C":
                        case "4C":
                        case "5C":
                        case "6C":
                        case "7C":
                        case "8C":
                        case "9C":
                        case "10C":
                        case "11C":
                        case "12C":
                            int colorNumber = Integer.parseInt(pair[0].replace("C", ""));
                            maxOutputSelect = Math.max(maxOutputSelect, colorNumber);
                            key = GeneralStateParameterFactory.getColorListValueName(colorNumber);
                            value = getValueForColorEnum(pair);
                            break;

                        case "1S":
                        case "2S":
                        case "3S":
                        case "4S":
                        case "5S":
                        case "6S":
                        case "7S":
                        case "8S":
                        case "9S":
                        case "10S":
                        case "11S":
                        case "12S":
                            int soundNumber = Integer.parseInt(pair[0].replace("S", ""));
                            maxOutputSelect = Math.max(maxOutputSelect, soundNumber);
                            key = GeneralStateParameterFactory.getSoundFileListValueName(soundNumber);
                            value = getValueForSoundFileEnum(pair);
                            break;

                        case "SL":
                            // SL lists sound files separated by semicolons and numbers them
                            // compactly from 1, skipping empty entries and stopping after 12.
                            // SL=4;;7 gives list entries 1 and 2 holding 4 and 7, looked up as
                            // names in ordinal mode. These entries bypass the per-value conversion
                            // below.
                            String[] sounds = pair[1].split(";");
                            int soundCounter = 1;
                            String soundKey = null;
                            String soundValue = null;
                            for (int i = 0; i < sounds.length && soundCounter <= 12; i++) {
                                if (sounds[i] != null && !sounds[i].isEmpty()) {
                                    maxOutputSelect = Math.max(maxOutputSelect, soundCounter);
                                    soundKey = GeneralStateParameterFactory.getSoundFileListValueName(soundCounter);
                                    if (replaceEnumValueWithOrdinal) {
                                        soundValue = enumStringsSoundFiles[Integer.parseInt(sounds[i])];
                                    } else {
                                        soundValue = sounds[i];
                                    }
                                    parameterSet.put(soundKey, soundValue);
                                    soundCounter += 1;
                                }
                            }
                            break;

                        case "WPTCL":
                            key = "WEEK_PROGRAM_TARGET_CHANNEL_LOCK";
                            value = getValueForEnum(pair);
                            break;

                        case "WPTCLS":
                            key = "WEEK_PROGRAM_TARGET_CHANNEL_LOCKS";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "CB":
                            key = "COLOR_BEHAVIOUR";
                            value = getValueForEnum(pair);
                            break;

                        case "RTTOU":
                            key = "RAMP_TIME_TO_OFF_UNIT";
                            value = getValueForEnum(pair);
                            break;

                        case "RTTOV":
                            key = "RAMP_TIME_TO_OFF_VALUE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "IMLB":
                            key = "IDENTIFICATION_MODE_LCD_BACKLIGHT";
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "IMKV":
                            key = "IDENTIFICATION_MODE_KEY_VISUAL";
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "IMTL":
                            key = "IDENTIFY_TARGET_LEVEL";
                            value = Double.parseDouble(pair[1]) / 100d;
                            break;

                        case "IMDU":
                            key = "IDENTIFY_DURATION";
                            value = Double.parseDouble(pair[1]);
                            break;

                        case "SDCG":
                            key = "SMOKE_DETECTOR_COMMAND_GROUP";
                            value = getValueForEnum(pair);
                            break;

                        case "G1":
                        case "G2":
                        case "G3":
                        case "G4":
                        case "G5":
                        case "G6":
                        case "G7":
                        case "G8":
                            int groupNumber = Integer.parseInt(pair[0].replace("G", ""));
                            key = String.format("%s%d",
                                                "COMMAND_GROUP_",
                                                groupNumber);
                            value = Boolean.parseBoolean(pair[1]);
                            break;

                        case "TC":
                            key = "COLOR_TEMPERATURE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "SAT":
                            key = "SATURATION";
                            value = Double.parseDouble(pair[1]) / 100d;
                            break;

                        case "H":
                            key = "HUE";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "E":
                            key = "EFFECT";
                            value = getValueForEnum(pair);
                            break;

                        // In this single-block form DDI sets DISPLAY_DATA_ID and DDS passes the
                        // text unchanged. In the multi-combined form, DDI is an icon position and
                        // DDS goes through replaceCharForISO.
                        case "DDI":
                            key = "DISPLAY_DATA_ID";
                            value = Integer.parseInt(pair[1]);
                            break;

                        case "DDS":
                            key = "DISPLAY_DATA_STRING";
                            value = pair[1];
                            break;

                        default:
                            logger.debug("SYSTEM: Unrecognized combined parameter with identifier {} and value {}",
                                         pair[0], pair[1]);
                            break;
                    }

                    if (key != null) {
                        // Each recognised value is converted inward with the channel's state
                        // parameter before being stored; keys unknown to the channel pass
                        // unchanged.
                        Object newValue = convertParameterValue(device, channelIndex, key, value, false, "VALUES");
                        parameterSet.put(key, newValue);
                    }
                } else if (valuePair.trim().length() == 0) {
                    // combined parameter empty
                } else {
                    logger.debug("SYSTEM: Unrecognized combined parameter format {}", valuePair);
                }
            }
        }

        // Runs after all pairs are read, so the duration and ramp keys are rewritten as a whole to
        // the format the channel supports.
        migrateDurations(device, channelIndex, parameterSet);

        if (maxOutputSelect > 0) {
            parameterSet.put("OUTPUT_SELECT_SIZE", maxOutputSelect);
        }
        return parameterSet;
    }

    /**
     * In ordinal mode the number indexes the sound file names; otherwise the text passes on
     * unchanged. For example, 3S=2 gives the name at position 2, or the string 2.
     */
    private static Object getValueForSoundFileEnum(final String[] keyValuePair) {
        Object value;
        if (replaceEnumValueWithOrdinal) {
            value = enumStringsSoundFiles[Integer.parseInt(keyValuePair[1])];
        } else {
            value = keyValuePair[1];
        }
        return value;
    }

    /**
     * In ordinal mode the number indexes the color names, where 1C=0 gives the first name;
     * otherwise the given text is used as the color.
     */
    private static Object getValueForColorEnum(final String[] keyValuePair) {
        Object value;
        if (replaceEnumValueWithOrdinal) {
            value = enumStringsColors[Integer.parseInt(keyValuePair[1])];
        } else {
            value = keyValuePair[1];
        }
        return value;
    }

    /**
     * In ordinal mode the number indexes the on-time table, so 2OT=11 gives 10S; otherwise the
     * given text is used.
     */
    private static Object getValueForOnTimeListEnum(final String[] keyValuePair) {
        Object value;
        if (replaceEnumValueWithOrdinal) {
            value = enumStringsOnTimeList[Integer.parseInt(keyValuePair[1])];
        } else {
            value = keyValuePair[1];
        }
        return value;
    }

    /**
     * In ordinal mode it returns an Integer and leaves mapping it to a name to
     * convertParameterValue. For example, DU=1 gives Integer 1, which becomes the enum name at
     * position 1 when the parameter has a StringEnumToInteger converter.
     */
    private static Object getValueForEnum(final String[] pair) {
        Object value;
        if (replaceEnumValueWithOrdinal) {
            value = Integer.parseInt(pair[1]);
        } else {
            value = pair[1];
        }
        return value;
    }

	/**
	 * Converts duration and ramp-time parameters of a device channel between the
	 * unit/value encoding and the on-time/ramp-time encoding, depending on which
	 * format the channel supports.
	 */
	private static void migrateDurations(IDevice device, int channelIndex, RpcStruct parameterSet) {
		// The presence of an ON_TIME state parameter decides the direction. Such channels receive
		// ON_TIME and RAMP_TIME in seconds; other channels receive unit/value pairs.
		boolean onTimeFormat = (device.getChannel(channelIndex).getStateParameter("ON_TIME") != null);
		if (onTimeFormat == true) {
			logger.debug("DEV: migrate durations for DEC with old duration format for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());
			double durationUnitFaktor = 1.;
			// Units may arrive as ordinal strings or as names: 0/S gives factor 1, 1/M 60, 2/H
			// 3600 and 3/10MS 0.01, while anything else keeps factor 1. Example: DU=M with DV=5
			// gives ON_TIME 300.
			if (parameterSet.containsKey("DURATION_UNIT")) {
				if ("0".equals(parameterSet.get("DURATION_UNIT")) || "S".equals(parameterSet.get("DURATION_UNIT"))) {
					durationUnitFaktor = 1;
				} else if ("1".equals(parameterSet.get("DURATION_UNIT")) || "M".equals(parameterSet.get("DURATION_UNIT"))) {
					durationUnitFaktor = 60;
				} else if ("2".equals(parameterSet.get("DURATION_UNIT")) || "H".equals(parameterSet.get("DURATION_UNIT"))) {
					durationUnitFaktor = 3600;
				} else if ("3".equals(parameterSet.get("DURATION_UNIT")) || "10MS".equals(parameterSet.get("DURATION_UNIT"))) {
					durationUnitFaktor = 0.01;
				}
			}
			if (parameterSet.containsKey("DURATION_VALUE")) {
				// DURATION_VALUE must be a Number here, otherwise a ClassCastException is raised.
				// Example: DU=H with DV=40 gives 40*3600 = 144000, which reaches the 31*3600 =
				// 111600 limit and becomes 8580000.
				double durationValueFaktor = ((Number) parameterSet.get("DURATION_VALUE")).doubleValue();
				double onTime = durationValueFaktor * durationUnitFaktor;
				// 31 hours and more are treated as infinite
				if (onTime >= (31 * 3600)) {
					onTime = 8580000;
				}
				parameterSet.put("ON_TIME", onTime);
				parameterSet.remove("DURATION_UNIT");
				parameterSet.remove("DURATION_VALUE");
			}
			double rampUnitFaktor = 1.;
			if (parameterSet.containsKey("RAMP_TIME_UNIT")) {
				if ("0".equals(parameterSet.get("RAMP_TIME_UNIT")) || "S".equals(parameterSet.get("RAMP_TIME_UNIT"))) {
					rampUnitFaktor = 1;
				} else if ("1".equals(parameterSet.get("RAMP_TIME_UNIT")) || "M".equals(parameterSet.get("RAMP_TIME_UNIT"))) {
					rampUnitFaktor = 60;
				} else if ("2".equals(parameterSet.get("RAMP_TIME_UNIT")) || "H".equals(parameterSet.get("RAMP_TIME_UNIT"))) {
					rampUnitFaktor = 3600;
				} else if ("3".equals(parameterSet.get("RAMP_TIME_UNIT")) || "10MS".equals(parameterSet.get("RAMP_TIME_UNIT"))) {
					rampUnitFaktor = 0.01;
				}
			}
			if (parameterSet.containsKey("RAMP_TIME_VALUE")) {
				double rampValueFaktor = ((Number) parameterSet.get("RAMP_TIME_VALUE")).doubleValue();
				double rampTime = rampValueFaktor * rampUnitFaktor;
				if (rampTime >= (31 * 3600)) {
					rampTime = 8580000;
				}
				parameterSet.put("RAMP_TIME", rampTime);
				parameterSet.remove("RAMP_TIME_UNIT");
				parameterSet.remove("RAMP_TIME_VALUE");
			}

		} else {
			logger.debug("DEV: migrate durations for DEC with new duration format for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());

			if (parameterSet.containsKey("ON_TIME")) {
				// ON_TIME in seconds is split into a unit and a truncated value. 0.5 gives
				// 10MS/50, 90 gives S/90 and 20000 gives M/333. 1000000 gives H/277, which
				// correctInfiniteDuration then turns into 16383.
				double onTime = ((Number) parameterSet.get("ON_TIME")).doubleValue();
				parameterSet.remove("ON_TIME");
				// ON_TIME 0 becomes H/16383 only together with RAMP_TIME. Without RAMP_TIME it is
				// removed and no duration is added, and a negative ON_TIME is likewise just
				// removed.
				if (onTime == 0.) {
					if (parameterSet.containsKey("RAMP_TIME")) {
						parameterSet.put("DURATION_UNIT", "H");
						parameterSet.put("DURATION_VALUE", (16383));
					}
				}
				if ((onTime > 0.) && (onTime < 1)) {
					parameterSet.put("DURATION_UNIT", "10MS");
					parameterSet.put("DURATION_VALUE", (int) (onTime * 100));
				} else if ((onTime > 0.) && (onTime < 16000)) {
					parameterSet.put("DURATION_UNIT", "S");
					parameterSet.put("DURATION_VALUE", (int) (onTime));
				} else if ((onTime > 0.) && (onTime < 16000 * 60)) {
					parameterSet.put("DURATION_UNIT", "M");
					parameterSet.put("DURATION_VALUE", (int) (onTime / 60));
				} else if (onTime > 0.) {
					parameterSet.put("DURATION_UNIT", "H");
					parameterSet.put("DURATION_VALUE", (int) (onTime / 3600));
				}
			}
			logger.debug("DEV: check if duration unit is present in parameterSet for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());

			// Runs after ON_TIME is converted, so an hour value of 31 or more is capped whether it
			// came from ON_TIME or from a DU/DV pair.
			DeviceUtil.correctInfiniteDuration(device, channelIndex, parameterSet);

			if (parameterSet.containsKey("RAMP_TIME")) {
				double rampTime = ((Number) parameterSet.get("RAMP_TIME")).doubleValue();
				parameterSet.remove("RAMP_TIME");
				// RAMP_TIME uses the same thresholds without requiring a positive value: 0.25
				// gives 10MS/25, 0 gives 10MS/0, and 16000 gives M/266.
				if (rampTime < 1) {
					parameterSet.put("RAMP_TIME_UNIT", "10MS");
					parameterSet.put("RAMP_TIME_VALUE", (int) (rampTime * 100));
				} else if (rampTime < 16000) {
					parameterSet.put("RAMP_TIME_UNIT", "S");
					parameterSet.put("RAMP_TIME_VALUE", (int) (rampTime));
				} else if (rampTime < 16000 * 60) {
					parameterSet.put("RAMP_TIME_UNIT", "M");
					parameterSet.put("RAMP_TIME_VALUE", (int) (rampTime / 60));
				} else {
					parameterSet.put("RAMP_TIME_UNIT", "H");
					parameterSet.put("RAMP_TIME_VALUE", (int) (rampTime / 3600));
				}
			}
			// 31 hours and more are sent as infinity (0x3FFF)
			if (parameterSet.containsKey("RAMP_TIME_UNIT") && (("2".equals(parameterSet.get("RAMP_TIME_UNIT")) || "H".equals(parameterSet.get("RAMP_TIME_UNIT"))))) {
				double durationValueFaktor = ((Number) parameterSet.get("RAMP_TIME_VALUE")).doubleValue();
				if (durationValueFaktor >= 31) {
					parameterSet.put("RAMP_TIME_VALUE", (16383));
				}
			}
		}
	}

	/**
	 * Only the hour unit is checked, and both keys must be present. H or 2 with a value of 31 or
	 * more becomes 16383, as for 48 hours. 30 hours, or any value in seconds or minutes, stays as
	 * it is.
	 */
	private static void correctInfiniteDuration(IDevice device, int channelIndex, RpcStruct parameterSet) {
		if (parameterSet.containsKey("DURATION_UNIT") && parameterSet.containsKey("DURATION_VALUE")) {
			logger.debug("DEV: duration unit is present in parameterSet for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());
			if ("2".equals(parameterSet.get("DURATION_UNIT")) || "H".equals(parameterSet.get("DURATION_UNIT"))) {
				logger.debug("DEV: duration unit is H in parameterSet for device {} and channelIndex {} and paramerterSet {}", device.getDeviceType().getLabel(), channelIndex, parameterSet.toString());
				double durationValueFaktor = ((Number) parameterSet.get("DURATION_VALUE")).doubleValue();
				if (durationValueFaktor >= 31) {
					logger.debug("DEV: handle duration of 31h as infinity (0x3FFF)");
					parameterSet.put("DURATION_VALUE", (16383));
				}
			}
		}
	}


  /**
   * Decides whether a value command can be sent now. It collects the keys that must travel
   * together for this channel. The command counts as complete when valueKey is not among them, or
   * when the command holds as many values as the set has keys. An incomplete command becomes the
   * pending command for setValue's next call, and default values added by some branches count
   * toward the total.
   */
  static private boolean checkRequiredValues(IDevice device, int channelIndex, String valueKey, DeviceChannelValuesCommandDTO commandDTO) {
    IChannel channel = device.getChannel(channelIndex);

    ChannelType channelType = channel.getChannelDescription().getChannelTypeDescription().getChannelType();

    boolean ret = false;

    Set<String> paramSet = new HashSet<>();

    // Duration, ramp and identify pairs are collected for any channel type. The else-if chain
    // below adds at most one channel-specific group, chosen by the first branch that matches.
    if (commandDTO.getValues().containsKey("DURATION_UNIT") || commandDTO.getValues().containsKey("DURATION_VALUE")) {

      paramSet.add("DURATION_UNIT");
      paramSet.add("DURATION_VALUE");
    }

    if (commandDTO.getValues().containsKey("RAMP_TIME_UNIT") || commandDTO.getValues().containsKey("RAMP_TIME_VALUE")) {
      paramSet.add("RAMP_TIME_UNIT");
      paramSet.add("RAMP_TIME_VALUE");
    }

    if (commandDTO.getValues().containsKey("IDENTIFY_DURATION")) {
      paramSet.add("IDENTIFY_TARGET_LEVEL");
      paramSet.add("IDENTIFY_DURATION");
    }

    if (commandDTO.getValues().containsKey("IDENTIFICATION_MODE_LCD_BACKLIGHT") || commandDTO.getValues().containsKey("IDENTIFICATION_MODE_KEY_VISUAL")) {
      if (commandDTO.getValues().containsKey("IDENTIFICATION_MODE_LCD_BACKLIGHT")) {
        paramSet.add("IDENTIFICATION_MODE_LCD_BACKLIGHT");
      }
      if (commandDTO.getValues().containsKey("IDENTIFICATION_MODE_KEY_VISUAL")) {
        paramSet.add("IDENTIFICATION_MODE_KEY_VISUAL");
      }

      paramSet.add("IDENTIFY_TARGET_LEVEL");

    } else if (commandDTO.getValues().containsKey("IDENTIFY_TARGET_LEVEL")) {
      // IDENTIFY_TARGET_LEVEL without an identification mode waits for both modes, three keys in
      // all.
      paramSet.add("IDENTIFICATION_MODE_KEY_VISUAL");
      paramSet.add("IDENTIFICATION_MODE_LCD_BACKLIGHT");

      paramSet.add("IDENTIFY_TARGET_LEVEL");

    } else if (commandDTO.getValues().containsKey("WEEK_PROGRAM_TARGET_CHANNEL_LOCK") || commandDTO.getValues().containsKey("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS")) {
      paramSet.add("WEEK_PROGRAM_TARGET_CHANNEL_LOCK");
      paramSet.add("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS");

    } else if (channelType == ChannelType.ALARM_SWITCH_VIRTUAL_RECEIVER) {
      if (commandDTO.getValues().containsKey("DURATION_UNIT") || commandDTO.getValues().containsKey("DURATION_VALUE") || commandDTO.getValues().containsKey("OPTICAL_ALARM_SELECTION") || commandDTO
          .getValues().containsKey("ACOUSTIC_ALARM_SELECTION")) {

        paramSet.add("DURATION_UNIT");
        paramSet.add("DURATION_VALUE");
        paramSet.add("OPTICAL_ALARM_SELECTION");
        paramSet.add("ACOUSTIC_ALARM_SELECTION");
      }
      if (commandDTO.getValues().containsKey("ZONE_1_ACTIVE")) {
        paramSet.add("ZONE_1_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_2_ACTIVE")) {
        paramSet.add("ZONE_2_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_3_ACTIVE")) {
        paramSet.add("ZONE_3_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_4_ACTIVE")) {
        paramSet.add("ZONE_4_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_5_ACTIVE")) {
        paramSet.add("ZONE_5_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_6_ACTIVE")) {
        paramSet.add("ZONE_6_ACTIVE");
      }

      if (commandDTO.getValues().containsKey("ZONE_7_ACTIVE")) {
        paramSet.add("ZONE_7_ACTIVE");
      }

    } else if (channelType == ChannelType.SWITCH_VIRTUAL_RECEIVER || channelType == ChannelType.BACKLIGHTING_RECEIVER || channelType == ChannelType.WATER_SWITCH_VIRTUAL_RECEIVER) {
      // Switch-type receivers require STATE, and ON_TIME joins only when present. STATE alone is
      // one key with one value and is sent at once, while ON_TIME alone is kept until STATE
      // arrives.
      if (commandDTO.getValues().containsKey("ON_TIME")) {
        paramSet.add("ON_TIME");
      }
      paramSet.add("STATE");

    } else if (channelType == ChannelType.SERVO_VIRTUAL_RECEIVER) {
      if (commandDTO.getValues().containsKey("RAMP_TIME")) {
        paramSet.add("RAMP_TIME");
      }
      if (commandDTO.getValues().containsKey("ON_TIME")) {
        paramSet.add("ON_TIME");
      }
      paramSet.add("LEVEL");

    } else if (channelType == ChannelType.DIMMER_VIRTUAL_RECEIVER && channel.getStateParameter("COLOR") == null) {
      if (commandDTO.getValues().containsKey("RAMP_TIME")) {
        paramSet.add("RAMP_TIME");
      }
      if (commandDTO.getValues().containsKey("ON_TIME")) {
        paramSet.add("ON_TIME");
      }
      paramSet.add("LEVEL");
    } else if (channelType == ChannelType.DIMMER_VIRTUAL_RECEIVER && channel.getStateParameter("COLOR") != null && channel.getStateParameter("OUTPUT_SELECT_SIZE") == null) {

      // On color dimmers without lists, LEVEL or COLOR makes the command acceptable. When
      // COLOR_BEHAVIOUR exists, the missing partner of COLOR or COLOR_BEHAVIOUR is filled with
      // DO_NOT_CARE, so COLOR alone gives two keys and two values and is sent.
      boolean mandatoryGiven = false;

      if (commandDTO.getValues().containsKey("LEVEL")) {
        paramSet.add("LEVEL");
        mandatoryGiven = true;
      }

      if (channel.getStateParameter("COLOR_BEHAVIOUR") != null && (commandDTO.getValues().containsKey("COLOR") || commandDTO.getValues().containsKey("COLOR_BEHAVIOUR"))) {
        paramSet.add("COLOR_BEHAVIOUR");
        paramSet.add("COLOR");
        if (!commandDTO.getValues().containsKey("COLOR_BEHAVIOUR")) {
          commandDTO.getValues().put("COLOR_BEHAVIOUR", OpticalSignalBehaviour.DO_NOT_CARE.name());
        }
        if (!commandDTO.getValues().containsKey("COLOR")) {
          commandDTO.getValues().put("COLOR", SimpleRGBColor.DO_NOT_CARE.name());
        }
      }
      if (commandDTO.getValues().containsKey("COLOR")) {
        paramSet.add("COLOR");
        mandatoryGiven = true;
      }

      if (!mandatoryGiven) {
        paramSet.add("LEVEL");
        paramSet.add("COLOR");
      }

    } else if (channelType == ChannelType.DIMMER_VIRTUAL_RECEIVER && channel.getStateParameter("COLOR") != null && channel.getStateParameter("OUTPUT_SELECT_SIZE") != null) {

      boolean mandatoryGiven = false;

      if (commandDTO.getValues().containsKey("LEVEL")) {
        paramSet.add("LEVEL");
        mandatoryGiven = true;
      }

      if (commandDTO.getValues().containsKey("COLOR")) {
        paramSet.add("COLOR");
        mandatoryGiven = true;
      }

      // A list entry n pulls in color and on-time entries 1 to n plus REPETITIONS and
      // OUTPUT_SELECT_SIZE, so COLOR_LIST_3 requires 3*2 + 2 = 8 keys. A list key with a
      // non-numeric suffix raises NumberFormatException.
      for (String key : commandDTO.getValues().keySet()) {
        int index = -1;
        if (key.startsWith("COLOR_LIST_")) {
          index = Integer.parseInt(key.replace("COLOR_LIST_", ""));
        } else if (key.startsWith("ON_TIME_LIST_")) {
          index = Integer.parseInt(key.replace("ON_TIME_LIST_", ""));
        }
        if (index > 0) {
          paramSet.add("REPETITIONS");
          paramSet.add("OUTPUT_SELECT_SIZE");

          for (int i = index; i > 0; i--) {
            paramSet.add(GeneralStateParameterFactory.getColorListValueName(i));
            paramSet.add(GeneralStateParameterFactory.getOnTimeListValueName(i));
          }
        }
      }

      if (commandDTO.getValues().containsKey("OUTPUT_SELECT_SIZE") || commandDTO.getValues().containsKey("REPETITIONS")) {
        paramSet.add("REPETITIONS");
        paramSet.add("OUTPUT_SELECT_SIZE");

        paramSet.add(GeneralStateParameterFactory.getColorListValueName(1));
        paramSet.add(GeneralStateParameterFactory.getOnTimeListValueName(1));

        mandatoryGiven = true;
      }

      if (!mandatoryGiven) {
        paramSet.add("LEVEL");
        paramSet.add("COLOR");
        paramSet.add("REPETITIONS");
        paramSet.add("OUTPUT_SELECT_SIZE");

        paramSet.add(GeneralStateParameterFactory.getColorListValueName(1));
        paramSet.add(GeneralStateParameterFactory.getOnTimeListValueName(1));

      }

    } else if (channelType == ChannelType.ACOUSTIC_SIGNAL_VIRTUAL_RECEIVER && (channelIndex == 3 || channelIndex == 4)) {
      // Channels 3 and 4 of acoustic signal receivers need only LEVEL, so a LEVEL write there is
      // sent at once.
      paramSet.add("LEVEL");

    } else if (channelType == ChannelType.ACOUSTIC_SIGNAL_VIRTUAL_RECEIVER && channelIndex == 2) {

      boolean mandatoryGiven = false;

      if (commandDTO.getValues().containsKey("LEVEL")) {
        paramSet.add("LEVEL");
        mandatoryGiven = true;
      }

      if (commandDTO.getValues().containsKey("SOUNDFILE")) {
        paramSet.add("SOUNDFILE");
        mandatoryGiven = true;
      }

      // Sound file list entry n requires entries 1 to n plus REPETITIONS and OUTPUT_SELECT_SIZE.
      // Without LEVEL, SOUNDFILE or list data, the full default group is required.
      for (String key : commandDTO.getValues().keySet()) {
        int index = -1;
        if (key.startsWith("SOUNDFILE_LIST_")) {
          index = Integer.parseInt(key.replace("SOUNDFILE_LIST_", ""));
        }
        if (index > 0) {
          paramSet.add("REPETITIONS");
          paramSet.add("OUTPUT_SELECT_SIZE");

          for (int i = index; i > 0; i--) {
            paramSet.add(GeneralStateParameterFactory.getSoundFileListValueName(i));
          }
        }
      }

      if (commandDTO.getValues().containsKey("OUTPUT_SELECT_SIZE") || commandDTO.getValues().containsKey("REPETITIONS")) {
        paramSet.add("REPETITIONS");
        paramSet.add("OUTPUT_SELECT_SIZE");

        paramSet.add(GeneralStateParameterFactory.getSoundFileListValueName(1));

        mandatoryGiven = true;
      }

      if (!mandatoryGiven) {
        paramSet.add("LEVEL");
        paramSet.add("SOUNDFILE");
        paramSet.add("REPETITIONS");
        paramSet.add("OUTPUT_SELECT_SIZE");

        paramSet.add(GeneralStateParameterFactory.getSoundFileListValueName(1));

      }

    } else if (channelType == ChannelType.HEATING_CLIMATECONTROL_TRANSCEIVER) {

      // Heating channels require SET_POINT_TEMPERATURE, so SET_POINT_MODE alone is kept until the
      // temperature arrives.
      if (commandDTO.getValues().containsKey("SET_POINT_MODE")) {
        paramSet.add("SET_POINT_MODE");
      }

      paramSet.add("SET_POINT_TEMPERATURE");

    } else if (channelType == ChannelType.BLIND_VIRTUAL_RECEIVER) {
      if (commandDTO.getValues().containsKey("LEVEL_2")) {
        paramSet.add("LEVEL_2");
      }
      paramSet.add("LEVEL");
    } else if (channelType == ChannelType.SHADING_RECEIVER) {

      // LEVEL_2 without LEVEL gets LEVEL 1.01 added, so both keys are present and a LEVEL_2 write
      // from the caller goes out at once.
      if (commandDTO.getValues().containsKey("LEVEL_2")) {
        paramSet.add("LEVEL_2");
        if (!commandDTO.getValues().containsKey("LEVEL")) {
          commandDTO.getValues().put("LEVEL", 1.01);
        }
      }
      paramSet.add("LEVEL");

    } else if (channelType == ChannelType.ACOUSTIC_DISPLAY_RECEIVER) {

      // Any display field pulls in all seven display keys. Missing text color, background, icon,
      // alignment and commit are filled with BLACK, WHITE, NO_ICON, LEFT and false, leaving
      // DISPLAY_DATA_STRING and DISPLAY_DATA_ID to come from the caller.
      if (commandDTO.getValues().containsKey("DISPLAY_DATA_STRING") || commandDTO.getValues().containsKey("DISPLAY_DATA_TEXT_COLOR") || commandDTO.getValues().containsKey("DISPLAY_DATA_BACKGROUND_COLOR") || commandDTO
          .getValues().containsKey("DISPLAY_DATA_ALIGNMENT") || commandDTO.getValues().containsKey("DISPLAY_DATA_ICON") || commandDTO.getValues()
              .containsKey("DISPLAY_DATA_COMMIT") || commandDTO.getValues().containsKey("DISPLAY_DATA_ID")) {
        paramSet.add("DISPLAY_DATA_ICON");
        paramSet.add("DISPLAY_DATA_ALIGNMENT");
        paramSet.add("DISPLAY_DATA_BACKGROUND_COLOR");
        paramSet.add("DISPLAY_DATA_TEXT_COLOR");
        paramSet.add("DISPLAY_DATA_STRING");
        paramSet.add("DISPLAY_DATA_COMMIT");
        paramSet.add("DISPLAY_DATA_ID");

        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_TEXT_COLOR")) {
          commandDTO.getValues().put("DISPLAY_DATA_TEXT_COLOR", EpaperTextColor.BLACK.name());
        }
        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_BACKGROUND_COLOR")) {
          commandDTO.getValues().put("DISPLAY_DATA_BACKGROUND_COLOR", EpaperTextColor.WHITE.name());
        }
        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_ICON")) {
          commandDTO.getValues().put("DISPLAY_DATA_ICON", TextIcon.NO_ICON.name());
        }

        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_ALIGNMENT")) {
          commandDTO.getValues().put("DISPLAY_DATA_ALIGNMENT", "LEFT");
        }

        if (!commandDTO.getValues().containsKey("DISPLAY_DATA_COMMIT")) {
          commandDTO.getValues().put("DISPLAY_DATA_COMMIT", false);
        }
      }
      // REPETITIONS or INTERVAL also require ACOUSTIC_NOTIFICATION_SELECTION. The size comparison
      // counts display and notification keys together.
      if (commandDTO.getValues().containsKey("REPETITIONS")
              || commandDTO.getValues().containsKey("INTERVAL")) {
        paramSet.add("REPETITIONS");
        paramSet.add("INTERVAL");
        paramSet.add("ACOUSTIC_NOTIFICATION_SELECTION");
      }

    } else if ((channelType == ChannelType.MOTIONDETECTOR_TRANSCEIVER || channelType == ChannelType.MOTIONDETECTOR_VIRTUAL_TRANSCEIVER) && commandDTO.getValues().containsKey("MOTION_DETECTION_ACTIVE") && channel.getStateParameter("ON_TIME") != null) {

      // On channels with an ON_TIME parameter, MOTION_DETECTION_ACTIVE is sent with ON_TIME, which
      // defaults to 0 when missing.
      paramSet.add("ON_TIME");
      paramSet.add("MOTION_DETECTION_ACTIVE");

      if (!commandDTO.getValues().containsKey("ON_TIME")) {
        commandDTO.getValues().put("ON_TIME", 0);
      }

    } else if (channelType == ChannelType.PRESENCEDETECTOR_TRANSCEIVER && commandDTO.getValues().containsKey("PRESENCE_DETECTION_ACTIVE") && channel.getStateParameter("ON_TIME") != null) {

      paramSet.add("ON_TIME");
      paramSet.add("PRESENCE_DETECTION_ACTIVE");

      if (!commandDTO.getValues().containsKey("ON_TIME")) {
        commandDTO.getValues().put("ON_TIME", 0);
      }

    } else if (channelType == ChannelType.OPTICAL_SIGNAL_RECEIVER && (commandDTO.getValues().containsKey("COLOR") || commandDTO.getValues().containsKey("COLOR_BEHAVIOUR"))) {

      paramSet.add("COLOR_BEHAVIOUR");
      paramSet.add("COLOR");

      if (!commandDTO.getValues().containsKey("COLOR_BEHAVIOUR")) {
        commandDTO.getValues().put("COLOR_BEHAVIOUR", OpticalSignalBehaviour.DO_NOT_CARE.name());
      }
      if (!commandDTO.getValues().containsKey("COLOR")) {
        commandDTO.getValues().put("COLOR", SimpleRGBColor.DO_NOT_CARE.name());
      }
    } else if (channelType == ChannelType.SMOKE_DETECTOR) {

      // Smoke detector writes without COMMAND_GROUP_ keys are sent at once. With such keys,
      // SMOKE_DETECTOR_COMMAND_GROUP must accompany them.
      boolean hasGroupParameter = false;

      for (String stateParameterIdentifier : commandDTO.getValues().keySet()) {
        if (stateParameterIdentifier.startsWith("COMMAND_GROUP_")) {
          paramSet.add("SMOKE_DETECTOR_COMMAND_GROUP");
          paramSet.add(stateParameterIdentifier);

          hasGroupParameter = true;
        }
      }

      if (!hasGroupParameter) {
        ret = true;
      }

    } else {
      ret = true;
    }

    // Example on a switch receiver: ON_TIME alone gives the keys {ON_TIME, STATE}, 2 keys against
    // 1 value, so it is stored. A following STATE merges the stored ON_TIME, 2 against 2, so it is
    // sent and the store is cleared. The store is cleared only here.
    if (paramSet.size() > 0) {
      if (!paramSet.contains(valueKey) || (paramSet.contains(valueKey) && paramSet.size() == commandDTO.getValues().size())) {
        ret = true;
        storedDeviceChannelValuesCommandDTO = null;
      }
    }

    if (!ret) {
      // keep the incomplete command until the remaining values arrive
      storedDeviceChannelValuesCommandDTO = commandDTO;
    }

    return ret;
  }

  /**
   * Routes a LEVEL or LEVEL_2 write to blind-level correction only for blind virtual receivers
   * whose manufacturer code is not 7 and whose channelMode metadata is not shutter. Each given
   * level must also be at most 1.001: LEVEL 0.5 qualifies, LEVEL 1.01 does not. Level values must
   * be Numbers.
   */
  static private boolean checkBlindLevel(String address, IDevice device, int channelIndex, Map<String, Object> values) {
    if (device.getDeviceType().getManufacturerCode() == 7) {
      return false;
    }

    Object channelMode = MetadataUtil.getMetaData(address, "channelMode");
    if (channelMode != null && "shutter".equals(channelMode.toString())) {
      return false;
    }

    IChannel channel = device.getChannel(channelIndex);
    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.BLIND_VIRTUAL_RECEIVER) {
      return false;
    }

    if (!values.containsKey("LEVEL") && !values.containsKey("LEVEL_2")) {
      return false;
    }

    if (values.get("LEVEL") != null && ((Number) values.get("LEVEL")).doubleValue() > 1.001) {
      return false;
    }

    if (values.get("LEVEL_2") != null && ((Number) values.get("LEVEL_2")).doubleValue() > 1.001) {
      return false;
    }

    return true;
  }

  /**
   * Sends to QUEUE_LEGACY_BLIND_LEVEL_CORRECTION instead of the backend command address. It uses
   * the deviant-address command, whose deviant address is null for single devices.
   */
  static private void setBlindLevel(Vertx vertx, String accessPoinId, IDevice device, int channelIndex, int requestID, Map<String, Object> values, String deviantAddress) {
    DeviceChannelValuesDeviantAddressCommandDTO commandDTO = new DeviceChannelValuesDeviantAddressCommandDTO(accessPoinId, device.getID(), channelIndex, "legacy", requestID, BackendCommandType.DEVICE_VALUE_SET_DEVIANT_ADDRESS, values, deviantAddress);

    vertx.eventBus().send("QUEUE_LEGACY_BLIND_LEVEL_CORRECTION", commandDTO.toJson());
  }

  /**
   * True when the channel is a smoke detector and one of GROUP_1 to GROUP_8 in the address's
   * metadata is Boolean.TRUE; the string true does not count.
   */
  static private boolean checkIfSmokeDetectorGroupsAreConfigured(String address, IDevice device, int channelIndex, Map<String, Object> values) {
    IChannel channel = device.getChannel(channelIndex);
    if (channel == null) {
      return false;
    }

    if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.SMOKE_DETECTOR) {
      return false;
    }

    for (int i = 1; i < 9; i++) {
      if (Boolean.TRUE.equals(MetadataUtil.getMetaData(address, "GROUP_" + String.valueOf(i)))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Adds all eight COMMAND_GROUP_n keys: true where metadata GROUP_n is Boolean.TRUE, and false
   * otherwise. Unconfigured groups are therefore sent explicitly as false.
   */
  static private void addGroupParameters(String address, Map<String, Object> values) {
    for (int i = 1; i < 9; i++) {
      String groupParameterIdentifier = "GROUP_" + String.valueOf(i);

      boolean isGroupConfigured = Boolean.TRUE.equals(MetadataUtil.getMetaData(address, groupParameterIdentifier));

      values.put("COMMAND_GROUP_" + i, isGroupConfigured);
    }
  }

  /**
   * Collects the links of every channel of every device in the shared map. A link seen from both
   * its sender and its receiver is kept once when LinkInfo.equals matches.
   */
  public static LinkInfo[] getAllLinks(Integer flags, Vertx vertx, VirtualRemoteControl virtualRemoteControl) {
    List<LinkInfo> allLinks = new ArrayList<>();

    LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

    for (IDevice device : deviceMap.values()) {
      int numberOfChannels = device.getChannelList().size();

      for (int i = 0; i < numberOfChannels; i++) {
        List<LinkInfo> links = getLinksOfChannel(device, i, virtualRemoteControl);

        for (LinkInfo linkInfo : links) {

          if (!allLinks.contains(linkInfo)) {
            allLinks.add(linkInfo);
          }
        }
      }
    }

    return allLinks.toArray(new LinkInfo[allLinks.size()]);
  }


    /**
     * Addresses that belong to the enabled virtual remote control are answered by it. Other
     * addresses get their channel's links, or for a device address the links of all channels.
     * virtualRemoteControl must not be null.
     */
    public static LinkInfo[] getLinks(String address, Integer flags, Vertx vertx, VirtualRemoteControl virtualRemoteControl) throws DeviceNotFoundException {
        if (virtualRemoteControl.isVirtualRemoteControlEnabled() && virtualRemoteControl.isIdMatching(address)) {
            return virtualRemoteControl.getLinkInfosForPhysicalDeviceAddress(flags, vertx);
        } else {
            String deviceID = getDeviceID(address, vertx);
            int channelIndex = getChannelIndex(address);

            IDevice device = getDevice(deviceID, vertx);

            if (device.getChannelList().size() <= channelIndex) {
                throw new DeviceNotFoundException();
            }

            List<LinkInfo> links = new ArrayList<>(getLinksOfChannel(device, channelIndex, virtualRemoteControl));

            return links.toArray(new LinkInfo[links.size()]);
        }
    }

    /**
     * Index -1 gathers the links of all channels of the device into one list, with duplicates
     * removed by fillLinksOfChannel.
     */
    public static List<LinkInfo> getLinksOfChannel(IDevice device, int channelIndex, VirtualRemoteControl virtualRemoteControl) {
        List<LinkInfo> links = new ArrayList<>();
        if (channelIndex == -1) {
            final List<IChannel> channels = device.getChannelList();
            for (int i = 0; i < channels.size(); i++) {
                final IChannel channel = device.getChannel(i);
                fillLinksOfChannel(device, i, links, channel, virtualRemoteControl);
            }
        } else {
            final IChannel channel = device.getChannel(channelIndex);
            fillLinksOfChannel(device, channelIndex, links, channel, virtualRemoteControl);
        }

        return links;
    }

    private static void fillLinksOfChannel(IDevice device, int channelIndex, List<LinkInfo> links, IChannel channel, VirtualRemoteControl virtualRemoteControl) {
        List<LinkPartner> linkPartners = new ArrayList<>();

        // Partners marked TO_BE_REMOVED are left out of the result.
        for (LinkPartner linkPartner : channel.getLinkPartners()) {
            if (linkPartner.getState() != LinkState.TO_BE_REMOVED) {
                if (virtualRemoteControl.isVirtualRemoteControlEnabled() && linkPartner.isCentralDeviceLink()) {
                    // skip the central link on the virtual remote control's reserved channel
                    if (linkPartner.getChannelIndex() != virtualRemoteControl.getReservedChannelIndex()) {
                        linkPartners.add(linkPartner);
                    }
                } else {
                    linkPartners.add(linkPartner);
                }
            }
        }

        for (int i = 0; i < linkPartners.size(); i++) {
            LinkPartner linkPartner = linkPartners.get(i);
            LinkInfo linkInfo = new LinkInfo();

            // Sender and receiver follow the channel's link role, and name and description come
            // from LinkUtil keyed sender first. A channel with any other role yields a LinkInfo
            // with only flags 0.
            if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() == LinkRole.RECEIVER) {
                linkInfo.setReceiver(getChannelAddress(device.getID(), channelIndex));
                linkInfo.setSender(getChannelAddress(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()));

                final LinkData data = LinkUtil.getLinkInfo(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex(), device.getID(), channelIndex);

                linkInfo.setName(data.getName());
                linkInfo.setDescription(data.getDescription());
            } else if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() == LinkRole.SENDER) {
                linkInfo.setReceiver(getChannelAddress(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()));
                linkInfo.setSender(getChannelAddress(device.getID(), channelIndex));

                final LinkData data = LinkUtil.getLinkInfo(device.getID(), channelIndex, linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex());

                linkInfo.setName(data.getName());
                linkInfo.setDescription(data.getDescription());
            }

            linkInfo.setFlags(0);

            if (!links.contains(linkInfo)) {
                links.add(linkInfo);
            }
        }
    }

    public static String[] getLinkPeers(String address, Vertx vertx) throws DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        IDevice device = getDevice(deviceID, vertx);

        if (device.getChannelList().size() <= channelIndex) {
            throw new DeviceNotFoundException();
        }

        List<String> linkPeers = new ArrayList<>();

        // Unlike fillLinksOfChannel, this skips central device links, keeps partners marked
        // TO_BE_REMOVED, and keeps duplicates.
        if (channelIndex == -1) {
            final List<IChannel> channels = device.getChannelList();
            for (int i = 0; i < channels.size(); i++) {
                final IChannel channel = device.getChannel(i);
                for (LinkPartner linkPartner : channel.getLinkPartners()) {
                    if (!linkPartner.isCentralDeviceLink()) {
                        linkPeers.add(getChannelAddress(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()));
                    }
                }
            }
        } else {
            final IChannel channel = device.getChannel(channelIndex);
            for (LinkPartner linkPartner : channel.getLinkPartners()) {
                if (!linkPartner.isCentralDeviceLink()) {
                    linkPeers.add(getChannelAddress(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()));
                }
            }
        }

        return linkPeers.toArray(new String[linkPeers.size()]);
    }

    /**
     * Reads the link name and description stored for the pair, sender first. Both IDs are resolved
     * by getDeviceID, but neither device is fetched.
     */
    public static LinkShortInfo getLinkInfo(String sender, String receiver, Vertx vertx) throws DeviceNotFoundException {
        String deviceIdA = getDeviceID(sender, vertx);
        int channelIndexA = getChannelIndex(sender);
        String deviceIdB = getDeviceID(receiver, vertx);
        int channelIndexB = getChannelIndex(receiver);

        LinkShortInfo info = new LinkShortInfo();

        final LinkData data = LinkUtil.getLinkInfo(deviceIdA, channelIndexA, deviceIdB, channelIndexB);

        info.setName(data.getName());
        info.setDescription(data.getDescription());

        return info;
    }

    /**
     * Stores name and description under the same sender-first key that getLinkInfo and
     * fillLinksOfChannel read.
     */
    public static void setLinkInfo(String sender, String receiver, String name, String description, Vertx vertx) throws DeviceNotFoundException {
        String deviceIdA = getDeviceID(sender, vertx);
        int channelIndexA = getChannelIndex(sender);
        String deviceIdB = getDeviceID(receiver, vertx);
        int channelIndexB = getChannelIndex(receiver);

        LinkUtil.setLinkInfo(deviceIdA, channelIndexA, deviceIdB, channelIndexB, name, description);
    }

    public static Object getMetaData(String objectId, String dataId) {
        return MetadataUtil.getMetaData(objectId, dataId);
    }

    public static void setMetaData(String objectId, String dataId, Object value) {
        MetadataUtil.setMetaData(objectId, dataId, value);
    }

    public static int addLink(String sender, String receiver, String name, String description, int requestID, Vertx vertx)
            throws DeviceNotFoundException {
        int expectedResponses = 1;

        String senderDeviceID = getDeviceID(sender, vertx);
        int senderChannelIndex = getChannelIndex(sender);
        String receiverDeviceID = getDeviceID(receiver, vertx);
        int receiverChannelIndex = getChannelIndex(receiver);

        IDevice physicalDevice = null;

        // At least one side must be a real device, and the access point of that device receives
        // the command. CENTRAL_DEVICE on both sides raises DeviceNotFoundException.
        if (!"CENTRAL_DEVICE".equals(senderDeviceID)) {
            physicalDevice = getDevice(senderDeviceID, vertx);
        } else if (!"CENTRAL_DEVICE".equals(receiverDeviceID)) {
            physicalDevice = getDevice(receiverDeviceID, vertx);
        }

        if (physicalDevice == null) {
            logger.debug("SYSTEM: At least one device must not be CENTRAL_DEVICE");
            throw new DeviceNotFoundException();
        }

        // The command targets the receiver with the sender as partner. When the receiver is
        // CENTRAL_DEVICE, the sender becomes the target and CENTRAL_DEVICE the partner.
        String firstDeviceID = receiverDeviceID;
        int firstChannelIndex = receiverChannelIndex;
        String secondDeviceID = senderDeviceID;
        int secondChannelIndex = senderChannelIndex;

        if ("CENTRAL_DEVICE".equals(receiverDeviceID)) {
            firstDeviceID = senderDeviceID;
            firstChannelIndex = senderChannelIndex;
            secondDeviceID = receiverDeviceID;
            secondChannelIndex = receiverChannelIndex;
        }

        LinkCommandDTO commandDTO = new LinkCommandDTO(
                physicalDevice.getAccessPoint().getID(),
                firstDeviceID,
                firstChannelIndex,
                "legacy",
                requestID,
                BackendCommandType.LINK_CREATE,
                secondDeviceID,
                secondChannelIndex);
        vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());

        // Two responses are expected only when both ends are real and reachable devices; otherwise
        // the caller is told to wait for one.
        if (!"CENTRAL_DEVICE".equals(senderDeviceID) && !"CENTRAL_DEVICE".equals(receiverDeviceID)) {
            IDevice firstDevice = getDevice(senderDeviceID, vertx);
            IDevice secondDevice = getDevice(receiverDeviceID, vertx);

            if (firstDevice.isReachable() && secondDevice.isReachable()) {
                expectedResponses = 2;
            }
        }

        return expectedResponses;
    }

    public static int removeLink(String sender, String receiver, int requestID, Vertx vertx) throws AccessPointNotFoundException, DeviceNotFoundException {
        int expectedResponses = 1;

        String senderDeviceID = getDeviceID(sender, vertx);
        int senderChannelIndex = getChannelIndex(sender);
        String receiverDeviceID = getDeviceID(receiver, vertx);
        int receiverChannelIndex = getChannelIndex(receiver);

        IDevice physicalDevice = null;

        if (!"CENTRAL_DEVICE".equals(senderDeviceID)) {
            physicalDevice = getDevice(senderDeviceID, vertx);
        } else if (!"CENTRAL_DEVICE".equals(receiverDeviceID)) {
            physicalDevice = getDevice(receiverDeviceID, vertx);
        }

        if (physicalDevice == null) {
            logger.debug("SYSTEM: At least one device must not be CENTRAL_DEVICE");
            throw new DeviceNotFoundException();
        }

        // The stored name and description are removed before the command is sent, and unlike
        // addLink the command always targets the sender.
        LinkUtil.removeLinkInfo(senderDeviceID, senderChannelIndex, receiverDeviceID, receiverChannelIndex);

        LinkCommandDTO commandDTO = new LinkCommandDTO(
                physicalDevice.getAccessPoint().getID(),
                senderDeviceID,
                senderChannelIndex,
                "legacy",
                requestID,
                BackendCommandType.LINK_REMOVE,
                receiverDeviceID,
                receiverChannelIndex);
        vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());

        if (!"CENTRAL_DEVICE".equals(senderDeviceID) && !"CENTRAL_DEVICE".equals(receiverDeviceID)) {
            IDevice firstDevice = getDevice(senderDeviceID, vertx);
            IDevice secondDevice = getDevice(receiverDeviceID, vertx);

            if (firstDevice.isReachable() && secondDevice.isReachable()) {
                expectedResponses = 2;
            }
        }

        return expectedResponses;
    }

    /**
     * Creates a link to CENTRAL_DEVICE channel 63 for a channel that has a link role. Returns true
     * when the command is sent, and false when the link already exists or the channel cannot link.
     */
    public static boolean createCentralLink(String address, int requestID, Vertx vertx) throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = deviceMap.get(deviceID);

        if (device != null && device.getChannelList().size() > channelIndex) {
            IChannel channel = device.getChannel(channelIndex);

            if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() != LinkRole.NONE) {
                LinkPartner linkpartner = channel.getLinkPartner("CENTRAL_DEVICE", CENTRAL_DEVICE_REPORT_VALUE_USAGE_CHANNEL);

                if (linkpartner == null) {
                    LinkCommandDTO commandDTO = new LinkCommandDTO(
                            device.getAccessPoint().getID(),
                            deviceID,
                            channelIndex,
                            "legacy",
                            requestID,
                            BackendCommandType.LINK_CREATE,
                            "CENTRAL_DEVICE",
                            CENTRAL_DEVICE_REPORT_VALUE_USAGE_CHANNEL);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            throw new DeviceNotFoundException();
        }
    }

    /**
     * Sends LINK_REMOVE only when the central link exists. It returns false without sending
     * otherwise, and for channels without a link role.
     */
    public static boolean deleteCentralLink(String address, int requestID, Vertx vertx) throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = deviceMap.get(deviceID);

        if (device != null && device.getChannelList().size() > channelIndex) {
            IChannel channel = device.getChannel(channelIndex);

            if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() != LinkRole.NONE) {
                LinkPartner linkpartner = channel.getLinkPartner("CENTRAL_DEVICE", CENTRAL_DEVICE_REPORT_VALUE_USAGE_CHANNEL);

                if (linkpartner != null) {
                    LinkCommandDTO commandDTO = new LinkCommandDTO(
                            device.getAccessPoint().getID(),
                            deviceID,
                            channelIndex,
                            "legacy",
                            requestID,
                            BackendCommandType.LINK_REMOVE,
                            "CENTRAL_DEVICE",
                            CENTRAL_DEVICE_REPORT_VALUE_USAGE_CHANNEL);
                    vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            throw new DeviceNotFoundException();
        }
    }

    public static void excludeDevice(String address, int flags, int requestID, Vertx vertx, boolean sendExclude) throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);

        // Only device addresses may be excluded; a channel address raises a device-expected error
        // before any metadata is touched.
        if (channelIndex != -1) {
            throw NotificationUtil.getDeviceExpectedException();
        }

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = deviceMap.get(deviceID);

        if (device == null) {
            throw new DeviceNotFoundException();
        }

        // All metadata stored under the device's legacy address is removed before the command is
        // sent, including when the request never reaches the device.
        MetadataUtil.removeAllMetaData(getDeviceLegacyAddress(deviceID));

        DeviceExclusionCommandDTO commandDTO = new DeviceExclusionCommandDTO(
                device.getAccessPoint().getID(),
                deviceID,
                "legacy",
                requestID,
                BackendCommandType.DEVICE_EXCLUDE,
                true
        );

        // The request to the device is suppressed when sendExclude is false, or when the device is
        // unreachable and DELETE_FLAG_FORCE is set. For example, flags 2 with an unreachable
        // device still sends the command, but with sendRequest false.
        if (!sendExclude || (!device.isReachable() && (flags & DELETE_FLAG_FORCE) != 0)) {
            commandDTO.setSendRequest(false);
        }

        vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
    }

    /**
     * Installable when the background state is READY_FOR_UPDATE or the live server state is
     * NEW_FIRMWARE_AVAILABLE or DELIVER_FIRMWARE_IMAGE.
     */
    public static boolean isUpdateInstallable(String device, Vertx vertx) throws DeviceNotFoundException {
        String deviceID = getDeviceID(device, vertx);

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        ShareableHMIPDevice dev = deviceMap.get(deviceID);

        if (dev == null) {
            throw new DeviceNotFoundException();
        }

        boolean installable = false;

        installable |= dev.getUpdateState() == HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE;
        installable |= dev.getLiveServerUpdateState() == HMIPDeviceFirmwareLiveUpdateState.NEW_FIRMWARE_AVAILABLE;
        installable |= dev.getLiveServerUpdateState() == HMIPDeviceFirmwareLiveUpdateState.DELIVER_FIRMWARE_IMAGE;

        return installable;
    }

    /**
     * Sends DEVICE_DO_UPDATE for the resolved device without consulting isUpdateInstallable.
     */
    public static void installUpdate(String deviceAddress, int requestID, Vertx vertx) throws AccessPointNotFoundException, DeviceNotFoundException {
        String deviceID = getDeviceID(deviceAddress, vertx);

        LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        IDevice device = deviceMap.get(deviceID);

        if (device == null) {
            throw new DeviceNotFoundException();
        }

        ICommandDTO command = new DeviceUpdateCommandDTO(
                device.getAccessPoint().getID(),
                deviceID,
                "legacy",
                requestID,
                BackendCommandType.DEVICE_DO_UPDATE);

        vertx.eventBus().send("backend.command.hmip", command.toJson());
    }

    /**
     * For example, device ID ABC and index 2 give ABC:2, after getDeviceLegacyAddress has removed
     * the prefix.
     */
    public static String getChannelAddress(String deviceID, int channelIndex) {
        return getDeviceLegacyAddress(deviceID) + ":" + channelIndex;
    }

    /**
     * Removes as many leading characters as addressPrefix is long, without comparing them: prefix
     * PPPP and ID PPPPABC give ABC. IDs no longer than the prefix, and CENTRAL_DEVICE, are
     * returned unchanged.
     */
    public static String getDeviceLegacyAddress(String id) {
        if (id.length() > addressPrefix.length() && !"CENTRAL_DEVICE".equals(id)) {
            return id.substring(addressPrefix.length());
        } else {
            return id;
        }
    }

    /**
     * Any colon marks a channel address, so ABC is a device and ABC:0 a channel.
     */
    public static boolean isDevice(String address) {
        return !address.contains(":");
    }

    /**
     * Takes the part before the first colon; CENTRAL_DEVICE and ALL_SMOKE_DETECTORS pass through
     * without a lookup. Otherwise an exact key in the shared device map wins, then the first key
     * ending with the text, so ABC finds PPPPABC. With several matches, the map's iteration order
     * decides.
     */
    public static String getDeviceID(String address, Vertx vertx) throws DeviceNotFoundException {
        String sgtinSuffix = address;

        if (!isDevice(address)) {
            sgtinSuffix = address.split(":")[0];
        }

        if ("CENTRAL_DEVICE".equals(sgtinSuffix)) {
            return sgtinSuffix;
        }

        if ("ALL_SMOKE_DETECTORS".equals(sgtinSuffix)) {
            return sgtinSuffix;
        }

        LocalMap<String, IDevice> devices = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

        if (devices.get(sgtinSuffix) != null) {
            return sgtinSuffix;
        }

        for (String sgtin : devices.keySet()) {
            if (sgtin.endsWith(sgtinSuffix)) {
                return sgtin;
            }
        }

        throw new DeviceNotFoundException();
    }

    /**
     * True for the two pseudo IDs as well, because getDeviceID returns them without consulting the
     * device map.
     */
    public static boolean isValidDeviceId(String address, Vertx vertx) {
        try {
            String deviceId = getDeviceID(address, vertx);
            return deviceId != null;
        } catch (DeviceNotFoundException e) {
            return false;
        }
    }

    /**
     * ABC:3 gives 3 and ABC gives -1. A non-numeric part after the colon raises
     * NumberFormatException.
     */
    public static int getChannelIndex(String address) {
        if (isDevice(address)) {
            return -1;
        }

        return Integer.parseInt(address.split(":")[1]);
    }

    /**
     * LONG maps to STRING, matching addDesriptionOfParameter and convertParameterValue, which pass
     * long values and limits as strings. Unlisted types use their enum name.
     */
    private static String getDataType(LogicalType logicalType) {
        switch (logicalType) {
            case ACTION:
                return "ACTION";
            case BOOLEAN:
                return "BOOL";
            case ENUM:
                return "ENUM";
            case FLOAT:
                return "FLOAT";
            case INTEGER:
                return "INTEGER";
            case LONG:
            case STRING:
                return "STRING";
            default:
                return logicalType.name();
        }
    }

    /**
     * Reads BACKUP_CHANNEL_ENABLED from the legacy properties; a missing entry counts as false.
     */
    private static boolean isBackupChannelEnabled() {
        return Boolean.parseBoolean(legacyParameters.getProperty("BACKUP_CHANNEL_ENABLED", Boolean.FALSE.toString()));
    }

    /**
     * False only for the alarm-mode and zone parameters while the backup channel is disabled,
     * which keeps them out of parameter descriptions.
     */
    public static boolean isBackupChannelParameterOrEnabled(String parameterName) {
        boolean result = true;

        if (!isBackupChannelEnabled()) {
            switch (parameterName) {
                case "ALARM_MODE_TYPE":
                case "ALARM_MODE_ZONE_1":
                case "ALARM_MODE_ZONE_2":
                case "ALARM_MODE_ZONE_3":
                case "ALARM_MODE_ZONE_4":
                case "ALARM_MODE_ZONE_5":
                case "ALARM_MODE_ZONE_6":
                case "ALARM_MODE_ZONE_7":
                    result = false;
                    break;
                case "ZONE_1_ACTIVE":
                case "ZONE_2_ACTIVE":
                case "ZONE_3_ACTIVE":
                case "ZONE_4_ACTIVE":
                case "ZONE_5_ACTIVE":
                case "ZONE_6_ACTIVE":
                case "ZONE_7_ACTIVE":
                case "ZONE_1_ALARM":
                case "ZONE_2_ALARM":
                case "ZONE_3_ALARM":
                case "ZONE_4_ALARM":
                case "ZONE_5_ALARM":
                case "ZONE_6_ALARM":
                case "ZONE_7_ALARM":
                    result = false;
                    break;
            }
        }

        return result;
    }

    public static void addDesriptionOfParameter(ParamsetDescription paramsetDescription, AbstractParameter parameter,
            String typeName) {
        // check if currentParameter is disabled
        boolean disabled = isLegacyParameterDisabled(typeName, parameter.getName());

        // Disabled parameters, and backup-only parameters while the backup channel is off, are not
        // described at all.
        if (disabled || !isBackupChannelParameterOrEnabled(parameter.getName())) {
            return;
        }

        ParameterDescription parameterDescription = new ParameterDescription(new RpcStruct());

        parameterDescription.setIdentifier(parameter.getName());

        parameterDescription.setDataType(getDataType(parameter.getLogicalType()));
        parameterDescription.setOperations(parameter.getIoOperations().getValue());

        // set flags, use "1" as default
        if (parameter.getName().equals("UNREACH")) {
            // UNREACH gets flags 16|8|1 = 25, plain service messages and ERROR_CODE get 8|1 = 9,
            // and list-related parameters get 2. Every other parameter gets 1.
            parameterDescription.setFlags(16 | 8 | 1);
        } else if (parameter.getName().equals("ERROR_CODE")
                || ServiceMessage.isServiceMessageParameter(parameter.getName())) {
            // Extended service parameters keep flag 1 for themselves and add one event-only
            // boolean description per extended name to the same set.
            if (ServiceMessage.isExtendedServiceMessageParameter(parameter)) {
                parameterDescription.setFlags(1);

                List<String> extendedServiceParamNames = ServiceMessage.getErrorExtendedServiceParamNames(parameter);

                for (String extendedServiceParamName : extendedServiceParamNames) {
                    // Add a description for each extended service parameter
                    paramsetDescription.put(extendedServiceParamName,
                            createParameterDescriptionForExtendedServiceParam(extendedServiceParamName));
                }
            } else {
                parameterDescription.setFlags(8 | 1);
            }
        } else if (parameter.getName().equals("REPETITIONS")
                || parameter.getName().equals("OUTPUT_SELECT_SIZE")
                || parameter.getName().startsWith("COLOR_LIST_")
                || parameter.getName().startsWith("ON_TIME_LIST_")
                || parameter.getName().startsWith("SOUNDFILE_LIST_")) {
            parameterDescription.setFlags(2);
        } else {
            parameterDescription.setFlags(1);
        }

        parameterDescription.setDefaultValue(parameter.getDefaultValue());
        parameterDescription.setMinimumValue(parameter.getMinValue());
        parameterDescription.setMaximumValue(parameter.getMaxValue());

        // Enums with a StringEnumToInteger converter list their names as the value list. LONG
        // defaults and limits become strings to match the STRING data type.
        if (LogicalType.ENUM.equals(parameter.getLogicalType())
                && parameter.getTypeConverter() instanceof StringEnumToInteger) {
            StringEnumToInteger converter = (StringEnumToInteger) parameter.getTypeConverter();
            parameterDescription.setValueList(converter.getEnumStrings());
        } else if (LogicalType.LONG.equals(parameter.getLogicalType())) {
            parameterDescription.setDefaultValue(parameterDescription.getDefaultValue().toString());
            parameterDescription.setMinimumValue(parameterDescription.getMinimumValue().toString());
            parameterDescription.setMaximumValue(parameterDescription.getMaximumValue().toString());
        }

        // Adds tab order, unit and control from the legacy properties when entries exist for the
        // type name and parameter.
        fillLegacyParameter(parameter.getName(), parameterDescription, typeName);

        paramsetDescription.setParameterDesciption(parameter.getName(), parameterDescription);

    }

    /**
     * Event-only boolean with flags 9 and false default, the same shape as UPDATE_PENDING.
     */
    public static ParameterDescription createParameterDescriptionForExtendedServiceParam(String extendedParamName) {
        ParameterDescription parameterDescription = new ParameterDescription(new RpcStruct());
        parameterDescription.setIdentifier(extendedParamName);
        parameterDescription.setDataType(getDataType(LogicalType.BOOLEAN));
        parameterDescription.setOperations(IOOperations.EVENT);
        parameterDescription.setFlags(9);
        parameterDescription.setDefaultValue(false);
        parameterDescription.setMinimumValue(false);
        parameterDescription.setMaximumValue(true);
        return parameterDescription;
    }

    public static Object convertParameterValue(IDevice device, int channelIndex,
            String parameterName, Object value, boolean out, String parameterSetType) {
        // The parameter is looked up by set kind: the state parameter for VALUES, the
        // configuration parameter for MASTER, and the device service description for SERVICE. Any
        // other kind uses the link configuration of the channel description at that index.
        if (device != null) {
            // get parameter by device parameterset type
            AbstractParameter parameter;
            if (parameterSetType.equals("VALUES")) {
                parameter = device.getChannel(channelIndex).getStateParameter(parameterName);
            } else if (parameterSetType.equals("MASTER")) {
                parameter = device.getChannel(channelIndex).getConfigurationParameter(parameterName);
            } else if (parameterSetType.equals("SERVICE")) {
                parameter = device.getDeviceDescription().getServiceDescription().getParameter(parameterName);
            } else {
                parameter = device.getDeviceDescription().getChannelDescriptionList()
                        .get(channelIndex).getChannelTypeDescription().getLinkConfigurationDescription()
                        .getParameter(parameterName);
            }
            // Unknown parameters pass unchanged. Conversion runs only in ordinal mode or for LONG
            // parameters, so through this entry string encoding and the search-string marker apply
            // only in those cases. addConvertedValueAsUndefinedValueToResponse calls the parameter
            // overload directly.
            if (parameter == null) {
                return value;
            }
            if (replaceEnumValueWithOrdinal || LogicalType.LONG.equals(parameter.getLogicalType())) {
                return convertParameterValue(parameter, value, out);
            }
        }
        return value;
    }

    public static Object convertParameterValue(AbstractParameter parameter, Object value, boolean out) {
        // Ordinal mode maps enum names: out turns a name into its position, in turns a position
        // into a name. With names [OFF, ON], out ON gives 1 and in 1 gives ON; in 5 is logged and
        // passed on, and an unknown outgoing name falls through unchanged.
        if (replaceEnumValueWithOrdinal && parameter.getLogicalType() == LogicalType.ENUM
                && parameter.getTypeConverter() instanceof StringEnumToInteger) {
            String values[] = ((StringEnumToInteger) parameter.getTypeConverter()).getEnumStrings();
            if (out && value instanceof String) {

                Integer ordinal = Integer.valueOf(0);
                for (String enumValue : values) {
                    if (enumValue.equals(value)) {
                        return ordinal;
                    }
                    ordinal++;
                }
            } else if (!out && value instanceof Number) {
                if (((Number) value).intValue() >= 0 && ((Number) value).intValue() < values.length) {
                    return values[((Number) value).intValue()];
                } else {
                    logger.debug("DEV: invalid parameter value {} = {} (out of range)", parameter.getName(), value);
                }
            } else if (out || !(value instanceof String)) {
                logger.debug("DEV: invalid call of convert parameter value {} = {}", parameter.getName(), value);
            }
        }
        // LONG flips the representation in either direction: a Long becomes its decimal string,
        // and a String is parsed into a Long.
        if (LogicalType.LONG.equals(parameter.getLogicalType())) {
            if (value instanceof Long) {
                value = Long.toString((Long) value);
            } else if (value instanceof String) {
                value = Long.valueOf((String) value);
            } else if (logger.isDebugEnabled()) {
                logger.debug("convertParameterValue() - LogicalType is LONG but value is not of type Long / String or null");
            }
        }
        // Parameters with Unicode-string converters need a String value, and an incoming $$$$$
        // becomes empty. With Legacy.Encoding ISO-8859-1 and Legacy.Encoding.Workaround.Enable,
        // incoming text is encoded in ISO-8859-1 and decoded as UTF-8, so Ã¤ becomes ä. Otherwise
        // the value returns unchanged and the bytes only feed the log.
        if (LogicalType.STRING.equals(parameter.getLogicalType())
                && (parameter.getTypeConverter() instanceof UnicodeStringToInteger
                        || parameter.getTypeConverter() instanceof UnicodeStringWgdStateToInteger)) {
            String legacyEncoding = ServiceProperties.get("Legacy.Encoding");
            String vaueAsString = ((String) value);

            if (!out && "$$$$$".equals(vaueAsString)) {
                return "";
            }
            String newValue = vaueAsString;
            byte[] stringValue;

            if (legacyEncoding != null && !legacyEncoding.isEmpty()) {
                try {
                    stringValue = ((String) value).getBytes(legacyEncoding);
                } catch (UnsupportedEncodingException e) {
                    stringValue = ((String) value).getBytes();
                }
                // Workaround for Legacy.Encoding: if "ISO-8859-1" is the
                // specified encoding, incoming values are decoded as "UTF-8"
                if (Boolean.TRUE.equals(ServiceProperties.getBool("Legacy.Encoding.Workaround.Enable", true)) && !out
                        && legacyEncoding.equals("ISO-8859-1")) {
                    newValue = new String(stringValue, StandardCharsets.UTF_8);
                }
            } else {
                stringValue = ((String) value).getBytes();
            }
            logger.debug(
                    "WGD: convertParameterValue() " + out + " --- " + value + " --- " + newValue + " --- "
                            + ByteArrayUtils.
                                    getHexString(stringValue));
            return newValue;
        }
        // an empty search string is represented by $$$$$
        if (parameter.getName().equals("METER_OBIS_SEARCH_STRING")) {
            // A null search string counts as empty. An outgoing $$$$$ is trimmed and returned as
            // it is.
            String vaueAsString = (value != null) ? ((String) value) : "";

            if (!out && "$$$$$".equals(vaueAsString)) {
                return "";
            } else {
                // cleanup value before sending
                vaueAsString = vaueAsString.trim();

                if (vaueAsString.isEmpty()) {
                    return "$$$$$";
                } else {
                    return vaueAsString;
                }
            }
        }
        return value;
    }

    /**
     * Unlike the converted variant, defaults and values go into the response unconverted.
     */
    private static void addValueAsUndefinedValueToResponse(RpcStruct values, RpcStruct response,
            AbstractParameter parameter) {
        // initialization for undefined-value-structure
        UndefinedValue undefinedValue = new UndefinedValue();

        Object value = values.get(parameter.getName());

        // if current parameter is not in response-struct(value is not existing)
        if (value == null) {
            undefinedValue.setUndefined(true);
            undefinedValue.setValue(parameter.getDefaultValue());
        } else {
            undefinedValue.setUndefined(false);
            undefinedValue.setValue(value);
        }

        response.put(parameter.getName(), undefinedValue);
    }

    private static void addConvertedValueAsUndefinedValueToResponse(RpcStruct values, RpcStruct response,
            AbstractParameter parameter) {
        // initialization for undefined-value-structure
        UndefinedValue undefinedValue = new UndefinedValue();

        Object value = values.get(parameter.getName());

        // if current parameter is not in response-struct(value is not existing)
        if (value == null) {
            undefinedValue.setUndefined(true);
            undefinedValue.setValue(convertParameterValue(parameter, parameter.getDefaultValue(), true));
        } else {
            undefinedValue.setUndefined(false);
            undefinedValue.setValue(convertParameterValue(parameter, value, true));
        }

        response.put(parameter.getName(), undefinedValue);
    }

    /**
     * Channel type enum name, replaced by the legacy property of the same name when one exists.
     */
    private static String getChannelType(IChannel channel) {
        String channelType = channel.getChannelDescription().getChannelTypeDescription().getChannelType().name();
        if (legacyParameters.containsKey(channelType)) {
            channelType = legacyParameters.getProperty(channelType, channelType);
        }
        return channelType;
    }

    private static void fillLegacyParameter(String parameterName, ParameterDescription parameterDescription,
            String typeName) {
        String value = null;

        value = legacyParameters.getProperty(String.format("%s.%s.TabOrder", typeName, parameterName));
        if (value != null) {
            parameterDescription.setTabOrder(Integer.parseInt(value));
        }

        value = legacyParameters.getProperty(String.format("%s.%s.Unit", typeName, parameterName));
        if (value != null) {
            parameterDescription.setUnit(value);
        }

        value = legacyParameters.getProperty(String.format("%s.%s.Control", typeName, parameterName));
        if (value != null) {
            parameterDescription.setControl(value);
        }
    }

    /**
     * Sets the prefix that getDeviceLegacyAddress strips from device IDs.
     */
    public synchronized static void setAddressPrefix(String prefix) {
        addressPrefix = prefix;
    }

    /**
     * Replaces the whole property object; later lookups see only the new one.
     */
    public synchronized static void setLegacyParameters(Properties legacyParameters) {
        DeviceUtil.legacyParameters = legacyParameters;
    }

    public synchronized static void setReplaceEnumValueWithOrdinal(boolean replaceEnumValueWithOrdinal) {
        DeviceUtil.replaceEnumValueWithOrdinal = replaceEnumValueWithOrdinal;
    }

    /**
     * Accepts a full ID or a suffix, resolved by getDeviceID. It throws DeviceNotFoundException
     * when the resolved ID has no entry, which is how an unresolved ALL_SMOKE_DETECTORS write
     * fails.
     */
    public static IDevice getDevice(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        String devID = getDeviceID(deviceID, vertx);
        IDevice dev = (IDevice) vertx.sharedData().getLocalMap("devicemanagement.hmip.devices")
                .get(devID);
        if (dev == null) {
            throw new DeviceNotFoundException();
        }
        return dev;
    }

    public static boolean isDeviceNonPermanentListener(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice dev = getDevice(deviceID, vertx);
        return dev.getListenerMode().isNonPermanentListener();
    }

    public static boolean isDeviceKeyPad(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice device = getDevice(deviceID, vertx);
        return device.getDeviceType().getDeviceDescription().getType().equals("WKP");
    }

    // old smoke detector + new smoke detector
    public static boolean isDeviceSmokeDetector(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice dev = getDevice(deviceID, vertx);
        return isDeviceOldSmokeDetector(dev) || isDeviceNewSmokeDetector(dev);
    }

    // old smoke detector only
    private static boolean isDeviceOldSmokeDetector(IDevice device) {
        return device.getDeviceType().getDeviceDescription().getType().equals("SD");
    }

    // new smoke detector only
    private static boolean isDeviceNewSmokeDetector(IDevice device) {
        // SWSD-2 and SWSD-3 count as new detectors. Only these get the group metadata handling in
        // putParameterSet and setValue, and they are preferred as the group target.
        return device.getDeviceType().getDeviceDescription().getType().equals("SWSD-2")
                || device.getDeviceType().getDeviceDescription().getType().equals("SWSD-3");
    }

    private static boolean isDeviceNewSmokeDetector(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice dev = getDevice(deviceID, vertx);
        return isDeviceNewSmokeDetector(dev);
    }

    // RGBW
    private static boolean isDeviceRGBWController(String deviceID, Vertx vertx) throws DeviceNotFoundException {
        IDevice device = getDevice(deviceID, vertx);
        return device.getDeviceType().getDeviceDescription().getType().equals("RGBW");
    }

    /**
     * Adds the virtual MULTICAST_ROUTER_MODULE_ENABLED to read results of channel 0 when
     * ROUTER_MODULE_ENABLED is present and the device is not a backbone router. The value is
     * computed from the filter values by MulticastFilterUtil. Mode 1 wraps it as a defined
     * UndefinedValue.
     */
    public static void addVirtualConfigurationParameter(String address, RpcStruct convertedValues, int internalMode,
            Vertx vertx) throws DeviceNotFoundException {
        String deviceID = getDeviceID(address, vertx);
        int channelIndex = getChannelIndex(address);
        IDevice device = getDevice(deviceID, vertx);

        if (device == null || channelIndex != 0 || !convertedValues.containsKey("ROUTER_MODULE_ENABLED")
                || DeviceAddressingUtil.isBackboneRouter(device.getDeviceType().getId(),
                        device.getDeviceType().getManufacturerCode())) {
            return;
        }

        boolean multicastRoutingEnabledValue = MulticastFilterUtil
                .isMulticastFilterEnabled(convertedValues);

        if (internalMode == 1) {
            UndefinedValue undefinedValue = new UndefinedValue();
            undefinedValue.setUndefined(false);
            undefinedValue.setValue(multicastRoutingEnabledValue);
            convertedValues.put("MULTICAST_ROUTER_MODULE_ENABLED",
                    undefinedValue);
        } else {
            convertedValues.put("MULTICAST_ROUTER_MODULE_ENABLED",
                    multicastRoutingEnabledValue);
        }
    }

    /**
     * Anything other than Boolean.TRUE counts as disabled. The virtual key is replaced by the
     * filter parameters for that state.
     */
    private static void replaceMulticastRouterEnabledParameter(HashMap<String, Object> values) {
        boolean multicastRoutingEnabled = Boolean.TRUE
                .equals(values.get("MULTICAST_ROUTER_MODULE_ENABLED"));
        values.remove("MULTICAST_ROUTER_MODULE_ENABLED");
        values.putAll(MulticastFilterUtil.getMulticastFilterParameterValues(multicastRoutingEnabled));
    }

    /**
     * Stores each GROUP_n value under the address in metadata as given, where the group checks
     * read it. Only a Boolean true counts there later.
     */
    private static void saveSmokeDetectorGroupsInMetadataIfNeeded(String address, HashMap<String, Object> values) {
        for (String parameterIdentifier : values.keySet()) {
            if (parameterIdentifier.startsWith("GROUP_")) {
                MetadataUtil.setMetaData(address, parameterIdentifier, values.get(parameterIdentifier));
            }
        }
    }

    public static boolean isLegacyParameterDisabled(String channelTypeName, String parmeterName) {
        String disabled = legacyParameters.getProperty(String.format("%s.%s.Disabled", channelTypeName, parmeterName));
        try {
            return (disabled != null && Boolean.parseBoolean(disabled));
        } catch (Exception e) {
            if (logger.isDebugEnabled()) {
                logger.debug("isLegacyParameterDisabled(): Error parsing value to boolean", e);
            }
            return false;
        }
    }

    /**
     * Suppression applies only to service-message parameters. The metadata is read under whatever
     * key the caller passes; getValue passes the channel address.
     */
    public static boolean isSuppressedServiceParam(String channelTypeName, String parameterName) {
        if (ServiceMessage.isServiceMessageParameter(parameterName)) {
            @SuppressWarnings("unchecked")
            List<String> data = ((List<String>) DeviceUtil.getMetaData(channelTypeName,
                    "suppressedServiceMessagesData"));
            if (data != null && (data.contains("*") || data.contains(parameterName))) {
                return true;
            }
        }
        return false;
    }

    public static String[] getSuppressedServiceParameterNames(String channelTypeName, Vertx vertx)
            throws DeviceNotFoundException {
        @SuppressWarnings("unchecked")
        List<String> data = ((List<String>) DeviceUtil.getMetaData(channelTypeName,
                "suppressedServiceMessagesData"));
        // Named entries are listed as stored. Reaching * rebuilds the list from the channel's
        // service-message state parameters, with extended ones expanded into their names, and
        // ignores the remaining entries. The key must be a channel address because the device and
        // index are derived from it.
        if (data != null && !data.isEmpty()) {
            List<String> result = new LinkedList<>();
            for (String filteredParamName : data) {
                if (!filteredParamName.equals("*")) {
                    result.add(filteredParamName);
                } else {
                    // "*" suppresses all service parameters of the channel
                    result.clear();
                    IDevice device = getDevice(channelTypeName, vertx);
                    int channelIndex = getChannelIndex(channelTypeName);
                    IChannel channel = device.getChannel(channelIndex);
                    IChannelDescription channelDescription = channel.getChannelDescription();
                    StateDescription stateDescription = channelDescription.getChannelTypeDescription()
                            .getStateDescription();
                    for (StateParameter parameter : stateDescription.getParameters()) {
                        if (ServiceMessage.isServiceMessageParameter(parameter.getName())) {
                            if (ServiceMessage.isExtendedServiceMessageParameter(parameter)) {
                                result.addAll(ServiceMessage.getExtendedServiceParamNames(parameter.getName()));
                            } else {
                                result.add(parameter.getName());
                            }
                        }
                    }
                    break;
                }
            }
            return result.toArray(new String[result.size()]);
        }
        return new String[0];
    }

    /**
     * A named service parameter is added or removed through a set, so duplicates collapse and
     * order is not kept; names that are not service parameters are ignored. A blank or null name
     * sets the list to * or removes the entry altogether.
     */
    public static void setSuppressedServiceParam(String channelTypeName, String parameterName, boolean enable) {
        if (parameterName != null && !parameterName.isBlank()) {
            if (ServiceMessage.isServiceMessageParameter(parameterName) ||
                    ServiceMessage.isExtendedServiceParameterName(parameterName)) {
                // Suppressed parameters are stored in a single metadata entry
                @SuppressWarnings("unchecked")
                List<String> currentData = (List<String>) MetadataUtil.getMetaData(channelTypeName,
                        "suppressedServiceMessagesData");
                if (currentData == null) {
                    currentData = new ArrayList<>();
                }
                HashSet<String> dataSet = new HashSet<>(currentData);
                if (enable) {
                    dataSet.add(parameterName);
                } else {
                    dataSet.remove(parameterName);
                }
                MetadataUtil.setMetaData(channelTypeName, "suppressedServiceMessagesData",
                        new ArrayList<>(dataSet));
            }
        } else {
            if (enable) {
                ArrayList<String> list = new ArrayList<>(1);
                list.add("*");
                MetadataUtil.setMetaData(channelTypeName, "suppressedServiceMessagesData", list);
            } else {
                MetadataUtil.removeMetaData(channelTypeName, "suppressedServiceMessagesData");
            }
        }
    }

    /*
     * Migrates the blind channel mode stored in the metadata to the
     * CHANNEL_OPERATION_MODE configuration of device types 406 and 344.
     */
    public static void migrateConfiguration(String deviceId, Vertx vertx) throws DeviceNotFoundException {
        IDevice device = getDevice(deviceId, vertx);
        if (!(device.getDeviceType().getId() == 406 || device.getDeviceType().getId() == 344)) {
            return;
        }
        // Firmware below 0x10600 is left alone; in the packing used by getDeviceDescriptions that
        // is 1.6.0.
        if (device.getFirmwareVersion() < 0x10600) {
            return;
        }

        for (IChannel channel : device.getChannelList()) {
            HashMap<String, Object> values = new HashMap<String, Object>();

            if (channel.getChannelDescription().getChannelTypeDescription().getChannelType() != ChannelType.BLIND_TRANSMITTER) {
                continue;
            }

            // The address uses the channel description's index. Only blind transmitter channels
            // whose channelMode metadata is blind are sent BLIND, and the metadata itself stays.
            String address = DeviceUtil.getDeviceLegacyAddress(device.getID()) + ":"
                    + channel.getChannelDescription().getIndex();
            Object channelMode = MetadataUtil.getMetaData(address, "channelMode");
            if (channelMode == null || !"blind".equals(channelMode.toString())) {
                continue;
            }

            values.put("CHANNEL_OPERATION_MODE", blindChannelOperationModeStrings[1]);
            DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(device.getAccessPoint().getID(),
                    device.getID(), channel.getChannelDescription().getIndex(), "legacy", -1,
                    BackendCommandType.DEVICE_CONFIG_SET, values);
            vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
        }
    }

    /**
     * Acts only when the gate is enabled, the migration ran at runtime and
     * Adapter.Local.Device.Enabled is present and true. It then removes every description whose
     * address starts with the access point's legacy address, device and channels alike. A missing
     * access point is logged and the list kept.
     */
    public static void handleVRCMigrationGate(Vertx vertx, VirtualRemoteControl virtualRemoteControl,
            List<DeviceDescription> devices) {
        if (!virtualRemoteControl.isMigrationGateEnabled() ||
                !virtualRemoteControl.isMigrationPerformedDuringRuntime() ||
                !ServiceProperties.has("Adapter.Local.Device.Enabled") ||
                !ServiceProperties.getBool("Adapter.Local.Device.Enabled", false)) {
            return;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Keep back Adapter.Local.Device descriptions.");
        }
        try {
            IAccessPoint ap = AccessPointUtil.getFirstMasterAccessPoint(vertx);
            String apAddr = DeviceUtil.getDeviceLegacyAddress(ap.getID());
            List<DeviceDescription> toBeRemoved = new LinkedList<>();
            for (DeviceDescription deviceDescription : devices) {
                if (deviceDescription.getAddress().startsWith(apAddr)) {
                    toBeRemoved.add(deviceDescription);
                    if (logger.isTraceEnabled()) {
                        logger.trace(String.format("Removing description for %s", deviceDescription.getAddress()));
                    }
                }
            }
            devices.removeAll(toBeRemoved);
        } catch (AccessPointNotFoundException apnfe) {
            logger.warn("handleVRCMigrationGate(): Caught AccessPointNotFoundException");
        }
    }
}
