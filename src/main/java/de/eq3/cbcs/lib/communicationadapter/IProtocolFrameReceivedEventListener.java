package de.eq3.cbcs.lib.communicationadapter;

/**
 * Event listener for incoming data frames.
 */
public interface IProtocolFrameReceivedEventListener
{
	/**
	 * Called when data frame was received.
	 *
	 * @param sender
	 *          event sender
	 * @param args
	 *          event arguments
	 */
	void frameReceived(final Object sender, final ProtocolFrameReceivedEventArgs args);
}
