package de.eq3.cbcs.transaction;

import de.eq3.cbcs.transaction.task.Task;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.List;

/**
 * A transaction bundles one or several tasks, each task aiming for execution on a dedicated device. 
 */
public abstract class Transaction {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(Transaction.class);

	public static final int LOWEST_PRIORITY = 4;
	public static final int NOT_USED_REQUEST_ID = -1;
	private final int id;
	private final String callerId;
	private int requestId = NOT_USED_REQUEST_ID;
	private final int priority;
	private long deadline = Long.MAX_VALUE;
	private TransactionState state = TransactionState.Uninitialized;
	private Object latestTaskResultValue = null;

	public Transaction(int priority, String callerID) {
		this.id = IdGenerator.getNextTransactionId();
		this.callerId = callerID;
		if(priority < 0) {
			logger.debug("Transaction with priority {} was created. Changeing used priority to 0 (highest).", priority);
			this.priority = 0;
		}
		else if(priority > LOWEST_PRIORITY) {
			logger.debug("Transaction with priority {} was created. Changeing used priority to {} (lowest).", priority, LOWEST_PRIORITY);
			this.priority = LOWEST_PRIORITY;
		}
		else {
			this.priority = priority;
		}
	}

	/**
	 * Set the request id of the corresponding incoming request for which the transaction is created. This makes it possible to locate
	 * a transaction based on the request id.
	 * @param requestId id of a corresponding request.
	 */
	public Transaction withRequestId(int requestId) {
		this.requestId = requestId;
		return this;
	}

	/**
	 * Set the transaction expiry. When expiry time is exceeded this has an effect on task routing.
	 * After applying the time to live parameter the transaction should be part of the active queue.
	 * @param seconds The expiry time in seconds.
	 * @return Returns the transaction with given expiry time as parameter.
	 */
	public Transaction withTimeToLive(int seconds) {
		deadline = System.currentTimeMillis() + (1000 * seconds);
		return this;
	}

	/**
	 * Will be called after creating or queueing a transaction to indicate that the transaction is
	 * an active state.
	 */
	public void initialize() {
		setState(TransactionState.Initialized);		
	}
	
	/**
	 * Initialize the attributes of a task. If it is necessary to overwrite this method
	 * the overwritten method should always call the base method first. 
	 * @param task The task which shall be initialized.
	 */
	protected void initializeTask(Task task) {
		task.setId(IdGenerator.getTaskId(this.getId(), this.getTasks().size()));
	}
	
	public abstract List<? extends Task> getTasks();
	
	public Task getTask(int taskId) {
		try {
			return this.getTasks().get(IdGenerator.getTaskIndexFromTaskId(taskId));
		} catch (IndexOutOfBoundsException ex) {
			return null;
		}
	}
	
	public int getId() {
		return id;
	}

	public String getCallerId() {
		return callerId;
	}

	public int getRequestId() {
		return requestId;
	}

	public int getPriority() {
		return priority;
	}

	protected long getDeadline() {
		return deadline;
	}

	public TransactionState getState() {
		return state;
	}

	private void setState(TransactionState state) {
		this.state = state;
	}
	
	public Object getLatestTaskResultValue() {
		return latestTaskResultValue;
	}

	public void setLatestTaskResultValue(Object latestTaskResultValue) {
		this.latestTaskResultValue = latestTaskResultValue;
	}

	public int getFirstTaskId() {
		return IdGenerator.getTaskId(this.getId(), 0);		
	}

	/**
	 * Check if the time to live for this transaction has expired.
	 * @return True in case the transaction has expired.
	 */
	public boolean hasTimeToLiveExpired() {
		return System.currentTimeMillis() > getDeadline();
	}

	/**
	 * Should be called by the TransactionManager which wants to start the transaction.
	 */
	public void start() {
		this.setState(TransactionState.ExecutingNormalTasks);
	}

	public void enableOptionalTasks() {
		if(this.getState() == TransactionState.ExecutingNormalTasks || this.getState() == TransactionState.ExecutingAllTasks) {
			this.setState(TransactionState.ExecutingAllTasks);
		}
		else {
			logger.error("Transaction {}: Cannot switch state from {} to ExecutingAllTasks", this.getId(), this.getState());
		}
	}
	
	/**
	 * Should be called by the TransactionManager to indicate that the transaction should be aborted.
	 * In case the transaction was not started, it should not have any carry-overs and it should be
	 * removed from all the queues.
	 */
	public void abort() {
		this.setState(TransactionState.Aborting);
	}

	/**
	 * Should be called by the TransactionManager to indicate that the transaction has finished successfully.
	 */
	public void finish() {
		this.setState(TransactionState.Finished);
	}
}
