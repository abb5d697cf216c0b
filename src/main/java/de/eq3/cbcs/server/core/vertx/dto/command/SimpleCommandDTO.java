package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.ICommand;

import io.vertx.core.json.JsonObject;

/**
 * DTO for commands without parameters: the command type alone describes the command.
 */
public class SimpleCommandDTO extends HmipCommandDTO {

	private ICommand command;

	public SimpleCommandDTO(ICommand command) {
		this.command = command;
	}

	@Override
	public ICommand getCommand() {
		return this.command;
	}

	@Override
	public void setCommand(ICommand command) {
		this.command = command;
	}

	@Override
	public void init(JsonObject json) {
	}

}
