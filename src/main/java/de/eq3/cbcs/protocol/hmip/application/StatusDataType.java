package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum StatusDataType {

  TEMPERATURE(0x00, 2),
  TEMPERATURE_HUMIDITY(0x01, 3),
  LEVEL(0x02, 1),
  OPERATING_VOLTAGE(0x03, 1),
  HEATING_CONTROLLER_STATE(0x04, 3),
  VALVE_STATE(0x05, 1),
  ERROR_CODE(0x06, 1),
  LEVEL_WITH_PROFILE(0x07, 2),
  BINARY_WITH_PROFILE(0x08, 1),
  ENERGY_METER(0x09, 10),
  BINARY_GROUP(0x0a, 4),
  SMOKE_DETECTOR_STATE(0x0b, 1),
  TIME_OF_OPERATION(0x0c, 2),
  BINARY(0x0d, 1),
  PERIOD(0x0e, 7),
  ILLUMINATION(0x0f, 2),
  ILLUMINATION_WITH_MORE_DATA(0x10, 4),
  RAINFALL(0x11, 2),
  WIND(0x12, 3),
  COUNTER_VALUE(0x13, 1),
  SPEED(0x14, 2),
  TWO_LEVEL_WITH_PROFILE(0x15, 3),
  FLAG_REGISTER_24(0x16, 3),
  INPUT_STATUS_BINARY_GROUP(0x17, 1),
  ILLUMINATION_WITH_FILTER(0x18, 8),
  LEVEL_GROUP(0x19, 8),
  ENUMERATION_VALUE_8BIT(0x1a, 1),
  ENUMERATION_GROUP_8BIT(0x1b, 4),
  DOOR_STATUS_WITH_PROFILE(0x1c, 1),
  CURRENT(0x1d, 2),
  VOLTAGE(0x1e, 2),
  FLOW(0x1f, 2),
  TWO_16BIT_LEVEL_WITH_PROFILE(0x20, 5),
  BRIGHTNESS(0x21, 2),
  BRIGHTNESS_WITH_MORE_DATA(0x22, 4),
  CODE_STATUS(0x23, 1),
  PARTICULATE_MATTER(0x24, 10),
  CONCENTRATION(0x25, 2),
  ABSOLUTE_ANGLE(0x26, 1),
  PARTICULATE_MATTER_EXTENDED(0x27, 10),
  HUE_SATURATION_LEVEL_WITH_PROFILE(0x28, 5),
  COLOR_TEMPERATURE_WITH_PROFILE(0x29, 3),
  POWER(0x2a, 3),
  ENERGY_COUNTER(0x2b, 5),
  VALUE_GROUP_8BIT(0x2c, 8),
  SIGNED_21BIT_WITH_EXPONENT(0x2d, 3),
  FLOW_16_BIT(0x2e, 2),
  FLAG_REGISTER_48(0x2f, 6),
  VALUE_8BIT(0x30, 1),
  FLOW_24_BIT(0x31, 3),
  VOLUME(0x32, 5),
  VOC_NOX(0x33, 2),
  PRESSURE(0x34, 2),
  BIDIRECTIONAL_ENERGY_METER(0x35, 13),
  VOLUME_24_BIT(0x36, 3),
  UNSIGNED_VALUE_16_BIT(0x37, 2),
  EXTENSION(0xff, 0),
  ;

  // Bit mask for the lower eight bits
  private static final int DATA_TYPE_MASK = 0xFF;

  // Internal representation of status data type
  private final byte value;

  // Payload length
  private final int length;

  private StatusDataType(int value, int dataLength) {
    this.value = (byte) value;
    length = dataLength;
  }

  /**
   * Get status data type for contentType byte
   *
   * @param contentType Status data type as byte
   * @return Corresponding status data type
   * @throws InvalidEnumValueException Thrown if no matching enum value has been found
   */
  public static StatusDataType getByValue(int contentType) throws InvalidEnumValueException {

    contentType = contentType & DATA_TYPE_MASK;
    for (final StatusDataType content : values()) {
      if ((content.getValue() & DATA_TYPE_MASK) == contentType) {
        return content;
      }
    }
    throw new InvalidEnumValueException("Unknown Status Data Type");
  }

  // Setter / Getter
  /**
   * Get status data type as byte
   *
   * @return Status data type as byte
   */
  public byte getValue() {
    return value;
  }

  public int getDataLength() {
    return length;
  }
}
