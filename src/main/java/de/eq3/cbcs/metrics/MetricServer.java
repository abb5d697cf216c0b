/*
 * Vert.x verticle that, when deployed, exposes metrics for Prometheus. It registers JVM metrics
 * and a bridge over the Dropwizard registry from TransactionMonitoring, which is named through
 * MetricHelper's label mapper, and then starts an HTTP exporter.
 */
package de.eq3.cbcs.metrics;

import de.eq3.cbcs.transaction.hmip.monitoring.TransactionMonitoring;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.prometheus.metrics.exporter.httpserver.HTTPServer;
import io.prometheus.metrics.instrumentation.dropwizard.DropwizardExports;
import io.prometheus.metrics.instrumentation.jvm.JvmMetrics;
import io.vertx.core.AbstractVerticle;

public class MetricServer extends AbstractVerticle {

    private final IEQ3Logger logger = EQ3LoggerFactory.getLogger(getClass());

    @Override
    public void start() throws Exception {
        super.start();
        JvmMetrics.builder().register();
        DropwizardExports.builder().dropwizardRegistry(TransactionMonitoring.getMetricRegistry())
                .customLabelMapper(MetricHelper.getMetricMappingConfig()).register();
        // The port comes from Monitoring.Prometheus.Export.Port and defaults to 7788. If the port
        // cannot be bound, the exception leaves start and the verticle's deployment fails.
        HTTPServer.builder().port(ServiceProperties.getInt("Monitoring.Prometheus.Export.Port", 7788)).buildAndStart();
        logger.info("SYSTEM: {} Verticle or Worker started", getClass().getSimpleName());
        
    }

}
