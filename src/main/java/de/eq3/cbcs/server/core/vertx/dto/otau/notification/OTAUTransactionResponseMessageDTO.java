package de.eq3.cbcs.server.core.vertx.dto.otau.notification;

/**
 * Notification DTO to inform the following firmware update handling instances
 * that a response to a transaction command was received.
 */
public class OTAUTransactionResponseMessageDTO extends OTAUGenericDeviceFrameDTO
{

  public OTAUTransactionResponseMessageDTO()
  {

  }

  public OTAUTransactionResponseMessageDTO(final String accessPointId, final String deviceId, final String callerId,
                                           final int requestId, final byte[] frameData)
  {
    super(OTAUNotificationType.FIRMWARE_UPDATE_TRANSACTION_COMMAND_RESPONSE, accessPointId, deviceId, callerId,
        requestId, frameData);
  }
}
