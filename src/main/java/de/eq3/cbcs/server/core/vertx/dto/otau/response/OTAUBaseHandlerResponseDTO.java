/*
 * Carries a handler ID and a response code for reports from OTA update handlers, stored under the
 * keys defined in OTAUDTOIdentifier. init reads both after the base DTO's fields, and toJson
 * writes both onto the object the base DTO returns. Subclasses extend both methods in the same
 * order, so one JSON object holds every level's fields.
 */
package de.eq3.cbcs.server.core.vertx.dto.otau.response;

import de.eq3.cbcs.server.core.vertx.dto.otau.OTAUDTOIdentifier;
import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class OTAUBaseHandlerResponseDTO extends AbstractDataTransferObject
{
  private String handlerId;

  private OTAUHandlerResponseCode handlerResponseCode;

  public OTAUBaseHandlerResponseDTO()
  {
  }

  public OTAUBaseHandlerResponseDTO(final String handlerId,
      final OTAUHandlerResponseCode handlerResponseCode)
  {
    this.handlerId = handlerId;
    this.handlerResponseCode = handlerResponseCode;
  }

  public String getHandlerId()
  {
    return handlerId;
  }

  public void setHandlerId(final String handlerId)
  {
    this.handlerId = handlerId;
  }

  public OTAUHandlerResponseCode getHandlerResponseCode()
  {
    return handlerResponseCode;
  }

  public void setHandlerResponseCode(
      final OTAUHandlerResponseCode handlerResponseCode)
  {
    this.handlerResponseCode = handlerResponseCode;
  }

  @Override
  public void init(final JsonObject jsonObject)
  {
    super.init(jsonObject);
    this.handlerId = jsonObject.getString(
        OTAUDTOIdentifier.JSON_ELEMENT_OTAU_HANDLER_ID);
    // Unlike the notification type, parsing uses valueOf, so a missing code throws
    // NullPointerException and an unknown name throws IllegalArgumentException instead of falling
    // back to a default.
    this.handlerResponseCode = OTAUHandlerResponseCode.valueOf(
        jsonObject.getString(
            OTAUDTOIdentifier.JSON_ELEMENT_OTAU_HANDLER_RESPONSE_CODE));
  }

  @Override
  public JsonObject toJson()
  {
    final JsonObject json = super.toJson();
    json.put(OTAUDTOIdentifier.JSON_ELEMENT_OTAU_HANDLER_ID, this.handlerId);
    // The code is written by name, which is exactly what valueOf expects in init; a null code
    // cannot be serialised.
    json.put(OTAUDTOIdentifier.JSON_ELEMENT_OTAU_HANDLER_RESPONSE_CODE,
        this.handlerResponseCode.toString());
    return json;
  }
}
