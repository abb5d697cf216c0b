/*
 * Adds an access point id and a device id to the base live OTAU command. init and toJson first
 * delegate to the base class for caller, request and command type, and then handle the two extra
 * keys. Unlike the base fields, these ids get no default: absent keys leave them null.
 */
package de.eq3.cbcs.server.core.vertx.dto.live_otau.command;

import io.vertx.core.json.JsonObject;

public class LiveOTAUGenericDeviceCommandDTO extends LiveOTAUBaseCommandDTO {

	private String accessPointId;

	private String deviceId;

	/**
	 * Empty constructor for filling through init or the setters.
	 */
	public LiveOTAUGenericDeviceCommandDTO() {
	}

	public LiveOTAUGenericDeviceCommandDTO( String callerId, int requestId, LiveOTAUCommandType commandType, String accessPointId, String deviceId ) {
		super( callerId, requestId, commandType );
		this.accessPointId = accessPointId;
		this.deviceId = deviceId;
	}

	/**
	 * @return the accessPointId
	 */
	public String getAccessPointId() {
		return accessPointId;
	}

	/**
	 * @param accessPointId
	 *            the accessPointId to set
	 */
	public void setAccessPointId( String accessPointId ) {
		this.accessPointId = accessPointId;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId( String deviceId ) {
		this.deviceId = deviceId;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.eq3.cbcs.server.core.vertx.dto.live_otau.command.LiveOTAUBaseCommandDTO
	 * #init(io.vertx.core.json.JsonObject)
	 */
	@Override
	public void init( JsonObject json ) {
		// Base fields are read first so that a subclass of this class can rely on the same order.
		super.init( json );
		// getString without a default returns null when the key is absent, so both ids may end up
		// null.
		this.accessPointId = json.getString( "accesspoint.id" );
		this.deviceId = json.getString( "device.id" );
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.eq3.cbcs.server.core.vertx.dto.live_otau.command.LiveOTAUBaseCommandDTO
	 * #toJson()
	 */
	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		// Null ids are written as they are, with no check here.
		jsonObject.put( "accesspoint.id", accessPointId );
		jsonObject.put( "device.id", deviceId );
		return jsonObject;
	}

}
