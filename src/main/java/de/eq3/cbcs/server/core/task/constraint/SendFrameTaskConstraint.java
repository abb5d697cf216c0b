/*
 * Decides whether a frame-sending task may start now. updateConstraintConditions must run first
 * over the active tasks to count the send-frame tasks and take the latest blocking times;
 * evaluateExecution then checks a candidate against those values and returns a reason text when it
 * must wait, or null when it may run.
 */
package de.eq3.cbcs.server.core.task.constraint;

import de.eq3.cbcs.transaction.task.ITaskExecutionConstraint;
import de.eq3.cbcs.transaction.task.Task;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.util.Collection;

public class SendFrameTaskConstraint implements ITaskExecutionConstraint {

    /**
     * Starts at -1, so before the first update the count never reaches the limit.
     */
    private int numberOfSendFrameTasks = -1;

    /**
     * Limit read from the service property shown, defaulting to 10 concurrent send-frame tasks.
     */
    private static final int MAX_NUMBER_OF_SENDFRAME_TASKS = ServiceProperties.getInt(
        "Transaction.SendFrameTask.MaxConcurrent", 10);

    private long doNotSendAnyUntil = 0L;

    private long doNotSendToRadioUntil;

    @Override
    public void updateConstraintConditions(Collection<Task> activeTasks) {
        numberOfSendFrameTasks = 0;
        doNotSendAnyUntil = 0L;
        doNotSendToRadioUntil = 0L;
        for (Task task : activeTasks) {
            if (task instanceof IConstrainedSendFrameTask) {
                numberOfSendFrameTasks += 1;
                doNotSendAnyUntil = Math.max(doNotSendAnyUntil, ((IConstrainedSendFrameTask)task).getDoNotSendAnyUntil());
                doNotSendToRadioUntil = Math.max(doNotSendToRadioUntil, ((IConstrainedSendFrameTask)task).getDoNotSendRadioUntil());
            }
        }
    }

    @Override
    public String evaluateExecution(Task task) {
        long now = System.currentTimeMillis();

        if (task instanceof IConstrainedSendFrameTask) {
            // Folds in the candidate's own time first, so a task whose own value lies in the
            // future is refused by it: with the active maximum at 1000, the candidate at 5000 and
            // now at 3000, the routing check fails. The raised value stays for later candidates
            // until the next update resets it.
            doNotSendAnyUntil = Math.max(doNotSendAnyUntil, ((IConstrainedSendFrameTask)task).getDoNotSendAnyUntil());
            if (((IConstrainedSendFrameTask)task).isConstrainedByRadioUtilization()) {
                // Radio-constrained tasks are checked in this order: the count limit, then the
                // radio window, then the routing queue window.
                if (numberOfSendFrameTasks >= MAX_NUMBER_OF_SENDFRAME_TASKS) {
                    return "The maximum number of SendFrameTasks is reached";
                } else if (now < doNotSendToRadioUntil) {
                    return "The radio medium needs to be kept clear for answers to previous task";
                } else if (now < doNotSendAnyUntil) {
                    return "The adapter routing queue is currently busy";
                }
            } else if (((IConstrainedSendFrameTask)task).isConstrainedByRoutingQueue() && now < doNotSendAnyUntil) {
                return "The adapter routing queue is currently busy";
            }
        }

        return null;
    }

}
