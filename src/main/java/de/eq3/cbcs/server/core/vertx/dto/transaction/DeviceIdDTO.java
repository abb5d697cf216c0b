/*
 * Pairs an access point id with a device id and carries both in JSON as "accesspoint.id" and
 * "device.id". init and toJson call the superclass first and then read or write these two keys.
 */
package de.eq3.cbcs.server.core.vertx.dto.transaction;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class DeviceIdDTO extends AbstractDataTransferObject {

	private String accessPointId;
	private String deviceId;

	/**
	 * Both fields stay null until init fills them.
	 */
	public DeviceIdDTO() {
	}

	public DeviceIdDTO(String accessPointId, String deviceId) {
		this.accessPointId = accessPointId;
		this.deviceId = deviceId;
	}

	/**
	 * @return the accessPointId
	 */
	public String getAccessPointId() {
		return this.accessPointId;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return this.deviceId;
	}

	@Override
	public void init(JsonObject jsonObject) {
		super.init(jsonObject);
		// A missing key leaves the field null rather than throwing.
		this.accessPointId = jsonObject.getString("accesspoint.id");
		this.deviceId = jsonObject.getString("device.id");
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("accesspoint.id", this.accessPointId);
		jsonObject.put("device.id", this.deviceId);
		return jsonObject;
	}

}
