package de.eq3.cbcs.vertx.eventbus.dto.notification;

import de.eq3.cbcs.vertx.eventbus.dto.IDataTransferObject;

public interface INotificationDTO extends IDataTransferObject {
    /**
     * When the notification didn't request a response, the callerId is set to "event"
     */
    public static final String CALLER_ID_EVENT = "event";
    
    String getCallerId();

    void setCallerId(String callerId);

    int getRequestId();

    void setRequestId(int requestId);

    BackendNotificationType getNotificationType();

    void setNotificationType(BackendNotificationType notificationType);

}
