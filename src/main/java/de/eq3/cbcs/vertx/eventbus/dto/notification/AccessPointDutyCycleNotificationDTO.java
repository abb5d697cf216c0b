package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * Access point duty cycle notification.
 *
 */
public class AccessPointDutyCycleNotificationDTO extends AccessPointNotificationDTO {

    private float dutyCycleValue;

    /**
     * Instantiates a new Access Point Duty Cycle Notification DTO.
     */
    public AccessPointDutyCycleNotificationDTO() {

    }

    /**
     * Instantiates a new Access Point Duty Cycle Notification DTO.
     *
     * @param accessPointId  the access point id
     * @param callerId       the caller id
     * @param requestId      the request id
     * @param notificationType the notification type
     * @param dutyCycleValue the duty cycle value
     */
    public AccessPointDutyCycleNotificationDTO(
            String accessPointId,
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            float dutyCycleValue) {

        super(accessPointId, callerId, requestId, notificationType);

        this.dutyCycleValue = dutyCycleValue;
    }

    /**
     * Gets the duty cycle value.
     *
     * @return dutyCycleValue
     */
    public float getDutyCycleValue() {

        return dutyCycleValue;
    }

    /**
     * Sets the duty cycle value.
     *
     * @param dutyCycleValue the new dutyCycleValue
     */
    public void setDutyCycleValue(
            float dutyCycleValue) {

        this.dutyCycleValue = dutyCycleValue;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        dutyCycleValue = json.getFloat("accesspoint.dutycycle", 0f);
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("accesspoint.dutycycle", dutyCycleValue);
        return jsonObject;
    }
}
