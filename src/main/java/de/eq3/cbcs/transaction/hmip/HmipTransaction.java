package de.eq3.cbcs.transaction.hmip;

import de.eq3.cbcs.transaction.Transaction;
import de.eq3.cbcs.transaction.hmip.monitoring.TransactionMonitoring;
import de.eq3.cbcs.transaction.hmip.task.HmipTask;
import de.eq3.cbcs.transaction.task.Task;

import io.vertx.core.Vertx;
import io.vertx.core.shareddata.Shareable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * HmIP-specific sub-class of {@link Transaction} implementation containing some convenience methods like
 * {@link #withTask(HmipTask)} or {@link #withTasks(Collection)}.
 */
public class HmipTransaction extends Transaction implements Shareable {
	private static final String METRIC_TRANSACTION_START_FINISH_TIME = "transaction-start-finish-time";

	private String accessPointId;
	/**
	 * Will be instantiated by TransactionManager before execution.
	 */
	@Deprecated
	private Vertx vertx = null;
	private List<String> affectedDevices = new ArrayList<>();
	private final List<HmipTask> tasks;
	/** Private use only, needed for JMX metrics */
	long startTimestamp = -1;

	/**
	 * @param accessPointId
	 *            Access point ID for which this {@link Transaction} shall be targeted by the {@link TransactionManager}
	 * @param priority
	 *            Priority for queueing up the transaction. The lower the value, the higher the priority
	 */
	public HmipTransaction(String accessPointId, HmipTransactionPriority priority, String callerId) {
		super(priority.getValue(), callerId);
		this.accessPointId = accessPointId;
		tasks = new ArrayList<>();
	}

	/**
	 * Check if current state of this transaction allows calling this function, throw an exception
	 * if not. Allowed in states 'created' and 'initialized'.
	 *
	 * @throws UnsupportedOperationException
	 */
	@Override
	public HmipTransaction withRequestId(int requestId) {
		return (HmipTransaction) super.withRequestId(requestId);
	}

	/**
	 * Defines for how long (in seconds) this transaction should be queued without being executed.
	 * If this transaction is not processed within this time, it will be discarded. Default: Will
	 * never change its state to 'discarded'.
	 *
	 * @param seconds
	 *            Time to live of this transaction
	 *
	 * @throws UnsupportedOperationException
	 */
	@Override
	public HmipTransaction withTimeToLive(int seconds) {
		return (HmipTransaction) super.withTimeToLive(seconds);
	}

	/**
	 * Adds a task for execution during this transaction.
	 *
	 * @param task
	 *            Task to be executed during this transaction
	 *
	 * @return The current instance for chaining calls
	 */
	public HmipTransaction withTask(HmipTask task) {
		initializeTask(task);
		getTasks().add(task);

		return this;
	}

	public HmipTransaction withTasks(Collection<HmipTask> tasks) {
		for (final HmipTask task : tasks) {
			withTask(task);
		}

		return this;
	}

	/**
	 * Add a device which is affected by this transaction.
	 *
	 * @param device
	 *            RF address of device
	 *
	 * @return The current instance for chaining calls
	 */
	public HmipTransaction withDevice(String device) {
		if (device != null) {
			affectedDevices.add(device);
		}

		return this;
	}

	/**
	 * Add a list of affected devices which is affected by this transaction.
	 *
	 * @param devices
	 *            RF addresses of devices
	 *
	 * @return The current instance for chaining calls
	 */
	public HmipTransaction withDevices(Collection<String> devices) {
		if ((devices != null) && (devices.size() > 0)) {
			affectedDevices.addAll(devices);
		}

		return this;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<HmipTask> getTasks() {
		return tasks;
	}

	@Override
	public HmipTask getTask(int taskId) {
		return (HmipTask) super.getTask(taskId);
	}

	/**
	 * Get all devices which are affected by this transaction.
	 *
	 * @return RF addresses of all affected devices
	 */
	public List<String> getAffectedDevices() {
		return affectedDevices;
	}

	/**
	 * Return true if this transaction affects one device only.
	 *
	 * @return True if this transaction affects one device only
	 */
	public boolean isSingleAffectedDevice() {
		return (affectedDevices != null) && (affectedDevices.size() == 1);
	}

	/**
	 * Get the affected device by this transaction if there is only one. Fails with Exception if transaction contains
	 * several affected devices and no single device can be returned.
	 *
	 * @return RF address of affected device
	 */
	public String getSingleAffectedDevice() {
		if (isSingleAffectedDevice()) {
			return affectedDevices.get(0);
		} else {
			throw new IllegalStateException("AP " + getAccessPointId()
				+ ": There are more devices affected by transcation " + getId() + " than one (which was expected)");
		}
	}

	/**
	 * Get access point ID for which this {@link Transaction} shall be targeted by the {@link TransactionManager}
	 *
	 * @return Access point ID
	 */
	public String getAccessPointId() {
		return accessPointId;
	}

	public Vertx getVertx() {
		return vertx;
	}

	public void initialize(Vertx vertx) {
		this.vertx = vertx;

		super.initialize();
	}

	@Override
	protected void initializeTask(Task task) {
		super.initializeTask(task);

		((HmipTask) task).setTransaction(this);
	}

	@Override
	public void start() {
		super.start();
		startTimestamp = System.currentTimeMillis();
	}

	@Override
	public void finish() {
		// Do some metrix monitoring
		if (TransactionMonitoring.isEnabled()) {
			long elapsedTime = System.currentTimeMillis() - startTimestamp;
			TransactionMonitoring.getMetricRegistry().histogram(METRIC_TRANSACTION_START_FINISH_TIME)
					.update(elapsedTime);
		}
		startTimestamp = -1;

		super.finish();
	}
}
