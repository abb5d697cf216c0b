/*
 * Reports a device's update progress as three independent strings: the general update state, the
 * live update state and the live server update state. init and toJson map each one to its own key
 * after the superclass fields are handled.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * DTO used to inform the backend about a device's update state
 */
public class DeviceUpdateStateNotificationDTO extends DeviceNotificationDTO {
    private String updateState;
    private String liveUpdateState;
    private String liveServerUpdateState;

    public DeviceUpdateStateNotificationDTO() {
    }

    public DeviceUpdateStateNotificationDTO(String accessPointId, String deviceId, String callerId, int requestId,
            BackendNotificationType notificationType, String updateState, String liveUpdateState,
            String liveServerUpdateState) {
        super(accessPointId, deviceId, callerId, requestId, notificationType);
        this.updateState = updateState;
        this.liveUpdateState = liveUpdateState;
        this.liveServerUpdateState = liveServerUpdateState;

    }

    public String getUpdateState() {
        return updateState;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }

    public String getLiveUpdateState() {
        return liveUpdateState;
    }

    public void setLiveUpdateState(String liveUpdateState) {
        this.liveUpdateState = liveUpdateState;
    }

    public String getLiveServerUpdateState() {
        return liveServerUpdateState;
    }

    public void setLiveServerUpdateState(String liveServerUpdateState) {
        this.liveServerUpdateState = liveServerUpdateState;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // Missing keys give null for that state only. The key spellings differ
        // ("device.liveupdatestate" versus "device.live.server.update.state"), so toJson and init
        // must use exactly the same strings, or a round trip loses the value.
        updateState = json.getString("device.updatestate");
        liveUpdateState = json.getString("device.liveupdatestate");
        liveServerUpdateState = json.getString("device.live.server.update.state");

    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        // Null states are still written, so every notification carries all three keys.
        jsonObject.put("device.updatestate", updateState);
        jsonObject.put("device.liveupdatestate", liveUpdateState);
        jsonObject.put("device.live.server.update.state", liveServerUpdateState);
        return jsonObject;
    }
}
