/*
 * Adds a network-key-exchange payload, nested under "networkKeyExchange", on top of the command
 * type and access point id. init lets the superclass read the type and id first, then builds a
 * fresh AccessPointNetworkKeyExchangeDTO and fills it from the nested object. toJson writes the
 * payload's own JSON under the same key, so the payload must be set before serializing.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import io.vertx.core.json.JsonObject;

/**
 * Command to send data necessary for a network key exchange with a certain
 * Access Point.
 */
public class PersistenceAccessPointNetworkKeyExchangeCommandDTO extends PersistenceAccessPointCommandDTO {
  private AccessPointNetworkKeyExchangeDTO networkKeyExchangeDTO;

  public PersistenceAccessPointNetworkKeyExchangeCommandDTO() {
    super();
  }

  public PersistenceAccessPointNetworkKeyExchangeCommandDTO(
      final PersistenceCommandType aPersistenceCommandType,
      final String aAccessPointId,
      final AccessPointNetworkKeyExchangeDTO aNetworkKeyExchangeDTO) {
    super(aPersistenceCommandType, aAccessPointId);
    this.networkKeyExchangeDTO = aNetworkKeyExchangeDTO;
  }

  public AccessPointNetworkKeyExchangeDTO getNetworkKeyExchangeDTO() {
    return this.networkKeyExchangeDTO;
  }

  public void setNetworkKeyExchangeDTO(final AccessPointNetworkKeyExchangeDTO aNetworkKeyExchangeDTO) {
    this.networkKeyExchangeDTO = aNetworkKeyExchangeDTO;
  }



  @Override
  public void init(final JsonObject jsonObject) {
    super.init(jsonObject);

    // A new payload instance is created on every init, so a DTO set earlier through the setter is
    // replaced, not reused.
    this.networkKeyExchangeDTO = new AccessPointNetworkKeyExchangeDTO();
    // The nested object must exist, because the payload's init reads its fields without a presence
    // check.
    this.networkKeyExchangeDTO.init(jsonObject.getJsonObject("networkKeyExchange"));
  }

  @Override
  public JsonObject toJson() {
    final JsonObject jsonObject = super.toJson();
    jsonObject.put("networkKeyExchange", this.networkKeyExchangeDTO.toJson());
    return jsonObject;
  }
}
