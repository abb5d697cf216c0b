package de.eq3.cbcs.lib.hmiptrxcommadapter;

/**
 * Schnittstelle für Statusmeldungen, die vom Implementationsobjekt an Beobachter signalisiert werden.
 */
public enum AccessPointErrorType {
	/** Unbekannter Fehler per Default */
	UNKNOWN(0),
	/** Device Group auf SNR beim erstellen der HmIPInternalCommAdapter nicht gefunden */
	LOCAL_ADAPTER_NO_SUCH_PORT(1),
	/** Device Group auf SNR beim erstellen der HmIPInternalCommAdapter bereits in Benutzung, in der Regel von einem anderen Prozess */
	LOCAL_ADAPTER_PORT_IN_USE(2),
	/** Serielle SNR konnte nicht aufgebaut werden. Typischer Fehler, wenn der Port mehrfach geöffnet wird, z.B. durch das Emulieren mittels socat */
	LOCAL_ADAPTER_INITIALIZATION_ERROR(3),
	/** AccessPoint hat die Daten vor seiner Entfernung an das CBCS nicht mehr alle erhalten */
	LOCAL_ADAPTER_EXCHANGE_FAILED(4);

	private final int value;
	
	private AccessPointErrorType(final int value){
		this.value = value;
	}
	
	public int getIntValue(){
		return this.value;
	}
	
}
