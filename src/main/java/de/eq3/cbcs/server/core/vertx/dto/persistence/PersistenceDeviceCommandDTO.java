/*
 * Adds a device id to the base persistence command and carries it in JSON as "device.id". init and
 * toJson each call the superclass first, so the base fields are read and written together with the
 * id.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import io.vertx.core.json.JsonObject;

public class PersistenceDeviceCommandDTO extends PersistenceBaseCommandDTO {

	private String deviceId;

	public PersistenceDeviceCommandDTO() {
	}

	public PersistenceDeviceCommandDTO(PersistenceCommandType type, String deviceId) {
		super(type);
		this.deviceId = deviceId;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return this.deviceId;
	}

	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public void init(JsonObject jsonObject) {
		super.init(jsonObject);
		// If "device.id" is absent, deviceId is left null.
		this.deviceId = jsonObject.getString("device.id");
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("device.id", this.deviceId);
		return jsonObject;
	}

}
