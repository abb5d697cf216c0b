/*
 * Extends the base command with an access point id, a device id and an integer firmware version,
 * for forcing an update on one device. init and toJson handle these three under dotted keys after
 * the base keys, so a message round-trips through both methods.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command;

import io.vertx.core.json.JsonObject;

/**
 * Command DataTransferObject implementation for forced update commands on a single device, carrying the available firmware version.
 *
 */
public class OTAUForceDeviceUpdateCommandDTO extends OTAUBaseCommandDTO {

  private String accessPointId;

  private String deviceId;

  private int availableFirmwareVersion;

  public OTAUForceDeviceUpdateCommandDTO() {
    super();
  }

  public OTAUForceDeviceUpdateCommandDTO(String callerId, int requestId, OTAUCommandType type, String accessPointId, String deviceId,
      int available_version) {
    super(callerId, requestId, type);
    this.accessPointId = accessPointId;
    this.deviceId = deviceId;
    this.availableFirmwareVersion = available_version;
  }

  public String getAccessPointId() {
    return accessPointId;
  }

  public void setAccessPointId(String accessPointId) {
    this.accessPointId = accessPointId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public int getAvailableFirmwareVersion() {
    return availableFirmwareVersion;
  }

  public void setAvailableFirmwareVersion(int availableFirmwareVersion) {
    this.availableFirmwareVersion = availableFirmwareVersion;
  }

  @Override
  public void init(JsonObject jsonMsg) {
    super.init(jsonMsg);
    // The two ids have no default and stay null when absent. The version defaults to 0, not to the
    // -1 used by the base request id.
    this.accessPointId = jsonMsg.getString("accesspoint.id");
    this.deviceId = jsonMsg.getString("device.id");
    this.availableFirmwareVersion = jsonMsg.getInteger("device.availableversion", 0);
  }

  @Override
  public JsonObject toJson() {
    final JsonObject json = super.toJson();
    json.put("accesspoint.id", this.accessPointId);
    json.put("device.id", this.deviceId);
    // The version is written as an int, which matches the getInteger call in init.
    json.put("device.availableversion", this.availableFirmwareVersion);
    return json;
  }

}
