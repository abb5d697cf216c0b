/*
 * Publishes a caller-supplied map as a JSON object to a caller-chosen event bus address, then
 * finishes with a RESPONSE_ACK notification as its result value, carrying the access point ID and
 * the transaction's caller and request IDs.
 */
package de.eq3.cbcs.server.core.task.eventbus;

import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.vertx.eventbus.dto.notification.AccessPointNotificationDTO;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BackendNotificationType;
import de.eq3.cbcs.vertx.eventbus.dto.notification.BaseNotificationDTO;

import io.vertx.core.json.JsonObject;

import java.util.Map;

public class SendEventbusMessageTask extends EventBusTask {

    private final Map<String, Object> messageContent;
    private final String eventbusTopic;

    public SendEventbusMessageTask(Map<String, Object> messageContent, String eventbusTopic) {
        this.messageContent = messageContent;
        this.eventbusTopic = eventbusTopic;
    }

    public Map<String, Object> getMessageContent() {
        return messageContent;
    }

    public String getEventbusTopic() {
        return eventbusTopic;
    }

    @Override
    public TaskResult execute() {
        // publish delivers to every handler on the topic, and the map is wrapped in a JsonObject
        // so its entries become the message fields.
        this.getVertx().eventBus().publish(getEventbusTopic(), new JsonObject(getMessageContent()));

        BaseNotificationDTO backendNotification = new AccessPointNotificationDTO(getAccessPointId(), this
                .getTransaction().getCallerId(), this.getTransaction().getRequestId(),
                BackendNotificationType.RESPONSE_ACK);

        return new TaskResult(TaskAction.Finish, backendNotification);
    }

}
