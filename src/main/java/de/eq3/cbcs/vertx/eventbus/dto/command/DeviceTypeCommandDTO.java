package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

/**
 * Adapter data transfer object for message containing device type
 *
 */
public class DeviceTypeCommandDTO extends BaseCommandDTO {

    private int deviceTypeId;

    public DeviceTypeCommandDTO() {

    }

    /**
     * @param deviceTypeId The device type id
     * @param callerId The id of the caller
     * @param requestId The id of the request
     * @param commandType The backend command type
     */
    public DeviceTypeCommandDTO(int deviceTypeId, String callerId, int requestId, BackendCommandType commandType) {
        super(callerId, requestId, commandType);
        this.deviceTypeId = deviceTypeId;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        deviceTypeId = json.getInteger("device.type.id");

    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("device.type.id", deviceTypeId);
        return jsonObject;
    }

}
