/*
 * Carries an access point's ID, inclusion mode and LAN router state as strings, and converts them
 * to and from a flat Vert.x JsonObject under keys that begin with "accesspoint.". init first
 * passes the whole object to the base class's init and then reads the three keys. toJson adds the
 * same three keys to the object the base class returns, so the two methods mirror each other.
 */
package de.eq3.cbcs.vertx.eventbus.dto.objects;

import de.eq3.cbcs.vertx.eventbus.dto.AbstractDataTransferObject;

import io.vertx.core.json.JsonObject;

/**
 * Data transfer object for an access point.
 */
public class AccessPointDTO extends AbstractDataTransferObject {

	// dynamic JsonObject properties
	private static final String JSON_ELEMENT_ACCESS_POINT_LAN_ROUTER_STATE = "accesspoint.lanrouterstate";

	private String accessPointId;

	private String inclusionMode;

	private String lanRouterState;


	public AccessPointDTO() {
	}

	public AccessPointDTO(String accessPointId, String inclusionMode, String lanRouterState) {
		this.accessPointId = accessPointId;
		this.inclusionMode = inclusionMode;
		this.lanRouterState = lanRouterState;

	}

	public String getAccessPointId() {
		return accessPointId;
	}

	public void setAccessPointId(String accessPointId) {
		this.accessPointId = accessPointId;
	}

	public String getInclusionMode() {
		return inclusionMode;
	}

	public void setInclusionMode(String inclusionMode) {
		this.inclusionMode = inclusionMode;
	}

	public String getLanRouterState() {
		return lanRouterState;
	}

	public void setLanRouterState(String lanRouterState) {
		this.lanRouterState = lanRouterState;
	}

	@Override
	public void init(JsonObject json) {
		// If any of the three keys is missing from the JSON, the matching field is left null and
		// nothing fails.
		super.init(json);
		this.accessPointId = json.getString("accesspoint.id");
		this.inclusionMode = json.getString("accesspoint.inclusionmode");
		this.lanRouterState = json.getString(JSON_ELEMENT_ACCESS_POINT_LAN_ROUTER_STATE);
	}

	@Override
	public JsonObject toJson() {
		JsonObject jsonObject = super.toJson();
		// Null fields are still put, so the key is present in the output with a null value.
		jsonObject.put("accesspoint.id", this.accessPointId);
		jsonObject.put("accesspoint.inclusionmode", this.inclusionMode);
		jsonObject.put(JSON_ELEMENT_ACCESS_POINT_LAN_ROUTER_STATE, this.lanRouterState);
		return jsonObject;
	}

}
