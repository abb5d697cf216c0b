package de.eq3.cbcs.transaction.hmip.task;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;

/**
 * Template class for timer handlers of task timeouts, holding the vert.x instance, the access point ID
 * and the ID of the task the timer belongs to
 */
public abstract class AbstractTimeoutHandler implements Handler<Long> {

	private final Vertx vertx;
	private final String accessPointId;
	private final int taskId;

	public AbstractTimeoutHandler(Vertx vertx, String accessPointId, int taskId) {
		this.vertx = vertx;
		this.accessPointId = accessPointId;
		this.taskId = taskId;
	}

	public Vertx getVertx() {
		return vertx;
	}

	protected String getAccessPointId() {
		return accessPointId;
	}

	protected int getTaskId() {
		return taskId;
	}
}
