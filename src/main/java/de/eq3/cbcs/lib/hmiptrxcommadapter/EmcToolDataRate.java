package de.eq3.cbcs.lib.hmiptrxcommadapter;

/**
 * Datenrate, mit der der EMC Tool Modus betrieben werden soll.
 */
public enum EmcToolDataRate {
	dataRate10kbit((byte) 10),
	dataRate50kbit((byte) 50),
	dataRate100kbit((byte) 100);
	
	private final byte dataRateValue;
	
	private EmcToolDataRate(final byte value){
		this.dataRateValue = value;
	}
	
	/**
	 * Wert 10, 50, oder 100 für die unterstützten Werte des ProtoNXP Chips.
	 * 
	 * @return Datenrate mit der gesendet werden soll
	 */
	public byte getDataRateValue(){
		return dataRateValue;
	}
}
