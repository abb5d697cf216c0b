/*
 * Hands the device to VertxNotificationUtil to send the configuration-pending notification, then
 * finishes with a RESPONSE_ACK notification as its result value, carrying the access point ID and
 * the transaction's caller and request IDs.
 */
package de.eq3.cbcs.server.core.task.eventbus;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

public class NotifyDeviceConfigurationPendingChangedTask extends EventBusTask {

    private final IDevice device;

    public NotifyDeviceConfigurationPendingChangedTask(IDevice device) {
        this.device = device;
    }

    @Override
    public TaskResult execute() {
        VertxNotificationUtil.createAndSendConfigPending(this.getVertx(), device);
        return new TaskResult(TaskAction.Finish, new AccessPointNotificationDTO(getAccessPointId(),
                this.getTransaction().getCallerId(), this.getTransaction().getRequestId(), BackendNotificationType.RESPONSE_ACK));
    }

}
