package de.eq3.cbcs.transaction.hmip.task;

import de.eq3.cbcs.transaction.task.IAsynchronousTask;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.IdentifiedTaskResponse;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

/**
 * Base class for all asynchronous HmIP tasks. Adds timeout-handling for send requests.
 *
 */
public abstract class AsynchronousHmipTask extends HmipTask implements IAsynchronousTask {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(AsynchronousHmipTask.class);

	/**
	 * Private use only, needed for JMX metrics
	 */
	private static final String METRIC_TASK_START_FINISH_TIME = "asynchronous-task-start-finish-time";
	public static final int NO_ACTIVE_TIMER = -1;

	private long timerId = NO_ACTIVE_TIMER;

	protected long getTimerId() {
		return timerId;
	}

	private void setTimerId(long timerId) {
		this.timerId = timerId;
	}

	@Override
	protected String getStartFinishTimeMetricName() {
		return METRIC_TASK_START_FINISH_TIME;
	}

	/**
	 * @return Time in milliseconds to wait for response before a response timeout occurs
	 */
	protected abstract long getTimeout();

	@Override
	public final void execute() {
		// Start timer which waits for a response until timeout
		startTimer(getTimeout(), getTimeoutHandler());
		if (logger.isTraceEnabled()) {
			logger.trace("AP {}: Task {}: Starting task timer with timeout {} ms and ID {}", getAccessPointId(),
				getId(), getTimeout(), getTimerId());
		}

		executeAsynchronously();
	}

	@Override
	public void suspend() {
		// If we suspend in the middle of waiting for an event, stop waiting
		stopActiveTimer();

		super.suspend();
	}

	@Override
	public void finish() {
		// Make sure an (eventually non-triggered) timer is shut down
		stopActiveTimer();

		super.finish();
	}

	/**
	 * @return Handler for timeout-message which is sent when there was no response within the
	 *         timeout limit specified by {@link #getTimeout()}
	 */
	protected abstract AbstractTimeoutHandler getTimeoutHandler();

	/**
	 * Perform asynchronous task execution.
	 */
	protected abstract void executeAsynchronously();

	@Override
	public TaskResult evaluateTaskResponse(ITaskResponse receivedResponse) {
		if (receivedResponse instanceof ITimeoutTaskResponse
			&& receivedResponse instanceof IdentifiedTaskResponse) {
			// For own timeout messages we are only interested in the tasks were
			// the current ID matches - others may be discarded.
			if (getId() == ((IdentifiedTaskResponse) receivedResponse).getTaskId()) {
				logger.debug("AP {}: Task {}: Task timeout occurred", getAccessPointId(), getId());
				return new TaskResult(TaskAction.AbortTransaction);
			}
		} else if (receivedResponse instanceof IErrorTaskResponse
			&& receivedResponse instanceof IdentifiedTaskResponse) {
			if (getId() == ((IdentifiedTaskResponse) receivedResponse).getTaskId()) {
				logger.trace("AP {}: Task {}: Undefined error response received", getAccessPointId(), getId());
				return new TaskResult(TaskAction.AbortTransaction);
			}
		}

		return new TaskResult(TaskAction.Ignore);
	}

	/**
	 * Starts timer which waits for a response until timeout
	 *
	 * @param timeout
	 *            Timeout in milliseconds
	 * @param timeoutHandler
	 *            The method invoked on timeout
	 */
	protected void startTimer(long timeout, AbstractTimeoutHandler timeoutHandler) {
		stopActiveTimer();
		setTimerId(getVertx().setTimer(timeout, timeoutHandler));
	}

	protected void stopActiveTimer() {
		getVertx().cancelTimer(getTimerId());
		setTimerId(NO_ACTIVE_TIMER);
	}
}
