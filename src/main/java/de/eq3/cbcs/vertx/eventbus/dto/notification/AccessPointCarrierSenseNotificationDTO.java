package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * Access point carrier sense notification.
 *
 */
public class AccessPointCarrierSenseNotificationDTO extends AccessPointNotificationDTO {

    private float carrierSenseValue;

    /**
     * Instantiates a new access point carrier sense notification.
     */
    public AccessPointCarrierSenseNotificationDTO() {

    }

    /**
     * Instantiates a new access point carrier sense notification.
     *
     * @param accessPointId     the access point id
     * @param callerId          the caller id
     * @param requestId         the request id
     * @param notificationType  the notification type
     * @param carrierSenseValue the carrier sense value
     */
    public AccessPointCarrierSenseNotificationDTO(
            String accessPointId,
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            float carrierSenseValue) {

        super(accessPointId, callerId, requestId, notificationType);

        this.carrierSenseValue = carrierSenseValue;
    }

    /**
     * Gets the carrier sense value.
     *
     * @return carrierSenseValue
     */
    public float getCarrierSenseValue() {

        return carrierSenseValue;
    }

    /**
     * Sets the carrier sense value.
     *
     * @param carrierSenseValue the new carrier sense value to set
     */
    public void setCarrierSenseValue(
            float carrierSenseValue) {

        this.carrierSenseValue = carrierSenseValue;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        carrierSenseValue = json.getFloat("accesspoint.carrier.sense", 0f);
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("accesspoint.carrier.sense", carrierSenseValue);
        return jsonObject;
    }
}
