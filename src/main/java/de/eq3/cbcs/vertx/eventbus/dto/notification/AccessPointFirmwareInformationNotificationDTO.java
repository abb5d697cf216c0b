package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * Access point firmware information notification.
 *
 */
public class AccessPointFirmwareInformationNotificationDTO extends AccessPointNotificationDTO {

    private boolean updateAvailable;
    private String packVersion;

    /**
     * Instantiates a new Access Point firmware information notification DTO.
     */
    public AccessPointFirmwareInformationNotificationDTO() {

    }

    /**
     * Instantiates a new Access Point firmware information notification DTO.
     *
     * @param accessPointId    the access point id
     * @param callerId         the caller id
     * @param requestId        the request id
     * @param notificationType the notification type
     * @param updateAvailable  the update available flag
     * @param packVersion      the pack version
     */
    public AccessPointFirmwareInformationNotificationDTO(
            String accessPointId,
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            boolean updateAvailable,
            String packVersion) {

        super(accessPointId, callerId, requestId, notificationType);

        this.updateAvailable = updateAvailable;
        this.packVersion = packVersion;
    }

    /**
     * Gets the update available flag.
     *
     * @return true if update is available
     */
    public boolean isUpdateAvailable() {

        return updateAvailable;
    }

    /**
     * Sets the update available flag.
     *
     * @param updateAvailable the new update available flag
     */
    public void setUpdateAvailable(
            boolean updateAvailable) {

        this.updateAvailable = updateAvailable;
    }

    /**
     * Gets the pack version.
     *
     * @return packVersion
     */
    public String getPackVersion() {

        return packVersion;
    }

    /**
     * Sets the pack version.
     *
     * @param packVersion the new pack version to set
     */
    public void setPackVersion(
            String packVersion) {

        this.packVersion = packVersion;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        updateAvailable = json.getBoolean("accesspoint.update.available", false);
        packVersion = json.getString("accesspoint.pack.version");
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("accesspoint.update.available", updateAvailable);
        jsonObject.put("accesspoint.pack.version", packVersion);
        return jsonObject;
    }
}
