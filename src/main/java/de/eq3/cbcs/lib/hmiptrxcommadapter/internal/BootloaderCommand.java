/*
 * Command codes of the bootloader subsystem. Bootloader writes GET_VERSION and the UPDATE codes
 * after the frame header, and only RESPONSE messages reach response listeners.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class BootloaderCommand {
	public static final byte GET_VERSION                         = 0x02;
	public static final byte RESPONSE                            = 0x04;
	public static final byte UPDATE_FRAME                        = 0x05;
	public static final byte UPDATE_INIT                         = 0x06;
	public static final byte UPDATE_DATA                         = 0x07;
	public static final byte UPDATE_FINISHED                     = 0x08;
	
	private BootloaderCommand(){
		// do nothing
	}
}
