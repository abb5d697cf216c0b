/*
 * Declares callbacks for a backbone subsystem: one receives the RSSI and data of a frame from a
 * device address, the other checks the route for a frame from a source IP and returns an int
 * result.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal.backbone;

public interface IBackboneSubsysemHandler {

	/** 
	 * Handles the RSSI of a received frame.
	 * 
	 * @param stringAddress Address of the device
	 * @param data Data of frame	
	 * @param rssi rssi of frame
	 */
	void handleRssiEvent(String stringAddress, byte[] data, byte rssi);

	/** 
	 * Checks the route to the given destination.
	 *
	 * @param srcIP
	 * @param frameString 
	 * @return result
	 */
	int checkRouteToDestination (String srcIP, byte[] frameString);

}
