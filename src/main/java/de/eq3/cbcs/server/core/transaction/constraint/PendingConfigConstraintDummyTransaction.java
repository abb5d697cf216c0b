/*
 * A background-priority HmIP transaction bound to a single device, used as input for the
 * per-device pending-config queueing check.
 */
package de.eq3.cbcs.server.core.transaction.constraint;

import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.HmipTransactionPriority;

public class PendingConfigConstraintDummyTransaction extends HmipTransaction
{
    public PendingConfigConstraintDummyTransaction(String accessPointId, String deviceId)
    {
        super(accessPointId, HmipTransactionPriority.BACKGROUND, "ConfigPendingDummy");
        withDevice(deviceId);
    }
}
