/*
 * Lets a task declare whether it may queue during a live update.
 */
package de.eq3.cbcs.server.core.transaction.constraint;

public interface ILiveUpdateConstrainedTask
{
    boolean isAllowedDuringLiveUpdate(byte[] liveUpdateDeviceAddress);
}
