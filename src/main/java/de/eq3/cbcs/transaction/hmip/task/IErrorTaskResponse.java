package de.eq3.cbcs.transaction.hmip.task;

/**
 * Marker interface for all classes which handle task execution errors for tasks implementing
 * {@link IAsynchronousTask}. {@link TaskResponse} subclasses which implement this interface will
 * abort the current transaction upon execution errors (e.g. device unreachable, configuration
 * rejected, ...) if the response belongs to the actual task. Otherwise, the response will be
 * ignored.
 */
public interface IErrorTaskResponse {
}
