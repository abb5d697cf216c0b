package de.eq3.cbcs.server.core.vertx.dto.otau.notification;

/**
 * Notification DTO to inform the following firmware update handling instances
 * an update process is pending for the current accesspoint/device pair.
 */
public class OTAUTransactionPendingUpdateDeviceEventDTO extends
    OTAUGenericDeviceDTO
{

  public OTAUTransactionPendingUpdateDeviceEventDTO()
  {
  }

  public OTAUTransactionPendingUpdateDeviceEventDTO(
      final String accessPointId,
      final String deviceId)
  {
    super(
        OTAUNotificationType.FIRMWARE_UPDATE_TRANSACTION_PENDING_UPDATE_DEVICE_EVENT,
        accessPointId,
        deviceId);
  }
}
