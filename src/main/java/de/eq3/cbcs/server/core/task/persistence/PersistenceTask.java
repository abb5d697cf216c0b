/*
 * Sends a persistence command map as a request to the "persistence.hmip" event bus address and
 * turns the outcome into a task result for the transaction. When the reply or failure arrives, a
 * PersistenceTaskResponse carrying this task's id and a success flag is passed to
 * TransactionManagement.processTaskResponse. Such responses, and timeout responses, come back
 * through evaluateTaskResponse, which matches them to this task by id. A match maps to Finish with
 * an ACK notification, or to AbortTransaction with a NAK or TIMEOUT notification. The
 * notifications carry the caller and request ids of the task's transaction.
 */
package de.eq3.cbcs.server.core.task.persistence;

import de.eq3.cbcs.server.core.task.common.TimeoutTaskResponse;
import de.eq3.cbcs.server.core.transaction.TaskTimeoutHandler;
import de.eq3.cbcs.server.core.transaction.TransactionManagement;
import de.eq3.cbcs.server.core.transaction.constraint.ILiveUpdateConstrainedTask;
import de.eq3.cbcs.transaction.hmip.task.AbstractTimeoutHandler;
import de.eq3.cbcs.transaction.hmip.task.AsynchronousHmipTask;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;

import io.vertx.core.json.JsonObject;

import java.util.Map;

/**
 * The {@code PersistenceTask} represents a transaction task that sends a persistence command over the event bus and
 * evaluates whether it succeeded.
 *
 * @see ITransactionTask
 */
public class PersistenceTask extends AsynchronousHmipTask implements ILiveUpdateConstrainedTask {

	/** The logger */
	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(PersistenceTask.class);

	/**
	 * Stored by reference as passed in; each run of executeAsynchronously wraps it in a new
	 * JsonObject.
	 */
	private final Map<String, Object> persistenceCommand;

	/**
	 * Creates a new {@code PersistenceTask}.
	 *
	 * @param persistenceCommand
	 *            The {@link Map} to be persisted
	 */
	public PersistenceTask(Map<String, Object> persistenceCommand) {

		super();
		this.persistenceCommand = persistenceCommand;
	}

	/**
	 * Gets the {@link Map}.
	 *
	 * @return The persistenceCommand.
	 */
	public Map<String, Object> getPersistenceData() {

		return this.persistenceCommand;
	}

	@Override
	public long getTimeout() {

		// Fixed value, the same for every command.
		return 5000;
	}

	@Override
	public boolean isAllowedDuringLiveUpdate(byte[] updatingDeviceAddress) {

		// The updating device address is not read, so a persistence task is never held back by a
		// live update.
		return true;
	}

	@Override
	public AbstractTimeoutHandler getTimeoutHandler() {

		// A new handler is built on each call and is bound to this task's id.
		return new TaskTimeoutHandler(this.getVertx(), this.getAccessPointId(), this.getId());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.eq3.cbcs.transaction.hmip.task.AsynchronousHmipTask#executeAsynchronously()
	 */
	@Override
	protected void executeAsynchronously() {

		final JsonObject jsonObject = new JsonObject(this.persistenceCommand);

		// request is used rather than send, so andThen runs once the request completes with a
		// reply or a failure.
		this.getVertx().eventBus()
		.request("persistence.hmip", jsonObject)
		.andThen(response -> {
			// Only response.succeeded() is passed on; the reply body is never inspected.
			TransactionManagement.processTaskResponse(
					PersistenceTask.this.getVertx(),
					PersistenceTask.this.getAccessPointId(),
					new PersistenceTaskResponse(
							PersistenceTask.this.getId(),
							response.succeeded()
							)
					);
		});
	}

	@Override
	public TaskResult evaluateTaskResponse(ITaskResponse receivedResponse) {

		// A TimeoutTaskResponse for another task's id fails the id check and reaches the
		// superclass call below.
		if (receivedResponse instanceof TimeoutTaskResponse) {
			// handle timeout
			if (this.getId() == ((TimeoutTaskResponse) receivedResponse).getTaskId()) {
				logger.debug("AP {}: Task {}: Task timeout occurred for persistence task", this.getAccessPointId(), this.getId());
				return new TaskResult(TaskAction.AbortTransaction, this.createTransactionNotification(BackendNotificationType.TIMEOUT));
			}
		} else if (receivedResponse instanceof  PersistenceTaskResponse) {
			final PersistenceTaskResponse response = (PersistenceTaskResponse)receivedResponse;
			if (this.getId() == ((PersistenceTaskResponse) receivedResponse).getTaskId()) {
				// A failed request aborts the whole transaction rather than finishing the task.
				return response.isTaskSucceeded() ?
						new TaskResult(TaskAction.Finish, this.createTransactionNotification(BackendNotificationType.RESPONSE_ACK))  :
							new TaskResult(TaskAction.AbortTransaction, this.createTransactionNotification(BackendNotificationType.RESPONSE_NAK))  ;
			}
		}
		// Reached for responses of other types and for responses whose id belongs to another task.
		return super.evaluateTaskResponse(receivedResponse);
	}

	/**
	 * Creates a new transaction notification for the access point of this task.
	 *
	 * @param notificationType
	 *            The notification type to be {@code BackendNotificationType}.
	 * @return The {@link BaseNotificationDTO}
	 */
	protected BaseNotificationDTO createTransactionNotification(BackendNotificationType notificationType) {

		return new AccessPointNotificationDTO(
				this.getAccessPointId(),
				this.getTransaction().getCallerId(),
				this.getTransaction().getRequestId(),
				notificationType);
	}

}
