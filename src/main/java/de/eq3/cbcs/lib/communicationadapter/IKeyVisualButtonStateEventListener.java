/*
 * Callback that is handed a single button state byte.
 */
package de.eq3.cbcs.lib.communicationadapter;

public interface IKeyVisualButtonStateEventListener
{
	void buttonEvent(final byte Buttonstate);
}
