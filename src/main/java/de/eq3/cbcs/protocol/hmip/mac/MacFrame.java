/*
 * Holds a header and a raw payload, and serialises them by appending the payload bytes to the
 * buffer the header produces. Subclasses such as ICMPFrame override the payload methods to
 * interpret the bytes.
 */
package de.eq3.cbcs.protocol.hmip.mac;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPHeader;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

/**
 * The Mac frame.
 */
public class MacFrame implements IHomeMaticIPFrame {
    private IHomeMaticIPHeader header;
    /**
     * Stored and returned as given, with no copy, and null until setPayload is called.
     */
    private byte[] payload;

    public MacFrame(IHomeMaticIPHeader header) {
        this.header = header;
    }

    @Override
    public IHomeMaticIPHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(IHomeMaticIPHeader header) {
        this.header = header;
    }

    @Override
    public byte[] getPayload() throws InvalidParameterLengthException {
        return payload;
    }

    @Override
    public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
        this.payload = payload;
    }

    @Override
    public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
        ByteBuffer bb = header.getRawHeaderData();
        // A payload must have been set before this call, and the header's buffer must have room
        // for all of its bytes; otherwise put throws.
        bb.put(payload);
        return bb;
    }

    @Override
    public String toString() {
        return String.format("MacFrame : %s", header);
    }

    @Override
    public HomeMaticIPFrameType getFrameType() {
        return HomeMaticIPFrameType.HMIP_MAC;
    }
}
