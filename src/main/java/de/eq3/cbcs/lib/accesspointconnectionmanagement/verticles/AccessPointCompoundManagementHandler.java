package de.eq3.cbcs.lib.accesspointconnectionmanagement.verticles;

import de.eq3.cbcs.lib.accesspointconnectionmanagement.model.AccessPointCompoundInformation;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementAddRequest;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementAddedEvent;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementInitRequest;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementRemoveRequest;
import de.eq3.cbcs.lib.accesspointconnectionmanagement.transfer.objects.AccessPointCompoundManagementRemovedEvent;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 * Worker adding new AccessPoints to the managed compound information.<br>
 * It manages a mapping of sgtin to compound information to allow relations between AccessPoint connections.<br>
 * Please note that this mapping is shared between the current verticle and the connection manager verticle if this one is used.
 */
public class AccessPointCompoundManagementHandler extends AbstractVerticle {

    private IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());

    private LocalMap<String, AccessPointCompoundInformation> accessPointIdToCompoundInformationMap;

    @Override
    public void start() throws Exception {
        super.start();
        accessPointIdToCompoundInformationMap = vertx.sharedData().getLocalMap("shared.map.accesspointid.compoundinformation");

        vertx.eventBus().consumer(AccessPointCompoundManagementInitRequest.ENDPOINT, initCompoundHandler);
        vertx.eventBus().consumer(AccessPointCompoundManagementAddRequest.ENDPOINT, addMemberToCompoundHandler);
        vertx.eventBus().consumer(AccessPointCompoundManagementRemoveRequest.ENDPOINT, removeMemberFromCompoundHandler);

        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    /**
     * Handler creating a new compound information map for a new AccessPoint.
     */
    Handler<Message<JsonObject>> initCompoundHandler = message -> {
        AccessPointCompoundManagementInitRequest initRequest = message.body().mapTo(AccessPointCompoundManagementInitRequest.class);
        AccessPointCompoundInformation accessPointCompoundInformation = new AccessPointCompoundInformation(initRequest.primaryAccessPointId);

        accessPointIdToCompoundInformationMap.put(initRequest.primaryAccessPointId, accessPointCompoundInformation);

        logger.info("AP {}: Accesspoint compound management - created new compound information for access point {}", initRequest.primaryAccessPointId, initRequest.primaryAccessPointId);
        message.reply(true);
    };

    /**
     * Handler adding a secondary AccessPoint to an existing compound information map.<br>
     * The secondary AccessPoint uses the compound information from the primary AccessPoint.
     */
    Handler<Message<JsonObject>> addMemberToCompoundHandler = message -> {
        AccessPointCompoundManagementAddRequest addRequest = message.body().mapTo(AccessPointCompoundManagementAddRequest.class);
        AccessPointCompoundInformation accessPointCompoundInformation = accessPointIdToCompoundInformationMap.get(addRequest.primaryAccessPointId);
        if(accessPointCompoundInformation == null) {
            logger.info("AP {}: Accesspoint compound management - no compound information found, compound member with access point id {} not added", addRequest.primaryAccessPointId, addRequest.compoundMemberAccessPointId);
            return;
        }
        accessPointIdToCompoundInformationMap.put(addRequest.compoundMemberAccessPointId, accessPointCompoundInformation);

        vertx.setTimer(1000, event -> {
            AccessPointCompoundManagementAddedEvent addedEvent = new AccessPointCompoundManagementAddedEvent(addRequest.compoundMemberAccessPointId, addRequest.primaryAccessPointId);
            vertx.eventBus().publish(AccessPointCompoundManagementAddedEvent.ENDPOINT, JsonObject.mapFrom(addedEvent));
        });

        logger.info("AP {}: Accesspoint compound management - added new compound member with access point id {}", addRequest.primaryAccessPointId, addRequest.compoundMemberAccessPointId);
    };

    /**
     * Handler removing a secondary AccessPoint from an existing compound information map.<br>
     * The mapping of the removed AccessPoint to the compound information is removed as well.<br>
     * The primary AccessPoint still uses the compound information.
     */
    Handler<Message<JsonObject>> removeMemberFromCompoundHandler = message -> {
        AccessPointCompoundManagementRemoveRequest removeRequest = message.body().mapTo(AccessPointCompoundManagementRemoveRequest.class);
        AccessPointCompoundInformation accessPointCompoundInformation = accessPointIdToCompoundInformationMap.remove(removeRequest.compoundMemberAccessPointId);

        AccessPointCompoundManagementRemovedEvent removedEvent = new AccessPointCompoundManagementRemovedEvent(removeRequest.compoundMemberAccessPointId, removeRequest.primaryAccessPointId);
        vertx.eventBus().publish(AccessPointCompoundManagementRemovedEvent.ENDPOINT, JsonObject.mapFrom(removedEvent));

        logger.info("AP {}: Accesspoint compound management - removed compound member with access point id {}", removeRequest.primaryAccessPointId, removeRequest.compoundMemberAccessPointId);

        if(accessPointCompoundInformation == null) {
            // the member mapping may already be gone - fall back to the compound information of the primary AccessPoint
            accessPointCompoundInformation = accessPointIdToCompoundInformationMap.get(removeRequest.primaryAccessPointId);
            if(accessPointCompoundInformation == null) {
                return;
            }
        }

        // if the removed compound member object had the active connection we need to disconnect the connection
        if(removeRequest.compoundMemberAccessPointId.equals(accessPointCompoundInformation.getActiveAccessPointSGTIN())) {
            logger.info("AP {}: Accesspoint compound management - removed compound member had the active connection, will force disconnect", removeRequest.primaryAccessPointId, removeRequest.compoundMemberAccessPointId);
            AccessPointConnectionHandler.terminateConnection(accessPointCompoundInformation.getActiveAccessPointSGTIN(),
                    accessPointCompoundInformation.getActiveAccessPointHandlerId(), -1, vertx);
            accessPointCompoundInformation.setActiveAccessPointHandlerId(null);
            accessPointCompoundInformation.setActiveAccessPointSGTIN(null);
        }
    };
}
