/*
 * Holds the fields shared by the notifications in this package: caller id, request id and
 * notification type. It maps them to and from the flat JSON keys caller.id, request.id and
 * notification.type. The subclasses shown extend init and toJson by calling these versions first
 * and then handling their own keys.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

/**
 * class for providing a base notification
 * includes callerId (caller.id), requestId (request.id) and notificationType (notification.type)
 **/
public class BaseNotificationDTO extends AbstractDataTransferObject implements INotificationDTO {
    private String callerId;
    private int requestId;
    private BackendNotificationType notificationType;

    public BaseNotificationDTO() {

    }

    public BaseNotificationDTO(final String callerId, final int requestId, final BackendNotificationType notificationType) {
        this.callerId = callerId;
        this.requestId = requestId;
        this.notificationType = notificationType;
    }

    @Override
    public String getCallerId() {
        return callerId;
    }

    @Override
    public void setCallerId(final String callerId) {
        this.callerId = callerId;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(final int requestId) {
        this.requestId = requestId;
    }

    @Override
    public BackendNotificationType getNotificationType() {
        return notificationType;
    }

    @Override
    public void setNotificationType(final BackendNotificationType notificationType) {
        this.notificationType = notificationType;
    }

    @Override
    public void init(final JsonObject json) {
        super.init(json);
        // Missing keys fall back to defaults instead of failing: the caller id becomes notset and
        // the request id becomes -1.
        this.callerId = json.getString("caller.id", "notset");
        this.requestId = json.getInteger("request.id", -1);
        // The type is stored in JSON as its integer code. A missing key uses -1, and a code with
        // no constant, such as 55, also becomes UNKNOWN. Because toJson writes getValue, reading
        // 55 and writing it out again produces -1.
        final int notificationTypeIntValue = json.getInteger("notification.type", BackendNotificationType.UNKNOWN.getValue());
        this.notificationType = BackendNotificationType.getByValue(notificationTypeIntValue);
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        jsonObject.put("caller.id", callerId);
        jsonObject.put("request.id", requestId);
        jsonObject.put("notification.type", notificationType.getValue());
        return jsonObject;
    }
}
