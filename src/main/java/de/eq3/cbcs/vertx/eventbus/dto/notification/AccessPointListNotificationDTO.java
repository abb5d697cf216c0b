package de.eq3.cbcs.vertx.eventbus.dto.notification;

import de.eq3.cbcs.vertx.eventbus.dto.objects.AccessPointDTO;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Access Point list notification.
 *
 */
public class AccessPointListNotificationDTO extends BaseNotificationDTO {

    private Collection<AccessPointDTO> accessPointDTOs;

    /**
     * Instantiates a new access point list notification DTO.
     */
    public AccessPointListNotificationDTO() {

    }

    /**
     * Instantiates a new access point list notification DTO.
     *
     * @param callerId         the caller id
     * @param requestId        the request id
     * @param notificationType the notification type
     * @param accessPointDTOs  the AccessPoint DTOs
     */
    public AccessPointListNotificationDTO(
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            Collection<AccessPointDTO> accessPointDTOs) {

        super(callerId, requestId, notificationType);

        this.accessPointDTOs = accessPointDTOs;
    }

    /**
     * Gets the access point DTOs.
     *
     * @return accessPointDTOs
     */
    public Collection<AccessPointDTO> getAccessPointDTOs() {

        return accessPointDTOs;
    }

    /**
     * Sets the access point DTOs.
     *
     * @param accessPointDTOs the new access point DTOs to set
     */
    public void setAccessPointDTOs(
            Collection<AccessPointDTO> accessPointDTOs) {

        this.accessPointDTOs = accessPointDTOs;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        JsonArray accessPoints = json.getJsonArray("list.accesspoint");
        if (accessPoints != null) {

            accessPointDTOs = new ArrayList<>();
            for (int i = 0; i < accessPoints.size(); i++) {

                JsonObject accessPoint = accessPoints.getJsonObject(i);
                AccessPointDTO accessPointDTO = new AccessPointDTO();
                accessPointDTO.init(accessPoint);
                accessPointDTOs.add(accessPointDTO);
            }
        }
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        JsonArray accessPoints = new JsonArray();
        if (accessPointDTOs != null) {
            for (AccessPointDTO accessPoint : accessPointDTOs) {
                accessPoints.add(accessPoint.toJson());
            }
        }
        jsonObject.put("list.accesspoint", accessPoints);
        return jsonObject;
    }
}
