/*
 * One-byte command codes of the HMIP stack subsystem, running without gaps from 0x00 to 0x1e, plus
 * one extra event code. EmcToolHMIPStack compares the incoming command byte with
 * EMC_TOOL_RECEIVED_ON_869_EVENT and forwards every other code to its parent handler.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class HMIPStackCommand {

    public static final byte SET_DEFAULT_IP = 0x00;
    public static final byte GET_DEFAULT_IP = 0x01;
    public static final byte SET_NETWORK_KEY = 0x02;
    public static final byte SEND_PROTOCOL_FRAME = 0x03;
    public static final byte ADD_LINK_PARTNER = 0x04;
    public static final byte REMOVE_LINK_PARTNER = 0x05;
    public static final byte RESPONSE = 0x06;
    public static final byte RECEIVED_EVENT = 0x07;
    public static final byte SET_SECURITY_COUNTER = 0x08;
    public static final byte STORE_SECURITY_COUNTER = 0x09;
    public static final byte GET_SECURITY_COUNTER = 0x0a;
    public static final byte SET_DEFAULT_CSMA_CA_ATTEMPTS = 0x0b;
    public static final byte GET_DEFAULT_CSMA_CA_ATTEMPTS = 0x0c;
    public static final byte SET_DEFAULT_SEND_ATTEMPTS = 0x0d;
    public static final byte GET_DEFAULT_SEND_ATTEMPTS = 0x0e;
    public static final byte ADD_LISTENER_ADDRESS = 0x0f;
    public static final byte REMOVE_LISTENER_ADDRESS = 0x10;
    public static final byte GET_INCLUSION_DATA = 0x11;
    public static final byte GET_LINK_PARTNER_LIST = 0x12;
    public static final byte GET_ENC_NWK = 0x13;
    public static final byte SET_ENC_NWK = 0x14;
    public static final byte SEND_ON_OTAU_INTERVAL = 0x15;
    public static final byte OTAU_INTERVAL_RESPONSE = 0x16;
    public static final byte CANCEL_OTAU_INTERVAL = 0x17;
    public static final byte SEND_INCLUSION_ACCEPT = 0x18;
    public static final byte GET_ADAPTER_MIC = 0x19;
    public static final byte GET_CONNECTION_DATA = 0x1a;
    public static final byte GET_INCLUSION_ACCEPT_DATA_MASTER_KEY = 0x1b;
    public static final byte GET_INCLUSION_ACCEPT_DATA_LOCAL_KEY = 0x1c;
    public static final byte SEND_PROTOCOL_FRAME_WITHOUT_MAC_ROUTING = 0x1d;
    public static final byte GET_INCLUSION_DATA_LOCAL_KEY = 0x1e;

    /**
     * 0xa0 is 160, outside the byte range, so the cast is required and the stored value is -96,
     * which matches a signed byte read from a buffer.
     */
    public static final byte EMC_TOOL_RECEIVED_ON_869_EVENT = (byte) 0xa0;
}
