/*
 * Event sent to the OUTPUT path reporting a remote live update status code. It names the access
 * point and the next hop device, given by both id and address, and it can also carry the SGTIN of
 * the device under update and a bootloader version string. The two public constructors differ only
 * in whether those last two strings are supplied.
 */
package de.eq3.cbcs.server.core.interfacedefinition.outputs;

import de.eq3.cbcs.protocol.hmip.application.remote.live.update.RemoteLiveUpdateStatusEventCode;

public class RemoteLiveUpdateStatusEvent {

    public static final String OUTPUT = "/rfd/device/liveupdate/statusevent";

    public final String accessPointId;

    public final String nextHopDeviceId;

    public final String nextHopDeviceAddress;

    /**
     * Unlike the other fields this one is private, so getStatusEventCode is the only way to read
     * it from outside the class.
     */
    private final RemoteLiveUpdateStatusEventCode statusEventCode;

    public final String deviceUnderUpdateSgtin;

    public final String bootloaderVersionString;


    /**
     * Private, reachable only inside the class or by reflection; uses fixed identifiers,
     * UPDATE_ABORT and empty strings.
     */
    private RemoteLiveUpdateStatusEvent() {
        this.accessPointId = "3014F711A00003D3C995000";
        this.nextHopDeviceId = "3014F711A00003D3C995000";
        this.nextHopDeviceAddress = "123456";
        this.statusEventCode = RemoteLiveUpdateStatusEventCode.UPDATE_ABORT;
        this.deviceUnderUpdateSgtin = "";
        this.bootloaderVersionString = "";
    }

    /**
     * Sets the SGTIN and the bootloader version to empty strings rather than leaving them null, so
     * their getters return a non-null value when this constructor is used.
     */
    public RemoteLiveUpdateStatusEvent(String accessPointId, String nextHopDeviceId, String nextHopDeviceAddress, RemoteLiveUpdateStatusEventCode statusEventCode) {
        this.accessPointId = accessPointId;
        this.nextHopDeviceId = nextHopDeviceId;
        this.nextHopDeviceAddress = nextHopDeviceAddress;
        this.statusEventCode = statusEventCode;
        this.deviceUnderUpdateSgtin = "";
        this.bootloaderVersionString = "";
    }

    /**
     * Stores the two extra strings exactly as passed, so null arguments stay null here.
     */
    public RemoteLiveUpdateStatusEvent(String accessPointId, String nextHopDeviceId, String nextHopDeviceAddress,
                                       RemoteLiveUpdateStatusEventCode statusEventCode, String deviceUnderUpdateSgtin, String bootloaderVersionString) {
        this.accessPointId = accessPointId;
        this.nextHopDeviceId = nextHopDeviceId;
        this.nextHopDeviceAddress = nextHopDeviceAddress;
        this.statusEventCode = statusEventCode;
        this.deviceUnderUpdateSgtin = deviceUnderUpdateSgtin;
        this.bootloaderVersionString = bootloaderVersionString;
    }


    public String getAccessPointId() {
        return accessPointId;
    }

    public String getNextHopDeviceId() {
        return nextHopDeviceId;
    }

    public String getNextHopDeviceAddress() {
        return nextHopDeviceAddress;
    }

    public RemoteLiveUpdateStatusEventCode getStatusEventCode() {
        return statusEventCode;
    }

    public String getDeviceUnderUpdateSgtin() {
        return deviceUnderUpdateSgtin;
    }

    public String getBootloaderVersionString() {
        return bootloaderVersionString;
    }
}
