/*
 * Relays device notifications from the backend event bus to the registered legacy interfaces, and
 * keeps per-device state for that purpose. handle() parses each message into its type-specific
 * DTO, drops those with an unaccepted caller id, and handleCommonNotification() picks one handler
 * per notification type. Most handlers send one JSON message per live client in the shared
 * backendClients map, onto that interface's own queue. Clients found dead are gathered in a list
 * during the pass and removed from the map only after the switch. Along the way it keeps a cache
 * of legacy addresses per device, the last OEM payload per device, valve adaption retry counts,
 * and a shared set of active service messages whose count is sent over UDP when enabled.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.SmokeDetectorTestResult;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.ValveState;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceChannelValuesCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDevicesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.CentralDeviceCommandNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelsValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceConfigurationPendingNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceRawApplicationFrameNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.INotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDTO;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

@WaitForCondition("connector.open")
public class LegacyNotificationHandler extends AbstractVerticle implements Handler<Message<JsonObject>> {
	
	/**
	 * Metadata key set to true on a device's channel 1 address once a smoke detector reports
	 * SMOKE_TEST_OK on channel 1.
	 */
	private static final String SMOKE_TEST_DONE = "smokeTestDone";
	
	/**
	 * One of the caller ids that handle() accepts; it is also the caller id on the valve adaption
	 * commands this class sends itself.
	 */
	public static final String CALLER_ID_LEGACY = "legacy";
	/**
	 * Event bus address for UDP service message count updates; per-interface notification queues
	 * use this name plus an underscore and the interface id.
	 */
	public static final String QUEUE_LEGACY_BACKEND_NOTIFICATION = "QUEUE_LEGACY_BACKEND_NOTIFICATION";
	
	/**
	 * Key in every per-interface message that tells the consumer which kind of notification it
	 * carries; the values are the NOTIFICATION_* constants below.
	 */
	public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
	public static final String NOTIFICATION_BACKEND_NOTIFICATION = "BACKEND_NOTIFICATION";
	public static final String NOTIFICATION_SIMPLE_EVENT = "SIMPLE_EVENT";
	public static final String NOTIFICATION_INCLUDED = "INCLUDED";
	public static final String NOTIFICATION_REINCLUDED = "REINCLUDED";
	public static final String NOTIFICATION_EXCLUDED = "EXCLUDED";
	public static final String NOTIFICATION_READY_FOR_UPDATE = "READY_FOR_UPDATE";
	public static final String NOTIFICATION_SEND_UDP_SERVICE_MSG = "NOTIFICATION_SEND_UDP_SERVICE_MSG";
	
	
	public static final String INTERFACE_ID = "INTERFACE_ID";
	public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
	/**
	 * Shared map used as a set: each active service message is both key and value, so its size is
	 * the number of active service messages.
	 */
	private LocalMap<ServiceMessage, ServiceMessage> serviceMessages;


	private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(LegacyNotificationHandler.class);

	/**
	 * Shared map from request id to the queue of whoever issued that request; this class only
	 * appends responses to queues found there.
	 */
	private LocalMap<Integer, ShareableResponseQueue> queueMap;


	/**
	 * Shared map from interface id to its client; every broadcast iterates it, and dead clients
	 * are removed from it after each notification.
	 */
	protected LocalMap<String, LegacyBackendClient> backendClients;
	/**
	 * Device id to the legacy addresses of the device and its channels, filled at startup and on
	 * (re)inclusion; on exclusion this cached list is what gets reported, since the entry is
	 * removed.
	 */
	private final Map<String, List<String>> deviceAddresses = new HashMap<>();

	/**
	 * Shared map from device id to the hex string of the last OEM container payload received for
	 * it.
	 */
	private LocalMap<String, String> deviceLastOemContainer;
	
	/**
	 * Devices that are candidates for automatic valve adaption, mapped to the number of adaption
	 * commands already sent; entries are added on re-include and removed on ADAPTION_DONE.
	 */
	private Map<String, Integer> valveAutoAdaptionRetryMap = new HashMap<>();
	
	private InterfaceInitializer interfaceInitializer;
	/**
	 * Retry count a client may reach before it counts as dead; read from the "maxRetry" config in
	 * start(), defaulting to 10.
	 */
	private int maxNotificationRetryCounter;
	/**
	 * When false, isClientDead() never reports a client as dead, so no client is removed for
	 * communication problems.
	 */
	private final Boolean removeUnreachableClients;
	private boolean sendServiceMessagesOverUDP;
	private boolean callDeleteDeviceForChangedDevices;
	private boolean valveAutomaticAdaptionEnabled;
	

	/**
	 * Reads the feature switches from service properties: removal of unreachable clients and
	 * deletion on changed devices default on, automatic valve adaption defaults off.
	 */
	public LegacyNotificationHandler() {
		logger.debug("LegacyNotificationHandler constructor");
		this.removeUnreachableClients = ServiceProperties.getBool("Legacy.RemoveUnreachableClients", Boolean.TRUE);
		this.callDeleteDeviceForChangedDevices = ServiceProperties.getBool("Legacy.CallDeleteDevicesForChangedDevices", true);
		this.valveAutomaticAdaptionEnabled = ServiceProperties.getBool("Legacy.Valve.Auto.Adaption", Boolean.FALSE);
	}

	/**
	 * Sets up shared maps and the interface initializer before the consumers are registered, so
	 * all state used by handle() is in place; the UDP sender is registered only when UDP service
	 * messages are enabled.
	 */
	@Override
	public void start() throws Exception {
		super.start();
		JsonObject config = vertx.getOrCreateContext().config();
		String encoding = config.getString("Legacy.Encoding", "UTF-8");
		this.maxNotificationRetryCounter = config.getInteger("maxRetry", Integer.valueOf(10)).intValue();
		String handlerFile = config.getString("handlerFile", "/var/LegacyService.handlers");
		if(ServiceProperties.has("Legacy.HandlersFilename")) {
			handlerFile = ServiceProperties.get("Legacy.HandlersFilename");
		}
		this.sendServiceMessagesOverUDP = ServiceProperties.getBool("Legacy.SendUDPServiceMessages", Boolean.FALSE);
		this.backendClients = vertx.sharedData().getLocalMap("legacy.clients");
		this.deviceLastOemContainer = vertx.sharedData().getLocalMap("device.last.oem.container");
		this.serviceMessages = vertx.sharedData().getLocalMap("legacy.api.servicemessages.map");
		// The initializer gets the same client map and the same deviceAddresses instance, so both
		// sides see each other's changes.
		this.interfaceInitializer = new InterfaceInitializer(backendClients, deviceAddresses, encoding, handlerFile, callDeleteDeviceForChangedDevices, vertx);
			
		logger.debug("LegacyNotificationHandler start");
		// Backend notifications and central device commands arrive at this same handle() method
		// and are told apart by notification type.
		vertx.eventBus().consumer("backend.notification.hmip", this);
		vertx.eventBus().consumer("central.device.command.subsystems", this);

		vertx.eventBus().consumer("legacy.interface.registration", interfaceInitializer);
		if (this.sendServiceMessagesOverUDP) {
			vertx.eventBus().consumer(QUEUE_LEGACY_BACKEND_NOTIFICATION, new UDPServiceMessageSender(vertx));
		}
		queueMap = vertx.sharedData().getLocalMap("legacy.response.queue");
		// A DeviceNotFoundException from any device ends the scan, so later devices have no cached
		// addresses until they are included again; startup still completes.
		try {
			initDeviceAddressList();
		} catch (DeviceNotFoundException e) {
			logger.debug("Error on initializing device address map", e);
		}
		logger.info("SYSTEM: {} Verticle or Worker started",
				this.getClass().getSimpleName());
	}

	
	/**
	 * Fills deviceAddresses for every device in the shared HmIP device map by collecting the
	 * address of each device description returned for that id.
	 */
	private void initDeviceAddressList() throws DeviceNotFoundException {
		LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
		Iterator<String> it = deviceMap.keySet().iterator();
		while (it.hasNext()) {
			String deviceID = it.next();
			List<DeviceDescription> newDevicesAndChannels = DeviceUtil
					.getDeviceDescriptionsByID(deviceID, vertx);
			final List<String> legacyDeviceAddresses = newDevicesAndChannels.stream()
					.map(device -> device.getAddress()).collect(Collectors.toList());
			this.deviceAddresses.put(deviceID, legacyDeviceAddresses);
		}
	}

	
	/**
	 * Entry point for every consumed message; passes it on only when it is meant for the legacy
	 * layer.
	 */
	@Override
	public void handle(Message<JsonObject> message) {
		// Parsed twice: the base DTO only supplies the notification type, whose matching DTO class
		// is then filled from the same body.
		INotificationDTO notificationDTO = new BaseNotificationDTO();
		notificationDTO.init(message.body());
		notificationDTO = notificationDTO.getNotificationType().getNotificationDTO();
		notificationDTO.init(message.body());

		if (logger.isTraceEnabled()) {
			logger.trace(notificationDTO.getNotificationType() + " : " + message.body().toString());
		}

		// Returns when the caller id is null, or when it is none of "legacy", "event" and
		// "pending" and the type is not CENTRAL_DEVICE_COMMAND; so central device commands pass
		// with any non-null caller id.
		if ((notificationDTO.getCallerId() == null) ||
				!notificationDTO.getCallerId().equals(LegacyNotificationHandler.CALLER_ID_LEGACY)
						&& !notificationDTO.getCallerId().equals("event")
						&& !notificationDTO.getCallerId().equals("pending")
						&& (notificationDTO.getNotificationType() != BackendNotificationType.CENTRAL_DEVICE_COMMAND)) {
			return;
		}
		handleCommonNotification(message, notificationDTO);
	}

	/**
	 * Runs the handler for the notification type, each handler adding dead interfaces to
	 * deadBackends, then removes those interfaces from the client map once all sending is done.
	 */
	private void handleCommonNotification(Message<JsonObject> message, INotificationDTO notificationDTO) {
		// which interfaces are dead during sending
		List<String> deadBackends = new ArrayList<>();
		switch (notificationDTO.getNotificationType()) {
			// Excluding a device can leave stored service messages that refer to it, so they are
			// pruned right after the exclusion is broadcast.
			case DEVICE_EXCLUDED: {
				handleDeviceExcluded(((DeviceNotificationDTO)notificationDTO).getDeviceId(), deadBackends);
				cleanupServiceMessages();
				break;
			}
			case DEVICE_INCLUDED: {
				// One notification may carry several devices; each is included separately, and a
				// dead interface is added to deadBackends once per device.
				for (DeviceDTO deviceDTO : ((AccessPointDevicesNotificationDTO)notificationDTO).getDeviceDTOs()) {
					handleDeviceIncluded(deviceDTO.getDeviceId(), deadBackends);
				}
				break;
			}
			case DEVICE_REINCLUDED: {
				for (DeviceDTO deviceDTO : ((AccessPointDevicesNotificationDTO)notificationDTO).getDeviceDTOs()) {
					handleDeviceReIncluded(deviceDTO.getDeviceId(), deadBackends);
				}
				break;
			}
			case RECEIVED_STATUS_DATA: {
				// The initiator is informed when the request id is non-negative, or when a
				// response queue exists even for a negative id; tryToInformInitiator itself skips
				// ids with no queue.
				if (notificationDTO.getRequestId() >=0 || queueMap.get(notificationDTO.getRequestId()) != null) {
					tryToInformInitiator(message, notificationDTO.getRequestId());
				}
				handleReceivedStatusData((DeviceChannelValuesNotificationDTO)notificationDTO, deadBackends);
				break;
			}
			case RECEIVED_STATUS_DATA_TRANSACTION: {
				if (notificationDTO.getRequestId() >=0 || queueMap.get(notificationDTO.getRequestId()) != null) {
					tryToInformInitiator(message, notificationDTO.getRequestId());
				}
				handleReceivedStatusDataTransaction((DeviceChannelsValuesNotificationDTO) notificationDTO, deadBackends);
				break;
			}
			case RECEIVED_ACCESS_POINT_STATUS_DATA: {
				handleReceivedStatusData((DeviceChannelValuesNotificationDTO)notificationDTO, deadBackends);
				break;
			}
			case DEVICE_CONFIGURATION_PENDING_CHANGED: {
				handleConfigurationPendingChanged((DeviceConfigurationPendingNotificationDTO)notificationDTO, deadBackends);
				break;
			}
			case DEVICE_READY_FOR_UPDATE: {
				handleDeviceReadyForUpdate(message.body().getJsonArray("list.device"), deadBackends);
				break;
			}
			case DUTY_CYCLE_EVENT: {
				handleDutyCycleEvent(message.body().getString("accesspoint.id"), message.body().getFloat("accesspoint.dutycycle"), deadBackends);
				break;
			}
			case CENTRAL_DEVICE_COMMAND: {
				handleCentralDeviceCommand((CentralDeviceCommandNotificationDTO)notificationDTO, deadBackends);
				break;
			}
			case OEM_CONTAINER_EVENT: {
				// The hex payload is stored in the shared map before the broadcast, so it is
				// recorded even when no client is registered.
				DeviceRawApplicationFrameNotificationDTO deviceOemContainerNotificationDTO = (DeviceRawApplicationFrameNotificationDTO)notificationDTO;
				String oemDataHexString = ByteArrayUtils.getHexString(deviceOemContainerNotificationDTO.getApplicationFramePayloadRaw());
				deviceLastOemContainer.put(deviceOemContainerNotificationDTO.getDeviceId(), oemDataHexString);
				handleOemContainerEvent(deviceOemContainerNotificationDTO, deadBackends, oemDataHexString);
				break;
			}
			case REPORT_DEVICE_TEST_RESULT: {
				// The three raw frame cases only hand the body to the waiting requester here; the
				// type-specific handling is left to the overridable hooks below.
				if (notificationDTO.getRequestId() >=0) {
					tryToInformInitiator(message, notificationDTO.getRequestId());
				}
				DeviceRawApplicationFrameNotificationDTO deviceTestResultNotificationDTO = (DeviceRawApplicationFrameNotificationDTO)notificationDTO;
				handleDeviceTestResult(message.body(), deviceTestResultNotificationDTO, deadBackends);
				break;
			}
			case REPORT_DEVICE_TEST_STATE: {
				if (notificationDTO.getRequestId() >=0) {
					tryToInformInitiator(message, notificationDTO.getRequestId());
				}
				DeviceRawApplicationFrameNotificationDTO deviceTestStateNotificationDTO = (DeviceRawApplicationFrameNotificationDTO)notificationDTO;
				handleDeviceTestState(message.body(), deviceTestStateNotificationDTO, deadBackends);
				break;
			}
			case EMC_DATA_EVENT: {
				if (notificationDTO.getRequestId() >=0) {
					tryToInformInitiator(message, notificationDTO.getRequestId());
				}
				DeviceRawApplicationFrameNotificationDTO deviceEmcDataEventNotificationDTO = (DeviceRawApplicationFrameNotificationDTO) notificationDTO;
				handleDeviceEmcDataEvent(message.body(), deviceEmcDataEventNotificationDTO, deadBackends);
				break;
			}
			// Other notification types are not forwarded to interfaces; they only reach a waiting
			// requester, if there is one.
			default: {
				if (notificationDTO.getRequestId() >=0) {
					tryToInformInitiator(message, notificationDTO.getRequestId());
				}
				break;
			}
		}
		// throw out the backends no longer available after sending
		if (!deadBackends.isEmpty()) {
			// For example, two included devices with one dead interface list it twice; the second
			// remove returns null and logs nothing.
			for (String interfaceID : deadBackends) {
				LegacyBackendClient client = backendClients.remove(interfaceID);
				// the same interface may be listed more than once
				if (client != null) {
					logger.warn("Remove interface: " + interfaceID + " http URL: " + client.getHttpURL() + " from client list because of communication problem");
				}
			}
			// Called once per notification, after all removals, rather than once per removed
			// interface.
			interfaceInitializer.saveClients();
		}
	}
	
	/**
	 * Empty hook for subclasses; the base class does nothing with device test results beyond
	 * informing the requester.
	 */
	protected void handleDeviceTestResult(JsonObject message, DeviceRawApplicationFrameNotificationDTO deviceTestResultNotificationDTO, List<String> deadBackends) {
		// Nothing to do here
	}

	protected void handleDeviceTestState(JsonObject message, DeviceRawApplicationFrameNotificationDTO deviceTestStateNotificationDTO, List<String> deadBackends) {
		// Nothing to do here			
	}

	protected void handleDeviceEmcDataEvent(JsonObject message, DeviceRawApplicationFrameNotificationDTO deviceEmcDataEventNotificationDTO, List<String> deadBackends) {
		// Nothing to do here
	}
	
	/**
	 * Sends the access point duty cycle to every live interface as a simple event with parameter
	 * name DUTY_CYCLE.
	 */
	private void handleDutyCycleEvent(String accessPointID, float dutyCycleValue, List<String> deadBackends) {
		
		// The property is checked on every event rather than once at startup.
		if(ServiceProperties.getBool("Legacy.DiscardDutyCycleEvents", Boolean.FALSE)) {
			return;
		}
		
		Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, LegacyBackendClient> entry = it.next();
			String interfaceID = entry.getKey();
			LegacyBackendClient client = entry.getValue();
			if (isClientDead(client)) {
				deadBackends.add(interfaceID);
				continue;
			}
			JsonObject data = new JsonObject();
			data.put(INTERFACE_ID, interfaceID);
			data.put(NOTIFICATION_TYPE, NOTIFICATION_SIMPLE_EVENT);
			data.put("device.id", accessPointID);
			data.put("device.parameter.name", "DUTY_CYCLE");
			data.put("device.parameter.value", dutyCycleValue);
			vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
		}
		
	}
	
	/**
	 * Forwards the device id array from "list.device" unchanged to every live interface as a
	 * READY_FOR_UPDATE notification.
	 */
	private void handleDeviceReadyForUpdate(JsonArray deviceIds, List<String> deadBackends) {
		
		Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, LegacyBackendClient> entry = it.next();
			String interfaceID = entry.getKey();
			LegacyBackendClient client = entry.getValue();
			if (isClientDead(client)) {
				deadBackends.add(interfaceID);
				continue;
			}
			JsonObject data = new JsonObject();
			data.put(INTERFACE_ID, interfaceID);
			data.put(NOTIFICATION_TYPE, NOTIFICATION_READY_FOR_UPDATE);
			data.put(NOTIFICATION_DATA, deviceIds);
			vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
		}
		
	}

	/**
	 * A client is dead only when removal is enabled and its retry count exceeds the limit; with
	 * the default limit of 10, a count of 10 is still live and 11 is dead.
	 */
	protected boolean isClientDead(LegacyBackendClient client) {
		if (removeUnreachableClients && client.getRetryCount() > maxNotificationRetryCounter) {
			return true;
		}
		return false;
	}
	

	/**
	 * Appends the full message body to the response queue registered for responseID, if any, so
	 * the party that sent the request can pick up the answer.
	 */
	private void tryToInformInitiator(Message<JsonObject> message, int responseID) {

		ShareableResponseQueue responseQueue = queueMap.get(responseID);
		if (responseQueue != null) {
			try {
				// keep the shared queue bounded
				if (responseQueue.size() < 5) {
					responseQueue.put(message.body());
				} else {
					logger.debug("The response could not be added to the queue, queue is full");
				}
			} catch (InterruptedException e) {
				logger.trace(
						"The response could not be added to the queue",
						e);
				// The interrupt flag is set again so code further up the thread can still see the
				// interruption.
				Thread.currentThread().interrupt();
			}
		} else {
			logger.trace("No queue known for response ID: "
					+ responseID);
		}
	}

	/**
	 * Only devices with cached addresses are handled; an unknown id sends nothing and leaves link
	 * and metadata information untouched.
	 */
	private void handleDeviceExcluded(String deviceID, List<String> deadBackends) {
		
		if (deviceAddresses.get(deviceID) != null) {
			// Copied before the map entry is removed, so the list sent to interfaces holds all of
			// the device's and channels' addresses.
			List<String> deletedDevicesAndChannels = new ArrayList<String>(deviceAddresses.get(deviceID));
			deviceAddresses.remove(deviceID);
			// cleanup link map if this device is excluded
			LinkUtil.removeAllLinkInfo(deviceID);
			// cleanup meta data map if this device is excluded
			MetadataUtil.removeAllMetaData(DeviceUtil.getDeviceLegacyAddress(deviceID));

			// Each live interface gets one EXCLUDED message whose data array lists every removed
			// device and channel address.
			Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, LegacyBackendClient> entry = it.next();
				String interfaceID = entry.getKey();
				LegacyBackendClient client = entry.getValue();
				if (isClientDead(client)) {
					deadBackends.add(interfaceID);
					continue;
				}
				JsonObject data = new JsonObject();
				data.put(INTERFACE_ID, interfaceID);
				data.put(NOTIFICATION_TYPE, NOTIFICATION_EXCLUDED);
				
				data.put(NOTIFICATION_DATA, new JsonArray(deletedDevicesAndChannels));
				vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
			}
		}
	}



	/**
	 * Caches the new device's legacy addresses, then announces its id to every live interface; if
	 * the device can't be resolved, nothing is cached or sent.
	 */
	private void handleDeviceIncluded(String deviceID, List<String> deadBackends) {
		try {
			List<DeviceDescription> newDevicesAndChannels = DeviceUtil
					.getDeviceDescriptionsByID(deviceID, vertx);
			final List<String> legacyDeviceAddresses = newDevicesAndChannels.stream()
					.map(device -> device.getAddress()).collect(Collectors.toList());
			this.deviceAddresses.put(deviceID, legacyDeviceAddresses);

			Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, LegacyBackendClient> entry = it.next();
				String interfaceID = entry.getKey();
				LegacyBackendClient client = entry.getValue();
				if (isClientDead(client)) {
					deadBackends.add(interfaceID);
					continue;
				}
				JsonObject data = new JsonObject();
				data.put(INTERFACE_ID, interfaceID);
				data.put(NOTIFICATION_TYPE, NOTIFICATION_INCLUDED);
				data.put("device.id", deviceID);
				vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
			}
		} catch (DeviceNotFoundException e) {
			logger.debug("The new included device is again unknown", e);
		}
	}
	

	/**
	 * Handles a device that was included again: it migrates the stored configuration, refreshes
	 * the cached addresses, announces the device as INCLUDED and clears UPDATE_PENDING.
	 */
	private void handleDeviceReIncluded(String deviceID,
			List<String> deadBackends) {
		
		try {
			// Migration runs before the descriptions are read, so the cached addresses come from
			// the migrated configuration.
			DeviceUtil.migrateConfiguration(deviceID, vertx);
			List<DeviceDescription> newDevicesAndChannels = DeviceUtil
					.getDeviceDescriptionsByID(deviceID, vertx);
			final List<String> legacyDeviceAddresses = newDevicesAndChannels.stream()
					.map(device -> device.getAddress()).collect(Collectors.toList());
			this.deviceAddresses.put(deviceID, legacyDeviceAddresses);

			Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, LegacyBackendClient> entry = it.next();
				String interfaceID = entry.getKey();
				LegacyBackendClient client = entry.getValue();
				if (isClientDead(client)) {
					deadBackends.add(interfaceID);
					continue;
				}
				
				JsonObject data = new JsonObject();
				data.put(INTERFACE_ID, interfaceID);
				data.put(NOTIFICATION_TYPE, NOTIFICATION_INCLUDED);
				data.put("device.id", deviceID);
				vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
				
				// A second message per interface sets UPDATE_PENDING to false on the device's
				// channel 0 address.
				JsonObject updatePendingMsg = new JsonObject();
				updatePendingMsg.put(INTERFACE_ID, interfaceID);
				updatePendingMsg.put(NOTIFICATION_TYPE, NOTIFICATION_SIMPLE_EVENT);
				updatePendingMsg.put("device.id", DeviceUtil.getChannelAddress(deviceID, 0));
				updatePendingMsg.put("device.parameter.name", "UPDATE_PENDING");
				updatePendingMsg.put("device.parameter.value", false);
				vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), updatePendingMsg);
			}
			// A device with at least one heating climate control transceiver channel is registered
			// for automatic valve adaption with zero attempts; a second such channel only writes 0
			// again.
			if(valveAutomaticAdaptionEnabled) {
				IDevice device = DeviceUtil.getDevice(deviceID, vertx);
				for(IChannel iChannel : device.getChannelList()) {
					if(ChannelType.HEATING_CLIMATECONTROL_TRANSCEIVER.equals(iChannel.getChannelDescription().getChannelTypeDescription().getChannelType())) {
						if(logger.isTraceEnabled())
							logger.trace("Adding device to list of candidates for automatic valve adaption on re-include.");
						valveAutoAdaptionRetryMap.put(deviceID, 0);
					}
				}
			}
		} catch (DeviceNotFoundException e) {
			logger.debug("The re included device is again unknown", e);
		} catch (NullPointerException npe) {
			logger.debug("Caught npe.",npe);
		}
		
	}

	/**
	 * Forwards the central device command as its own JSON, tagged with interface id and
	 * BACKEND_NOTIFICATION type, to every live interface.
	 */
	private void handleCentralDeviceCommand(CentralDeviceCommandNotificationDTO notificationDTO,
											List<String> deadBackends) {
		Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, LegacyBackendClient> entry = it.next();
			String interfaceID = entry.getKey();
			LegacyBackendClient client = entry.getValue();
			if (isClientDead(client)) {
				deadBackends.add(interfaceID);
				continue;
			}
			JsonObject data = notificationDTO.toJson();
			data.put(INTERFACE_ID, interfaceID);
			data.put(NOTIFICATION_TYPE, NOTIFICATION_BACKEND_NOTIFICATION);
			vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
		}
	}

	
	
	/**
	 * Reports the configuration pending flag as a CONFIG_PENDING simple event on the device's
	 * channel 0 address to every live interface.
	 */
	private void handleConfigurationPendingChanged(
			DeviceConfigurationPendingNotificationDTO notificationDTO,
			List<String> deadBackends) {

		Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, LegacyBackendClient> entry = it.next();
			String interfaceID = entry.getKey();
			LegacyBackendClient client = entry.getValue();
			if (isClientDead(client)) {
				deadBackends.add(interfaceID);
				continue;
			}
			JsonObject data = new JsonObject();
			data.put(INTERFACE_ID, interfaceID);
			data.put(NOTIFICATION_TYPE, NOTIFICATION_SIMPLE_EVENT);
			data.put("device.id",
					DeviceUtil.getChannelAddress(notificationDTO.getDeviceId(), 0));
			data.put("device.parameter.name", "CONFIG_PENDING");
			data.put("device.parameter.value",
					notificationDTO.getConfigurationPending());
			vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
		}
		
		// The flag is also passed to the UDP service message set as a service message on channel
		// 0.
		if (this.sendServiceMessagesOverUDP) {
			sendUDPServiceMessageBackendNotification(notificationDTO.getDeviceId(), 0, "CONFIG_PENDING",
					notificationDTO.getConfigurationPending());
		}
	}



	/**
	 * Prepares a single-channel value notification in place in four steps (filter disabled
	 * parameters, convert suppressed service parameters, add extended service parameters,
	 * broadcast), then runs the smoke test, valve and UDP side effects.
	 */
	private void handleReceivedStatusData(
			DeviceChannelValuesNotificationDTO notificationDTO,
			List<String> deadBackends) {

		// Parameters disabled for this channel type are removed from the values before anything is
		// sent; for an unknown device the list is empty and nothing is removed.
		List<String> paramsToFilter = getFilterParamsFromNotificationDTO(notificationDTO.getDeviceId(), notificationDTO.getChannelIndex(), notificationDTO.getDeviceParameterKeys());
		for( String paramToFilter:paramsToFilter) {
			if(logger.isTraceEnabled())
				logger.trace(String.format("Filtering out event parameter %s from channel %d for device %s", paramToFilter, notificationDTO.getChannelIndex(),notificationDTO.getDeviceId()));
			notificationDTO.getValues().remove(paramToFilter);
		}

		
		// convert values of suppressed service parameters
		final String channelId = DeviceUtil.getChannelAddress(notificationDTO.getDeviceId(), notificationDTO.getChannelIndex());
		// Values are replaced in place through the entry; a suppressed service parameter gets its
		// non-error value, converted as a VALUES parameter of this channel.
		for(Entry<String, Object> notificationEntry: notificationDTO.getValues().entrySet()) {
			if(DeviceUtil.isSuppressedServiceParam(channelId, notificationEntry.getKey())) {
				try {
					IDevice device = DeviceUtil.getDevice(notificationDTO.getDeviceId(), vertx);
					String paramName = notificationEntry.getKey();
					Object convertedParamValue = DeviceUtil.convertParameterValue(device, notificationDTO.getChannelIndex(), paramName, ServiceMessage.getNonErrorValue(paramName, notificationEntry.getValue()), true, "VALUES");
					notificationEntry.setValue(convertedParamValue);
				} catch (DeviceNotFoundException e) {
					logger.warn("handleReceivedStatusData - Device not found.", e);
				}
			}
		}
		// Runs after the conversion, so the extended parameters are derived from the already
		// converted values.
		addExtendedServiceParameters(notificationDTO);
		
		Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, LegacyBackendClient> entry = it.next();
			String interfaceID = entry.getKey();
			LegacyBackendClient client = entry.getValue();
			if (isClientDead(client)) {
				deadBackends.add(interfaceID);
				continue;
			}
			JsonObject data = notificationDTO.toJson();
			data.put(INTERFACE_ID, interfaceID);
			data.put(NOTIFICATION_TYPE, NOTIFICATION_BACKEND_NOTIFICATION);
			vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
		}

		// Only channel 1 counts; the value is compared with the enum constant's name, so it must
		// arrive as that exact string.
		if (notificationDTO.getChannelIndex() == 1
				&& notificationDTO.getDeviceParameter("SMOKE_DETECTOR_TEST_RESULT") != null
				&& SmokeDetectorTestResult.SMOKE_TEST_OK.name().equals(notificationDTO.getDeviceParameter("SMOKE_DETECTOR_TEST_RESULT"))) {
			MetadataUtil.setMetaData(DeviceUtil.getChannelAddress(notificationDTO.getDeviceId(), 1), SMOKE_TEST_DONE, true);
		}
		
		// Runs for any notification that carries VALVE_STATE; the method itself returns at once
		// when automatic adaption is disabled.
		if (notificationDTO.getDeviceParameter("VALVE_STATE") != null) {
			handleValveStateForAutoValveAdaption(notificationDTO);
		}
		
		// Only service message parameters or their extensions are passed on: Boolean values go to
		// the simple set or clear path, other values only if they are extended service message
		// parameters.
		if (this.sendServiceMessagesOverUDP) {
			for (String parameter : notificationDTO.getDeviceParameterKeys()) {
				if (!(ServiceMessage.isServiceMessageParameter(parameter)
						|| ServiceMessage.isExtendedServiceMessageParameterExtension(parameter))) {
					continue;
				}
				Object o = notificationDTO.getDeviceParameter(parameter);
				if (o instanceof Boolean) {
					sendUDPServiceMessageBackendNotification(notificationDTO.getDeviceId(), notificationDTO.getChannelIndex(), parameter, ((Boolean)o).booleanValue());
				} else if (ServiceMessage.isExtendedServiceMessageParameter(parameter)) {
					sendUDPExtendedServiceMessageBackendNotification(notificationDTO.getDeviceId(), notificationDTO.getChannelIndex(), parameter, o);
				}
			}
		}
	}
	
	/**
	 * Drives automatic valve adaption: while a registered device reports WAIT_FOR_ADAPTION, it
	 * sends a VALVE_ADAPTION command and counts the attempt; ADAPTION_DONE ends the tracking.
	 */
	private void handleValveStateForAutoValveAdaption(final DeviceChannelValuesNotificationDTO notificationDTO) {
		
		if(!valveAutomaticAdaptionEnabled) {
			return;
		}
		
		// Starting at 0, commands go out at counts 0 to 4, so at most five attempts are made per
		// re-include.
		final int MAX_AUTO_VALVE_ADAPTION_RETRIES = 5;
		try {
			// An unknown state string makes valueOf throw, which the catch below logs at debug
			// level and otherwise ignores.
			final ValveState state = ValveState.valueOf(notificationDTO.getDeviceParameter("VALVE_STATE").toString());
			
			if(ValveState.WAIT_FOR_ADAPTION.equals(state)) {
				String deviceId = notificationDTO.getDeviceId();
			
				Integer autoAdaptionRetries = valveAutoAdaptionRetryMap.get(deviceId);
			
				// Devices never registered on re-include are not in the map, so they get no
				// automatic adaption.
				if(autoAdaptionRetries != null && autoAdaptionRetries.intValue() < MAX_AUTO_VALVE_ADAPTION_RETRIES) {
					String accessPointId = notificationDTO.getAccessPointId();
					int channelIndex = notificationDTO.getChannelIndex();
					Map<String, Object> cmdValues = new HashMap<>();
					cmdValues.put("VALVE_ADAPTION", Boolean.TRUE);
					// Request id -1 is used for this command, and it goes to the same access point
					// and channel that reported the state.
					DeviceChannelValuesCommandDTO commandDTO = new DeviceChannelValuesCommandDTO(accessPointId, deviceId, channelIndex, LegacyNotificationHandler.CALLER_ID_LEGACY, -1, BackendCommandType.DEVICE_VALUE_SET, cmdValues);
					vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
					valveAutoAdaptionRetryMap.put(deviceId, autoAdaptionRetries.intValue()+1);
					if(logger.isDebugEnabled())
						logger.debug(String.format("Starting automatic valve adaption for device %s",deviceId));
				}
			} else if(ValveState.ADAPTION_DONE.equals(state)) {
				String deviceId = notificationDTO.getDeviceId();
				valveAutoAdaptionRetryMap.remove(deviceId);
			}
		} catch(Exception e) {
			if(logger.isDebugEnabled())	
				logger.debug("Caught exception while handling VALVE_STATE",e);
		}
	}



	/**
	 * Same preparation as handleReceivedStatusData, but done for every channel in a transaction;
	 * unlike the single-channel path, VALVE_STATE is not checked here.
	 */
	private void handleReceivedStatusDataTransaction(
			DeviceChannelsValuesNotificationDTO notificationDTO,
			List<String> deadBackends) {

		for(int channelIndex:notificationDTO.getChannels()) {
			List<String> paramsToFilterPerChannel = getFilterParamsFromNotificationDTO(notificationDTO.getDeviceId(), channelIndex, notificationDTO.getDeviceChannelParameterKeys(channelIndex));
			for( String paramToFilter:paramsToFilterPerChannel) {
				if(logger.isTraceEnabled())
					logger.trace(String.format("Filtering out event parameter %s from channel %d for device %s", paramToFilter, channelIndex, notificationDTO.getDeviceId()));
				notificationDTO.getValues(channelIndex).remove(paramToFilter);
			}
			
			// convert values of suppressed service parameters
			final String channelId = DeviceUtil.getChannelAddress(notificationDTO.getDeviceId(), channelIndex);
			for(Entry<String, Object> notificationEntry: notificationDTO.getValues(channelIndex).entrySet()) {
				if(DeviceUtil.isSuppressedServiceParam(channelId, notificationEntry.getKey())) {
					try {
						IDevice device = DeviceUtil.getDevice(notificationDTO.getDeviceId(), vertx);
						String paramName = notificationEntry.getKey();
						Object convertedParamValue = DeviceUtil.convertParameterValue(device, channelIndex, paramName, ServiceMessage.getNonErrorValue(paramName, notificationEntry.getValue()), true, "VALUES");
						notificationEntry.setValue(convertedParamValue);
					} catch (DeviceNotFoundException e) {
						logger.warn("handleReceivedStatusData - Device not found.", e);
					}
				}
			}
			
		} 

		// Runs once for all channels after every channel has been filtered and converted.
		addExtendedServiceParameters(notificationDTO);

		Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, LegacyBackendClient> entry = it.next();
			String interfaceID = entry.getKey();
			LegacyBackendClient client = entry.getValue();
			if (isClientDead(client)) {
				deadBackends.add(interfaceID);
				continue;
			}
			JsonObject data = notificationDTO.toJson();
			data.put(INTERFACE_ID, interfaceID);
			data.put(NOTIFICATION_TYPE, NOTIFICATION_BACKEND_NOTIFICATION);
			vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
		}

		// Looks at channel 1 inside the transaction, regardless of which other channels it
		// contains.
		if (notificationDTO.getDeviceParameter(1,"SMOKE_DETECTOR_TEST_RESULT") != null
				&& SmokeDetectorTestResult.SMOKE_TEST_OK.name()
					.equals(notificationDTO.getDeviceParameter(1,"SMOKE_DETECTOR_TEST_RESULT"))) {
			MetadataUtil.setMetaData(DeviceUtil.getChannelAddress(notificationDTO.getDeviceId(), 1),
					SMOKE_TEST_DONE, true);
		}
		// Walks every channel's keys, so one transaction can change several entries of the service
		// message set, and each change that alters its size sends its own count.
		if (this.sendServiceMessagesOverUDP) {
			for (Integer channelIndex : notificationDTO.getChannels()) {
				for (String parameter : notificationDTO.getDeviceChannelParameterKeys(channelIndex)) {
					if (!(ServiceMessage.isServiceMessageParameter(parameter)
							|| ServiceMessage.isExtendedServiceMessageParameterExtension(parameter))) {
						continue;
					}
					Object o = notificationDTO.getDeviceParameter(channelIndex, parameter);
					if (o instanceof Boolean) {
						sendUDPServiceMessageBackendNotification(notificationDTO.getDeviceId(), channelIndex, parameter, ((Boolean)o).booleanValue());
					} else if (ServiceMessage.isExtendedServiceMessageParameter(parameter)) {
						sendUDPExtendedServiceMessageBackendNotification(notificationDTO.getDeviceId(), channelIndex, parameter, o);
					}
				}
			}
		}
	}

	/**
	 * Writes the derived extended service flags of one channel back into the notification; they
	 * are gathered into a list first and applied after the scan of the values ends.
	 */
	private static void addExtendedServiceParameters(DeviceChannelValuesNotificationDTO notificationDTO) {
		List<Entry<String,Object>> toAdd = LegacyNotificationHandler.getListOfExtendedServiceParams(notificationDTO.getValues());
		for (Entry<String, Object> toAddEntry : toAdd) {
			notificationDTO.putDeviceParameter(toAddEntry.getKey(), toAddEntry.getValue());
		}
	}

	/**
	 * The channel variant first gathers the additions for all channels, then writes them, so no
	 * channel's values change while any channel is still being read.
	 */
	private static void addExtendedServiceParameters(DeviceChannelsValuesNotificationDTO notificationDTO) {
		Map<Integer, List<Entry<String,Object>>> toAddMap = new HashMap<>();
		for (Integer channel : notificationDTO.getChannels()) {
			List<Entry<String,Object>> them = LegacyNotificationHandler.getListOfExtendedServiceParams(notificationDTO.getValues(channel));
			toAddMap.put(channel, them);
		}
		for (Entry<Integer, List<Entry<String, Object>>> toAddEntry : toAddMap.entrySet()) {
			for (Entry<String, Object> paramEntry : toAddEntry.getValue()) {
				notificationDTO.putDeviceParameter(toAddEntry.getKey(), paramEntry.getKey(), paramEntry.getValue());
			}
		}
	}

	/**
	 * For each service message parameter with a matching extended parameter, yields a flag for
	 * every error extended name: true only for the name equal to the received full name when it is
	 * in error state. For example, with error names A and B and B received in error state, A is
	 * false and B is true.
	 */
	private static List<Entry<String, Object>> getListOfExtendedServiceParams(Map<String, Object> channelParams) {
		List<Entry<String, Object>> toAddList = new LinkedList<>();
		for (Entry<String, Object> channelParameterMap : channelParams.entrySet()) {
			String paramName = channelParameterMap.getKey();
			if (ServiceMessage.isServiceMessageParameter(paramName)) {
				ServiceMessageParam receivedExtendedParam = ServiceMessage.getExtendedServiceParam(paramName,
						channelParameterMap.getValue());
				if (receivedExtendedParam != null) {
					// Every error name gets an entry, so flags of errors that are no longer active
					// are explicitly set to false.
					for (String errorServiceParamFullName : ServiceMessage.getErrorExtendedServiceParamNames(paramName)) {
						if (errorServiceParamFullName.equals(receivedExtendedParam.getFullName())
								&& receivedExtendedParam.isErrorState()) {
							toAddList.add(Map.entry(errorServiceParamFullName, Boolean.TRUE));
						} else {
							toAddList.add(Map.entry(errorServiceParamFullName, Boolean.FALSE));
						}
					}
				}
			}
		}
		return toAddList;
	}

	/**
	 * Sends the already encoded OEM hex string as an OEM simple event on channel 0 to every live
	 * interface.
	 */
	private void handleOemContainerEvent(
			DeviceRawApplicationFrameNotificationDTO notificationDTO,
			List<String> deadBackends, String oemDataHexString) {

		Iterator<Entry<String, LegacyBackendClient>> it = backendClients.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, LegacyBackendClient> entry = it.next();
			String interfaceID = entry.getKey();
			LegacyBackendClient client = entry.getValue();
			if (isClientDead(client)) {
				deadBackends.add(interfaceID);
				continue;
			}
			JsonObject data = new JsonObject();
			data.put(INTERFACE_ID, interfaceID);
			data.put(NOTIFICATION_TYPE, NOTIFICATION_SIMPLE_EVENT);
			data.put("device.id", DeviceUtil.getChannelAddress(notificationDTO.getDeviceId(), 0));
			data.put("device.parameter.name", "OEM");
			data.put("device.parameter.value", oemDataHexString);
			vertx.eventBus().send(getInterfacSpecificLegacyBackendNotificationQueueName(interfaceID), data);
		}
		
	}

	/**
	 * Adds the message when value is true and removes it when false; a count update goes out only
	 * when the set size changes.
	 */
	private void sendUDPServiceMessageBackendNotification(final String deviceId, final int channelIndex, final String paramName, boolean value) {
		if (this.sendServiceMessagesOverUDP) {
			int oldSize = this.serviceMessages.size();
			ServiceMessage serviceMessage = new ServiceMessage(deviceId, channelIndex, paramName);
			if (value) {
				this.serviceMessages.put(serviceMessage, serviceMessage);
			} else {
				this.serviceMessages.remove(serviceMessage);
			}
			int newSize = this.serviceMessages.size();
			// For example, setting the same message true twice grows the set only once, so only
			// the first call sends an update.
			if (oldSize != newSize) {
				this.sendUDPServiceMessageBackendNotification();
			}
		}
	}
	
	/**
	 * For an extended service parameter, stores the full error name when the value is an error
	 * state; otherwise clears every extended name of that parameter for the channel.
	 */
	private void sendUDPExtendedServiceMessageBackendNotification(final String deviceId, final int channelIndex, final String paramName, Object value) {
		if (this.sendServiceMessagesOverUDP && ServiceMessage.isExtendedServiceMessageParameter(paramName)) {
			int oldSize = this.serviceMessages.size();
			ServiceMessageParam serviceMessageParam = ServiceMessage.getExtendedServiceParam(paramName, value);
			if (serviceMessageParam != null) {
				if (serviceMessageParam.isErrorState()) {
					ServiceMessage serviceMessage = new ServiceMessage(deviceId, channelIndex, serviceMessageParam.getFullName());
					this.serviceMessages.put(serviceMessage, serviceMessage);
				} else {
					// For example, with extended names X and Y, an error state Y stores Y; a later
					// non-error value removes both X and Y.
					for (String extendedServiceParamName : ServiceMessage.getExtendedServiceParamNames(paramName)) {
						ServiceMessage serviceMessage = new ServiceMessage(deviceId, channelIndex, extendedServiceParamName);
						this.serviceMessages.remove(serviceMessage);
					}
				}
				int newSize = this.serviceMessages.size();
				if (oldSize != newSize) {
					this.sendUDPServiceMessageBackendNotification();
				}
			} else {
				logger.warn("No ServiceMessageParam found for parameter " + paramName);
			}
		}
	}

	/**
	 * Sends only the number of active service messages, as the single element of the data array,
	 * to the UDP queue.
	 */
	private void sendUDPServiceMessageBackendNotification() {
		if (this.sendServiceMessagesOverUDP) {
			JsonObject data = new JsonObject();
			data.put(NOTIFICATION_TYPE, NOTIFICATION_SEND_UDP_SERVICE_MSG);

			JsonArray arrray = new JsonArray();
			arrray.add(this.serviceMessages.size());
			data.put(NOTIFICATION_DATA, arrray);
			vertx.eventBus().request(QUEUE_LEGACY_BACKEND_NOTIFICATION, data);
		}
	}

	/**
	 * Removes stored service messages whose device is gone from the shared HmIP device map, then
	 * sends the resulting count (when UDP is enabled) even if nothing was removed.
	 */
	private void cleanupServiceMessages() {
		List<ServiceMessage> toDelete = new LinkedList<>();
		LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData()
				.getLocalMap("devicemanagement.hmip.devices");
		for (ServiceMessage serviceMessage : this.serviceMessages.keySet()) {
			String deviceId = serviceMessage.getDeviceId();
			if (deviceMap.get(deviceId) == null) {
				toDelete.add(serviceMessage);
			}
		}
		toDelete.forEach(d -> this.serviceMessages.remove(d));
		sendUDPServiceMessageBackendNotification();
	}

	/**
	 * For example, interface id "abc" maps to QUEUE_LEGACY_BACKEND_NOTIFICATION_abc; all
	 * per-interface sends in this class use this name.
	 */
	public static String getInterfacSpecificLegacyBackendNotificationQueueName(String interfaceId) {
		return "QUEUE_LEGACY_BACKEND_NOTIFICATION_" + interfaceId;
	}

	/**
	 * Returns the names among parameterNames that are disabled in the legacy layer for the
	 * channel's type; it returns an empty list when the device can't be found.
	 */
	private List<String> getFilterParamsFromNotificationDTO(String deviceId, int channelIndex, Collection<String> parameterNames) {
		List<String> paramsToFilter = new LinkedList<>();
		try {
			IDevice device = DeviceUtil.getDevice(deviceId, vertx);
			IChannel channel = device.getChannel(channelIndex);
			String channelTypeName = channel.getChannelDescription().getChannelTypeDescription().getChannelType().name();
			
			for(String parameterName:parameterNames) {
				if(DeviceUtil.isLegacyParameterDisabled(channelTypeName, parameterName)) {
					paramsToFilter.add(parameterName);
				}
			}
		} catch (DeviceNotFoundException e) {
			// A missing device whose id starts with "CENTRAL" or "HmIP-RCV-" is not logged, while
			// a null id is logged separately.
			if (logger.isWarnEnabled()) {
				// Suppress Error Log for CENTRAL, RCV devices
				if (deviceId != null) {
					if (!deviceId.startsWith("CENTRAL") && !deviceId.startsWith("HmIP-RCV-")) {
						logger.warn("No such device while filtering device parameters on event.", e);
					}
				} else {
					logger.warn("DeviceId is null while filtering device parameters on event", e);
				}
			}
		}
		return paramsToFilter;
	}
	
}
