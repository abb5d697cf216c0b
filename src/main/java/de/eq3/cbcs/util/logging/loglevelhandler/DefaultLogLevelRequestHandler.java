/*
 * Applies log-level requests to this process by passing each one straight to the static methods of
 * EQ3LoggerFactory. These set the root level, set a package level, or reconfigure from the config
 * file path given at construction. LogLevelHandlerRegistry calls these methods for requests
 * addressed to the service this handler is stored under.
 */
package de.eq3.cbcs.util.logging.loglevelhandler;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.LogLevel;

/**
 * Default {@link ILogLevelHandler} that applies log-level changes through {@link EQ3LoggerFactory}.
 *
 */
public class DefaultLogLevelRequestHandler implements ILogLevelHandler {
    private final IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());

    private String loggingConfigFilePath;

    /**
     * Private, so instances always come through the path constructor, though that path may still
     * be null.
     */
    private DefaultLogLevelRequestHandler() {

    }

    /**
     * @param loggingConfigFilePath a {@link java.lang.String} object representing the logger configuration file.
     */
    public DefaultLogLevelRequestHandler(String loggingConfigFilePath) {
        this.loggingConfigFilePath = loggingConfigFilePath;
    }

    /** {@inheritDoc} */
    @Override
    public void handleRootLoggerLogLevelRequest(LogLevel logLevel) {
        logger.debug("Handling log-level request for root-logger.");

        EQ3LoggerFactory.setRootLogLevel(logLevel);
    }

    /** {@inheritDoc} */
    @Override
    public void handlePackageLoggerLogLevelRequest(String packageName, LogLevel logLevel) {
        logger.debug("Handling log-level request for {}.", packageName);

        EQ3LoggerFactory.setPackageLogLevel(packageName, logLevel);
    }

    /** {@inheritDoc} */
    @Override
    public void handleReloadConfigRequest() {
        // A null path makes a reload request a no-op, while level changes still work.
        if (null != this.loggingConfigFilePath) {
            EQ3LoggerFactory.reconfigureLogger(this.loggingConfigFilePath);
        }
    }
}
