/*
 * Handles a Vert.x timer firing for a routing task. It logs the timer ID, then passes an
 * unreachable-task response for the stored access point and task ID to TransactionManagement,
 * which deals with any retry.
 */
package de.eq3.cbcs.server.core.vertx.handler;

import de.eq3.cbcs.server.core.task.protocol.SendFrameTask;
import de.eq3.cbcs.server.core.task.targetinterface.TaskUnreachTaskResponse;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.transaction.hmip.task.AbstractTimeoutHandler;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.Vertx;

/**
 * Handler which is called when a routing timeout occurs and reports the task
 * as unreachable.
 */
public class RoutingTimeoutHandler extends AbstractTimeoutHandler {

    IEQ3Logger logger = EQ3LoggerFactory.getLogger(RoutingTimeoutHandler.class);

  /**
   * default timeout for normal commands
   */
  public static final int DEFAULT_NORMAL_TIMEOUT = 13000;

  /**
   * default timeout for triple burst commands
   */
  public static final int DEFAULT_TRIPLE_BURST_TIMEOUT = 30000;

  
  
  
    /**
     * Only forwards its arguments to the base class, whose getters getVertx, getAccessPointId and
     * getTaskId supply everything handle uses.
     */
    public RoutingTimeoutHandler(Vertx vertx, String accessPointId, int taskId) {
        super(vertx, accessPointId, taskId);
    }

    @Override
    public void handle(Long timerID) {
        logger.trace("AP {}: Task {}: Routing timeout occurred for timer ID {}", this.getAccessPointId(),
                this.getTaskId(), timerID);

        // Read again on every timeout rather than cached, with SendFrameTask's routing-unreach
        // default as the fallback.
        int maxRetries = ServiceProperties.getInt("Transaction.Retry.Count.RoutingUnreach", SendFrameTask.DEFAULT_ROUTING_UNREACH_RETRY_COUNT);
        // The response carries the retry limit and a TIMEOUT notification type.
        TransactionManagement.processTaskResponse(this.getVertx(), this.getAccessPointId(),
                new TaskUnreachTaskResponse(this.getTaskId(), maxRetries, BackendNotificationType.TIMEOUT, true, false));
    }
}
