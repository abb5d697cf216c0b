/*
 * Sixteen constants with no fields or methods. ordinal() and compareTo follow the listed order
 * from CREATED to FINISHED.
 */
package de.eq3.cbcs.server.core.live_otau.handler;

/**
 * Processing states of a live update handler.
 */
public enum LiveUpdateHandlerState {
    CREATED,
    PREPARING,
    PREPARATION_DONE,
    KEYPRESS_PENDING,
    SEND_REBOOT,
    WAIT_FOR_INFO,
    INFO_RECEIVED,
    SEND_INIT,
    SEND_UPDATE,
    SEND_PART,
    SEND_END,
    TRX_RETRY,
    PAGE_RETRY,
    GLOBAL_RETRY,
    REBOOTING,
    FINISHED
}
