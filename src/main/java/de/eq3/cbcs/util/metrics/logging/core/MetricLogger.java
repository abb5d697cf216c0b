package de.eq3.cbcs.util.metrics.logging.core;

import com.sun.management.OperatingSystemMXBean;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.lang.management.ManagementFactory;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Logs different metrics of the CBCS server application (usage of CPU, heap memory) in the debug log messages of the server.
 *
 */
public class MetricLogger {
    private final IEQ3Logger logger = EQ3LoggerFactory.getLogger(MetricLogger.class);
    private static final int LOGGING_INTERVAL = ServiceProperties.getInt("Log.Metric.Interval", 60) * 1000;
    /**
     * Whether the collected metrics are also written to CSV files.
     */
    private static final boolean PERSISTENT_LOGGING_ENABLED =
        ServiceProperties.getBool("Log.Metric.Persistence.Logging.Enabled", false);
    private final CSVInterpreter interpreter = new CSVInterpreter();
    private final ApplicationMetrics applicationMetrics = new ApplicationMetrics();
    private final Runtime runtime = Runtime.getRuntime();
    private Timer timer;


    /**
     * Creates a new thread which regularly logs JVM metrics.
     */
    public void startLogging() {
        logger.info("Starting logging");
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                logMetric();
            }
        };
        timer.schedule(task, 0, LOGGING_INTERVAL);
    }

    /**
     * Logs the metrics, saves them to the <code>applicationMetrics</code> and if <code>PERSISTENT_LOGGING_ENABLED = true</code>
     * writes them to the CSV files.
     */
    public void logMetric() {
        //Memory logging
        MemoryMetric memoryMetric = getMemoryMetric();
        String maxMemory = formatMemoryValue(memoryMetric.getMaxMemory());
        String totalMemory = formatMemoryValue(memoryMetric.getTotalMemory());
        String usedMemory = formatMemoryValue(memoryMetric.getTotalMemory() - memoryMetric.getFreeMemory());
        String freeMemory = formatMemoryValue(memoryMetric.getFreeMemory());

        logger.debug("JVM heap memory usage: MaxMem: {} MB TotalMem: {} MB UsedMem: {} MB FreeMem: {} MB", maxMemory, totalMemory, usedMemory,
            freeMemory);
        applicationMetrics.saveMemoryMetric(memoryMetric);

        //Cpu usage logging
        double cpuUsage = getCpuUsage();
        logger.debug("JVM CPU usage: {}%", String.format("%.3f", cpuUsage));
        applicationMetrics.saveCpuUsageMetric(cpuUsage);

        if (PERSISTENT_LOGGING_ENABLED) {
            interpreter.writeToCSV(applicationMetrics);
        }
    }

    /**
     * Formats the input value from bytes to megabytes with 2 fraction digits.
     *
     * @param memoryValue Value given in bytes.
     * @return Memory value in megabyte with two fraction digits.
     */
    private String formatMemoryValue(long memoryValue) {
        double memoryValueInMb = memoryValue / 1000000d;
        return String.format("%.2f", memoryValueInMb);
    }

    /**
     * Retrieves memory metrics for the current Java Runtime.
     *
     * @return {@link MemoryMetric} containing memory metrics from the current runtime.
     */
    private MemoryMetric getMemoryMetric() {
        return new MemoryMetric(runtime.maxMemory(), runtime.totalMemory(), runtime.freeMemory());
    }

    /**
     * Returns the current CPU usage in percent.
     *
     * @return Current CPU usage in percent.
     */
    private double getCpuUsage() {
        OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        return (os.getProcessCpuLoad() * 100.0d);
    }


}
