package de.eq3.cbcs.server.core.task.eventbus;

import de.eq3.cbcs.server.core.transaction.constraint.ILiveUpdateConstrainedTask;
import de.eq3.cbcs.transaction.hmip.task.SynchronousHmipTask;

public abstract class EventBusTask extends SynchronousHmipTask implements ILiveUpdateConstrainedTask {

    /**
     * By default an event bus task is generally allowed.
     */
    @Override
    public boolean isAllowedDuringLiveUpdate(byte[] updatingDeviceAddress) {
        return true;
    }

}
