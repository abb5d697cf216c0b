/*
 * Base event-bus DTO for live OTAU commands, carrying a caller id, a request id and a command
 * type. init is lenient: a missing caller id becomes "notset", a missing request id becomes -1,
 * and an unmatched command string becomes UNKNOWN. toJson writes all three under the same keys.
 * Subclasses call both methods first and add their own fields.
 */
package de.eq3.cbcs.server.core.vertx.dto.live_otau.command;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class LiveOTAUBaseCommandDTO extends AbstractDataTransferObject {

	private String callerId;
	private int requestId;
	private LiveOTAUCommandType commandType;

	/**
	 * Empty constructor for filling through init or the setters.
	 */
	public LiveOTAUBaseCommandDTO() {
	}

	public LiveOTAUBaseCommandDTO( String callerId, int requestId, LiveOTAUCommandType commandType ) {
		this.callerId = callerId;
		this.requestId = requestId;
		this.commandType = commandType;
	}

	/**
	 * @return the commandType
	 */
	public LiveOTAUCommandType getCommandType() {
		return commandType;
	}

	/**
	 * @param commandType
	 *            the commandType to set
	 */
	public void setCommandType( LiveOTAUCommandType commandType ) {
		this.commandType = commandType;
	}

	/**
	 * @return the callerId
	 */
	public String getCallerId() {
		return callerId;
	}

	/**
	 * @param callerId
	 *            the callerId to set
	 */
	public void setCallerId( String callerId ) {
		this.callerId = callerId;
	}

	/**
	 * @return the requestId
	 */
	public int getRequestId() {
		return requestId;
	}

	/**
	 * @param requestId
	 *            the requestId to set
	 */
	public void setRequestId( int requestId ) {
		this.requestId = requestId;
	}

	@Override
	public void init( JsonObject json ) {
		// The base class's fields are read first, then this class adds its own keys.
		super.init( json );

		this.callerId = json.getString( "caller.id", "notset" );

		this.requestId = json.getInteger( "request.id", -1 );

		// getByValue never throws, so an absent or unmatched value gives UNKNOWN rather than null.
		commandType = LiveOTAUCommandType.getByValue( json.getString( "firmwareupdate.command" ) );
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		jsonObject.put( "caller.id", callerId );
		jsonObject.put( "request.id", requestId );
		// commandType must be set, or toString throws NullPointerException. The enum does not
		// override toString, so the name written here is what getByValue matches in init.
		jsonObject.put( "firmwareupdate.command", commandType.toString() );
		return jsonObject;
	}
}
