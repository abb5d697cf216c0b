/*
 * Turns each OTAU interval send result from the adapter into a BackendNotificationType. The result
 * is published as an AccessPointNotificationDTO on "backend.notification.hmip", tagged with the
 * OTAU_INTERVAL_SEND_RESPONSE_CALLER_ID caller id. No state is kept between calls, and nothing is
 * retried here.
 */
package de.eq3.cbcs.server.core.internal;

import de.eq3.cbcs.lib.hmiptrxcommadapter.IOtauResponseListener;
import de.eq3.cbcs.lib.hmiptrxcommadapter.OtauResponseEventArgs;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.eventbus.EventBus;

public class HMIPTRXOtauResponseListener implements IOtauResponseListener
{
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HMIPTRXOtauResponseListener.class);
    private EventBus eventBus;
    /**
     * Caller id on every notification from this listener, letting receivers tell OTAU interval
     * results apart from other access point notifications.
     */
    public static final String OTAU_INTERVAL_SEND_RESPONSE_CALLER_ID = "otau.interval.response";

    public HMIPTRXOtauResponseListener(EventBus eventBus)
    {
        this.eventBus = eventBus;
    }

    @Override
    public void otauResponseReceived(OtauResponseEventArgs response)
    {
        // Get notification type from adapter response type
        BackendNotificationType notificationtype;
        // ROUTED is counted as a RESPONSE_ACK, like ACK and MULTI_CAST, and is also logged at
        // debug level. Any type not listed here, ROUTING_BUSY included, falls through to
        // RESPONSE_NAK; for example, a ROUTING_BUSY result is published as RESPONSE_NAK rather
        // than as a busy state.
        switch (response.getResponse())
        {
            case NO_REPLY:
                notificationtype = BackendNotificationType.UNREACH;
                break;
            case DUTY_CYCLE:
                notificationtype = BackendNotificationType.DUTY_CYCLE;
                break;
            case BUSY:
                notificationtype = BackendNotificationType.STACK_BUSY;
                break;
            case ROUTED:
                logger.debug("AP {}: Received ROUTED on otau interval", response.getAccessPointId());
                notificationtype = BackendNotificationType.RESPONSE_ACK;
                break;
            case TIMEOUT:
                notificationtype = BackendNotificationType.TIMEOUT;
                break;
            case ACK:
            case MULTI_CAST:
                // Device online
                notificationtype = BackendNotificationType.RESPONSE_ACK;
                break;
            default:
                notificationtype = BackendNotificationType.RESPONSE_NAK;
                break;
        }

        // Send notification to backend
        eventBus.publish("backend.notification.hmip",
            new AccessPointNotificationDTO(response.getAccessPointId(),
                OTAU_INTERVAL_SEND_RESPONSE_CALLER_ID,
                -1,
                notificationtype)
                    .toJson());
    }

}
