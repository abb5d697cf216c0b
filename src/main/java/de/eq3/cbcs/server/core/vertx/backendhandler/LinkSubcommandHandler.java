/*
 * Creates, removes, lists and configures links between device channels, or between a channel and
 * the central, and sends key presses as a linked sender would. Each change first sets the link
 * partner's state on the channel and persists the device through saveLinkState. It then queues a
 * transaction when the device is reachable, or answers TRANSMISSION_PENDING and leaves the change
 * pending. Link parameters are checked against the channel's link configuration description before
 * any state changes. They are saved to persistence as pending before being sent. keystrokeCounter
 * is the only instance state and numbers single-device key presses.
 */
package de.eq3.cbcs.server.core.vertx.backendhandler;

import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.typeconversion.ConversionException;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.LinkPartner;
import de.eq3.cbcs.devicemanagement.LinkState;
import de.eq3.cbcs.server.core.backend.ParameterNotFoundException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.task.TransactionTaskFactory;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceLinkValuesCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemCommandType;
import de.eq3.cbcs.server.core.vertx.dto.ts.TransactionSubsystemDynamicStartLinkCommandDTO;
import de.eq3.cbcs.server.core.vertx.handler.GetConfigurationResponseHandler;
import de.eq3.cbcs.server.core.vertx.handler.SendLinkConfigurationResponseHandler;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelLinksNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.LinkPartnerDTO;

import io.vertx.core.Vertx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Links between device channels (or to the central), their configuration and key presses sent like a linked sender.
 */
public class LinkSubcommandHandler extends AbstractSubcommandHandler
{
    /**
     * Event counter for single-device switch and level presses, shared by both; as a byte it wraps
     * from 127 to -128.
     */
    private byte keystrokeCounter;

    public LinkSubcommandHandler(Vertx vertx)
    {
	super(vertx);
    }

    public void handleCreateLinkCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	IDevice secondDevice, int secondChannelIndex) throws InvalidParameterLengthException
    {
	// Both sides are recorded as TO_BE_ADDED, and each device is saved by its own addLinkPartner
	// call.
	addLinkPartner(device, channelIndex, secondDevice.getID(), secondChannelIndex, secondDevice.getAddress(), LinkState.TO_BE_ADDED);
	addLinkPartner(secondDevice, secondChannelIndex, device.getID(), channelIndex, device.getAddress(), LinkState.TO_BE_ADDED);
	// Only the first device's reachability decides; the one transaction is given both devices.
	if (device.isReachable())
	{
	    TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createCreateLinkTransaction(accessPoint, device, channelIndex, secondDevice,
		secondChannelIndex, callerID, requestID, LinkState.TO_BE_ADDED, true, true));
	}
	else
	{
	    // The link stays pending on both channels; the caller only learns that transmission is
	    // pending.
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.TRANSMISSION_PENDING));
	}
    }

    public void handleCreateCentralDeviceLinkCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	int centralChannelIndex)
    {
	// The central is stored under the fixed central partner id with the access point's address,
	// and only the device side is recorded.
	addLinkPartner(device, channelIndex, LinkPartner.CENTRAL_DEVICE_LINK_PARTNER_ID, centralChannelIndex, accessPoint.getAddress(), LinkState.TO_BE_ADDED);
	if (device.isReachable())
	{
	    TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createCreateCentralDeviceLinkTransaction(accessPoint, device, channelIndex,
		centralChannelIndex, callerID, requestID, LinkState.TO_BE_ADDED, true));
	}
	else
	{
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.TRANSMISSION_PENDING));
	}
    }

    /**
     * Creates the link with its configuration. A receiver channel with link configuration gets the link through the
     * configuration itself; otherwise a create link frame is sent first.
     */
    public void handleCreateLinkWithConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	IDevice secondDevice, int secondChannelIndex, Map<String, Object> parameters, boolean bidirectional)
	throws InvalidParameterLengthException, ParameterNotFoundException, ConversionException
    {
	// A null map and an empty map both mean a plain link without configuration.
	boolean configured = parameters != null && !parameters.isEmpty();
	if (configured)
	{
	    // Validation runs before any link state changes, so an invalid parameter throws and leaves
	    // both channels untouched.
	    checkLinkParameters(device, channelIndex, parameters);
	}
	// The first device's partner carries the configured state; its state is later passed to the
	// create-link transaction.
	LinkPartner linkPartner = addLinkPartner(device, channelIndex, secondDevice.getID(), secondChannelIndex, secondDevice.getAddress(),
	    configured ? LinkState.TO_BE_ADDED_AND_CONFIGURED : LinkState.TO_BE_ADDED);
	if (bidirectional)
	{
	    // The reverse side is added only for bidirectional links, and always as plain TO_BE_ADDED.
	    addLinkPartner(secondDevice, secondChannelIndex, device.getID(), channelIndex, device.getAddress(), LinkState.TO_BE_ADDED);
	}
	if (configured)
	{
	    // The pending configuration is stored before the reachability check, so it is kept even
	    // when the device is unreachable.
	    sendPersistenceCommandObject(new PersistenceDeviceLinkValuesCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK_WITHOUT_OPTIMIZATION,
		device.getID(), channelIndex, secondDevice.getID(), secondChannelIndex, parameters).toJson());
	}
	if (!device.isReachable())
	{
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.TRANSMISSION_PENDING));
	    return;
	}
	IChannel channel = device.getChannel(channelIndex);
	// True when the channel type's link configuration description lists at least one parameter.
	boolean hasLinkConfiguration = channel.getChannelDescription().getChannelTypeDescription().getLinkConfigurationDescription().getParameters().size() > 0;
	// Example: configured, receiver channel with link parameters: no create-link frame for this
	// device, since the configuration makes the link. A sender channel, an unconfigured request or
	// a channel without link parameters always queues the create-link transaction.
	if (!configured || !hasLinkConfiguration || isChannelTypeNeedingCreateLink(channel))
	{
	    TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createCreateLinkTransaction(accessPoint, device, channelIndex, secondDevice,
		secondChannelIndex, callerID, requestID, linkPartner.getState(), !configured, bidirectional));
	}
	else if (bidirectional)
	{
	    // With the configuration creating the first side, the reverse link is created from the
	    // second device's side as its own transaction.
	    TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createCreateLinkTransaction(accessPoint, secondDevice, secondChannelIndex,
		device, channelIndex, callerID, requestID, LinkState.TO_BE_ADDED, false, false));
	}
	if (configured)
	{
	    // The configuration is sent after any create-link transaction has been queued.
	    new SendLinkConfigurationResponseHandler(vertx, accessPoint, device, callerID, requestID, channelIndex, linkPartner, parameters).sendConfiguration();
	}
    }

    public void handleRemoveLinkCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	IDevice secondDevice, int secondChannelIndex) throws InvalidParameterLengthException
    {
	// Both sides are marked; a side the channel does not know yet gets a detached LinkPartner that
	// is not added to the channel, so the transaction still has a partner to address.
	LinkPartner linkPartner = markLinkPartnerRemoved(device, channelIndex, secondDevice.getID(), secondChannelIndex, secondDevice.getAddress());
	LinkPartner reverseLinkPartner = markLinkPartnerRemoved(secondDevice, secondChannelIndex, device.getID(), channelIndex, device.getAddress());
	// TRANSMISSION_PENDING depends only on the first device.
	if (device.isReachable())
	{
	    TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createRemoveLinkTransaction(accessPoint, device, channelIndex, linkPartner,
		callerID, requestID, true));
	}
	else
	{
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.TRANSMISSION_PENDING));
	}
	// If the second device is unreachable, nothing is sent for it and its side simply stays
	// TO_BE_REMOVED.
	if (secondDevice.isReachable())
	{
	    TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createRemoveLinkTransaction(accessPoint, secondDevice, secondChannelIndex,
		reverseLinkPartner, callerID, requestID, true));
	}
    }

    public void handleRemoveCentralDeviceLinkCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	int centralChannelIndex) throws InvalidParameterLengthException
    {
	LinkPartner linkPartner = markLinkPartnerRemoved(device, channelIndex, LinkPartner.CENTRAL_DEVICE_LINK_PARTNER_ID, centralChannelIndex,
	    accessPoint.getAddress());
	// Only the device side is removed; the central has no channel here to update.
	if (device.isReachable())
	{
	    TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createRemoveLinkTransaction(accessPoint, device, channelIndex, linkPartner,
		callerID, requestID, true));
	}
	else
	{
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.TRANSMISSION_PENDING));
	}
    }

    /**
     * Answers with the links of the channel as the server knows them; links being removed are left out.
     */
    public void handleGetLinksCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex)
    {
	// Partners in every other state, including links still waiting to be added, are listed.
	List<LinkPartnerDTO> links = new ArrayList<>();
	for (LinkPartner linkPartner : device.getChannel(channelIndex).getLinkPartners())
	{
	    if (linkPartner.getState() != LinkState.TO_BE_REMOVED)
	    {
		links.add(new LinkPartnerDTO(linkPartner.getLinkPartnerID(), linkPartner.getChannelIndex()));
	    }
	}
	sendBackendResponseObject(new DeviceChannelLinksNotificationDTO(accessPoint.getID(), device.getID(), channelIndex, callerID, requestID,
	    BackendNotificationType.RESPONSE_LINK_LIST, links).toJson());
    }

    /**
     * Reads the link partner list from the device; the transaction subsystem collects the answers.
     */
    public void handleAskLinksCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex)
    {
	// Nothing is answered here; the queued transaction handles the reply.
	TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createRequestLinkPartnerListTransaction(accessPoint, device, channelIndex,
	    (byte) 0, callerID, requestID));
    }

    public void handleSetLinkConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	IDevice secondDevice, int secondChannelIndex, Map<String, Object> parameters) throws ParameterNotFoundException, ConversionException
    {
	// Parameters are checked before the link is looked up, so a bad parameter throws even when the
	// link does not exist.
	checkLinkParameters(device, channelIndex, parameters);
	setLinkConfiguration(callerID, requestID, accessPoint, device, channelIndex, secondDevice.getID(), secondChannelIndex, parameters);
    }

    public void handleSetCentralLinkConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	int centralChannelIndex, Map<String, Object> parameters) throws ParameterNotFoundException, ConversionException
    {
	checkLinkParameters(device, channelIndex, parameters);
	setLinkConfiguration(callerID, requestID, accessPoint, device, channelIndex, LinkPartner.CENTRAL_DEVICE_LINK_PARTNER_ID, centralChannelIndex, parameters);
    }

    public void handleGetLinkConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	String secondDeviceId, int secondChannelIndex)
    {
	// Reads the stored configuration from persistence; the response handler answers the caller.
	PersistenceDeviceLinkCommandDTO commandDTO = new PersistenceDeviceLinkCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_LOAD_DEVICE_LINK,
	    device.getID(), channelIndex, secondDeviceId, secondChannelIndex);
	sendPersistenceCommandObject(commandDTO.toJson(),
	    new GetConfigurationResponseHandler(vertx, accessPoint.getID(), device.getID(), channelIndex, callerID, requestID));
    }

    public void handleAskLinkConfigCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	String secondDeviceId, int secondChannelIndex)
    {
	// Unlike reading the partner list, this goes straight to the "transaction.subsystem" address
	// as a dynamic transaction, not through TransactionManagement.
	TransactionSubsystemDynamicStartLinkCommandDTO commandDTO = new TransactionSubsystemDynamicStartLinkCommandDTO(accessPoint.getID(), device.getID(),
	    TransactionSubsystemCommandType.DYNAMIC_TRANSACTION_COMMAND_START_LINKCONFIG, callerID, requestID, channelIndex, secondDeviceId, secondChannelIndex);
	vertx.eventBus().send("transaction.subsystem", commandDTO.toJson());
    }

    public void handleSendUnconditionalSwitchCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	boolean longPress)
    {
	// Post-increment: the first press uses 0, the next 1, and after 127 the counter wraps to -128;
	// no level is passed.
	TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createUnconditionalSwitchTransaction(accessPoint,
	    Collections.singletonList(device), channelIndex, keystrokeCounter++, longPress, null, callerID, requestID));
    }

    public void handleSendLevelCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	boolean longPress, byte level)
    {
	// Shares the counter with the switch command and also passes the level.
	TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createUnconditionalSwitchTransaction(accessPoint,
	    Collections.singletonList(device), channelIndex, keystrokeCounter++, longPress, level, callerID, requestID));
    }

    /**
     * A virtual remote control key press goes to all given devices with the event counter of the remote control.
     */
    public void handleSendUnconditionalSwitchMultiDeviceCommand(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, List<IDevice> devices,
	int channelIndex, int eventCounter, boolean longPress)
    {
	// An empty device list is acknowledged at once, and no transaction is queued.
	if (devices.isEmpty())
	{
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_ACK));
	    return;
	}
	// The caller's counter is cut to a byte, e.g. 300 becomes 44, and the handler's own counter is
	// left unchanged.
	TransactionManagement.queueTransaction(vertx, TransactionTaskFactory.createUnconditionalSwitchTransaction(accessPoint, devices, channelIndex,
	    (byte) eventCounter, longPress, null, callerID, requestID));
    }

    private void setLinkConfiguration(String callerID, int requestID, ShareableHMIPAccessPoint accessPoint, IDevice device, int channelIndex,
	String secondDeviceId, int secondChannelIndex, Map<String, Object> parameters)
    {
	// NAK when the link is unknown or being removed; links still pending addition may be
	// configured.
	LinkPartner linkPartner = device.getChannel(channelIndex).getLinkPartner(secondDeviceId, secondChannelIndex);
	if (linkPartner == null || linkPartner.getState() == LinkState.TO_BE_REMOVED)
	{
	    sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.RESPONSE_NAK));
	    return;
	}
	PersistenceDeviceLinkValuesCommandDTO commandDTO = new PersistenceDeviceLinkValuesCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE_PENDING_LINK,
	    device.getID(), channelIndex, secondDeviceId, secondChannelIndex, parameters);
	// Reachability is checked when persistence replies, not when the request arrived.
	sendPersistenceCommandObject(commandDTO.toJson(), event -> {
	    if (device.isReachable())
	    {
		new SendLinkConfigurationResponseHandler(vertx, accessPoint, device, callerID, requestID, channelIndex, linkPartner, parameters).sendConfiguration();
	    }
	    else
	    {
		sendBackendResponseObject(createBackendNotificationMessage(accessPoint.getID(), callerID, requestID, BackendNotificationType.TRANSMISSION_PENDING));
	    }
	});
    }

    /** Every parameter must be a link parameter of the channel with a value it can take. */
    private void checkLinkParameters(IDevice device, int channelIndex, Map<String, Object> parameters) throws ParameterNotFoundException, ConversionException
    {
	// Parameters are looked up in the link configuration description of the channel's type.
	ConfigurationDescription description = device.getChannel(channelIndex).getChannelDescription().getChannelTypeDescription()
	    .getLinkConfigurationDescription();
	for (Map.Entry<String, Object> parameter : parameters.entrySet())
	{
	    // Checks stop at the first failing entry, so the map's iteration order decides which error
	    // is thrown.
	    ConfigurationParameter configurationParameter = description.getParameter(parameter.getKey());
	    if (configurationParameter == null)
	    {
		throw new ParameterNotFoundException(parameter.getKey());
	    }
	    // The converted value is discarded; only whether conversion throws ConversionException
	    // matters.
	    configurationParameter.getTypeConverter().convertLogicalToPhysical(parameter.getValue());
	}
    }

    /** Adds the link to the channel in the given state (or sets the state of the known link) and saves the device. */
    private LinkPartner addLinkPartner(IDevice device, int channelIndex, String partnerId, int partnerChannelIndex, String partnerAddress, LinkState state)
    {
	IChannel channel = device.getChannel(channelIndex);
	// A known partner is reused, so a repeated create does not add a duplicate; its state is
	// simply overwritten.
	LinkPartner linkPartner = channel.getLinkPartner(partnerId, partnerChannelIndex);
	if (linkPartner == null)
	{
	    linkPartner = new LinkPartner(partnerId, partnerChannelIndex, partnerAddress);
	    channel.addLinkPartner(linkPartner);
	}
	linkPartner.setState(state);
	// Every call saves its device, so a two-sided link triggers two saves.
	saveLinkState(device);
	return linkPartner;
    }

    private LinkPartner markLinkPartnerRemoved(IDevice device, int channelIndex, String partnerId, int partnerChannelIndex, String partnerAddress)
    {
	LinkPartner linkPartner = device.getChannel(channelIndex).getLinkPartner(partnerId, partnerChannelIndex);
	if (linkPartner == null)
	{
	    // An unknown partner is neither added to the channel nor saved; it only serves as the
	    // target of the remove transaction.
	    linkPartner = new LinkPartner(partnerId, partnerChannelIndex, partnerAddress);
	}
	else
	{
	    linkPartner.setState(LinkState.TO_BE_REMOVED);
	    saveLinkState(device);
	}
	return linkPartner;
    }

    private void saveLinkState(IDevice device)
    {
	// Recomputes the device's pending flag before the config-pending notification and the save
	// request go out.
	device.updateLinkConfigPending();
	VertxNotificationUtil.createAndSendConfigPending(vertx, device);
	sendPersistenceCommandObject(new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_DEVICE, device.getID()).toJson());
    }
}
