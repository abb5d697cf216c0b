/*
 * Describes a command sent to a device channel. It extends the channel values notification with a
 * command type, an application sequence number and a flag saying whether an application response
 * is requested. Both constructors set the caller id to the constant name CENTRAL_DEVICE_COMMAND,
 * the request id to -1 and the type to CENTRAL_DEVICE_COMMAND, so callers supply only the
 * addressing and the values. JSON handling goes to the parent first and then adds
 * subsystem.command, application.sequence.number and application.response.requested.
 */
package de.eq3.cbcs.vertx.eventbus.dto.notification;

import io.vertx.core.json.JsonObject;

import java.util.Map;

/**
 * class for providing a device central command notification
 * includes access point id (accesspoint.id), callerId (caller.id), requestId (request.id), notificationType, command type (subsystem.command), application sequence number ("application.sequence.number"), application response requested ("application.response.requested") and device channel values (device.parameters.values)
 **/
public class CentralDeviceCommandNotificationDTO extends DeviceChannelValuesNotificationDTO {
    private static final String JSON_ELEMENT_APPLICATION_SEQUENCE_NUMBER = "application.sequence.number";
    private static final String JSON_ELEMENT_APPLICATION_RESPONSE_REQUESTED = "application.response.requested";
    private CentralDeviceCommandType centralDeviceCommandType;
    private int applicationSequenceNumber;
    private boolean applicationResponseRequested;

    /**
     * The implicit parent constructor runs first and creates an empty values map, so
     * putDeviceParameter works on this instance right away. A later init replaces these preset
     * fields with whatever caller.id, request.id and notification.type hold, using the parent's
     * defaults when those keys are missing.
     */
    public CentralDeviceCommandNotificationDTO() {
        setCallerId(BackendNotificationType.CENTRAL_DEVICE_COMMAND.name());
        setRequestId(-1);
        setNotificationType(BackendNotificationType.CENTRAL_DEVICE_COMMAND);
    }

    public CentralDeviceCommandNotificationDTO(final String accessPointId, final String deviceId, final int channelIndex, final Map<String, Object> values) {
        super(accessPointId, deviceId, channelIndex, BackendNotificationType.CENTRAL_DEVICE_COMMAND.name(), -1, BackendNotificationType.CENTRAL_DEVICE_COMMAND, values);
    }

    public CentralDeviceCommandType getCentralDeviceCommandType() {
        return centralDeviceCommandType;
    }

    public void setCentralDeviceCommandType(final CentralDeviceCommandType centralDeviceCommandType) {
        this.centralDeviceCommandType = centralDeviceCommandType;
    }

    public int getApplicationSequenceNumber() {
        return applicationSequenceNumber;
    }

    public void setApplicationSequenceNumber(final int applicationSequenceNumber) {
        this.applicationSequenceNumber = applicationSequenceNumber;
    }

    public boolean isApplicationResponseRequested() {
        return applicationResponseRequested;
    }

    public void setApplicationResponseRequested(final boolean applicationResponseRequested) {
        this.applicationResponseRequested = applicationResponseRequested;
    }

    @Override
    public JsonObject toJson() {
        final JsonObject json = super.toJson();
        // The command type is written as its integer code, which is the same integer that init
        // reads back.
        json.put("subsystem.command", centralDeviceCommandType.getValue());
        json.put(JSON_ELEMENT_APPLICATION_SEQUENCE_NUMBER, applicationSequenceNumber);
        json.put(JSON_ELEMENT_APPLICATION_RESPONSE_REQUESTED, applicationResponseRequested);
        return json;
    }

    @Override
    public void init(final JsonObject json) {
        super.init(json);
        centralDeviceCommandType = CentralDeviceCommandType.getByValue(json.getInteger("subsystem.command"));
        // The sequence number is assigned only when the key is present; otherwise the previous
        // value stays, which is 0 on a freshly built instance.
        final Integer sequenceNumber = json.getInteger(JSON_ELEMENT_APPLICATION_SEQUENCE_NUMBER);
        if (sequenceNumber != null) {
            applicationSequenceNumber = sequenceNumber;
        }
        // A missing flag reads as false.
        applicationResponseRequested = json.getBoolean(JSON_ELEMENT_APPLICATION_RESPONSE_REQUESTED, false);
    }

    @Override
    public String toString() {
        return "CentralLinkMessageObject [accessPointID=" + getAccessPointId() + ", deviceID=" + getDeviceId()
                + ", channelIndex=" + getChannelIndex() + ", centralLinkCommandType=" + centralDeviceCommandType
                + "]";
    }
}
