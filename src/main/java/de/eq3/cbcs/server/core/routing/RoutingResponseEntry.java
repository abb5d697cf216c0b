package de.eq3.cbcs.server.core.routing;

/**
 * <p>
 * This class is used to managed the request and responses of the routing protocol. It is used to define a route
 * waitForResponse entry for a request to te specified ip source address for a hm-routing-request where the destination
 * address is specified.
 * </p>
 * 
 *
 */
public class RoutingResponseEntry {
	private final int requestId;
	private final byte[] ipSourceAddress;
	private final byte[] ipDestinationAddress;

	/**
	 * Constructor
	 * 
	 * @param requestId
	 *            The unique request ID of the request. This needs to occur as well in the response
	 * @param ipSourceAddress
	 *            The source of the request. This is the destination of the response.
	 * @param ipDestinationAddress
	 *            The destination of the request. This is the source of the response.
	 */
	public RoutingResponseEntry(int requestId, byte[] ipSourceAddress, byte[] ipDestinationAddress) {
		this.requestId = requestId;
		this.ipSourceAddress = ipSourceAddress;
		this.ipDestinationAddress = ipDestinationAddress;
	}

	/**
	 * @return the requestId
	 */
	public int getRequestId() {
		return requestId;
	}

	/**
	 * @return the ipSourceAddress
	 */
	public byte[] getIpSourceAddress() {
		return ipSourceAddress;
	}

	/**
	 * @return the ipDestinationAddress
	 */
	public byte[] getIpDestinationAddress() {
		return ipDestinationAddress;
	}

}
