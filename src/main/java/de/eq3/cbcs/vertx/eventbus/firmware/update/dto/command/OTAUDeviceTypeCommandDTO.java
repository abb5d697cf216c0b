/*
 * Extends the base command with a device type, for commands that target devices of one type. The
 * type is written as two integers, "id" and "manufacturer_code", next to the base keys and rebuilt
 * from them by init.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command;

import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.json.JsonObject;

/**
 * Command DataTransferObject implementation for check/update commands that require a device type
 *
 */
public class OTAUDeviceTypeCommandDTO extends OTAUBaseCommandDTO {

  private static final String DEVICE_TYPE_MANUFACTURER_CODE = "manufacturer_code";

  private static final String DEVICE_TYPE_ID = "id";

  private DeviceTypeMapKey deviceType;

  public OTAUDeviceTypeCommandDTO() {
    super();
  }

  public OTAUDeviceTypeCommandDTO(String callerId, int requestId, OTAUCommandType type, DeviceTypeMapKey deviceType) {
    super(callerId, requestId, type);
    // The setter only assigns the field, so this is the same as assigning it directly.
    this.setDeviceType(deviceType);
  }

  public DeviceTypeMapKey getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(DeviceTypeMapKey deviceType) {
    this.deviceType = deviceType;
  }

  @Override
  public void init(JsonObject jsonMsg) {
    super.init(jsonMsg);
    // Each missing part becomes -1. For example, {"id": 5} yields a key with manufacturer code -1
    // and type id 5.
    final int deviceTypeId = jsonMsg.getInteger(DEVICE_TYPE_ID, -1);
    final int manfacturerCode = jsonMsg.getInteger(DEVICE_TYPE_MANUFACTURER_CODE, -1);
    this.deviceType = new DeviceTypeMapKey(manfacturerCode, deviceTypeId);
  }

  @Override
  public JsonObject toJson() {
    final JsonObject json = super.toJson();
    // deviceType must be set first, or this dereference fails.
    json.put(DEVICE_TYPE_ID, this.deviceType.getDeviceTypeID());
    json.put(DEVICE_TYPE_MANUFACTURER_CODE, this.deviceType.getManufacturerCode());
    return json;
  }

}
