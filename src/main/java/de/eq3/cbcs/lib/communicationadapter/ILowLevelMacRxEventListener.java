/*
 * Callback for a received low-level MAC frame, with its option set, RSSI byte, channel and raw
 * data.
 */
package de.eq3.cbcs.lib.communicationadapter;

import java.util.EnumSet;

public interface ILowLevelMacRxEventListener
{
	void lowLevelMacRxEventReceived(final Object sender, final EnumSet<LowLevelMacOption> options, final byte rssi,
			final int channel, final byte[] data);
}
