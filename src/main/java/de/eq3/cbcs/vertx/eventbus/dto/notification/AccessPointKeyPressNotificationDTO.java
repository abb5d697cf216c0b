package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * Access point key press notification DTO.
 *
 */
public class AccessPointKeyPressNotificationDTO extends AccessPointNotificationDTO {

    private byte keyPressType;

    /**
     * Instantiates a new key press notification DTO.
     */
    public AccessPointKeyPressNotificationDTO() {

    }

    /**
     * Instantiates a new key press notification DTO.
     *
     * @param accessPointId    the access point id
     * @param callerId         the caller id
     * @param requestId        the request id
     * @param notificationType the notification type
     * @param keyPressType     the key press type
     */
    public AccessPointKeyPressNotificationDTO(
            String accessPointId,
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            byte keyPressType) {

        super(accessPointId, callerId, requestId, notificationType);

        this.keyPressType = keyPressType;
    }

    /**
     * Gets the key press type.
     *
     * @return keyPressType
     */
    public byte getKeyPressType() {

        return keyPressType;
    }

    /**
     * Sets the key press type.
     *
     * @param keyPressType the new key press type
     */
    public void setKeyPressType(
            byte keyPressType) {

        this.keyPressType = keyPressType;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        keyPressType = (byte) (int) json.getInteger("accesspoint.keypresstype", 0);
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("accesspoint.keypresstype", keyPressType);
        return jsonObject;
    }
}
