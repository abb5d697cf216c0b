/*
 * Carries out the backend side of including a device into an access point. An inclusion request
 * is checked against the inclusion mode and whitelist of the access point and the device types of
 * the shared map; an accepted request creates the device under a new address and asks the adapter
 * for the inclusion data. The adapter's answer goes to the key server worker, whose answer the
 * DeviceInclusionAcceptHandler turns into the inclusion accept. The device's confirmation (or any
 * later application frame) finishes the inclusion through handleDeviceIncluded, which stores the
 * device and publishes DEVICE_INCLUDED. A device already included at the access point that asks
 * again (after a firmware update) is re-included whatever the inclusion mode: it keeps its address,
 * configuration, links and key mode, takes the firmware version of its request, and DEVICE_REINCLUDED
 * is published.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.InclusionMetadata;
import de.eq3.cbcs.devicemanagement.InclusionMode;
import de.eq3.cbcs.devicemanagement.InclusionProcessState;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.hmipcommand.GetInclusionDataCommand;
import de.eq3.cbcs.lib.hmiptrxcommadapter.HMIPTRXCommAdapterResponse;
import de.eq3.cbcs.lib.hmiptrxcommadapter.dto.InclusionData;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.AbstractInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.BackboneInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.DeviceInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.IExtendedInclusionRequestFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.task.protocol.NetworkManagementTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.AdapterTask;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.InclusionKeyServerRequestDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.HmipTransactionPriority;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDevicesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceInclusionRequestedNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDescDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceTypeDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Frame and task response processing for the inclusion of a device.
 *
 */
public abstract class InclusionHandling {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(InclusionHandling.class);

	/** Event bus address of the key server worker for device inclusions. */
	public static final String KEY_SERVER_REQUEST_ADDRESS = "keyserver.out.hmip";

	/** Event bus address of the key server answers, consumed by the DeviceInclusionAcceptHandler. */
	public static final String KEY_SERVER_RESPONSE_ADDRESS = "keyserver.in.hmip";

	private static final String CALLER_SERVER_CORE = "SERVER_CORE";

	/** The inclusion data commands of the running inclusions, by device SGTIN. */
	private static final Map<String, GetInclusionDataCommand> runningInclusions = new ConcurrentHashMap<>();

	/**
	 * Reaction on an inclusion request of a device.<br>
	 * Accepted when the access point is in inclusion mode (for a whitelist only with the device on
	 * it) and the device type is known; then the device is created under a new address and the
	 * inclusion data is requested from the adapter.
	 */
	public static void handleDeviceInclusionRequest(ShareableHMIPAccessPoint accessPoint,
			AbstractInclusionRequestFrame frame, Vertx vertx) {
		String sgtin = ByteArrayUtils.getHexString(frame.getSGTIN());
		LocalMap<String, IDevice> devicesMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
		IDevice knownDevice = devicesMap.get(sgtin);
		boolean reinclusion = knownDevice != null && accessPoint.getDevice(knownDevice.getAddress()) == knownDevice
				&& (knownDevice.getInclusionState() == InclusionState.INCLUDED || isReincluding(knownDevice));
		InclusionMode inclusionMode = accessPoint.getInclusionMode();
		if (!reinclusion && (inclusionMode == InclusionMode.MODE_OFF || inclusionMode == InclusionMode.INVALID)) {
			logger.debug("AP {}: Inclusion {}: request ignored, inclusion mode is off", accessPoint.getID(), sgtin);
			return;
		}
		if (!reinclusion && inclusionMode == InclusionMode.MODE_LIST && !accessPoint.inclusionWhiteListContains(sgtin)) {
			logger.debug("AP {}: Inclusion {}: request ignored, device is not on the whitelist", accessPoint.getID(), sgtin);
			return;
		}

		// The device repeats its request while the inclusion runs; after an accept without
		// confirmation it may start over.
		if (knownDevice != null && (knownDevice.getInclusionProcessState() == InclusionProcessState.GettingInclusionData
				|| knownDevice.getInclusionProcessState() == InclusionProcessState.RequestingKeyServer)) {
			logger.debug("AP {}: Inclusion {}: already in progress ({})", accessPoint.getID(), sgtin,
					knownDevice.getInclusionProcessState());
			return;
		}

		LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> deviceTypesMap = vertx.sharedData()
				.getLocalMap("devicemanagement.hmip.devicetypes");
		ShareableDeviceTypeList deviceTypes = deviceTypesMap
				.get(new DeviceTypeMapKey(frame.getManufacturerCode(), frame.getManufacturerDeviceType()));
		DeviceType deviceType = deviceTypes == null ? null
				: deviceTypes.getDeviceTypeByVersion(frame.getManufacturerFirmwareVersion());
		if (deviceType == null) {
			logger.warn("AP {}: Inclusion {}: No device description found for manufacturer code: {} device type {}",
					accessPoint.getID(), sgtin, frame.getManufacturerCode(), frame.getManufacturerDeviceType());
			return;
		}

		byte[] jdAddress = frame.getHeader().getIpSource();
		byte[] newAddress;
		ShareableHMIPDevice device;
		if (knownDevice != null && accessPoint.getDevice(knownDevice.getAddress()) == knownDevice) {
			// A device of this access point that pairs again keeps its address.
			device = (ShareableHMIPDevice) knownDevice;
			newAddress = device.getAddressBytes();
		} else {
			newAddress = DeviceAddressingUtil.determineNewDeviceAddress(accessPoint, sgtin, jdAddress, jdAddress,
					frame.getManufacturerDeviceType(), frame.getManufacturerCode());
			device = new ShareableHMIPDevice(sgtin, (HMIPDeviceDescription) deviceType.getDeviceDescription(),
					ByteArrayUtils.getHexString(newAddress), frame.getManufacturerFirmwareVersion(), 0, (byte) 0,
					frame.getListenerMode(), deviceType);
		}
		byte[] newBackboneAddress = null;
		if (frame instanceof BackboneInclusionRequestFrame) {
			newBackboneAddress = DeviceAddressingUtil.determineNewDeviceBackboneAddress(accessPoint, sgtin, jdAddress);
			device.setBackboneAddress(ByteArrayUtils.getHexString(newBackboneAddress));
		}

		InclusionMetadata inclusionMetadata = reinclusion ? device.getInclusionMetaData()
				: accessPoint.getInclusionDataFromWhiteList(sgtin);
		if (reinclusion) {
			device.setFirmwareVersion(frame.getManufacturerFirmwareVersion());
			device.setInclusionState(InclusionState.REINCLUDE_REQUESTED);
		}
		InclusionKeyMode keyMode = InclusionKeyMode.VIA_DEVICE_MASTER_KEY;
		byte[] localKey = null;
		if (inclusionMetadata != null && inclusionMetadata.getInclusionKey().length > 0) {
			keyMode = inclusionMetadata.getKeyMode();
			localKey = inclusionMetadata.getInclusionKey();
		}
		device.setInclusionMetaData(inclusionMetadata != null ? inclusionMetadata : new InclusionMetadata(sgtin));
		device.setInclusionProcessState(InclusionProcessState.GettingInclusionData);

		// The device goes into the shared map before the access point, which reads it from there.
		devicesMap.put(sgtin, device);
		accessPoint.addDevice(device);

		logger.info("AP {}: Inclusion {}: Step 1 {} request accepted ({}, {} {})", accessPoint.getID(), sgtin,
				reinclusion ? "Re-inclusion" : "Inclusion", deviceType.getLabel(), reinclusion ? "address" : "new address",
				device.getAddress());
		DeviceInclusionRequestedNotificationDTO notification = new DeviceInclusionRequestedNotificationDTO(
				accessPoint.getID(), sgtin, "event", -1, BackendNotificationType.DEVICE_INCLUSION_REQUESTED,
				createDeviceTypeDTO(deviceType), createDeviceDescDTO(deviceType.getDeviceDescription()));
		vertx.eventBus().publish("backend.notification.hmip", notification.toJson());

		GetInclusionDataCommand command = new GetInclusionDataCommand(frame, newAddress, newBackboneAddress,
				device.getSecurityCounter(), keyMode, localKey);
		runningInclusions.put(sgtin, command);
		TransactionManagement.queueTransaction(vertx,
				new HmipTransaction(accessPoint.getID(), HmipTransactionPriority.PERMANENT_LISTENER, CALLER_SERVER_CORE)
						.withDevice(sgtin).withTask(new AdapterTask(command)));
	}

	/**
	 * Reaction on the adapter's inclusion data: the key server request is sent to the key server worker.
	 */
	public static void handleGetInclusionDataResponse(ShareableHMIPAccessPoint accessPoint,
			GetInclusionDataCommand command, HMIPTRXCommAdapterResponse adapterResponse, Vertx vertx) {
		AbstractInclusionRequestFrame frame = command.getInclusionRequest();
		String sgtin = ByteArrayUtils.getHexString(frame.getSGTIN());
		IDevice device = vertx.sharedData().<String, IDevice>getLocalMap("devicemanagement.hmip.devices").get(sgtin);
		if (device == null) {
			logger.debug("AP {}: Inclusion {}: device no longer known, inclusion data dropped", accessPoint.getID(), sgtin);
			return;
		}
		InclusionData inclusionData = (InclusionData) adapterResponse.getResponsedata();

		byte[] masterMic;
		byte[] localMic = null;
		if (frame instanceof IExtendedInclusionRequestFrame) {
			masterMic = ((IExtendedInclusionRequestFrame) frame).getMicMasterKeyJD();
			localMic = ((IExtendedInclusionRequestFrame) frame).getMicLocalKeyJD();
		} else {
			masterMic = ((DeviceInclusionRequestFrame) frame).getMicJD();
		}
		InclusionKeyServerRequestDTO requestDTO = new InclusionKeyServerRequestDTO(accessPoint.getID(), frame.getSGTIN(),
				frame.getNonce(), masterMic, localMic, inclusionData.getApEncMic(), inclusionData.getApEncNwk(),
				inclusionData.getOtkEncMic(), inclusionData.getOtkAP(), inclusionData.getNonceAP(),
				frame.getHeader().getIpSource(), command.getNewDeviceAddress(), command.getSequenceNumber(),
				frame.getOperationMode(), frame.getManufacturerFirmwareVersion(), 1);
		requestDTO.setConnectedAccessPointId(inclusionData.getConnectedAccessPointId());
		requestDTO.setJoiningDeviceRouterAddress(command.getNewBackboneDeviceAddress());
		if (command.isLocalKeyAcceptDataRequested()) {
			requestDTO.setJoiningDeviceKey(command.getLocalKey());
		}

		device.setInclusionProcessState(InclusionProcessState.RequestingKeyServer);
		logger.debug("AP {}: Inclusion {}: Step 2 Inclusion data received, requesting the key", accessPoint.getID(), sgtin);
		vertx.eventBus().send(KEY_SERVER_REQUEST_ADDRESS, requestDTO.toJson());
	}

	/**
	 * Called when the inclusion data task is done. Without inclusion data the inclusion is cancelled.
	 */
	public static void handleGetInclusionDataFinished(String accessPointId, String deviceId, Vertx vertx) {
		IDevice device = vertx.sharedData().<String, IDevice>getLocalMap("devicemanagement.hmip.devices").get(deviceId);
		if (device != null && device.getInclusionProcessState() == InclusionProcessState.GettingInclusionData) {
			cancelInclusion(vertx, accessPointId, deviceId, "no inclusion data from the adapter");
		}
	}

	/**
	 * Called when the inclusion accept task is done. From now on the device's confirmation is awaited;
	 * a device that is already included (its confirmation was the answer to the accept) is left alone.
	 */
	public static void handleSendInclusionAcceptFinished(String accessPointId, String deviceId, Vertx vertx) {
		IDevice device = vertx.sharedData().<String, IDevice>getLocalMap("devicemanagement.hmip.devices").get(deviceId);
		if (device != null && device.getInclusionState() != InclusionState.INCLUDED) {
			if (device.getInclusionState() == InclusionState.REINCLUDE_REQUESTED) {
				device.setInclusionState(InclusionState.REINCLUDE_ACCEPTED);
			}
			device.setInclusionProcessState(InclusionProcessState.WaitingForConfirmation);
			logger.debug("AP {}: Inclusion {}: Step 5 waiting for the inclusion confirmation", accessPointId, deviceId);
		}
	}

	/**
	 * Reaction on the inclusion confirmation of a device.<br>
	 * Passes it as network management task response to the transaction management and finishes
	 * the inclusion.
	 */
	public static void handleDeviceInclusionConfirmation(ShareableHMIPAccessPoint accessPoint, IHomeMaticIPFrame frame,
			Vertx vertx) {
		TransactionManagement.processTaskResponse(vertx, accessPoint.getID(),
				new NetworkManagementTaskResponse(frame.getHeader().getIpSource(), frame.getFrameType()));

		IDevice device = DeviceAddressingUtil.getDeviceForAddress(accessPoint, frame.getHeader().getIpSource());
		if (device == null) {
			logger.debug("AP {}: Inclusion confirmation from unknown address {}", accessPoint.getID(),
					ByteArrayUtils.getHexString(frame.getHeader().getIpSource()));
			return;
		}
		if (device.getInclusionState() != InclusionState.INCLUDED) {
			handleDeviceIncluded(accessPoint, device, vertx, "Inclusion confirmation received");
		}
	}

	/**
	 * Finishes the inclusion of the device: marks it included, stores it and publishes DEVICE_INCLUDED,
	 * or DEVICE_REINCLUDED for a re-inclusion.
	 */
	public static void handleDeviceIncluded(ShareableHMIPAccessPoint accessPoint, IDevice device, Vertx vertx,
			String reason) {
		boolean reincluded = isReincluding(device);
		device.setInclusionState(InclusionState.INCLUDED);
		device.setInclusionProcessState(InclusionProcessState.NoInclusionInProgress);
		runningInclusions.remove(device.getID());
		accessPoint.removeFromInclusionWhiteList(device.getID());

		PersistenceDeviceCommandDTO commandDTO = new PersistenceDeviceCommandDTO(
				PersistenceCommandType.PERSISTENCE_COMMAND_ADD_DEVICE, device.getID());
		vertx.eventBus().send("persistence.hmip", commandDTO.toJson());

		logger.info("AP {}: Inclusion {}: Device {} at address {} ({})", accessPoint.getID(), device.getID(),
				reincluded ? "re-included" : "included", device.getAddress(), reason);
		DeviceDTO deviceDTO = new DeviceDTO(device.getID(), createDeviceTypeDTO(device.getDeviceType()),
				createDeviceDescDTO(device.getDeviceDescription()), device.getFirmwareVersion(),
				device.getAvailableFirmwareVersion(), device.getInclusionState().name(), device.getUpdateState().name(),
				device.getLiveUpdateState().name(), device.getLiveServerUpdateState().name());
		AccessPointDevicesNotificationDTO notification = new AccessPointDevicesNotificationDTO(accessPoint.getID(),
				"event", -1, reincluded ? BackendNotificationType.DEVICE_REINCLUDED : BackendNotificationType.DEVICE_INCLUDED,
				deviceDTO);
		vertx.eventBus().publish("backend.notification.hmip", notification.toJson());
	}

	/**
	 * Returns the inclusion data command of the running inclusion of the device, or null.
	 */
	public static GetInclusionDataCommand getRunningInclusion(String deviceId) {
		return runningInclusions.get(deviceId);
	}

	/**
	 * Cancels a running inclusion: the device, which was never included, is removed again.
	 */
	public static void cancelInclusion(Vertx vertx, String accessPointId, String deviceId, String reason) {
		runningInclusions.remove(deviceId);
		LocalMap<String, IDevice> devicesMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
		IDevice device = devicesMap.get(deviceId);
		if (device == null || device.getInclusionState() == InclusionState.INCLUDED) {
			return;
		}
		device.setInclusionProcessState(InclusionProcessState.NoInclusionInProgress);
		if (device.getInclusionState() == InclusionState.UNKNOWN) {
			devicesMap.remove(deviceId);
			device.getAccessPoint().getDeviceMap().remove(device.getAddress());
		}
		logger.info("AP {}: Inclusion {}: cancelled, {}", accessPointId, deviceId, reason);
		vertx.eventBus().publish("backend.notification.hmip", new DeviceNotificationDTO(accessPointId, deviceId,
				"event", -1, BackendNotificationType.DEVICE_INCLUSION_REJECTED).toJson());
	}

	private static boolean isReincluding(IDevice device) {
		return device.getInclusionState() == InclusionState.REINCLUDE_REQUESTED
				|| device.getInclusionState() == InclusionState.REINCLUDE_ACCEPTED;
	}

	private static DeviceTypeDTO createDeviceTypeDTO(DeviceType deviceType) {
		return new DeviceTypeDTO(deviceType.getLabel(), deviceType.getId(), deviceType.getManufacturerCode(),
				deviceType.isUpdatable(), deviceType.getDeviceDescription().getType());
	}

	private static DeviceDescDTO createDeviceDescDTO(IDeviceDescription description) {
		DeviceDescDTO descDTO = new DeviceDescDTO();
		descDTO.init(new JsonObject().put("id", description.getId()).put("type", description.getType())
				.put("description", description.getDescription()).put("version", description.getVersion()));
		return descDTO;
	}

}
