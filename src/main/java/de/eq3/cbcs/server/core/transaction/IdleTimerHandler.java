package de.eq3.cbcs.server.core.transaction;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;

/**
 * Handles the idle timer event for a single {@link de.eq3.cbcs.transaction.hmip.management.HmipTransactionManager}
 * instance
 */
public class IdleTimerHandler
    implements Handler<Long>
{
    private final Vertx  vertx;
    private final String accessPointId;

    /**
     * Creates an instance
     * @param vertx         the Vert.x instance
     * @param accessPointId the access point ID
     */
    public IdleTimerHandler(Vertx vertx, String accessPointId)
    {
        this.vertx = vertx;
        this.accessPointId = accessPointId;
    }

    @Override
    public void handle(Long timerID)
    {
        TransactionManagement.triggerTransactionManager(vertx, accessPointId);
    }
}
