/*
 * Maps the two wired data rates, LOW and HIGH, to the bytes 0x00 and 0x01.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public enum LowLevelMacWiredDataRate {
	
	LOW((byte) 0x00),
	HIGH((byte) 0x01);
	
	private byte dataRate;
	
	private LowLevelMacWiredDataRate(final byte dataRate) {
		this.dataRate = dataRate;
	}
	
	public byte getValue() {
		return dataRate;
	}
	
}
