/*
 * Adds an accesspoint ID and a device ID to the notification type, read and written under
 * "accesspoint.id" and "device.id" after the parent's key. The full constructor fixes all three
 * values. The empty one is meant to be followed by init, which fills every field from JSON.
 */
package de.eq3.cbcs.server.core.vertx.dto.otau.notification;

import io.vertx.core.json.JsonObject;

/**
 * Generic notification DTO carrying an accesspoint ID and a device ID.
 */
public class OTAUGenericDeviceDTO extends OTAUBaseNotificationDTO
{

  private String accessPointId;

  private String deviceId;

  public OTAUGenericDeviceDTO()
  {
    // empty constructor for further initialisation
  }

  public OTAUGenericDeviceDTO(final OTAUNotificationType notificationType, final String accessPointId,
                              final String deviceId)
  {
    super(notificationType);
    this.accessPointId = accessPointId;
    this.deviceId = deviceId;
  }

  public String getAccessPointId()
  {
    return accessPointId;
  }

  public void setAccessPointId(final String accessPointId)
  {
    this.accessPointId = accessPointId;
  }

  public String getDeviceId()
  {
    return deviceId;
  }

  public void setDeviceId(final String deviceId)
  {
    this.deviceId = deviceId;
  }

  @Override
  public void init(final JsonObject jsonObject)
  {
    super.init(jsonObject);
    // Missing keys leave these fields null; nothing checks for them.
    this.accessPointId = jsonObject.getString("accesspoint.id");
    this.deviceId = jsonObject.getString("device.id");
  }

  @Override
  public JsonObject toJson()
  {
    final JsonObject json = super.toJson();
    // Because super runs first, the returned object holds the notification type as well as both
    // IDs, so init on the receiving side can restore all three.
    json.put("accesspoint.id", this.accessPointId);
    json.put("device.id", this.deviceId);
    return json;
  }
}
