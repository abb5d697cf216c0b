/*
 * Names the notification kinds carried by the OTA update DTOs, with UNKNOWN as the fallback when
 * parsing.
 */
package de.eq3.cbcs.server.core.vertx.dto.otau.notification;

public enum OTAUNotificationType
{
  FIRMWARE_UPDATE_TRANSACTION_COMMAND_RESPONSE,
  FIRMWARE_UPDATE_OTAU_FRAME_EVENT,
  FIRMWARE_UPDATE_TRANSACTION_PENDING_UPDATE_DEVICE_EVENT,
  FIRMWARE_UPDATE_TRANSACTION_PREPARING_UPDATE_DEVICE_EVENT,
  FIRMWARE_UPDATE_TRANSACTION_PENDING_DO_UPDATE_DEVICE_EVENT,
  UNKNOWN;

  public static OTAUNotificationType getByValue(final String value)
  {
    for (final OTAUNotificationType notificationType : values())
    {
      // Matching is exact and case-sensitive on the constant name; null or unmatched input falls
      // through to UNKNOWN.
      if (notificationType.name()
          .equals(value))
      {
        return notificationType;
      }
    }
    return OTAUNotificationType.UNKNOWN;
  }
}
