/*
 * Lists the firmware-update command kinds sent as text on the event bus, with UNKNOWN as the
 * fallback for text that matches no constant.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto.command;

public enum OTAUCommandType {
  FIRMWARE_UPDATE_COMMAND_CHECK_ALL_DEVICES,
  FIRMWARE_UPDATE_COMMAND_START_UPDATE,
  FIRMWARE_UPDATE_COMMAND_START_UPDATE_FORCED,
  FIRMWARE_UPDATE_COMMAND_CHECK_SINGLE_DEVICE,
  FIRMWARE_UPDATE_COMMAND_CHECK_ALL_DEVICES_OF_TYPE,
  FIRMWARE_UPDATE_COMMAND_CHECK_ALL_DEVICES_OF_TYPE_ON_ACCESSPOINT,
  FIRMWARE_UPDATE_COMMAND_CHANGE_CONFIGURATION,
  UNKNOWN;


  /**
   * Matches exact, case-sensitive constant names. "FIRMWARE_UPDATE_COMMAND_START_UPDATE" gives
   * that constant, while lower-case text or null gives UNKNOWN.
   */
  public static OTAUCommandType getByValue(String value) {
    for (OTAUCommandType type : OTAUCommandType.values()) {
      if (type.name().equals(value)) {
        return type;
      }
    }
    return UNKNOWN;
  }

}
