/*
 * Receives backend notifications from the event bus and acts only on those whose caller id is
 * ROUTING, using three shared maps bound in start to find the access point, its route manager and
 * its routing response manager. Acknowledgements just drop the pending route request. Failure
 * notifications also send an ICMP destination unreachable to the sender of the routed frame and
 * mark the destination as unreachable in the routing table.
 */
package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.framehandling.CompressedICMPHandler;
import de.eq3.cbcs.server.core.routing.RoutingResponseEntry;
import de.eq3.cbcs.server.core.routing.ShareableRouteManager;
import de.eq3.cbcs.server.core.routing.ShareableRoutingResponseManager;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.INotificationDTO;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonObject;
import io.vertx.core.shareddata.LocalMap;

/**
 * Handles routing notifications.
 *
 */
public class RoutingNotificationHandler extends AbstractVerticle implements Handler<Message<JsonObject>> {

    /**
     * Caller id that a notification must carry for handle to process it; all others are ignored.
     */
    public static final String ROUTING_CALLER_ID = "ROUTING";

    /** instance for central logging. */
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(RoutingNotificationHandler.class);

    /** the access point map from the shared data. */
    protected LocalMap<String, ShareableHMIPAccessPoint> accessPointMap;

    /** Local map with route managers for all access points */
    private LocalMap<String, ShareableRouteManager> routeManagerMap;

    /**
     * The routing response manager managing pending route requests with the
     * access point as key..
     */
    private LocalMap<String, ShareableRoutingResponseManager> routingResponseManagerMap;

    /*
     * (non-Javadoc)
     *
     * @see io.vertx.core.AbstractVerticle#start()
     */
    @Override
    public void start() throws Exception {
        super.start();
        vertx.eventBus().consumer("backend.notification.hmip", this);
        // The three maps are shared by id with other code in the same Vert.x instance; handle
        // reads them, and the routing response map holds the pending requests by access point id.
        this.accessPointMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints");
        this.routeManagerMap = vertx.sharedData().getLocalMap("devicemanagement.hmip.accesspoints.route.management");
        this.routingResponseManagerMap = vertx.sharedData()
                .getLocalMap("devicemanagement.hmip.accesspoints.routint.response.management");
        logger.info("SYSTEM: {} Verticle or Worker started", getClass().getSimpleName());
    }

    /*
     * (non-Javadoc)
     *
     * @see io.vertx.core.Handler#handle(java.lang.Object)
     */
    @Override
    public void handle(final Message<JsonObject> message) {
        // The generic DTO is parsed only to read the caller id and notification type; the full,
        // type-specific parse happens below.
        INotificationDTO notificationDTO = new BaseNotificationDTO();
        notificationDTO.init(message.body());
        // only notifications coming from the routing are handled
        if (ROUTING_CALLER_ID.equals(notificationDTO.getCallerId())) {
            // The notification type supplies a fresh DTO of the matching class, which is filled
            // again from the same body. The casts below need that class to be an
            // AccessPointNotificationDTO, otherwise a ClassCastException is thrown.
            notificationDTO = notificationDTO.getNotificationType().getNotificationDTO();
            notificationDTO.init(message.body());
            final ShareableHMIPAccessPoint accessPoint = accessPointMap
                    .get(((AccessPointNotificationDTO) notificationDTO).getAccessPointId());
            // The route manager is keyed by the stored access point's id, while the response
            // manager below is keyed by the id in the notification.
            final ShareableRouteManager routeManager = accessPoint != null ? routeManagerMap.get(accessPoint.getID())
                    : null;
            final ShareableRoutingResponseManager routingResponseManager = routingResponseManagerMap
                    .get(((AccessPointNotificationDTO) notificationDTO).getAccessPointId());
            // If the access point or either manager is missing, the notification is dropped
            // without logging.
            if ((accessPoint != null) && (routingResponseManager != null) && (routeManager != null)) {
                switch (notificationDTO.getNotificationType()) {
                // cases to be handled

                case RESPONSE_ACK:
                case RESPONSE_NAK:
                    // An ACK or NAK means the request got an answer, so only its pending entry is
                    // removed and no ICMP is sent.
                    routingResponseManager.removeRouteResponseEntry(notificationDTO.getRequestId());
                    break;
                case DUTY_CYCLE:
                case ROUTING_BUSY:
                case TIMEOUT:
                case UNREACH:
                case AP_BUSY:
                case STACK_BUSY:
                    final RoutingResponseEntry entry = routingResponseManager
                            .getRouteResponseEntry(notificationDTO.getRequestId());
                    // The entry is null when the request id is unknown or was already removed, for
                    // example by an earlier failure for the same request; nothing is then sent or
                    // updated.
                    if (entry != null) {
                        final byte[] sourceofRoutedFrame = entry.getIpSourceAddress();
                        final byte[] unreachableAddress = entry.getIpDestinationAddress();
                        logger.debug("AP {}: Could not Route Frame from {} target {} response {}", accessPoint.getID(),
                                ByteArrayUtils.getHexString(sourceofRoutedFrame),
                                ByteArrayUtils.getHexString(unreachableAddress), notificationDTO.getNotificationType().name());
                        // send an ICMP destination unreachable to the source
                        // of the routed frame
                        CompressedICMPHandler.sendDestinationUnreachable(accessPoint, sourceofRoutedFrame, unreachableAddress,
                                vertx, (byte) 6);
                        // entry is not needed anymore, we got our answer
                        routingResponseManager.removeRouteResponseEntry(notificationDTO.getRequestId());
                        // The entry is removed first and then the unreachable destination is
                        // recorded, so a repeat notification for the same request id finds no
                        // entry.
                        routeManager.updateRoutingTableDestinationUnreach(unreachableAddress, vertx, accessPoint.getID());
                    }
                    break;
                // Any other routing notification type is ignored.
                default:
                    break;

                }
            }
        }
    }
}
