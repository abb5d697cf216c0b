/*
 * Signals a checked error when a channel index is at or beyond the number of per-channel
 * configuration entries held for a device.
 */
package de.eq3.cbcs.server.core.persistence;

/**
 * This exception is used to indicate that a specific channel index is
 * not present in the persistent device structure.
 *
 */
public class InvalidChannelIndexException extends Exception {

	/**
	 * Generated ID
	 */
	private static final long serialVersionUID = -2689219901639498210L;

	/**
	 * Constructor.
	 */
	public InvalidChannelIndexException() {
		super("There is no channel with the given index");
	}
}
