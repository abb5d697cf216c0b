/*
 * Represents a compressed ICMP frame as an ICMPHeader followed by an optional single code byte. It
 * overrides the generic MAC frame's payload handling so that only that one byte is kept. The
 * header carries the ICMP type, and the constants below give the meaning of the code byte for the
 * destination unreachable, time exceeded and parameter problem types. getRawFrameData appends the
 * code byte after the serialised header.
 */
package de.eq3.cbcs.protocol.hmip.icmp;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class ICMPFrame extends MacFrame {
    //Destination Unreachable
    public static final byte DU_NO_ROUTE_TO_DESTINATION = 0x00;
    public static final byte DU_COMMUNICATION_WITH_DESTINATION_ADMINISTRATIVELY_PROHIBITED = 0x01;
    public static final byte DU_BEYOND_SCOPE_OF_SOURCE_ADDRESS = 0x02;
    public static final byte DU_ADDRESS_UNREACHABLE = 0x03;
    public static final byte DU_PORT_UNREACHABLE = 0x04;
    public static final byte DU_SOURCE_ADDRESS_FAILED_INGRESS_EGRESS_POLICY = 0x05;
    public static final byte DU_REJECT_ROUTE_TO_DESTINATION = 0x06;

    //Time Exceeded
    public static final byte TE_HOP_LIMIT_EXCEEDED_IN_TRANSIT = 0x00;
    public static final byte TE_FRAGMENT_REASSEMBLY_TIME_EXCEEDED = 0x01;

    //Parameter Problem
    public static final byte PP_ERRONEOUS_HEADER_FIELD_ENCOUNTERED = 0x00;
    public static final byte PP_UNRECOGNIZED_NEXT_HEADER_TYPE_ENCOUNTERED = 0x01;
    public static final byte PP_UNRECOGNIZED_IPV6_OPTION_ENCOUNTERED = 0x02;
    /**
     * Null means the frame has no code byte, and it then serialises as the header alone.
     */
    private Byte icmpCode;

    public ICMPFrame(ICMPHeader header) {
        super(header);
    }

    public Byte getIcmpCode() {
        return icmpCode;
    }

    public void setIcmpCode(Byte icmpCode) {
        this.icmpCode = icmpCode;
    }

    @Override
    public byte[] getPayload() throws InvalidParameterLengthException {
        // Returns a new one-element array, or an empty array when no code is set, so callers never
        // get null.
        if (icmpCode != null) {
            return new byte[]{icmpCode};
        } else {
            return new byte[]{};
        }
    }

    @Override
    public void setPayload(byte[] payload) {
        // Only the first byte is kept and any extra bytes are dropped. An empty payload leaves an
        // earlier code unchanged, and a null payload throws NullPointerException.
        if (payload.length >= 1) {
            icmpCode = payload[0];
        }
    }

    @Override
    public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
        // The code byte is put into the buffer the header returns, so that buffer must still have
        // one free byte.
        ByteBuffer bb = getHeader().getRawHeaderData();
        if (icmpCode != null) {
            bb.put(icmpCode);
        }
        return bb;
    }

    @Override
    public String toString() {
        return String.format("ICMPFrame : %s", getHeader());
    }

    @Override
    public HomeMaticIPFrameType getFrameType() {
        return HomeMaticIPFrameType.ICMP;
    }
}
