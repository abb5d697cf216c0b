/*
 * Maps configuration request types to their one-byte wire codes 0x01 to 0x0F, with 0x0D not
 * assigned. getByValue scans every constant and throws InvalidEnumValueException for a code with
 * no match. All codes are below 0x80, so a signed payload byte and its int value compare the same.
 */
package de.eq3.cbcs.protocol.hmip.application.configuration;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum ConfigurationRequestType {
    CREATE_LINK(0x01),
    REMOVE_LINK(0x02),
    REQUEST_LINK_PARTNER_LIST(0x03),
    CONFIGURATION_DATA_REQUEST(0x04),
    START_PARAMETER_SETTING(0x05),
    COMMIT_PARAMETER_SETTING(0x06),
    SET_PARAMETER_BY_OFFSET(0x07),
    SET_PARAMETER_BY_INDEX(0x08),
    REQUEST_REPORT_SGTIN(0x09),
    RESPONSE_LINK_PARTNER_LIST(0x0A),
    RESPONSE_CONFIGURATION_DATA(0x0B),
    REPORT_CONFIGURATION_CHANGE(0x0C),
    REPORT_LINK_PARTNER_PROBLEM(0x0E),
    REQUEST_CONFIG_UPDATE(0x0F);

    private final byte value;

    private ConfigurationRequestType(final int value) {
        this.value = (byte) value;
    }

    public static ConfigurationRequestType getByValue(final int value) throws InvalidEnumValueException {
        for (final ConfigurationRequestType contentType : values()) {
            if (contentType.getValue() == value) {
                return contentType;
            }
        }
        throw new InvalidEnumValueException("Unknown Configuration Request Type");
    }

    public byte getValue() {
        return this.value;
    }
}
