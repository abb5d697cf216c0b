package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.server.core.task.ISerializableTaskResponse;
import de.eq3.cbcs.server.core.task.TaskResponseType;

import io.vertx.core.json.JsonObject;

/**
 * The {@code ApplicationTaskResponse} represents a task response holding the raw data of a received HomeMaticIP
 * frame.
 *
 * @see ApplicationTask
 */
public class ApplicationTaskResponse implements ISerializableTaskResponse {

	private byte[] rawFrameData;

	/**
	 * Creates a new {@code ApplicationTaskResponse}.
	 */
	public ApplicationTaskResponse() {

		// De-Serialization
	}

	/**
	 * Creates a new {@code ApplicationTaskResponse}.
	 *
	 * @param rawFrameData
	 *            The raw data of the received frame.
	 */
	public ApplicationTaskResponse(byte[] rawFrameData) {

		super();
		this.rawFrameData = rawFrameData;
	}

	/**
	 * Gets the rawFrameData.
	 *
	 * @return The rawFrameData.
	 */
	public byte[] getRawFrameData() {

		return this.rawFrameData;
	}

	@Override
	public TaskResponseType getType() {

		return TaskResponseType.APPLICATION;
	}

	@Override
	public void init(JsonObject json) {

		this.rawFrameData = json.getBinary("frame.data.raw");
	}

	@Override
	public JsonObject toJson() {

		final JsonObject jsonObject = new JsonObject();
		jsonObject.put("frame.data.raw", this.rawFrameData);
		return jsonObject;
	}

}
