/*
 * Adds a map of parameter values to a two-device link command and stores it in JSON under
 * "device.parameters.values". The superclass chain handles both endpoints before this class reads
 * or writes the map. The put, get and key accessors and getValues all share one map instance, so
 * edits through any of them are reflected in the next toJson.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import io.vertx.core.json.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The PersistenceDeviceLinkValuesCommandDTO encapsulates the values for a
 * persistence operation
 */
public class PersistenceDeviceLinkValuesCommandDTO extends PersistenceDeviceLinkCommandDTO {

	private Map<String, Object> values;

	public PersistenceDeviceLinkValuesCommandDTO() {
		this.values = new HashMap<>();
	}

	/**
	 * The map is stored as passed, not copied, so the caller and this object share it.
	 */
	public PersistenceDeviceLinkValuesCommandDTO(PersistenceCommandType type, String deviceId, int channelIndex,
			String secondDeviceId, int secondChannelIndex, Map<String, Object> values) {
		super(type, deviceId, channelIndex, secondDeviceId, secondChannelIndex);
		this.values = values;
	}

	/**
	 * An existing key is overwritten by the new value.
	 */
	public void putDeviceParameter(String key, Object value) {
		this.values.put(key, value);
	}

	public Object getDeviceParameter(String key) {
		return this.values.get(key);
	}

	public Set<String> getDeviceParameterKeys() {
		return this.values.keySet();
	}

	public Map<String, Object> getValues() {
		return this.values;
	}

	/**
	 * Initializes the internal data structures of this JSON object
	 */
	@Override
	public void init(JsonObject jsonObject) {
		super.init(jsonObject);
		// This is null when the key is absent, and the code then replaces it with an empty map, so
		// after init the values map is never null.
		JsonObject deviceChannelJsonObject = jsonObject.getJsonObject("device.parameters.values");
		if (deviceChannelJsonObject != null) {
			this.values = deviceChannelJsonObject.getMap();
		} else {
			this.values = new HashMap<>();
		}
	}

	/**
	 * Converts the internal data structures of this JSON object to a JsonObject
	 */
	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();

		jsonObject.put("device.parameters.values", new JsonObject(this.values));

		return jsonObject;
	}

}
