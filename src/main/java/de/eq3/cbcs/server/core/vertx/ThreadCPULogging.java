package de.eq3.cbcs.server.core.vertx;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import io.vertx.core.Vertx;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Logs thread CPU consumption in a regular interval to spot threads with a
 * high consumption.
 */
public class ThreadCPULogging {
    /** logger for this class. */
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(ThreadCPULogging.class);

    public void start(final Vertx vertx) {
        final boolean enabled = ServiceProperties.getBool("Log.Thread.CPU", false);
        // read the interval
        final long interval = ServiceProperties.getInt("Log.Thread.CPU.Interval", 10) * 1000L;
        // check if that logging is enabled with a valid interval.
        if (enabled && (interval > 0)) {
            // get the mx bean for this logging from runtime.
            final ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
            // schedule the execution.
            vertx.setPeriodic(interval, e -> {
                logger.debug("ThreadSnap @ " + LocalDateTime.now());
                // we use snapshot approach to log the actual values at that time
                final Map<Long, Long> threadIDtoNanos = new HashMap<>();
                final Map<Long, String> threadIDtoMessage = new HashMap<>();
                // iterate
                final long[] allThreadIds = threadMXBean.getAllThreadIds();
                for (final Long threadID : allThreadIds) {
                    // get informations about all active threads.
                    final ThreadInfo info = threadMXBean.getThreadInfo(threadID);
                    if (info == null) {
                        // thread is no longer alive.
                        continue;
                    }
                    final long threadCPUNanos = threadMXBean.getThreadCpuTime(threadID);
                    final StringBuilder builder = new StringBuilder();
                    builder.append("Thread [").append(info.getThreadName()).append("], ");
                    builder.append(info.getThreadState()).append(", CPU (ns) ").append(threadCPUNanos);
                    final long threadCPUSeconds = TimeUnit.SECONDS.convert(threadCPUNanos, TimeUnit.NANOSECONDS);
                    builder.append(", CPU (s) ").append(threadCPUSeconds);
                    // update maps.
                    threadIDtoNanos.put(info.getThreadId(), threadCPUNanos);
                    threadIDtoMessage.put(info.getThreadId(), builder.toString());
                }
                // now we log the highest values first.
                final Stream<Map.Entry<Long, Long>> sortedDescending = threadIDtoNanos.entrySet().stream()
                        .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()));
                sortedDescending.forEach(elem -> {
                    logger.debug(threadIDtoMessage.get(elem.getKey()));
                });
            });
        }
    }
}
