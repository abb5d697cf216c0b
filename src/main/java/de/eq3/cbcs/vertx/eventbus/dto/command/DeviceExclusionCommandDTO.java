package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

/**
 * Adapter data transfer object for exclusion messages from frontend
 *
 */
public class DeviceExclusionCommandDTO extends DeviceCommandDTO {

    private boolean sendRequest;

    public DeviceExclusionCommandDTO() {

    }

    /**
     * @param accessPointId The id of the access point
     * @param deviceId the id of the device
     * @param callerId The id of the caller
     * @param requestId The id of the request
     * @param commandType The backend command type
     * @param sendRequest Flag if exclusion request should send
     */
    public DeviceExclusionCommandDTO(String accessPointId, String deviceId, String callerId, int requestId,
            BackendCommandType commandType, boolean sendRequest) {
        super(accessPointId, deviceId, callerId, requestId, commandType);
        this.sendRequest = sendRequest;
    }

    public boolean isSendRequest() {
        return sendRequest;
    }

    public void setSendRequest(boolean sendRequest) {
        this.sendRequest = sendRequest;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        sendRequest = json.getBoolean("exclusion.sendRequest", true);
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("exclusion.sendRequest", sendRequest);
        return jsonObject;
    }
}
