package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * Access point error notification.
 *
 */
public class AccessPointErrorNotificationDTO extends AccessPointNotificationDTO {

    private String errorType;

    /**
     * Instantiates a new Access Point Error Notification DTO.
     */
    public AccessPointErrorNotificationDTO() {

    }

    /**
     * Instantiates a new Access Point Error Notification DTO.
     *
     * @param accessPointId    the access point id
     * @param errorType        the error type
     * @param callerId         the caller id
     * @param requestId        the request id
     * @param notificationType the notification type
     */
    public AccessPointErrorNotificationDTO(
            String accessPointId,
            String errorType,
            String callerId,
            int requestId,
            BackendNotificationType notificationType) {

        super(accessPointId, callerId, requestId, notificationType);

        this.errorType = errorType;
    }

    /**
     * Gets the error type.
     *
     * @return errorType
     */
    public String getErrorType() {

        return errorType;
    }

    /**
     * Sets the error type.
     *
     * @param errorType the new error type to set
     */
    public void setErrorType(
            String errorType) {

        this.errorType = errorType;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        errorType = json.getString("accesspoint.error.type");
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("accesspoint.error.type", errorType);
        return jsonObject;
    }
}
