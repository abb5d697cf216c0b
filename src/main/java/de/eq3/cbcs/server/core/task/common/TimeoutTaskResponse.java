/*
 * Timeout response tied to a task ID; getType returns TIMEOUT so TaskResponseType can map it back
 * to this class through the no-argument constructor.
 */
package de.eq3.cbcs.server.core.task.common;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.transaction.hmip.task.ITimeoutTaskResponse;

public class TimeoutTaskResponse extends SerializableIdentifiedTaskResponse implements ITimeoutTaskResponse {

    public TimeoutTaskResponse() {
        super();
    }

    public TimeoutTaskResponse(int taskId) {
        super(taskId);
    }

    @Override
    public TaskResponseType getType() {
        return TaskResponseType.TIMEOUT;
    }

}
