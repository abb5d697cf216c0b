/*
 * Immutable pairing of the TaskAction to take after a task finishes with an optional payload. Both
 * fields are final and set once by the two-argument constructor, which the one-argument form
 * delegates to.
 */
package de.eq3.cbcs.transaction.task;

/**
 * Represents the result of a finished {@link Task} operation. The task result describes an action, that should be
 * executed after the task has been finished. An optional result value can be attached to the task result. This value
 * can be used to propagate task response data.
 */
public class TaskResult {
    private final TaskAction resultingAction;
    private final Object resultValue;

    /**
     * Creates a new task result from the given action.
     *
     * @param nextAction the resulting action.
     */
    public TaskResult(final TaskAction nextAction) {
        // The value is null here, so getResultValue returns null for action-only results.
        this(nextAction, null);
    }

    /**
     * Creates a new task result from the given action and an optional result value.
     *
     * @param nextAction  the resulting action.
     * @param resultValue an optional result value.
     */
    public TaskResult(final TaskAction nextAction, final Object resultValue) {
        this.resultingAction = nextAction;
        this.resultValue = resultValue;
    }

    public TaskAction getResultingAction() {
        return resultingAction;
    }

    /**
     * Typed as Object, so callers must cast to whatever type the task attached.
     */
    public Object getResultValue() {
        return resultValue;
    }
}
