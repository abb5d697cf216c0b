/*
 * Adds a device id to the access point notification fields, and it is the shared base of the
 * device notifications. Subclasses call init and toJson through super first, then read or add
 * their own keys on the same JsonObject.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * Common class for device notifications
 */
public class DeviceNotificationDTO extends AccessPointNotificationDTO {
    private String deviceId;

    public DeviceNotificationDTO() {
    }
    
    public DeviceNotificationDTO(String accessPointId, String deviceId, String callerId, int requestId,
            BackendNotificationType notificationType) {
        super(accessPointId, callerId, requestId, notificationType);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // An absent "device.id" leaves deviceId null.
        this.deviceId = json.getString("device.id");
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        jsonObject.put("device.id", deviceId);
        return jsonObject;
    }
}
