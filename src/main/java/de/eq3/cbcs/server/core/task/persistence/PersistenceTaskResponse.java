package de.eq3.cbcs.server.core.task.persistence;

import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.server.core.task.common.SerializableIdentifiedTaskResponse;

import io.vertx.core.json.JsonObject;

/**
 * The {@code PersistenceTaskResponse} represents the response to a {@link PersistenceTask}, telling whether the
 * persistence command succeeded.
 */
public class PersistenceTaskResponse extends SerializableIdentifiedTaskResponse {

	private boolean taskSucceeded;

	public PersistenceTaskResponse() {

		// Serializable
	}

	public PersistenceTaskResponse(int taskId, boolean taskSucceeded) {

		super(taskId);
		this.taskSucceeded = taskSucceeded;
	}

	/**
	 * Gets the isTaskSucceeded.
	 *
	 * @return The isTaskSucceeded.
	 */
	public boolean isTaskSucceeded() {

		return this.taskSucceeded;
	}

	@Override
	public TaskResponseType getType() {

		return TaskResponseType.PERSISTENCE;
	}

	@Override
	public void init(JsonObject json) {

		super.init(json);
		this.taskSucceeded = json.getBoolean("task.succeeded");
	}

	@Override
	public JsonObject toJson() {

		final JsonObject jsonObject = super.toJson();
		jsonObject.put("task.succeeded", this.taskSucceeded);
		return jsonObject;
	}
}
