/*
 * Follow-up actions that a TaskResult can name for the finished task.
 */
package de.eq3.cbcs.transaction.task;

public enum TaskAction {
    Ignore,
    Continue,
    Retry,
    Finish,
    EnableOptionalTasks,
    AbortTransaction,
    DiscardRelatedTransactions
}
