package de.eq3.cbcs.lib.communicationadapter;

/**
 * Event listener for an identify message.
 */
public interface IIdentifyEventListener
{
	/**
	 * Interface to the communicationadapter event.
	 *
	 * @param sender
	 *          event sender
	 * @param accessPointId
	 *          id of the access point
	 */
	void IdentifyReceived(final Object sender, final String accessPointId);

}
