/*
 * Holds a device's parameter values split by channel, as a map from channel index to a key/value
 * map, and converts them to and from a Vert.x JsonObject. Values arrive one at a time through
 * putDeviceParameter or as a whole channel through the constructor. init and toJson first let the
 * superclass handle the inherited fields, then deal with the "device.parameters.channel.values"
 * object, whose keys are the channel indexes written as strings.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * DTO for notification with multiple channels: device.parameters.channel.values { "channelIndex" : { "key" : value } }
 */
public class DeviceChannelsValuesNotificationDTO extends DeviceNotificationDTO {
    /**
     * Each inner map belongs to one channel, and getValues returns it directly, so changes made
     * through that map show up here.
     */
    private Map<Integer, Map<String, Object>> channelValues = new HashMap<>();

    public DeviceChannelsValuesNotificationDTO() {
    }

    public DeviceChannelsValuesNotificationDTO(String accessPointId, String deviceId, String callerId, int requestId,
            BackendNotificationType notificationType) {
        super(accessPointId, deviceId, callerId, requestId, notificationType);
    }

    public DeviceChannelsValuesNotificationDTO(String accessPointId, String deviceId, int channelIndex, String callerId,
            int requestId, BackendNotificationType notificationType, Map<String, Object> values) {
        super(accessPointId, deviceId, callerId, requestId, notificationType);
        // The caller's map itself becomes this channel's entry; no copy is made.
        channelValues.put(Integer.valueOf(channelIndex), values);
    }

    public void putDeviceParameter(int channelIndex, String key, Object value) {
        Map<String, Object> values;
        // The inner map is created on a channel's first use; putting (1,"a",5) and then (1,"b",6)
        // leaves channel 1 as {a=5, b=6}.
        if (channelValues.containsKey(channelIndex)) {
            values = channelValues.get(channelIndex);
        } else {
            values = new HashMap<>();
            channelValues.put(channelIndex, values);
        }
        values.put(key, value);
    }

    public Object getDeviceParameter(int channelIndex, String key) {
        if (channelValues.containsKey(channelIndex)) {
            return channelValues.get(channelIndex).get(key);
        }
        // An unknown channel gives null rather than an empty result, and so do the next two
        // getters.
        return null;
    }

    public Set<String> getDeviceChannelParameterKeys(int channelIndex) {
        if (channelValues.containsKey(channelIndex)) {
            return channelValues.get(channelIndex).keySet();
        }
        return null;
    }

    public Map<String, Object> getValues(int channelIndex) {
        if (channelValues.containsKey(channelIndex)) {
            return channelValues.get(channelIndex);
        }
        return null;
    }

    public Set<Integer> getChannels() {
        return channelValues.keySet();
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        JsonObject valuesObject = json.getJsonObject("device.parameters.channel.values");
        if (valuesObject != null) {
            // The map is replaced in both branches, so entries from before init are dropped even
            // when the JSON has no channel object.
            channelValues = new HashMap<>();
            for (String channelIndexString : valuesObject.fieldNames()) {
                JsonObject values = valuesObject.getJsonObject(channelIndexString);
                // Field names must be integers in text form, as toJson writes them: "2" becomes
                // channel 2, and a non-numeric name makes parseInt throw NumberFormatException.
                channelValues.put(Integer.parseInt(channelIndexString), values.getMap());
            }
        } else {
            channelValues = new HashMap<>();
        }
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        final JsonObject valuesObject = new JsonObject();
        for (Integer channelIndex : channelValues.keySet()) {
            valuesObject.put(channelIndex.toString(), new JsonObject(channelValues.get(channelIndex)));
        }
        jsonObject.put("device.parameters.channel.values", valuesObject);
        return jsonObject;

    }

}
