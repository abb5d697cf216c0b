package de.eq3.cbcs.server.core.vertx.dto.otau.notification;

/**
 * Notification DTO to inform the following firmware update handling instances
 * a firmware update can start now on accesspoint/device level.
 */
public class OTAUTransactionPendingDoUpdateDeviceEventDTO extends
    OTAUGenericDeviceDTO
{

  public OTAUTransactionPendingDoUpdateDeviceEventDTO()
  {
  }

  public OTAUTransactionPendingDoUpdateDeviceEventDTO(
      final String accessPointId,
      final String deviceId)
  {
    super(
        OTAUNotificationType.FIRMWARE_UPDATE_TRANSACTION_PENDING_DO_UPDATE_DEVICE_EVENT,
        accessPointId,
        deviceId);
  }
}
