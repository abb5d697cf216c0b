package de.eq3.cbcs.server.core.routing;

import de.eq3.cbcs.protocol.hmip.backbone.BackboneRouteEntry;

/**
 * <p>
 * This class defines a subnet backbone route entry for the routing table.
 * </p>
 * 
 * <p>
 * This class defines a route (network) entry. It is specified by its destination and its
 * prefix. A route could have more than one next-hop entry defined.
 * </p>
 * 
 *
 */
public class SubnetRouteDestinationEntry extends RouteDestinationEntry {
	private final byte[] BIT_MASKS = new byte[] { 0x00, (byte) 0x80, (byte) 0xC0, (byte) 0xE0, (byte) 0xF0, (byte) 0xF8, (byte) 0xFC, (byte) 0xFE, (byte) 0xFF };
	private int prefixLength;

	/**
	 * Constructor
	 * 
	 * @param destination
	 *            The destination address of this route
	 */
	public SubnetRouteDestinationEntry(byte[] destination) {
		super(destination);
	}

	/**
	 * Constructor
	 * 
	 * @param routeEntry
	 *            The backbone route entry to create the next hop for
	 * @param backbone
	 *            Flag is used to signals whether this route entry is reachable by backbone or by trx adapter
	 * @param ownAddress
	 *            The address of this INS server
	 */
	public SubnetRouteDestinationEntry(BackboneRouteEntry routeEntry, boolean backbone, byte[] ownAddress) {
		super(routeEntry, backbone, ownAddress);
		this.prefixLength = routeEntry.getPrefixLenght();
	}

	/**
	 * @return the prefixLength
	 */
	public int getPrefixLength() {
		return prefixLength;
	}

	/**
	 * @param prefixLength
	 *            the prefixLength to set
	 */
	public void setPrefixLength(int prefixLength) {
		this.prefixLength = prefixLength;
	}

	/**
	 * Test whether the finding destination address is part of this subnet route.
	 * 
	 * @param destination
	 *            The destination address to search for
	 * @return
	 * 	<code>true</code>: The destination is part of this route
	 * 	<code>false</code>: The destination is not part of this route
	 */
	public boolean isPartOfSubnet(byte[] destination) {
		int destinationBitLength = destination.length * BITS_PER_BYTE;

		if (prefixLength < destinationBitLength && getBitLength() == destinationBitLength) {
			for (int bitIndex = 0, byteIndex = 0; bitIndex < prefixLength; bitIndex += BITS_PER_BYTE, byteIndex++) {
				if ((prefixLength - bitIndex) >= BITS_PER_BYTE) {
					if ((destination[byteIndex] & BIT_MASKS[BITS_PER_BYTE]) != (getDestination()[byteIndex] & BIT_MASKS[BITS_PER_BYTE])) {
						return false;
					}
				} else {
					if ((destination[byteIndex] & BIT_MASKS[prefixLength - bitIndex]) != (getDestination()[byteIndex] & BIT_MASKS[prefixLength - bitIndex])) {
						return false;
					}
				}
			}

			return true;
		}
		return false;
	}

}
