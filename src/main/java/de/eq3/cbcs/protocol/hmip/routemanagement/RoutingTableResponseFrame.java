/*
 * Encodes and decodes a route management frame that carries part of a routing table. The payload
 * starts with a two-byte head holding a last-frame flag and a frame counter, followed by
 * RoutingTableResponse entries. setPayload fills the counter, the flag and the response list from
 * received bytes. generatePayload writes the same fields back out, both for the bare payload and,
 * after the header bytes, for the raw frame.
 */
package de.eq3.cbcs.protocol.hmip.routemanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Route management frame carrying (a part of) a device's routing table
 *
 */
public class RoutingTableResponseFrame extends MacFrame
{

    //~ Instance fields --------------------------------------------------------

    private int                        frameCounter;
    /**
     * Bit 0x80 of the first payload byte.
     */
    private boolean                    lastFrame;
    /**
     * Parsed entries are appended here, and generatePayload encodes them in list order.
     */
    private List<RoutingTableResponse> routingTableResponses         = new ArrayList<RoutingTableResponse>();
    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new RoutingTableResponseFrame object.
     */
    public RoutingTableResponseFrame(final RouteManagementHeader routeManagementHeader)
    {
        super(routeManagementHeader);
    }

    //~ Methods ----------------------------------------------------------------

    public int getFrameCounter()
    {
        return frameCounter;
    }

    public void setFrameCounter(final int frameCounter)
    {
        this.frameCounter = frameCounter;
    }

    public boolean isLastFrame()
    {
        return lastFrame;
    }

    public void setLastFrame(final boolean lastFrame)
    {
        this.lastFrame = lastFrame;
    }

    /**
     * Returns the live list, so changes by the caller show up in the next encoding.
     */
    public List<RoutingTableResponse> getRouteResponses()
    {
        return routingTableResponses;
    }

    /**
     * Replaces the list reference; a later setPayload appends to this list.
     */
    public void setRouteResponses(final List<RoutingTableResponse> routeResponses)
    {
        this.routingTableResponses = routeResponses;
    }

    @Override
    public byte[] getPayload() throws InvalidParameterLengthException
    {
        // Encodes into a fresh 50-byte buffer; entries longer than that in total make
        // ByteBuffer.put throw BufferOverflowException.
        return ByteArrayUtils.getUsedData(generatePayload(ByteBuffer.allocate(50)));
    }

    @Override
    public void setPayload(final byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException
    {
        int index = 0;

        try
        {
            // The low two bits of byte 0 are the high bits of the counter, for example 0x81 0x2C
            // gives (0x01 << 8) | 0x2C = 300 with lastFrame true.
            frameCounter = ((payload[index] & 0x03) << 8) | (payload[index + 1] & 0xFF);
            lastFrame = (payload[index] & 0x80) != 0;
            // A payload shorter than two bytes fails on the reads above, and the catch below turns
            // that into InvalidParameterLengthException.
            index += 2;

            // parse route responses until payload is fully read
            while ((index + 7) < payload.length)
            {
                // A new entry is parsed only while at least 8 bytes remain; a shorter tail is
                // ignored.
                final RoutingTableResponse rtResponse = new RoutingTableResponse();
                // The parser returns the index just past its entry, which moves the loop forward.
                index = rtResponse.parseRoutingTableResponse(payload, index);
                routingTableResponses.add(rtResponse);
            }
        }
        catch (final IndexOutOfBoundsException e)
        {
            throw new InvalidParameterLengthException("RoutingTableResponseFrame has invalid payload length", e);
        }
    }

    @Override
    public ByteBuffer getRawFrameData() throws InvalidParameterLengthException
    {
        // The payload is written into the header's buffer, so it follows whatever the header has
        // already put there.
        final ByteBuffer bb = this.getHeader().getRawHeaderData();
        return generatePayload(bb);
    }

    @Override
    public String toString()
    {
        // Only the header is printed, not the counter or the entries.
        return String.format("RoutingTableResponse : %s", this.getHeader());
    }

    @Override
    public HomeMaticIPFrameType getFrameType()
    {
        return HomeMaticIPFrameType.HMIP_RM_ROUTING_TABLE_RESPONSE;
    }

    /**
     * Writes the last frame flag, the frame counter and all routing table responses into the given buffer.
     */
    public ByteBuffer generatePayload(final ByteBuffer bb) throws InvalidParameterLengthException
    {
        byte temp = 0;
        if (lastFrame)
        {
            // For example, lastFrame true with frameCounter 300 (0x12C) writes 0x81 and then 0x2C,
            // which setPayload reads back as the same values.
            temp |= 0x80;
        }
        temp = (byte)((byte)temp | (frameCounter >> 8));
        bb.put(temp);
        bb.put((byte)(frameCounter & 0xFF));
        for (final RoutingTableResponse response : routingTableResponses)
        {
            bb.put(response.getPayload());
        }
        return bb;
    }
}
