package de.eq3.cbcs.server.core.framehandling;

import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.networkmanagement.AbstractInclusionRequestFrame;
import de.eq3.cbcs.server.core.devicemanagement.ShareableHMIPAccessPoint;
import de.eq3.cbcs.server.core.internal.ExclusionHandling;
import de.eq3.cbcs.server.core.internal.InclusionHandling;
import de.eq3.cbcs.util.core.InvalidParameterLengthException;

import io.vertx.core.Vertx;

public class HMIPNetworkManagementHandler {

    /**
     * Handles a network management frame.
     *
     * @param accessPoint
     *            the access point from which the frame originates
     * @param frame
     *            the network management frame
     * @param vertx
     *            the instance of the message bus together with which this frame handler works
     * @throws InvalidParameterLengthException
     *             when a frame parameter does not have the expected length
     */
    public static void handleNetworkManagementFrame(final ShareableHMIPAccessPoint accessPoint, final IHomeMaticIPFrame frame,
            final Vertx vertx) throws InvalidParameterLengthException {
        switch (frame.getFrameType()) {
        case HMIP_NM_DEVICE_EXCLUDE_READY:
            ExclusionHandling.handleDeviceExcludeReady(accessPoint, frame, vertx);
            break;

        case HMIP_NM_DEVICE_INCLUSION_REQUEST:
        case HMIP_NM_INCLUSION_REQUEST:
        case HMIP_NM_BACKBONE_INCLUSION_REQUEST:
            InclusionHandling.handleDeviceInclusionRequest(accessPoint, (AbstractInclusionRequestFrame) frame, vertx);
            break;

        case HMIP_NM_DEVICE_INCLUSION_CONFIRMATION:
            InclusionHandling.handleDeviceInclusionConfirmation(accessPoint, frame, vertx);
            break;

        default:
            break;
        }
    }

}
