/*
 * Checks that the DTO handed out for ROUTING_BUSY is an AccessPointNotificationDTO and that
 * initialising it from another one's JSON keeps the access point id.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BackendNotificationTypeTest {

    @Test
    void routingBusyNotificationKeepsItsAccessPointId() {
        INotificationDTO notification = BackendNotificationType.ROUTING_BUSY.getNotificationDTO();
        notification.init(new AccessPointNotificationDTO("3014F711A0000000000000AB", "routing", 7,
                BackendNotificationType.ROUTING_BUSY).toJson());

        assertEquals("3014F711A0000000000000AB", ((AccessPointNotificationDTO) notification).getAccessPointId());
    }
}
