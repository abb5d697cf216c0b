package de.eq3.cbcs.server.core.task.targetinterface;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.server.core.task.common.SerializableIdentifiedTaskResponse;

/**
 * Contains the response for a successful target interface task
 */
public class TargetSuccessTaskResponse extends SerializableIdentifiedTaskResponse
{
    /**
     * Creates an instance
     */
    public TargetSuccessTaskResponse()
    {
    }

    /**
     * Creates an instance
     * @param taskId the task ID
     */
    public TargetSuccessTaskResponse(int taskId)
    {
        super(taskId);
    }

    @Override
    public TaskResponseType getType()
    {
        return TaskResponseType.TARGET_SUCCESS;
    }
}
