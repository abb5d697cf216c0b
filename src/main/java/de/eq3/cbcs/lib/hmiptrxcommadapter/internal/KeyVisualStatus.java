/*
 * One-byte status codes for key visual replies, from 0x00 to 0x03.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class KeyVisualStatus {
    public static final byte ERROR = 0x00;
    public static final byte ACK = 0x01;
    public static final byte BUSY = 0x02;
    public static final byte INVALID_INPUT = 0x03;
}
