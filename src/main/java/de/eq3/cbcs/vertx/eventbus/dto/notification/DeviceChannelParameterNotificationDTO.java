package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * class for providing a device channel parameter notification
 * includes access point id (accesspoint.id), callerId (caller.id), requestId (request.id), notificationType, device id, channel index (device.channel) and parameter name (device.parameter.name)
 **/
public class DeviceChannelParameterNotificationDTO extends DeviceChannelNotificationDTO {
    private String parameterName;

    public DeviceChannelParameterNotificationDTO() {

    }

    public DeviceChannelParameterNotificationDTO(final String accessPointId, final String deviceId, final int channelIndex, final String callerId, final int requestId, final BackendNotificationType notificationType, final String parameterName) {
        super(accessPointId, deviceId, channelIndex, callerId, requestId, notificationType);

        this.parameterName = parameterName;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(final String parameterName) {
        this.parameterName = parameterName;
    }

    @Override
    public void init(final JsonObject json) {
        super.init(json);
        this.parameterName = json.getString("device.parameter.name");
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        jsonObject.put("device.parameter.name", parameterName);
        return jsonObject;
    }
}
