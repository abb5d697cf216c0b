/*
 * Maps each firmware live update state to its numeric code and back; getByValue scans the
 * constants and throws InvalidEnumValueException for an unknown code, so 0x04 and 0x05, which no
 * constant carries, fail. HMIPDevice keeps two fields of this type, both starting at UP_TO_DATE.
 */
package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum HMIPDeviceFirmwareLiveUpdateState {

  UP_TO_DATE(0x01),
  NEW_FIRMWARE_AVAILABLE(0x02),
  DELIVER_FIRMWARE_IMAGE(0x03),
  LIVE_UPDATE_NOT_SUPPORTED(0x06);

  private final int value;

  private HMIPDeviceFirmwareLiveUpdateState(final int value) {
    this.value = value;
  }

  public static HMIPDeviceFirmwareLiveUpdateState getByValue(final int value) throws InvalidEnumValueException {
    for (final HMIPDeviceFirmwareLiveUpdateState updateState : HMIPDeviceFirmwareLiveUpdateState.values()) {
      if (updateState.getValue() == value) {
        return updateState;
      }
    }

    throw new InvalidEnumValueException("Unknown UpdateState");
  }

  public int getValue() {
    return this.value;
  }

}
