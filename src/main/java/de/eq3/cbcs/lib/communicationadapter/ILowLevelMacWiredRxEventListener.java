package de.eq3.cbcs.lib.communicationadapter;

import java.util.EnumSet;

/**
 * <summary>Event listener for incoming wired data frames.</summary>
 */
public interface ILowLevelMacWiredRxEventListener
{
	/**
	 * <summary>Called when wired frame data was received.</summary>
	 *
	 * @param sender
	 *          event sender
	 * @param options
	 *          wired options specific for the received frame
	 * @param data
	 *          received data
	 */
	void lowLevelMacWiredRxEventReceived(final Object sender, final EnumSet<LowLevelMacWiredOption> options, final byte[] data);
}
