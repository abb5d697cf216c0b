/*
 * Base class for one step of a transaction, holding an id, an execution mode and a retry counter.
 * A new task has id -1, no retries set (-1) and Normal mode. start, suspend and finish are empty
 * hooks for subclasses to override.
 */
package de.eq3.cbcs.transaction.task;

/**
 * Represents an operation as part of a transaction. A task is the commanded operation and the object on which the
 * operation should be applied. A task can be synchronous or asynchronous.
 */
public abstract class Task {
    public static final long DEFAULT_TIMEOUT = 5000L;
    public static final int INITIAL_TASK_RETRIES = -1;

    private int id;
    private TaskExecutionMode executionMode;
    private int remainingRetries;

    public Task() {
        this.id = -1;
        this.remainingRetries = INITIAL_TASK_RETRIES;
        this.executionMode = TaskExecutionMode.Normal;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public TaskExecutionMode getExecutionMode() {
        return executionMode;
    }

    protected void setExecutionMode(final TaskExecutionMode optional) {
        this.executionMode = optional;
    }

    public int getRemainingRetries() {
        return remainingRetries;
    }

    public void setRemainingRetries(final int retries) {
        this.remainingRetries = retries;
    }

    /**
     * Pre-decrement, so the returned count is the new one: 3 returns 2, and the initial -1 returns
     * -2.
     */
    public int decreaseRemainingRetries() {
        return --this.remainingRetries;
    }

    public void start() { }

    public void suspend() { }

    public void finish() { }
}
