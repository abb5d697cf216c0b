package de.eq3.cbcs.lib.commdevice;

public interface ICommDeviceIncomingData
{
	/**
	 * Fügt ein der {@link IDataFrameReceivedListener} hinzu, die bei neuen empfangenen Paketen die Funktion {@link IDataFrameReceivedListener#frameReceived} aufruft.
	 * 
	 * @param listener Listener, der eigentlichen Empfangsdaten verarbeitet
	 */
	void addDataFrameReceivedListener(final IDataFrameReceivedListener listener);
	
	/**
	 * Entfernt ein der {@link IDataFrameReceivedListener}.
	 * 
	 * @param listener Listener, der eigentlichen Empfangsdaten nicht mehr verarbeitet
	 */
	void removeDataFrameReceivedListener(final IDataFrameReceivedListener listener);
}
