package de.eq3.cbcs.transaction.hmip.task;

import de.eq3.cbcs.transaction.hmip.HmipTransaction;
import de.eq3.cbcs.transaction.hmip.monitoring.TransactionMonitoring;
import de.eq3.cbcs.transaction.task.Task;

import io.vertx.core.Vertx;

/**
 * HmIP-specific sub-class of {@link Task} implementation.
 */
public abstract class HmipTask extends Task {

	private HmipTransaction transaction = null;

	/** Private use only, needed for JMX metrics */
	long startTimestamp = -1;

	protected HmipTransaction getTransaction() {
		return transaction;
	}

	public void setTransaction(HmipTransaction transaction) {
		this.transaction = transaction;
	}

	public Vertx getVertx() {
		return getTransaction().getVertx();
	}

	public String getAccessPointId() {
		return getTransaction().getAccessPointId();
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
			TransactionMonitoring.getMetricRegistry().histogram(getStartFinishTimeMetricName()).update(elapsedTime);
		}
		startTimestamp = -1;

		super.finish();
	}
	
	/**
	 * @return Name of MBean metric for average/min/max start-to-finish time of this task.
	 */
	protected abstract String getStartFinishTimeMetricName();

}
