package de.eq3.cbcs.lib.hmiptrxcommadapter;

/**
 * Mögliche Hardware-Funktionen des ProtoNXP Chips
 */
public enum EmcToolRxMode {
	/** Jederzeit Ansprechbar, erhöhte Stromaufnahme im sendefreien Betrieb */
	fullRx(0x00),
	/** Verringerte Stromaufnahme bei unterstützung von WOR */
	wakeOnRadio(0x01);
	
	private final byte rxMode;
	
	private EmcToolRxMode(final int value){
		this.rxMode = (byte) value;
	}
	
	/**
	 * Byte, zum Setzen des Modus, wie der Chip Empfangen soll. Wid benötigt wenn mit dem EMC Tool weitere Funktionalitäten wie der Empfang von WOR Frames getest werden soll.
	 * Standardmäßig sollte FullRX verwendet werden.
	 * 
	 * @return Byte Wert für "fullRx" und "wakeOnRadio"
	 */
	public byte getRxMode(){
		return rxMode;
	}

	public
	static EmcToolRxMode valueOf(final byte b){
		final EmcToolRxMode[] modes = EmcToolRxMode.values();
		for (EmcToolRxMode emcToolRxMode : modes) {
			if (emcToolRxMode.getRxMode() == b) {
				return emcToolRxMode;
			}
		}
		
		return null;
	}
}
