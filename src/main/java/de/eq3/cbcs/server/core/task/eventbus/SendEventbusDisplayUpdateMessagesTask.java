/*
 * Checks whether the display-update request flag for one channel is set on the device and sends
 * event bus messages accordingly: a registration request followed by a status request when it is
 * set, an unregistration request otherwise. The flag lives on channel 0 of the device, and the
 * access point ID passed to the constructor is used in all three requests.
 */
package de.eq3.cbcs.server.core.task.eventbus;

import de.eq3.cbcs.devicemanagement.IChannel;
import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.IParameterValue;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusRegistrationRequest;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusRequest;
import de.eq3.cbcs.server.core.interfacedefinition.endpoints.RFDDisplayUpdateStatusUnregistrationRequest;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;

import io.vertx.core.json.JsonObject;

public class SendEventbusDisplayUpdateMessagesTask extends EventBusTask {

    private final String accessPointId;
    private final IDevice device;
    private final int channelIndex;

    public SendEventbusDisplayUpdateMessagesTask(String accessPointId, IDevice device, int channelIndex) {
        this.accessPointId = accessPointId;
        this.device = device;
        this.channelIndex = channelIndex;
    }

    @Override
    public TaskResult execute() {
        // Builds the parameter name with a two-digit channel number, so channel 3 gives
        // DISPLAY_UPDATE_REQUEST_03 and channel 12 gives DISPLAY_UPDATE_REQUEST_12.
        String identifier = String.format("%s%02d", "DISPLAY_UPDATE_REQUEST_", channelIndex);
        IChannel maintenanceChannel = device.getChannel(0);
        IParameterValue value = maintenanceChannel.getParameterValue(identifier);
        // Only a Boolean TRUE counts as set; a missing parameter, a null value, false or a
        // non-Boolean value all take the unregistration branch.
        if (value != null && Boolean.TRUE.equals(value.getValue())) {

            // Each request is turned into JSON with JsonObject.mapFrom, which maps the object's
            // properties through Jackson.
            RFDDisplayUpdateStatusRegistrationRequest displayUpdateStatusRegistrationRequest = new RFDDisplayUpdateStatusRegistrationRequest(
                    accessPointId, device.getID(), channelIndex);
            this.getVertx()
                    .eventBus()
                    .send("/rfd/display/update/status/deregister/request",
                            JsonObject.mapFrom(displayUpdateStatusRegistrationRequest));

            RFDDisplayUpdateStatusRequest displayUpdateStatusRequest = new RFDDisplayUpdateStatusRequest(accessPointId,
                    device.getID(), channelIndex);
            this.getVertx().eventBus()
                    .send("/rfd/display/update/status/request", JsonObject.mapFrom(displayUpdateStatusRequest));
        } else {

            RFDDisplayUpdateStatusUnregistrationRequest displayUpdateStatusUnregistrationRequest = new RFDDisplayUpdateStatusUnregistrationRequest(
                    accessPointId, device.getID(), channelIndex);
            this.getVertx()
                    .eventBus()
                    .send("/rfd/display/update/status/unregister/request",
                            JsonObject.mapFrom(displayUpdateStatusUnregistrationRequest));
        }
        // Finishes at once with no result value; no reply to the messages is awaited.
        return new TaskResult(TaskAction.Finish);
    }

}
