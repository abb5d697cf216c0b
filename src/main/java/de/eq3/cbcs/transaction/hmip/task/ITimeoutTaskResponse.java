package de.eq3.cbcs.transaction.hmip.task;

/**
 * Marker interface for all classes which handle tasks invoked for asynchronous execution whose
 * response times out. {@link TaskResponse} subclasses which implement this interface will abort the
 * current transaction upon timeout if the response belongs to the actual task. Otherwise, the
 * response will be ignored.
 */
public interface ITimeoutTaskResponse {
}
