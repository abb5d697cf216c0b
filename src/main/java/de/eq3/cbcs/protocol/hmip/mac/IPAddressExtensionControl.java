/*
 * Maps an address extension control code between 0x00 and 0x0B to a constant and back. Unlike
 * FrameContentType, no bits are masked, so the argument must already hold only the code.
 */
package de.eq3.cbcs.protocol.hmip.mac;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum IPAddressExtensionControl {
    SINGLE_HOP(0x00),
    FIRST_ROUTED(0x01),
    IN_PATH(0x02),
    LAST_ROUTED(0x03),
    FIRST_ROUTED_IP6(0x04),
    IN_PATH_TO_IP6(0x05),
    IN_PATH_FROM_IP6(0x06),
    LAST_ROUTED_IP6(0x07),
    FIRST_ROUTED_IP4(0x08),
    IN_PATH_TO_IP4(0x09),
    IN_PATH_FROM_IP4(0x0A),
    LAST_ROUTED_IP4(0x0B);

    private final byte value;

    IPAddressExtensionControl(int value) {
        this.value = (byte) value;
    }

    public static IPAddressExtensionControl getByValue(int value) throws InvalidEnumValueException {
        for (IPAddressExtensionControl frameType : IPAddressExtensionControl.values()) {
            if (frameType.getValue() == value) {
                return frameType;
            }
        }
        // Any other value throws, including 0x0C to 0x0F or a code with extra bits set.
        throw new InvalidEnumValueException("Unknown IP Address Extension Control");
    }

    public byte getValue() {
        return value;
    }
}
