/*
 * Holds one flat key/value map of device parameters with no channel split, serialised under
 * "device.parameters.values". The map comes from one of three sources: the default constructor,
 * the caller's constructor argument, or the JSON in init.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * DTO for notification with single channel: { "key" : value, ...}
 */
public class DeviceValuesNotificationDTO extends DeviceNotificationDTO {
    private Map<String, Object> values;

    public DeviceValuesNotificationDTO() {
        // Only this constructor creates its own map. The other one keeps the caller's map, which
        // must not be null for putDeviceParameter to work.
        values = new HashMap<>();
    }

    public DeviceValuesNotificationDTO(String accessPointId, String deviceId, String callerId, int requestId,
            BackendNotificationType notificationType, Map<String, Object> values) {
        super(accessPointId, deviceId, callerId, requestId, notificationType);
        this.values = values;
    }

    public void putDeviceParameter(String key, Object value) {
        values.put(key, value);
    }

    public Object getDeviceParameter(String key) {
        return values.get(key);
    }

    public Set<String> getDeviceParameterKeys() {
        return values.keySet();
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        JsonObject valuesObject = json.getJsonObject("device.parameters.values");
        if (valuesObject != null) {
            // The map is taken from the parsed JSON object; when the key is absent, an empty map
            // replaces any earlier content.
            values = valuesObject.getMap();
        } else {
            values = new HashMap<>();
        }
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        jsonObject.put("device.parameters.values", new JsonObject(values));
        return jsonObject;

    }

}
