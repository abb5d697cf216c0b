/*
 * Sends gateway network management frames and interprets the responses that come back for them,
 * handing everything it does not recognise to SendFrameTask. Three overrides act on the kind of
 * frame that was sent. executeAsynchronously only adds debug logging for inclusion accepts, and
 * finish tells InclusionHandling that an inclusion accept has been sent. evaluateTaskResponse
 * hands acknowledged exclude conclude frames to ExclusionHandling. It also returns success when a
 * NetworkManagementTaskResponse comes from the same device the sent frame was meant for. The
 * transaction's single affected device is treated as the device being included, both in the logs
 * and when matching inclusion confirmations.
 */
package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.devicemanagement.IDevice;
import de.eq3.cbcs.devicemanagement.util.DeviceAddressingUtil;
import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPHeader;
import de.eq3.cbcs.protocol.hmip.networkmanagement.AbstractInclusionAcceptFrame;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.internal.ExclusionHandling;
import de.eq3.cbcs.server.core.internal.InclusionHandling;
import de.eq3.cbcs.server.core.task.targetinterface.TargetSuccessTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TaskRoutedTaskResponse;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.IdentifiedTaskResponse;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ByteArrayUtils;

/**
 * A {@link SendFrameTask} implementation for handling gateway network management specifics
 */
public class NetworkManagementTask extends SendFrameTask {

    /** Initialize logger */
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(NetworkManagementTask.class);

    /**
     * Instantiates a new network management task
     * 
     * @param command
     *            the command to send
     */
    public NetworkManagementTask(SendFrameCommand command) {
        // No state of its own is added; all behaviour comes from the overrides below, which read
        // the command's frame.
        super(command);
    }

    /**
     * Last debug logging before sending the actual frame
     */
    @Override
    protected void executeAsynchronously() {

        // Debug message
        if (logger.isDebugEnabled() && getSendFrameCommand().getFrame() instanceof AbstractInclusionAcceptFrame) {
            // The header and device lookups run only when debug logging is on and the frame is an
            // inclusion accept, so other frames pay nothing for them.
            IHomeMaticIPHeader header = getSendFrameCommand().getFrame().getHeader();
            String deviceId = getTransaction().getSingleAffectedDevice();
            // Logs both the MAC destination and the IP destination as hex, tagged as step 4.3; the
            // step 4.4 log in evaluateTaskResponse follows once the send is acknowledged.
            logger.debug("AP {}: Inclusion {}: Step 4.3 Send Inclusion Accept to {} ({})",
                    getAccessPointId(),
                    deviceId,
                    ByteArrayUtils.getHexString(header.getDestination()),
                    ByteArrayUtils.getHexString(header.getIpDestination()));
        }

        // Just call the super class when executing
        super.executeAsynchronously();
    }

    /**
     * Also finishes handling of the inclusion of a device in case it is currently being handled
     */
    @Override
    public void finish() {

        // check sent frame
        IHomeMaticIPFrame sentFrame = getSendFrameCommand().getFrame();

        // Inclusion handling is notified before the superclass finish runs; frames of any other
        // kind finish with the default behaviour only.
        if (sentFrame instanceof AbstractInclusionAcceptFrame) {

            // handle finishing of inclusion of a device
            String deviceId = getTransaction().getSingleAffectedDevice();
            // The device ID is the transaction's single affected device, the same one used in the
            // debug logs.
            InclusionHandling.handleSendInclusionAcceptFinished(getAccessPointId(), deviceId, getVertx());

        }

        // invoke original method
        super.finish();
    }

    /**
     * Handles the different frames being received as response to the sent network management frame
     *
     * @param receivedResponse
     *            the actual response received from the device or the AP routing the frame
     */
    @Override
    public TaskResult evaluateTaskResponse(ITaskResponse receivedResponse) {

        // check sent frame
        IHomeMaticIPFrame sentFrame = getSendFrameCommand().getFrame();

        // differenciate response types
        if (receivedResponse instanceof TargetSuccessTaskResponse || receivedResponse instanceof TaskRoutedTaskResponse) {
            // Check whether it is a reply to this particular task
            if (getId() == ((IdentifiedTaskResponse) receivedResponse).getTaskId()) {

                // Reached only when the acknowledgement carries this task's ID; acknowledgements
                // for other tasks go straight to the default evaluation at the end.
                if (logger.isDebugEnabled() && sentFrame instanceof AbstractInclusionAcceptFrame) {
                    logger.debug("AP {}: Inclusion {}: Step 4.4 Inclusion Accept Response sent",
                            getAccessPointId(),
                            getTransaction().getSingleAffectedDevice());
                }

                // check whether this is an exclude conclude confirmation
                if (sentFrame.getFrameType() == HomeMaticIPFrameType.HMIP_NM_DEVICE_EXCLUDE_CONCLUDE) {
                    // After an acknowledged exclude conclude frame is handed to ExclusionHandling,
                    // the method still falls through, so the superclass result for the
                    // acknowledgement is returned.
                    ExclusionHandling.handleDeviceExcludeConcludeSent(sentFrame, getVertx(), getAccessPoint());
                }
            }
        } else if (receivedResponse instanceof NetworkManagementTaskResponse) {

            // Get the response
            NetworkManagementTaskResponse taskResponse = (NetworkManagementTaskResponse) receivedResponse;
            // The sender address reported by the device is resolved against this task's access
            // point to find the device that replied.
            byte[] senderAddress = taskResponse.getDeviceAddress();

            // Only handle frames sent
            if (sentFrame != null) {

                ShareableHMIPAccessPoint accessPoint = getAccessPoint();
                // This is null when no device on the access point matches the address; both cases
                // below treat a null as Ignore.
                IDevice targetDevice = DeviceAddressingUtil.getDeviceForAddress(accessPoint, senderAddress);

                // Only exclude ready and inclusion confirmation are acted on here; any other
                // received type, or a type that does not fit the sent frame, falls back to the
                // superclass.
                switch (taskResponse.getReceivedFrameType()) {

                    // The expected device is the one named by the sent frame's IP destination.
                    // Example: if the sender resolves to device A but the frame went to device B,
                    // the result is Ignore rather than the default.
                    case HMIP_NM_DEVICE_EXCLUDE_READY:
                        // Get the task device
                        IDevice taskDevice = DeviceAddressingUtil.getDeviceForAddress(accessPoint, sentFrame.getHeader().getIpDestination());

                        // If either is null or the two devices differ, ignore the response
                        if ((targetDevice == null) || (taskDevice == null)
                                || !targetDevice.getID().equals(taskDevice.getID())) {
                            return new TaskResult(TaskAction.Ignore);
                        }

                        // Check if we're waiting for an ACK frame
                        if (sentFrame.getFrameType() == HomeMaticIPFrameType.HMIP_NM_DEVICE_EXCLUDE_REQUEST) {

                            // It's for this task
                            if (targetDevice.getID().equals(taskDevice.getID())) {
                                // Success is given only when the sent frame was an exclude
                                // request; an exclude ready from the right device while any other
                                // frame was sent breaks out to the default evaluation.
                                return createSuccessResult("Exclude ready", null);
                            }
                        }

                        break;

                    // Unlike exclude ready, the expected device here is looked up from the
                    // transaction's single affected device, not from the sent frame's header.
                    case HMIP_NM_DEVICE_INCLUSION_CONFIRMATION:
                        // Confirmations that arrive while some other kind of frame was sent are
                        // not evaluated here and go to the default handling.
                        if (sentFrame instanceof AbstractInclusionAcceptFrame) {

                            // Get the actual device
                            IDevice taskDevice2 = getDevice(getTransaction().getSingleAffectedDevice());

                            // If either is null or the two devices differ, ignore the response
                            if ((targetDevice == null) || (taskDevice2 == null)
                                    || !targetDevice.getID().equals(taskDevice2.getID())) {
                                // A confirmation from an unknown or different device is ignored,
                                // so it cannot complete this inclusion task.
                                return new TaskResult(TaskAction.Ignore);
                            }

                            if (targetDevice.getID().equals(taskDevice2.getID())) {
                                // Dispatch success, if it's the same device
                                return createSuccessResult("Inclusion confirmation", null);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Use the default behavior if no response valid
        return super.evaluateTaskResponse(receivedResponse);
    }

}
