package de.eq3.cbcs.transaction;

import java.util.List;

/**
 * Interface to check if a transaction can be queued.
 * The transaction can be kept in a queue in case it is currently not possible
 * to queue the transaction. E.g. a transaction may be kept if there are carry-over tasks active.
 */
public interface IQueueingConstraint {

	/**
	 * Check if a transaction can be queued. If not possible to queue, keep it in a pending queue.
	 * @param transaction The transaction to be checked.
	 * @param activeQueue Transaction which are currently waiting in the active queue.
	 * @return If true the transaction can be added to the active queue. If false adding it to the active queue is not possible.
	 */
	boolean isQueueingPossible(Transaction transaction, List<Transaction> activeQueue);
}
