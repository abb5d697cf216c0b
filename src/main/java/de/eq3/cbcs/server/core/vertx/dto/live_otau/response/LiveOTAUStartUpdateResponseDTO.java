/*
 * Carries the answer to a start-update request: a StartUpdateResponseCode and the request id it
 * answers. init is strict. The code must be an exact constant name, and a missing request id fails
 * instead of taking the -1 default that the command base class uses.
 */
package de.eq3.cbcs.server.core.vertx.dto.live_otau.response;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

public class LiveOTAUStartUpdateResponseDTO extends AbstractDataTransferObject {

	private StartUpdateResponseCode responseCode;

	private int requestId;

	public LiveOTAUStartUpdateResponseDTO() {
	}

	public LiveOTAUStartUpdateResponseDTO( StartUpdateResponseCode responseCode, int requestId ) {
		this.responseCode = responseCode;
		this.requestId = requestId;
	}

	/**
	 * @return the responseCode
	 */
	public StartUpdateResponseCode getResponseCode() {
		return responseCode;
	}

	/**
	 * @param responseCode
	 *            the responseCode to set
	 */
	public void setResponseCode( StartUpdateResponseCode responseCode ) {
		this.responseCode = responseCode;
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
		super.init( json );

		// A missing key makes valueOf throw NullPointerException, and an unknown name makes it
		// throw IllegalArgumentException.
		this.responseCode = StartUpdateResponseCode.valueOf( json.getString( "liveupdate.start.update.response" ) );

		// Unboxed from Integer, so an absent "request.id" throws NullPointerException.
		this.requestId = json.getInteger( "request.id" );
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		// StartUpdateResponseCode does not override toString, so this writes the constant name
		// that valueOf in init reads back.
		jsonObject.put( "liveupdate.start.update.response", responseCode.toString() );
		jsonObject.put( "request.id", requestId );
		return jsonObject;
	}
}
