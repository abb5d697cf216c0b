package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

/**
 * Device value command DTO.
 *
 */
public class DeviceValueCommandDTO extends DeviceCommandDTO {

    private Object value;

    /**
     * Instantiates a new device value command.
     */
    public DeviceValueCommandDTO() {

    }

    /**
     * Instantiates a new device value command.
     *
     * @param accessPointId the access point id
     * @param deviceId      the device id
     * @param callerId      the caller id
     * @param requestId     the request id
     * @param commandType   the command type
     * @param value         the value
     */
    public DeviceValueCommandDTO(String accessPointId, String deviceId, String callerId, int requestId,
            BackendCommandType commandType, Object value) {

        super(accessPointId, deviceId, callerId, requestId, commandType);
        this.value = value;
    }

    /**
     * Gets the value.
     *
     * @return value
     */
    public Object getValue() {

        return value;
    }

    /**
     * Sets the value.
     *
     * @param value the new value to set
     */
    public void setValue(Object value) {

        this.value = value;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        value = json.getValue("device.parameter.value");
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("device.parameter.value", value);
        return jsonObject;
    }
}
