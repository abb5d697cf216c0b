package de.eq3.cbcs.transaction;

/**
 * Possible states of a transaction.
 */
public enum TransactionState {

	Uninitialized,
	Initialized,
	ExecutingNormalTasks,
	ExecutingAllTasks,
	Aborting,
	Finished,

}
