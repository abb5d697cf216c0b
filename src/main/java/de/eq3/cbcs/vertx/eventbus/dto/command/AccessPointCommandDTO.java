/*
 * Base for commands aimed at a single access point: adds an access point id to the caller id,
 * request id and command type passed to BaseCommandDTO. Subclasses call super.init and
 * super.toJson first and then add their own keys to the same JsonObject.
 */
package de.eq3.cbcs.vertx.eventbus.dto.command;

import static de.eq3.cbcs.vertx.eventbus.dto.CommonEventBusIdentifier.JSON_ELEMENT_ACCESS_POINT_ID;

import io.vertx.core.json.JsonObject;

public class AccessPointCommandDTO extends BaseCommandDTO {

    private String accessPointId;

    /**
     * Leaves every field unset so init can fill it from a received message.
     */
    public AccessPointCommandDTO() {}

    public AccessPointCommandDTO( String accessPointId, String callerId, int requestId, BackendCommandType backendCommandType) {
        super(callerId, requestId, backendCommandType);
        this.accessPointId = accessPointId;
    }

    public String getAccessPointId() {
        return accessPointId;
    }

    public void setAccessPointId(String accessPointId) {
        this.accessPointId = accessPointId;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        this.accessPointId = json.getString(JSON_ELEMENT_ACCESS_POINT_ID);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.put(JSON_ELEMENT_ACCESS_POINT_ID, accessPointId);
        return json;
    }

}
