package de.eq3.cbcs.server.core.live_otau;

/**
 * Live update states reported to the backend for the device being updated.
 */
public enum LiveOTAUState {
    PREPARING,
    READY_FOR_UPDATE,
    REBOOT_PRE,
    DATA_TRANSFER,
    REBOOT_POST,
    INACTIVE
}
