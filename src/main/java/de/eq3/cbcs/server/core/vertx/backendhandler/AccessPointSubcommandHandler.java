/*
 * Turns backend requests for one access point into actions. Device lists are answered at once from
 * the access point's device map. Radio module, disconnect and re-inclusion work is queued through
 * TransactionManagement, and the answer to the caller is left to those transactions. Inclusion
 * changes go through AccessPointUtil and are followed by an inclusion event and an ACK. Black list
 * entries live in a shared local map, and each change is followed by a save request to
 * persistence. Exchange and router setup start black-list timeouts and continue in the handler
 * that receives the persistence reply.
 */
package de.eq3.cbcs.server.core.vertx.backendhandler;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.InclusionMetadata;
import de.eq3.cbcs.devicemanagement.InclusionMode;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorFactoryResetCommand;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetCarrierSenseCommand;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetDefaultIpCommand;
import de.eq3.cbcs.hmipcommand.AccessPointCoprocessorGetDutyCycleCommand;
import de.eq3.cbcs.hmipcommand.AccessPointGetAdapterMicCommand;
import de.eq3.cbcs.hmipcommand.AddLinkPartnerCommand;
import de.eq3.cbcs.hmipcommand.EmcCommand;
import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.ProductionToolCommand;
import de.eq3.cbcs.legacy.bidcos.rpc.internal.AccessPointUtil;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.ShareableAccessPointBlackListItem;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.server.core.backend.AccessPointNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceBaseCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.handler.AccessPointBlackListTimeoutHandler;
import de.eq3.cbcs.server.core.vertx.handler.GetEncryptedKeysForExchangeResponseHandler;
import de.eq3.cbcs.server.core.vertx.handler.GetRouterEncryptedNetworkkeyResponseHandler;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointEmcCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.AccessPointProductionToolCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointDevicesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDescDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceTypeDTO;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands to an access point: device list, inclusion mode and white list, radio module (coprocessor) commands,
 * black list, access point exchange and router key exchange.
 */
public class AccessPointSubcommandHandler extends AbstractSubcommandHandler
{
    /** Seconds the inclusion mode stays on; the same default as the install mode of the legacy interface. */
    private static final int INCLUSION_MODE_DURATION = 60;

    public AccessPointSubcommandHandler(Vertx vertx)
    {
	super(vertx);
    }

    /**
     * Nothing is sent to the radio; the reply comes straight from the server's device map, and an
     * empty map yields an empty device list.
     */
    public void handleListDevicesCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	List<DeviceDTO> devices = new ArrayList<>();
	// Every map entry is listed, with no filter on inclusion state.
	for (HMIPDevice device : accessPoint.getDeviceMap().values())
	{
	    devices.add(createDeviceDTO(device));
	}
	sendBackendResponseObject(new AccessPointDevicesNotificationDTO(accessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_DEVICE_LIST, devices).toJson());
    }

    public void handleSetInclusionModeCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, InclusionMode inclusionMode)
    {
	// Any mode other than MODE_OFF switches inclusion on; which mode it was is not passed on.
	boolean on = inclusionMode != InclusionMode.MODE_OFF;
	try
	{
	    // No device id is passed here, unlike the white list variant below, which passes the
	    // device to be included.
	    AccessPointUtil.setInclusionMode(on, INCLUSION_MODE_DURATION, (String) null, vertx);
	}
	catch (AccessPointNotFoundException e)
	{
	    // On failure only UNKNOWN_ACCESS_POINT is sent, and the return skips both the inclusion
	    // event and the ACK.
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.UNKNOWN_ACCESS_POINT));
	    return;
	}
	// The inclusion event is published before the ACK to the caller.
	sendInclusionModeEvent(accessPoint, on);
	sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_ACK));
    }

    public void handleInclusionWhitelistCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, String deviceId)
    {
	try
	{
	    // Always switches inclusion on for the full duration and names the device to include.
	    AccessPointUtil.setInclusionMode(true, INCLUSION_MODE_DURATION, deviceId, vertx);
	}
	catch (AccessPointNotFoundException e)
	{
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.UNKNOWN_ACCESS_POINT));
	    return;
	}
	sendInclusionModeEvent(accessPoint, true);
	sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_ACK));
    }

    /**
     * The device is included with its own key; a service inclusion uses the master key in service mode.
     */
    public void handleInclusionWhitelistCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, String deviceId, byte[] deviceKey, boolean serviceInclusion)
    {
	// Inclusion mode, the event and the ACK all come from the four-argument overload; the white
	// list entry is added after that overload returns.
	handleInclusionWhitelistCommand(callerID, requestID, accessPoint, deviceId);
	// Example: serviceInclusion true gives VIA_DEVICE_MASTER_KEY_SERVICE_MODE; false gives
	// VIA_DEVICE_LOCAL_KEY, which goes with the given deviceKey.
	InclusionKeyMode keyMode = serviceInclusion ? InclusionKeyMode.VIA_DEVICE_MASTER_KEY_SERVICE_MODE : InclusionKeyMode.VIA_DEVICE_LOCAL_KEY;
	accessPoint.addToInclusionWhiteList(new InclusionMetadata(deviceId, keyMode, deviceKey));
    }

    public void handleCoprocessorFactoryResetCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	// Each coprocessor command goes to the access point as its own adapter transaction; no reply
	// is sent from this method.
	queueAdapterCommands(callerID, requestID, accessPoint, new AccessPointCoprocessorFactoryResetCommand());
    }

    public void handleCoprocessorGetDutyCycleCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	queueAdapterCommands(callerID, requestID, accessPoint, new AccessPointCoprocessorGetDutyCycleCommand());
    }

    public void handleCoprocessorGetCarrierSenseCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	queueAdapterCommands(callerID, requestID, accessPoint, new AccessPointCoprocessorGetCarrierSenseCommand());
    }

    public void handleCoprocessorGetDefaultIpCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	queueAdapterCommands(callerID, requestID, accessPoint, new AccessPointCoprocessorGetDefaultIpCommand());
    }

    /**
     * Enters the devices of the access point again as link partners of the radio module (e.g. after its factory
     * reset).
     */
    public void handleCoprocessorReaddLinkPartnerCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	// Example: a map holding the access point itself plus three devices, one without a listener
	// mode, yields two commands.
	List<ICommand> commands = new ArrayList<>();
	for (HMIPDevice device : accessPoint.getDeviceMap().values())
	{
	    // The access point's own entry is skipped, and so is any device without a listener mode,
	    // because the command needs the listener mode value.
	    if (!device.getID().equals(accessPoint.getID()) && device.getListenerMode() != null)
	    {
		commands.add(new AddLinkPartnerCommand(ByteArrayUtils.getBytes(device.getAddress()), device.getListenerMode().getValue()));
	    }
	}
	// All commands travel in one transaction; when nothing matched, an empty command array is
	// still queued.
	queueAdapterCommands(callerID, requestID, accessPoint, commands.toArray(new ICommand[0]));
    }

    public void handleGetAdapterMicCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	queueAdapterCommands(callerID, requestID, accessPoint, new AccessPointGetAdapterMicCommand());
    }

    /**
     * The black listed access point may not connect; it is disconnected after the transactions queued before.
     */
    public void handleBlackListAddCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, String reason)
    {
	// The entry records the current time, and its reason is always MIGRATION; the caller's text is
	// kept only as reason data.
	ShareableAccessPointBlackListItem blackListItem = new ShareableAccessPointBlackListItem(accessPoint.getID(), System.currentTimeMillis(), 0,
	    ShareableAccessPointBlackListItem.BlackListReason.MIGRATION);
	blackListItem.setReasonData(reason);
	// put replaces any existing entry for the same access point id.
	getBlackList().put(accessPoint.getID(), blackListItem);
	// The save request carries no entry data and is sent only after the shared map has changed.
	sendPersistenceCommandObject(new PersistenceBaseCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_BLACKLIST).toJson());
	// The disconnect is queued behind earlier transactions, but the ACK below goes out at once,
	// not after the disconnect.
	TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createAccessPointDisconnectTransaction(accessPoint, callerID, requestID));
	sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_ACK));
    }

    public void handleBlackListRemoveCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	// remove returns null when the access point was not black listed; the save and the ACK still
	// follow in that case.
	ShareableAccessPointBlackListItem blackListItem = getBlackList().remove(accessPoint.getID());
	// A timer id of 0 means no timer was started; a nonzero id is cancelled so that timer cannot
	// fire for an entry that is already gone.
	if (blackListItem != null && blackListItem.getTimerId() != 0)
	{
	    vertx.cancelTimer(blackListItem.getTimerId());
	}
	sendPersistenceCommandObject(new PersistenceBaseCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_BLACKLIST).toJson());
	sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_ACK));
    }

    public void handleAccessPointEmcCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, AccessPointEmcCommandDTO commandDTO)
    {
	// Type and data are copied from the DTO into a single EMC command, queued as one adapter
	// transaction.
	queueAdapterCommands(callerID, requestID, accessPoint, new EmcCommand(commandDTO.getEmcCommandType(), commandDTO.getEmcCommandData()));
    }

    public void handleAccessPointProductionToolCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, AccessPointProductionToolCommandDTO commandDTO)
    {
	// Built like the EMC command, from the production tool type and data of the DTO.
	queueAdapterCommands(callerID, requestID, accessPoint,
	    new ProductionToolCommand(commandDTO.getProductionToolCommandType(), commandDTO.getProductionToolCommandData()));
    }

    /**
     * The access point announced its reboot: the connection is closed after the transactions queued before.
     */
    public void handleNotifyReboot(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	// Unlike the black list, nothing keeps the access point from reconnecting; only a disconnect
	// is queued, and the ACK is sent at once.
	TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createAccessPointDisconnectTransaction(accessPoint, callerID, requestID));
	sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_ACK));
    }

    /**
     * Asks the devices of the access point whose inclusion has not been completed to send their inclusion request again.
     */
    public void handleAccessPointRetriggerInclusionrequestCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint)
    {
	// Records whether any transaction was queued, because those transactions then answer the
	// caller instead of this method.
	boolean retriggered = false;
	for (HMIPDevice device : accessPoint.getDeviceMap().values())
	{
	    // Devices that are INCLUDED or TO_BE_EXCLUDED are skipped; every other device gets its own
	    // transaction.
	    if (device.getInclusionState() != InclusionState.INCLUDED && device.getInclusionState() != InclusionState.TO_BE_EXCLUDED)
	    {
		TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createAccessPointRetriggerInclusionRequestTransaction(accessPoint, callerID,
		    requestID, device.getID(), device.getListenerMode()));
		retriggered = true;
	    }
	}
	// Example: two pending devices give two transactions and no ACK here, while zero pending
	// devices give only this ACK.
	if (!retriggered)
	{
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_ACK));
	}
    }

    /**
     * Moves the devices and the network key of the access point to the new access point. Both are black listed
     * until the key exchange through the key server has finished.
     */
    public void handleAccessPointExchangeCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, ShareableHMIPAccessPoint newAccessPoint,
	ShareableHMIPDevice newAccessPointDevice)
    {
	// Both the old and the new access point are black listed before the key data is requested.
	new AccessPointBlackListTimeoutHandler(accessPoint.getID(), vertx).startTimeout();
	new AccessPointBlackListTimeoutHandler(newAccessPoint.getID(), vertx).startTimeout();
	// Loads all key exchange data stored for the old access point; the response handler carries on
	// with both access points.
	PersistenceAccessPointCommandDTO commandDTO = new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_ALL_KEY_EXCHANGE_DATA, accessPoint.getID());
	sendPersistenceCommandObject(commandDTO.toJson(), new GetEncryptedKeysForExchangeResponseHandler(vertx, accessPoint, newAccessPoint, callerID, requestID));
    }

    /**
     * Hands the network key of the access point to the router through the key server.
     */
    public void handleAccessPointRouterInitCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, ShareableHMIPAccessPoint routerAccessPoint)
    {
	// Only the router is black listed here; the access point that supplies the network key stays
	// connected.
	new AccessPointBlackListTimeoutHandler(routerAccessPoint.getID(), vertx).startTimeout();
	PersistenceAccessPointCommandDTO commandDTO = new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_NETWORK_KEY_EXCHANGE_DATA, accessPoint.getID());
	// Requests only the network key exchange data of the source access point, unlike the full key
	// set loaded for an exchange.
	sendPersistenceCommandObject(commandDTO.toJson(), new GetRouterEncryptedNetworkkeyResponseHandler(vertx, accessPoint, routerAccessPoint, callerID, requestID));
    }

    private void queueAdapterCommands(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, ICommand... commands)
    {
	// All given commands travel in one transaction, in array order.
	TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createAdapterCommandTransaction(accessPoint, callerID, requestID, commands));
    }

    private void sendInclusionModeEvent(ShareableHMIPAccessPoint accessPoint, boolean active)
    {
	// Uses the caller id "event" and request id -1 instead of the caller's values, so the
	// notification does not answer any request.
	sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), "event", -1,
	    active ? BackendNotificationType.ACCESS_POINT_INCLUSION_MODE_ACTIVE : BackendNotificationType.ACCESS_POINT_INCLUSION_MODE_INACTIVE));
    }

    private LocalMap<String, ShareableAccessPointBlackListItem> getBlackList()
    {
	// Black list keyed by access point id and shared with the rest of the Vertx instance.
	return vertx.sharedData().getLocalMap("shared.map.accesspointid.blacklist");
    }

    /**
     * Static, so it needs no handler instance. The description type appears both in the type DTO
     * and in the description JSON. Each of the four states must be non-null, because name() is
     * called on it.
     */
    public static DeviceDTO createDeviceDTO(HMIPDevice device)
    {
	DeviceType deviceType = device.getDeviceType();
	DeviceTypeDTO typeDTO = new DeviceTypeDTO(deviceType.getLabel(), deviceType.getId(), deviceType.getManufacturerCode(), deviceType.isUpdatable(),
	    device.getDeviceDescription().getType());
	DeviceDescDTO descDTO = new DeviceDescDTO();
	descDTO.init(new JsonObject().put("id", device.getDeviceDescription().getId()).put("type", device.getDeviceDescription().getType())
	    .put("description", device.getDeviceDescription().getDescription()).put("version", device.getDeviceDescription().getVersion()));
	return new DeviceDTO(device.getID(), typeDTO, descDTO, device.getFirmwareVersion(), device.getAvailableFirmwareVersion(),
	    device.getInclusionState().name(), device.getUpdateState().name(), device.getLiveUpdateState().name(), device.getLiveServerUpdateState().name());
    }
}
