/*
 * Byte codes identifying each subsystem, written first in every outgoing frame by
 * SubSystem.prepareFrameBuffer and compared with Command.getSubsystem when matching responses; the
 * class cannot be instantiated.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class SubsystemType {

	public static final byte BOOTLOADER = 0x0;
	public static final byte TRXADAPTER = 0x01;
	public static final byte HMIP_STACK = 0x2;
	public static final byte LOW_LEVEL_MAC = 0x3;
    public static final byte PRODUCTION_TOOL = 0x6;
	public static final byte LOW_LEVEL_MAC_WIRED = 0x7;
	public static final byte KEY_VISUAL = 0x08;
	public static final byte POWER_SUPPLY = 0x09;
	public static final byte ROUTING = 0x0a;
	public static final byte CRYPTING = 0x0b;
	public static final byte BACKBONE = 0x0c;
	public static final byte COMMON = (byte) 0xFE; 
	public static final byte SUBSYSTEM_NOT_AVAILABLE = (byte) 0xFF;
	
	private SubsystemType(){
		
	}
}
