/*
 * Selects how a protocol frame is sent: normal, burst or triple burst.
 */
package de.eq3.cbcs.lib.communicationadapter;

public enum BurstMode
{
	Normal, Burst, TrippleBurst
}
