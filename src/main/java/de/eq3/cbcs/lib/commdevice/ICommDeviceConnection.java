package de.eq3.cbcs.lib.commdevice;

public interface ICommDeviceConnection
{
	/**
	 * Gibt an ob das Verbindungsobjekt eine Kommunikationsverbindung hält.
	 * 
	 * @return <code>true</code> wenn die Kommunikationsverbindung existiert
	 */
	boolean isOpened();
	
	/**
	 * Schließt die aktuelle Verbindung
	 * 
	 * @throws Exception Ausnahmemeldungen, die nicht genauer identifiziert werden können
	 */
	void close() throws Exception;

	/**
	 * Öffnet die Verbindung. Datenempfang wird gestartet
	 * und Daten können zum Access Point gesendet werden.
	 * 
	 * @throws Exception Ausnahmemeldungen, die nicht genauer identifiziert werden können
	 */
	void open() throws Exception;

}
