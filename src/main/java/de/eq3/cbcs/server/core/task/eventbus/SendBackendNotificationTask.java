/*
 * Publishes a backend notification to "backend.notification.hmip" when the task runs, either one
 * given at construction or one derived from the transaction's latest task result. getNotification
 * resolves which: a notification result is taken over and kept, a failure result is turned into a
 * notification of the matching type, and anything else yields null, in which case nothing is sent.
 * The task finishes in every case.
 */
package de.eq3.cbcs.server.core.task.eventbus;

import de.eq3.cbcs.transaction.TransactionFailureResult;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskExecutionMode;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;

public class SendBackendNotificationTask extends EventBusTask {

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(SendBackendNotificationTask.class);

    /**
     * Null means it is resolved from the transaction on demand in getNotification.
     */
    private BaseNotificationDTO notification;

    /**
     * Create a SendBackendNotificationTask instance that will reuse the latest Task Result of the transaction to be
     * notified on.
     */
    public SendBackendNotificationTask(TaskExecutionMode executionMode) {
        this(null, executionMode);
    }

    /**
     * Create a SendBackendNotificationTask instance that will dispatch the given notification on execution.
     */
    public SendBackendNotificationTask(BaseNotificationDTO notification, TaskExecutionMode executionMode) {
        this.notification = notification;
        this.setExecutionMode(executionMode);
    }

    public BaseNotificationDTO getNotification() {
        if (notification == null) {
            if (getTransaction().getLatestTaskResultValue() instanceof BaseNotificationDTO) {
                // Cached, so later calls return the same object without reading the transaction
                // again.
                this.setNotification((BaseNotificationDTO) getTransaction().getLatestTaskResultValue());
            }
            else if (getTransaction().getLatestTaskResultValue() instanceof TransactionFailureResult) {
                // create notification depending on failure result
                BackendNotificationType notificationType = BackendNotificationType.RESPONSE_NAK;
                // DEVICE_UNREACHABLE maps to TRANSACTION_DISCARDED_FOR_UNREACHABLE_DEVICE,
                // TRANSACTION_EXPIRED and TRANSACTION_MANAGER_CLEAN_UP map to their own types, and
                // any other failure keeps RESPONSE_NAK.
                switch ((TransactionFailureResult) getTransaction().getLatestTaskResultValue()) {
                    case DEVICE_UNREACHABLE:
                        notificationType = BackendNotificationType.TRANSACTION_DISCARDED_FOR_UNREACHABLE_DEVICE;
                        break;
                    case TRANSACTION_EXPIRED:
                        notificationType = BackendNotificationType.TRANSACTION_EXPIRED;
                        break;
                    case TRANSACTION_MANAGER_CLEAN_UP:
                        notificationType = BackendNotificationType.TRANSACTION_CLEANED_UP;
                        break;
                    // All other failure types will be handled as RESPONSE_NAK notification type
                    default:
                        break;
                }
                // The built notification is returned without being stored, so each call builds a
                // new one; when the transaction reports a single affected device the notification
                // names that device, otherwise it is addressed to the access point only.
                if (getTransaction().isSingleAffectedDevice()) {
                    return new DeviceNotificationDTO(this.getAccessPointId(),
                        this.getTransaction().getSingleAffectedDevice(), this.getTransaction().getCallerId(),
                        this.getTransaction().getRequestId(), notificationType);
                }
                else {
                    return new AccessPointNotificationDTO(this.getAccessPointId(), this.getTransaction()
                        .getCallerId(), this.getTransaction().getRequestId(), notificationType);
                }
            }
        }

        // Null here when no notification was given and the latest result is neither a notification
        // nor a failure result.
        return notification;
    }

    public void setNotification(BaseNotificationDTO notification) {
        this.notification = notification;
    }

    @Override
    public TaskResult execute() {
        BaseNotificationDTO notification = getNotification();
        if (notification != null) {
            logger.trace("AP {}: Task {}: Sending backend notification of type {} (Caller ID: {}, request ID: {}) ...",
                getAccessPointId(), getId(), notification.getNotificationType(), notification.getCallerId(),
                notification.getRequestId());
            // publish delivers the message to every handler registered on the address, not just
            // one.
            this.getVertx().eventBus()
                    .publish("backend.notification.hmip", notification.toJson());
        }
        // Finishes with no result value whether or not a notification was sent.
        return new TaskResult(TaskAction.Finish);
    }

}
