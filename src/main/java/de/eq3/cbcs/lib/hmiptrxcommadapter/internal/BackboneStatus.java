/*
 * Status byte read after RESPONSE. BackboneSubsystem maps each value to a response type, and only
 * OK parses reply data.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class BackboneStatus {
	private BackboneStatus() {
	}
	
	public static final byte ERROR               = (byte) 0x00;
	public static final byte OK                  = (byte) 0x01;
	public static final byte BUSY                = (byte) 0x02;
	public static final byte INPUT               = (byte) 0x03;
}
