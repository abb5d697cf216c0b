/*
 * Maps a backbone security control code between 0 and 3 to a constant, and back again through
 * getValue.
 */
package de.eq3.cbcs.protocol.hmip.backbone;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum BackboneSecurityControl {
    MAC_SECURITY_DISABLED(0x00),
    BACKBONE_SECURITY_ENABLED(0x01),
    RESERVED_ENABLED_2(0x02),
    RESERVED_ENABLED_3(0x03);

    private final byte value;

    BackboneSecurityControl(int value) {
        this.value = (byte) value;
    }

    public static BackboneSecurityControl getByValue(int value) throws InvalidEnumValueException {
        for (BackboneSecurityControl control : BackboneSecurityControl.values()) {
            if (control.getValue() == value) {
                return control;
            }
        }
        // Codes outside 0 to 3 raise an exception, so callers never receive null from this lookup.
        throw new InvalidEnumValueException("Unknown Router Security Control");
    }

    public byte getValue() {
        return value;
    }
}
