package de.eq3.cbcs.vertx.eventbus.dto.notification;

import de.eq3.cbcs.vertx.eventbus.dto.objects.DeviceDTO;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Access Point devices notification.
 *
 */
public class AccessPointDevicesNotificationDTO extends AccessPointNotificationDTO {

    private Collection<DeviceDTO> deviceDTOs;

    /**
     * Instantiates a new access point devices notification DTO.
     */
    public AccessPointDevicesNotificationDTO() {

    }

    /**
     * Instantiates a new access point devices notification DTO.
     *
     * @param accessPointId    the access point id
     * @param callerId         the caller id
     * @param requestId        the request id
     * @param notificationType the notification type
     * @param deviceDTOs       the device DTOs
     */
    public AccessPointDevicesNotificationDTO(
            String accessPointId,
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            Collection<DeviceDTO> deviceDTOs) {

        super(accessPointId, callerId, requestId, notificationType);

        this.deviceDTOs = deviceDTOs;
    }

    /**
     * Instantiates a new access point devices notification DTO.
     *
     * @param accessPointId    the access point id
     * @param callerId         the caller id
     * @param requestId        the request id
     * @param notificationType the notification type
     * @param deviceDTO        the device DTO
     */
    public AccessPointDevicesNotificationDTO(
            String accessPointId,
            String callerId,
            int requestId,
            BackendNotificationType notificationType,
            DeviceDTO deviceDTO) {

        super(accessPointId, callerId, requestId, notificationType);

        deviceDTOs = new ArrayList<>();
        deviceDTOs.add(deviceDTO);
    }

    /**
     * Gets the device DTOs.
     *
     * @return deviceDTOs
     */
    public Collection<DeviceDTO> getDeviceDTOs() {

        return deviceDTOs;
    }

    /**
     * Sets the device DTOs.
     *
     * @param deviceDTOs the new device DTOs to set
     */
    public void setDeviceDTOs(
            Collection<DeviceDTO> deviceDTOs) {

        this.deviceDTOs = deviceDTOs;
    }

    @Override
    public void init(
            JsonObject json) {

        super.init(json);
        JsonArray devices = json.getJsonArray("list.device");
        if (devices != null) {

            deviceDTOs = new ArrayList<>();
            for (int i = 0; i < devices.size(); i++) {

                JsonObject device = devices.getJsonObject(i);
                DeviceDTO deviceDTO = new DeviceDTO();
                deviceDTO.init(device);
                deviceDTOs.add(deviceDTO);
            }
        }
    }

    @Override
    public JsonObject toJson() {

        JsonObject jsonObject = super.toJson();
        JsonArray devices = new JsonArray();
        if (deviceDTOs != null) {
            for (DeviceDTO device : deviceDTOs) {
                devices.add(device.toJson());
            }
        }
        jsonObject.put("list.device", devices);

        return jsonObject;
    }

}
