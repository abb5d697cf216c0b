/*
 * Constraint on running a task: it receives the conflicting tasks currently executing and
 * evaluates a task to run, returning a String.
 */
package de.eq3.cbcs.transaction.task;

import java.util.Collection;

public interface ITaskExecutionConstraint {
    public void updateConstraintConditions(final Collection<Task> conflictingExecutingTasks);

    /**
     * Evaluates the task.
     *
     * @param executedTask the task that should be executed.
     * @return the evaluation result
     */
    public String evaluateExecution(final Task executedTask);
}
