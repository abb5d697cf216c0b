package de.eq3.cbcs.util.logging.loglevelhandler;

import de.eq3.cbcs.util.LogLevel;

/**
 * A simple interface to provide methods to handle log-level requests for the root-logger and for specific packages.
 *
 */
public interface ILogLevelHandler {

    /**
     * Called by {@link LogLevelHandlerRegistry} to request handling a log-level change for the root-logger.
     *
     * @param logLevel a {@link de.eq3.cbcs.util.LogLevel} object representing the desired log-level.
     */
    void handleRootLoggerLogLevelRequest(LogLevel logLevel);

    /**
     * Called by {@link LogLevelHandlerRegistry} to request handling a log-level change for a given package.
     *
     * @param packageName a {@link java.lang.String} object representing the package name to change the log-level for.
     * @param logLevel a {@link de.eq3.cbcs.util.LogLevel} object representing the desired log-level.
     */
    void handlePackageLoggerLogLevelRequest(String packageName, LogLevel logLevel);

    /**
     * Called by {@link LogLevelHandlerRegistry} to request to reload the log-level configuration file.
     */
    void handleReloadConfigRequest();
}
