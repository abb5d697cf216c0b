package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

/**
 * Device update command DTO.
 *
 */
public class DeviceUpdateCommandDTO extends DeviceCommandDTO {

    private int availableFirmwareVersion;

    /**
     * Instantiates a new device update command DTO.
     */
    public DeviceUpdateCommandDTO() {

    }

    /**
     * Instantiates a new device update command DTO.
     *
     * @param accessPointId            the access point id
     * @param deviceId                 the device id
     * @param callerId                 the caller id
     * @param requestId                the request id
     * @param commandType              the command type
     */
    public DeviceUpdateCommandDTO(
            String accessPointId,
            String deviceId,
            String callerId,
            int requestId,
            BackendCommandType commandType) {

        super(accessPointId, deviceId, callerId, requestId, commandType);

        availableFirmwareVersion = 0;
    }

    /**
     * Gets the available firmware version.
     *
     * @return available firmware version
     */
    public int getAvailableFirmwareVersion() {

        return availableFirmwareVersion;
    }

    /**
     * Sets the available firmware version.
     *
     * @param availableFirmwareVersion the new available firmware version to set
     */
    public void setAvailableFirmwareVersion(
            int availableFirmwareVersion) {

        this.availableFirmwareVersion = availableFirmwareVersion;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        availableFirmwareVersion = json.getInteger("device.availableversion", 0);
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("device.availableversion", availableFirmwareVersion);
        return jsonObject;
    }
}
