package de.eq3.cbcs.transaction;

import java.util.Collection;

/**
 * Interface to evaluate if tasks can be started.
 * evaluateStarting() should be called cyclically to track whether a task should be started or not. 
 */
public interface IStartingConstraint {

	/**
	 * Evaluate if a task can be started. In case a transaction exists which has higher priority this transaction should not be started.
	 * Also this should be the case if the task can not be executed on the device or the number of concurrent tasks would exceed the
	 * configured maximum.
	 * @param transaction The transaction which should be evaluated.
	 * @return Null in case the task can be started. In case the task can not be started an id is returned
	 */
	String evaluateStarting(Transaction transaction);
	
	/**
	 * Update condition variables which may affect if a transaction starting can be evaluated.
	 * @param activeTransactions All transactions which will be evaluated for starting.
	 */
	void updateConstraintConditions(Collection<Transaction> activeTransactions);
}
