/*
 * Sends a DEVICE_WP_RESTORE command for one device to "backend.command.hmip", then finishes with a
 * RESPONSE_ACK notification as its result value, without waiting for any reply to the command.
 */
package de.eq3.cbcs.server.core.task.eventbus;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.vertx.eventbus.dto.command.BackendCommandType;
import de.eq3.cbcs.vertx.eventbus.dto.command.DeviceCommandDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

public class NotifyDeviceWpAutoRestoreTask extends EventBusTask {

    private final IDevice device;

    public NotifyDeviceWpAutoRestoreTask(IDevice device) {
        this.device = device;
    }

    @Override
    public TaskResult execute() {
        // The command takes its access point ID from the device itself, while the ACK below uses
        // the task's own getAccessPointId; both carry the transaction's caller and request IDs.
        DeviceCommandDTO commandDTO = new DeviceCommandDTO(device.getAccessPoint().getID(), device.getID(),
                getTransaction().getCallerId(), getTransaction().getRequestId(), BackendCommandType.DEVICE_WP_RESTORE);
        // send delivers the message to a single registered handler, unlike publish.
        this.getVertx().eventBus().send("backend.command.hmip", commandDTO.toJson());
        return new TaskResult(TaskAction.Finish, new AccessPointNotificationDTO(getAccessPointId(),
                this.getTransaction().getCallerId(), this.getTransaction().getRequestId(), BackendNotificationType.RESPONSE_ACK));
    }

}
