/*
 * Adds a single nullable Boolean, telling whether a device has configuration pending, to the
 * device notification fields. The value travels under the generic key "device.parameter.value".
 * init reads it after the superclass fields, and toJson writes it after them.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * DTO to transfer whether the device has a pending configuration
 */
public class DeviceConfigurationPendingNotificationDTO extends DeviceNotificationDTO {
    /**
     * A Boolean rather than a boolean, so "unknown" can be kept as null.
     */
    private Boolean configurationPending;

    public DeviceConfigurationPendingNotificationDTO() {
    }

    public DeviceConfigurationPendingNotificationDTO(String accessPointId, String deviceId, String callerId,
            int requestId, BackendNotificationType notificationType, Boolean configurationPending) {
        super(accessPointId, deviceId, callerId, requestId, notificationType);
        this.configurationPending = configurationPending;
    }

    public Boolean getConfigurationPending() {
        return configurationPending;
    }

    public void setConfigurationPending(Boolean configurationPending) {
        this.configurationPending = configurationPending;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // An absent key gives null, and toJson then writes that null back under the same key.
        configurationPending = json.getBoolean("device.parameter.value");
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("device.parameter.value", configurationPending);
        return jsonObject;
    }

}
