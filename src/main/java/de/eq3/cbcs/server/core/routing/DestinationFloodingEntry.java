package de.eq3.cbcs.server.core.routing;

/**
 * <p>
 * This class is used to manage the routing requests flooding.
 * </p>
 * 
 * <p>
 * It realizes a counter and a timer to ensure that only a magic number (MAX_FLOODING_TRIES) of floodings per
 * destination and a time lag (FLOODING_TRIES_TIME_LAG) between the floodings is occurred.
 * </p>
 *
 */
public class DestinationFloodingEntry extends RouteDestinationKey {
	/**
	 * Maximum number of floodings before giving up wait for a valid route
	 */
	private static final int MAX_FLOODING_TRIES = 7;

	/**
	 * Wait time between two packet floodings for the same destination address
	 */
	private static final long FLOODING_TRIES_TIME_LAG = 20000;

	/**
	 * Number of tries to flooding this packet
	 */
	private int floodingTries = 0;

	/**
	 * Timestamp of the last flooding
	 */
	private long lastFloodingTimestamp = 0;

	/**
	 * Constructor
	 * 
	 * @param destination
	 *            The destination address to manage for
	 */
	public DestinationFloodingEntry(byte[] destination) {
		super(destination);
	}

	/**
	 * Requests whether flooding for this packet is allowed or if we should give up?
	 * 
	 * A flooding is allowed if
	 * <ul>
	 * <li>the maximum number of CBCS backbone flooding (not HM-FLOODING-REQUEST, HM-FLOODING-RESPONSE or
	 * HMIP-RPM-WAKEUP-REQ) is not reached AND</li>
	 * <li>the time lag since the last allowed flooding has passed.</li>
	 * </ul>
	 * 
	 * @param now
	 *            The current point in time in milliseconds
	 * @return
	 * 	<code>true</code>: Flooding for this packet is still allowed. Flooding should occur now!
	 * 	<code>false</code>: Flooding for this packet has reached the maximum or is in wait mode. Flooding should be suspended!
	 */
	public boolean isFloodingAllowed(long now) {
		if (floodingTries < MAX_FLOODING_TRIES && lastFloodingTimestamp + FLOODING_TRIES_TIME_LAG < now) { /* flooding required */
			floodingTries++;
			lastFloodingTimestamp = now;
			return true;
		}
		return false;
	}

}
