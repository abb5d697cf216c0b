package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

/**
 * Adapter data transfer object for message containing device description id
 *
 */
public class DeviceDescriptionCommandDTO extends BaseCommandDTO {

    private String deviceDescriptionId;

    public DeviceDescriptionCommandDTO() {

    }

    /**
     * @param deviceDescriptionId The device description id
     * @param callerId The id of the caller
     * @param requestId The id of the request
     * @param commandType The backend command type
     */
    public DeviceDescriptionCommandDTO(String deviceDescriptionId, String callerId, int requestId,
            BackendCommandType commandType) {
        super(callerId, requestId, commandType);
        this.deviceDescriptionId = deviceDescriptionId;
    }

    public String getDeviceDescriptionId() {
        return deviceDescriptionId;
    }

    public void setDeviceDescriptionId(String deviceDescriptionId) {
        this.deviceDescriptionId = deviceDescriptionId;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        deviceDescriptionId = json.getString("device.descr.id");
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("device.descr.id", deviceDescriptionId);
        return jsonObject;
    }

}
