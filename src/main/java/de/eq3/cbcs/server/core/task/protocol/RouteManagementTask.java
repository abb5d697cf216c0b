/*
 * Sends route management frames and completes once a routing table reply for its own transaction
 * arrives. When the gateway acknowledges a routing table request, the request is registered with
 * HMIPRouteManagementHandler so the later table can be tied back to this transaction. A
 * RouteManagementTaskResponse whose request and caller IDs equal this transaction's then gives
 * success. Every other response goes to the SendFrameTask default.
 */
package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.protocol.hmip.HomeMaticIPFrameType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.server.core.framehandling.HMIPRouteManagementHandler;
import de.eq3.cbcs.server.core.task.targetinterface.TargetSuccessTaskResponse;
import de.eq3.cbcs.server.core.task.targetinterface.TaskRoutedTaskResponse;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.IdentifiedTaskResponse;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.core.ByteArrayUtils;

/**
 * {@link RouteManagementTask} is used
 * to check for a returned matching {@link RouteManagementTaskResponse} to complete the transaction.
 */
public class RouteManagementTask extends SendFrameTask {

    /**
     * Initializes a new {@link RouteManagementTask}.
     * 
     * @param command the send frame command
     */
    public RouteManagementTask(SendFrameCommand command) {

        // Initialize super class
        super(command);
    }

    @Override
    public TaskResult evaluateTaskResponse(ITaskResponse receivedResponse) {

        // Check if this is a positive reply to the send frame task
        if (receivedResponse instanceof TargetSuccessTaskResponse || receivedResponse instanceof TaskRoutedTaskResponse) {

            // Check whether it is a reply to this particular task
            if (getId() == ((IdentifiedTaskResponse) receivedResponse).getTaskId()) {
                // For a routing table request, this registers the destination MAC address as hex
                // together with the transaction's caller and request IDs. Other frame types take
                // the default result.
                IHomeMaticIPFrame sentFrame = getSendFrameCommand().getFrame();
                if (sentFrame.getFrameType() == HomeMaticIPFrameType.HMIP_RM_ROUTING_TABLE_REQUEST) {

                    // Now start waiting for the routing table - no task needed, this is just an observer
                    HMIPRouteManagementHandler.startWaitingForRoutingTable(getAccessPoint(),
                            ByteArrayUtils.getHexString(sentFrame.getHeader().getDestination()),
                            getTransaction().getCallerId(),
                            getTransaction().getRequestId());
                }
            }
        } else if (receivedResponse instanceof RouteManagementTaskResponse) {
            RouteManagementTaskResponse response = (RouteManagementTaskResponse) receivedResponse;
            // Both IDs must match. Request IDs are compared as ints and caller IDs with equals, so
            // a response for another caller with the same request ID falls through to the default
            // handling.
            if ((getTransaction().getRequestId() == response.getMatchedRequestId()) && (getTransaction().getCallerId().equals(response.getMatchedCallerId()))) {
                return createSuccessResult("Routing table response", null);
            }
        }

        // Use the default behavior if no response valid
        return super.evaluateTaskResponse(receivedResponse);
    }
}
