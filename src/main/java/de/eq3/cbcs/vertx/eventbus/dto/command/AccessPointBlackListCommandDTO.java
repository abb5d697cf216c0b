/*
 * Blacklist-add command for one access point: the value constructor fixes the type to
 * ACCESSPOINT_BLACKLIST_ADD, and the class adds a reason string under reason.parameter on top of
 * the parent's JSON.
 */
package de.eq3.cbcs.vertx.eventbus.dto.command;

import io.vertx.core.json.JsonObject;

public class AccessPointBlackListCommandDTO extends AccessPointCommandDTO {

    private static final String REASON_PARAMETER = "reason.parameter";

    private String reasonParameter;

    public AccessPointBlackListCommandDTO() {
    }

    public AccessPointBlackListCommandDTO( String apid, String callerId, int requestId ) {
        super( apid, callerId, requestId,BackendCommandType.ACCESSPOINT_BLACKLIST_ADD );

    }

    public String getReasonParameter() {
        return reasonParameter;
    }

    public void setReasonParameter(String reasonParameter) {
        this.reasonParameter = reasonParameter;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // An absent key leaves reasonParameter null, and toJson then writes the key with a null
        // value.
        this.reasonParameter = json.getString(REASON_PARAMETER);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.toJson();
        json.put(REASON_PARAMETER, reasonParameter);
        return json;
    }
}
