package de.eq3.cbcs.transaction;

public abstract class IdGenerator {

	private static final int TRANSACTION_ID_STEP = 100;
	private static final int MIN_TRANSACTION_ID = TRANSACTION_ID_STEP;
	private static final int MAX_TRANSACTION_ID = 1000000000;
	public static final int MAX_NUMBER_OF_TASKS = (TRANSACTION_ID_STEP - 1);
	private static final Object ID_LOCK = new Object();
	private static Integer currentTansactionId = 0;

	/**
	 * Get id for next transaction. Example for values: 100, 200, 300...
	 */
	public static int getNextTransactionId() {
		synchronized (ID_LOCK) {
			if(currentTansactionId >= MAX_TRANSACTION_ID) {
				currentTansactionId = MIN_TRANSACTION_ID;
			}
			else {
				currentTansactionId += TRANSACTION_ID_STEP;
			}
			return currentTansactionId;
		}
	}

	/**
	 * Get id for the corresponding task. Example for values: 
	 * getTaskId(100, 0) = 101 (1st task from transaction 100)
	 * getTaskId(100, 1) = 102 (2nd task from transaction 100)
	 * getTaskId(100, 99) throws an IndexOutOfBoundsException as only 99 tasks are allowed
	 */
	public static int getTaskId(int transactionId, int taskIndex) {
		// be sure to not return the next transaction id
		if(taskIndex > (TRANSACTION_ID_STEP - 1 - 1)) {
			throw new IndexOutOfBoundsException("The task index (" + taskIndex + ") is higher than allowed by the maximum "
					+ "number of tasks (" + MAX_NUMBER_OF_TASKS + ")");
		}
		return (transactionId + taskIndex + 1);
	}

	/**
	 * Get parent's transaction id.
	 */
	public static int getTransactionIdFromTaskId(int taskId) {
		return (taskId / TRANSACTION_ID_STEP) * TRANSACTION_ID_STEP;
	}

	public static int getTaskIndexFromTaskId(int taskId) {
		return (taskId % TRANSACTION_ID_STEP) - 1;
	}

	/**
	 * Get id for next task of given id. The method assumes sequential ids for tasks.
	 */
	public static int getNextTaskId(int taskId) {
		return taskId + 1;
	}

	public static boolean isTransactionId(int id) {
		return id % TRANSACTION_ID_STEP == 0;
	}

	public static boolean isTaskId(int id) {
		return (id % TRANSACTION_ID_STEP != 0);
	}
}
