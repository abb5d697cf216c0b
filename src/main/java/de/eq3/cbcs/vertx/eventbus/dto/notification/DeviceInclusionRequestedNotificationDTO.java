/*
 * Describes a device asking to be paired by carrying its type and description objects beside the
 * inherited device fields. init first fills the superclass fields, then builds both nested DTOs
 * from "device.type" and "device.descr". toJson serialises each nested DTO into its own
 * sub-object.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDescDTO;
import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceTypeDTO;

import io.vertx.core.json.JsonObject;

/**
 * DTO for notification when an devices uses the pairing inclusion request
 */
public class DeviceInclusionRequestedNotificationDTO extends DeviceNotificationDTO {

    private DeviceTypeDTO typeDTO;
    private DeviceDescDTO descDTO;

    public DeviceInclusionRequestedNotificationDTO() {
    }

    public DeviceInclusionRequestedNotificationDTO(String accessPointId, String deviceId, String callerId,
            int requestId, BackendNotificationType notificationType, DeviceTypeDTO typeDTO, DeviceDescDTO descDTO) {
        super(accessPointId, deviceId, callerId, requestId, notificationType);
        this.typeDTO = typeDTO;
        this.descDTO = descDTO;
    }

    public DeviceDescDTO getDescDTO() {
        return descDTO;
    }

    public DeviceTypeDTO getTypeDTO() {
        return typeDTO;
    }

    public void setTypeDTO(DeviceTypeDTO typeDTO) {
        this.typeDTO = typeDTO;
    }

    @Override
    public void init(JsonObject json) {
        super.init(json);
        JsonObject typ = json.getJsonObject("device.type");
        JsonObject descr = json.getJsonObject("device.descr");
        // Both DTOs are created even when their JSON key is missing, so after init they are never
        // null and toJson can call them safely.
        typeDTO = new DeviceTypeDTO();
        if (typ != null) {
            typeDTO.init(typ);
        }
        descDTO = new DeviceDescDTO();
        if (descr != null) {
            descDTO.init(descr);
        }
    }

    @Override
    public JsonObject toJson() {
        final JsonObject jsonObject = super.toJson();
        // Calls toJson on both nested DTOs, so both must be non-null; init guarantees this, but
        // the constructors store whatever they are given.
        jsonObject.put("device.type", typeDTO.toJson());
        jsonObject.put("device.descr", descDTO.toJson());
        return jsonObject;
    }

}
