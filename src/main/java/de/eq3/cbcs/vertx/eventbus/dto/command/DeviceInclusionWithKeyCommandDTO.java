package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

/**
 * Adapter data transfer object for inclusion messages from frontend
 *
 */
public class DeviceInclusionWithKeyCommandDTO extends DeviceCommandDTO {

    private byte[] deviceKey;

    public DeviceInclusionWithKeyCommandDTO() {

    }

    /**
     * @param accessPointId The id of the access point
     * @param deviceId the id of the device
     * @param callerId The id of the caller
     * @param requestId The id of the request
     * @param commandType The backend command type
     * @param deviceKey the binary device key as byte[]
     */
    public DeviceInclusionWithKeyCommandDTO(String accessPointId, String deviceId, String callerId, int requestId,
            BackendCommandType commandType, byte[] deviceKey) {
        super(accessPointId, deviceId, callerId, requestId, commandType);
        this.deviceKey = deviceKey;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        deviceKey = json.getBinary("inclusion.joining.device.key");
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("inclusion.joining.device.key", deviceKey);
        return jsonObject;
    }
}
