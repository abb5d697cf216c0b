/*
 * Route management response frame whose payload is a list of backbone route entries. setPayload
 * parses the whole payload into entries, tagging each with the header's source address. getPayload
 * and getRawFrameData serialize the entries through generatePayload, either into a fresh buffer or
 * appended after the header bytes.
 */
package de.eq3.cbcs.protocol.hmip.routemanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.backbone.BackboneRouteEntry;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;
import java.util.List;

public class RouteManagementResponseFrame extends MacFrame {

	/**
	 * Null until it is set or parsed; a null list serializes as an empty payload.
	 */
	private List<BackboneRouteEntry> backboneRouteEntries;
	
	public RouteManagementResponseFrame(RouteManagementHeader header) {
		super(header);
	}

	public List<BackboneRouteEntry> getBackboneRouteEntries() {
		return backboneRouteEntries;
	}

	public void setBackboneRouteEntries(List<BackboneRouteEntry> backboneRouteEntries) {
		this.backboneRouteEntries = backboneRouteEntries;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		// Entries are written into a fixed 260-byte buffer, which bounds their total serialized
		// size.
		return ByteArrayUtils.getUsedData(generatePayload(ByteBuffer.allocate(260)));
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		byte routingPayload[] = ByteArrayUtils.readToEnd(payload, 0);
		 backboneRouteEntries = BackboneRouteEntry.parseRouteEntries(getHeader().getSource(), routingPayload);
		
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		ByteBuffer bb = getHeader().getRawHeaderData();

		return generatePayload(bb);
	}
	
	@Override
	public String toString() {
		return String.format("RoutingTableResponse : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_ROUTE_MANAGEMENT_RESPONSE;
	}

	/**
	 * Writes each entry in list order at the buffer's current position and returns that same
	 * buffer.
	 */
	public ByteBuffer generatePayload(ByteBuffer bb) throws InvalidParameterLengthException {
		if (backboneRouteEntries != null) {
			for(BackboneRouteEntry routeEntry : backboneRouteEntries) {
				routeEntry.addToBuffer(bb);
			}
		}
		return bb;
	}
}
