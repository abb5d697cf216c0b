/*
 * Forwards a frame received on one interface out through another, with no ordinary retries and no
 * flooding for known routes. Each time a target interface is determined, the local hop limit is
 * recomputed from the value the frame had at construction, so running the determination again
 * never lowers it twice. If the access point reports the destination unreachable during the
 * initial flooding try and the frame came from the backbone, the task switches to flooding to any
 * router on both interfaces. After that switch, responses go to the default evaluation.
 */
package de.eq3.cbcs.server.core.task.protocol;

import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.hmipcommand.internal.TargetInterfaceType;
import de.eq3.cbcs.protocol.hmip.IHomeMaticIPFrame;
import de.eq3.cbcs.protocol.hmip.mac.MacHeader;
import de.eq3.cbcs.server.core.routing.ShareableRouteManager;
import de.eq3.cbcs.server.core.task.targetinterface.ErrorUnreachTaskResponse;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;

/**
 * The {@link RoutingTask} forwards a frame and provides a flooding retry if an {@link ErrorUnreachTaskResponse} is
 * received for a frame coming from the backbone.
 */
public class RoutingTask extends SendFrameTask {

    /** Holds the source interface of this task. This cannot be changed */
    private final TargetInterfaceType sourceInterfaceType;

    /** The original hop limit of the frame */
    private final int originalHopLimit;

    /**
     * Initializes a new {@link RoutingTask}.
     * 
     * @param command
     *            the send frame command
     * @param sourceInterfaceType
     *            the source interface type of the task.
     */
    public RoutingTask(SendFrameCommand command, TargetInterfaceType sourceInterfaceType) {

        // Initialize super class
        super(command);

        // Store locals
        this.sourceInterfaceType = sourceInterfaceType;

        // Remember the original hop limit of the frame
        originalHopLimit = command.getFrame().getHeader().getLocalHopLimit();

        // No retries
        setMaxRetries(0);
    }

    /**
     * Gets the source interface type
     * 
     * @return the source interface type
     */
    protected TargetInterfaceType getSourceInterfaceType() {
        return sourceInterfaceType;
    }

    /**
     * Return the original hop limit set
     * 
     * @return the original hop number
     */
    protected int getOriginalHopLimit() {
        return originalHopLimit;
    }

    /**
     * Override the default target determination and modify the local hop limit accordingly to the source and target
     * interfaces
     */
    @Override
    protected TargetInterfaceType determineActualTargetInterface(ShareableRouteManager routeManager) {

        // Carry out to default logic
        TargetInterfaceType determinedTargetInterface = super.determineActualTargetInterface(routeManager);

        // The frame
        IHomeMaticIPFrame frame = getSendFrameCommand().getFrame();

        // Example: an original hop limit of 5 becomes 2 when both source and target are the
        // adapter, and 4 for any other pair.
        if ((determinedTargetInterface == TargetInterfaceType.ADAPTER) && (sourceInterfaceType == TargetInterfaceType.ADAPTER)) {
            // From adapter to adapter, reduce the hop limit by 3
            frame.getHeader().setLocalHopLimit((byte) (getOriginalHopLimit() - 3));
        } else {

            // Use 1 less hop limit for all other cases
            frame.getHeader().setLocalHopLimit((byte) (getOriginalHopLimit() - 1));
        }

        // Return calculated target
        return determinedTargetInterface;
    }

    @Override
    protected boolean isFloodingAllowedForKnownRoute() {

        // Never use flooding for routing tasks
        return false;
    }

    /**
     * All three conditions are needed: an unreachable error, the phase still at
     * InitialFloodingTry, and a backbone source. Because the phase then moves to
     * AdapterFloodingRetry, a second unreachable error during that retry no longer matches and
     * goes to the default evaluation.
     */
    @Override
    public TaskResult evaluateTaskResponse(ITaskResponse receivedResponse) {

        // Handle unreachable from AP, retry by flooding
        if ((receivedResponse instanceof ErrorUnreachTaskResponse) &&
                (getExecutionPhase() == SendFrameTaskPhase.InitialFloodingTry) &&
                (sourceInterfaceType == TargetInterfaceType.BACKBONE)) {

            // The initial flooding try failed and the source was the backbone, so flood again

            // Update phase
            setExecutionPhase(SendFrameTaskPhase.AdapterFloodingRetry);

            // Apply flooding destination
            getSendFrameCommand().getFrame().getHeader().setDestination(MacHeader.ANYCAST_ADDRESS_ANY_ROUTER);
            // The destination becomes the any-router anycast address and the adapter gets a single
            // attempt. The target is widened to both interfaces and one retry is granted, even
            // though the constructor set zero retries.
            getSendFrameCommand().setAdapterAttempts(1);

            // Flood to both interfaces
            setActualTargetInterface(TargetInterfaceType.ANY);

            // We're going to retry
            setRemainingRetries(1);

            // Return retry
            return new TaskResult(TaskAction.Retry);
        }

        // Carry out default processing
        return super.evaluateTaskResponse(receivedResponse);
    }
}
