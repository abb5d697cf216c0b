package de.eq3.cbcs.server.core.transaction;

import de.eq3.cbcs.server.core.task.common.TimeoutTaskResponse;
import de.eq3.cbcs.transaction.hmip.task.AbstractTimeoutHandler;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import io.vertx.core.Vertx;

/**
 * Handles the task timeout event by passing a timeout response to the transaction management
 */
public class TaskTimeoutHandler
    extends AbstractTimeoutHandler
{
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(TaskTimeoutHandler.class);

    /**
     * Creates an instance
     * @param vertx         the Vert.x instance
     * @param accessPointId the access point ID
     * @param taskId        the task ID
     */
    public TaskTimeoutHandler(Vertx vertx, String accessPointId, int taskId)
    {
        super(vertx, accessPointId, taskId);
    }

    @Override
    public void handle(Long timerID)
    {
        logger.trace("AP {}: Task {}: Task timeout occurred for timer ID {}", getAccessPointId(), getTaskId(), timerID);

        TransactionManagement.processTaskResponse(getVertx(), getAccessPointId(), new TimeoutTaskResponse(getTaskId()));
    }
}
