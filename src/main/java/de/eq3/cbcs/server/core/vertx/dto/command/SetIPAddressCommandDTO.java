/*
 * Converts a SetIPAddressCommand to and from a JsonObject, carrying the address as one int under
 * "command.ipAddress".
 */
package de.eq3.cbcs.server.core.vertx.dto.command;

import de.eq3.cbcs.hmipcommand.ICommand;
import de.eq3.cbcs.hmipcommand.SetIPAddressCommand;

import io.vertx.core.json.JsonObject;

public class SetIPAddressCommandDTO extends HmipCommandDTO {

	private SetIPAddressCommand command;

	@Override
	public SetIPAddressCommand getCommand() {
		return command;
	}

	@Override
	public void setCommand( ICommand command ) {
		this.command = (SetIPAddressCommand) command;
	}

	@Override
	public void init( JsonObject json ) {

		// Unboxed from Integer, so a missing key throws NullPointerException instead of giving a
		// default.
		int ipAddress = json.getInteger( "command.ipAddress" );

		this.command = new SetIPAddressCommand( ipAddress );
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		// Reads from the held command, so init or setCommand must run before this.
		jsonObject.put( "command.ipAddress", command.getIPAddress() );
		return jsonObject;
	}

}
