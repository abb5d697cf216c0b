/*
 * Maps each firmware update state to its numeric code, 0x01 to 0x07, and back; getByValue returns
 * the constant whose code matches and throws InvalidEnumValueException otherwise, e.g. for 0.
 * HMIPDevice starts at UP_TO_DATE and counts DO_UPDATE_PENDING as a pending transmission.
 */
package de.eq3.cbcs.devicemanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum HMIPDeviceFirmwareUpdateState {

  UP_TO_DATE(0x01),
  NEW_FIRMWARE_AVAILABLE(0x02),
  DELIVER_FIRMWARE_IMAGE(0x03),
  READY_FOR_UPDATE(0x04),
  PERFORMING_UPDATE(0x05),
  DO_UPDATE_PENDING(0x06),
  BACKGROUND_UPDATE_NOT_SUPPORTED(0x07);

  private final int value;

  private HMIPDeviceFirmwareUpdateState(final int value) {
    this.value = value;
  }

  public static HMIPDeviceFirmwareUpdateState getByValue(final int value) throws InvalidEnumValueException {
    for (final HMIPDeviceFirmwareUpdateState updateState : HMIPDeviceFirmwareUpdateState.values()) {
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
