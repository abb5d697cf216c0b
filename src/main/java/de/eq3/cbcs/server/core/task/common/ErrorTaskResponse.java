/*
 * Error response tied to a task ID; getType returns ERROR so TaskResponseType can map it back to
 * this class, and the no-argument constructor serves that factory.
 */
package de.eq3.cbcs.server.core.task.common;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.transaction.hmip.task.IErrorTaskResponse;

public class ErrorTaskResponse extends SerializableIdentifiedTaskResponse implements IErrorTaskResponse {

    public ErrorTaskResponse() {
        super();
    }
    
    public ErrorTaskResponse(int taskId) {
        super(taskId);
    }

    @Override
    public TaskResponseType getType() {
        return TaskResponseType.ERROR;
    }

}
