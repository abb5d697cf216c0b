package de.eq3.cbcs.transaction;

/**
 * Reasons for transaction failure (aborting or finished unsuccessfully).
 */
public enum TransactionFailureResult {
	DEVICE_UNREACHABLE,
	TRANSACTION_EXPIRED,
	TRANSACTION_MANAGER_CLEAN_UP
}
