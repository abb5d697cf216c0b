/*
 * Routing table entry that extends a route response with route flags and an RSSI byte.
 * parseRoutingTableResponse reuses the route response parser, then rereads the distance byte for
 * its upper flag bits and reads one RSSI byte after it. getPayload writes the same layout.
 */
package de.eq3.cbcs.protocol.hmip.routemanagement;

import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RoutingTableResponse extends RouteResponse {
	
	/**
	 * These flags sit in the top three bits of the distance byte, above the 0x10 valid flag and
	 * the four distance bits.
	 */
	private static final byte STATIC_ROUTE					= 0x20;
	private static final byte NEIGHBOUR						= 0x40;
	private static final byte MAC_SEQUENCE_NUMBER_VALID		= (byte)0x80;
	
	private boolean staticRoute;
	private boolean neighbour;
	private boolean macSequenceNumberValid;
	private byte rssi;
	
	public boolean isStaticRoute() {
		return staticRoute;
	}
	
	public void setStaticRoute(boolean staticRoute) {
		this.staticRoute = staticRoute;
	}
	
	public boolean isNeighbour() {
		return neighbour;
	}
	
	public void setNeighbour(boolean neighbour) {
		this.neighbour = neighbour;
	}
	
	public boolean isMacSequenceNumberValid() {
		return macSequenceNumberValid;
	}
	
	public void setMacSequenceNumberValid(boolean macSequenceNumberValid) {
		this.macSequenceNumberValid = macSequenceNumberValid;
	}
	
	public byte getRssi() {
		return rssi;
	}
	
	public void setRssi(byte rssi) {
		this.rssi = rssi;
	}
	
	public int parseRoutingTableResponse(byte[] payload, int startIndex) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = startIndex;

		// The parent parse consumes the distance byte, so the index is stepped back by one to read
		// the flags from that byte. For example, 0x53 gives distance 3, a valid operation mode and
		// neighbour set, with static route and sequence number valid cleared.
		index = super.parseRouteResponse(payload, index);
		// The route flags share the byte that holds the distance
		index--;
		
		try {
			staticRoute = ( payload[index] & STATIC_ROUTE ) != 0;
			neighbour = ( payload[index] & NEIGHBOUR ) != 0;
			macSequenceNumberValid = ( payload[index] & MAC_SEQUENCE_NUMBER_VALID ) != 0;
			index++;
			// RSSI is the single byte after the distance byte and is kept as a signed byte.
			rssi = payload[index];
			index++;

		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("DeviceInclusionRequest has invalid payload length", ex);
		}

		return index;
	}
	

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		// The destination and next-hop addresses plus the three trailing bytes must fit in 37
		// bytes.
		ByteBuffer bb = ByteBuffer.allocate(37);

		bb.put(getIpDestinationAddress().getSerialData());
		bb.put(getNextHopAddress().getSerialData());
		bb.put(getOperationMode());

		byte tempvalue = 0;

		if (isOperationModeValid())
			tempvalue |= OPERATION_MODE_VALID;
		
		if (staticRoute)
			tempvalue |= STATIC_ROUTE;
		
		if (neighbour)
			tempvalue |= NEIGHBOUR;
		
		if (macSequenceNumberValid)
			tempvalue |= MAC_SEQUENCE_NUMBER_VALID;

		tempvalue |= getDistance() & DISTANCE;

		bb.put(tempvalue);
		bb.put(rssi);

		return ByteArrayUtils.getUsedData(bb);
	}
	
	@Override
	public int getPayloadLength()
	{
		// One byte more than a route response entry, for the RSSI.
		return super.getPayloadLength() + 1;
	}
}
