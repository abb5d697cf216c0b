package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Link values command DTO.
 *
 */
public class LinkValuesCommandDTO extends LinkCommandDTO {

    private Map<String, Object> values;

    /**
     * Instantiates a new link value command DTO.
     */
    public LinkValuesCommandDTO() {

        values = new HashMap<>();
    }

    /**
     * Instantiates a new link value command DTO.
     *
     * @param accessPointId     the access point id
     * @param deviceId          the device id
     * @param channelIndex      the channel index
     * @param callerId          the caller id
     * @param requestId         the request id
     * @param commandType       the command type
     * @param secondDeviceId    the second device id
     * @param secondChannelIndex the second channel
     * @param values            the values
     */
    public LinkValuesCommandDTO(String accessPointId, String deviceId, int channelIndex, String callerId, int requestId,
            BackendCommandType commandType, String secondDeviceId, int secondChannelIndex,
            Map<String, Object> values) {

        super(accessPointId, deviceId, channelIndex, callerId, requestId, commandType, secondDeviceId,
                secondChannelIndex);

        this.values = values;
    }

    /**
     * Stores the specified parameter and value.
     *
     * @param key   the key
     * @param value the value
     */
    public void putDeviceParameter(
            String key,
            Object value) {

        values.put(key, value);
    }

    /**
     * Gets the value for the parameter <tt>key</tt>.
     *
     * @param key the key
     * @return value
     */
    public Object getDeviceParameter(
            String key) {

        return values.get(key);
    }

    /**
     * Gets the device parameter keys.
     *
     * @return deviceParameterKeys
     */
    public Set<String> getDeviceParameterKeys() {

        return values.keySet();
    }

    /**
     * Gets the values.
     *
     * @return values
     */
    public Map<String, Object> getValues() {

        return values;
    }

    @Override
    public void init(
            JsonObject json) {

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
