/*
 * Runs the transaction queue of one access point on vert.x and keeps every transaction in a vert.x
 * shared local map keyed by transaction ID, through which getTransaction, storeTransaction and
 * deleteTransaction all go. Queueing a transaction, handling a task response and cleaning up each
 * cancel a pending idle timer first; the base class calls handleIdleState to arm it again. When a
 * task result asks to discard related transactions, every other queued, still initialized
 * transaction for the same single device is aborted as unreachable before the original result
 * reaches the base class.
 */
package de.eq3.cbcs.transaction.hmip.management;

import de.eq3.cbcs.transaction.IdGenerator;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.TransactionFailureResult;
import de.eq3.cbcs.transaction.TransactionState;
import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.management.TransactionManager;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.Task;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.shareddata.LocalMap;
import io.vertx.core.shareddata.Shareable;

import java.util.Iterator;
import java.util.Map;

public class HmipTransactionManager extends TransactionManager implements Shareable {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(HmipTransactionManager.class);

	/**
	 * Idle timer delay in milliseconds, read once per manager from the service properties, 250 if
	 * unset.
	 */
	private final int IDLE_TIMER_DELAY;

	public static final String SHARED_MAP_ALL_TRANSACTIONS = "transaction.management.transaction.map";

	private final Vertx vertx;
	/**
	 * Obtained by name from the given Vertx, so managers sharing that Vertx share one map of
	 * transactions.
	 */
	private final LocalMap<Integer, Transaction> sharedTransactionMap;
	/**
	 * -1 means no idle timer is pending; stopIdleTimer only cancels when this is non-negative.
	 */
	private long idleTimerId = -1;
	private final Handler<Long> idleTimerHandler;

	public HmipTransactionManager(String accessPointId, Vertx vertx, Handler<Long> idleTimerHandler) {
		super(accessPointId);

		IDLE_TIMER_DELAY = ServiceProperties.getInt("Transaction.Idle.CheckInterval", 250);
		this.vertx = vertx;
		this.idleTimerHandler = idleTimerHandler;

		// The central transaction map, held in the vert.x shared data
		sharedTransactionMap = getVertx().sharedData().getLocalMap(SHARED_MAP_ALL_TRANSACTIONS);

		logger.debug("AP {}: HmIP transaction manager created", getAccessPointId());
	}

	protected Vertx getVertx() {
		return vertx;
	}

	public void queueTransaction(HmipTransaction transaction) {
		// Must precede queueing: HmipTask.getVertx reads the Vertx from its transaction, which is
		// only set here.
		transaction.initialize(getVertx());

		// Stop the idle-timer
		stopIdleTimer();
		super.queueTransaction(transaction);
	}

	@Override
	public boolean processTaskResponse(ITaskResponse taskResponse) {
		// Stop the idle timer
		stopIdleTimer();

		return super.processTaskResponse(taskResponse);
	}

	@Override
	public void cleanUp() {
		// Inactivate idle timer
		stopIdleTimer();

		super.cleanUp();
	}

	@Override
	protected void processTaskResult(Task task, TaskResult taskResult, ITransactionReference transactionReference) {
		// The discard branch needs one known device, so transactions with zero or several affected
		// devices skip it.
		if (taskResult.getResultingAction() == TaskAction.DiscardRelatedTransactions) {
			HmipTransaction currentTransaction = getTransaction(IdGenerator.getTransactionIdFromTaskId(task.getId()));
			if ((currentTransaction != null) && currentTransaction.isSingleAffectedDevice()) {
				String deviceId = currentTransaction.getSingleAffectedDevice();
				int numberOfDiscardedTransactions = 0;

				// Find all other initialized transactions in queue for this device and
				// abort them as the device is unreachable
				for (int priority = 0; priority <= 4; priority++) {
					// Priority values 0 to 4 cover every HmipTransactionPriority value.
					Iterator<Map.Entry<Integer, Integer>> discardingIterator = getTransactionQueue(priority).entrySet()
							.iterator();

					while (discardingIterator.hasNext()) {
						Map.Entry<Integer, Integer> mapEntry = discardingIterator.next();
						// The queue's entry key is used as the transaction ID.
						HmipTransaction queuedTransaction = getTransaction(mapEntry.getKey());

						// Only transactions not yet started are aborted; the recursive call passes
						// AbortTransaction, so it never re-enters this branch.
						if (queuedTransaction.isSingleAffectedDevice()
								&& queuedTransaction.getSingleAffectedDevice().equals(deviceId)
								&& (queuedTransaction.getState() == TransactionState.Initialized)) {
							numberOfDiscardedTransactions++;

							// Only the first discarded transaction is logged individually
							if (numberOfDiscardedTransactions <= 1) {
								logger.debug(
									"AP {}: Task {}: Device {} is unreachable. Discarding transaction {} for the "
										+ "same device ...",
									getAccessPointId(), task.getId(), deviceId, queuedTransaction.getId());
							}

							// Call the transaction's first task with the generated result
							processTaskResult(queuedTransaction.getTask(queuedTransaction.getFirstTaskId()),
								new TaskResult(TaskAction.AbortTransaction,
									TransactionFailureResult.DEVICE_UNREACHABLE),
								new IteratorTransactionReference(queuedTransaction, discardingIterator));
						}
					}
				}

				// Example: three discarded transactions give one individual log line and one
				// saying 2 more.
				if (numberOfDiscardedTransactions > 1) {
					logger.debug(
						"AP {}: Task {}: Device {} is unreachable. Discarding {} more transactions "
							+ "for the same device ...", getAccessPointId(), task.getId(),
						deviceId, numberOfDiscardedTransactions - 1);
				}
			}
		}
		// The triggering task's own result is always handed on, after any related transactions
		// were aborted.
		super.processTaskResult(task, taskResult, transactionReference);
	}

	@Override
	protected void handleIdleState() {
		// Start idle-timer
		idleTimerId = getVertx().setTimer(IDLE_TIMER_DELAY, idleTimerHandler);
	}

	@Override
	public HmipTransaction getTransaction(int transactionId) {
		// Returns null when the map holds no transaction for this ID.
		return (HmipTransaction) sharedTransactionMap.get(transactionId);
	}

	@Override
	protected void deleteTransaction(int transactionId) {
		sharedTransactionMap.remove(transactionId);
	}

	private void stopIdleTimer() {
		if (idleTimerId >= 0) {
			getVertx().cancelTimer(idleTimerId);
			idleTimerId = -1;
		}
	}

	protected void storeTransaction(HmipTransaction transaction) {
		// A transaction stored again under the same ID replaces the earlier entry.
		sharedTransactionMap.put(transaction.getId(), transaction);
	}
}
