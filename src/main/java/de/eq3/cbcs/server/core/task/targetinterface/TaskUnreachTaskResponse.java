package de.eq3.cbcs.server.core.task.targetinterface;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.server.core.task.common.NotificationTaskResponse;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.json.JsonObject;

/**
 * Contains the response for a task that cannot be processed via the target interface
 */
public class TaskUnreachTaskResponse extends NotificationTaskResponse
{
    private int     maxRetries;
    private boolean setDeviceToUnreach;
    private boolean waitBetweenRetries;

    /**
     * Creates an instance
     */
    public TaskUnreachTaskResponse()
    {
    }

    /**
     * Creates an instance
     * @param taskId                the task ID
     * @param maxRetries            the maximum amount of retries to be done
     * @param notificationType      the notification type
     * @param setDeviceToUnreach    whether to set the device to unreachable
     * @param waitBetweenRetries    whether to wait between retries
     */
    public TaskUnreachTaskResponse(int taskId, int maxRetries, BackendNotificationType notificationType,
                                   boolean setDeviceToUnreach, boolean waitBetweenRetries)
    {
        super(taskId, notificationType);
        this.maxRetries = maxRetries;
        this.setDeviceToUnreach = setDeviceToUnreach;
        this.waitBetweenRetries = waitBetweenRetries;
    }

    /**
     * Returns the maximum amount of retries to be done
     */
    public int getMaxRetries()
    {
        return maxRetries;
    }

    /**
     * Returns whether to set the device to unreachable
     */
    public boolean isSetDeviceToUnreach()
    {
        return setDeviceToUnreach;
    }

    /**
     * Returns whether to wait between retries
     */
    public boolean isWaitBetweenRetries()
    {
        return waitBetweenRetries;
    }

    @Override
    public TaskResponseType getType()
    {
        return TaskResponseType.TASK_UNREACH;
    }

    @Override
    public void init(JsonObject json)
    {
        super.init(json);

        maxRetries = json.getInteger("task.retries.max");
        setDeviceToUnreach = json.getBoolean("flag.device.unreach");
        waitBetweenRetries = json.getBoolean("flag.wait");
    }

    @Override
    public JsonObject toJson()
    {
        JsonObject jsonObject = super.toJson();

        jsonObject.put("task.retries.max", maxRetries);
        jsonObject.put("flag.device.unreach", setDeviceToUnreach);
        jsonObject.put("flag.wait", waitBetweenRetries);

        return jsonObject;
    }
}
