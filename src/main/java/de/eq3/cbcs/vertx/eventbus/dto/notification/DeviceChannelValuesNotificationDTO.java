/*
 * Carries a map of parameter names to values for a device channel, serialized as the nested JSON
 * object device.parameters.values. The put, get, key and getValues accessors all work directly on
 * that one map, however it was set.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * class for providing a device channel values notification
 * includes access point id (accesspoint.id), callerId (caller.id), requestId (request.id), notificationType, device id, channel index (device.channel) and parameter values (device.parameters.values)
 **/
public class DeviceChannelValuesNotificationDTO extends DeviceChannelNotificationDTO {
    private Map<String, Object> values;

    public DeviceChannelValuesNotificationDTO() {
        this.values = new HashMap<>();
    }

    public DeviceChannelValuesNotificationDTO(final String accessPointId, final String deviceId, final int channelIndex, final String callerId, final int requestId, final BackendNotificationType notificationType, final Map<String, Object> values) {
        super(accessPointId, deviceId, channelIndex, callerId, requestId, notificationType);
        // The given map is stored as is, so later putDeviceParameter calls write into the caller's
        // map.
        this.values = values;
    }

    public void putDeviceParameter(final String key, final Object value) {
        values.put(key, value);
    }

    public Object getDeviceParameter(final String key) {
        return values.get(key);
    }

    public Set<String> getDeviceParameterKeys() {
        // Returns the map's key set view, so removing a key from it removes that entry from the
        // map.
        return values.keySet();
    }

    @Override
    public void init(final JsonObject json) {
        super.init(json);
        final JsonObject valuesObject = json.getJsonObject("device.parameters.values");
        if (valuesObject != null) {
            // getMap returns the JSON object's own map, so values shares its entries with the
            // parsed JSON. A missing key gives a new empty map instead of null.
            values = valuesObject.getMap();
        } else {
            this.values = new HashMap<>();
        }
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        jsonObject.put("device.parameters.values", new JsonObject(values));
        return jsonObject;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
