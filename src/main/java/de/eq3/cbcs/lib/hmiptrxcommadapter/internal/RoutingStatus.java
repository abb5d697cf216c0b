package de.eq3.cbcs.lib.hmiptrxcommadapter.internal;

public class RoutingStatus
{
    public static final byte ERROR = 0x00; // general error code
    public static final byte OK = 0x01; // received command successfully
    public static final byte BUSY = 0x02; // busy processing another command
    public static final byte INPUT = 0x03; // input parameters error

    private RoutingStatus(){
    }
}
