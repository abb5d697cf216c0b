package de.eq3.cbcs.lib.commdevice;

import java.nio.ByteBuffer;

public interface ICommDeviceOutgoingData
{
	/**
	 * Schreibt Daten zur Verbindung
	 * 
	 * @param accessPointId Ziel-Access-Point
	 * @param data der zu schreibende Datenpuffer
	 * @throws Exception Ausnahmemeldungen, die nicht genauer identifiziert werden können
	 */
	void write(final String accessPointId, final ByteBuffer data) throws Exception;
}
