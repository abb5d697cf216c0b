/*
 * Base class of every HmIP command DTO. toJson starts a JsonObject holding only the command type
 * taken from getCommand. Each subclass calls super.toJson and then adds its own fields. The init
 * side comes from IDataTransferObject.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.vertx.eventbus.dto.IDataTransferObject;

import io.vertx.core.json.JsonObject;

public abstract class HmipCommandDTO implements IDataTransferObject {

	/**
	 * Must return non-null before toJson is called, or writing the type throws
	 * NullPointerException.
	 */
	public abstract ICommand getCommand();

	public abstract void setCommand(ICommand command);

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_COMMAND_TYPE, this.getCommand().getCommunicationAdapterCommandType());
		return jsonObject;
	}

}
