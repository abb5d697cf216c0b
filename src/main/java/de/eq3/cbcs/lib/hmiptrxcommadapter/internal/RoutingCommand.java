/*
 * Command codes of the routing subsystem. They are written after the sequence number of an
 * outgoing frame and read back as the second byte of an incoming message, where
 * RoutingSubsystem.handleMessage acts on RESPONSE and the EVENT codes.
 */
package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class RoutingCommand
{
    public static final byte SET_SNC_ADDRESS = 0x01;
    public static final byte ENABLE_ROUTING = 0x02;
    public static final byte RESPONSE = 0x03;
    public static final byte ADD_STATIC_ROUTE = 0x04;
    public static final byte REMOVE_STATIC_ROUTE = 0x05;
    public static final byte ADD_MULTICAST_FILTER = 0x06;
    public static final byte REMOVE_MULTICAST_FILTER = 0x07;
    public static final byte GET_ROUTING_KEY = 0x08;
    public static final byte GET_ROUTER_ADDRESS = 0x09;
    public static final byte HANDLE_ROUTED_FRAME_FROM_LAN = 0x0a;
    public static final byte EVENT_ROUTED_FRAME = 0x0b;
    public static final byte EVENT_ROUTER_ADDRESS_CHANGED = 0x0c;
}
