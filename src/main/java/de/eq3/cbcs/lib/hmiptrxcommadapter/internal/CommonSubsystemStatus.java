/*
 * Status byte codes that CommonSubsystem reads after a RESPONSE and maps to response types.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class CommonSubsystemStatus {

    private CommonSubsystemStatus() {
    }
    
    public static final byte ERROR = 0x00;
    public static final byte OK = 0x01;
    public static final byte BUSY = 0x02;
    public static final byte INPUT = 0x03;
}
