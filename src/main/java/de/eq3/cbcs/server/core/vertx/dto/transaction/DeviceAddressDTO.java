/*
 * Pairs an access point id with a raw device address byte array so both can travel as one
 * JsonObject.
 */
package de.eq3.cbcs.server.core.vertx.dto.transaction;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class DeviceAddressDTO extends AbstractDataTransferObject {

	private String accessPointId;
	private byte[] deviceAddress;

	public DeviceAddressDTO() {
	}

	public DeviceAddressDTO(String accessPointId, byte[] deviceAddress) {
		this.accessPointId = accessPointId;
		this.deviceAddress = deviceAddress;
	}

	/**
	 * @return the accessPointId
	 */
	public String getAccessPointId() {
		return this.accessPointId;
	}

	/**
	 * @return the deviceAddress
	 */
	public byte[] getDeviceAddress() {
		// Returns the stored array itself, so changes made by the caller alter this object's
		// address.
		return this.deviceAddress;
	}

	@Override
	public void init(JsonObject jsonObject) {
		super.init(jsonObject);
		this.accessPointId = jsonObject.getString("accesspoint.id");
		// Vert.x stores byte arrays in JSON as Base64 strings, and getBinary decodes them back to
		// bytes.
		this.deviceAddress = jsonObject.getBinary("device.address");
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("accesspoint.id", this.accessPointId);
		// The byte array is encoded by Vert.x, so it round-trips with getBinary in init.
		jsonObject.put("device.address", this.deviceAddress);
		return jsonObject;
	}

}
