/*
 * Carries a task response for an access point, plus a flag that says whether the receiver should
 * reply. The response's concrete class is encoded in two parts: toJson writes its type name under
 * "task.response.type" and its own JSON under "task.response". init looks the name up with
 * TaskResponseType.valueOf, creates a fresh instance through createTaskResponseInstance, and lets
 * that instance initialise itself from the nested object.
 */
package de.eq3.cbcs.server.core.vertx.dto.task;

import de.eq3.cbcs.server.core.task.ISerializableTaskResponse;
import de.eq3.cbcs.server.core.task.TaskResponseType;
import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class TaskResponseDTO extends AbstractDataTransferObject {

	private String accessPointId;
	private ISerializableTaskResponse taskResponse;
	private boolean replyExpected = false;

	public TaskResponseDTO(JsonObject jsonObject) {
		this.init(jsonObject);
	}

	public TaskResponseDTO(String id, ISerializableTaskResponse taskResponse) {
		this.accessPointId = id;
		this.taskResponse = taskResponse;
	}

	/**
	 * Returns this so it can be chained, for example new TaskResponseDTO(id,
	 * response).withReplyExpected().
	 */
	public TaskResponseDTO withReplyExpected() {
		this.replyExpected = true;
		return this;
	}

	public String getAccessPointId() {
		return this.accessPointId;
	}

	public ISerializableTaskResponse getTaskResponse() {
		return this.taskResponse;
	}

	public boolean isReplyExpected() {
		return this.replyExpected;
	}

	@Override
	public void init(JsonObject jsonObject) {
		super.init(jsonObject);
		this.accessPointId = jsonObject.getString("accesspoint.id");
		// Enum.valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException when the key is missing.
		TaskResponseType responseType = TaskResponseType.valueOf(jsonObject.getString("task.response.type"));
		this.taskResponse = responseType.createTaskResponseInstance();
		JsonObject taskResponseJson = jsonObject.getJsonObject("task.response");
		// The instance must exist before it can read its nested JSON, which is why creation comes
		// before this call.
		this.taskResponse.init(taskResponseJson);
		// The flag must be present, because a missing key yields null, which cannot be unboxed
		// into the boolean field.
		this.replyExpected = jsonObject.getBoolean("task.response.reply.expected");
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("accesspoint.id", this.accessPointId);
		// The type name is written so that init can pick the matching class again.
		jsonObject.put("task.response.type", this.taskResponse.getType().name());
		jsonObject.put("task.response", this.taskResponse.toJson());
		jsonObject.put("task.response.reply.expected", this.replyExpected);
		return jsonObject;
	}

}
