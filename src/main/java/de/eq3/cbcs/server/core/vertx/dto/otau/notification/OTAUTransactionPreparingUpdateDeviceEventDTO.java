/*
 * Device notification typed FIRMWARE_UPDATE_TRANSACTION_PREPARING_UPDATE_DEVICE_EVENT when built
 * with IDs; the empty constructor leaves the type for init to read from JSON.
 */
package de.eq3.cbcs.server.core.vertx.dto.otau.notification;

public class OTAUTransactionPreparingUpdateDeviceEventDTO extends
    OTAUGenericDeviceDTO
{

  public OTAUTransactionPreparingUpdateDeviceEventDTO()
  {

  }

  public OTAUTransactionPreparingUpdateDeviceEventDTO(
      final String accessPointId,
      final String deviceId)
  {
    super(
        OTAUNotificationType.FIRMWARE_UPDATE_TRANSACTION_PREPARING_UPDATE_DEVICE_EVENT,
        accessPointId,
        deviceId);
  }
}
