package de.eq3.cbcs.lib.communicationadapter;

/**
 * Status und Auszeichnungsinterface für das von RFD Event empfangene Paket
 *
 */
public interface IHomeMaticFrame
{
	/**
	 * Das Ursprünglich von AccessPoint empfangene Paket
	 * 
	 * @return Ursprüngliches Paket ohne Modifikationen oder Veränderungen durch Transceiver und LAN
	 */
	byte[] getData();
	
	/**
	 * Absolute RSSI Empfangsstärker basiert auf dem Transceiver des verwendeten AccessPoints
	 * 
	 * @return Interpretierte RSSI
	 */
	byte getRssi();
}
