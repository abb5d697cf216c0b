/*
 * Route request frame carrying a list of link partner addresses. setPayload splits the payload
 * into typed addresses. getPayload and getRawFrameData serialize them back through
 * generatePayload, and getRawFrameData copies the result after the header bytes.
 */
package de.eq3.cbcs.protocol.hmip.routemanagement;

import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.InvalidEnumValueException;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddress;
import de.eq3.cbcs.protocol.hmip.application.configuration.LinkPartnerAddressType;
import de.eq3.cbcs.protocol.hmip.mac.MacFrame;
import de.eq3.cbcs.util.core.ByteArrayUtils;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class RouteRequestFrame extends MacFrame {

	/**
	 * Starts empty, and setPayload appends to it, so parsing twice into one frame accumulates
	 * entries.
	 */
	private List<RouteRequest> routeRequests = new ArrayList<RouteRequest>();

	public RouteRequestFrame(RouteManagementHeader header) {
		super(header);
	}

	public List<RouteRequest> getRouteRequests() {
		return routeRequests;
	}

	public void setRouteRequests(List<RouteRequest> routeRequests) {
		this.routeRequests = routeRequests;
	}

	@Override
	public byte[] getPayload() throws InvalidParameterLengthException {
		return ByteArrayUtils.getUsedData(generatePayload());
	}

	@Override
	public void setPayload(byte[] payload) throws InvalidEnumValueException, InvalidParameterLengthException {
		int index = 0;

		try {
			// Each entry begins with its type byte, and the type's length covers the whole entry
			// including that byte, so index moves from one type byte to the next. For example, a
			// type of length 4 at index 0 takes bytes 0 to 3, and the next type is read at index
			// 4.
			while (index < payload.length) {
				LinkPartnerAddressType addressType = LinkPartnerAddressType.getByValue(payload[index]);
				byte[] address = ByteArrayUtils.readBytes(payload, index, addressType.getLength());

				routeRequests.add(new RouteRequest(addressType, address));

				index += addressType.getLength();
			}
		} catch (IndexOutOfBoundsException ex) {
			// A truncated final entry raises IndexOutOfBoundsException, which is reported as a
			// length error.
			throw new InvalidParameterLengthException("RouteRequestFrame has invalid payload length", ex);
		}
	}

	@Override
	public ByteBuffer getRawFrameData() throws InvalidParameterLengthException {
		ByteBuffer bb = getHeader().getRawHeaderData();

		byte[] payload = ByteArrayUtils.getUsedData(generatePayload());
		bb.put(payload);

		return bb;
	}

	@Override
	public String toString() {
		return String.format("RouteRequestFrame : %s", getHeader());
	}

	@Override
	public HomeMaticIPFrameType getFrameType() {
		return HomeMaticIPFrameType.HMIP_RM_ROUTE_REQUEST;
	}

	protected ByteBuffer generatePayload() throws InvalidParameterLengthException {
		// All serialized addresses must fit within 50 bytes, otherwise ByteBuffer.put throws
		// BufferOverflowException.
		ByteBuffer bb = ByteBuffer.allocate(50);

		for (LinkPartnerAddress linkPartnerAddress : routeRequests) {
			bb.put(linkPartnerAddress.getSerialData());
		}

		return bb;
	}
}
