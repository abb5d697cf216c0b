/*
 * Status byte codes in a reply frame, mapped by TRXAdapter.handleMessage to HMIPTRXResponseType;
 * any other value becomes UNKNOWN_RESPONSE.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

/**
 * response types from the TRXAdapter
 * 
 */
public class TRXAdapterStatus {

    public static final byte ERROR = 0x00;

    public static final byte OK = 0x01;

    public static final byte BUSY = 0x02;

    public static final byte INPUT = 0x03;

    /**
     * the constructor
     */
    private TRXAdapterStatus() {
    }
}
