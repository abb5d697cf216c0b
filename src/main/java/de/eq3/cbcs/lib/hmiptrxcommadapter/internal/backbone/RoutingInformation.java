/*
 * Holds one routing table entry, pairing a next hop address with a hop count. Both values are set
 * once in the constructor and returned unchanged by the getters.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.backbone;

/**
 * An entry of a routing table.
 */
public class RoutingInformation {
	
	private final byte[] nextHopAddress;
		
	private final byte distance;

	/**
	 * @param nextHopAddress The next hop address for specified destination address.
	 * @param distance The hop count for specified destination address.
	 */
	public RoutingInformation(byte[] nextHopAddress, byte distance) {
		// The array reference is stored as given and not copied, so later changes the caller makes
		// to it show through getNextHopAddress.
		this.nextHopAddress = nextHopAddress;
		this.distance = distance;
	}

	/**
	 * Retrieve the next hop address for specified destination address.
	 * @return The next hop address for specified destination address.
	 */
	public byte[] getNextHopAddress() {
		return nextHopAddress;
	}

	/**
	 * Retrieve the hop count for specified destination address.
	 * @return The hop count for specified destination address.
	 */
	public byte getDistance() {
		return distance;
	}

}
