/*
 * Extends the MAC header with one ICMP type byte that follows the MAC fields, both when parsing
 * and when serialising. parseBytes lets the base class consume its part and then reads the type at
 * the index it returns. getRawHeaderData appends the type to the base bytes.
 */
package de.eq3.cbcs.protocol.hmip.icmp;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.FrameContentType;
import de.eq3.cbcs.protocol.hmip.mac.MacHeader;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class ICMPHeader extends MacHeader {
    private ICMPType icmpType;

    /**
     * Uses three-byte zero addresses and leaves the type null, so setFrameType must be called
     * before getRawHeaderData.
     */
    public ICMPHeader() {
        super(new byte[3], new byte[3], FrameContentType.COMPRESSED_ICMP);
    }

    public ICMPHeader(byte[] source, byte[] destination, ICMPType icmpType) {
        super(source, destination, FrameContentType.COMPRESSED_ICMP);
        this.icmpType = icmpType;
    }

    /**
     * Leaves icmpType null until parseBytes or setFrameType sets it.
     */
    public ICMPHeader(MacHeader header) {
        super(header);
    }

    public ICMPType getFrameType() {
        return icmpType;
    }

    public void setFrameType(ICMPType icmpType) {
        this.icmpType = icmpType;
    }

    @Override
    public int parseBytes(byte[] data) throws InvalidEnumValueException, InvalidParameterLengthException {
        int index = super.parseBytes(data);

        // Example: if the MAC part ends at index 9 of a 9-byte array, then 9 + 1 > 9, no type byte
        // is left, and this throws.
        if ((index + 1) > data.length) {
            throw new InvalidParameterLengthException("The application header must be 1 byte long");
        }

        // Unknown type codes become UNKNOW rather than failing, so parsing continues past them.
        this.icmpType = ICMPType.getByValue(data[index]);
        index += 1;
        // Points one past the type byte, which is where any following data starts.
        return index;
    }

    @Override
    public ByteBuffer getRawHeaderData() throws InvalidParameterLengthException {
        ByteBuffer bb = super.getRawHeaderData();
        bb.put(icmpType.getValue());
        return bb;
    }

    @Override
    public String toString() {
        return String.format("ICMPHeader [commandType= %s, macSource=%s, macDestination=%s]", icmpType, ByteArrayUtils.getHexString(getSource()), ByteArrayUtils.getHexString(getDestination()));
    }
}
