package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

public class DeviceCommandDTO extends AccessPointCommandDTO {

    private String deviceId;

    public DeviceCommandDTO() {

    }

    /**
     * @param accessPointId The id of the access point
     * @param deviceId the id of the device
     * @param callerId The id of the caller
     * @param requestId The id of the request
     * @param commandType The backend command type
     */
    public DeviceCommandDTO(String accessPointId, String deviceId, String callerId, int requestId,
            BackendCommandType commandType) {
        super(accessPointId, callerId, requestId, commandType);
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
        deviceId = json.getString("device.id");

    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("device.id", deviceId);
        return jsonObject;
    }

}
