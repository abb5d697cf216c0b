/*
 * One-byte status codes for HMIP stack replies.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class HMIPStackStatus {

    private HMIPStackStatus() {
    }

    public static final byte NONE = 0x00;
    public static final byte ACK = 0x01;
    public static final byte BUSY = 0x02;
    public static final byte TIMEOUT = 0x03;
    public static final byte NO_REPLY = 0x04;
    public static final byte ROUTED = 0x05;
    public static final byte DUTY_CYCLE = 0x06;
    /**
     * No constant uses 0x07; the codes jump from 0x06 to 0x08 and continue to 0x0a.
     */
    public static final byte ERROR = 0x08;
    public static final byte MULTI_CAST = 0x09;
    public static final byte WRON_INPUT = 0x0a;
}
