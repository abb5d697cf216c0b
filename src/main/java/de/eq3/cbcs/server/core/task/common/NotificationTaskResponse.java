/*
 * Base for responses that carry a notification type next to the task ID, writing it to JSON under
 * "notification.type" after the fields written by the parent.
 */
package de.eq3.cbcs.server.core.task.common;

import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;

import io.vertx.core.json.JsonObject;

public abstract class NotificationTaskResponse extends SerializableIdentifiedTaskResponse {

    private BackendNotificationType notificationType;
    
    public NotificationTaskResponse() {
        super();
    }
    
    public NotificationTaskResponse(int taskId, BackendNotificationType notificationType) {
        super(taskId);
        this.notificationType = notificationType;
    }

    public BackendNotificationType getNotificationType() {
        return notificationType;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // The stored enum name is read back with valueOf, so a missing key or an unknown name
        // throws instead of leaving the field null.
        this.notificationType = BackendNotificationType.valueOf(json.getString("notification.type"));
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        // Requires notificationType to be set, through the two-argument constructor or init, since
        // name() is called on it.
        json.put("notification.type", notificationType.name());
        return json;
    }

}
