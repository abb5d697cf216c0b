/*
 * A task response tagged with its task's int id. The no-arg constructor leaves the id at 0, and
 * only this package or subclasses can change it through setTaskId.
 */
package de.eq3.cbcs.transaction.task;

/**
 * Identifies a asynchronous tasks {@link ITaskResponse} by the corresponding tasks id.
 */
public class IdentifiedTaskResponse implements ITaskResponse {
    private int taskId;

    public IdentifiedTaskResponse() {
    }

    public IdentifiedTaskResponse(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    protected void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
