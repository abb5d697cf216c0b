/*
 * Base for tasks that send one ICommand to the adapter over the Vert.x event bus and turn the
 * replies into task results. executeAdapterCommand raises an in-progress flag and sends the
 * command tagged with the task id. evaluateTaskResponse matches replies by that id, clears the
 * flag, and maps each response kind to an action: success finishes with ACK, unreachable retries
 * or aborts, routed aborts with NAK, errors abort or discard, and timeouts abort. Retries are
 * limited to the smaller of the per-task limit and the limit carried in the reply.
 */
package de.eq3.cbcs.server.core.task.targetinterface;

import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.server.core.task.common.NotificationTaskResponse;
import de.eq3.cbcs.server.core.task.common.TimeoutTaskResponse;
import de.eq3.cbcs.server.core.task.constraint.IConstrainedTargetTask;
import de.eq3.cbcs.server.core.transaction.TaskTimeoutHandler;
import de.eq3.cbcs.server.core.transaction.constraint.ILiveUpdateConstrainedTask;
import de.eq3.cbcs.server.core.vertx.VertxNotificationUtil;
import de.eq3.cbcs.server.core.vertx.dto.command.HmipCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.command.HmipCommandDTOFactory;
import de.eq3.cbcs.server.core.vertx.dto.task.WriterWorkerCommandDTO;
import de.eq3.cbcs.transaction.hmip.task.AbstractTimeoutHandler;
import de.eq3.cbcs.transaction.hmip.task.AsynchronousHmipTask;
import de.eq3.cbcs.transaction.hmip.task.IErrorTaskResponse;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.IdentifiedTaskResponse;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceNotificationDTO;

public abstract class TargetInterfaceTask extends AsynchronousHmipTask implements ILiveUpdateConstrainedTask, IConstrainedTargetTask {

    // region fields
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(TargetInterfaceTask.class);

    protected static final String ADAPTER_TARGET = "ADAPTER";
    protected static final String BACKBONE_TARGET_PREFIX = "BACKBONE_";

    /**
     * Read once per instance in the constructor, with false as the default. When true, a permanent
     * unreachable error discards related transactions instead of only aborting this one.
     */
    private final boolean DISCARD_TRANSACTIONS_IF_UNREACHABLE;

    private final ICommand command;

    /**
     * Integer.MAX_VALUE sets no per-task limit, so the limit in the unreachable response decides
     * unless a subclass lowers it through setMaxRetries.
     */
    private int maxRetries = Integer.MAX_VALUE;
    /**
     * True from sending until a matching reply or a timeout. The timeout branch uses it to report
     * whether a low-level ACK arrived.
     */
    private boolean targetCommunicationInProgress = false;
    // endregion

    // region constructors & initialization

    public TargetInterfaceTask(ICommand command) {
        this.command = command;

        DISCARD_TRANSACTIONS_IF_UNREACHABLE = ServiceProperties.getBool("Transaction.DiscardIfUnreachable", false);
    }
    // endregion

    // region getters/setters
    public ICommand getCommand() {
        return command;
    }

    @Override
    public boolean isTargetCommunicationInProgress() {
        return targetCommunicationInProgress;
    }

    protected synchronized void setTargetCommunicationInProgress(boolean targetCommunicationInProgress) {
        this.targetCommunicationInProgress = targetCommunicationInProgress;
    }

    protected int getMaxRetries() {
        return maxRetries;
    }

    protected void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    // endregion

    // region overrides

    @Override
    public long getTimeout() {
        // The timeout comes from the command itself, so each command type sets how long the task
        // waits.
        return command.getTimeoutInMilliseconds();
    }

    @Override
    public boolean isAllowedDuringLiveUpdate(byte[] updatingDeviceAddress) {
        return command.isAllowedDuringLiveUpdate(updatingDeviceAddress);
    }
    

    @Override
    public AbstractTimeoutHandler getTimeoutHandler() {
        // Builds a new handler on each call, bound to this task's access point and task id.
        return new TaskTimeoutHandler(getVertx(), getAccessPointId(), getId());
    }
    // endregion

    // region overridable

    protected void executeAdapterCommand() {

        // The flag is set before sending, so any reply that clears it can only arrive afterwards.
        setTargetCommunicationInProgress(true);

        HmipCommandDTO hmipCommandDTO = HmipCommandDTOFactory.createDTO(command);
        // The task id travels with the command so that the adapter's reply can be matched back to
        // this task in evaluateTaskResponse.
        WriterWorkerCommandDTO adapterCommandDTO = new WriterWorkerCommandDTO(getAccessPointId(), getId(), hmipCommandDTO);

        // send delivers the command to one handler on the rf.out.hmip address.
        getVertx().eventBus().send("rf.out.hmip", adapterCommandDTO.toJson());
    }

    @Override
    public TaskResult evaluateTaskResponse(ITaskResponse receivedResponse) {

        // Each branch compares the reply's task id with this task's id; a reply for another task
        // falls through to the base class. The routed branch aborts without comparing ids.
        if (receivedResponse instanceof TaskUnreachTaskResponse) {
            TaskUnreachTaskResponse unreachResponse = (TaskUnreachTaskResponse) receivedResponse;
            if (this.getId() == unreachResponse.getTaskId()) {
                setTargetCommunicationInProgress(false);
                return getRetryTaskActionIfPossible(unreachResponse.getMaxRetries(), unreachResponse.getNotificationType(), unreachResponse.isSetDeviceToUnreach());
            }
        } else if (receivedResponse instanceof TargetSuccessTaskResponse) {
            TargetSuccessTaskResponse adapterTaskResponse = (TargetSuccessTaskResponse) receivedResponse;
            if (this.getId() == adapterTaskResponse.getTaskId()) {
                setTargetCommunicationInProgress(false);
                return new TaskResult(TaskAction.Finish, createNotification(BackendNotificationType.RESPONSE_ACK));
            }
        } else if (receivedResponse instanceof TaskRoutedTaskResponse) {
            logger.warn("AP {}: Task {}: Received ROUTED from adapter for {} => invalid result. Abort transaction ...", 
                getAccessPointId(), getId(), getCommand().toString());
            setTargetCommunicationInProgress(false);
            return new TaskResult(TaskAction.AbortTransaction, createNotification(BackendNotificationType.RESPONSE_NAK));
        } else if ((receivedResponse instanceof IErrorTaskResponse) && (receivedResponse instanceof IdentifiedTaskResponse)) {
            if (this.getId() == ((IdentifiedTaskResponse) receivedResponse).getTaskId()) {
                setTargetCommunicationInProgress(false);
                // Discarding needs all three conditions: the property is on, the reply is an
                // ErrorUnreachTaskResponse, and its error is not temporary. Any other error only
                // aborts this transaction. Both paths build the notification the same way.
                if (DISCARD_TRANSACTIONS_IF_UNREACHABLE && receivedResponse instanceof ErrorUnreachTaskResponse && !((ErrorUnreachTaskResponse) receivedResponse).isTemporaryError()) {
                    return new TaskResult(TaskAction.DiscardRelatedTransactions, getNotificationDtoFromTaskResponse((IdentifiedTaskResponse) receivedResponse));
                } else {
                    return new TaskResult(TaskAction.AbortTransaction, getNotificationDtoFromTaskResponse((IdentifiedTaskResponse) receivedResponse));
                }
            }
        } else if (receivedResponse instanceof TimeoutTaskResponse) {
            // Read before the flag is cleared: true means no reply was seen since the command was
            // sent.
            String lowLevelAckHint = isTargetCommunicationInProgress() ? "no low level ACK yet" : "low level ACK received";
            setTargetCommunicationInProgress(false);
            TimeoutTaskResponse taskResponse = (TimeoutTaskResponse) receivedResponse;
            if (this.getId() == taskResponse.getTaskId()) {
                logger.debug("AP {}: Task {}: Task timeout occurred for command {} ({}). Aborting transaction ...",
                    getAccessPointId(), getId(), getCommand().getCommunicationAdapterCommandType(), lowLevelAckHint);
                return new TaskResult(TaskAction.AbortTransaction, createNotification(BackendNotificationType.TIMEOUT));
            }
        }

        // Responses of other kinds, or with another task id, are left to AsynchronousHmipTask.
        return super.evaluateTaskResponse(receivedResponse);
    }

    /**
     * Starts from RESPONSE_NAK and switches to the reply's own notification type when it has one.
     * Only an unreachable error in a transaction with a single affected device marks that device
     * unreachable and yields a device-level notification; all other cases yield an access point
     * notification.
     */
    protected BaseNotificationDTO getNotificationDtoFromTaskResponse(IdentifiedTaskResponse taskResponse) {
        BackendNotificationType notificationType = BackendNotificationType.RESPONSE_NAK;
        BaseNotificationDTO notificationDTO = null;
        if (taskResponse instanceof NotificationTaskResponse) {
            NotificationTaskResponse notificationResponse = (NotificationTaskResponse) taskResponse;
            if (notificationResponse.getNotificationType() != null) {
                notificationType = notificationResponse.getNotificationType();
            }

            if (taskResponse instanceof ErrorUnreachTaskResponse && getTransaction().isSingleAffectedDevice()) {

                String deviceId = getTransaction().getSingleAffectedDevice();
                VertxNotificationUtil.setDeviceToUnreach(getVertx(), getAccessPointId(), deviceId);
                notificationDTO = createNotification(notificationType, deviceId);
            }
        }

        if (notificationDTO == null) {
            notificationDTO = createNotification(notificationType);
        }
        return notificationDTO;
    }

    protected TaskResult getRetryTaskActionIfPossible(int maxRetries, BackendNotificationType notificationType, boolean setToUnreach) {
        // -1 means the retry budget is not set yet. The first unreachable reply sets it to the
        // smaller of the two limits: with the default MAX_VALUE and a reply limit of 3, the budget
        // becomes 3. This method never decrements the budget; it only reads it afterwards.
        if (getRemainingRetries() == -1) {
            int retries = Math.min(getMaxRetries(), maxRetries);
            setRemainingRetries(retries);
        }

        if (getRemainingRetries() > 0) {
            return new TaskResult(TaskAction.Retry);
        } else {
            logger.debug("AP {}: Task {}: Maximum number of retries reached for command {}. Aborting transaction ...", 
                getAccessPointId(), getId(), getCommand().getCommunicationAdapterCommandType());

            // The device is marked unreachable only when the reply asks for it and the transaction
            // affects a single device. Discarding also requires the property; otherwise the
            // transaction is aborted.
            if (setToUnreach && getTransaction().isSingleAffectedDevice()) {
                VertxNotificationUtil.setDeviceToUnreach(getVertx(), getAccessPointId(), getTransaction().getSingleAffectedDevice());
                if (DISCARD_TRANSACTIONS_IF_UNREACHABLE) {
                    return new TaskResult(TaskAction.DiscardRelatedTransactions, createNotification(notificationType));
                }
            }

            return new TaskResult(TaskAction.AbortTransaction, createNotification(notificationType));
        }
    }

    protected BaseNotificationDTO createNotification(BackendNotificationType notificationType) {
        // Carries the transaction's caller id and request id, so the sender can match the
        // notification to its request. This overload addresses the access point, the next one a
        // single device.
        return new AccessPointNotificationDTO(getAccessPointId(), getTransaction().getCallerId(), getTransaction().getRequestId(), notificationType);
    }

    protected BaseNotificationDTO createNotification(BackendNotificationType notificationType, String deviceId) {
        return new DeviceNotificationDTO(getAccessPointId(), deviceId, getTransaction().getCallerId(), getTransaction().getRequestId(), notificationType);
    }
    // endregion
}
