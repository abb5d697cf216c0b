/*
 * Describes a device type by label, numeric ID, manufacturer code, an updatable flag and a parent
 * type, and converts it to and from a Vert.x JsonObject. The keys carry no prefix because
 * DeviceDTO stores this object nested under "device.type" and passes only that sub-object to init.
 * init and toJson share the same key constants, so a value written by toJson is read back by init
 * under the same name.
 */
package de.eq3.cbcs.vertx.eventbus.dto.objects;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class DeviceTypeDTO extends AbstractDataTransferObject {

	// JsonObject property identifiers
	private static final String DEVICE_TYPE_UPDATABLE = "updatable";

	private static final String DEVICE_TYPE_MANUFACTURER_CODE = "manufacturer_code";

	private static final String DEVICE_TYPE_ID = "id";

	private static final String DEVICE_TYPE_LABEL = "label";

	private static final String DEVICE_TYPE_PARENT_TYPE = "parentType";

	// Object properties
	private String label;

	private int id;

	private int manufacturerCode;

	private boolean updatable;

	private String parentType;


	public DeviceTypeDTO() {
	}

	public DeviceTypeDTO(String label, int id, int manufacturerCode, boolean updatable, String parentType) {
		this.label = label;
		this.id = id;
		this.manufacturerCode = manufacturerCode;
		this.updatable = updatable;
		this.parentType = parentType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getManufacturerCode() {
		return manufacturerCode;
	}

	public void setManufacturerCode(int manufacturerCode) {
		this.manufacturerCode = manufacturerCode;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

	@Override
	public void init(JsonObject json) {
		super.init(json);
		this.label = json.getString(DEVICE_TYPE_LABEL);
		// A missing ID or manufacturer code becomes -1 and a missing updatable flag becomes false,
		// so -1 marks an absent number. A DTO that never passes through init keeps 0 for both
		// numbers instead.
		this.id = json.getInteger(DEVICE_TYPE_ID, -1);
		this.manufacturerCode = json.getInteger(DEVICE_TYPE_MANUFACTURER_CODE, -1);
		this.updatable = json.getBoolean(DEVICE_TYPE_UPDATABLE, false);
		this.parentType = json.getString(DEVICE_TYPE_PARENT_TYPE);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put(DEVICE_TYPE_LABEL, this.label);
		jsonObject.put(DEVICE_TYPE_ID, this.id);
		jsonObject.put(DEVICE_TYPE_MANUFACTURER_CODE, this.manufacturerCode);
		jsonObject.put(DEVICE_TYPE_UPDATABLE, this.updatable);
		jsonObject.put(DEVICE_TYPE_PARENT_TYPE, this.parentType);
		return jsonObject;
	}

	@Override
	public String toString() {
		// parentType is not included in this text, so two types that differ only in parent print
		// the same.
		return "DeviceTypeDTO [label=" + label + ", id=" + id + ", manufacturerCode=" + manufacturerCode
				+ ", updatable=" + updatable + "]";
	}

}
