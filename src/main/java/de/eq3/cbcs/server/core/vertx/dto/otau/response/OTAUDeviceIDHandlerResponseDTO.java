/*
 * Adds one device ID to a handler response, stored under
 * JSON_ELEMENT_OTAU_HANDLER_RESPONSE_DEVICE_ID. The aborted-device response builds on this class
 * by fixing its code to DEVICE_ABORTED. The parent's handler ID and response code are read and
 * written first, so this key is added after them.
 */
package de.eq3.cbcs.server.core.vertx.dto.otau.response;

import de.eq3.cbcs.server.core.vertx.dto.otau.OTAUDTOIdentifier;

import io.vertx.core.json.JsonObject;

public class OTAUDeviceIDHandlerResponseDTO extends OTAUBaseHandlerResponseDTO
{
  /**
   * device ID for single device operations (e.g. flash abort)
   */
  private String deviceID;

  public OTAUDeviceIDHandlerResponseDTO()
  {
  }

  public OTAUDeviceIDHandlerResponseDTO(final String handlerId,
      final OTAUHandlerResponseCode handlerResponseCode,
      final String deviceID)
  {
    super(handlerId, handlerResponseCode);
    this.deviceID = deviceID;
  }

  public String getDeviceID()
  {
    return deviceID;
  }

  public void setDeviceID(final String deviceID)
  {
    this.deviceID = deviceID;
  }

  @Override
  public void init(final JsonObject jsonObject)
  {
    super.init(jsonObject);
    // A missing key leaves deviceID null while the parent fields still load.
    this.deviceID = jsonObject.getString(
        OTAUDTOIdentifier.JSON_ELEMENT_OTAU_HANDLER_RESPONSE_DEVICE_ID);
  }

  @Override
  public JsonObject toJson()
  {
    final JsonObject json = super.toJson();
    json.put(OTAUDTOIdentifier.JSON_ELEMENT_OTAU_HANDLER_RESPONSE_DEVICE_ID,
        this.deviceID);
    return json;
  }
}
