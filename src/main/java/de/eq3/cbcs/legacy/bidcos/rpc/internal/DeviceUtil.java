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

public class DeviceUtil {

	private static final String MULTIPLE_COMBINED_PARAMETER_SUB_DELIMITER = "§";
	private static final String MULTIPLE_COMBINED_PARAMETER_DELIMITER = "°";
	
	public final static String DEVICE_STATE_UPDATE_PENDING = "UPDATE_PENDING";
	
	public final static String DEVICE_STATE_COMBINED_PARAMETER = "COMBINED_PARAMETER";

	public final static String DEVICE_STATE_PRESS_LONG_RELEASE = "PRESS_LONG_RELEASE";
	public final static String DEVICE_STATE_PRESS_LONG_START = "PRESS_LONG_START";
	
	public final static String DEVICE_VALUE_KEY_OEM_CONTAINER = "OEM";
	
	private final static String SPECIAL_VALUE_EMPTY_STRING = "$$$$$";
		
	/**
	 * Last received oem container
	 */
	public final static String SHARED_MAP_DEVICE_LAST_OEM_CONTAINER = "device.last.oem.container";
	
	public static final String SHARED_MAP_SERVICE_MESSAGES = "legacy.api.servicemessages.map";
	
	public static final int DELETE_FLAG_FORCE = 0x02;
	public static final int DELETE_FLAG_DEFER = 0x04;
	
	public static final String ADDRESS_SEPERATOR = ":";

	public static final int DEVICE_CHANNEL_INDEX = -1;
	public static final int MAINTANCE_CHANNEL_IDX = 0;

	private static final String BACKUP_CHANNEL_ENABLED = "BACKUP_CHANNEL_ENABLED";
	private static final String CHANNEL_MODE_SHUTTER = "shutter";
	private static final String CHANNEL_MODE_BLIND = "blind";
	private static final String CHANNEL_MODE_DATA_ID = "channelMode";
	private static final String[] blindChannelOperationModeStrings = new String[] {"SHUTTER","BLIND"};
	private static final String[] enumStringsOnTimeList = new String[] {"100MS", "200MS", "300MS", "400MS", "500MS",
			"700MS", "1S", "2S", "3S", "5S", "7S", "10S", "20S", "40S", "60S", "PERMANENTLY_ON"};
	private static final String[] enumStringsRepetitions = Repetitions.getNames(15+1);
	private static final String[] enumStringsTextIcon = TextIcon.getNames();
	private static final String[] enumStringsSignalAcoustic = SignalAcoustic.getNotificationNames();
	private static final String[] enumStringsColors = SimpleRGBColor.getNames(true);
	
	private static final String[] enumStringsSoundFiles = SoundFile.getNames();
	
	private static final String SMOKE_DETECTOR_GROUP_CONFIG_PREFIX = "GROUP_";

    public static final String ASIR_V_1 = "ASIR_V1";

    private static String addressPrefix = "";
	private static Properties legacyParameters = new Properties();
	
	private static boolean replaceEnumValueWithOrdinal = false;
	
	private static IEQ3Logger logger  = EQ3LoggerFactory.getLogger(DeviceUtil.class);
    private static DeviceChannelValuesCommandDTO storedDeviceChannelValuesCommandDTO;
    
    private static final int CENTRAL_DEVICE_REPORT_VALUE_USAGE_CHANNEL = 63;
	private static final String META_DATA_ID_SERVICE_MESSAGE_FILTER = "suppressedServiceMessagesData";
	
	private DeviceUtil() {
		super();
	}

	public static void synchronizedBackendDevices(IBackendApi backendClient, String interfaceId, Map<String, List<String>> deviceAddresses,
			boolean callDeleteDeviceForChangedDevices, Vertx vertx) throws AccessPointNotFoundException {

		logger.trace("before listDevices");

		VirtualRemoteControl virtualRemoteControl = null;

		// local shared map for storing virtual rc device
		Object o= vertx.sharedData().getLocalMap("LegacyAPIVirtualRemoteControlMap").get("LegacyAPIVirtualRemoteControlInstanceKey");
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

					deviceAddresses.put(device.getID(), legacyDeviceAddresses);
				}
			}
			if (virtualRemoteControl != null && virtualRemoteControl.isVirtualRemoteControlEnabled()) {
				backendDeviceDescriptions =  virtualRemoteControl.handleIDMigration(interfaceId, backendClient, backendDeviceDescriptions);
				
				devicesToAdd.add(virtualRemoteControl.getDeviceDescription());
				devicesToAdd.addAll(virtualRemoteControl.getChannelDescriptions());
				
				handleVRCMigrationGate(vertx, virtualRemoteControl, devicesToAdd);
				
			}

			if (backendDeviceDescriptions != null) {

				for (DeviceDescription deviceDescription : backendDeviceDescriptions) {
					if (devicesToAdd.contains(deviceDescription)) {
						// Already known to the backend, nothing to add
						devicesToAdd.remove(deviceDescription);
					} else {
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
		if (ServiceProperties.getBool("Legacy.SwitchTypeAndSubtype", false)) {
			deviceDescription.setType(device.getDeviceType().getLabel());
			deviceDescription.setSubtype(device.getDeviceDescription().getType());
		} else {
			deviceDescription.setType(device.getDeviceDescription().getType());
			deviceDescription.setSubtype(device.getDeviceType().getLabel());
		}
		deviceDescription.setAddress(getDeviceLegacyAddress(device.getID()));
		try {
			byte[] bytes = ByteArrayUtils.getBytes(device.getAddress());
			deviceDescription.setRadioAddress(ByteArrayUtils.readInt(bytes, 0, bytes.length));
		} catch (InvalidParameterLengthException e) {
			logger.trace("The rf-address has an invalid length", e);
		}
		deviceDescription.setParent("");
		deviceDescription.setParentType("");
		deviceDescription.setAesActive(1);

		List<String> paramsets = new ArrayList<>();
		paramsets.add("MASTER");
		if (device.getDeviceDescription().getServiceDescription() != null) {
			paramsets.add("SERVICE");
		}

		deviceDescription.setParamSets(paramsets.toArray(new String[paramsets.size()]));

		int version = device.getFirmwareVersion();
		deviceDescription.setFirmwareVersion(String.format("%d.%d.%d", version / 65536, (version & 0xffff) / 256, version & 0xff));

		version = device.getAvailableFirmwareVersion();
		deviceDescription.setAvailableFirmwareVersion(String.format("%d.%d.%d", version / 65536, (version & 0xffff) / 256, version & 0xff));

		deviceDescription.setVersion(device.getDeviceDescription().getVersion());
		deviceDescription.setFirmwareUpdateState(translateFirmwareUpdateState(device.getUpdateState(), device.getLiveServerUpdateState()));

		if (device.getID().equals(device.getAccessPoint().getID()) ) {
			deviceDescription.setFlags(0x01 | 0x08);
		} else {
			deviceDescription.setFlags(0x01);
		}
		deviceDescription.setRxMode(device.getListenerMode().getValue());

		deviceAndChannels.add(deviceDescription);

		ArrayList<IChannel> channels = device.getChannelList();

		String[] children = new String[channels.size()];

		for (int i = 0; i < channels.size(); i++) {
			IChannel channel = channels.get(i);

			DeviceDescription channelDescription = new DeviceDescription();
			String channelType = getChannelType(channel);
			channelDescription.setType(channelType);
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

			int typeVersion = device.getDeviceDescription().getVersion();
			if (channel.getStateParameter("PRESS_LONG") != null) {
				typeVersion += 10;
			}
			channelDescription.setVersion(typeVersion);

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

				if (isBackupChannelEnabled()) {
					channelDescription.setFlags(0x01);
				} else {
					channelDescription.setFlags(0x00);
				}

			} else {
				channelDescription.setFlags(0x01);
			}

			switch(channel.getChannelDescription().getChannelTypeDescription().getLinkRole()) {
				case NONE:
					channelDescription.setDirection(0);
					channelDescription.setLinkSourceRoles("");
					channelDescription.setLinkTargetRoles("");
					break;

				case SENDER:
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
		String ret = null;

		if ((updateState != null) && ! HMIPDeviceFirmwareUpdateState.BACKGROUND_UPDATE_NOT_SUPPORTED.equals(updateState)) {
			ret = updateState.toString();
		} else if ((liveUpdateState != null) && ! HMIPDeviceFirmwareLiveUpdateState.LIVE_UPDATE_NOT_SUPPORTED.equals(liveUpdateState)) {
			ret = "LIVE_" + liveUpdateState.toString();
		}

		return ret;
	}
}
