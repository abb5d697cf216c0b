/*
 * Carries the fields all firmware-update commands share (a caller id, a request id and an
 * OTAUCommandType) and converts them to and from a flat Vert.x JsonObject. init and toJson call
 * the superclass first and then read or write their own keys. Subclasses chain onto them the same
 * way, so a single JSON object holds the keys of every level.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class OTAUBaseCommandDTO extends AbstractDataTransferObject {

  private String callerId;

  private int requestId;

  private OTAUCommandType commandType;

  public OTAUBaseCommandDTO() {
    super();
  }

  public OTAUBaseCommandDTO(String callerId, int requestId, OTAUCommandType type) {
    super();
    this.callerId = callerId;
    this.requestId = requestId;
    this.commandType = type;
  }

  public OTAUCommandType getCommandType() {
    return commandType;
  }

  public void setCommandType(OTAUCommandType commandType) {
    this.commandType = commandType;
  }

  public String getCallerId() {
    return callerId;
  }

  public void setCallerId(String callerId) {
    this.callerId = callerId;
  }

  public int getRequestId() {
    return requestId;
  }

  public void setRequestId(int requestId) {
    this.requestId = requestId;
  }

  @Override
  public void init(JsonObject jsonMsg) {
    super.init(jsonMsg);
    // Absent keys fall back to "notset" and -1, so a message without them still initialises.
    callerId = jsonMsg.getString("caller.id", "notset");
    requestId = jsonMsg.getInteger("request.id", -1);
    // An absent or unrecognised command string yields UNKNOWN rather than null.
    commandType = OTAUCommandType.getByValue(jsonMsg.getString("firmwareupdate.command"));
  }

  @Override
  public JsonObject toJson() {
    final JsonObject json = super.toJson();
    json.put("caller.id", callerId);
    json.put("request.id", requestId);
    // commandType must be set before this call because toString is called on it. For these enum
    // constants toString gives the constant name, which getByValue reads back, so a message
    // round-trips.
    json.put("firmwareupdate.command", this.commandType.toString());
    return json;
  }

}
