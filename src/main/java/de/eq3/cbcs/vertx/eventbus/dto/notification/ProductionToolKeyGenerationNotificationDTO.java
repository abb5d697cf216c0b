/*
 * Carries a key produced by a production tool as raw bytes, together with the access point fields
 * (no device id). init and toJson handle the superclass fields first, then the
 * "productiontool.generated.key" entry.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

public class ProductionToolKeyGenerationNotificationDTO extends AccessPointNotificationDTO {
    /**
     * The fallback for init when the JSON has no key entry, so an absent key becomes a zero-length
     * array instead of null.
     */
    private static final byte[] EMPTY_DATA = {};
    private byte[] generatedKey;

    public ProductionToolKeyGenerationNotificationDTO() {
    }

    public ProductionToolKeyGenerationNotificationDTO(String accessPointId, byte[] generatedKey, String callerId,
            int requestId, BackendNotificationType notificationType) {
        super(accessPointId, callerId, requestId, notificationType);
        this.generatedKey = generatedKey;
    }

    public byte[] getGeneratedKey() {
        return generatedKey;
    }

    public void setGeneratedKey(byte[] generatedKey) {
        this.generatedKey = generatedKey;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        // The constructors and setter can still leave generatedKey null, but after init it is
        // never null for a missing entry.
        generatedKey = json.getBinary("productiontool.generated.key", EMPTY_DATA);
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = super.toJson();
        jsonObject.put("productiontool.generated.key", generatedKey);
        return jsonObject;
    }
}
