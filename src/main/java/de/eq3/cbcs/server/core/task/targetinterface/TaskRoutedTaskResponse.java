package de.eq3.cbcs.server.core.task.targetinterface;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.server.core.task.common.SerializableIdentifiedTaskResponse;

/**
 * Contains the response for a routed task
 */
public class TaskRoutedTaskResponse extends SerializableIdentifiedTaskResponse
{
    /**
     * Creates an instance
     */
    public TaskRoutedTaskResponse()
    {
    }

    /**
     * Creates an instance
     * @param taskId the task ID
     */
    public TaskRoutedTaskResponse(int taskId)
    {
        super(taskId);
    }

    @Override
    public TaskResponseType getType()
    {
        return TaskResponseType.TASK_ROUTED;
    }
}
