/*
 * Lists the firmware-loader command kinds, with UNKNOWN as the fallback for text that matches no
 * constant.
 */
package de.eq3.cbcs.vertx.eventbus.firmware.update.dto.loader;

public enum FirmwareLoaderCommandType {
  FIRMWARE_UPDATE_COMMAND_LOAD_ALL,
  FIRMWARE_UPDATE_COMMAND_LOAD_TYPE,
  FIRMWARE_UPDATE_COMMAND_CHANGE_CONFIGURATION,
  FIRMWARE_UPDATE_COMMAND_ACCESS_POINT_FORCE_UPDATE,
  FIRMWARE_UPDATE_COMMAND_CHECK_ALL,
  FIRMWARE_UPDATE_COMMAND_CHECK_TYPE,
  UNKNOWN;

  /**
   * Matches exact, case-sensitive names; null or unmatched text gives UNKNOWN.
   * FIRMWARE_UPDATE_COMMAND_CHANGE_CONFIGURATION also exists in OTAUCommandType, so that one
   * string resolves in both enums.
   */
  public static FirmwareLoaderCommandType getByValue(String value) {
    for (FirmwareLoaderCommandType type : FirmwareLoaderCommandType.values()) {
      if (type.name().equals(value)) {
        return type;
      }
    }
    return UNKNOWN;
  }

}
