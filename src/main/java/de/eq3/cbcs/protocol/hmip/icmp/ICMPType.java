/*
 * Maps the ICMP type byte to a constant. Error types use small codes and informational types use
 * codes from 0x80 upward. getByValue falls back to UNKNOW instead of throwing.
 */
package de.eq3.cbcs.protocol.hmip.icmp;

public enum ICMPType {
    //Error Messages
    DESTINATION_UNREACHABLE(0x01),
    PACKET_TOO_BIG(0x02),
    TIME_EXCEEDED(0x03),
    PARAMETER_PROBLEM(0x04),

    //Information Messages / Router and Neighbor Discovery Messages
    ECHO_REPLY(0x80),
    ECHO_REQUEST(0x81),
    ROUTER_SOLICITATION(0x85),
    ROUTER_ADVERTISEMENT(0x86),
    NEIGHBOR_SOLICITATION(0x87),
    NEIGHBOR_ADVERTISEMENT(0x88),
    REDIRECT_MESSAGE(0x89),

    UNKNOW(0xFF);

    private final byte value;

    ICMPType(int value) {
        // Codes of 0x80 and above are stored as negative bytes; for example, 0x81 becomes -127.
        this.value = (byte) value;
    }

    public static ICMPType getByValue(int value) {
        for (ICMPType contentType : ICMPType.values()) {
            // The stored value is a signed byte widened to int. An int argument of 0x81 (129)
            // therefore does not match ECHO_REQUEST; only -127, as a byte read from an array
            // gives, does.
            if (contentType.getValue() == value) {
                return contentType;
            }
        }
        return UNKNOW;
    }

    public byte getValue() {
        return value;
    }
}
