/*
 * Adds a device type to the loader base command. It uses the same "id" and "manufacturer_code"
 * keys and the same -1 defaults as the OTAU device-type command, so the type fields are read the
 * same way in both.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader;

import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.json.JsonObject;

public class FirmwareLoaderDeviceTypeCommandDTO extends FirmwareLoaderBaseCommandDTO {

  private static final String DEVICE_TYPE_MANUFACTURER_CODE = "manufacturer_code";

  private static final String DEVICE_TYPE_ID = "id";

  private DeviceTypeMapKey deviceType;

  public FirmwareLoaderDeviceTypeCommandDTO() {
    super();
  }

  public FirmwareLoaderDeviceTypeCommandDTO(FirmwareLoaderCommandType type, DeviceTypeMapKey deviceType) {
    super(type);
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
    // For example, {"manufacturer_code": 1} yields manufacturer code 1 and type id -1. The
    // constructor takes the manufacturer code first.
    final int deviceTypeId = jsonMsg.getInteger(DEVICE_TYPE_ID, -1);
    final int manfacturerCode = jsonMsg.getInteger(DEVICE_TYPE_MANUFACTURER_CODE, -1);
    this.deviceType = new DeviceTypeMapKey(manfacturerCode, deviceTypeId);
  }

  @Override
  public JsonObject toJson() {
    final JsonObject json = super.toJson();
    // deviceType must be non-null here, so set it by constructor, setter or init before
    // serialising.
    json.put(DEVICE_TYPE_ID, this.deviceType.getDeviceTypeID());
    json.put(DEVICE_TYPE_MANUFACTURER_CODE, this.deviceType.getManufacturerCode());
    return json;
  }

}
