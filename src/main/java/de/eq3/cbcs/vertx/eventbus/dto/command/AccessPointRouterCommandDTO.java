/*
 * Router setup command for an access point: the value constructor fixes the type to
 * ACCESSPOINT_ROUTER_INIT and records a router access point id next to the parent's
 * accesspoint.id. The router id is stored under accesspoint.exchange.id, the same key the exchange
 * command uses for its new id, so either class reads the other's value from that key.
 */
package de.eq3.cbcs.vertx.eventbus.dto.command;

import static de.eq3.cbcs.vertx.eventbus.dto.CommonEventBusIdentifier.JSON_ELEMENT_ACCESS_POINT_EXCHANGE_ID;

import io.vertx.core.json.JsonObject;

public class AccessPointRouterCommandDTO extends AccessPointCommandDTO {

    private String routerAccessPointId;

    public AccessPointRouterCommandDTO() {
    }


    public AccessPointRouterCommandDTO( String apid, String callerId, int requestId, String routerAccessPointId) {
        super(apid, callerId, requestId,BackendCommandType.ACCESSPOINT_ROUTER_INIT);
        this.routerAccessPointId = routerAccessPointId;
    }

    public String getRouterAccessPointId() {
        return routerAccessPointId;
    }

    public void setRouterAccessPointId(String newAccessPointId) {
        this.routerAccessPointId = newAccessPointId;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // Reads the exchange-id key; an absent key leaves the router id null.
        this.routerAccessPointId = json.getString(JSON_ELEMENT_ACCESS_POINT_EXCHANGE_ID);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.put(JSON_ELEMENT_ACCESS_POINT_EXCHANGE_ID, routerAccessPointId);
        return json;
    }
}
