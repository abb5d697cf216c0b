/*
 * Drives metric logging from a Vert.x periodic timer: start creates one MetricLogger whose
 * logMetric then runs every interval, with the first run coming one interval after start.
 */
package de.eq3.cbcs.util.metrics.logging.vertx;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.util.metrics.logging.core.MetricLogger;

import io.vertx.core.AbstractVerticle;

/**
 * A Verticle responsible for repeatedly calling the metric logger based on given time interval
 */
public class MetricLoggingVerticle extends AbstractVerticle {
    private final IEQ3Logger logger = EQ3LoggerFactory.getLogger(MetricLoggingVerticle.class);
    /**
     * The property is in seconds; the default 60 becomes 60000 ms.
     */
    private final int LOGGING_INTERVAL = ServiceProperties.getInt("Log.Metric.Interval", 60) * 1000;

    @Override
    public void start() {
        final MetricLogger metricLogger = new MetricLogger();

        vertx.setPeriodic(LOGGING_INTERVAL, event -> metricLogger.logMetric());

        logger.info("{} Verticle or Worker started", this.getClass().getSimpleName());
    }
}
