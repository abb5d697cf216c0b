/*
 * Routing table request frame with no payload: getPayload returns an empty array, and the raw
 * frame data is just the serialized header.
 */
package de.eq3.cbcs.protocol.hmip.routemanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;

public class RoutingTableRequestFrame extends MacFrame {
	
	public RoutingTableRequestFrame(RouteManagementHeader header) {
		super(header);
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return new byte[0];
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {

		return getHeader().getRawHeaderData();
	}
	
	@Override
	public String toString() {
		return String.format("RoutingTableRequest : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_RM_ROUTING_TABLE_REQUEST;
	}
}
