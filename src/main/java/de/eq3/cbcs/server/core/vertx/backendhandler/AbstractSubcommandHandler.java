/*
 * Base class that gives the backend subcommand handlers their shared event bus traffic and device
 * lookup. Persistence commands go to "persistence.hmip", either fire-and-forget or as a request
 * whose reply reaches a handler. Backend notifications are published on
 * "backend.notification.hmip". getDevice resolves a device id through a shared local map and
 * rejects devices that belong to another access point. Subclasses share only the Vertx instance
 * held here.
 */
package de.eq3.cbcs.server.core.vertx.backendhandler;

import de.eq3.cbcs.devicedescription.LinkRole;
import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.server.core.backend.WrongAccessPointException;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 * Common part of the handlers of the backend sub-commands: persistence requests, backend notifications and the
 * device lookup.
 */
public abstract class AbstractSubcommandHandler
{
    /**
     * Vertx instance behind every event bus call and shared-data lookup; subclasses also use it
     * directly for timers and transactions.
     */
    protected final Vertx vertx;

    public AbstractSubcommandHandler(Vertx vertx)
    {
	this.vertx = vertx;
    }

    protected void sendPersistenceCommandObject(JsonObject command)
    {
	// send delivers the command to one consumer and asks for no reply, so nothing here learns
	// whether it was stored.
	vertx.eventBus().send("persistence.hmip", command);
    }

    protected void sendPersistenceCommandObject(JsonObject command, Handler<AsyncResult<Message<JsonObject>>> responseHandler)
    {
	// request expects a reply; andThen hands the handler the reply, or a failed result when no
	// reply arrives.
	vertx.eventBus().<JsonObject>request("persistence.hmip", command).andThen(responseHandler);
    }

    protected void sendBackendResponseObject(JsonObject notification)
    {
	// publish rather than send, so every consumer registered on the notification address receives
	// the message.
	vertx.eventBus().publish("backend.notification.hmip", notification);
    }

    protected JsonObject createBackendNotificationMessage(String accessPointId, String callerId, int requestId, BackendNotificationType notificationType)
    {
	return new AccessPointNotificationDTO(accessPointId, callerId, requestId, notificationType).toJson();
    }

    protected IDevice getDevice(ShareableHMIPAccessPoint accessPoint, String deviceID) throws DeviceNotFoundException, WrongAccessPointException
    {
	// A null id is reported the same way as an unknown id, before the map lookup is reached.
	if (deviceID == null)
	{
	    throw new DeviceNotFoundException();
	}
	// The shared map holds the devices of all access points, which is why the owner is checked
	// below.
	LocalMap<String, ShareableHMIPDevice> deviceMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
	IDevice device = deviceMap.get(deviceID);
	if (device == null)
	{
	    throw new DeviceNotFoundException();
	}
	// A device that exists but is attached to another access point raises
	// WrongAccessPointException, so one access point's requests cannot reach another's devices.
	if (!device.getAccessPoint().getID().equals(accessPoint.getID()))
	{
	    throw new WrongAccessPointException();
	}
	return device;
    }

    /**
     * The link configuration of a receiver channel creates the link on the device; a sender channel learns its
     * partner only from an explicit create link frame.
     */
    protected boolean isChannelTypeNeedingCreateLink(IChannel channel)
    {
	// Only the SENDER role returns true; every other link role returns false.
	return channel.getChannelDescription().getChannelTypeDescription().getLinkRole() == LinkRole.SENDER;
    }
}
