/*
 * Keeps a notification type and moves it to and from a JSON object under the key
 * "firmwareupdate.notification", on top of the base DTO's own fields. Subclasses call init and
 * toJson through super first, so each level adds its own keys to the same object.
 */
package de.eq3.cbcs.server.core.vertx.dto.otau.notification;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

/**
 * Base dto for all messages between the ota upgrade service and the device handlers.
 */
public class OTAUBaseNotificationDTO extends AbstractDataTransferObject
{

  private OTAUNotificationType notificationType;

  public OTAUBaseNotificationDTO()
  {
    // empty constructor for further initialisation
  }

  public OTAUBaseNotificationDTO(final OTAUNotificationType type)
  {
    this.notificationType = type;
  }

  public OTAUNotificationType getNotificationType()
  {
    return notificationType;
  }

  public void setNotificationType(final OTAUNotificationType notificationType)
  {
    this.notificationType = notificationType;
  }

  @Override
  public void init(final JsonObject jsonObject)
  {
    super.init(jsonObject);
    // An absent or unrecognised value becomes UNKNOWN instead of failing the parse.
    this.notificationType = OTAUNotificationType.getByValue(jsonObject.getString(
        "firmwareupdate.notification"));
  }

  @Override
  public JsonObject toJson()
  {
    final JsonObject json = super.toJson();
    // The type must be set before serialising, because toString is called on it; the name written
    // here is what getByValue matches in init.
    json.put("firmwareupdate.notification",
        this.notificationType.toString());
    return json;
  }
}
