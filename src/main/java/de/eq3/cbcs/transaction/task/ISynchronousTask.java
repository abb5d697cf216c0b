package de.eq3.cbcs.transaction.task;

/**
 * Represents a synchronous task. A synchronous task does not require an asynchronous operation. Therefore the tasks
 * result can be returned directly by the {@link #execute()} method.
 */
public interface ISynchronousTask {
    /**
     * Executes this task.
     *
     * @return the result of the execution as a {@link TaskResult}.
     */
    TaskResult execute();
}
