/*
 * Keeps tasks from starting on a target that another active task is already talking to.
 * updateConstraintConditions clears and rebuilds the set of busy targets from the active tasks;
 * evaluateExecution refuses a candidate whose identifier is in that set, returning the reason
 * text, or null otherwise.
 */
package de.eq3.cbcs.server.core.task.constraint;

import de.eq3.cbcs.transaction.task.ITaskExecutionConstraint;
import de.eq3.cbcs.transaction.task.Task;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TargetInterfaceTaskConstraint implements ITaskExecutionConstraint {

    private Set<String> targetsWithCommunicationInProgress = ConcurrentHashMap.newKeySet();

    @Override
    public void updateConstraintConditions(Collection<Task> activeTasks) {
        targetsWithCommunicationInProgress.clear();
        for (Task task : activeTasks) {
            if (task instanceof IConstrainedTargetTask constrainedTask) {
                if (constrainedTask.isTargetCommunicationInProgress()) {
                    // Busy targets are stored under the identifier built with withCallerId false,
                    // while evaluateExecution looks up the form built with true.
                    targetsWithCommunicationInProgress.add(constrainedTask.getTargetIdentifier(false));
                }
            }
        }
    }

    @Override
    public String evaluateExecution(Task task) {
        if (task instanceof IConstrainedTargetTask) {
            String targetIdentifier = ((IConstrainedTargetTask)task).getTargetIdentifier(true);
            if (targetsWithCommunicationInProgress.contains(targetIdentifier)) {
                return "Communication is currently in progress for target " + targetIdentifier;
            }
        }

        return null;
    }

}
