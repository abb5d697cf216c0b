/*
 * Root of the persistence command DTOs. It holds only the command type, written under
 * "subsystem.command" as the constant's string value. init turns that string back into a constant
 * through PersistenceCommandType.getByValue, so unrecognised strings become UNKNOWN instead of
 * failing. Subclasses call super.init and super.toJson first, then add their own keys.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

/**
 * Basic DTO used for commands to the persistence subsystem.
 */
public class PersistenceBaseCommandDTO extends AbstractDataTransferObject implements IPersistenceCommandDTO {
  private PersistenceCommandType commandType;



  public PersistenceBaseCommandDTO() {
    super();
  }

  public PersistenceBaseCommandDTO(final PersistenceCommandType aCommandType) {
    this.commandType = aCommandType;
  }

  @Override
  public PersistenceCommandType getCommandType() {
    return this.commandType;
  }

  @Override
  public void setCommandType(final PersistenceCommandType aCommandType) {
    this.commandType = aCommandType;
  }


  @Override
  public void init(final JsonObject jsonObject) {
    super.init(jsonObject);
    // A missing key gives a null string, which matches no constant's value, so commandType becomes
    // UNKNOWN.
    this.commandType = PersistenceCommandType
        .getByValue(jsonObject.getString("subsystem.command"));

  }

  @Override
  public JsonObject toJson() {
    final JsonObject jsonObject = super.toJson();
    // commandType must be set before toJson: the no-arg constructor leaves it null, and getValue
    // would then be called on null.
    jsonObject.put("subsystem.command", this.commandType.getValue());
    return jsonObject;
  }


}
