/*
 * Lets TargetInterfaceTaskConstraint find a task's target and whether communication with it is
 * running.
 */
package de.eq3.cbcs.server.core.task.constraint;

public interface IConstrainedTargetTask {

    String getTargetIdentifier(boolean withCallerId);

    boolean isTargetCommunicationInProgress();

}
