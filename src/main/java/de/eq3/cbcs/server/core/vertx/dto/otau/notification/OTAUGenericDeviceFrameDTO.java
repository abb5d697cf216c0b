/*
 * Extends the device notification with a caller ID, an integer request ID and raw frame bytes,
 * stored under "caller.id", "request.id" and "frame.data". The frame event and command response
 * DTOs only fix the notification type. All field handling lives here and in the parent classes,
 * each adding its keys after the ones before it.
 */
package de.eq3.cbcs.server.core.vertx.dto.otau.notification;

import io.vertx.core.json.JsonObject;

/**
 * Generic dto carrying raw frame data together with the caller ID and request ID.
 */
public class OTAUGenericDeviceFrameDTO extends OTAUGenericDeviceDTO
{

  private String callerId;

  private int requestId;

  private byte[] frameData;

  public OTAUGenericDeviceFrameDTO()
  {
    super();
  }

  public OTAUGenericDeviceFrameDTO(final OTAUNotificationType notificationType, final String accessPointId,
                                   final String deviceId, final String callerId, final int requestId,
                                   final byte[] frameData)
  {
    super(notificationType, accessPointId, deviceId);
    this.callerId = callerId;
    this.requestId = requestId;
    // The array is kept as passed in, not copied, so later changes by the caller show through.
    this.frameData = frameData;
  }

  public String getCallerId()
  {
    return callerId;
  }

  public void setCallerId(final String callerId)
  {
    this.callerId = callerId;
  }

  public int getRequestId()
  {
    return requestId;
  }

  public void setRequestId(final int requestId)
  {
    this.requestId = requestId;
  }

  public byte[] getFrameData()
  {
    return frameData;
  }

  public void setFrameData(final byte[] frameData)
  {
    this.frameData = frameData;
  }

  @Override
  public void init(final JsonObject jsonObject)
  {
    super.init(jsonObject);
    this.callerId = jsonObject.getString("caller.id");
    // getInteger returns an Integer, and unboxing it into the int field throws
    // NullPointerException when "request.id" is absent.
    this.requestId = jsonObject.getInteger("request.id");
    this.frameData = jsonObject.getBinary("frame.data");
  }

  @Override
  public JsonObject toJson()
  {
    final JsonObject json = super.toJson();
    json.put("caller.id", this.callerId);
    json.put("request.id", this.requestId);
    // When the object is encoded to text, Vert.x writes the bytes as a Base64 string, which
    // getBinary turns back into bytes in init.
    json.put("frame.data", this.frameData);
    return json;
  }
}
