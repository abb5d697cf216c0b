package de.eq3.cbcs.lib.hmiptrxcommadapter;

/**
 * Antworttypen der Eingabe/Befehlsverarbeitung
 */
public enum HMIPTRXResponseType {
	/** Fehlerhafte Verarbeitung eines Kommandos */
	ERROR,
	/** Erfolgreiche Verarbeitung/Quittierung eines Kommandos */
	ACK,
	/** Access Point ist mit anderen Kommandos beschäftigt */
	BUSY,
	/** Access Point ist mit Routing-Kommandos beschäftigt */ 
	ROUTING_BUSY,
	/** Eingabekommando entspricht nicht dem erwarteten Kommandotyp */
	WRONG_INPUT,
	/** Keine Antwort auf das Kommando erhalten */
	NO_REPLY,
	/** Eingebendes Kommando wurde weitergeroutet */
	ROUTED,
	/** Access Point ist durch Duty-Cycle belastet */
	DUTY_CYCLE,
	/** Broadcast über Access Point wird verarbeitet */
	MULTI_CAST,
	/** Kommando-Timeout, d.h. vom Access Point wurde kein Kommando im erwarteten Zeitfenster empfangen */
	TIMEOUT,
	/** Antwort nicht bekannt, kann also keinem anderen Typ <code>HMIPTRXResponseType</code> zugeordnet werden*/ 
	UNKNOWN_RESPONSE,
	/** Befehl des TRX Subsystems wird nicht vom Access Point unterstützt */
	SUBSYSTEM_NOT_SUPPORTED,
	ABORT,
	/** HMIP-TRX Der TRX ist derzeitig belegt */
	TRX_BUSY,
	/** HMIP-TRX Der TRX konnte die aktuelle Frequenz nicht nutzen (CCA failed)*/
	CCA_FAILED;
}
