/*
 * Extends the base command with an access point id and a device id, for commands that address a
 * single device. Both are serialised under the dotted keys "accesspoint.id" and "device.id" after
 * the base keys.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command;

import io.vertx.core.json.JsonObject;

/**
 * Command DataTransferObject implementation for check commands which require a single deviceID.
 *
 */
public class OTAUGenericDeviceCommandDTO extends OTAUBaseCommandDTO {

  private String accessPointId;

  private String deviceId;


  public OTAUGenericDeviceCommandDTO() {
    super();
  }

  public OTAUGenericDeviceCommandDTO(String callerId, int requestId, OTAUCommandType type, String accessPointId, String deviceId) {
    super(callerId, requestId, type);
    this.accessPointId = accessPointId;
    this.deviceId = deviceId;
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

  @Override
  public void init(JsonObject jsonMsg) {
    super.init(jsonMsg);
    // Both ids are read without defaults, so a missing key leaves its field null. The
    // forced-update command uses these same two keys.
    this.accessPointId = jsonMsg.getString("accesspoint.id");
    this.deviceId = jsonMsg.getString("device.id");
  }

  @Override
  public JsonObject toJson() {
    final JsonObject json = super.toJson();
    json.put("accesspoint.id", this.accessPointId);
    json.put("device.id", this.deviceId);
    return json;
  }

}
