package de.eq3.cbcs.server.core.routing;

import java.util.Arrays;

/**
 * <p>
 * This class is used to check whether a multicast message is received more than once an whether it need to be forwardet
 * or not. It realize a timeout (TIMEOUT)
 * </p>
 * 
 *
 */
public class MulticastIgnoreItem {
	private static final long TIMEOUT = 1000L; // ms
	private final int source;
	private final int destination;
	private final byte[] payload;
	private long lastOccurencyTimestamp;

	/**
	 * Constructor
	 * 
	 * @param source
	 *            The source of a multicast message
	 * @param destination
	 *            The destination of a multicast message
	 * @param payload
	 *            The payload of a multicast message
	 * @param lastOccurencyTimestamp
	 *            The last occurence of the multicast message
	 */
	public MulticastIgnoreItem(int source, int destination, byte[] payload, long lastOccurencyTimestamp) {
		this.source = source;
		this.destination = destination;
		this.payload = payload;
		this.lastOccurencyTimestamp = lastOccurencyTimestamp;
	}

	/**
	 * Last time when the occurence of the multicast message was dedected
	 * 
	 * @return the lastOccurencyTimestamp
	 */
	public long getLastOccurencyTimestamp() {
		return lastOccurencyTimestamp;
	}

	/**
	 * Updates the last timestamp of the occurency of the multicast message
	 * 
	 * @param lastOccurencyTimestamp
	 *            the lastOccurencyTimestamp to set
	 */
	public void setLastOccurencyTimestamp(long lastOccurencyTimestamp) {
		this.lastOccurencyTimestamp = lastOccurencyTimestamp;
	}

	/**
	 * The source address of the multicast message
	 * 
	 * @return the source
	 */
	public int getSource() {
		return source;
	}

	/**
	 * The destination address of the multicast message
	 * 
	 * @return the destination
	 */
	public int getDestination() {
		return destination;
	}

	/**
	 * The byte array that represents the payload (in german: Nutzdaten; i.e. the datastream begins from the
	 * hm-identifier to the last data byte)
	 * 
	 * @return the payload
	 */
	public byte[] getPayload() {
		return payload;
	}

	/**
	 * Check if two multicast messages are equals with the following attributes:
	 * <ul>
	 * <li>multicast source</li>
	 * <li>multicast destination</li>
	 * <li>payload (i.e. the message string)</li>
	 * </ul>
	 * All three arguments (<code>source</code>, <code>destination</code>, <code>payload</code>) are respected by this
	 * comparisson. Any difference in one of this arguments leads to a false result.
	 * 
	 * @param source
	 *            The source address of the second multicast request
	 * @param destination
	 *            The destination address of the second multicast request
	 * @param payload
	 *            The payload of the second multicast request
	 * @return
	 * 	<code>true</code>: All argument's values are equals to the own ones and therefor the multicast messages are euqals
	 * 	<code>false</code>: One of the argument's values is different from the own ones and therefor the multicast messages a not equals
	 */
	public boolean isFrameEqual(int source, int destination, byte[] payload) {
		if (destination != this.destination) {
			return false;
		}

		if (!Arrays.equals(payload, this.payload)) {
			return false;
		}

		if (source != this.source) {
			return false;
		}

		return true;
	}

	/**
	 * Dedects if this entry is timed out and should be deleted from the system. This is specified with TIMEOUT there
	 * must be passed at least 1000ms before this entry could be removed
	 * 
	 * @param now
	 *            The current timestamp
	 * 
	 * @return
	 * 	<code>true</code>: The timeout for this entry passed and it should be removed.
	 * 	<code>false</code>: The timeout for this entry did not passed so it can not be removed.
	 */
	public boolean isTimedOut(long now) {
		if (lastOccurencyTimestamp + TIMEOUT < now) {
			return true;
		}
		return false;
	}

}
