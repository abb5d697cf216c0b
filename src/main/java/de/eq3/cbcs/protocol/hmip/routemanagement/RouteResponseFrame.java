/*
 * Route response frame holding a list of route response entries. setPayload parses consecutive
 * entries from the payload. getPayload and getRawFrameData write each entry's bytes in order,
 * either into a fresh buffer or after the header bytes.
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

public class RouteResponseFrame extends MacFrame {

	/**
	 * Starts empty, and setPayload appends to it, so repeated parsing accumulates entries.
	 */
	private List<RouteResponse> routeResponses = new ArrayList<RouteResponse>();

	public RouteResponseFrame(RouteManagementHeader header) {
		super(header);
	}

	public List<RouteResponse> getRouteResponses() {
		return routeResponses;
	}

	public void setRouteResponses(List<RouteResponse> routeResponses) {
		this.routeResponses = routeResponses;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		// All entries together must fit in the 50-byte buffer.
		return ByteArrayUtils.getUsedData(generatePayload(ByteBuffer.allocate(50)));
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = 0;

		try {
			// Another entry is parsed only while at least eight bytes remain from index onward;
			// fewer trailing bytes are left unparsed. Each entry returns where it ended, and that
			// index becomes the start of the next entry.
			while (index + 7 < payload.length) {
				RouteResponse routeResponse = new RouteResponse();
				index = routeResponse.parseRouteResponse(payload, index);
				routeResponses.add(routeResponse);
			}
		} catch (IndexOutOfBoundsException ex) {
			throw new InvalidParameterLengthException("RouteResponseFrame has invalid payload length", ex);
		}
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		ByteBuffer bb = getHeader().getRawHeaderData();

		return generatePayload(bb);
	}

	@Override
	public String toString() {
		return String.format("RouteResponseFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_RM_ROUTE_RESPONSE;
	}

	public ByteBuffer generatePayload(ByteBuffer bb) throws InvalidParameterLengthException {
		for (RouteResponse routeResponse : routeResponses) {
			bb.put(routeResponse.getPayload());
		}
		return bb;
	}
}
