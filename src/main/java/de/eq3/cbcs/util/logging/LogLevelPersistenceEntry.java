/*
 * Holds one key's map of package name to LogLevel as a bean Jackson can read and write, and merges
 * newer levels into it.
 */
package de.eq3.cbcs.util.logging;

import de.eq3.cbcs.util.LogLevel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogLevelPersistenceEntry implements Serializable {
    private Map<String, LogLevel> packageLevelMap = new HashMap<>();

    public LogLevelPersistenceEntry() {
    }

    /**
     * Stores the given map itself without copying, so later changes to the caller's map show up
     * here.
     */
    public LogLevelPersistenceEntry(Map<String, LogLevel> value) {
        this.packageLevelMap = value;
    }

    public Map<String, LogLevel> getPackageLevelMap() {
        return packageLevelMap;
    }

    public void setPackageLevelMap(Map<String, LogLevel> packageLevelMap) {
        this.packageLevelMap = packageLevelMap;
    }

    /**
     * Adds or overwrites each package from other and never removes one. For example, {a: DEBUG, b:
     * INFO} updated with {b: WARN} gives {a: DEBUG, b: WARN}.
     */
    public void updateWith(LogLevelPersistenceEntry other) {
        for (Map.Entry<String, LogLevel> otherEntry : other.getPackageLevelMap().entrySet()) {
            this.packageLevelMap.put(otherEntry.getKey(), otherEntry.getValue());
        }
    }
}
