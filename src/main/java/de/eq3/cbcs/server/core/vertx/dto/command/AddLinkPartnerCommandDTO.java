/*
 * Converts an add-link-partner command to and from a Vert.x JsonObject for the event bus. init
 * reads the IP address, operation mode and router address and builds the command. toJson adds the
 * same three fields after the command type written by HmipCommandDTO.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.AddLinkPartnerCommand;
import de.eq3.cbcs.hmipcommand.ICommand;

import io.vertx.core.json.JsonObject;

public class AddLinkPartnerCommandDTO extends HmipCommandDTO {

	/**
	 * Set by init or by setCommand; toJson reads it without a null check, so one of those two must
	 * run first.
	 */
	private AddLinkPartnerCommand command;

	@Override
	public AddLinkPartnerCommand getCommand() {
		return command;
	}

	@Override
	public void setCommand(ICommand command) {
		this.command = (AddLinkPartnerCommand) command;
	}

	@Override
	public void init(JsonObject json) {
		byte[] ipAddress = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_IP_ADDRESS);
		// The JSON integer is cut to its low byte, so 300 becomes 44; a missing key throws
		// NullPointerException.
		byte operationMode = json.getInteger(CommandObjectIdentifier.JSON_ELEMENT_OPERATION_MODE).byteValue();
		byte[] routerAddress = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_ROUTER_ADDRESS);
		// Unlike the sibling DTOs, this goes through setCommand, so the cast in setCommand is
		// applied here too.
		this.setCommand(new AddLinkPartnerCommand(ipAddress, operationMode, routerAddress));
	}

	@Override
	public JsonObject toJson() {
		AddLinkPartnerCommand specificCommand = this.getCommand();
		JsonObject jsonObject = super.toJson();
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_IP_ADDRESS, specificCommand.getIpAddress());
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_OPERATION_MODE, specificCommand.getOperationMode());
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_ROUTER_ADDRESS, specificCommand.getRouterAddress());
		return jsonObject;
	}

}
