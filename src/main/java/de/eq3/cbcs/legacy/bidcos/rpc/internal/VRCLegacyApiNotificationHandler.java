/*
 * Publishes one received channel value as a status notification on the Vert.x event bus, tagged
 * with the access point and id given at construction.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.internal;

import de.eq3.cbcs.server.core.backend.DeviceNotFoundException;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.DeviceChannelValuesNotificationDTO;

import io.vertx.core.Vertx;

import java.util.HashMap;

public class VRCLegacyApiNotificationHandler {
    private final String vrcId;
    private       Vertx vertx;
    private final String accessPoint;

    VRCLegacyApiNotificationHandler(final String accessPoint, final String vrcId, final Vertx vertx) {
        this.vertx = vertx;
        this.accessPoint = accessPoint;
        this.vrcId = vrcId;
    }

    /**
     * Wraps the single key/value pair with source "legacy", the request id and type
     * RECEIVED_STATUS_DATA. It then publishes the JSON to "backend.notification.hmip", which
     * reaches every consumer on that address.
     */
    void sendEvent(int requestId, int channelIndex, String key, Object value) throws DeviceNotFoundException {
        HashMap<String,Object> eventData = new HashMap<>();
        eventData.put(key,value);

        DeviceChannelValuesNotificationDTO notificationDTO = new DeviceChannelValuesNotificationDTO(
                accessPoint,
                vrcId,
                channelIndex,
                "legacy",
                requestId,
                BackendNotificationType.RECEIVED_STATUS_DATA,
                eventData);

        this.vertx.eventBus().publish(
                "backend.notification.hmip",
                notificationDTO.toJson()
        );
    }

}
