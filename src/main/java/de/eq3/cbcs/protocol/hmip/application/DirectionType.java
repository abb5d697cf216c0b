package de.eq3.cbcs.protocol.hmip.application;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum DirectionType {

  LEVEL_CONSTANT(0x00),
  LEVEL_ASCENDING(0x01),
  LEVEL_DECREASING(0x02),
  LEVEL_UNKNOWN(0x03),;

  // Members
  // Internal representation of direction type
  private final byte value;

  // Constructor
  /**
   * Create Direction Type object
   *
   * @param type Direction type
   */
  private DirectionType(int type) {
    value = (byte) type;
  }

  /**
   * Get direction type for byte value
   *
   * @param contentType Direction type as byte
   * @return Corresponding direction type
   * @throws InvalidEnumValueException Thrown if no matching enum value has been found
   */
  public static DirectionType getByValue(int contentType) throws InvalidEnumValueException {

    final byte bitMask = (byte) 0x8F;

    for (final DirectionType content : values()) {
      if (content.getValue() == (contentType & bitMask)) {
        return content;
      }
    }
    throw new InvalidEnumValueException("Unknown Direction Type");
  }

  // Setter / Getter
  /**
   * Get direction type as byte
   *
   * @return Direction type as byte
   */
  public byte getValue() {
    return value;
  }
}
