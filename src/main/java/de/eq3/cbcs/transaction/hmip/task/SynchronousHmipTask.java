/*
 * Synchronous HmIP task base that only names the histogram where HmipTask records its
 * start-to-finish time.
 */
package de.eq3.cbcs.transaction.hmip.task;

import de.eq3.cbcs.transaction.task.ISynchronousTask;

/**
 * Base class for all synchronous HmIP tasks.
 */
public abstract class SynchronousHmipTask extends HmipTask implements ISynchronousTask {
	private static final String METRIC_TASK_START_FINISH_TIME = "synchronous-task-start-finish-time";
	
	@Override
	protected String getStartFinishTimeMetricName() {
		return METRIC_TASK_START_FINISH_TIME;
	}

}
