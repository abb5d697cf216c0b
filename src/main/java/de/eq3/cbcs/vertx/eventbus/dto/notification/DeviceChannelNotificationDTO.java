/*
 * Adds a channel index to the device notification fields that are passed up to
 * DeviceNotificationDTO. It reads and writes the index as device.channel after the parent has
 * handled its own keys.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * class for providing a device channel notification
 * includes access point id (accesspoint.id), callerId (caller.id), requestId (request.id), notificationType, device id, channel index (device.channel)
 **/
public class DeviceChannelNotificationDTO extends DeviceNotificationDTO {
    private int channelIndex;

    public DeviceChannelNotificationDTO() {

    }

    public DeviceChannelNotificationDTO(final String accessPointId, final String deviceId, final int channelIndex, final String callerId, final int requestId, final BackendNotificationType notificationType) {
        super(accessPointId, deviceId, callerId, requestId, notificationType);
        this.channelIndex = channelIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(final int channelIndex) {
        this.channelIndex = channelIndex;
    }

    @Override
    public void init(final JsonObject json) {
        super.init(json);
        // A missing key reads as channel 0, and toJson always writes the index, so an absent
        // channel and channel 0 look the same after a round trip.
        this.channelIndex = json.getInteger("device.channel", 0);
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        jsonObject.put("device.channel", channelIndex);
        return jsonObject;
    }
}
