package de.eq3.cbcs.server.core.vertx.dto.otau;

/**
 * JSON element identifiers used by the OTA update handler response DTOs.
 */
public interface OTAUDTOIdentifier
{
  /**
   * Holds the handler ID for this communication.
   */
  String JSON_ELEMENT_OTAU_HANDLER_ID = "otau.handler.id";

  /**
   * Holds the handler response code
   */
  String JSON_ELEMENT_OTAU_HANDLER_RESPONSE_CODE =
      "otau.handler.response.code";

  /**
   * Holds the device ID if applicable (e.g. flash aborted)
   */
  String JSON_ELEMENT_OTAU_HANDLER_RESPONSE_DEVICE_ID =
      "otau.handler.response.device.id";

}
