/*
 * Maps a frame content type code to a constant and back. MAC headers such as ICMPHeader use it to
 * tag their content.
 */
package de.eq3.cbcs.protocol.hmip.mac;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;

public enum FrameContentType {
    HM_IP_APPLICATION(0x00),
    HM_IP_NETWORK_MANAGEMENT(0x01),
    COMPRESSED_ICMP(0x02),
    HM_IP_ROUTE_MANAGEMENT(0x03),
    HM_IP_MAC_CONTROL(0x04),
    EMPTY_STRING(0x05),
    GENERAL_ICMP(0x06),
    GENERAL_UDP_COMPRESSED(0x07),
    GENERAL_TCP_COMPRESSED(0x08),
    GENERAL_IP(0x09);

    private final byte value;

    FrameContentType(int value) {
        this.value = (byte) value;
    }

    public static FrameContentType getByValue(int value) throws InvalidEnumValueException {
        // Only the low four bits are compared, so other bits in the same byte are ignored. For
        // example, 0x32 masks to 0x02, which is COMPRESSED_ICMP. Masked values 0x0A to 0x0F still
        // throw.
        value = value & 0xF;
        for (FrameContentType contentType : FrameContentType.values()) {
            if (contentType.getValue() == value) {
                return contentType;
            }
        }
        throw new InvalidEnumValueException("Unknown Frame Content Type");
    }

    public byte getValue() {
        return value;
    }
}
