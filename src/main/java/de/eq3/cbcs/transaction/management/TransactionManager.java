package de.eq3.cbcs.transaction.management;

import de.eq3.cbcs.transaction.IQueueingConstraint;
import de.eq3.cbcs.transaction.IStartingConstraint;
import de.eq3.cbcs.transaction.IdGenerator;
import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.TransactionFailureResult;
import de.eq3.cbcs.transaction.TransactionState;
import de.eq3.cbcs.transaction.task.IAsynchronousTask;
import de.eq3.cbcs.transaction.task.ISynchronousTask;
import de.eq3.cbcs.transaction.task.ITaskExecutionConstraint;
import de.eq3.cbcs.transaction.task.ITaskResponse;
import de.eq3.cbcs.transaction.task.IdentifiedTaskResponse;
import de.eq3.cbcs.transaction.task.Task;
import de.eq3.cbcs.transaction.task.TaskAction;
import de.eq3.cbcs.transaction.task.TaskExecutionMode;
import de.eq3.cbcs.transaction.task.TaskResult;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the transactions of one access point. Queued transactions wait in one queue per priority (0 is the highest),
 * each entry mapping the transaction id to the id of its current task. A transaction starts when the starting
 * constraints allow it; its tasks then run one after the other: a synchronous task gives its result at once, an
 * asynchronous one when a response for it arrives. Normal tasks run while the transaction runs, optional tasks only
 * after the optional tasks were enabled, and mandatory tasks also while it is aborting. A transaction whose time to
 * live passes before it started is aborted with {@link TransactionFailureResult#TRANSACTION_EXPIRED}.
 */
public abstract class TransactionManager {

	private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(TransactionManager.class);

	/** Access to the queue entry of one transaction while its task results are processed. */
	public interface ITransactionReference {

		Transaction getTransaction();

		/** Makes the task with the given id the current one of the transaction. */
		void setCurrentTaskId(int taskId);

		/** Takes the transaction out of its queue. */
		void remove();
	}

	/** A reference into a queue that is being iterated: the removal goes through the iterator. */
	public class IteratorTransactionReference implements ITransactionReference {

		private final Transaction transaction;
		private final Iterator<Map.Entry<Integer, Integer>> iterator;

		public IteratorTransactionReference(Transaction transaction, Iterator<Map.Entry<Integer, Integer>> iterator) {
			this.transaction = transaction;
			this.iterator = iterator;
		}

		@Override
		public Transaction getTransaction() {
			return transaction;
		}

		@Override
		public void setCurrentTaskId(int taskId) {
			getTransactionQueue(transaction.getPriority()).put(transaction.getId(), taskId);
		}

		@Override
		public void remove() {
			iterator.remove();
		}
	}

	private class QueueTransactionReference implements ITransactionReference {

		private final Transaction transaction;

		QueueTransactionReference(Transaction transaction) {
			this.transaction = transaction;
		}

		@Override
		public Transaction getTransaction() {
			return transaction;
		}

		@Override
		public void setCurrentTaskId(int taskId) {
			getTransactionQueue(transaction.getPriority()).put(transaction.getId(), taskId);
		}

		@Override
		public void remove() {
			getTransactionQueue(transaction.getPriority()).remove(transaction.getId());
		}
	}

	private final String accessPointId;
	private final List<Map<Integer, Integer>> transactionQueues = new ArrayList<>();
	/** Asynchronous tasks that were executed and wait for their response, by task id. */
	private final Map<Integer, Task> executingTasks = new LinkedHashMap<>();
	private final List<ITaskExecutionConstraint> executionConstraints = new ArrayList<>();
	private final List<IQueueingConstraint> queueingConstraints = new ArrayList<>();
	private final List<IStartingConstraint> startingConstraints = new ArrayList<>();
	private boolean taskResponseWarningsEnabled = true;
	private boolean triggering = false;
	private boolean cleaningUp = false;

	public TransactionManager(String accessPointId) {
		this.accessPointId = accessPointId;
		for (int priority = 0; priority <= Transaction.LOWEST_PRIORITY; priority++) {
			transactionQueues.add(new LinkedHashMap<>());
		}
	}

	public String getAccessPointId() {
		return accessPointId;
	}

	public abstract Transaction getTransaction(int transactionId);

	protected abstract void deleteTransaction(int transactionId);

	/** Called when queued work remains that could not progress, so that it is triggered again later. */
	protected abstract void handleIdleState();

	protected Map<Integer, Integer> getTransactionQueue(int priority) {
		return transactionQueues.get(priority);
	}

	public void addExecutionConstraint(ITaskExecutionConstraint constraint) {
		executionConstraints.add(constraint);
	}

	public void addQueueingConstraint(IQueueingConstraint constraint) {
		queueingConstraints.add(constraint);
	}

	public void addStartingConstraint(IStartingConstraint constraint) {
		startingConstraints.add(constraint);
	}

	public List<IQueueingConstraint> getQueueingConstraints() {
		return queueingConstraints;
	}

	public void setTaskResponseWarningsEnabled(boolean taskResponseWarningsEnabled) {
		this.taskResponseWarningsEnabled = taskResponseWarningsEnabled;
	}

	/**
	 * @return the first queueing constraint that declines the transaction, or null if it may be queued
	 */
	public IQueueingConstraint checkQueueingConstraints(Transaction transaction) {
		List<Transaction> queued = getQueuedTransactions();
		for (IQueueingConstraint constraint : queueingConstraints) {
			if (!constraint.isQueueingPossible(transaction, queued)) {
				return constraint;
			}
		}
		return null;
	}

	public void queueTransaction(Transaction transaction) {
		if (transaction.getState() == TransactionState.Uninitialized) {
			transaction.initialize();
		}
		getTransactionQueue(transaction.getPriority()).put(transaction.getId(), transaction.getFirstTaskId());
		logger.trace("AP {}: Transaction {}: Queued with priority {}", accessPointId, transaction.getId(),
				transaction.getPriority());
		trigger();
	}

	/**
	 * Hands a response to the waiting task it belongs to: an identified response only to the task with its id, any
	 * other response to every waiting task.
	 *
	 * @return true if a task took the response (its result was not Ignore)
	 */
	public boolean processTaskResponse(ITaskResponse taskResponse) {
		boolean taken = false;
		if (taskResponse instanceof IdentifiedTaskResponse) {
			Task task = executingTasks.get(((IdentifiedTaskResponse) taskResponse).getTaskId());
			taken = task != null && evaluateResponse(task, taskResponse);
		} else {
			for (Task task : new ArrayList<>(executingTasks.values())) {
				if (executingTasks.containsKey(task.getId())) {
					taken |= evaluateResponse(task, taskResponse);
				}
			}
		}
		if (!taken && taskResponseWarningsEnabled) {
			logger.debug("AP {}: No waiting task took the response {}", accessPointId,
					taskResponse.getClass().getSimpleName());
		}
		trigger();
		return taken;
	}

	private boolean evaluateResponse(Task task, ITaskResponse taskResponse) {
		TaskResult result = ((IAsynchronousTask) task).evaluateTaskResponse(taskResponse);
		if (result == null || result.getResultingAction() == TaskAction.Ignore) {
			return false;
		}
		Transaction transaction = getTransaction(IdGenerator.getTransactionIdFromTaskId(task.getId()));
		if (transaction == null) {
			executingTasks.remove(task.getId());
			return false;
		}
		processTaskResult(task, result, new QueueTransactionReference(transaction));
		return true;
	}

	/**
	 * Applies the result of a task to its transaction. The transaction moves on when the manager is triggered next;
	 * nothing is executed here.
	 */
	protected void processTaskResult(Task task, TaskResult taskResult, ITransactionReference transactionReference) {
		Transaction transaction = transactionReference.getTransaction();
		if (taskResult.getResultValue() != null) {
			transaction.setLatestTaskResultValue(taskResult.getResultValue());
		}
		logger.trace("AP {}: Task {}: Result {}", accessPointId, task.getId(), taskResult.getResultingAction());
		switch (taskResult.getResultingAction()) {
			case Ignore:
			case Continue:
				return;
			case Retry:
				executingTasks.remove(task.getId());
				task.suspend();
				task.decreaseRemainingRetries();
				return;
			case EnableOptionalTasks:
				transaction.enableOptionalTasks();
				break;
			case AbortTransaction:
			case DiscardRelatedTransactions:
				transaction.abort();
				break;
			default:
				break;
		}
		executingTasks.remove(task.getId());
		task.finish();
		moveToNextTask(transaction, task.getId(), transactionReference);
	}

	private void moveToNextTask(Transaction transaction, int taskId, ITransactionReference reference) {
		int nextTaskId = IdGenerator.getNextTaskId(taskId);
		if (transaction.getTask(nextTaskId) == null) {
			endTransaction(transaction, reference);
		} else {
			reference.setCurrentTaskId(nextTaskId);
		}
	}

	private void endTransaction(Transaction transaction, ITransactionReference reference) {
		if (transaction.getState() != TransactionState.Aborting) {
			transaction.finish();
		}
		logger.trace("AP {}: Transaction {}: Ended in state {}", accessPointId, transaction.getId(),
				transaction.getState());
		reference.remove();
		deleteTransaction(transaction.getId());
	}

	/**
	 * Starts what may start and executes what may run, until nothing moves any more. If queued work is left that
	 * could not move, {@link #handleIdleState()} is called.
	 */
	public void trigger() {
		if (triggering) {
			return;
		}
		triggering = true;
		try {
			boolean blocked;
			boolean progress;
			do {
				blocked = false;
				progress = false;
				for (int priority = 0; priority <= Transaction.LOWEST_PRIORITY; priority++) {
					Iterator<Map.Entry<Integer, Integer>> iterator = getTransactionQueue(priority).entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<Integer, Integer> entry = iterator.next();
						Transaction transaction = getTransaction(entry.getKey());
						if (transaction == null) {
							iterator.remove();
							continue;
						}
						int step = step(transaction, entry.getValue(), new IteratorTransactionReference(transaction, iterator));
						progress |= step > 0;
						blocked |= step < 0;
					}
				}
			} while (progress);
			if (blocked && !cleaningUp) {
				handleIdleState();
			}
		} finally {
			triggering = false;
		}
	}

	/** @return 1 if the transaction moved, 0 if it waits for a response, -1 if a constraint holds it back */
	private int step(Transaction transaction, int taskId, ITransactionReference reference) {
		if (transaction.getState() == TransactionState.Initialized) {
			if (transaction.hasTimeToLiveExpired()) {
				logger.debug("AP {}: Transaction {}: Time to live expired", accessPointId, transaction.getId());
				processTaskResult(transaction.getTask(taskId),
						new TaskResult(TaskAction.AbortTransaction, TransactionFailureResult.TRANSACTION_EXPIRED), reference);
				return 1;
			}
			if (!mayStart(transaction)) {
				return -1;
			}
			transaction.start();
		}
		if (executingTasks.containsKey(taskId)) {
			return 0;
		}
		Task task = transaction.getTask(taskId);
		if (task == null) {
			endTransaction(transaction, reference);
			return 1;
		}
		if (!isRunnable(transaction, task)) {
			moveToNextTask(transaction, taskId, reference);
			return 1;
		}
		if (task instanceof IAsynchronousTask && cleaningUp) {
			moveToNextTask(transaction, taskId, reference);
			return 1;
		}
		if (!mayExecute(task)) {
			return -1;
		}
		task.start();
		if (task instanceof ISynchronousTask) {
			processTaskResult(task, ((ISynchronousTask) task).execute(), reference);
		} else {
			executingTasks.put(task.getId(), task);
			((IAsynchronousTask) task).execute();
		}
		return 1;
	}

	private boolean isRunnable(Transaction transaction, Task task) {
		TaskExecutionMode mode = task.getExecutionMode();
		switch (transaction.getState()) {
			case Aborting:
				return mode == TaskExecutionMode.Mandatory;
			case ExecutingAllTasks:
				return true;
			default:
				return mode != TaskExecutionMode.Optional;
		}
	}

	private boolean mayStart(Transaction transaction) {
		List<Transaction> queued = getQueuedTransactions();
		for (IStartingConstraint constraint : startingConstraints) {
			constraint.updateConstraintConditions(queued);
			String reason = constraint.evaluateStarting(transaction);
			if (reason != null) {
				logger.trace("AP {}: Transaction {}: Not started: {}", accessPointId, transaction.getId(), reason);
				return false;
			}
		}
		return true;
	}

	private boolean mayExecute(Task task) {
		for (ITaskExecutionConstraint constraint : executionConstraints) {
			constraint.updateConstraintConditions(new ArrayList<>(executingTasks.values()));
			String reason = constraint.evaluateExecution(task);
			if (reason != null) {
				logger.trace("AP {}: Task {}: Not executed: {}", accessPointId, task.getId(), reason);
				return false;
			}
		}
		return true;
	}

	private List<Transaction> getQueuedTransactions() {
		List<Transaction> queued = new ArrayList<>();
		for (Map<Integer, Integer> queue : transactionQueues) {
			for (Integer transactionId : queue.keySet()) {
				Transaction transaction = getTransaction(transactionId);
				if (transaction != null) {
					queued.add(transaction);
				}
			}
		}
		return queued;
	}

	/**
	 * Aborts every queued transaction with {@link TransactionFailureResult#TRANSACTION_MANAGER_CLEAN_UP}; their
	 * mandatory synchronous tasks (the notifications) still run.
	 */
	public void cleanUp() {
		cleaningUp = true;
		try {
			for (Task task : new ArrayList<>(executingTasks.values())) {
				task.finish();
			}
			executingTasks.clear();
			for (Map<Integer, Integer> queue : transactionQueues) {
				for (Map.Entry<Integer, Integer> entry : new ArrayList<>(queue.entrySet())) {
					Transaction transaction = getTransaction(entry.getKey());
					if (transaction == null) {
						queue.remove(entry.getKey());
					} else {
						processTaskResult(transaction.getTask(entry.getValue()), new TaskResult(
								TaskAction.AbortTransaction, TransactionFailureResult.TRANSACTION_MANAGER_CLEAN_UP),
								new QueueTransactionReference(transaction));
					}
				}
			}
			trigger();
		} finally {
			cleaningUp = false;
		}
	}
}
