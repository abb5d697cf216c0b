/*
 * Saves requested log levels to a JSON file through Jackson and replays them through
 * LogLevelHandlerRegistry. The public writeOrUpdate turns a SetLogLevelRequest into entries,
 * merges them into any existing file contents, and rewrites the file. loadAndApply reads the file
 * back, converts it into a SetLogLevelRequest with toLogLevelRequest, and hands it to the
 * registry. delete removes the file. All file access uses the path from the
 * "Log.Level.Persistence.File.Path" property.
 */
package de.eq3.cbcs.util.logging;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.LogLevel;
import de.eq3.cbcs.util.core.ServiceProperties;
import de.eq3.cbcs.util.logging.loglevelhandler.LogLevelHandlerRegistry;
import de.eq3.cbcs.util.logging.loglevelhandler.request.SetLogLevelRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LogLevelPersistence {

    private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(LogLevelPersistence.class);

    /**
     * No shown code changes this; it stays 0 unless a value is read from the file.
     */
    private int version = 0;

    /**
     * This is set to the current time for a new request. When the request is merged into an
     * existing file, the existing timestamp is kept, because updateWith copies only entries.
     */
    private long activationTimestamp;

    /**
     * The keys are those of the request's service log-level map, and each value holds that key's
     * package levels.
     */
    private Map<String, LogLevelPersistenceEntry> entries = new HashMap<>();

    /**
     * Jackson uses this no-argument constructor to create instances while reading the file.
     */
    public LogLevelPersistence() {
    }

    @JsonIgnore
    public static void loadAndApply() {
        logger.debug("Loading log-level persistence.");
        LogLevelPersistence persistence = loadFromFile();
        if (persistence != null) {
            logger.debug("Log-level persistence loaded,");
            SetLogLevelRequest request = persistence.toLogLevelRequest();
            logger.debug("Applying log-levels.");
            LogLevelHandlerRegistry.handleLogLevelRequest(request);
        }
    }

    @JsonIgnore
    private static LogLevelPersistence loadFromFile() {
        // The default is /etc/logLevels. delete and writeToFile repeat the same lookup, so all
        // three methods act on one file.
        String logLevelFilePath = ServiceProperties.get("Log.Level.Persistence.File.Path", "/etc/logLevels");
        Path path = Path.of(logLevelFilePath);
        // A missing or unreadable file returns null without a warning. Only a failed read or parse
        // is logged.
        if (Files.isReadable(path)) {
            ObjectReader objectReader = new ObjectMapper().readerFor(LogLevelPersistence.class);
            try {
                return objectReader.readValue(Files.newInputStream(path, StandardOpenOption.READ));
            } catch (IOException | ClassCastException e) {
                logger.warn("Caught exception while reading log level persistence.", e);
                return null;
            }
        }
        return null;
    }

    /**
     * A missing file is not an error. An I/O failure is logged and swallowed, so callers cannot
     * tell whether the file was removed.
     */
    public static void delete() {
        logger.debug("Deleting log-level persistence file if it exists.");
        String logLevelFilePath = ServiceProperties.get("Log.Level.Persistence.File.Path", "/etc/logLevels");
        Path path = Path.of(logLevelFilePath);
        try {
            Files.deleteIfExists(path);
            logger.debug("Deleted log-level persistence file if it existed.");
        } catch (IOException e) {
            logger.warn("Caught exception while deleting log level persistence.", e);
        }
    }

    /**
     * Places each entry's package map under its key. The maps are passed without copying, so
     * changes to the request's maps also change this object's entries.
     */
    public SetLogLevelRequest toLogLevelRequest() {
        Map<String, Map<String, LogLevel>> logLevelMap = new HashMap<>();
        for (Map.Entry<String, LogLevelPersistenceEntry> stringLogLevelPersistenceEntry : entries.entrySet()) {
            logLevelMap.put(stringLogLevelPersistenceEntry.getKey(), stringLogLevelPersistenceEntry.getValue().getPackageLevelMap());
        }
        SetLogLevelRequest setLogLevelRequest = new SetLogLevelRequest();
        setLogLevelRequest.setServiceLogLevelMap(logLevelMap);
        return setLogLevelRequest;
    }

    @JsonIgnore
    private static void writeToFile(LogLevelPersistence logLevelPersistence) {
        if (logLevelPersistence == null) {
            return;
        }
        String logLevelFilePath = ServiceProperties.get("Log.Level.Persistence.File.Path", "/etc/logLevels");
        Path path = Path.of(logLevelFilePath);
        logger.debug("Writing log-level persistence file.");
        try {
            ObjectWriter objectWriter = new ObjectMapper().writerFor(LogLevelPersistence.class);
            OutputStream outStream = Files.newOutputStream(path);
            objectWriter.writeValue(outStream, logLevelPersistence);
            // Permissions are set after the content is written: owner and group get read-write,
            // others get read (rw-rw-r--). On file systems without POSIX attributes, the
            // UnsupportedOperationException is caught after the content has already been written.
            Files.setPosixFilePermissions(path, Set.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE, PosixFilePermission.GROUP_READ, PosixFilePermission.GROUP_WRITE, PosixFilePermission.OTHERS_READ));
            logger.debug("log-level persistence file written successfully.");
        } catch (IOException | ClassCastException | UnsupportedOperationException e) {
            logger.warn("Caught exception while writing log level persistence.", e);
        }
    }

    @JsonIgnore
    private static void writeOrUpdate(LogLevelPersistence logLevelPersistence) {
        LogLevelPersistence existingPersistence = loadFromFile();
        if (existingPersistence != null) {
            existingPersistence.updateWith(logLevelPersistence);
            writeToFile(existingPersistence);
        } else {
            writeToFile(logLevelPersistence);
        }
    }

    /**
     * Keys found only in other are added and share other's entry object. Keys in both are merged
     * package by package. Keys found only here are kept, so an update never removes a stored
     * level.
     */
    private void updateWith(LogLevelPersistence other) {
        for (Map.Entry<String, LogLevelPersistenceEntry> otherEntry : other.getEntries().entrySet()) {
            LogLevelPersistenceEntry existingEntry = entries.get(otherEntry.getKey());
            if (existingEntry != null) {
                existingEntry.updateWith(otherEntry.getValue());
            } else {
                entries.put(otherEntry.getKey(), otherEntry.getValue());
            }
        }
    }

    @JsonIgnore
    public static void writeOrUpdate(SetLogLevelRequest setLogLevelRequest) {
        LogLevelPersistence logLevelPersistence = new LogLevelPersistence();
        logLevelPersistence.setActivationTimestamp(System.currentTimeMillis());
        Map<String, LogLevelPersistenceEntry> persistenceEntryMap = new HashMap<>();
        for (Map.Entry<String, Map<String, LogLevel>> requestMapEntry : setLogLevelRequest.getServiceLogLevelMap().entrySet()) {
            persistenceEntryMap.put(requestMapEntry.getKey(), new LogLevelPersistenceEntry(requestMapEntry.getValue()));
        }
        logLevelPersistence.setEntries(persistenceEntryMap);
        writeOrUpdate(logLevelPersistence);
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getActivationTimestamp() {
        return activationTimestamp;
    }

    public void setActivationTimestamp(long activationTimestamp) {
        this.activationTimestamp = activationTimestamp;
    }

    public Map<String, LogLevelPersistenceEntry> getEntries() {
        return entries;
    }

    public void setEntries(Map<String, LogLevelPersistenceEntry> entries) {
        this.entries = entries;
    }
}
