/*
 * Command that starts an access point exchange: the value constructor fixes the type to
 * ACCESSPOINT_EXCHANGE_INIT and records the id of the access point taking over, written under
 * accesspoint.exchange.id beside the old id in accesspoint.id.
 */
package de.eq3.cbcs.vertx.eventbus.dto.command;

import static de.eq3.cbcs.vertx.eventbus.dto.CommonEventBusIdentifier.JSON_ELEMENT_ACCESS_POINT_EXCHANGE_ID;

import io.vertx.core.json.JsonObject;

public class AccessPointExchangeCommandDTO extends AccessPointCommandDTO {

    private String newAccessPointId;

    public AccessPointExchangeCommandDTO() {
    }

    /**
     * apid is the current access point, newAccessPointId the replacement; both travel in one
     * message.
     */
    public AccessPointExchangeCommandDTO( String apid, String callerId, int requestId, String newAccessPointId) {
        super(apid, callerId, requestId, BackendCommandType.ACCESSPOINT_EXCHANGE_INIT);
        this.newAccessPointId = newAccessPointId;
    }

    public String getNewAccessPointId() {
        return newAccessPointId;
    }

    public void setNewAccessPointId(String newAccessPointId) {
        this.newAccessPointId = newAccessPointId;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // Missing key leaves the new id null.
        this.newAccessPointId = json.getString(JSON_ELEMENT_ACCESS_POINT_EXCHANGE_ID);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.put(JSON_ELEMENT_ACCESS_POINT_EXCHANGE_ID, newAccessPointId);
        return json;
    }
}
