/*
 * Flags and time limits read by SendFrameTaskConstraint, which compares the times with
 * System.currentTimeMillis.
 */
package de.eq3.cbcs.server.core.task.constraint;

public interface IConstrainedSendFrameTask {

    boolean isConstrainedByRoutingQueue();

    boolean isConstrainedByRadioUtilization();

    long getDoNotSendAnyUntil();

    long getDoNotSendRadioUntil();

}
