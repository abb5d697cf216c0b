package de.eq3.cbcs.server.core.task.protocol;

/**
 * Represents the phases of the {@link SendFrameTask} regarding the way the task has been executed or should be
 * re-executed on failure
 */
public enum SendFrameTaskPhase {

    /** The initial try */
    InitialTry,

    /** A normal retry without flooding */
    NormalRetry,

    /** The initial try with flooding */
    InitialFloodingTry,

    /** Retrying to send the frame using flooding over the backbone */
    BackboneFloodingRetry,

    /** Retrying to send the frame using flooding over the adapter */
    AdapterFloodingRetry;
}
