package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Adapter data transfer object for message containing channel parameter
 *
 */
public class DeviceChannelValuesCommandDTO extends DeviceChannelCommandDTO {

    private Map<String, Object> values;

    public DeviceChannelValuesCommandDTO() {
        values = new HashMap<String, Object>();
    }

    /**
     * @param accessPointId The id of the access point
     * @param deviceId the id of the device
     * @param channelIndex the index of the channel
     * @param callerId The id of the caller
     * @param requestId The id of the request
     * @param commandType The backend command type
     * @param values The parameters with values for the device channel
     */
    public DeviceChannelValuesCommandDTO(String accessPointId, String deviceId, int channelIndex, String callerId,
            int requestId, BackendCommandType commandType, Map<String, Object> values) {
        super(accessPointId, deviceId, channelIndex, callerId, requestId, commandType);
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

    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        JsonObject valuesObject = json.getJsonObject("device.parameters.values");
        if (valuesObject != null) {
            values = valuesObject.getMap();
        } else {
            values = new HashMap<>();
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("device.parameters.values", new JsonObject(values));
        return jsonObject;
    }
}
