package de.eq3.cbcs.server.core.routing;

/**
 * <p>
 * This class defines a next hop entry for the backbone routing table. Every route to a destination can have more than
 * one next hop entries. But only the best one or "favorite" next-hop entry rules the routing table.
 * </p>
 * 
 *
 */
public class RouteDestinationNextHop {
	/**
	 * Default timeout value in timer ticks
	 */
	private static final int DEFAULT_TIMEOUT_VALUE = 259200;

	/**
	 * Backbone timeout value in timer ticks
	 */
	private static final int BACKBONE_TIMEOUT_VALUE = 180;

	/**
	 * Flag is used to signs that this route entry is direcly a route to the destination which is the next hop
	 */
	private boolean nextHop;

	/**
	 * Flag is used to signals whether this route entry is reachable by backbone or by trx adapter
	 */
	private boolean backbone;

	/**
	 * The age of this route entry
	 */
	private int age;

	/**
	 * The distance (number of hops) of this route entry
	 */
	private int distance;

	/**
	 * The RSSI of the last received backbone route entry of this route entry
	 */
	private int rssi;

	/**
	 * The next hop devices address used by the routing protocol. Is not used if entry's nextHop is <code>true</code>!
	 */
	private byte[] nextHopAddress;

	/**
	 * The timeout value in timer ticks after the route entry becomes unreachable. Is reseted with the receive of a
	 * backbone route entry.
	 */
	private int timeoutValue = DEFAULT_TIMEOUT_VALUE;

	/**
	 * A counter to increment the age of the route entry every 30 timer ticks (if the age value < 0x0F)
	 */
	private int ageIncrementCounter = 0;

	/**
	 * Constructor which builds a route destination entry which is directly reachable by this dongle's trx adapter.
	 * 
	 * @param backbone
	 *            Flag is used to signals whether this route entry is reachable by backbone or by trx adapter
	 * @param age
	 *            The age of this route entry
	 * @param distance
	 *            The number of hops to this route
	 * @param rssi
	 *            The backbone RSSI value of this route
	 * @param router
	 *            Flag is used to signalize whether this route entry is used by a router or by a host
	 */
	public RouteDestinationNextHop(boolean backbone, int age, int distance, int rssi, boolean router) {
		this.nextHop = true; // this is only the case if the other constructor is not used!
		
		this.backbone = backbone;
		this.age = age;
		this.distance = distance;
		this.rssi = rssi;
		this.nextHopAddress = null;
		
		resetTimeout(router);
	}

	/**
	 * Constructor which builds a route destination entry which is reachable by ip routing and not by dongles's trx
	 * adapter directly.
	 * 
	 * @param backbone
	 *            Flag is used to signals whether this route entry is reachable by backbone or by trx adapter
	 * @param age
	 *            The age of this route entry
	 * @param distance
	 *            The number of hops to this route
	 * @param rssi
	 *            The backbone RSSI value of this route
	 * @param nextHopAddress
	 *            The next hop to reach this route endpoint
	 * @param router
	 *            Flag is used to signalize whether this route entry is used by a router or by a host
	 */
	public RouteDestinationNextHop(boolean backbone, int age, int distance, int rssi, byte[] nextHopAddress, boolean router) {
		this.nextHop = false;
		
		this.backbone = backbone;
		this.age = age;
		this.distance = distance;
		this.rssi = rssi;
		this.nextHopAddress = nextHopAddress;
		
		resetTimeout(router);
	}

	/**
	 * @return the nextHop
	 */
	public boolean isNextHop() {
		return nextHop;
	}

	/**
	 * @param nextHop
	 *            the nextHop to set
	 */
	public void setNextHop(boolean nextHop) {
		this.nextHop = nextHop;
	}

	/**
	 * @return the backbone
	 */
	public boolean isBackbone() {
		return backbone;
	}

	/**
	 * @param backbone
	 *            the backbone to set
	 */
	public void setBackbone(boolean backbone) {
		this.backbone = backbone;
	}

	/**
	 * @return the age
	 */
	public int getAge() {
		return age;
	}

	/**
	 * @param age
	 *            the age to set
	 */
	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * @return the distance
	 */
	public int getDistance() {
		return distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * @return the rssi
	 */
	public int getRssi() {
		return rssi;
	}

	/**
	 * @param rssi
	 *            the rssi to set
	 */
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	/**
	 * @return the nextHopAddress
	 */
	public byte[] getNextHopAddress() {
		return nextHopAddress;
	}

	/**
	 * @param nextHopAddress
	 *            the nextHopAddress to set
	 */
	public void setNextHopAddress(byte[] nextHopAddress) {
		this.nextHopAddress = nextHopAddress;
	}

	/**
	 * Resets the timer to define the timeout of this route
	 * 
	 * @param router
	 *            Flag is used to signalize whether this route entry is used by a router or by a host
	 */
	public void resetTimeout(boolean router) {
		if (backbone && nextHop && router) {
			timeoutValue = BACKBONE_TIMEOUT_VALUE;
		} else {
			timeoutValue = DEFAULT_TIMEOUT_VALUE;
		}

		ageIncrementCounter = 0;
	}
	
	/**
	 * Handles a timer tick to increment age resp. timeout fields
	 * 
	 * @return
	 * 	<code>true</code>: A refresh of the current favorite route is needed 
	 * 	<code>false</code>: A refresh of the current favorite route is not needed 
	 */
	public boolean handleTimerTick() {
		boolean determineBest = false;
		
		timeoutValue--;
		if (timeoutValue <= 0) {
			timeoutValue = 0;
			distance = RouteDestinationEntry.UNREACHABLE_DISTANCE; // set unreachable!
			determineBest = true;
		}
		
		ageIncrementCounter++;
		if (ageIncrementCounter >= 30 && age < 0x0F) {
			age++;
			ageIncrementCounter = 0;
			determineBest = (timeoutValue == 0);
		}
		
		return determineBest;
	}

}
