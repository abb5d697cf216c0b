/*
 * Runs when an access point's inclusion timer fires and switches inclusion off only if the fired
 * timer is the one the access point currently records. On a match it sets inclusion mode to
 * MODE_OFF and publishes an inclusion-inactive notification; otherwise it only logs at trace
 * level.
 */
package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.devicemanagement.IAccessPoint;
import de.eq3.cbcs.devicemanagement.InclusionMode;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;

public class InclusionTimeoutHandler implements Handler<Long> {
    IEQ3Logger logger = EQ3LoggerFactory.getLogger(InclusionTimeoutHandler.class);

    private final IAccessPoint accessPoint;
    private final Vertx vertx;

    public InclusionTimeoutHandler(IAccessPoint accessPoint, Vertx vertx) {
        this.accessPoint = accessPoint;
        this.vertx = vertx;
    }

    @Override
    public void handle(Long timerID) {

        // Comparing IDs makes a stale timer harmless: if the access point now stores a different
        // timer ID, nothing changes.
        if (accessPoint.getInclusionTimerID() == timerID.longValue()) {
            accessPoint.setInclusionMode(InclusionMode.MODE_OFF);

            // The notification carries "event" as caller ID and -1 as request ID instead of values
            // from a client request.
            final AccessPointNotificationDTO notificationDTO = new AccessPointNotificationDTO(
                    accessPoint.getID(),
                    "event",
                    -1,
                    BackendNotificationType.ACCESS_POINT_INCLUSION_MODE_INACTIVE
            );

            vertx.eventBus().publish("backend.notification.hmip", notificationDTO.toJson());

        } else {

            logger.trace("The inclusion timer of " + accessPoint.getID() + " has not the correct timeout ID or the timer was not canceled");

        }

    }
}
