/*
 * Byte codes of the backbone subsystem. BackboneSubsystem writes one as the first byte after the
 * frame header of each request. It reads one after the sequence number of each received message to
 * choose how to handle it.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class BackboneCommand {
	public static final byte GET_ROUTING_INFORMATION                 = 0x04;
	public static final byte ENABLE_ROUTING                          = 0x02;
	/**
	 * Marks a reply. It is handled only when its sequence number matches the pending command,
	 * whose code byte then picks the parser for the reply data.
	 */
	public static final byte RESPONSE                                = 0x03;
	public static final byte GET_BACKBONE_INCLUSION_REQUEST_DATA     = 0x05;
	public static final byte HANDLE_BACKBONE_INCLUSION_ACCEPT        = 0x06;
	public static final byte GET_BACKBONE_INCLUSION_ACCEPT_DATA_MASTER_KEY      = 0x07;
	public static final byte GET_BACKBONE_INCLUSION_ACCEPT_DATA_LOCAL_KEY      = 0x08;
	public static final byte GET_BACKBONE_KEY                        = 0x09;
	public static final byte SET_BACKBONE_KEY                        = 0x0a;
	/**
	 * Received event carrying a 3-byte destination. It is answered with
	 * ROUTE_TO_DESTINATION_STATE.
	 */
	public static final byte EVENT_CHECK_ROUTE_TO_DESTINATION        = 0x0b;
	public static final byte ROUTE_TO_DESTINATION_STATE              = 0x0c;
	public static final byte GET_ENCRYPTED_BBK         = 0x0d;
	public static final byte SET_ENCRYPTED_BBK         = 0x0e;
	public static final byte EVENT_UPDATE_RSSI_VALUE   = 0x0f;
}
