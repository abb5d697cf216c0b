/*
 * Converts a RemoveLinkPartnerCommand to and from JSON. Its single IP address is stored as bytes
 * under the key that the add-link-partner DTO also uses.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.RemoveLinkPartnerCommand;

import io.vertx.core.json.JsonObject;

public class RemoveLinkPartnerCommandDTO extends HmipCommandDTO {

	private RemoveLinkPartnerCommand command;

	@Override
	public RemoveLinkPartnerCommand getCommand() {
		return command;
	}

	@Override
	public void setCommand(ICommand command) {
		this.command = (RemoveLinkPartnerCommand) command;
	}

	@Override
	public void init(JsonObject json) {
		byte[] ipAddress = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_IP_ADDRESS);
		this.command = new RemoveLinkPartnerCommand(ipAddress);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_IP_ADDRESS, this.command.getIpAddress());
		return jsonObject;
	}

}
