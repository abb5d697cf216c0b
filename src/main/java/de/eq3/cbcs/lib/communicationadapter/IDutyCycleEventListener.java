package de.eq3.cbcs.lib.communicationadapter;

public interface IDutyCycleEventListener
{
	/***<summary>Event for Duty Cycle value reports.</summary>***/
	void dutyCycleEvent(final String accessPointId, final float percent, final boolean bLimitReached);
}
