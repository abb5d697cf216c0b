/*
 * Holds an arbitrary string-keyed map next to the base command type and stores it in JSON under
 * "string.object.map". init and toJson both fall back to an empty map when none is present, so the
 * key always appears in the output.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import io.vertx.core.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class PersistenceMapStringObjectCommandDTO extends PersistenceBaseCommandDTO {

	/**
	 * A single key name is shared by init and toJson so that both sides agree.
	 */
	private final String STRING_OBJECT_MAP = "string.object.map";

	private Map<String, Object> stringObjectMap;

	public PersistenceMapStringObjectCommandDTO() {
		this.stringObjectMap = new HashMap<>();
	}

	public PersistenceMapStringObjectCommandDTO(PersistenceCommandType type, Map<String, Object> stringObjectMap) {
		super(type);
		this.stringObjectMap = stringObjectMap;
	}

	@Override
	public void init(JsonObject jsonObject) {
		super.init(jsonObject);
		JsonObject valueMap = jsonObject.getJsonObject(this.STRING_OBJECT_MAP);
		// A missing key gives an empty map rather than null.
		this.stringObjectMap = (valueMap != null) ? valueMap.getMap() : new HashMap<>();
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		// A null map is written as an empty map, so running init on this output always yields a
		// non-null map.
		jsonObject.put(this.STRING_OBJECT_MAP, (this.stringObjectMap != null) ? this.stringObjectMap : new HashMap<>());
		return jsonObject;
	}

	/**
	 * @return the stringObjectMap
	 */
	public Map<String, Object> getStringObjectMap() {
		return this.stringObjectMap;
	}

	/**
	 * @param stringObjectMap the stringObjectMap to set
	 */
	public void setStringObjectMap(Map<String, Object> stringObjectMap) {
		// This setter accepts null; toJson still writes an empty map in that case.
		this.stringObjectMap = stringObjectMap;
	}

}
