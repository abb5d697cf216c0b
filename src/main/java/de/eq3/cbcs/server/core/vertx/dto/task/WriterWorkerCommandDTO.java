/*
 * Packages a command for a writer worker: an access point id, a task id and a nested
 * HmipCommandDTO. toJson nests the command's own JSON under "command". init hands that nested
 * object to HmipCommandDTOFactory.parseDTO to rebuild the matching command object.
 */
package de.eq3.cbcs.server.core.vertx.dto.task;

import de.eq3.cbcs.server.core.vertx.dto.command.HmipCommandDTO;
import de.eq3.cbcs.server.core.vertx.dto.command.HmipCommandDTOFactory;
import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class WriterWorkerCommandDTO extends AbstractDataTransferObject {

	private String accessPointId;

	private int taskId;

	private HmipCommandDTO commandDTO;

	/**
	 * Builds the object entirely from JSON by calling init directly.
	 */
	public WriterWorkerCommandDTO(JsonObject jsonObject) {
		this.init(jsonObject);
	}

	public WriterWorkerCommandDTO(String accessPointId, int taskId, HmipCommandDTO commandDTO) {
		this.accessPointId = accessPointId;
		this.taskId = taskId;
		this.commandDTO = commandDTO;
	}

	/**
	 * @return the accessPointId
	 */
	public String getAccessPointId() {
		return this.accessPointId;
	}

	/**
	 * @return the taskId
	 */
	public int getTaskId() {
		return this.taskId;
	}

	/**
	 * @return the commandDTO
	 */
	public HmipCommandDTO getCommandDTO() {
		return this.commandDTO;
	}

	@Override
	public void init(JsonObject jsonObject) {
		super.init(jsonObject);
		this.accessPointId = jsonObject.getString("accesspoint.id");
		// "task.id" must be present, because getInteger returns null for a missing key and null
		// cannot be unboxed into the int field.
		this.taskId = jsonObject.getInteger("task.id");
		JsonObject commandJsonObject = jsonObject.getJsonObject("command");
		this.commandDTO = HmipCommandDTOFactory.parseDTO(commandJsonObject);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put("accesspoint.id", this.accessPointId);
		jsonObject.put("task.id", this.getTaskId());
		// commandDTO must be set here, since its own toJson supplies the nested "command" object.
		jsonObject.put("command", this.getCommandDTO().toJson());
		return jsonObject;
	}

}
