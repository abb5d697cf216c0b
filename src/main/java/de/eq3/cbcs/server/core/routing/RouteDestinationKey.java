package de.eq3.cbcs.server.core.routing;

import de.eq3.cbcs.protocol.hmip.backbone.BackboneRouteEntry;

import java.util.Arrays;

/**
 * <p>
 * This class is used as a key for the routing table hash map. It identifys an entry by its destination and the bit
 * length of the destination.
 * </p>
 * 
 *
 */
public class RouteDestinationKey {
	protected final int BITS_PER_BYTE = 8;

	private final byte[] destination;
	private final int bitLength;

	/**
	 * Constructor for routing table hash map entries
	 * 
	 * @param destination
	 *            The destination address of this route
	 */
	public RouteDestinationKey(byte[] destination) {
		this.destination = destination;
		this.bitLength = destination.length * BITS_PER_BYTE;
	}

	/**
	 * Constructor for temporary query hash map entries
	 * 
	 * @param routeEntry
	 *            The backbone route entry to create a key from
	 */
	public RouteDestinationKey(BackboneRouteEntry routeEntry) {
		this(routeEntry.getIpDestinationPrefix().getAddress());
	}

	/**
	 * @return Returns the bit length of the route
	 */
	public int getBitLength() {
		return bitLength;
	}

	/**
	 * @return The destination ip address of this key as byte array
	 */
	public byte[] getDestination() {
		return destination;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + bitLength;
		result = prime * result + Arrays.hashCode(destination);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RouteDestinationKey other = (RouteDestinationKey) obj;
		if (bitLength != other.bitLength)
			return false;
		if (!Arrays.equals(destination, other.destination))
			return false;
		return true;
	}

}
