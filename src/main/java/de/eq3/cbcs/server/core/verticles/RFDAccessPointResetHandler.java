/*
 * Removes an access point from the backend when a reset request arrives on its event bus address.
 * The access point is marked disconnected, and compound-management remove requests go out for it
 * and its routers. Its devices and the access point itself are deleted through persistence
 * commands and dropped from the shared maps. Finally a reset notification is published. The
 * retainAccessPointCompoundMapEntry flag skips the access point's own remove request and the
 * forced disconnect. The retainAccessPointDevice flag keeps the access point's own device record.
 */
package de.eq3.cbcs.server.core.verticles;

import de.eq3.cbcs.devicemanagement.HMIPDevice;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementRemoveRequest;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPDevice;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDAccessPointResetRequest;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceDeviceCommandDTO;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 * Attention: this resets informations about access point in backend database without backside access point itself
 * (Backside Database of access point won't be deleted)
 */
public class RFDAccessPointResetHandler extends AbstractVerticle
{
    private IEQ3Logger logger = EQ3LoggerFactory.getLogger(getClass());
    private LocalMap<String,ShareableHMIPAccessPoint> accessPoints;
    private LocalMap<String,ShareableHMIPDevice> devices;
    
    @Override
    public void start() throws Exception
    {
        super.start();
        // These local maps are shared by name within the Vert.x instance, so removals made here
        // are seen by other verticles that open the same names.
        accessPoints = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        devices = vertx.sharedData().getLocalMap("devicemanagement.hmip.devices");
        vertx.eventBus().consumer("/rfd/access.point/reset/request", accessPointResetHandler);
        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }
    
    Handler<Message<JsonObject>> accessPointResetHandler = (Message<JsonObject> message) -> {
        RFDAccessPointResetRequest resetRequest = message.body().mapTo(RFDAccessPointResetRequest.class);
        logger.info("AP {}: received request to remove associated objects in rfd (preserving AccessPoint HMIPDevice Object = {}",resetRequest.accessPointId, resetRequest.retainAccessPointDevice );
        
        ShareableHMIPAccessPoint accessPoint = accessPoints.get(resetRequest.accessPointId);
        // An unknown access point ID ends handling with only a log line; nothing is sent, removed
        // or published.
        if(accessPoint == null)
        {
            logger.info("AP {}: not present in shared access point map, nothing to reset", resetRequest.accessPointId);
            return;
        }
        accessPoint.setConnected(false);
        
        if(!resetRequest.retainAccessPointCompoundMapEntry)
        {
            // The access point acts as both member and owner in its own remove request, while the
            // router loop below sends one request per router with the access point as owner.
            AccessPointCompoundManagementRemoveRequest removeRequest = new AccessPointCompoundManagementRemoveRequest(accessPoint.getID(), accessPoint.getID());
            vertx.eventBus().send("/rfd/access.point/compound.management/remove/request", JsonObject.mapFrom(removeRequest));        
        }
        
        // Router remove requests are sent regardless of retainAccessPointCompoundMapEntry.
        for(String compoundMemberId : accessPoint.getRouterIds())
        {
            AccessPointCompoundManagementRemoveRequest removeRequest = new AccessPointCompoundManagementRemoveRequest(compoundMemberId, accessPoint.getID());
            vertx.eventBus().send("/rfd/access.point/compound.management/remove/request", JsonObject.mapFrom(removeRequest));        
        }
        
        //persist the deleted devices, if necessary including AP
        for(HMIPDevice device : accessPoint.getDeviceMap().values())
        {
            // With retainAccessPointDevice set, only the device whose ID equals the access point
            // ID is kept, both in persistence and in the shared devices map; every other device is
            // deleted.
            if(resetRequest.retainAccessPointDevice)
            {
                // ignore the deletion of the access point hmip device object itself
                if(device.getID().equals(accessPoint.getID()))
                {
                    continue;
                }
            }
            PersistenceDeviceCommandDTO deviceCommandDTO = new PersistenceDeviceCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_DELETE_DEVICE, device.getID());
            vertx.eventBus().send("persistence.hmip", deviceCommandDTO.toJson());  
            // This removes the device from the shared devices map only; the access point's own
            // device map is left unchanged.
            devices.remove(device.getID());
        }
        
        // delete the access point itself
        PersistenceAccessPointCommandDTO commandDTO = new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_DELETE_ACESS_POINT,
                accessPoint.getID());
        vertx.eventBus().send("persistence.hmip", commandDTO.toJson());
        
        // After this removal, a repeated reset for the same ID finds nothing and returns early at
        // the null check.
        accessPoints.remove(accessPoint.getID());
        
        //disconnect backside of Access Point if not commanded otherwise
        if(!resetRequest.retainAccessPointCompoundMapEntry)
        {
            // The force-disconnect message carries the access point ID under the "sgtin" key.
            JsonObject terminateCommand = new JsonObject();
            terminateCommand.put("sgtin", accessPoint.getID());
            vertx.eventBus().send("topic.accesspoint.connection.force.disconnect", terminateCommand);            
        }
        
        AccessPointNotificationDTO resetNotification =
                new AccessPointNotificationDTO(accessPoint.getID(), this.getClass().getName(), -1, BackendNotificationType.ACCESS_POINT_RESET);
        // Published rather than sent, so every consumer of the notification address receives it,
        // unlike the point-to-point sends above.
        vertx.eventBus().publish("backend.notification.hmip", resetNotification.toJson());
        
    };
    
}
