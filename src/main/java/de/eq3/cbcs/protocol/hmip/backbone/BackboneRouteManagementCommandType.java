/*
 * Maps the one-byte command code of a backbone route management message to a constant and back.
 * Parsing code calls getByValue to tell a request from a response, and serialising code calls
 * getValue.
 */
package de.eq3.cbcs.protocol.hmip.backbone;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum BackboneRouteManagementCommandType {
    REQUEST(0x00),
    RESPONSE(0x01);

    private final byte value;

    BackboneRouteManagementCommandType(int value) {
        this.value = (byte) value;
    }

    public static BackboneRouteManagementCommandType getByValue(int value) throws InvalidEnumValueException {
        for (BackboneRouteManagementCommandType contentType : BackboneRouteManagementCommandType.values()) {
            if (contentType.getValue() == value) {
                return contentType;
            }
        }
        // Any value other than 0 or 1 raises an exception; no default constant is returned.
        throw new InvalidEnumValueException("Unknown Route Management Command Type");
    }

    public byte getValue() {
        return value;
    }
}
