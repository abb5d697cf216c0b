/*
 * Converts an EmcCommand to and from JSON by storing an integer command code and a byte array of
 * command data. These go under keys shared with ProductionToolCommandDTO.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.EmcCommand;
import de.eq3.cbcs.hmipcommand.ICommand;

import io.vertx.core.json.JsonObject;

public class EmcCommandDTO extends HmipCommandDTO {

	private EmcCommand command;

	@Override
	public EmcCommand getCommand() {
		return command;
	}

	@Override
	public void setCommand(ICommand command) {
		this.command = (EmcCommand) command;
	}

	@Override
	public void init(JsonObject json) {
		// Unboxing to int throws NullPointerException if the key is missing.
		int emcCommand = json.getInteger(CommandObjectIdentifier.JSON_ELEMENT_COMMAND);
		byte[] commandData = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_COMMAND_DATA);
		this.command = new EmcCommand(emcCommand, commandData);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_COMMAND, this.command.getCommand());
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_COMMAND_DATA, this.command.getCommandData());
		return jsonObject;
	}

}
