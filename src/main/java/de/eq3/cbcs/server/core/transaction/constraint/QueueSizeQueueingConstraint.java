package de.eq3.cbcs.server.core.transaction.constraint;

import de.eq3.cbcs.transaction.IQueueingConstraint;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.util.List;

/**
 * Blocks new transactions in certain situations so we cant exceed a specific queue size.
 */
public class QueueSizeQueueingConstraint implements IQueueingConstraint{

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(QueueSizeQueueingConstraint.class);
    private final String accessPointId;
    private final int MAX_QUEUE_SIZE;
    protected int queueSizeReachedCounter = 0;

    public QueueSizeQueueingConstraint(String accessPointId) {
        this.accessPointId = accessPointId;
        this.MAX_QUEUE_SIZE = ServiceProperties.getInt("Transaction.Queue.Size.Max", 1000);
    }

    @Override
    public boolean isQueueingPossible(Transaction pendingTransaction, List<Transaction> allTransactions) {
        int totalQueueSize = allTransactions.size();
        
        // Default: deny pending transaction if maximum queue size is reached
        if(totalQueueSize >= this.MAX_QUEUE_SIZE)
        {
            // Exception to this rule: allow if this transaction has the highest priority and we are not too heavily overloaded
            // soft limit: 110 percent of maximum queue size (MAX_QUEUE_SIZE)
            if (pendingTransaction.getPriority() == 0 && totalQueueSize < (MAX_QUEUE_SIZE*11)/10) {
                logger.trace("AP {}: Transaction {} of highest priority will be allowed although maximum queue size of {} is reached",
                    accessPointId,
                    pendingTransaction.getId(),
                    MAX_QUEUE_SIZE);
                
                // return true - duplicated statement makes it easier to perform dedicated logging for this case
                return true;
            }
            
            // report only every 100ths decline because of same reason (in case we stuck) 
            if(queueSizeReachedCounter % 100 == 0) {
                logger.error("AP {}: Transaction {} will be declined because maximum queue size of {} is reached ({} times before)",
                        accessPointId,
                        pendingTransaction.getId(),
                        MAX_QUEUE_SIZE,
                        queueSizeReachedCounter);    
            }
            queueSizeReachedCounter++;
                        
            return false;
        }
        
        // reset counter if we have less then 90 percent of the disabling threshold size        
        if(queueSizeReachedCounter > 0 && totalQueueSize < (MAX_QUEUE_SIZE*9)/10) {
            queueSizeReachedCounter = 0;   
        }

        return true;
    }

}
