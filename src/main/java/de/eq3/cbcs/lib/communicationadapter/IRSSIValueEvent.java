package de.eq3.cbcs.lib.communicationadapter;

public interface IRSSIValueEvent
{
	/***<summary>Event for RSSi report.</summary>***/
	void rssiValueEvent(final String accessPointId, final int rssiValue);
}
