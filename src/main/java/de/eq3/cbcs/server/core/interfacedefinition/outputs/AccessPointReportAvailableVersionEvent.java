/*
 * Event published to the OUTPUT path when an access point reports a device's available firmware
 * version. It carries the version and the live update state both before and after the change, so a
 * receiver can compare the old and new values without keeping its own record of them.
 */
package de.eq3.cbcs.server.core.interfacedefinition.outputs;

import de.eq3.cbcs.devicemanagement.HMIPDeviceFirmwareLiveUpdateState;

public class AccessPointReportAvailableVersionEvent {

    public static final String OUTPUT = "/rfd/access.point/report/version/event";

    public final String accessPointId;

    public final String deviceId;

    public final int oldAvailableVersion;

    public final int newAvailableVersion;

    public final HMIPDeviceFirmwareLiveUpdateState oldUpdateState;

    public final HMIPDeviceFirmwareLiveUpdateState newUpdateState;


    /**
     * Private, reachable only inside the class or by reflection; sets fixed values, with the
     * version going from 0 to 131468 and the state going from UP_TO_DATE to
     * NEW_FIRMWARE_AVAILABLE.
     */
    private AccessPointReportAvailableVersionEvent() {
        this.accessPointId = "3014F711A00003D3C995000";
        this.deviceId = "3014F711A00003D3C995001";
        this.oldAvailableVersion = 0;
        this.newAvailableVersion = 131468;
        this.oldUpdateState = HMIPDeviceFirmwareLiveUpdateState.UP_TO_DATE;
        this.newUpdateState = HMIPDeviceFirmwareLiveUpdateState.NEW_FIRMWARE_AVAILABLE;
    }

    /**
     * Stores each argument as given; nothing here requires the old and new values to differ.
     */
    public AccessPointReportAvailableVersionEvent(String accessPointId, String deviceId, int oldAvailableVersion, int newAvailableVersion, HMIPDeviceFirmwareLiveUpdateState oldUpdateState, HMIPDeviceFirmwareLiveUpdateState newUpdateState) {
        this.accessPointId = accessPointId;
        this.deviceId = deviceId;
        this.oldAvailableVersion = oldAvailableVersion;
        this.newAvailableVersion = newAvailableVersion;
        this.oldUpdateState = oldUpdateState;
        this.newUpdateState = newUpdateState;
    }
}
