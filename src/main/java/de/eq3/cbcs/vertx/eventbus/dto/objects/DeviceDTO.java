/*
 * Holds a device's ID, its type and description sub-objects, two firmware version numbers and four
 * state strings, and maps them to and from a Vert.x JsonObject whose keys begin with "device.".
 * init runs the base class's init on the same JSON and then reads the flat fields. It hands the
 * nested "device.type" and "device.descr" objects to DeviceTypeDTO and DeviceDescDTO. toJson
 * reverses this and nests the JSON that each sub-object produces. Because toJson dereferences both
 * sub-objects, they must be set first, either by init or by the full constructor with non-null
 * arguments.
 */
package de.eq3.cbcs.vertx.eventbus.dto.objects;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class DeviceDTO extends AbstractDataTransferObject {

	private String deviceId;

	private DeviceTypeDTO typeDTO;

	private DeviceDescDTO descDTO;

	private int firmwareVersion;

	private int availableFirmwareVersion;

	private String inclusionState;

	private String updateState;

	private String liveUpdateState;

	private String liveServerUpdateState;


	public DeviceDTO() {
	}

	public DeviceDTO(String deviceId, DeviceTypeDTO typeDTO, DeviceDescDTO descriptionDTO,
			int firmwareVersion, int availableFirmwareVersion,
			String inclusionState, String updateState, String liveUpdateState, String liveServerUpdateState) {
		this.deviceId = deviceId;
		this.typeDTO = typeDTO;
		this.descDTO = descriptionDTO;
		this.firmwareVersion = firmwareVersion;
		this.availableFirmwareVersion = availableFirmwareVersion;
		this.inclusionState = inclusionState;
		this.updateState = updateState;
		this.liveUpdateState = liveUpdateState;
		this.liveServerUpdateState = liveServerUpdateState;

	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public DeviceDescDTO getDescDTO() {
		return descDTO;
	}

	public DeviceTypeDTO getTypeDTO() {
		return typeDTO;
	}

	public void setTypeDTO(DeviceTypeDTO typeDTO) {
		this.typeDTO = typeDTO;
	}

	public int getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(int firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public int getAvailableFirmwareVersion() {
		return availableFirmwareVersion;
	}

	public void setAvailableFirmwareVersion(int availableFirmwareVersion) {
		this.availableFirmwareVersion = availableFirmwareVersion;
	}

	public String getInclusionState() {
		return inclusionState;
	}

	public void setInclusionState(String inclusionState) {
		this.inclusionState = inclusionState;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	public String getLiveUpdateState() {
		return liveUpdateState;
	}

	public void setLiveUpdateState(String liveUpdateState) {
		this.liveUpdateState = liveUpdateState;
	}

	public String getLiveServerUpdateState() {
		return liveServerUpdateState;
	}

	public void setLiveServerUpdateState(String liveServerUpdateState) {
		this.liveServerUpdateState = liveServerUpdateState;
	}

	@Override
	public void init(JsonObject json) {
		super.init(json);
		this.deviceId = json.getString("device.id");
		JsonObject type = json.getJsonObject("device.type");
		JsonObject descr = json.getJsonObject("device.descr");
		// Both sub-objects are created even when their JSON is absent, so neither is null after
		// init. If "device.type" is missing, the DeviceTypeDTO keeps Java defaults (ID and
		// manufacturer code 0). If it is present but lacks those keys, DeviceTypeDTO.init gives
		// them -1 instead.
		this.typeDTO = new DeviceTypeDTO();
		if (type != null) {
			this.typeDTO.init(type);
		}
		this.descDTO = new DeviceDescDTO();
		if (descr != null) {
			this.descDTO.init(descr);
		}
		// A missing version key reads as 0. For example, JSON that holds only "device.version": 42
		// gives firmwareVersion 42 and availableFirmwareVersion 0.
		this.firmwareVersion = json.getInteger("device.version", 0);
		this.availableFirmwareVersion = json.getInteger("device.availableversion", 0);
		this.inclusionState = json.getString("device.inclusionstate");
		this.updateState = json.getString("device.updatestate");
		this.liveUpdateState = json.getString("device.liveupdatestate");
		// Unlike the other state keys, this one separates its words with dots; toJson writes the
		// identical key, so both methods must change together.
		this.liveServerUpdateState = json.getString("device.live.server.update.state");
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("device.id", this.deviceId);
		jsonObject.put("device.type", this.typeDTO.toJson());
		jsonObject.put("device.descr", this.descDTO.toJson());
		jsonObject.put("device.version", this.firmwareVersion);
		jsonObject.put("device.availableversion", this.availableFirmwareVersion);
		jsonObject.put("device.inclusionstate", this.inclusionState);
		jsonObject.put("device.updatestate", this.updateState);
		jsonObject.put("device.liveupdatestate", this.liveUpdateState);
		jsonObject.put("device.live.server.update.state", this.liveServerUpdateState);
		return jsonObject;
	}

}
