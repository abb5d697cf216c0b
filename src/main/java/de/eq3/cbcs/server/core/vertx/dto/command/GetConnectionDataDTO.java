/*
 * Converts a GetConnectionDataCommand to and from JSON. The nonce, MIC and web-socket key are
 * stored as binary values, and the SGTIN as a plain string. init and toJson use the same four
 * keys, so a value written by toJson is read back by init unchanged in meaning.
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.GetConnectionDataCommand;
import de.eq3.cbcs.hmipcommand.ICommand;

import io.vertx.core.json.JsonObject;

public class GetConnectionDataDTO extends HmipCommandDTO {

	private GetConnectionDataCommand command;

	@Override
	public GetConnectionDataCommand getCommand() {
		return this.command;
	}

	@Override
	public void setCommand(ICommand command) {
		this.command = (GetConnectionDataCommand) command;
	}

	@Override
	public void init(JsonObject json) {
		// Binary values are read back with getBinary, which decodes the encoded string that
		// JsonObject.put wrote for a byte array.
		byte[] accessPointNonce = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_ACCESS_POINT_NONCE);
		byte[] accessPointMIC = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_ACCESS_POINT_MIC);
		byte[] accessPointWebSocketKey = json.getBinary(CommandObjectIdentifier.JSON_ELEMENT_ACCESS_POINT_WEB_SOCKET_KEY);
		// Read with getString, unlike the other three fields, because the command takes the SGTIN
		// as a String.
		String accessPointSgtin = json.getString(CommandObjectIdentifier.JSON_ELEMENT_ACCESS_POINT_SGTIN);
		this.command = new GetConnectionDataCommand(accessPointNonce, accessPointMIC, accessPointWebSocketKey,
				accessPointSgtin);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_ACCESS_POINT_NONCE, this.command.getAccessPointNonce());
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_ACCESS_POINT_MIC, this.command.getAccessPointMIC());
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_ACCESS_POINT_WEB_SOCKET_KEY, this.command.getAccessPointWebSocketKey());
		jsonObject.put(CommandObjectIdentifier.JSON_ELEMENT_ACCESS_POINT_SGTIN, this.command.getAccessPointSgtin());
		return jsonObject;
	}

}
