package de.eq3.cbcs.server.core.otau.handler;

/**
 * Processing states of an {@link AbstractUpdateHandler}. The states ending in -ING follow their starting state once
 * the first frame of the step is sent.
 */
public enum HandlerState {
    INIT,
    INITIALISING,
    CONTINUE,
    CONTINUING,
    SEND,
    SENDING,
    END,
    ENDING,
    DONE,
    UNKNOWN,
    SUSPENDED
}
