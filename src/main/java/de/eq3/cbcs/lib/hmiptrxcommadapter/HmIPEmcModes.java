package de.eq3.cbcs.lib.hmiptrxcommadapter;

/**
 * Unterstützte Frequenz- und Modulationseinstellungen des ProtoNXP Chips für den EMC-Test
 */
public enum HmIPEmcModes {
	/** Sendet einen Träger auf 868 MHz. Es wird keine Datenübertragung auf der Luftschnittstelle durchgeführt.*/
	EMC_MODE_TX_CW_868((byte) 0xB0),
	/** Sendet einen Träger auf 869 MHz. Es wird keine Datenübertragung auf der Luftschnittstelle durchgeführt.*/
	EMC_MODE_TX_CW_869((byte) 0xB1),
	/** Sendet ständig Zufallsdaten auf 868 MHz mit 10 kBaud */
	EMC_MODE_TX_RANDOM_868_10K((byte) 0xB2),
	/** Sendet ständig Zufallsdaten auf 869 MHz mit 10 kBaud */
	EMC_MODE_TX_RANDOM_869_10K((byte) 0xB3),
	/** Sendet ständig Zufallsdaten auf 868 MHz mit 100 kBaud */
	EMC_MODE_TX_RANDOM_868_100K((byte) 0xB4),
	/** Sendet ständig Zufallsdaten auf 869 MHz mit 50 kBaud */
	EMC_MODE_TX_RANDOM_869_50K((byte) 0xB5),

	/** EMC-Modus auf 868 MHz mit 10 kBaud */
	EMC_MODE_868_10K((byte) 0xB6),
	/** EMC-Modus auf 869 MHz mit 10 kBaud */
	EMC_MODE_869_10K((byte) 0xB7),
	/** EMC-Modus auf 868 MHz mit 100 kBaud */
	EMC_MODE_868_100K((byte) 0xB8),
	/** EMC-Modus auf 869 MHz mit 50 kBaud */
	EMC_MODE_869_50K((byte) 0xB9),
	;
	private final byte value;
	
	private HmIPEmcModes(final byte value){
		this.value = value;
	}

	/**
	 * Byte-Wert für das übergebene Datenframe.
	 * Definiert die Frequenz in welcher das zu sendene Byte-Array übertragen werden soll.
	 * 
	 * @return Byte-Wert für das Datenfram
	 */
	public byte getByteValue() {
		return value;
	}
	
	

}
