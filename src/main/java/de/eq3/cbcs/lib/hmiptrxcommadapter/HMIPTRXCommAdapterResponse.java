package de.eq3.cbcs.lib.hmiptrxcommadapter;

/**
 * Antwort-Paket / Daten-Paket der Kommunikationskomponente
 */
public class HMIPTRXCommAdapterResponse {
	
	private boolean commandSuccess;
	private boolean busy;
	private Object responsedata;
	private String errorReason;
	private final String accessPointId;
	private final int transactionId;
	private HMIPTRXResponseType responsetype;
	private final byte subsystemType;
	
	@Override
	public
	String toString(){
		return "HMIPTRXCommAdapterResponse ["
				+ "commandSuccess=" + commandSuccess
				+ ", busy=" + busy
				+ ", responsedata=" + responsedata
				+ ", errorReason=" + errorReason
				+ ", accessPointId=" + accessPointId
				+ ", transactionId=" + transactionId
				+ ", responsetype=" + responsetype
				+ ", subsystemType=" + subsystemType
				+ "]";
		
	}
	
	public
	HMIPTRXCommAdapterResponse(final String accessPointId, final int transactionId, final byte subsystemType){
		this.transactionId = transactionId;
		this.accessPointId = accessPointId;
		this.commandSuccess  = false;
		this.busy = false;
		this.subsystemType = subsystemType;
	}

	/**
	 * enthaltener Typ der Antwort des Access Points
	 * 
	 * @return Typ der Antwort
	 */
	public HMIPTRXResponseType getResponsetype() {
		return responsetype;
	}

	/**
	 * Setzt den Antworttypen
	 * @param responsetype Antworttyp
	 */
	public void setResponsetype(final HMIPTRXResponseType responsetype) {
		this.responsetype = responsetype;
	}

	/** enthaltene Daten als {@link Object} */
	public Object getResponsedata() {
		return responsedata;
	}

	/**
	 * Setzt die ResponseData
	 * @param responsedata Responsedaten
	 */
	public void setResponsedata(final Object responsedata) {
		this.responsedata = responsedata;
	}

	/**
	 * Ist die Kommunikationskomponente besetzt? Wird diese Antwort verwendet, 
	 * wenn der Access Point aktuell keine Eingabe annimmt.
	 * 
	 * @return <code>true</code>, wenn der Access Point besetzt ist
	 */
	public boolean isBusy() {
		return busy;
	}

	/**
	 * Setzen des Wertes, ob der Access Point beschäftigt ist
	 * 
	 * @param busy <code>true</code>, wenn der Access Point beschäftigt ist
	 */
	public void setBusy(final boolean busy) {
		this.busy = busy;
	}

	/**
	 * Wurde das Kommando erfolgreich ausgeführt
	 * 
	 * @return <code>true</code>, wenn das Kommado erfolgreich ausgeführt wurde. 
	 */
	public boolean isCommandSuccess() {
		return commandSuccess;
	}

	/**
	 * Setzt, ob der vorangegangene Befehl erfolgreich ausgeführt wurde oder nicht.
	 * 
	 * @param commandSuccess <code>true</code>, wenn das Kommando erfolgreich ausgeführt wurde.
	 */
	public void setCommandSuccess(final boolean commandSuccess) {
		this.commandSuccess = commandSuccess;
	}
	
	/**
	 * Fehlergrund, wenn das Kommando nicht ausgeführt werden konnte.
	 * 
	 * @return Fehlergrund
	 */
	public String getErrorReason() {
		return errorReason;
	}

	/**
	 * Setzen des Fehlergrundes, wenn Kommando nicht ausgeführt werden konnte
	 * 
	 * @param errorReason Fehlergrund
	 */
	public void setErrorReason(final String errorReason) {
		this.errorReason = errorReason;
	}

	/**
	 * SGTIN oder Seriennummer des Ursprungsgerätes. Wird für die detailierte Signalisierung von 
	 * Access Point Antworten/Benachrichtigungen benötigt
	 * 
	 * @return SGTIN oder Seriennummer des Ursprungsgerätes.
	 */
	public
	String getAccessPointId() {
		return accessPointId;
	}

	public
	int getTransactionId() {
		return transactionId;
	}
	
	public byte getSubsystemType(){
		return subsystemType;
	}
	
	
}
