package de.eq3.cbcs.server.core.vertx.dto.otau.notification;

/**
 * Notification DTO to inform the following firmware update handling instances
 * that an OTA upgrade frame was received.
 */
public class OTAUOTAUFrameEventDTO extends OTAUGenericDeviceFrameDTO
{
  public OTAUOTAUFrameEventDTO()
  {
    super();
  }

  public OTAUOTAUFrameEventDTO(final String accessPointId, final String deviceId,
                               final String callerId, final int requestId,
                               final byte[] frameData)
  {
    super(OTAUNotificationType.FIRMWARE_UPDATE_OTAU_FRAME_EVENT, accessPointId,
        deviceId, callerId, requestId, frameData);
  }
}
