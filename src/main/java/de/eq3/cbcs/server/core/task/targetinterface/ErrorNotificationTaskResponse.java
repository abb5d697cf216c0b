/*
 * An error response that carries a task id and a notification type. Because it implements
 * IErrorTaskResponse, TargetInterfaceTask aborts the transaction with that notification type, or
 * with RESPONSE_NAK when the type is null.
 */
package de.eq3.cbcs.server.core.task.targetinterface;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.server.core.task.common.NotificationTaskResponse;
import de.eq3.cbcs.transaction.hmip.task.IErrorTaskResponse;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

public class ErrorNotificationTaskResponse extends NotificationTaskResponse implements IErrorTaskResponse {

    public ErrorNotificationTaskResponse() {
        super();
    }

    public ErrorNotificationTaskResponse(int taskId, BackendNotificationType notificationType) {
        super(taskId, notificationType);
    }

    @Override
    public TaskResponseType getType() {
        return TaskResponseType.ERROR_NOTIFICATION;
    }

}
