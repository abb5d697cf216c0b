/*
 * Adds a channel index under "device.channel" on top of the device command fields. init and toJson
 * call the superclass first, then handle the channel.
 */
package de.eq3.cbcs.server.core.vertx.dto.persistence;

import io.vertx.core.json.JsonObject;

public class PersistenceDeviceChannelCommandDTO extends PersistenceDeviceCommandDTO {
  private int channelIndex;

  public PersistenceDeviceChannelCommandDTO() {
    super();
  }

  public PersistenceDeviceChannelCommandDTO(final PersistenceCommandType aCommandType, final String aDeviceId,
      final int aChannelIndex) {
    super(aCommandType, aDeviceId);
    this.channelIndex = aChannelIndex;
  }

  public int getChannelIndex() {
    return this.channelIndex;
  }

  public void setChannelIndex(final int aChannelIndex) {
    this.channelIndex = aChannelIndex;
  }

  @Override
  public void init(final JsonObject jsonObject) {
    super.init(jsonObject);
    // A missing key yields 0, so an absent channel cannot be told apart from channel 0.
    this.channelIndex = jsonObject.getInteger("device.channel", 0);
  }

  @Override
  public JsonObject toJson() {
    final JsonObject jsonObject = super.toJson();
    // The channel is always written, including the default 0, so a round-trip keeps the same
    // value.
    jsonObject.put("device.channel", this.channelIndex);
    return jsonObject;
  }
}
