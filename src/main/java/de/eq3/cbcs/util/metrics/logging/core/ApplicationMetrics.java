package de.eq3.cbcs.util.metrics.logging.core;

import de.eq3.cbcs.util.core.ServiceProperties;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

@Getter
public class ApplicationMetrics {
    private final Map<String, Long> totalMemoryMap = new LinkedHashMap<>();
    private final Map<String, Long> freeMemoryMap = new LinkedHashMap<>();
    private final Map<String, Double> cpuUsageMap = new LinkedHashMap<>();
    private final int OLDEST_ENTRY_IN_MILLIS =
        ServiceProperties.getInt("Log.Metric.Persistence.Age.Of.Oldest.Entry", 60) * 1000 * 60;

    /**
     * Appends data of the given <code>MemoryMetric</code> to the corresponding map data structures.
     * Additionally triggers removing old entries in the maps.
     *
     * @param memoryMetric The <code>MemoryMetric</code> to append to the maps.
     */
    public void saveMemoryMetric(MemoryMetric memoryMetric) {
        totalMemoryMap.put(String.valueOf(System.currentTimeMillis()), memoryMetric.getTotalMemory());
        freeMemoryMap.put(String.valueOf(System.currentTimeMillis()), memoryMetric.getFreeMemory());
        removeOldEntries();
    }

    /**
     * Adds the value of the current CPU usage to the matching map data structure.
     * Additionally triggers removing old entries in the maps.
     *
     * @param cpuUsage The current CPU usage in percent.
     */
    public void saveCpuUsageMetric(double cpuUsage) {
        cpuUsageMap.put(String.valueOf(System.currentTimeMillis()), cpuUsage);
        removeOldEntries();

    }

    /**
     * Removes data from the internal maps that is older than what is set as property.
     * You can set how long the data is saved with the property Log.Metric.Persistence.Age.Of.Oldest.Entry
     * This value is in Minutes
     */
    public void removeOldEntries(){
        totalMemoryMap.keySet().removeIf(key -> Long.parseLong(key) < System.currentTimeMillis() - OLDEST_ENTRY_IN_MILLIS);
        freeMemoryMap.keySet().removeIf(key -> Long.parseLong(key) < System.currentTimeMillis() - OLDEST_ENTRY_IN_MILLIS);
        cpuUsageMap .keySet().removeIf(key -> Long.parseLong(key) < System.currentTimeMillis() - OLDEST_ENTRY_IN_MILLIS);
    }

}
