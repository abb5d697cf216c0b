/*
 * Extends the base command with an access point id, stored under "accesspoint.id" beside the
 * "subsystem.command" field. init and toJson each call the superclass first and then handle the
 * id.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import io.vertx.core.json.JsonObject;

/**
 * A persistence command that also includes an AccessPoint ID.
 */
public class PersistenceAccessPointCommandDTO extends PersistenceBaseCommandDTO {
  private String accessPointId;

  public PersistenceAccessPointCommandDTO() {
    super();
  }

  public PersistenceAccessPointCommandDTO(final PersistenceCommandType aCommandType, final String aAccessPointId) {
    super(aCommandType);
    this.accessPointId = aAccessPointId;
  }

  public String getAccessPointId() {
    return this.accessPointId;
  }

  public void setAccessPointId(final String aAccessPointId) {
    this.accessPointId = aAccessPointId;
  }

  @Override
  public void init(final JsonObject jsonObject) {
    super.init(jsonObject);
    // If the key is absent, getString returns null, so the id becomes null rather than keeping its
    // previous value.
    this.accessPointId = jsonObject.getString("accesspoint.id");
  }

  @Override
  public JsonObject toJson() {
    final JsonObject jsonObject = super.toJson();
    // The same "accesspoint.id" key must be used here as in init, or a round-trip loses the id.
    jsonObject.put("accesspoint.id", this.accessPointId);
    return jsonObject;
  }
}
