/*
 * Converts a ProductionToolCommand to and from JSON as an integer command code and a byte array of
 * data. It uses the same keys as EmcCommandDTO, so only the command type written by HmipCommandDTO
 * decides which class reads them.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.ProductionToolCommand;

import io.vertx.core.json.JsonObject;

public class ProductionToolCommandDTO extends HmipCommandDTO {

	private ProductionToolCommand command;

	@Override
	public ProductionToolCommand getCommand() {
		return command;
	}

	@Override
	public void setCommand(ICommand command) {
		this.command = (ProductionToolCommand) command;
	}

	@Override
	public void init(JsonObject json) {
		// A missing command key throws NullPointerException on unboxing.
		int productionToolCommand = json.getInteger(CommandObjectIdentifier.JSON_ELEMENT_COMMAND);
		byte[] commandData = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_COMMAND_DATA);
		this.command = new ProductionToolCommand(productionToolCommand, commandData);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_COMMAND, this.command.getCommand());
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_COMMAND_DATA, this.command.getCommandData());
		return jsonObject;
	}

}
