/*
 * Maps a MAC security control code between 0 and 3 to a constant, and back again through getValue.
 */
package de.eq3.cbcs.protocol.hmip.mac;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum MacSecurityControl {
    /**
     * Only DISABLED drops the security number and integrity code from the MAC header; MacHeader
     * treats both reserved codes like ENABLED.
     */
    MAC_SECURITY_DISABLED(0x00),
    MAC_SECURITY_ENABLED(0x01),
    RESERVED_ENABLED_2(0x02),
    RESERVED_ENABLED_3(0x03);

    private final byte value;

    MacSecurityControl(int value) {
        this.value = (byte) value;
    }

    /**
     * Searches the four constants in order. MacHeader.parseBytes only passes 0..3, so it always
     * finds one there; other values throw InvalidEnumValueException.
     */
    public static MacSecurityControl getByValue(int value) throws InvalidEnumValueException {
        for (MacSecurityControl control : MacSecurityControl.values()) {
            if (control.getValue() == value) {
                return control;
            }
        }
        throw new InvalidEnumValueException("Unknown MAC Security Control");
    }

    public byte getValue() {
        return value;
    }
}
