package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

public class DeviceRawApplicationFrameCommandDTO extends DeviceCommandDTO {

    private static final byte[] EMPTY_DATA = new byte[0];

    private byte[] applicationFramePayloadRaw;

    public DeviceRawApplicationFrameCommandDTO() {

    }

    /**
     * @param accessPointId The id of the access point
     * @param deviceId the id of the device
     * @param callerId The id of the caller
     * @param requestId The id of the request
     * @param backendCommandType The backend command type
     * @param applicationFramePayloadRaw The container as binary data
     */
    public DeviceRawApplicationFrameCommandDTO(String accessPointId, String deviceId, String callerId, int requestId,
            BackendCommandType backendCommandType, byte[] applicationFramePayloadRaw) {
        super(accessPointId, deviceId, callerId, requestId, backendCommandType);
        this.applicationFramePayloadRaw = applicationFramePayloadRaw;
    }

    public byte[] getApplicationFramePayloadRaw() {
        return applicationFramePayloadRaw;
    }

    public void setApplicationFramePayloadRaw(byte[] applicationFramePayloadRaw) {
        this.applicationFramePayloadRaw = applicationFramePayloadRaw;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        applicationFramePayloadRaw = json.getBinary("application.frame.raw.payload", EMPTY_DATA);
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("application.frame.raw.payload", applicationFramePayloadRaw);
        return jsonObject;
    }
}
