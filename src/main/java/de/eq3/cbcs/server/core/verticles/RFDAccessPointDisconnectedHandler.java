package de.eq3.cbcs.server.core.verticles;

import de.eq3.cbcs.devicemanagement.util.AccessPointTypeVersionUtil;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.interfacedefinition.outputs.RFDAccessPointDisconnectedEvent;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceAccessPointCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.persistence.PersistenceCommandType;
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
 * Listens to "/rfd/access.point/disconnected/event" and updates the connected flag of the access point ("connected = false")
 * After that sends a NotificationDTO with type "ACCESS_POINT_DISCONNECTED" and persists the access point object.
 * @see AccessPointNotificationDTO
 *
 */
public class RFDAccessPointDisconnectedHandler extends AbstractVerticle
{
    private IEQ3Logger logger = EQ3LoggerFactory.getLogger(getClass());
    private LocalMap<String, ShareableHMIPAccessPoint> accessPoints;

    @Override
    public void start() throws Exception
    {
        super.start();
        accessPoints = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        vertx.eventBus().consumer("/rfd/access.point/disconnected/event",
                accessPointDisconnectedHandler);
        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    /**
     * Handler that marks a known access point as disconnected, notifies the backend and persists the access point object.
     */
    Handler<Message<JsonObject>> accessPointDisconnectedHandler = (Message<JsonObject> message) -> {
        RFDAccessPointDisconnectedEvent disconnectedEvent = message.body().mapTo(RFDAccessPointDisconnectedEvent.class);
        
        ShareableHMIPAccessPoint accessPoint = accessPoints.get(disconnectedEvent.accessPointId);
        if(accessPoint != null)
        {
            logger.debug("AP {}: Connection was closed", disconnectedEvent.accessPointId);
            // we need to set the AccessPoint and backbone routers to unreach IF THEY SUPPORT LAN ROUTING
            if(AccessPointTypeVersionUtil.isLanRoutingSupported(accessPoint.getConnectedAccessPointId(), accessPoint.getVersionInformation()))
            {
                VertxNotificationUtil.setDeviceToUnreach(vertx, accessPoint.getID(), accessPoint.getID());
                for(String backboneRouterId : accessPoint.getRouterIds())
                {
                    VertxNotificationUtil.setDeviceToUnreach(vertx, accessPoint.getID(), backboneRouterId);
                }
            }
            
            accessPoint.setConnected(false);
            
            // notify about the disconnected access point
            AccessPointNotificationDTO disconnectedNotification = 
                    new AccessPointNotificationDTO(accessPoint.getID(), this.getClass().getName(), -1, BackendNotificationType.ACCESS_POINT_DISCONNECTED);
            vertx.eventBus().publish("backend.notification.hmip", disconnectedNotification.toJson());
            
            // now save the access point object to database
            PersistenceAccessPointCommandDTO saveCommandDTO = new PersistenceAccessPointCommandDTO(PersistenceCommandType.PERSISTENCE_COMMAND_SAVE_ACESS_POINT, accessPoint.getID());
            vertx.eventBus().send("persistence.hmip", saveCommandDTO.toJson());
        }
    };
}
