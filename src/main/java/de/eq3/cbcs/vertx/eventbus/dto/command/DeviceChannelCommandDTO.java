package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

public class DeviceChannelCommandDTO extends DeviceCommandDTO {

    private int channelIndex;

    public DeviceChannelCommandDTO() {

    }

    /**
     * @param accessPointId The id of the access point
     * @param deviceId the id of the device
     * @param channelIndex The index of the channel
     * @param callerId The id of the caller
     * @param requestId The id of the request
     * @param commandType The backend command type
     */
    public DeviceChannelCommandDTO(String accessPointId, String deviceId, int channelIndex, String callerId,
            int requestId, BackendCommandType commandType) {
        super(accessPointId, deviceId, callerId, requestId, commandType);
        this.channelIndex = channelIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        channelIndex = json.getInteger("device.channel", 0);

    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("device.channel", channelIndex);
        return jsonObject;
    }

}
