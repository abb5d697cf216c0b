package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * This notification can be used to publish raw application frames from a device
 */
public class DeviceRawApplicationFrameNotificationDTO extends DeviceNotificationDTO {

    private static final byte[] EMPTY_DATA = {};
    private byte[] applicationFramePayloadRaw;

    public DeviceRawApplicationFrameNotificationDTO() {
    }

    /**
     * new instance
     * 
     * @param accessPointId access point id
     * @param deviceId device id
     * @param backendNotificationType backend notification type
     * @see DeviceRawApplicationFrameNotificationDTO#DeviceRawApplicationFrameNotificationDTO(String, String, String,
     *      int, BackendNotificationType)
     */
    public DeviceRawApplicationFrameNotificationDTO(String accessPointId, String deviceId,
            BackendNotificationType backendNotificationType) {
        super(accessPointId, deviceId, CALLER_ID_EVENT, -1, backendNotificationType);
    }

    /**
     * new instance
     * 
     * @param accessPointId access point id
     * @param deviceId device id
     * @param callerId caller id
     * @param requestId request id
     * @param backendNotificationType notification type
     */
    public DeviceRawApplicationFrameNotificationDTO(String accessPointId, String deviceId, String callerId,
            int requestId, BackendNotificationType backendNotificationType) {
        super(accessPointId, deviceId, callerId, requestId, backendNotificationType);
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
        this.applicationFramePayloadRaw = json.getBinary("application.frame.raw.payload", EMPTY_DATA);
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        jsonObject.put("application.frame.raw.payload", applicationFramePayloadRaw);
        return jsonObject;
    }

}
