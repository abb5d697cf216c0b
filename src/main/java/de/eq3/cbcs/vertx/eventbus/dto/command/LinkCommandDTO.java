package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

/**
 * Link command DTO.
 *
 */
public class LinkCommandDTO extends DeviceChannelCommandDTO {

    private String secondDeviceId;
    private int secondChannelIndex;

    /**
     * Instantiates a new link command.
     */
    public LinkCommandDTO() {

    }

    /**
     * Instantiates a new link command.
     *
     * @param accessPointId     the access point id
     * @param deviceId          the device id
     * @param channelIndex      the channel index
     * @param callerId          the caller id
     * @param requestId         the request id
     * @param commandType       the command type
     * @param secondDeviceId    the second device id
     * @param secondChannelIndex the second channel index
     */
    public LinkCommandDTO(String accessPointId, String deviceId, int channelIndex, String callerId, int requestId,
            BackendCommandType commandType, String secondDeviceId, int secondChannelIndex) {

        super(accessPointId, deviceId, channelIndex, callerId, requestId, commandType);
        this.secondDeviceId = secondDeviceId;
        this.secondChannelIndex = secondChannelIndex;
    }

    /**
     * Gets the second device id.
     *
     * @return secondDeviceId
     */
    public String getSecondDeviceId() {

        return secondDeviceId;
    }

    /**
     * Sets the second device id.
     *
     * @param secondDeviceId the new second device id to set
     */
    public void setSecondDeviceId(String secondDeviceId) {

        this.secondDeviceId = secondDeviceId;
    }

    /**
     * Gets the second channel index.
     *
     * @return secondChannelIndex
     */
    public int getSecondChannelIndex() {

        return secondChannelIndex;
    }

    /**
     * Sets the second channel index.
     *
     * @param secondChannelIndex the new second channel index to set
     */
    public void setSecondChannelIndex(int secondChannelIndex) {

        this.secondChannelIndex = secondChannelIndex;
    }

    @Override
    public void init(JsonObject json) {

        super.init(json);
        secondDeviceId = json.getString("device2.id");
        secondChannelIndex = json.getInteger("device2.channel", 0);
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        jsonObject.put("device2.id", secondDeviceId);
        jsonObject.put("device2.channel", secondChannelIndex);
        return jsonObject;
    }
}
