/*
 * Listens for device notifications on the event bus and reacts by sending device and link
 * configuration commands to "backend.command.hmip". Each notification is first read as a base
 * notification to get its type. Inclusion notifications are then read again as access-point device
 * lists and dispatched per device by its numeric type id. Update-state notifications are checked
 * against the shared access-point and device maps filled elsewhere. Every command carries
 * CALLER_ID and is sent fire-and-forget, so no reply or failure is observed here.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.devicedescription.channelspecification.configparameter.FilterSelect;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.LinkConditionType;
import de.eq3.cbcs.devicedescription.channelspecification.configparameter.MiobDinConfig;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.internal.AccessPointConfigurationUtil;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.Scope;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDevicesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.INotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDTO;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.Promise;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceDefaultConfigurationChanger extends AbstractVerticle implements Handler<Message<JsonObject>> {

	/**
	 * Compared with the device description type so that this access point gets the routing and
	 * priority settings even when its description version is below 2.
	 */
	private static final String DEVICE_TYPE_WLAN_HAP_B = "WLAN-HAP-B";

	/**
	 * Put into every command built here as the caller argument, so commands from this class can be
	 * told apart from other senders.
	 */
	private static final String CALLER_ID = "ConfigChanger";

	/**
	 * Passed as the last argument of each LINK_CREATE command to the central device, for channels
	 * 3 and 4 of type ids 546 and 571.
	 */
	private static final int CENTRAL_DEVICE_REPORT_VALUE_USAGE_CHANNEL = 0b111111;

	IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceDefaultConfigurationChanger.class);

	/**
	 * Vert.x local shared maps, obtained in start() and only read here: access points keyed by
	 * access point id, and devices keyed by device id.
	 */
	private LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;
	private LocalMap<String, ShareableHMIPDevice> deviceMap;

	/**
	 * Stays null when "Server.Scope" is not configured. In that case
	 * Scope.LOCAL_SERVER.equals(scope) is false, and the type 458/459/590/591 settings are
	 * skipped.
	 */
	private Scope scope;

	@Override
	public void start() throws Exception {
		super.start();
		// Subscribes this instance as the handler, so every message on the address reaches
		// handle(Message).
		vertx.eventBus().consumer( "backend.notification.hmip", this );

		if ( ServiceProperties.has("Server.Scope") )
			scope = Scope.valueOf(ServiceProperties.get("Server.Scope"));

		accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
		deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");

		logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
	}

	/**
	 * Vert.x deploys through this variant. The AbstractVerticle implementation calls start() and
	 * then completes the promise, so deployment is reported only after the consumer and maps are
	 * set up.
	 */
	@Override
	public void start( Promise<Void> startedResult ) throws Exception {
		super.start( startedResult );
	}

	@Override
	public void handle( Message<JsonObject> message ) {

		INotificationDTO notificationDTO = new BaseNotificationDTO();
		// Only the type is needed here; each handler parses the same body again into its own, more
		// specific DTO.
		notificationDTO.init( message.body() );
		if ( notificationDTO.getNotificationType() == BackendNotificationType.DEVICE_INCLUDED )
			handleIncludeOnlyChanges( message );

		if ( notificationDTO.getNotificationType() == BackendNotificationType.DEVICE_INCLUDED
				|| notificationDTO.getNotificationType() == BackendNotificationType.DEVICE_REINCLUDED )
			handleReincludeOrIncludeChanges( message, notificationDTO );

		if ( notificationDTO.getNotificationType() == BackendNotificationType.DEVICE_UPDATE_STATE_CHANGED )
			handleUpdateStateChanges( message );

	}

	/**
	 * Sends first-inclusion defaults for every device in the notification, chosen by type id. Ids
	 * not listed in the switch fall through with no command. Most branches send one
	 * DEVICE_CONFIG_SET with a fixed value map to one channel, but several branches send several
	 * commands or depend on firmware or scope.
	 */
	public void handleIncludeOnlyChanges( Message<JsonObject> message ) {
		AccessPointDevicesNotificationDTO devicesNotificationDTO = new AccessPointDevicesNotificationDTO();
		devicesNotificationDTO.init( message.body() );
		for ( DeviceDTO device : devicesNotificationDTO.getDeviceDTOs() ) {

			switch ( device.getTypeDTO().getId() ) {

				case 1:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				// MOD HD
					if ( device.getTypeDTO().getManufacturerCode() == 7 && device.getFirmwareVersion() <= 0x10012) {
						HashMap<String, Object> modHdValues = new HashMap<String, Object>();
						modHdValues.put("EVENT_DELAY_UNIT", "S");
						modHdValues.put("EVENT_DELAY_VALUE", 5);
						modHdValues.put("EVENT_RANDOMTIME_VALUE", 2);
						DeviceChannelValuesCommandDTO modHdCommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 1, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, modHdValues);
						vertx.eventBus().send("backend.command.hmip", modHdCommandDTO.toJson());
					}
					break;
				case 262:						// PSM 2
				case 273:
				case 316:
				case 317:
				case 318:
				case 319:
				case 466:
					// Two separate commands are sent: channel 2 gets the event delay only, and
					// channel 6 also gets AVERAGING.
					HashMap<String, Object> psm2values = new HashMap<String, Object>();
					psm2values.put("EVENT_DELAY_UNIT", "S");
					psm2values.put("EVENT_DELAY_VALUE", 3);
					DeviceChannelValuesCommandDTO psm2commandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 2, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, psm2values);
					vertx.eventBus().send("backend.command.hmip", psm2commandDTO.toJson());

					HashMap<String, Object> psm6values = new HashMap<String, Object>();
					psm6values.put("EVENT_DELAY_UNIT", "S");
					psm6values.put("EVENT_DELAY_VALUE", 3);
					psm6values.put("AVERAGING", 1);
					DeviceChannelValuesCommandDTO psm6commandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 6, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, psm6values);
					vertx.eventBus().send("backend.command.hmip", psm6commandDTO.toJson());
					break;
				case 283:						// MIOB
					HashMap<String, Object> miobvalues = new HashMap<String, Object>();
					// The same value map is reused for channels 9 and 10, so both inputs get the
					// identical setting.
					miobvalues.put("MIOB_DIN_CONFIG", MiobDinConfig.TACTILE_SWITCH_INPUT.name());
					DeviceChannelValuesCommandDTO miob9commandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 9, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, miobvalues);
					vertx.eventBus().send("backend.command.hmip", miob9commandDTO.toJson());
					DeviceChannelValuesCommandDTO miob10commandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 10, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, miobvalues);
					vertx.eventBus().send("backend.command.hmip", miob10commandDTO.toJson());
					break;
				case 331:						// The HmIP-WGC
					HashMap<String, Object> wgcValues = new HashMap<String, Object>();
					wgcValues.put("CYCLIC_INFO_MSG", 1);
					wgcValues.put("CYCLIC_INFO_MSG_DIS", 20);
					DeviceChannelValuesCommandDTO wgcCommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 0, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, wgcValues);
					vertx.eventBus().send("backend.command.hmip", wgcCommandDTO.toJson());
					break;
				case 338:						// SMI
				case 453:
				case 520:
					// The raw firmware integer is compared, so for example 0x10200 qualifies and
					// 0x101FF does not. The values go to channel 3.
					if ( device.getFirmwareVersion() >= 0x10200) {				// only for devices with a minimum firmware version
						HashMap<String, Object> smi55Values = new HashMap<String, Object>();
						smi55Values.put("PIR_SENSITIVITY", 48);
						smi55Values.put("EVENT_FILTER_NUMBER", 1);
						smi55Values.put("EVENT_FILTER_PERIOD", 2.0);
						DeviceChannelValuesCommandDTO smi55CommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 3, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, smi55Values);
						vertx.eventBus().send("backend.command.hmip", smi55CommandDTO.toJson());
					}
					break;
				case 350:						// SWO
				case 351:
				case 352:
					HashMap<String, Object> swo2Values = new HashMap<String, Object>();
					// The enum constant's name is sent as a string, not the constant itself, so
					// the value survives JSON serialization.
					swo2Values.put("FILTER_SELECT", FilterSelect.MAX_VALUE.name());
					DeviceChannelValuesCommandDTO swo2CommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 2, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, swo2Values);
					vertx.eventBus().send("backend.command.hmip", swo2CommandDTO.toJson());
					break;
				case 353:						// SWD
				case 529:
					HashMap<String, Object> swdValues = new HashMap<String, Object>();
					swdValues.put("CYCLIC_INFO_MSG", 1);
					swdValues.put("CYCLIC_INFO_MSG_DIS", 30);
					DeviceChannelValuesCommandDTO swdCommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 0, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, swdValues);
					vertx.eventBus().send("backend.command.hmip", swdCommandDTO.toJson());
					break;
				case 458:
				case 459:
				case 590:
				case 591:
					if ( Scope.LOCAL_SERVER.equals(scope) ) {			// only applied in local server scope
						HashMap<String, Object> wgdValues = new HashMap<String, Object>();
						wgdValues.put("CONTROL_INTERPRETATION", "CCU_LOGIC");
						// Odd channels only: i runs 1, 3, 5 ... 39, so 20 commands are sent, all
						// sharing the same value map.
						for (int i = 1; i < 40; i += 2) {
							DeviceChannelValuesCommandDTO wgdCommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), i, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, wgdValues);
							vertx.eventBus().send("backend.command.hmip", wgdCommandDTO.toJson());
						}
					}
					break;
				case 461:
					// Sends DEVICE_CONFIG_ASK rather than a set, one command for each of channels
					// 1 through 48, which makes 48 messages per device.
					for (int i = 1; i <= 48; i++) {
						DeviceChannelCommandDTO commandDTO = new DeviceChannelCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), i, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_ASK);
						vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
					}
					break;
				case 543:
				case 544:
					HashMap<String, Object> inputValues = new HashMap<String, Object>();
					inputValues.put("CHANNEL_OPERATION_MODE", "SWITCH_BEHAVIOR");
					DeviceChannelValuesCommandDTO inputCommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 6, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, inputValues);
					vertx.eventBus().send("backend.command.hmip", inputCommandDTO.toJson());
					break;
				case 546:
				case 571:
					// Both type ids share the channel setup below; only 546 additionally gets the
					// link configuration after the loop.
					boolean flc = device.getTypeDTO().getId() == 546;
					for (int i = 1; i <= 4; i++) {
						HashMap<String, Object> inputValues5 = new HashMap<String, Object>();
						// Channels 1 and 2 become INACTIVE and channel 4 becomes BINARY_BEHAVIOR.
						// Channel 3 gets no operation mode, leaves the map empty, and is skipped
						// by the isEmpty check.
						switch (i) {
							case 1:
							case 2:
								inputValues5.put("CHANNEL_OPERATION_MODE", "INACTIVE");
								break;
							case 4:
								inputValues5.put("CHANNEL_OPERATION_MODE", "BINARY_BEHAVIOR");
								break;
							default:
								break;
						}
						if ( !inputValues5.isEmpty() ) {
							DeviceChannelValuesCommandDTO inputCommandDTO5 = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), i, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, inputValues5);
							vertx.eventBus().send("backend.command.hmip", inputCommandDTO5.toJson());
						}

						// Independently of the mode map, channels 3 and 4 each get a link to
						// "CENTRAL_DEVICE".
						if ( i == 3 || i == 4 ) {	// Create virtual key
							LinkCommandDTO commandDTO = new LinkCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), i, CALLER_ID, -1, BackendCommandType.LINK_CREATE, "CENTRAL_DEVICE", CENTRAL_DEVICE_REPORT_VALUE_USAGE_CHANNEL );
							vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
						}
					}

					// Runs after the loop, so its link configuration is sent after the LINK_CREATE
					// commands for channels 3 and 4. Ordering on the bus is the only guarantee
					// here, since no replies are awaited.
					if ( flc )
						configureFxcIn4ToOut1Link(devicesNotificationDTO, device);
					break;
				case 579:
					// 25 channel numbers: 1 to 13, 16 to 20, 26 to 29, then 32, 40 and 47. Each
					// becomes a key such as "CHANNEL_ENABLE_16" set to true. All are sent together
					// in one command to channel 0.
					List<Integer> enabledChannels = new ArrayList<Integer>( List.of(1,2,3,4,5,6,7,8,9,10,11,12,13,
							16,17,18,19,20,26,27,28,29,32,40,47 ) );
					HashMap<String, Object> channelEnableValues = new HashMap<String, Object>();
					enabledChannels.forEach( channelNumber -> {
						String channelName = "CHANNEL_ENABLE_"+channelNumber;
						channelEnableValues.put(channelName, true);
					} );
					DeviceChannelValuesCommandDTO channelEnableValuesDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 0, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, channelEnableValues);
					vertx.eventBus().send("backend.command.hmip", channelEnableValuesDTO.toJson());
					break;
				case 611:						// PTI 2
					HashMap<String, Object> pti2Values = new HashMap<String, Object>();
					pti2Values.put("CYCLIC_INFO_MSG_DIS", 0);
					DeviceChannelValuesCommandDTO pti2CommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 0, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, pti2Values);
					vertx.eventBus().send("backend.command.hmip", pti2CommandDTO.toJson());
					break;
			}
		}
	}

	/**
	 * Sends one LINK_CONFIG_SET for the link between channel 13 and channel 4 of the same device
	 * id. Three "OFF" condition keys get VALUE_GE_LO and three "ON" keys get VALUE_L_LO, each sent
	 * as an enum name string.
	 */
	private void configureFxcIn4ToOut1Link(AccessPointDevicesNotificationDTO devicesNotificationDTO, DeviceDTO device) {
		HashMap<String, Object> dayNightLinkConfigValues = new HashMap<String, Object>();
		dayNightLinkConfigValues.put("SHORT_CT_OFFDELAY", LinkConditionType.VALUE_GE_LO.name());
		dayNightLinkConfigValues.put("SHORT_CT_ONDELAY", LinkConditionType.VALUE_L_LO.name());
		dayNightLinkConfigValues.put("LONG_CT_ONDELAY", LinkConditionType.VALUE_L_LO.name());
		dayNightLinkConfigValues.put("SHORT_CT_OFF", LinkConditionType.VALUE_GE_LO.name());
		dayNightLinkConfigValues.put("SHORT_CT_ON", LinkConditionType.VALUE_L_LO.name());
		dayNightLinkConfigValues.put("LONG_CT_ON", LinkConditionType.VALUE_L_LO.name());
		LinkValuesCommandDTO dayNightLinkConfigCommandDTO = new LinkValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 13, CALLER_ID, -1, BackendCommandType.LINK_CONFIG_SET, device.getDeviceId(), 4, dayNightLinkConfigValues);
		vertx.eventBus().send("backend.command.hmip", dayNightLinkConfigCommandDTO.toJson());
	}

	/**
	 * Runs on both inclusion and reinclusion, unlike handleIncludeOnlyChanges. Most listed ids go
	 * to handleAccessPoint with different routing and update flags. Type 298 gets a channel 0
	 * LOW_BAT_LIMIT, and unlisted ids get nothing.
	 */
	public void handleReincludeOrIncludeChanges( Message<JsonObject> message, INotificationDTO notificationDTO ) {
		final AccessPointDevicesNotificationDTO devicesNotificationDTO = new AccessPointDevicesNotificationDTO();
		devicesNotificationDTO.init(message.body());
		for ( DeviceDTO device : devicesNotificationDTO.getDeviceDTOs()) {
			switch ( device.getTypeDTO().getId() ) {
				case 270:
				case 349:
				case 446:
				case 492:		// Set routing enabled and change important prio only on AP config
				case 535:
					// Routing is enabled and the hawkBit flag is false, so the version check in
					// handleAccessPoint still applies.
					handleAccessPoint(notificationDTO, devicesNotificationDTO, device, true, false );
					break;
				case 298:		// ASIR
					HashMap<String, Object> asir0Values = new HashMap<String, Object>();
					asir0Values.put("LOW_BAT_LIMIT", 3.3);
					DeviceChannelValuesCommandDTO asir0CommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 0, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, asir0Values);
					vertx.eventBus().send("backend.command.hmip", asir0CommandDTO.toJson());
					break;
				case 388:
				case 576:
					// Neither routing nor hawkBit: on reinclusion the value map sent to channel 0
					// stays empty, while on inclusion it holds only ACCESSPOINT_PRIOR.
					handleAccessPoint(notificationDTO, devicesNotificationDTO, device, false, false );
					break;
				case 572:
				case 573:
					// With hawkBitUpdate true, handleAccessPoint skips its description version and
					// type check entirely.
					handleAccessPoint(notificationDTO, devicesNotificationDTO, device, true, true );
					break;
			}
		}
	}

	/**
	 * Sends access point settings to channel 0 of the device, then hands off to
	 * AccessPointConfigurationUtil with the hawkBit flag. Nothing is sent unless the description
	 * version is at least 2, the type is WLAN-HAP-B, or hawkBitUpdate is true.
	 */
	protected void handleAccessPoint(INotificationDTO notificationDTO, AccessPointDevicesNotificationDTO devicesNotificationDTO, DeviceDTO device, boolean enableRouting, boolean hawkBitUpdate ) {

		if ( device.getDescDTO().getVersion() >= 2 || DEVICE_TYPE_WLAN_HAP_B.equals(device.getDescDTO().getType()) || hawkBitUpdate) {		// only set routing when device supports it or is the wlan ap
			boolean included = notificationDTO.getNotificationType() == BackendNotificationType.DEVICE_INCLUDED;

			HashMap<String, Object> importantApValues = new HashMap<String, Object>();

			if ( enableRouting )		// only set routing true, if allowed
				importantApValues.put("ROUTER_MODULE_ENABLED", true);

			// Priority is only set on first inclusion. With "Lan.Routing.Enabled" true it is 255.
			// Otherwise the device whose id equals the notification's access point id gets 0, and
			// every other device gets 1.
			if ( included ) {
				boolean lanRoutingEnabled = ServiceProperties.getBool("Lan.Routing.Enabled", false);
				if (lanRoutingEnabled) {
					importantApValues.put("ACCESSPOINT_PRIOR", 255);
				} else if (device.getDeviceId().equals(devicesNotificationDTO.getAccessPointId()))
					importantApValues.put("ACCESSPOINT_PRIOR", 0);
				else
					importantApValues.put("ACCESSPOINT_PRIOR", 1);
			}
			// This command is sent even when the map is empty, which happens on reinclusion with
			// enableRouting false.
			DeviceChannelValuesCommandDTO importantApCommandDTO = new DeviceChannelValuesCommandDTO(devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), 0, CALLER_ID, -1, BackendCommandType.DEVICE_CONFIG_SET, importantApValues);
			vertx.eventBus().send("backend.command.hmip", importantApCommandDTO.toJson());

			// Runs after the channel 0 command is queued. The false argument is fixed here and
			// hawkBitUpdate is passed through.
			AccessPointConfigurationUtil.setConfigurationSpecificAPConfiguration(vertx, devicesNotificationDTO.getAccessPointId(), device.getDeviceId(), false, hawkBitUpdate);
		}
	}

	/**
	 * Shortens the channel 0 cyclic info discard interval while a firmware update is in progress,
	 * and restores the device description defaults otherwise. It reads the device from the shared
	 * map, not from the notification body, and silently returns if the access point or device is
	 * not known there.
	 */
	public void handleUpdateStateChanges( Message<JsonObject> message ) {
		DeviceUpdateStateNotificationDTO deviceUpdateStateNotificationDTO = new DeviceUpdateStateNotificationDTO();
		deviceUpdateStateNotificationDTO.init( message.body() );
		if ( accessPointMap.get(deviceUpdateStateNotificationDTO.getAccessPointId()) == null ||
				deviceMap.get(deviceUpdateStateNotificationDTO.getDeviceId()) == null )
			return;

		ShareableHMIPDevice device = deviceMap.get(deviceUpdateStateNotificationDTO.getDeviceId());
		// Acts only for an unreachable device with a known update state that supports background
		// updates and is not marked TO_BE_EXCLUDED.
		if ( !device.isReachable() && device.getUpdateState() != null && device.getUpdateState() != HMIPDeviceFirmwareUpdateState.BACKGROUND_UPDATE_NOT_SUPPORTED && device.getInclusionState() != InclusionState.TO_BE_EXCLUDED ) {
			IChannel maintenanceChannel = device.getChannel(0);
			// Both parameters must exist on channel 0; their default values are cast to Number, so
			// a non-numeric default would throw ClassCastException.
			if (maintenanceChannel.getConfigurationParameter("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE") != null
					&& maintenanceChannel.getConfigurationParameter("CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR") != null) {
				int defaultValue = ((Number) maintenanceChannel.getConfigurationParameter("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE").getDefaultValue()).intValue();
				int defaultFactor = ((Number) maintenanceChannel.getConfigurationParameter("CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR").getDefaultValue()).intValue();

				// Worked example: default value 5 and factor 1 give 5 * 10^1 = 50, which exceeds
				// 23, so a change is sent. Value 2 and factor 1 give 20, which is at most 23, so
				// the method returns.
				int defaultProduct = defaultValue * (int) Math.pow(10, defaultFactor);

				if (defaultProduct <= 23) // nothing to change
					return;

				HashMap<String, Object> values = new HashMap<String, Object>();
				// Update states in progress set value 23 with factor 0, a product of 23. States
				// that are done or idle write back the defaults read above. Any other state leaves
				// the map empty, yet the command below is still sent.
				switch (device.getUpdateState()) {
					case DELIVER_FIRMWARE_IMAGE:
					case DO_UPDATE_PENDING:
					case NEW_FIRMWARE_AVAILABLE:
					case PERFORMING_UPDATE:
						values.put("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE", 23);
						values.put("CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR", 0);
						break;
					case BACKGROUND_UPDATE_NOT_SUPPORTED:
					case UP_TO_DATE:
					case READY_FOR_UPDATE:
						values.put("CYCLIC_BIDI_INFO_MSG_DISCARD_VALUE", defaultValue);
						values.put("CYCLIC_BIDI_INFO_MSG_DISCARD_FACTOR", defaultFactor);
						break;
					default:
						break;
				}
				// The target ids come from the shared device object and its access point, not from
				// the notification fields used for the map lookups.
				DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(
						device.getAccessPoint().getID(),
						device.getID(),
						0,
						CALLER_ID,
						-1,
						BackendCommandType.DEVICE_CONFIG_SET,
						values);
				vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
			}
		}
	}

}
