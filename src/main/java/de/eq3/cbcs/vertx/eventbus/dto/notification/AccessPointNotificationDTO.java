/*
 * Adds an access point id to the base notification fields and carries it in JSON under the key
 * accesspoint.id. Both init and toJson let the parent handle its keys first and then read or write
 * this one key, so everything ends up in one flat JSON object.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

/**
 * class for providing an access point notification
 * includes access point id (accesspoint.id), callerId (caller.id), requestId (request.id) and notificationType
 **/
public class AccessPointNotificationDTO extends BaseNotificationDTO {
    private String accessPointId;

    public AccessPointNotificationDTO() {
    }

    public AccessPointNotificationDTO(final String accessPointId, final String callerId, final int requestId, final BackendNotificationType notificationType) {
        super(callerId, requestId, notificationType);
        this.accessPointId = accessPointId;
    }

    public String getAccessPointId() {
        return accessPointId;
    }

    public void setAccessPointId(final String accessPointId) {
        this.accessPointId = accessPointId;
    }

    @Override
    public void init(final JsonObject json) {
        super.init(json);
        // No default is given, so a missing key leaves the id null, and toJson then writes it back
        // as a JSON null.
        this.accessPointId = json.getString("accesspoint.id");
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        jsonObject.put("accesspoint.id", accessPointId);
        return jsonObject;
    }
}
