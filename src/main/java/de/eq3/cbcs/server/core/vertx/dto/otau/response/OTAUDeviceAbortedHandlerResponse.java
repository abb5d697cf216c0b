package de.eq3.cbcs.server.core.vertx.dto.otau.response;

/**
 * Convenience class for handler responses after a flash got aborted.
 */
public class OTAUDeviceAbortedHandlerResponse extends
    OTAUDeviceIDHandlerResponseDTO
{
  public OTAUDeviceAbortedHandlerResponse()
  {
    super();
  }

  public OTAUDeviceAbortedHandlerResponse(final String handlerId,
      final String deviceID)
  {
    super(handlerId, OTAUHandlerResponseCode.DEVICE_ABORTED, deviceID);
  }
}
