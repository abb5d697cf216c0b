package de.eq3.cbcs.util.metrics.logging.core;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Metrics which describe the JVM memory usage in bytes.
 */
@Data
@AllArgsConstructor
public class MemoryMetric {
    private long maxMemory;
    private long totalMemory;
    private long freeMemory;
}
