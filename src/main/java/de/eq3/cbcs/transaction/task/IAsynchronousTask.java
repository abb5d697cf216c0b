package de.eq3.cbcs.transaction.task;

/**
 * Represents an asynchronous task. An asynchronous task is executed by starting an operation. When the asynchronous
 * operation is finished, the result (an {@link ITaskResponse}) is passed to the
 * {@link #evaluateTaskResponse(ITaskResponse)} method.
 */
public interface IAsynchronousTask {
    /**
     * Starts the operations of this task.
     */
    void execute();

    /**
     * Evaluates the response of an asynchronous task. This method returns a {@link TaskResult} as final result of the
     * task operation.
     *
     * @param response the operations response.
     * @return the tasks final {@link TaskResult}.
     */
    TaskResult evaluateTaskResponse(final ITaskResponse response);
}
