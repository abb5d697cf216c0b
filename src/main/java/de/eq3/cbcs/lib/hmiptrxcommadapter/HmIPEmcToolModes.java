package de.eq3.cbcs.lib.hmiptrxcommadapter;

/**
 * Mögliche Funktionen zum Testen der Schaltung. Der BidCoS Softswitch muss <b>inaktiv</b> sein, damit der Test gestartet werden kann.
 */
public enum HmIPEmcToolModes {
	/** Einstellung des Syncwords. Es wird ein 2-Byte Wert übergeben */
	EMC_TOOL_SET_SYNCWORD((byte) 0xA0),
	/** Einstellen der Sendeleistung. Es wird ein 1-Byte Wert dazu verwendet. Ein Wert von 0xff repräsentiert 100% Sendeleistung. Ein Wert von 0x00 repräsentiert Sendeleistungen unterhalb von 0.1%*/
	EMC_TOOL_SET_TX_POWER((byte) 0xA1),
	/** Einstellen der zu beherschenden Datenrate. Zulässige Werte sind 10, 50, 100 (für 10kBaud, 50kBaud, 100kBaud bei 868MHz oder 869MHz */
	EMC_TOOL_SET_DATA_RATE((byte) 0xA2),
	/** Einstellen wie sich der Chip im Ruhezustand verhalten soll, mögliche Einstellungen sind Full-Rx Betrieb und Wake-On-Radio */
	EMC_TOOL_SET_RX_MODE((byte) 0xA3),
	/** Aktiviere ein/mehrere Programmteile des EMC-Tools */
	EMC_TOOL_SET_EMC_TOOL_MODE((byte) 0xA4);
	
	private final byte byteValue;
	
	private HmIPEmcToolModes(final byte value){
		this.byteValue = value;
	}

	/**
	 * Gibt den eigentlichen Byte-Wert für den entsprechenden Modus zurück, welcher Gesendet werden soll.
	 * 
	 * @return Byte-Wert des Modus für zum Senden an den Access Point.
	 */
	public byte getByteValue() {
		return this.byteValue;
	}
	
	
}
