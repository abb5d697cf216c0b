/*
 * Consumes commands on transaction.subsystem and drives multi-step device reads and writes through
 * queued transactions. A start command stores a DynamicConfigurationSucker under a device, channel
 * and link partner key and queues the request for the first parameter list. Each configuration
 * data response that comes back through handle() is added to it and either queues the next request
 * or, when finished, is saved via persistence.hmip and published on backend.notification.hmip.
 * Link partner list responses are collected per channel until the device reports the end. A
 * pending data command sends stored configuration, link changes and pending reads. The state in
 * the four maps lasts between messages.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameFactory;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ConfigurationLinkPartner;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddressType;
import de.eq3.cbcs.protocol.hmip.application.configuration.ResponseConfigurationDataFrame;
import de.eq3.cbcs.protocol.hmip.application.configuration.ResponseLinkPartnerListFrame;
import de.eq3.cbcs.server.core.devicedescriptions.DeviceChannelConfigurationMapKey;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.framehandling.DynamicConfigurationSucker;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelValuesCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkValuesCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.ITransactionSubsystemCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemBaseCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemCommandType;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicResponseCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicStartCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicStartLinkCommandDTO;
import de.eq3.cbcs.server.core.vertx.handler.SendLinkConfigurationResponseHandler;
import de.eq3.cbcs.server.core.vertx.handler.SendPendingConfigurationResponseHandler;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelLinksNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.INotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.LinkPartnerDTO;

import de.eq3.vertx.manager.contract.Condition;
import de.eq3.vertx.manager.contract.EnsuresCondition;
import de.eq3.vertx.manager.contract.WaitForCondition;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Worker of {@code transaction.subsystem}: reads the configuration and the link configuration of device channels
 * list by list (the answers are collected with a {@link DynamicConfigurationSucker}), reads the link partner list of a
 * channel and sends the pending configuration and links when a device reports that it is listening.
 * With the backend command handler ("rfd.ready") and this worker up, the backend commands are served: "backend.ready".
 */
@WaitForCondition("rfd.ready")
public class TransactionSubsystemHandler extends AbstractVerticle implements Handler<Message<JsonObject>> {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(TransactionSubsystemHandler.class);

	/**
	 * Running configuration reads. handleConfigurationData finds an entry by rebuilding the key
	 * from the response frame, and startRead drops timed-out entries.
	 */
	private final Map<DeviceChannelConfigurationMapKey, DynamicConfigurationSucker> configurationReads = new HashMap<>();
	/** Link partner id of each running link configuration read. */
	private final Map<DeviceChannelConfigurationMapKey, String> linkPartnerIds = new HashMap<>();
	/** Link partners collected per device channel while the link partner list is read. */
	private final Map<DeviceChannelConfigurationMapKey, List<LinkPartnerDTO>> linkPartnerReads = new HashMap<>();
	/** Caller and request of the link partner list read running per device channel. */
	private final Map<DeviceChannelConfigurationMapKey, String> linkPartnerRequests = new HashMap<>();

	/**
	 * The same shared maps DeviceInclusionAcceptHandler uses, set in start().
	 */
	private LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;
	private LocalMap<String, ShareableHMIPDevice> deviceMap;

	@Override
	@EnsuresCondition("backend.ready")
	public void start() throws Exception {
		super.start();
		accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
		deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
		vertx.eventBus().consumer("transaction.subsystem", this);
		// Signals backend.ready, declared by @EnsuresCondition, after the consumer is set up.
		Condition.fulfilled(this);
		logger.info("SYSTEM: {} Verticle or Worker started", getClass().getSimpleName());
	}

	@Override
	public void handle(Message<JsonObject> message) {
		// Decoded twice: the base DTO only yields the command type, and getCommandDTO gives the
		// concrete DTO, which is filled from the same body so the casts in the switch hold.
		ITransactionSubsystemCommandDTO commandDTO = new TransactionSubsystemBaseCommandDTO();
		commandDTO.init(message.body());
		commandDTO = commandDTO.getCommandType().getCommandDTO();
		commandDTO.init(message.body());

		ShareableHMIPAccessPoint accessPoint = accessPointMap.get(commandDTO.getAccessPointId());
		ShareableHMIPDevice device = deviceMap.get(commandDTO.getDeviceId());
		// Commands for an access point or device missing from the shared maps are dropped without
		// any notification.
		if (accessPoint == null || device == null) {
			logger.debug("AP {}: transaction subsystem command {} for unknown device {}", commandDTO.getAccessPointId(),
					commandDTO.getCommandType(), commandDTO.getDeviceId());
			return;
		}
		// Any exception thrown by a step is logged with the command type and goes no further.
		try {
			switch (commandDTO.getCommandType()) {
			case DYNAMIC_TRANSACTION_COMMAND_START_CONFIG:
				startConfigurationRead(accessPoint, device, (TransactionSubsystemDynamicStartCommandDTO) commandDTO);
				break;
			case DYNAMIC_TRANSACTION_COMMAND_START_LINKCONFIG:
				startLinkConfigurationRead(accessPoint, device, (TransactionSubsystemDynamicStartLinkCommandDTO) commandDTO);
				break;
			case DYNAMIC_TRANSACTION_COMMAND_RESPONSE:
				handleResponse(accessPoint, device, (TransactionSubsystemDynamicResponseCommandDTO) commandDTO);
				break;
			case PENDING_DATA_COMMAND_START:
				sendPendingData(accessPoint, device);
				break;
			// Other command types are ignored.
			default:
				break;
			}
		} catch (Exception e) {
			logger.warn("AP {}: Device {}: transaction subsystem command {} failed: {}", accessPoint.getID(), device.getID(),
					commandDTO.getCommandType(), e.toString());
		}
	}

	/**
	 * A missing channel leaves the description null, and startRead answers that with
	 * SUBSYSTEM_GET_CONFIG_NOT_SUPPORTED. Device configuration reads pass no partner address and
	 * partner channel 0.
	 */
	private void startConfigurationRead(ShareableHMIPAccessPoint accessPoint, IDevice device,
			TransactionSubsystemDynamicStartCommandDTO commandDTO) throws InvalidParameterLengthException {
		IChannel channel = device.getChannel(commandDTO.getChannelIndex());
		ConfigurationDescription description = channel == null ? null
				: channel.getChannelDescription().getChannelTypeDescription().getConfigurationDescription();
		startRead(accessPoint, device, commandDTO, description, new DeviceChannelConfigurationMapKey(device, commandDTO.getChannelIndex()),
				null, 0);
	}

	/**
	 * The link partner is given by its device id, by the central device id or (when the device reported a change) by
	 * its address.
	 */
	private void startLinkConfigurationRead(ShareableHMIPAccessPoint accessPoint, IDevice device,
			TransactionSubsystemDynamicStartLinkCommandDTO commandDTO) throws InvalidParameterLengthException {
		String partnerId = commandDTO.getSecondDeviceId();
		byte[] partnerAddress;
		// Example: a partner id that is neither the central id nor a known device is taken as a
		// hex address. getLinkPartnerId then maps it back, giving the device id the access point
		// knows for it, or the hex string again.
		if (LinkPartner.CENTRAL_DEVICE_LINK_PARTNER_ID.equals(partnerId)) {
			partnerAddress = accessPoint.getAddressBytes();
		} else if (deviceMap.get(partnerId) != null) {
			partnerAddress = ByteArrayUtils.getBytes(deviceMap.get(partnerId).getAddress());
		} else {
			partnerAddress = ByteArrayUtils.getBytes(partnerId);
			partnerId = getLinkPartnerId(accessPoint, partnerAddress);
		}
		IChannel channel = device.getChannel(commandDTO.getChannelIndex());
		ConfigurationDescription description = channel == null ? null
				: channel.getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription();
		DeviceChannelConfigurationMapKey key = new DeviceChannelConfigurationMapKey(device.getID(), commandDTO.getChannelIndex(),
				new LinkPartnerAddress(LinkPartnerAddressType.HM_ADDRESS, partnerAddress), commandDTO.getSecondChannelIndex());
		// Kept so the finished read can be saved under the partner id rather than its address.
		linkPartnerIds.put(key, partnerId);
		startRead(accessPoint, device, commandDTO, description, key, partnerAddress, commandDTO.getSecondChannelIndex());
	}

	private void startRead(ShareableHMIPAccessPoint accessPoint, IDevice device, TransactionSubsystemDynamicStartCommandDTO commandDTO,
			ConfigurationDescription description, DeviceChannelConfigurationMapKey key, byte[] partnerAddress, int partnerChannelIndex)
			throws InvalidParameterLengthException {
		// Timed-out reads are pruned only here, when a new read starts.
		configurationReads.values().removeIf(DynamicConfigurationSucker::isTimedOut);

		SortedMap<Integer, HashMap<String, ConfigurationParameter>> parameterLists = description == null ? new TreeMap<>()
				: description.getParameterLists();
		// The internal parameter list is never requested. With a list index set, only that list
		// remains: lists 1, 2 and 3 with index 2 leave only 2, and an index the description lacks
		// leaves none.
		parameterLists.remove(ConfigurationParameter.INTERNAL_PARAMETER_LIST_NUMBER);
		if (commandDTO.isListIndexSet()) {
			parameterLists.keySet().retainAll(Arrays.asList(commandDTO.getListIndex()));
		}
		// Nothing left to read: the caller is told the read is not supported and no entry is
		// stored.
		if (parameterLists.isEmpty()) {
			notify(new AccessPointNotificationDTO(accessPoint.getID(), commandDTO.getCallerId(), commandDTO.getRequestId(),
					BackendNotificationType.SUBSYSTEM_GET_CONFIG_NOT_SUPPORTED));
			return;
		}
		DynamicConfigurationSucker sucker = new DynamicConfigurationSucker(key, parameterLists);
		// The start timestamp is refreshed again with every response in handleConfigurationData.
		sucker.setTransactionStartTimestamp(System.currentTimeMillis());
		configurationReads.put(key, sucker);
		// Only the first remaining list is requested now. Later lists are requested one response
		// at a time from handleConfigurationData.
		TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createConfigurationDataRequestTransaction(accessPoint, device,
				key.getChannelIndex(), partnerAddress, partnerChannelIndex, parameterLists.firstKey(), commandDTO.getIndexStart(),
				commandDTO.getCallerId(), commandDTO.getRequestId()));
	}

	private void handleResponse(ShareableHMIPAccessPoint accessPoint, IDevice device, TransactionSubsystemDynamicResponseCommandDTO commandDTO)
			throws Exception {
		IHomeMaticIPFrame frame = HomeMaticIPFrameFactory.parseFrameData(commandDTO.getFrameData());
		if (frame instanceof ResponseConfigurationDataFrame) {
			handleConfigurationData(accessPoint, device, commandDTO, (ResponseConfigurationDataFrame) frame);
		} else if (frame instanceof ResponseLinkPartnerListFrame) {
			handleLinkPartnerList(accessPoint, device, commandDTO, (ResponseLinkPartnerListFrame) frame);
		} else {
			// the device answered the request without data
			configurationReads.keySet().removeIf(key -> key.getDeviceID().equals(device.getID()) && key.getChannelIndex() == commandDTO.getChannelIndex());
			notify(new AccessPointNotificationDTO(accessPoint.getID(), commandDTO.getCallerId(), commandDTO.getRequestId(),
					BackendNotificationType.SUBSYSTEM_GET_CONFIG_NOT_SUPPORTED));
		}
	}

	private void handleConfigurationData(ShareableHMIPAccessPoint accessPoint, IDevice device, TransactionSubsystemDynamicResponseCommandDTO commandDTO,
			ResponseConfigurationDataFrame frame) throws InvalidParameterLengthException, ConversionException {
		// Channel and link partner come from the frame, not from the command.
		int channelIndex = frame.getChannelNumber();
		DeviceChannelConfigurationMapKey key = new DeviceChannelConfigurationMapKey(device.getID(), channelIndex, frame.getLinkPartnerAddress(),
				frame.getLinkPartnerChannelNumber());
		DynamicConfigurationSucker sucker = configurationReads.get(key);
		if (sucker == null) {
			logger.debug("AP {}: Device {}: configuration data of channel {} without a running read", accessPoint.getID(), device.getID(), channelIndex);
			return;
		}
		sucker.setTransactionStartTimestamp(System.currentTimeMillis());
		// Returns the next list to request, or FINISHED_LAST_PARAMETERLIST_NUMBER once all lists
		// are read.
		byte nextList = sucker.addResponseData(frame);
		boolean linkConfiguration = !key.getLinkPartnerAddress().equals(LinkPartnerAddress.getDeviceConfigurationLinkPartner());
		if (nextList != DynamicConfigurationSucker.FINISHED_LAST_PARAMETERLIST_NUMBER) {
			// The same list number again means the list continues, so the request resumes at
			// getNextIndexStart. A new list starts at index 0.
			byte indexStart = nextList == frame.getParameterListNumber() ? sucker.getNextIndexStart(frame) : 0;
			TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createConfigurationDataRequestTransaction(accessPoint, device,
					channelIndex, key.getLinkPartnerAddress().getAddress(), key.getLinkPartnerChannelIndex(), nextList, indexStart,
					commandDTO.getCallerId(), commandDTO.getRequestId()));
			return;
		}

		// The entry is removed before the values are saved, so later frames for this key are
		// logged as having no running read.
		configurationReads.remove(key);
		HashMap<String, Object> values = sucker.getLogicalValuesFromData();
		if (linkConfiguration) {
			// Returns the partner id stored when the read started, or null if none was stored.
			String partnerId = linkPartnerIds.remove(key);
			vertx.eventBus().send("persistence.hmip", new PersistenceDeviceLinkValuesCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_LINK,
					device.getID(), channelIndex, partnerId, key.getLinkPartnerChannelIndex(), values).toJson());
		} else {
			// Only the finished lists are cleared from the device's pending requests; any others
			// stay pending for sendPendingData.
			for (Integer listNumber : sucker.getFinishedParameterLists()) {
				device.removeConfigRequestPending(channelIndex, listNumber);
			}
			vertx.eventBus().send("persistence.hmip", new PersistenceDeviceChannelValuesCommandDTO(
					PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_CONFIGURATION, device.getID(), channelIndex, values).toJson());
		}
		// Published for both kinds of read, carrying the caller and request ids from the response
		// command.
		notify(new DeviceChannelValuesNotificationDTO(accessPoint.getID(), device.getID(), channelIndex, commandDTO.getCallerId(),
				commandDTO.getRequestId(), BackendNotificationType.RESPONSE_CONFIG_DATA, values));
	}

	private void handleLinkPartnerList(ShareableHMIPAccessPoint accessPoint, IDevice device, TransactionSubsystemDynamicResponseCommandDTO commandDTO,
			ResponseLinkPartnerListFrame frame) {
		int channelIndex = frame.getChannelNumber();
		DeviceChannelConfigurationMapKey key = new DeviceChannelConfigurationMapKey(device, channelIndex);
		// A read is identified by caller and request id. If the stored pair differs, the partners
		// collected so far are dropped. Example: with "ui:5" stored, a frame for "ui:6" restarts
		// the list, and put stores "ui:6".
		String request = commandDTO.getCallerId() + ":" + commandDTO.getRequestId();
		if (!request.equals(linkPartnerRequests.put(key, request))) {
			linkPartnerReads.remove(key);
		}
		List<LinkPartnerDTO> linkPartners = linkPartnerReads.computeIfAbsent(key, k -> new ArrayList<>());
		for (ConfigurationLinkPartner linkPartner : frame.getConfiguredLinkPartners()) {
			linkPartners.add(new LinkPartnerDTO(getLinkPartnerId(accessPoint, linkPartner.getAddress()), linkPartner.getLinkPartnerChannelNumber()));
		}
		// The next request starts after the last partner of this frame: last partner 4 gives 5,
		// while 127 wraps to -128 through the byte cast.
		if (!frame.isEndReached()) {
			TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createRequestLinkPartnerListTransaction(accessPoint, device,
					channelIndex, (byte) (frame.getLastPartnerNumber() + 1), commandDTO.getCallerId(), commandDTO.getRequestId()));
			return;
		}
		// Both entries go when the end is reached, so the next list read of this channel starts
		// empty.
		linkPartnerReads.remove(key);
		linkPartnerRequests.remove(key);
		notify(new DeviceChannelLinksNotificationDTO(accessPoint.getID(), device.getID(), channelIndex, commandDTO.getCallerId(),
				commandDTO.getRequestId(), BackendNotificationType.RESPONSE_LINK_LIST, linkPartners));
	}

	/**
	 * The device listens: its pending configuration, links and the first pending configuration read of each channel are sent now.
	 */
	private void sendPendingData(ShareableHMIPAccessPoint accessPoint, IDevice device) throws InvalidParameterLengthException {
		// Channels are visited by index from 0 to one less than the size of the channel list.
		for (int channelIndex = 0; channelIndex < device.getChannelList().size(); channelIndex++) {
			if (device.isDeviceConfigPending()) {
				PersistenceDeviceChannelCommandDTO commandDTO = new PersistenceDeviceChannelCommandDTO(
						PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_CONFIGURATION, device.getID(), channelIndex);
				// The pending configuration is loaded from persistence, and
				// SendPendingConfigurationResponseHandler sends it when the reply arrives.
				vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson())
						.andThen(new SendPendingConfigurationResponseHandler(vertx, channelIndex, device, accessPoint));
			}
			for (LinkPartner linkPartner : device.getChannel(channelIndex).getLinkPartners()) {
				sendPendingLink(accessPoint, device, channelIndex, linkPartner);
			}
		}
		for (Map.Entry<Integer, List<Integer>> channelLists : device.getConfigRequestPendingChannelParameterListMap().entrySet()) {
			for (Integer listNumber : channelLists.getValue()) {
				// Uses caller SERVER_CORE and request id -1, so the notifications of this read
				// carry those ids.
				startConfigurationRead(accessPoint, device, new TransactionSubsystemDynamicStartCommandDTO(accessPoint.getID(), device.getID(),
						TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_START_CONFIG,
						"SERVER_CORE", -1, channelLists.getKey(), listNumber));
				// one read per channel at a time; the other lists stay pending
				break;
			}
		}
		// The device is saved after the loops, while the loads requested above may still be
		// answering.
		vertx.eventBus().send("persistence.hmip",
				new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, device.getID()).toJson());
	}

	private void sendPendingLink(ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex, LinkPartner linkPartner)
			throws InvalidParameterLengthException {
		// The link state chooses the transaction. Pending transactions use caller "pending" and
		// request id -2.
		switch (linkPartner.getState()) {
		case TO_BE_REMOVED:
			TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createRemoveLinkTransaction(accessPoint, device, channelIndex,
					linkPartner, "pending", -2, false));
			break;
		case TO_BE_ADDED:
			if (linkPartner.isCentralDeviceLink()) {
				TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createCreateCentralDeviceLinkTransaction(accessPoint, device,
						channelIndex, linkPartner.getChannelIndex(), "pending", -2, linkPartner.getState(), false));
			} else if (deviceMap.get(linkPartner.getLinkPartnerID()) != null) {
				TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createCreateLinkTransaction(accessPoint, device, channelIndex,
						deviceMap.get(linkPartner.getLinkPartnerID()), linkPartner.getChannelIndex(), "pending", -2, linkPartner.getState(), false, false));
			}
			break;
		case TO_BE_ADDED_AND_CONFIGURED:
		case TO_BE_CONFIGURED:
			// Both configure states load the stored link values first. A failed, empty or null
			// load sends nothing.
			PersistenceDeviceLinkCommandDTO commandDTO = new PersistenceDeviceLinkCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_LINK,
					device.getID(), channelIndex, linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex());
			vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson()).andThen(pending -> {
				if (pending.succeeded() && pending.result().body() != null && pending.result().body().size() > 0) {
					new SendLinkConfigurationResponseHandler(vertx, accessPoint, device, "pending", -2, channelIndex, linkPartner,
							pending.result().body().getMap()).sendConfiguration();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * The access point's own address maps to the central device id. Any other address maps to the
	 * id of the device the access point knows under the hex address, or else to the hex address
	 * itself.
	 */
	private String getLinkPartnerId(ShareableHMIPAccessPoint accessPoint, byte[] address) {
		if (Arrays.equals(address, accessPoint.getAddressBytes())) {
			return LinkPartner.CENTRAL_DEVICE_LINK_PARTNER_ID;
		}
		IDevice partner = accessPoint.getDevice(ByteArrayUtils.getHexString(address));
		return partner != null ? partner.getID() : ByteArrayUtils.getHexString(address);
	}

	private void notify(INotificationDTO notification) {
		// publish reaches every consumer of the notification address, unlike the point-to-point
		// send used for persistence.
		vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
	}
}
