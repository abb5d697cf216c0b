/*
 * Handles backend requests that are not tied to one access point: forwarding firmware load
 * commands and listing the known access points. Each firmware handler sends its loader commands to
 * "firmware.update.loader.command" and ACKs right away, without waiting for the loader. The device
 * types to load are found in a shared local map keyed by DeviceTypeMapKey. The access point list
 * is built from another shared map and returned in a single response.
 */
package de.eq3.cbcs.server.core.vertx.backendhandler;

import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.server.core.devicedescriptions.ShareableDeviceTypeList;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointListNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.AccessPointDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader.FirmwareLoaderBaseCommandDTO;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader.FirmwareLoaderCommandType;
import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader.FirmwareLoaderDeviceTypeCommandDTO;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Commands without access point: firmware loading and the list of the access points.
 */
public class CommonSubcommandHandler extends AbstractSubcommandHandler
{
    public CommonSubcommandHandler(Vertx vertx)
    {
	super(vertx);
    }

    public void handleFirmwareUpdateLoadAll(String callerID, int requestID)
    {
	// One load-all command; the ACK below does not wait for the loader to act on it.
	vertx.eventBus().send("firmware.update.loader.command", new FirmwareLoaderBaseCommandDTO(FirmwareLoaderCommandType.FIRMWARE_UPDATE_COMMAND_LOAD_ALL).toJson());
	sendBackendResponseObject(new BaseNotificationDTO(callerID, requestID, BackendNotificationType.RESPONSE_ACK).toJson());
    }

    public void handleFirmwareUpdateLoadType(String callerID, int requestID, int deviceTypeId)
    {
	// Every key with the matching type id gets its own load command; if none matches, nothing is
	// sent but the ACK still goes out.
	for (DeviceTypeMapKey deviceTypeKey : getDeviceTypes().keySet())
	{
	    if (deviceTypeKey.getDeviceTypeID() == deviceTypeId)
	    {
		sendLoadType(deviceTypeKey);
	    }
	}
	sendBackendResponseObject(new BaseNotificationDTO(callerID, requestID, BackendNotificationType.RESPONSE_ACK).toJson());
    }

    /**
     * Loads the firmware of all device types described by the device description with the given id.
     */
    public void handleFirmwareUpdateLoadTypes(String callerID, int requestID, String deviceDescriptionId)
    {
	// Each map key is sent at most once, because the inner loop breaks at the first matching type
	// in the key's list.
	for (Map.Entry<DeviceTypeMapKey, ShareableDeviceTypeList> entry : getDeviceTypes().entrySet())
	{
	    for (DeviceType deviceType : entry.getValue().getDeviceTypeList())
	    {
		// Types without a device description are skipped. Example: a key whose list holds two
		// types with this description id yields one command.
		if (deviceType.getDeviceDescription() != null && deviceType.getDeviceDescription().getId().equals(deviceDescriptionId))
		{
		    sendLoadType(entry.getKey());
		    break;
		}
	    }
	}
	// The ACK is sent whether or not any type matched.
	sendBackendResponseObject(new BaseNotificationDTO(callerID, requestID, BackendNotificationType.RESPONSE_ACK).toJson());
    }

    public void handleGetAccessPointList(String callerID, int requestID)
    {
	LocalMap<String, ShareableHMIPAccessPoint> accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
	List<AccessPointDTO> accessPoints = new ArrayList<>();
	for (ShareableHMIPAccessPoint accessPoint : accessPointMap.values())
	{
	    // Inclusion mode and LAN router state are sent as enum names, or as null when unset.
	    accessPoints.add(new AccessPointDTO(accessPoint.getID(),
		accessPoint.getInclusionMode() != null ? accessPoint.getInclusionMode().name() : null,
		accessPoint.getLanRouterState() != null ? accessPoint.getLanRouterState().name() : null));
	}
	sendBackendResponseObject(new AccessPointListNotificationDTO(callerID, requestID, BackendNotificationType.RESPONSE_ACCESSPOINT_LIST, accessPoints).toJson());
    }

    private LocalMap<DeviceTypeMapKey, ShareableDeviceTypeList> getDeviceTypes()
    {
	// Device types keyed by DeviceTypeMapKey, each mapped to a list of DeviceType entries.
	return vertx.sharedData().getLocalMap("devicemanagement.hmip.devicetypes");
    }

    private void sendLoadType(DeviceTypeMapKey deviceTypeKey)
    {
	// send delivers each command to a single consumer of the loader address.
	vertx.eventBus().send("firmware.update.loader.command",
	    new FirmwareLoaderDeviceTypeCommandDTO(FirmwareLoaderCommandType.FIRMWARE_UPDATE_COMMAND_LOAD_TYPE, deviceTypeKey).toJson());
    }
}
