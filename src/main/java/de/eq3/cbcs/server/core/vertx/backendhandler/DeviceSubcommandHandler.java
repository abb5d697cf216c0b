/*
 * Turns device-level backend commands for an HmIP access point into work: each public handler
 * either answers the caller at once through the inherited backend-response helper, queues
 * HmipTransactions built by TransactionTaskFactory with TransactionManagement, or sends command
 * DTOs over the Vert.x event bus to persistence, the transaction subsystem, the backend command
 * address or the firmware update subsystems. Configuration changes follow a fixed order: validate,
 * mark the device pending, notify, persist, and only in the persistence reply load the pending
 * values and send them. Restore and clone load stored channel and link configuration through
 * response handlers, while link-partner states are rewritten, persisted and turned into link
 * transactions. State shared between calls lives in Vert.x local maps: the device map, the
 * burst-warning history and the per-access-point pending set-value commands.
 */
package de.eq3.cbcs.server.core.vertx.backendhandler;

import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.LinkRole;
import de.eq3.cbcs.devicedescription.OemContainerDescription;
import de.eq3.cbcs.devicedescription.StateDescription;
import de.eq3.cbcs.devicedescription.StateParameter;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.SmokeDetectorEvent;
import de.eq3.cbcs.devicedescription.channelspecification.stateparameter.WeekProgramTargetChannelLock;
import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;
import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareUpdateState;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.devicemanagement.InclusionState;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.hmipcommand.internal.TargetInterfaceType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.ApplicationHeader;
import de.eq3.cbcs.protocol.hmip.application.ServiceType;
import de.eq3.cbcs.protocol.hmip.networkmanagement.InclusionKeyMode;
import de.eq3.cbcs.protocol.hmip.networkmanagement.ListenerMode;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.backend.MissingNonOptionalParameterException;
import de.eq3.cbcs.server.core.backend.ParameterNotFoundException;
import de.eq3.cbcs.server.core.backend.WrongAccessPointException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.internal.ShareableBurstWarnHistory;
import de.eq3.cbcs.server.core.internal.pendingdata.PendingDeviceChannelValuesCommand;
import de.eq3.cbcs.server.core.internal.pendingdata.ShareableAccessPointDevicePendingCommands;
import de.eq3.cbcs.server.core.otau.authorization.SmokeDetectorUpdateDoAuthorizationHandler;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.task.protocol.ApplicationTask;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.CyclicSmokeDetectorAwakening;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.server.core.vertx.dto.live_otau.command.LiveOTAUCommandType;
import de.eq3.cbcs.server.core.vertx.dto.live_otau.command.LiveOTAUGenericDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.IPersistenceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceChannelValuesCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemCommandType;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicCommandDTO;
import de.eq3.cbcs.server.core.vertx.handler.GetConfigurationResponseHandler;
import de.eq3.cbcs.server.core.vertx.handler.RestoreConfigurationResponseHandler;
import de.eq3.cbcs.server.core.vertx.handler.RestoreLinkConfigurationResponseHandler;
import de.eq3.cbcs.server.core.vertx.handler.SendPendingConfigurationResponseHandler;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.HmipTransactionPriority;
import de.eq3.cbcs.transaction.hmip.task.HmipTask;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceUpdateCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.command.LinkCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceUpdateStateNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUCommandType;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUForceDeviceUpdateCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command.OTAUGenericDeviceCommandDTO;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; every handler works on the Vert.x instance passed to the constructor
 * and on the devices and access point given by the caller, so handlers can be called in any order.
 */
public class DeviceSubcommandHandler extends AbstractSubcommandHandler
{
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceSubcommandHandler.class);

    public DeviceSubcommandHandler(Vertx vertx)
    {
	super(vertx);
    }
    
    /**
     * Starts exclusion by storing the device as TO_BE_EXCLUDED, dropping it from the inclusion
     * white list and, when the exclude frame can go out, queuing it. It then marks every link that
     * other devices hold back to this device as TO_BE_REMOVED. With sendExclusionRequest false the
     * device is deleted from persistence and DEVICE_EXCLUDED is broadcast at once. With it true,
     * both steps are skipped here.
     */
    public void handleExcludeCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, boolean sendExclusionRequest) throws InvalidParameterLengthException
    {
	// Maps device IDs to devices and is used only to resolve link partner IDs to the partner
	// devices whose reverse links must be rewritten.
	LocalMap<String, IDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
	
	// Mark device as to be excluded
	device.setInclusionState(InclusionState.TO_BE_EXCLUDED);
	
	// The save command carries only the device ID, so persistence stores the device as it is now,
	// including the TO_BE_EXCLUDED state set just above.
	PersistenceDeviceCommandDTO commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, device.getID());
	sendPersistenceCommandObject(commandDTO.toJson());
	
	// remove device from inclusion white list
	accessPoint.removeFromInclusionWhiteList(device.getID());
	
	// A reachable device gets the exclude transaction whatever sendExclusionRequest says; the flag
	// only matters for unreachable devices.
	if (device.isReachable())
	{
	    HmipTransaction transaction = TransactionTaskFactory.createExcludeTransaction(accessPoint, device, sendExclusionRequest, callerID, requestID);
	    TransactionManagement.queueTransaction(vertx, transaction);
	}
	else
	{
	    // device is unreachable, so send transmission pending
	    if (sendExclusionRequest)
	    {
		// Unreachable and waiting for a real exclusion: nothing is queued, and the caller only
		// learns that the transmission is pending.
		sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.TRANSMISSION_PENDING));
	    }
	    else
	    {
		// Send exclude frame
		HmipTransaction transaction = TransactionTaskFactory.createExcludeTransaction(accessPoint, device, sendExclusionRequest, callerID, requestID);
		// Unreachable but not waiting: the exclude frame is queued anyway, because the device is
		// deleted from persistence further down regardless of its answer.
		TransactionManagement.queueTransaction(vertx, transaction);
	    }
	}
	
	// Send remove link frame to all linked devices
	List<IChannel> channels = device.getChannelList();
	
	for (int channelIndex = 0; channelIndex < channels.size(); channelIndex++)
	{
	    IChannel channel = channels.get(channelIndex);
	    
	    // We change all link partners to a new link partner object to markt them as to be removed 
	    LinkPartner excludedLinkPartner = new LinkPartner(device.getID(), channelIndex, device.getAddress());
	    excludedLinkPartner.setState(LinkState.TO_BE_REMOVED);
	    
	    for (LinkPartner linkPartner : channel.getLinkPartners())
	    {
		// Central device links and links from the device to itself are skipped; only links to
		// other devices have a reverse entry to rewrite.
		if (!linkPartner.isCentralDeviceLink() && !linkPartner.getLinkPartnerID().equals(device.getID()))
		{
		    // Normal link partner
		    IDevice secondDevice = deviceMap.get(linkPartner.getLinkPartnerID());
		    
		    // A partner ID that is not in the shared device map is skipped without any notice.
		    if (secondDevice != null)
		    {
			IChannel linkPartnerChannel = secondDevice.getChannel(linkPartner.getChannelIndex());
			
			// indexOf relies on LinkPartner equality to find the partner's entry that points back
			// at this channel; -1 means the partner holds no such entry and nothing about it
			// changes.
			int index = linkPartnerChannel.getLinkPartners().indexOf(excludedLinkPartner);
			
			if (index == -1)
			{
			    // Do nothing!
			}
			else
			{
			    // Replacing the entry, not only setting its state, leaves the partner with a
			    // TO_BE_REMOVED link whose address is this device's address.
			    linkPartnerChannel.getLinkPartners().set(index, excludedLinkPartner);
			    
			    // The partner's link-pending flag is recomputed from its links before the
			    // config-pending notification is built, so the notification reflects the new
			    // TO_BE_REMOVED entry.
			    secondDevice.updateLinkConfigPending();
			    
			    VertxNotificationUtil.createAndSendConfigPending(vertx, secondDevice);
			    
			    // Persist Linked device
			    commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, secondDevice.getID());
			    sendPersistenceCommandObject(commandDTO.toJson());
			    
			    // For an unreachable partner only the stored TO_BE_REMOVED state remains; no
			    // remove-link transaction is queued for it here.
			    if (secondDevice.isReachable())
			    {
				HmipTransaction transaction = TransactionTaskFactory.createRemoveLinkTransaction(accessPoint, secondDevice, linkPartner.getChannelIndex(), excludedLinkPartner, callerID, requestID, false);
				TransactionManagement.queueTransaction(vertx, transaction);
			    }
			}
		    }
		}
	    }
	}
	
	
	
	// Delete from db when we do  not want to wait for real exlcusion from device
	if (!sendExclusionRequest)
	{
	    //Send delete command
	    commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_DELETE_DEVICE, device.getID());
	    // Deletion happens right after the exclude and remove-link transactions are queued,
	    // without waiting for any device reply.
	    sendPersistenceCommandObject(commandDTO.toJson());
	    
	    // Send backend device exluded notification
	    DeviceNotificationDTO notification = new DeviceNotificationDTO(accessPoint.getID(), device.getID(), "event", requestID, BackendNotificationType.DEVICE_EXCLUDED);
	    sendBackendResponseObject(notification.toJson());
	}
    }
    
    /**
     * Sends state values to a channel through a transaction that may use any interface, after the
     * burst-limit check. An empty transaction is acknowledged without device traffic. For
     * non-permanent listeners the command is first registered in the access point's
     * pending-command store, and the result of that registration decides whether the transaction
     * is queued now.
     */
    public void handleSetValueCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex, Map<String, Object> parameters)
	throws ParameterNotFoundException, ConversionException, InvalidParameterLengthException, InvalidEnumValueException, MissingNonOptionalParameterException
    {
	// Runs before the transaction is built, so every set-value request counts toward the burst
	// history, even one that ends with no tasks.
	checkDeviceBurstLimit(accessPoint, device);
	
	boolean sendImmediate = true;
	HmipTransaction transaction = TransactionTaskFactory.createDirectExecutionTransaction(device, accessPoint, (byte) channelIndex, parameters, callerID, requestID, null, TargetInterfaceType.ANY);
	// The factory can return a transaction without tasks; then nothing is queued and the caller
	// gets RESPONSE_ACK at once.
	if (transaction.getTasks().size() == 0)
	{
	    logger.debug("AP {}: Set value transaction has no tasks, parameters: {}", accessPoint.getID(), parameters.toString());
	    DeviceChannelNotificationDTO notification = new DeviceChannelNotificationDTO(accessPoint.getID(), device.getID(), channelIndex, callerID, requestID, BackendNotificationType.RESPONSE_ACK);
	    sendBackendResponseObject(notification.toJson());
	}
	else
	{
	    // Device exsists, process value change
	    if (device.getListenerMode().isNonPermanentListener())
	    {
		// Device is non permanent so we check if we have a pending non finished set value command for it
		ShareableAccessPointDevicePendingCommands accessPointDevicePendingCommands = ShareableAccessPointDevicePendingCommands.getAccessPointDevicePendingCommands(accessPoint.getID(), vertx);
		// The pending entry keeps the whole parameter map and the DEVICE_VALUE_SET command type
		// together with the caller and request IDs of this request.
		PendingDeviceChannelValuesCommand pendingDeviceChannelValuesCommand =
		    new PendingDeviceChannelValuesCommand(accessPoint.getID(), device.getID(), channelIndex, callerID, requestID, BackendCommandType.DEVICE_VALUE_SET, parameters);
		
		// Only the first ApplicationTask is used: its frame header's application sequence number
		// is copied into the pending entry, and the loop stops there.
		for (HmipTask task : transaction.getTasks())
		{
		    if (task instanceof ApplicationTask)
		    {
			ApplicationHeader requestHeader = (ApplicationHeader) ((ApplicationTask) task).getSendFrameCommand().getFrame().getHeader();
			pendingDeviceChannelValuesCommand.setApplicationSequenceNumber(requestHeader.getApplicationSequencenumber());
			break;
		    }
		}
		
		// When the store reports the command as new, sendImmediate becomes false and the
		// transaction is not queued here. When it reports false, the transaction is queued at
		// once.
		boolean isNewCommand = accessPointDevicePendingCommands.getPendingDeviceCommands(device.getID()).addPendingDeviceChannelValuesCommand(pendingDeviceChannelValuesCommand);
		sendImmediate = !isNewCommand;
	    }
	    
	    if (sendImmediate)
	    {
		logger.trace("AP {}: Set value for address {} transaction ID {}", accessPoint.getID(), device.getAddress(), transaction.getId());
		TransactionManagement.queueTransaction(vertx, transaction);
	    }
	}
    }

    /**
     * Overload for a deviant target address: the transaction gets MULTICAST_LISTENER priority and
     * targets the adapter interface. It bypasses the pending-command store used for non-permanent
     * listeners. An empty transaction is acknowledged exactly as in the other overload.
     */
    public void handleSetValueCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex, Map<String, Object> parameters, String deviantAddress)
	throws ParameterNotFoundException, ConversionException, InvalidParameterLengthException, InvalidEnumValueException, MissingNonOptionalParameterException
    {
	checkDeviceBurstLimit(accessPoint, device);
	
	HmipTransaction transaction = TransactionTaskFactory.createDirectExecutionTransaction(device, accessPoint, (byte) channelIndex, parameters, callerID, requestID, deviantAddress, HmipTransactionPriority.MULTICAST_LISTENER, TargetInterfaceType.ADAPTER);
	
	if (transaction.getTasks().size() == 0)
	{
	    logger.debug("AP {}: Set value transaction has no tasks, parameters: {}", accessPoint.getID(), parameters.toString());
	    DeviceChannelNotificationDTO notification = new DeviceChannelNotificationDTO(accessPoint.getID(), device.getID(), channelIndex, callerID, requestID, BackendNotificationType.RESPONSE_ACK);
	    sendBackendResponseObject(notification.toJson());
	}
	else
	{
	    // With LAN routing enabled, a second transaction built from the same parameters goes to
	    // the backbone interface and is queued before the adapter one. The property defaults to
	    // false.
	    boolean lanRoutingEnabled = ServiceProperties.getBool("Lan.Routing.Enabled", false);
	    if (lanRoutingEnabled)
	    {
	        HmipTransaction backboneTransaction = TransactionTaskFactory.createDirectExecutionTransaction(device, accessPoint, (byte) channelIndex, parameters, callerID, requestID, deviantAddress, HmipTransactionPriority.MULTICAST_LISTENER, TargetInterfaceType.BACKBONE);
	        TransactionManagement.queueTransaction(vertx, backboneTransaction);
	    }
	    // Logs the deviant address, not the device address, since that is where this transaction
	    // is sent.
	    logger.trace("AP {}: Set value for address {} transaction ID {}", accessPoint.getID(), deviantAddress, transaction.getId());
	    TransactionManagement.queueTransaction(vertx, transaction);
	}
    }

    /**
     * Active only when channel 0 declares a BURST_LIMIT_WARNING state parameter. Permanent
     * listeners always evaluate to false; any other listener mode records the current time in a
     * shared per-device history, whose check decides the flag. A notification is sent only when
     * the cached value is absent or differs. For example, a cached true and a permanent listener
     * give false and trigger one notification; the next call sends nothing.
     */
    private void checkDeviceBurstLimit(ShareableHMIPAccessPoint accessPoint, IDevice device)
    {
	IChannel channel0 = device.getChannel(0);
	if (channel0 != null && channel0.getStateParameter("BURST_LIMIT_WARNING") != null)
	{
	    // BURST_LIMIT function is enabled for the device
	    boolean warnLimitReached = false;
	    
	    long timestamp = System.currentTimeMillis();
	    if (device.getListenerMode() != ListenerMode.PERMANENT_LISTENER)
	    {
		// The history map is shared through Vert.x local data and keyed by device ID, so
		// timestamps from all set-value calls for a device add up.
		LocalMap<String, ShareableBurstWarnHistory> burstWarnHistoryMap = vertx.sharedData().getLocalMap(ShareableBurstWarnHistory.MAP_NAME);
		ShareableBurstWarnHistory history = burstWarnHistoryMap.get(device.getID());
		// The first set-value for a device creates its history and stores it under the ID the
		// history reports, which is the device ID it was built with.
		if (history == null)
		{
		    history = new ShareableBurstWarnHistory(device.getID());
		    burstWarnHistoryMap.put(history.getDeviceId(), history);
		}
		
		warnLimitReached = history.addTimestampAndCheck(timestamp);
	    }
	    
	    IParameterValue value = channel0.getParameterValue("BURST_LIMIT_WARNING");
	    // equals compares the cached value against the boxed Boolean, so repeated calls with an
	    // unchanged outcome send no notification.
	    if (value == null || !value.getValue().equals(warnLimitReached))
	    {
	        VertxNotificationUtil.setDeviceToBurstWarnLimit(vertx, accessPoint.getID(), device.getID(), warnLimitReached);
	    }
	}
    }
    
    /**
     * Answers from the cached channel state and never creates device traffic. Only parameters
     * named in the channel type's state description that also have a cached value are returned.
     * Without a state description the response carries an empty map but is still sent as
     * RESPONSE_STATUS_DATA.
     */
    public void handleGetValueCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex)
    {
	// Get device values from the cached channel state to not generate device traffic
	HashMap<String, Object> deviceValues = new HashMap<String, Object>();
	IChannel channel = device.getChannel(channelIndex);
	StateDescription stateDescription = channel.getChannelDescription().getChannelTypeDescription().getStateDescription();
	
	if (stateDescription != null)
	{
	    for (StateParameter stateParameter : stateDescription.getParameters())
	    {
		IParameterValue value = channel.getParameterValue(stateParameter.getName());
		if (value != null)
		{
		    deviceValues.put(stateParameter.getName(), value.getValue());
		}
	    }
	}
	
	// Send backend response message
	DeviceChannelValuesNotificationDTO notification = new DeviceChannelValuesNotificationDTO(accessPoint.getID(), device.getID(), channelIndex, callerID, requestID, BackendNotificationType.RESPONSE_STATUS_DATA, deviceValues);
	sendBackendResponseObject(notification.toJson());
    }
    
    /**
     * Requests fresh status from the device. When the access point is disconnected and the device
     * is a backbone router, no request can be routed, so the device is marked unreachable and the
     * caller gets UNREACH instead.
     */
    public void handleAskValueCommand(String callerId, int requestId, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex)
    {
	// Because && short-circuits, the cast to HMIPDevice is evaluated only while the access point
	// is disconnected.
	if (!accessPoint.isConnected() && DeviceAddressingUtil.isBackboneRouter((HMIPDevice) device))
	{
	    VertxNotificationUtil.setDeviceToUnreach(vertx, accessPoint.getID(), device.getID());
	    DeviceChannelNotificationDTO notification = new DeviceChannelNotificationDTO(accessPoint.getID(), device.getID(), channelIndex, callerId, requestId, BackendNotificationType.UNREACH);
	    sendBackendResponseObject(notification.toJson());
	}
	else
	{
	    HmipTransaction transaction = TransactionTaskFactory.createRequestStatusTransaction(device, accessPoint, callerId, requestId, channelIndex);
	    TransactionManagement.queueTransaction(vertx, transaction);
	}
    }
    
    /**
     * Queues a service-parameter request only for devices whose service description lists at least
     * one parameter; otherwise the caller gets UNKNOWN_PARAMETER as an access-point notification.
     */
    public void handleAskServiceParameterCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device)
    {
        ConfigurationDescription serviceDesription = device.getDeviceDescription().getServiceDescription();
        
        if (serviceDesription.getParameters().size() == 0)
        {
            // No parameter supported!
            AccessPointNotificationDTO notification = new AccessPointNotificationDTO(accessPoint.getID(), callerID, requestID, BackendNotificationType.UNKNOWN_PARAMETER);
            sendBackendResponseObject(notification.toJson());
        }
        else
        {
            HmipTransaction transaction = TransactionTaskFactory.createRequestServiceParameterTransaction(device, accessPoint, callerID, requestID);
            TransactionManagement.queueTransaction(vertx, transaction);
        }
    }
    
    /**
     * The routing table is requested only from devices whose channel 0 has a ROUTER_MODULE_ENABLED
     * configuration parameter; any other device is answered with INVALID_DEVICE_TYPE.
     */
    public void handleAskRoutingTableCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device)
    {
        ConfigurationParameter routerModuleParameter = device.getChannel(0).getConfigurationParameter("ROUTER_MODULE_ENABLED");
        
        if (routerModuleParameter == null)
        {
            // No parameter supported!
            AccessPointNotificationDTO notification = new AccessPointNotificationDTO(accessPoint.getID(), callerID, requestID, BackendNotificationType.INVALID_DEVICE_TYPE);
            sendBackendResponseObject(notification.toJson());
        }
        else
        {
            HmipTransaction transaction = TransactionTaskFactory.createRequestRoutingTableTransaction(device, accessPoint, callerID, requestID);
            TransactionManagement.queueTransaction(vertx, transaction);
        }
    }
    
    
    // Config command from backend
    public void handleSetConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex, Map<String, Object> parameters) throws ParameterNotFoundException, ConversionException
    {
	// a parameter the channel does not take, or a value it cannot convert, is refused before anything becomes pending
	for (Map.Entry<String, Object> parameter : parameters.entrySet())
	{
	    // The first key unknown to the channel stops the whole request with
	    // ParameterNotFoundException, so no parameter of that request is stored.
	    ConfigurationParameter configurationParameter = device.getChannel(channelIndex).getConfigurationParameter(parameter.getKey());
	    if (configurationParameter == null)
	    {
		throw new ParameterNotFoundException(parameter.getKey());
	    }
	    // The converted value is discarded; the call only has to throw ConversionException for a
	    // value the parameter's type converter cannot turn into its physical form.
	    configurationParameter.getTypeConverter().convertLogicalToPhysical(parameter.getValue());
	}
	// Set only after every parameter passed validation, so a rejected request never flags the
	// device as config pending.
	device.setDeviceConfigPending(true);
	// Now send config pending event to everybody
	VertxNotificationUtil.createAndSendConfigPending(vertx, device);
	
	// Persist config pending
	PersistenceCommandType persistenceCommandType = PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION;
	// Any request containing TWO_POINT_HYSTERESIS is stored with the WITHOUT_OPTIMIZATION command
	// type, whatever other parameters it carries.
	if (parameters.containsKey("TWO_POINT_HYSTERESIS"))
	{
	    persistenceCommandType = PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_CONFIGURATION_WITHOUT_OPTIMIZATION;
	}
	
	PersistenceDeviceChannelValuesCommandDTO commandDTO = new PersistenceDeviceChannelValuesCommandDTO(persistenceCommandType, device.getID(), channelIndex, parameters);
	
	// Sending the pending configuration waits for the save reply. The handler does not inspect the
	// reply's outcome; it branches only on whether the device is reachable when the reply arrives.
	sendPersistenceCommandObject(commandDTO.toJson(), new Handler<AsyncResult<Message<JsonObject>>>(){
		@Override
		public void handle(AsyncResult<Message<JsonObject>> event)
		{
		    // Persist done, now send config start
		    if (device.isReachable())
		    {
			// Send PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_CONFIGURATION message to get config pending peristance
			PersistenceDeviceChannelCommandDTO commandDTO = new PersistenceDeviceChannelCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_PENDING_CONFIGURATION, device.getID(), channelIndex);
			
			// Loads the just-saved pending values for this channel back from persistence;
			// SendPendingConfigurationResponseHandler receives them together with the access
			// point, device and request IDs.
			sendPersistenceCommandObject(commandDTO.toJson(), new SendPendingConfigurationResponseHandler(vertx, channelIndex, device, accessPoint, callerID, requestID));
		    }
		    else
		    {
			// device is unreachable, so send transmission pending
			sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.TRANSMISSION_PENDING));
		    }
		}
	});
    }
    
    /**
     * Reads the stored configuration of one channel from persistence and lets
     * GetConfigurationResponseHandler answer the caller, so no frame is sent to the device.
     */
    public void handleGetConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex)
    {
	PersistenceDeviceChannelCommandDTO commandDTO = new PersistenceDeviceChannelCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION, device.getID(), channelIndex);
	GetConfigurationResponseHandler responseHandler = new GetConfigurationResponseHandler(vertx, accessPoint.getID(), device.getID(), channelIndex, callerID, requestID);
	vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson()).andThen(responseHandler); 
    }
    
    /**
     * Reading configuration from the device is delegated as a START_CONFIG dynamic command to the
     * transaction subsystem; send expects no reply, and the caller's IDs travel inside the DTO.
     */
    public void handleAskConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex)
    {
	TransactionSubsystemDynamicCommandDTO commandDTO = new TransactionSubsystemDynamicCommandDTO(accessPoint.getID(), device.getID(), TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_START_CONFIG, callerID, requestID, channelIndex);
	vertx.eventBus().send("transaction.subsystem", commandDTO.toJson());
    }
    
    public void handleRestoreConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex)
	throws InvalidParameterLengthException, DeviceNotFoundException, WrongAccessPointException
    {
	// A channel index of -1 restores every channel, each with deltaToDefault true; a device with
	// three channels restores 0, 1 and 2. A single channel is restored with deltaToDefault false.
	if (channelIndex == -1)
	{
	    for (int i = 0; i < device.getChannelList().size(); i++)
	    {
	        this.handleRestoreChannelConfigCommand(callerID, requestID, accessPoint, device, i, true);
	    }
	}
	else
	{
	    this.handleRestoreChannelConfigCommand(callerID, requestID, accessPoint, device, channelIndex, false);
	}
    }

    /**
     * Loads the channel's stored configuration into a RestoreConfigurationResponseHandler, then
     * resets each of its links. For a reachable device it queues remove, central-link or
     * create-link transactions, and finally loads each remaining link's stored configuration for
     * RestoreLinkConfigurationResponseHandler. A channel without link partners gets only the
     * configuration load.
     */
    private void handleRestoreChannelConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex, boolean deltaToDefault)
	throws InvalidParameterLengthException, DeviceNotFoundException, WrongAccessPointException
    {
	// Send vertx PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION message to get restore configuration for entire device
	IPersistenceCommandDTO commandDTO = new PersistenceDeviceChannelCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION, device.getID(), channelIndex);
	RestoreConfigurationResponseHandler configResponseHandler = new RestoreConfigurationResponseHandler(vertx, accessPoint, device, channelIndex, callerID, requestID, deltaToDefault);
	sendPersistenceCommandObject(commandDTO.toJson(), configResponseHandler);
	
	// Config restored from persistence, now restore links if needed
	IChannel channel = device.getChannel(channelIndex);
	
	if (channel.getLinkPartners().size() > 0)
	{
	    // True when the channel type defines at least one link configuration parameter; used both
	    // for the state chosen below and to decide whether a create-link transaction is queued.
	    boolean hasLinkConfiguration = channel.getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription().getParameters().size() > 0;
	    for (LinkPartner linkPartner : channel.getLinkPartners())
	    {
		// TO_BE_REMOVED links keep their state. A link already TO_BE_ADDED_AND_CONFIGURED stays
		// so, and so does any link on a channel type that needs create-link and has link
		// configuration. Every other link becomes TO_BE_ADDED; an ESTABLISHED link on a channel
		// with link configuration that does not need create-link ends up TO_BE_ADDED.
		if (linkPartner.getState() != LinkState.TO_BE_REMOVED)
		{
		    if (linkPartner.getState() == LinkState.TO_BE_ADDED_AND_CONFIGURED || (isChannelTypeNeedingCreateLink(channel) && hasLinkConfiguration))
		    {
			linkPartner.setState(LinkState.TO_BE_ADDED_AND_CONFIGURED);
		    }
		    else
		    {
			linkPartner.setState(LinkState.TO_BE_ADDED);
		    }
		}
	    }
	    
	    // The pending flag is recomputed after all states changed, then broadcast, then the whole
	    // device is saved, so persistence holds the new link states before any transaction is
	    // queued.
	    device.updateLinkConfigPending();
	    
	    VertxNotificationUtil.createAndSendConfigPending(vertx, device);
	    
	    // Persist link change
	    commandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, device.getID());
	    sendPersistenceCommandObject(commandDTO.toJson());
	    
	    
	    // Put link action in TTM
	    if (device.isReachable())
	    {
		// Only reachable devices get link transactions here; an unreachable device keeps the
		// pending states saved above.
		for (LinkPartner linkPartner : channel.getLinkPartners())
		{
		    if (linkPartner.getState() == LinkState.TO_BE_REMOVED)
		    {
			// Delete link
			HmipTransaction transaction = TransactionTaskFactory.createRemoveLinkTransaction(accessPoint, device, channelIndex, linkPartner, callerID, requestID, true);
			TransactionManagement.queueTransaction(vertx, transaction);
		    }
		    else if (linkPartner.getState() == LinkState.TO_BE_ADDED || linkPartner.getState() == LinkState.TO_BE_ADDED_AND_CONFIGURED)
		    {
			// Central device links need no partner device and are recreated directly with the
			// stored state.
			if (linkPartner.isCentralDeviceLink())
			{
			    HmipTransaction transaction = TransactionTaskFactory.createCreateCentralDeviceLinkTransaction(accessPoint, device, channelIndex, linkPartner.getChannelIndex(), 
				    callerID, requestID, linkPartner.getState(), true);
			    TransactionManagement.queueTransaction(
				vertx, 
				transaction);
			}
			else if (!hasLinkConfiguration || isChannelTypeNeedingCreateLink(channel))
			{
			    IDevice secondDevice = getDevice(accessPoint, linkPartner.getLinkPartnerID());
                            // A partner that getDevice cannot resolve is skipped without any
                            // response.
                            if (secondDevice != null)
			    {
			    	// Create link
			    	HmipTransaction transaction = TransactionTaskFactory.createCreateLinkTransaction(accessPoint, device, 
					    channelIndex, secondDevice, linkPartner.getChannelIndex(), 
					    callerID, requestID, linkPartner.getState(), true, true);
			    	TransactionManagement.queueTransaction(
                                    vertx,
                                    transaction);
			    }
			}
		    }
		}
	    }
	    
	    // Send link restore
	    for (LinkPartner linkPartner : channel.getLinkPartners())
	    {
		if (linkPartner.getState() != LinkState.TO_BE_REMOVED)
		{
		    boolean valid = false;
		    if (linkPartner.isCentralDeviceLink())
		    {
			valid = true;
		    }
		    else
		    {
			IDevice linkPartnerDevice = getDevice(accessPoint, linkPartner.getLinkPartnerID());
			if (linkPartnerDevice != null)
			{
			    valid = true;
			}
		    }
		    
		    if (valid)
		    {
			// Generate response handler to processs restore
			commandDTO = new PersistenceDeviceLinkCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_LINK, device.getID(), channelIndex, linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex());
			RestoreLinkConfigurationResponseHandler linkConfigResponseHandler = new RestoreLinkConfigurationResponseHandler(vertx, accessPoint, device, channelIndex, linkPartner, callerID, requestID, deltaToDefault);
			
			sendPersistenceCommandObject(commandDTO.toJson(), linkConfigResponseHandler);
		    }
		}
	    }
	}
    }
    
    /**
     * Copies configuration and links from one device to another of the same device type. With -1
     * every channel of the source is cloned with deltaToDefault true, otherwise only the given
     * channel with false. Different types get INVALID_DEVICE_TYPE and nothing is copied.
     */
    public void handleCloneConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice sourceDevice, int channelIndex, IDevice targetDevice)
	throws InvalidParameterLengthException, DeviceNotFoundException, WrongAccessPointException
    {
	if (sourceDevice.getDeviceType().equals(targetDevice.getDeviceType()))
	{
    	if (channelIndex == -1)
    	{
    	    for (int i = 0; i < sourceDevice.getChannelList().size(); i++)
    	    {
    		this.handleCloneChannelConfigCommand(callerID, requestID, accessPoint, sourceDevice, targetDevice, i, true);
    	    }
    	}
    	else
    	{
    	    this.handleCloneChannelConfigCommand(callerID, requestID, accessPoint, sourceDevice, targetDevice, channelIndex, false);
    	}
	}
	else
	{
	    logger.trace("The cloning is not allowed, the devices doesn't have the same type");
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.INVALID_DEVICE_TYPE));
	}
    }

    /**
     * Reads the source device's stored configuration but hands it to a
     * RestoreConfigurationResponseHandler built for the target device. Links are recreated on the
     * target through LINK_CREATE backend commands, and each stored source link configuration is
     * then restored onto the target. Unlike restore, no link is filtered by its state.
     */
    private void handleCloneChannelConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice sourceDevice, IDevice targetDevice, int channelIndex, boolean deltaToDefault)
	throws InvalidParameterLengthException, DeviceNotFoundException, WrongAccessPointException
    {
	// Send vertx PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION message to get restore configuration for entire device
	PersistenceDeviceChannelCommandDTO persistenceCommandDTO = new PersistenceDeviceChannelCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION, sourceDevice.getID(), channelIndex);
	RestoreConfigurationResponseHandler configResponseHandler = new RestoreConfigurationResponseHandler(vertx, accessPoint, targetDevice, channelIndex, callerID, requestID, deltaToDefault);
	sendPersistenceCommandObject(persistenceCommandDTO.toJson(), configResponseHandler);
	
	// Config restored from persistence, now restore links if needed
	IChannel channel = sourceDevice.getChannel(channelIndex);
	
	if (channel.getLinkPartners().size() > 0)
	{
	    LinkCommandDTO commandDTO;
	    for (LinkPartner linkPartner : channel.getLinkPartners())
	    {
		String linkPartnerID = linkPartner.getLinkPartnerID();
		
		// Clone the link by replacing the HMID of the source device by the HMID of the target device
		if(linkPartnerID.equals(sourceDevice.getID()))
	        {
        	    linkPartnerID = targetDevice.getID();
        	
                } else if (linkPartnerID.equals(targetDevice.getID()))
	        {
        	    linkPartnerID = sourceDevice.getID();
	        }
	
	        // Create link
	        commandDTO = new LinkCommandDTO(accessPoint.getID(), targetDevice.getID(), channelIndex, callerID, requestID, BackendCommandType.LINK_CREATE, linkPartnerID, linkPartner.getChannelIndex());
	        // Link creation goes back through the backend command address as an ordinary
	        // LINK_CREATE request for the target device, carrying the caller's IDs.
	        vertx.eventBus().send("backend.command.hmip", commandDTO.toJson());
	    }
	    
	    // Send link restore
	    for (LinkPartner linkPartner : channel.getLinkPartners())
	    {
	        // Generate response handler to processs restore
	        persistenceCommandDTO = new PersistenceDeviceLinkCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_LINK, sourceDevice.getID(), channelIndex, linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex());
	        // The handler gets the original LinkPartner object, not one with the swapped ID used
	        // for link creation above.
	        RestoreLinkConfigurationResponseHandler linkConfigResponseHandler = new RestoreLinkConfigurationResponseHandler(vertx, accessPoint, targetDevice, channelIndex, linkPartner, callerID, requestID, deltaToDefault);
	        sendPersistenceCommandObject(persistenceCommandDTO.toJson(), linkConfigResponseHandler);
	    }
	}
    }
    
    /**
     * Starts a firmware update. Old smoke detectors are first woken with a repeated no-operation
     * event on channel 1. A forced request with a nonzero available version is always sent as a
     * forced start. Otherwise the normal start is sent only when updates are authorized externally
     * or the device is not an SD, SWSD-2 or SWSD-3 type.
     */
    public void handleDoUpdateDeviceCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, DeviceUpdateCommandDTO commandDTO)
    {
	boolean startDoUpdate = false;
	 
	if (CyclicSmokeDetectorAwakening.isOldSmokeDetector(device))
	{
	    // Send a wake up event to the smoke detector
	    try
	    {
	        Map<String, Object> parameters = new HashMap<>();
	        parameters.put("SMOKE_DETECTOR_EVENT", SmokeDetectorEvent.NO_OPERATION_REPEATED.name());

	        boolean lanRoutingEnabled = ServiceProperties.getBool("Lan.Routing.Enabled", false);
	        if (lanRoutingEnabled)
	        {
	            // The wake-up transactions use "WakeUpSD" as caller ID, so their results are not
	            // addressed to the requesting caller; with LAN routing enabled the backbone copy
	            // is queued first.
	            HmipTransaction backboneTransaction = TransactionTaskFactory.createDirectExecutionTransaction(device, accessPoint, (byte) 1, parameters, "WakeUpSD", requestID, null, TargetInterfaceType.BACKBONE);
	            TransactionManagement.queueTransaction(vertx, backboneTransaction);
	        }
	        HmipTransaction transaction = TransactionTaskFactory.createDirectExecutionTransaction(device, accessPoint, (byte) 1, parameters, "WakeUpSD", requestID, null, TargetInterfaceType.ADAPTER);
	        TransactionManagement.queueTransaction(vertx, transaction);
	    }
	    catch (Exception e)
	    {
	        // Any failure while building or queuing the wake-up is only logged; the update request
	        // continues below.
	        logger.warn("AP {}: Device {} Could not create smoke detector event frame.", accessPoint.getID(), device.getID());
	    }
	}


	// With external authorization enabled, every device type goes straight to a normal update
	// start, including smoke detectors.
	if (ServiceProperties.getBool("FirmwareUpdate.BG.OTAU.Authorization.External", false))
	{
	    // If we have a external systen to authorize all updates we can start it here	    
	    startDoUpdate = true;
	}
	else
	{
	    // Start update process
	    if (device.getDeviceType().getDeviceDescription().getType().equals("SD")
	        || device.getDeviceType().getDeviceDescription().getType().equals("SWSD-2")
	        || device.getDeviceType().getDeviceDescription().getType().equals("SWSD-3"))
	    {
	        // Smoke detector updates are authorized by a SmokeDetectorUpdateDoAuthorizationHandler
	        SmokeDetectorUpdateDoAuthorizationHandler smokeDetectorUpdateDoAuthorizationHandler =
	    	    new SmokeDetectorUpdateDoAuthorizationHandler(vertx, device);
	        // Smoke detector updates wait for this authorization handler; startDoUpdate stays
	        // false, so no normal start command is sent from here.
	        smokeDetectorUpdateDoAuthorizationHandler.start();
    
	        // send still pending notification
	        sendBackendResponseObject(
	    	    createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.TRANSMISSION_PENDING));
	    }
	    else
	    {
	        // Normal device start updating
	        startDoUpdate = true;
	    }
	}
	
	// Do update depening on the authorization state
	if (commandDTO.getCommandType() == BackendCommandType.DEVICE_DO_UPDATE_FORCED && commandDTO.getAvailableFirmwareVersion() != 0)
	{
	    // Checked independently of startDoUpdate, so a forced update of a smoke detector sends
	    // both the TRANSMISSION_PENDING answer above and the forced start. A forced request with
	    // version 0 falls back to the normal start rules.
	    OTAUForceDeviceUpdateCommandDTO command = new OTAUForceDeviceUpdateCommandDTO(
	        callerID, requestID, OTAUCommandType.FIRMWARE_UPDATE_COMMAND_START_UPDATE_FORCED, 
		accessPoint.getID(), device.getID(), commandDTO.getAvailableFirmwareVersion());
	    vertx.eventBus().send("firmware.update.subsystem.command", command.toJson());
	}
	else if (startDoUpdate)
	{
	    OTAUGenericDeviceCommandDTO command = new OTAUGenericDeviceCommandDTO(
		callerID, requestID, OTAUCommandType.FIRMWARE_UPDATE_COMMAND_START_UPDATE, 
		accessPoint.getID(), device.getID());
	    vertx.eventBus().send("firmware.update.subsystem.command", command.toJson());
	}
    }
    
    /**
     * Cancels an update only while the device is DO_UPDATE_PENDING: the state goes back to
     * READY_FOR_UPDATE, is saved, broadcast as DEVICE_UPDATE_STATE_CHANGED, and the caller gets
     * RESPONSE_ACK. In any other state nothing changes and the caller gets RESPONSE_NAK.
     */
    public void handleDoUpdateCancelPendingDeviceCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device)
    {
	BackendNotificationType notificationType = BackendNotificationType.RESPONSE_NAK;
	//check did request update
	if (device.getUpdateState() == HMIPDeviceFirmwareUpdateState.DO_UPDATE_PENDING)
	{
	    ((HMIPDevice)device).setUpdateState(HMIPDeviceFirmwareUpdateState.READY_FOR_UPDATE);
	    // now save 
	    PersistenceDeviceCommandDTO persistanceCommandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, device.getID());
	    sendPersistenceCommandObject(persistanceCommandDTO.toJson());
	    
	    // and respond ACK and notify to every one
	    notificationType = BackendNotificationType.RESPONSE_ACK;
	    // The broadcast uses "event" and request ID -1 so it reaches all listeners rather than
	    // answering the caller; it also carries the live and live-server update states. It is sent
	    // before the caller's own answer.
	    sendBackendResponseObject(
	        new DeviceUpdateStateNotificationDTO(accessPoint.getID(), device.getID(), "event", -1, 
		    BackendNotificationType.DEVICE_UPDATE_STATE_CHANGED, device.getUpdateState().name(), 
	            device.getLiveUpdateState().name(), device.getLiveServerUpdateState().name()).toJson());
	}
	if (logger.isDebugEnabled())
	{
	    logger.debug("handleDoUpdateCancelPendingDeviceCommand: NotificationType: {}", notificationType);
	}
	sendBackendResponseObject(
	    createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, notificationType));
    }
    
    public void handleLiveUpdateDeviceCommand(String callerId, int requestId, ShareableHMIPAccessPoint accessPoint, IDevice device)
    {
	// A live update starts only in the DELIVER_FIRMWARE_IMAGE or NEW_FIRMWARE_AVAILABLE live
	// state; the caller's IDs travel in the command, and any other state is answered with
	// RESPONSE_NAK.
	if (device.getLiveUpdateState() == HMIPDeviceFirmwareLiveUpdateState.DELIVER_FIRMWARE_IMAGE 
	    || device.getLiveUpdateState() == HMIPDeviceFirmwareLiveUpdateState.NEW_FIRMWARE_AVAILABLE)
	{
	    // Send update command to new life update system
	    LiveOTAUGenericDeviceCommandDTO command = new LiveOTAUGenericDeviceCommandDTO(
	        callerId, requestId, LiveOTAUCommandType.FIRMWARE_UPDATE_COMMAND_START_UPDATE, 
		accessPoint.getID(), device.getID());
	    vertx.eventBus().send("firmware.live.update.subsystem.command", command.toJson());
	}
	else
	{
	    // NAK live update is not available
	    sendBackendResponseObject(
	        createBackendNotificationMessage(accessPoint.getID(), callerId, requestId, BackendNotificationType.RESPONSE_NAK));
	}
    }
    
    /**
     * After a device's listener mode changed, receiver channels get their sender partners' reverse
     * links reset so those senders are reprogrammed. Routing is refreshed when the access point
     * has no master and no routers. notificationType is never reassigned, so every run that
     * reaches the end answers TRANSMISSION_PENDING.
     */
    public void handleUpdateListenerModeDeviceCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device)
    {
	// Update links
	BackendNotificationType notificationType = BackendNotificationType.TRANSMISSION_PENDING;
	
	for (int i = 0; i < device.getChannelList().size(); i++)
	{
	    IChannel channel = device.getChannel(i);
	    
	    // Check if the channel has links
	    if (channel != null && channel.getLinkPartners().size() > 0)
	    {
		// Check if we have to update the links for the channel because it's a receiver type
		if (channel.getChannelDescription().getChannelTypeDescription().getLinkRole() == LinkRole.RECEIVER)
		{
		    for (LinkPartner linkPartner : channel.getLinkPartners())
		    {
			// Central links, links to the device itself and links already TO_BE_REMOVED are left
			// alone.
			if (!linkPartner.isCentralDeviceLink() && !linkPartner.getLinkPartnerID().equals(device.getID())
			    && linkPartner.getState() != LinkState.TO_BE_REMOVED)
			{
			    // Partners are looked up by address on the device's own access point, not by ID in
			    // the shared device map.
			    IDevice linkPartnerDevice = device.getAccessPoint().getDevice(linkPartner.getAddress());
			    
			    if (linkPartnerDevice != null)
			    {
				IChannel linkPartnerChannel = linkPartnerDevice.getChannel(linkPartner.getChannelIndex());
				// Fetches the partner channel's link that points back to this device and channel
				// i; that reverse link is the one whose state is rewritten.
				LinkPartner linkPartnerLink = linkPartnerChannel.getLinkPartner(device.getID(), i);
			
				boolean dirty = false;
				// ESTABLISHED and BROKEN become TO_BE_ADDED, TO_BE_CONFIGURED becomes
				// TO_BE_ADDED_AND_CONFIGURED. Any other state has no case, stays as it is and is
				// neither notified nor persisted.
				switch (linkPartnerLink.getState())
				{
				case ESTABLISHED:
				case BROKEN:
				    linkPartnerLink.setState(LinkState.TO_BE_ADDED);
				    dirty = true;
				    break;
				    
				case TO_BE_CONFIGURED:
				    linkPartnerLink.setState(LinkState.TO_BE_ADDED_AND_CONFIGURED);				    
				    dirty = true;
				    break;
				}
			
				if (dirty)
				{
		    		    linkPartnerDevice.updateLinkConfigPending();
				    VertxNotificationUtil.createAndSendConfigPending(vertx, linkPartnerDevice);
		    		    // Persist link change
		    		    PersistenceDeviceLinkCommandDTO commandDTO = new PersistenceDeviceLinkCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_LINK, linkPartnerDevice.getID(), linkPartner.getChannelIndex(), device.getID(), i);
		    		    sendPersistenceCommandObject(commandDTO.toJson());
				}
			
				// A reachable partner gets a create-link transaction even when its state was not
				// changed, using whatever state its reverse link now holds.
				if (linkPartnerDevice.isReachable())
				{
		    		    try
		    		    {
					HmipTransaction transaction = TransactionTaskFactory.createCreateLinkTransaction(accessPoint, linkPartnerDevice, linkPartner.getChannelIndex(), device, i, 
					    callerID, requestID, linkPartnerLink.getState(), true, false);
		    			
					TransactionManagement.queueTransaction(vertx, transaction);
				    }
				    catch (InvalidParameterLengthException e)
				    {
				        // A failed transaction build is only logged, and the loop continues with
				        // the next link.
				        logger.debug("AP {}: Device {}: Could not update link {} after listener mode update {}", accessPoint.getID(), device.getID(), linkPartner.toString(), e.getMessage());
    				    }	
				}
			    }
			}
		    }
		}
	    }
	}
	
	//Update routing if it is not master and not direct connected
	if (!accessPoint.hasMaster() && (accessPoint.getRouterIds() == null || accessPoint.getRouterIds().length == 0))
	{
	    try
	    {
    		HmipTransaction transaction = TransactionTaskFactory.createUnsolicitedRouteResponseTransaction(accessPoint, device, device.getListenerMode().getValue(), "event", null);
    		TransactionManagement.queueTransaction(vertx, transaction);
	    }
	    catch (InvalidParameterLengthException e)
	    {
    	        logger.debug("AP {}: Device {}: Could not update routing after listener mode update {}", accessPoint.getID(), device.getID(), e.getMessage());
	    }
	}

	// Send pending response to backend
	sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, notificationType));
    }
    
    /**
     * Queues the reboot transaction unconditionally; any answer to the caller comes from the
     * transaction, not from here.
     */
    public void handleRebootCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device)
    {
	HmipTransaction transaction = TransactionTaskFactory.createRebootTransaction(device, accessPoint, callerID, requestID);
	TransactionManagement.queueTransaction(vertx, transaction);
    }
    
    /**
     * A null value clears the pending debug logging value and sends nothing to the device. Any
     * other Number is truncated by intValue, so 2.7 becomes 2, and that value is both stored as
     * pending and sent in a log control transaction.
     */
    public void handleDeviceDebugLoggingCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, HMIPDevice device, Number logValue)
    {
	if (logValue == null)
	{
	    device.setPendingDebugLoggingValue(null);
	}
	else
	{
	    device.setPendingDebugLoggingValue(logValue.intValue());
	    HmipTransaction transaction = TransactionTaskFactory.createLogControlTransaction(device, accessPoint, callerID, requestID, logValue.intValue());
	    TransactionManagement.queueTransaction(vertx, transaction);
	}
    }
    
    public void handleOemContainerSendCommand(String callerId, int requestId, ShareableHMIPAccessPoint accessPoint, IDevice device, byte[] oemContainerData)
    {
	OemContainerDescription oemContainerDescription = device.getDeviceDescription().getOemContainerDescription();
	// Devices whose description does not support OEM containers get INVALID_DEVICE_TYPE; supported
	// ones get the container ID from their description and the caller's bytes as they are.
	if (oemContainerDescription.isSupported())
	{
	    byte oemId = device.getDeviceDescription().getOemContainerDescription().getOemContainerId();
	    
	    HmipTransaction transaction = TransactionTaskFactory.createOemContainerTransaction(device, accessPoint, callerId, requestId, oemId, oemContainerData);
	    TransactionManagement.queueTransaction(vertx, transaction);
	}
	else
	{
	    DeviceNotificationDTO notification = new DeviceNotificationDTO(accessPoint.getID(), device.getID(), callerId, requestId, BackendNotificationType.INVALID_DEVICE_TYPE);
	    sendBackendResponseObject(notification.toJson());
	}
    }
    
    public void handleExecuteServiceFrameStep(String callerId, int requestId, ShareableHMIPAccessPoint accessPoint, IDevice device, ServiceType serviceType, byte[] serviceFrameData)
    {
	// Service frames are queued only for devices included in service mode; every other device is
	// answered with RESPONSE_NAK.
	if (isServiceModeIncluded(accessPoint, device, serviceType))
	{
	    HmipTransaction transaction = TransactionTaskFactory.createServiceFrameTransaction(device, accessPoint, callerId, requestId, serviceType, serviceFrameData);
	    TransactionManagement.queueTransaction(vertx, transaction);
	}
	else
	{
	    DeviceNotificationDTO notification = new DeviceNotificationDTO(accessPoint.getID(), device.getID(), callerId, requestId, BackendNotificationType.RESPONSE_NAK);
	    sendBackendResponseObject(notification.toJson());
	}
    }

    /**
     * Queues the routing information request without any check on the device or the access point.
     */
    public void handleGetRoutingInformation(String callerId, int requestId,
    	ShareableHMIPAccessPoint accessPoint, IDevice device)
    {
	HmipTransaction transaction = TransactionTaskFactory.createGetRoutingInformationTransaction(device, accessPoint, callerId, requestId);
	TransactionManagement.queueTransaction(vertx, transaction);
    }
    
    /**
     * Retriggers inclusion using the device's ID as the SGTIN and its current listener mode as
     * send mode.
     */
    public void handleRetriggerInclusionRequest(String callerId, int requestId, ShareableHMIPAccessPoint accessPoint, IDevice device)
    {
        ListenerMode sendMode = device.getListenerMode();
        String sgtin = device.getID();
        HmipTransaction transaction = TransactionTaskFactory.createAccessPointRetriggerInclusionRequestTransaction(accessPoint, callerId, requestId, sgtin, sendMode);
        TransactionManagement.queueTransaction(vertx, transaction);
    }
    
    /**
     * Without a device or send mode, the retrigger is sent as for a permanent listener.
     */
    public void handleRetriggerInclusionRequest(String callerId, int requestId, ShareableHMIPAccessPoint accessPoint, String sgtin)
    {
        HmipTransaction transaction = TransactionTaskFactory.createAccessPointRetriggerInclusionRequestTransaction(accessPoint, callerId, requestId, sgtin, ListenerMode.PERMANENT_LISTENER);
        TransactionManagement.queueTransaction(vertx, transaction);
    }
    
    public void handleRetriggerInclusionRequest(String callerId, int requestId, ShareableHMIPAccessPoint accessPoint, String sgtin, ListenerMode sendMode)
    {
        HmipTransaction transaction = TransactionTaskFactory.createAccessPointRetriggerInclusionRequestTransaction(accessPoint, callerId, requestId, sgtin, sendMode);
        TransactionManagement.queueTransaction(vertx, transaction);
    }

    /**
     * True only for an HMIPDevice whose inclusion key mode is VIA_DEVICE_MASTER_KEY_SERVICE_MODE.
     * Calling equals on the constant also gives false when the key mode is null, and any other
     * IDevice implementation always gets false.
     */
    private boolean isServiceModeIncluded(ShareableHMIPAccessPoint accessPoint, IDevice device, ServiceType serviceType)
    {
	if (device instanceof HMIPDevice && InclusionKeyMode.VIA_DEVICE_MASTER_KEY_SERVICE_MODE.equals(((HMIPDevice)device).getInclusionMetaData().getKeyMode()))
	{
	    if (logger.isDebugEnabled())
	    {
	        logger.debug("AP {}: Device {} is service included, allow special command {}", accessPoint.getID(), device.getID(), serviceType.name());
	    }
	    return true;
	}
	if (logger.isDebugEnabled())
	{
	    logger.debug("AP {}: Device {} is not service included, deny special command {}", accessPoint.getID(), device.getID(), serviceType.name());
	}
	return false;
    }

    /**
     * Restores week profiles on channels whose stored WP_AUTO_RESTORE_CHANNELS is set and that are
     * not locked in manual mode. Each channel from 1 up with the restore configuration parameter
     * and all three week-program state parameters gets its own persistence request and its own
     * answer with the same request ID. Without such a channel the caller gets RESPONSE_NAK at
     * once.
     */
    public void handleRestoreWeekProfile(ShareableHMIPAccessPoint accessPoint, IDevice device, String callerId, int requestId)
    {
	// Find the target channel to manipulate
        boolean validChannelFound = false;
    	for (int channelIndex = 1; channelIndex < device.getChannelList().size(); channelIndex++)
        {
	    IChannel channel = device.getChannel(channelIndex);
	    if (channel.getConfigurationParameter("WP_AUTO_RESTORE_CHANNELS") != null
                && channel.getStateParameter("WEEK_PROGRAM_CHANNEL_LOCKS") != null
                && channel.getStateParameter("WEEK_PROGRAM_TARGET_CHANNEL_LOCK") != null
                && channel.getStateParameter("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS") != null)
	    {
	        // Copied to a variable that never changes because the loop counter cannot be used
	        // inside the lambda; it is the channel whose lock parameters are set later.
	        int targetChannelIndex = channelIndex;
	        validChannelFound = true;

		// The channel supports week profile restore
		PersistenceDeviceChannelCommandDTO commandDTO = new PersistenceDeviceChannelCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_CONFIGURATION, device.getID(), channelIndex);
		vertx.eventBus().<JsonObject>request("persistence.hmip", commandDTO.toJson()).andThen(response -> {
		    // A failed request or a missing reply body is answered with RESPONSE_NAK for this
		    // channel.
		    if (response.failed() || response.result() == null || response.result().body() == null)
		    {
			sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerId, requestId, BackendNotificationType.RESPONSE_NAK));
		    }
		    else
		    {
			// Check restore auto restore value
			JsonObject responseData = response.result().body();
			// The restore mask comes from the stored configuration, not from the channel's cached
			// values; any value that is not a Number is answered with RESPONSE_NAK.
			Object wpAutoRestore = responseData.getValue("WP_AUTO_RESTORE_CHANNELS");
			if (wpAutoRestore instanceof Number)
			{
			    long wpAutoRestoreValue = ((Number) wpAutoRestore).longValue();
			    // A mask of 0 means no channel takes part in auto restore, so the request is
			    // acknowledged without sending anything.
			    if (wpAutoRestoreValue == 0)
			    {
				// Nothing to do
				sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerId, requestId, BackendNotificationType.RESPONSE_ACK));
			    }
			    else
			    {
			        // Pick the locks of other channels
			        IParameterValue channelLocks = channel.getParameterValue("WEEK_PROGRAM_CHANNEL_LOCKS");
			        // The manual-mode locks come from the cached channel state; when that value is
			        // missing or not a Number the caller gets RESPONSE_NAK.
			        if (channelLocks != null && channelLocks.getValue() instanceof Number)
			        {
			            long channelsInManuMode = ((Number) channelLocks.getValue()).longValue();
			            long targetChannels = 0;
			
			            // Only bits 0 to 47 are examined. A bit becomes a target when restore is
			            // on and the channel is not locked: a mask of 11 (binary 1011) with locks
			            // 2 (binary 0010) gives targets 9 (binary 1001), and higher bits are
			            // dropped.
			            for (int i = 0; i < 48; i++)
			            {
			        	long bitValue = 1L << i;
			        	if ((wpAutoRestoreValue & bitValue) != 0 && (channelsInManuMode & bitValue) == 0)
			        	{
			        	    // Week profile restore is on and channel is not in manual mode so it is a restore target.
			        	    targetChannels |= bitValue;
			        	}
			            }
			
			            Map<String, Object> parameters = new HashMap<>();
			            // AUTO_MODE_WITH_RESET is passed as its enum name and the target mask as a
			            // long, the form handleSetValueCommand then converts.
			            parameters.put("WEEK_PROGRAM_TARGET_CHANNEL_LOCK", WeekProgramTargetChannelLock.AUTO_MODE_WITH_RESET.name());
			            parameters.put("WEEK_PROGRAM_TARGET_CHANNEL_LOCKS", targetChannels);
			    
			            try
				    {
				        // Goes through the full set-value path, so the burst check and the
				        // pending-command handling apply, and the ACK or transaction result
				        // answers the caller.
				        this.handleSetValueCommand(callerId, requestId, accessPoint, device, targetChannelIndex, parameters);
				    }
				    catch (ParameterNotFoundException | ConversionException | InvalidParameterLengthException | InvalidEnumValueException | MissingNonOptionalParameterException e)
				    {
				        // Any checked failure while building the set-value transaction turns into
				        // RESPONSE_NAK for the caller.
				        sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerId, requestId, BackendNotificationType.RESPONSE_NAK));
				    }
			        }
			        else
			        {
				    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerId, requestId, BackendNotificationType.RESPONSE_NAK));
			        }
			    }
    			}
			else
    			{
			    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerId, requestId, BackendNotificationType.RESPONSE_NAK));
			}
		    }
		});
	    }
        }

	// Evaluated right after the loop and before any persistence reply, so it only tells whether a
	// qualifying channel exists.
	if (!validChannelFound)
	{
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerId, requestId, BackendNotificationType.RESPONSE_NAK));
	}
    }
}
