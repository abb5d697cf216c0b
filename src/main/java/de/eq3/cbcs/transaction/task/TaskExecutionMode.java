/*
 * Ways a Task can be run; every new Task starts as Normal.
 */
package de.eq3.cbcs.transaction.task;

public enum TaskExecutionMode {
    Normal,
    Optional,
    Mandatory
}
