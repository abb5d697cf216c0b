package io.prometheus.metrics.instrumentation.dropwizard5;

/**
 * Will be called when the name of a Dropwizard metric doesn't conform to the Prometheus syntax for
 * metric names. The respective Dropwizard metric will not be included in the Prometheus scrape in
 * this case.
 */
@FunctionalInterface
public interface InvalidMetricHandler {

    /**
     * @param dropwizardMetricName the illegal Dropwizard metric name. Typically from a self-written
     *        Dropwizard metric. Metrics from reusable metric sets typically follow a defined naming
     *        convention.
     * @return true if the exception was successfully handled, otherwise false.
     */
    boolean suppressException(String dropwizardMetricName, Exception exception);

    InvalidMetricHandler ALWAYS_THROW = (metricName, exc) -> false;
}
