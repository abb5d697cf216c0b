package de.eq3.cbcs.transaction.task;

/**
 * Represents a response of an asynchronous task operation. This is a marker interface.
 */
public interface ITaskResponse {
}
