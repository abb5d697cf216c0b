/*
 * Contract for persistence command DTOs: a command type plus a JSON round-trip through init and
 * toJson.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import io.vertx.core.json.JsonObject;

public interface IPersistenceCommandDTO {
  PersistenceCommandType getCommandType();

  void setCommandType(final PersistenceCommandType aCommandType);


  void init(final JsonObject jsonObject);

  JsonObject toJson();

}
