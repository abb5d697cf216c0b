package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * Access point default ip notification.
 *
 */
public class AccessPointDefaultIpNotificationDTO extends AccessPointNotificationDTO {

    private Integer defaultIp;

    /**
     * Instantiates a new AccessPoint default ip notification DTO.
     */
    public AccessPointDefaultIpNotificationDTO() {

    }

    /**
     * Instantiates a new AccessPoint default ip notification DTO.
     *
     * @param accessPointId    the access point id
     * @param callerId         the caller id
     * @param requestId        the request id
     * @param notificationType the notification type
     * @param defaultIp        the default IP
     */
    public AccessPointDefaultIpNotificationDTO(
            String accessPointId,
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            Integer defaultIp) {

        super(accessPointId, callerId, requestId, notificationType);

        this.defaultIp = defaultIp;
    }

    /**
     * Gets the default IP.
     *
     * @return defaultIp
     */
    public Integer getDefaultIp() {

        return defaultIp;
    }

    /**
     * Sets the default IP.
     *
     * @param defaultIp the new value for defaultIP
     */
    public void setDefaultIp(
            Integer defaultIp) {

        this.defaultIp = defaultIp;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        defaultIp = json.getInteger("accesspoint.defaultip", 0);
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("accesspoint.defaultip", defaultIp);
        return jsonObject;
    }
}
