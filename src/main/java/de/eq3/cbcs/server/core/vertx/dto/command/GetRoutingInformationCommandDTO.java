/*
 * Converts a GetRoutingInformationCommand to and from JSON. Its only field is a device address,
 * held as bytes under the shared IP address key.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.GetRoutingInformationCommand;
import de.eq3.cbcs.hmipcommand.ICommand;

import io.vertx.core.json.JsonObject;

public class GetRoutingInformationCommandDTO extends HmipCommandDTO {

	private GetRoutingInformationCommand command;

	@Override
	public GetRoutingInformationCommand getCommand() {
		return command;
	}

	@Override
	public void setCommand(ICommand command) {
		this.command = (GetRoutingInformationCommand) command;
	}

	@Override
	public void init(JsonObject json) {
		// The device address is read from the IP address key, the same key the link-partner DTOs
		// use.
		byte[] deviceAddress = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_IP_ADDRESS);
		this.command = new GetRoutingInformationCommand(deviceAddress);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_IP_ADDRESS, this.command.getDeviceAddress());
		return jsonObject;
	}

}
