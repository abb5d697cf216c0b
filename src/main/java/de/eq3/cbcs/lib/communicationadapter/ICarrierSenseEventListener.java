package de.eq3.cbcs.lib.communicationadapter;

public interface ICarrierSenseEventListener
{
	/***Event for Carrier Sense value reports.***/
	void carrierSenseEvent(final String accessPointId, final float percent, final boolean bLevel);
}
