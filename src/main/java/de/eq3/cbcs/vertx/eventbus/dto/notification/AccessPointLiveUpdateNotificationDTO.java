package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * Access point live update notification.
 *
 */
public class AccessPointLiveUpdateNotificationDTO extends AccessPointNotificationDTO {

    private String liveUpdateState;
    private double progress;
    private String deviceId;

    /**
     * Instantiates a new Access Point Live Update Notification DTO.
     */
    public AccessPointLiveUpdateNotificationDTO() {

    }

    /**
     * Instantiates a new Access Point Live Update Notification DTO.
     *
     * @param accessPointId    the access point id
     * @param callerId         the caller id
     * @param requestId        the request id
     * @param notificationType the notification type
     * @param liveUpdateState  the live update state
     * @param progress         the progress
     * @param deviceId         the device id
     */
    public AccessPointLiveUpdateNotificationDTO(
            String accessPointId,
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            String liveUpdateState,
            double progress,
            String deviceId) {

        super(accessPointId, callerId, requestId, notificationType);

        this.liveUpdateState = liveUpdateState;
        this.progress = progress;
        this.deviceId = deviceId;
    }

    /**
     * Gets the live update state.
     *
     * @return liveUpdateState
     */
    public String getLiveUpdateState() {

        return liveUpdateState;
    }

    /**
     * Sets the live update state.
     *
     * @param liveUpdateState the new live update state
     */
    public void setLiveUpdateState(
            String liveUpdateState) {

        this.liveUpdateState = liveUpdateState;
    }

    /**
     * Gets the progress.
     *
     * @return progress
     */
    public double getProgress() {

        return progress;
    }

    /**
     * Sets the progress.
     *
     * @param progress the new progress
     */
    public void setProgress(
            double progress) {

        this.progress = progress;
    }

    /**
     * Gets the devices id.
     *
     * @return deviceId
     */
    public String getDeviceId() {

        return deviceId;
    }

    /**
     * Sets the devices id.
     *
     * @param deviceId the device id
     */
    public void setDeviceId(
            String deviceId) {

        this.deviceId = deviceId;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        liveUpdateState = json.getString("accesspoint.liveupdate.state");
        progress = json.getDouble("accesspoint.liveupdate.progress");
        deviceId = json.getString("device.id");
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("accesspoint.liveupdate.state", liveUpdateState);
        jsonObject.put("accesspoint.liveupdate.progress", progress);
        jsonObject.put("device.id", deviceId);
        return jsonObject;
    }
}
