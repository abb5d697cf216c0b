/*
 * Gates the start of HmIP transactions by device. updateConstraintConditions rebuilds a shared
 * list of device ids touched by HmIP transactions that are executing or aborting. evaluateStarting
 * then rejects a transaction with a priority above zero when any of its devices is in that list.
 * The list is only as current as the last update, so updateConstraintConditions must run before
 * evaluating.
 */
package de.eq3.cbcs.server.core.transaction.constraint;

import de.eq3.cbcs.transaction.IStartingConstraint;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.TransactionState;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DeviceTransactionConstraint implements IStartingConstraint
{
    private List<String> deviceIdsWithActiveTransactions = new ArrayList<>();

    public void updateConstraintConditions(Collection<Transaction> activeTransactions)
    {
        deviceIdsWithActiveTransactions.clear();
        for (Transaction transaction : activeTransactions)
        {
            if (transaction instanceof HmipTransaction)
            {
                // Only these three states count; an HmIP transaction in any other state does not
                // block its devices.
                if (transaction.getState() == TransactionState.ExecutingAllTasks || transaction.getState() == TransactionState.ExecutingNormalTasks || transaction.getState() == TransactionState.Aborting)
                {
                    deviceIdsWithActiveTransactions.addAll(((HmipTransaction)transaction).getAffectedDevices());
                }
            }
        }
    }

    public String evaluateStarting(Transaction transaction)
    {
        // Transactions with priority 0 and non-HmIP transactions are never blocked here; a null
        // result means starting is allowed.
        if (transaction instanceof HmipTransaction && transaction.getPriority()>0)
        {
            for (String deviceId : ((HmipTransaction)transaction).getAffectedDevices())
            {
                if (deviceIdsWithActiveTransactions.contains(deviceId))
                {
                    return "Another transaction with device " + deviceId + " has already been started";
                }
            }
        }

        return null;
    }
}
