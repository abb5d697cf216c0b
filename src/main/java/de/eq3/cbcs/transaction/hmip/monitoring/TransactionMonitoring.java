package de.eq3.cbcs.transaction.hmip.monitoring;

import com.codahale.metrics.MetricRegistry;

import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.ext.dropwizard.reporters.JmxReporter;

/**
 * Holds important objects and methods for transaction monitoring
 */
public abstract class TransactionMonitoring {
	/**
	 * Domain name for metric registration. Will later show up as an MBean domain via JMX
	 */
	public static final String MONITORING_DOMAIN = "de.eq3.cbcs.transaction";

	private static Boolean enabled = null;
	private static MetricRegistry metricRegistry = null;

	public static boolean isEnabled() {
		if (enabled == null) {
			enabled = ServiceProperties.getBool("Monitoring.Enabled", true)
					&& ServiceProperties.getBool("Transaction.JMX.Enabled", false);
		}
		return enabled;
	}

	public static MetricRegistry getMetricRegistry() {
		if (metricRegistry == null) {
			metricRegistry = new MetricRegistry();
			JmxReporter.forRegistry(metricRegistry).inDomain(MONITORING_DOMAIN).build().start();
		}

		return metricRegistry;
	}
}
