/*
 * An error response for an unreachable target. It adds a temporaryError flag to the base task id
 * and notification type, and keeps the flag in JSON under the same key in both directions.
 */
package de.eq3.cbcs.server.core.task.targetinterface;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.server.core.task.common.NotificationTaskResponse;
import de.eq3.cbcs.transaction.hmip.task.IErrorTaskResponse;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.json.JsonObject;

public class ErrorUnreachTaskResponse extends NotificationTaskResponse implements IErrorTaskResponse {

    /**
     * False means a permanent error. Together with Transaction.DiscardIfUnreachable, that lets
     * TargetInterfaceTask discard related transactions instead of aborting only the current one.
     */
    private boolean temporaryError;

    public ErrorUnreachTaskResponse() {
        super();
    }

    public ErrorUnreachTaskResponse(int taskId, BackendNotificationType notificationType, boolean temporaryError) {
        super(taskId, notificationType);
        this.temporaryError = temporaryError;
    }

    public boolean isTemporaryError() {
        return temporaryError;
    }

    @Override
    public TaskResponseType getType() {
        return TaskResponseType.ERROR_UNREACH;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // Reads the key that toJson writes, so a serialised response keeps its flag when it is
        // restored.
        temporaryError = json.getBoolean("error.temporary");
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();

        jsonObject.put("error.temporary", temporaryError);

        return jsonObject;
    }
}
