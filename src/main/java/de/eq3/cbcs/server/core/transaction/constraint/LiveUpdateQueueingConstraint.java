/*
 * Declines queueing of transactions while a live update is in progress. A non-empty device address
 * set through setLiveUpdateDeviceAddress marks the update as running. isQueueingPossible then asks
 * each task implementing ILiveUpdateConstrainedTask whether it is allowed for that address. Tasks
 * of other types never block.
 */
package de.eq3.cbcs.server.core.transaction.constraint;

import de.eq3.cbcs.transaction.IQueueingConstraint;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.task.Task;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.List;

public class LiveUpdateQueueingConstraint implements IQueueingConstraint
{
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(LiveUpdateQueueingConstraint.class);
    private final String accessPointId;
    /**
     * An empty array means no live update, and isLiveUpdateInProgress treats null the same way.
     */
    private byte[] liveUpdateDeviceAddress = new byte[0];

    public LiveUpdateQueueingConstraint(String accessPointId)
    {
        this.accessPointId = accessPointId;
    }

    public boolean isLiveUpdateInProgress()
    {
        return liveUpdateDeviceAddress != null && liveUpdateDeviceAddress.length>0;
    }

    public byte[] getLiveUpdateDeviceAddress()
    {
        return liveUpdateDeviceAddress;
    }

    /**
     * Passing null or an empty array ends the live-update state; the array reference is stored as
     * given, not copied.
     */
    public void setLiveUpdateDeviceAddress(byte[] liveUpdateDeviceAddress)
    {
        this.liveUpdateDeviceAddress = liveUpdateDeviceAddress;
    }

    public boolean isQueueingPossible(Transaction pendingTransaction, List<Transaction> allTransactions)
    {
        if (isLiveUpdateInProgress())
        {
            for (Task task : pendingTransaction.getTasks())
            {
                // The first task that refuses causes the rejection, and the remaining tasks are
                // not checked.
                if (task instanceof ILiveUpdateConstrainedTask)
                {
                    ILiveUpdateConstrainedTask liveUpdateConstraintTask = (ILiveUpdateConstrainedTask)task;
                    if (!liveUpdateConstraintTask.isAllowedDuringLiveUpdate(getLiveUpdateDeviceAddress()))
                    {
                        logger.debug("AP {}: Transaction {} will be declined because a live update is in progress (Task {} of type {})",
                                accessPointId,
                                pendingTransaction.getId(),
                                task.getId(),
                                task.getClass().getSimpleName());
                        return false;
                    }
                }
            }
            logger.trace("AP {}: Transaction {} can be executed during live update", accessPointId, pendingTransaction.getId());
        }

        // Without a live update in progress, every pending transaction may be queued.
        return true;
    }
}
