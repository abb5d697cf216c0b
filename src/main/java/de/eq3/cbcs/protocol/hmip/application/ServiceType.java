/*
 * Maps one-byte service codes to constants and pairs each constant with the code of the reply it
 * expects, or 0xff for one-way services. The single-argument constructor marks a service as
 * one-way. Lookup, reply matching and the response-requested check all compare against these
 * stored bytes.
 */
package de.eq3.cbcs.protocol.hmip.application;

public enum ServiceType {

  /**
   * REQUEST_DEVICE_INFO expects 0x01, so isAcknowledgment(REPORT_DEVICE_INFO) returns true for it.
   */
  REQUEST_DEVICE_INFO(0x00, 0x01),
  REPORT_DEVICE_INFO(0x01),
  REPORT_DEVICE_INFO_WITH_SGTIN(0x02),

  EMC_COMMAND(0x03),
  EMC_DATA(0x04),
  REQUEST_TIME(0x05),
  REQUEST_STATISTICS(0x06, 0x07),
  REPORT_STATISTICS(0x07),
  REBOOT(0x09),
  LOG_CONTROL(0x0a),
  LOG_DATA(0x0b),
  EXECUTE_TEST_STEP(0x80, 0x81),
  REPORT_TEST_RESULT(0x81),
  SET_TESTSTATUS(0x82, 0x83),
  REPORT_TESTSTATUS(0x83),
  /**
   * SET_TESTSTATUS and REQUEST_TESTSTATUS both name REPORT_TESTSTATUS as their reply.
   */
  REQUEST_TESTSTATUS(0x84, 0x83),
  INVALID_OR_UNKNOWN(0xff);

  // Unidirectional ACK value
  private static final byte UNIDIRECTIONAL_ACK_VALUE = (byte) 0xff;

  // Internal representation of service type
  private final byte value;

  // Related AckValue
  private final byte acknowledgmentValue;

  private ServiceType(int value, int ackValue) {
    this.value = (byte) value;
    acknowledgmentValue = (byte) ackValue;
  }

  private ServiceType(int value) {
    this.value = (byte) value;
    acknowledgmentValue = UNIDIRECTIONAL_ACK_VALUE;
  }

  /**
   * Get ServiceCode type for contentType byte
   *
   * @param contentType Service type as byte
   * @return Corresponding service type
   */
  public static ServiceType getByValue(int contentType) {

    // Bit mask for bits 0-3 and 7
    final byte bitMask = (byte) 0x8F;

    for (final ServiceType content : values()) {
      // Bits 4 to 6 are cleared before comparing, so 0x15 matches REQUEST_TIME (0x05).
      if (content.getValue() == (contentType & bitMask)) {
        return content;
      }
    }
    // Unmatched codes get this fallback instead of an exception.
    return INVALID_OR_UNKNOWN;
  }

  public byte getValue() {
    return value;
  }

  public byte getAckValue() {
    return acknowledgmentValue;
  }

  /**
   * Returns true when the given type carries the code this type expects in reply. One-way types
   * expect 0xff, which no constant's masked lookup produces.
   */
  public boolean isAcknowledgment(ServiceType serviceType) {
    return acknowledgmentValue == serviceType.getValue();
  }

  public boolean isApplicationResponseRequsted() {
    return acknowledgmentValue != UNIDIRECTIONAL_ACK_VALUE;
  }
}
