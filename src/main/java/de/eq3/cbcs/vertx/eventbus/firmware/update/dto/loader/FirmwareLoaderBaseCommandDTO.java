/*
 * Base for firmware-loader messages. It holds only a FirmwareLoaderCommandType, stored under the
 * same "firmwareupdate.command" key as the OTAU commands but resolved against the loader enum. It
 * carries no caller id or request id.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class FirmwareLoaderBaseCommandDTO extends AbstractDataTransferObject {

  private FirmwareLoaderCommandType commandType;

  public FirmwareLoaderBaseCommandDTO() {
    super();
  }

  public FirmwareLoaderBaseCommandDTO(FirmwareLoaderCommandType type) {
    super();
    this.commandType = type;
  }

  public FirmwareLoaderCommandType getCommandType() {
    return commandType;
  }

  public void setCommandType(FirmwareLoaderCommandType commandType) {
    this.commandType = commandType;
  }

  @Override
  public void init(JsonObject jsonMsg) {
    super.init(jsonMsg);
    // Text naming a constant of the other enum, such as FIRMWARE_UPDATE_COMMAND_START_UPDATE,
    // becomes UNKNOWN here.
    this.commandType = FirmwareLoaderCommandType.getByValue(jsonMsg.getString("firmwareupdate.command"));
  }

  @Override
  public JsonObject toJson() {
    final JsonObject json = super.toJson();
    // commandType must be set before serialising, because toString is called on it.
    json.put("firmwareupdate.command", this.commandType.toString());
    return json;
  }

}
