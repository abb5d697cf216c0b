package de.eq3.cbcs.vertx.eventbus.dto.objects;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class DeviceDescDTO extends AbstractDataTransferObject {

	// JsonObject property identifiers
	private static final String DEVICE_DESC_ID = "id";

	private static final String DEVICE_DESC_TYPE = "type";

	private static final String DEVICE_DESC_DESCRIPTION = "description";

	private static final String DEVICE_DESC_VERSION = "version";

	// Object properties
	private String id;

	private String type;

	private String description;

	private int version;


	public DeviceDescDTO() {
	}

	public String getType() {
		return type;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public void init(JsonObject json) {
		super.init(json);
		this.id = json.getString(DEVICE_DESC_ID);
		this.type = json.getString(DEVICE_DESC_TYPE);
		this.description = json.getString(DEVICE_DESC_DESCRIPTION);
		this.version = json.getInteger(DEVICE_DESC_VERSION, 0);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put(DEVICE_DESC_ID, this.id);
		jsonObject.put(DEVICE_DESC_TYPE, this.type);
		jsonObject.put(DEVICE_DESC_DESCRIPTION, this.description);
		jsonObject.put(DEVICE_DESC_VERSION, this.version);
		return jsonObject;
	}

	@Override
	public String toString() {
		return "DeviceDescDTO [id=" + id + ", type=" + type + ", description=" + description + ", version=" + version + "]";
	}

}
