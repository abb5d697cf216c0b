package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * Access point exchange notification.
 *
 */
public class AccessPointExchangeNotificationDTO extends AccessPointNotificationDTO {

    private String newAccessPointId;

    /**
     * Instantiates a new Access Point Exchange Notification DTO.
     */
    public AccessPointExchangeNotificationDTO() {

    }

    /**
     * Instantiates a new Access Point Exchange Notification DTO.
     *
     * @param accessPointId    the old access point id
     * @param callerId         the caller id
     * @param requestId        the request id
     * @param notificationType the notification type
     * @param newAccessPointId the new access point id
     */
    public AccessPointExchangeNotificationDTO(
            String accessPointId,
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            String newAccessPointId) {

        super(accessPointId, callerId, requestId, notificationType);

        this.newAccessPointId = newAccessPointId;
    }

    /**
     * Gets the new access point id.
     *
     * @return newAccessPointId
     */
    public String getNewAccessPointId() {

        return newAccessPointId;
    }

    /**
     * Sets the new access point id.
     *
     * @param newAccessPointId the new new access point id
     */
    public void setNewAccessPointId(
            String newAccessPointId) {

        this.newAccessPointId = newAccessPointId;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        newAccessPointId = json.getString("accesspoint.exchange.id");
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("accesspoint.exchange.id", newAccessPointId);
        return jsonObject;
    }
}
