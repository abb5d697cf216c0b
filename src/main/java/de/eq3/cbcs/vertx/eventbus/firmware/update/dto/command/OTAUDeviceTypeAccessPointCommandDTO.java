/*
 * Extends the base command with a device type and an access point id, for commands scoped to one
 * device type on one access point. These fields are written after the base keys in the same JSON
 * object. The device type is split into two integers, "id" and "manufacturer_code", and rebuilt
 * from them by init.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command;

import de.eq3.cbcs.vertx.eventbus.firmware.update.dto.DeviceTypeMapKey;

import io.vertx.core.json.JsonObject;

/**
 * Data Transfer Object implementation for check/update commands for a device type and accesspoint (Mainly used on commands like
 * "check all devices of type on 1231243"
 *
 */
public class OTAUDeviceTypeAccessPointCommandDTO extends OTAUBaseCommandDTO {

  private static final String DEVICE_TYPE_MANUFACTURER_CODE = "manufacturer_code";

  private static final String DEVICE_TYPE_ID = "id";

  /**
   * This key is "accessPointId", not the dotted "accesspoint.id" used by the single-device
   * commands, so the two message shapes differ on this field.
   */
  private static final String ACCESSPOINT_ID = "accessPointId";

  private DeviceTypeMapKey deviceType;

  private String accessPointId;

  public OTAUDeviceTypeAccessPointCommandDTO() {
    super();
  }

  public OTAUDeviceTypeAccessPointCommandDTO(String callerId, int requestId, OTAUCommandType type, DeviceTypeMapKey deviceType,
      String accessPointId) {
    super(callerId, requestId, type);
    this.deviceType = deviceType;
    this.accessPointId = accessPointId;
  }

  public DeviceTypeMapKey getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(DeviceTypeMapKey deviceType) {
    this.deviceType = deviceType;
  }

  public String getAccessPointId() {
    return accessPointId;
  }

  public void setAccessPointId(String accessPointId) {
    this.accessPointId = accessPointId;
  }

  @Override
  public void init(JsonObject jsonMsg) {
    super.init(jsonMsg);
    // A missing type field defaults to -1. The key is then built with the manufacturer code first
    // and the type id second.
    final int deviceTypeId = jsonMsg.getInteger(DEVICE_TYPE_ID, -1);
    final int manfacturerCode = jsonMsg.getInteger(DEVICE_TYPE_MANUFACTURER_CODE, -1);
    this.deviceType = new DeviceTypeMapKey(manfacturerCode, deviceTypeId);

    // There is no default here, so a missing key leaves accessPointId null.
    this.accessPointId = jsonMsg.getString(ACCESSPOINT_ID);
  }

  @Override
  public JsonObject toJson() {
    final JsonObject json = super.toJson();
    // deviceType must be non-null at this point. An instance made with the no-arg constructor
    // needs setDeviceType or init before serialising.
    json.put(DEVICE_TYPE_ID, this.deviceType.getDeviceTypeID());
    json.put(DEVICE_TYPE_MANUFACTURER_CODE, this.deviceType.getManufacturerCode());
    json.put(ACCESSPOINT_ID, this.accessPointId);
    return json;
  }

}
