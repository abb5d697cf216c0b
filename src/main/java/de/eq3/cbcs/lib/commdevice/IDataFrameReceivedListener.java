package de.eq3.cbcs.lib.commdevice;

public interface IDataFrameReceivedListener
{
	/**
	 * Listener für empfangene Pakete auf dem {@link ICommDevice Kommunikationsweg}
	 * 
	 * @param sender Objekt, das den Aufruf initiiert, hier {@link ICommDevice}
	 * @param args vom Sender bereit gestellte Informationen der {@link DataFrameReceivedEventArgs}
	 */
	void frameReceived(final Object sender, final DataFrameReceivedEventArgs args);
}
