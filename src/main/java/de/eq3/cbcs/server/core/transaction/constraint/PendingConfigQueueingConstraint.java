package de.eq3.cbcs.server.core.transaction.constraint;

import de.eq3.cbcs.hmipcommand.SendFrameCommand;
import de.eq3.cbcs.server.core.task.protocol.SendFrameTask;
import de.eq3.cbcs.transaction.IQueueingConstraint;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.task.Task;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.List;

/**
 * This constraint requires that there is only one "pending config" transaction for each device running at any time.
 * 
 * To check for currently running transactions we have the corresponding "PendingConfigConstraintDummyTransaction" as input
 * with the corresponding device id from the task.
 * 
 * In case there is already an active pending config transaction for this device we decline start of new transaction.
 * 
 *
 */
public class PendingConfigQueueingConstraint implements IQueueingConstraint
{
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(PendingConfigQueueingConstraint.class);
    private final String accessPointId;
    
    public PendingConfigQueueingConstraint(String accessPointId)
    {
        this.accessPointId = accessPointId;
    }
    
    public boolean isQueueingPossible(Transaction pendingTransaction, List<Transaction> allTransactions)
    {
        if (pendingTransaction instanceof PendingConfigConstraintDummyTransaction)
        {
            String pendingTransactionAffectedDevice = ((PendingConfigConstraintDummyTransaction)pendingTransaction).getSingleAffectedDevice();
            
            for(Transaction transaction : allTransactions)
            {
                if(transaction instanceof HmipTransaction)
                {
                    if((((HmipTransaction)transaction).getAffectedDevices() != null) && 
                            ((HmipTransaction)transaction).getAffectedDevices().contains(pendingTransactionAffectedDevice) &&
                            (transaction.getTasks().size()>=1))
                    {
                        Task firstTask = transaction.getTask(transaction.getFirstTaskId());
                        if(firstTask instanceof SendFrameTask)
                        {
                            // we have a transaction that influences of device of pending transaction here
                            SendFrameCommand sendFrameCommand = ((SendFrameTask)firstTask).getSendFrameCommand();
                            switch(sendFrameCommand.getFrame().getFrameType())
                            {
                                // these are all transactions which can do "config pending" now! So prevent parallelization of this
                                case HMIP_APP_CONFIGURATION:
                                case HMIP_APP_CONFIGURATION_CONFIGURATION_DATA_REQUEST:
                                case HMIP_APP_CONFIGURATION_CONFIGURATION_END:
                                case HMIP_APP_CONFIGURATION_CREATE_LINK:
                                case HMIP_APP_CONFIGURATION_REMOVE_LINK:
                                case HMIP_APP_CONFIGURATION_REPORT_LINK_PARTNER_PROBLEM:
                                case HMIP_APP_CONFIGURATION_REPORT_SGTIN:
                                case HMIP_APP_CONFIGURATION_REQUEST_CONFIG_UPDATE:
                                case HMIP_APP_CONFIGURATION_REQUEST_LINK_PARTNER_LIST:
                                case HMIP_APP_CONFIGURATION_REQUEST_SGTIN:
                                case HMIP_APP_CONFIGURATION_RESPONSE_CONFIGURATION_DATA:
                                case HMIP_APP_CONFIGURATION_RESPONSE_LINK_PARTNER_LIST:
                                case HMIP_APP_CONFIGURATION_SET_PARAMETER_BY_INDEX:
                                case HMIP_APP_CONFIGURATION_SET_PARAMETER_BY_OFFSET:
                                case HMIP_APP_CONFIGURATION_START_PARAMETER_SETTING:
                                case HMIP_NM_DEVICE_EXCLUDE_CONCLUDE:

                                case HMIP_NM_DEVICE_EXCLUDE_READY:
                                case HMIP_NM_DEVICE_EXCLUDE_REQUEST:
                                case HMIP_APP_OTAU_UPDATE_DO:
                                    logger.debug("AP {}: Pending transaction already running for device: {} , frame type: {}", accessPointId, pendingTransactionAffectedDevice, sendFrameCommand.getFrame().getFrameType().toString());
                                    return false;
                                    
                                default:
                                    // other frame types do not block the pending transaction
                            }
                        }
                    }
                }

            }
            
        }
        
        return true;
    }
}
