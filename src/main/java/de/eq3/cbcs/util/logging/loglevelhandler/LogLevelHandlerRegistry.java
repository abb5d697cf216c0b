package de.eq3.cbcs.util.logging.loglevelhandler;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.LogLevel;
import de.eq3.cbcs.util.logging.loglevelhandler.request.ReloadLogConfigRequest;
import de.eq3.cbcs.util.logging.loglevelhandler.request.SetLogLevelRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A static registry for log-level handlers. Handlers can be added by service name and the registry takes requests
 * to apply log-level changes and forwards these requests to the registered handlers of the named services that
 * implement the {@link ILogLevelHandler} interface.
 *
 */
public class LogLevelHandlerRegistry {

    private LogLevelHandlerRegistry() {

    }

    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(LogLevelHandlerRegistry.class);

    private static Map<String, ILogLevelHandler> logLevelHandlerMap = new HashMap<>();

    /**
     * Method to add a listener for log-level requests. The listener must be uniquely identified by the related
     * service name (serviceName) to find the correct listener when applying log-level changes.
     *
     * @param serviceName a {@link java.lang.String} object representing the name of the service.
     * @param handler a {@link de.eq3.cbcs.util.logging.loglevelhandler.ILogLevelHandler} object representing the
     *                handler implementing {@link ILogLevelHandler} to participate in log-level changes.
     */
    public static void addLogLevelRequestHandler(String serviceName, ILogLevelHandler handler) {
        if (null == serviceName || null == handler) {
            return;
        }

        logger.debug("Registering handler for {}", serviceName);
        logLevelHandlerMap.put(serviceName, handler);
    }

    /**
     * This method applies log-level changes for the package loggers listed in request. If the request contains the key
     * {@link SetLogLevelRequest#ROOT_LOGGER} it is treated as a request to change the log-level
     * for the root-logger.
     *
     * @param request a {@link de.eq3.cbcs.util.logging.loglevelhandler.request.SetLogLevelRequest} object representing the
     *                request with the needed information to apply changes.
     */
    public static void handleLogLevelRequest(SetLogLevelRequest request) {
        if (null == request) {
            return;
        } else if (null == request.getServiceLogLevelMap()) {
            logger.warn("Incoming request cannot be handled, since there is no handler. "+
                    "Register a handler by calling addLogLevelRequestHandler method.");
            return;
        }

        for (Map.Entry<String, Map<String, LogLevel>> stringLogLevelMapEntry : request.getServiceLogLevelMap().entrySet()) {

            ILogLevelHandler handler = logLevelHandlerMap.get(stringLogLevelMapEntry.getKey());
            if (handler != null) {
                for (Map.Entry<String, LogLevel> stringLogLevelMap : stringLogLevelMapEntry.getValue().entrySet()) {
                    if (SetLogLevelRequest.ROOT_LOGGER.equals(stringLogLevelMap.getKey())) {
                        logger.debug("Invoking handler to apply root-logger log-level change.");
                        handler.handleRootLoggerLogLevelRequest(stringLogLevelMap.getValue());
                    } else {
                        logger.debug("Invoking handler to apply package log-level change.");
                        handler.handlePackageLoggerLogLevelRequest(stringLogLevelMap.getKey(), stringLogLevelMap.getValue());
                    }
                }
            }
        }
    }

    /**
     * This method asks the handlers of the services named in the request to reload their log configuration.
     * If the request contains "&lt;all-services&gt;", only the first registered handler is asked.
     *
     * @param request a {@link de.eq3.cbcs.util.logging.loglevelhandler.request.ReloadLogConfigRequest} object naming
     *                the services to reload the log configuration for.
     */
    public static void handleReloadLogConfigRequest(ReloadLogConfigRequest request) {
        if (null == request) {
            return;
        } else if (null == request.getServiceNames()) {
            logger.warn("Incoming request cannot be handled, since there is no handler. "+
                    "Register a handler by calling addLogLevelRequestHandler method.");
            return;
        }

        if (request.getServiceNames().contains("<all-services>")) {
            logLevelHandlerMap.values().stream().
                    findFirst().ifPresent(ILogLevelHandler::handleReloadConfigRequest);
        } else {
            for (String serviceName : request.getServiceNames()) {
                ILogLevelHandler handler = logLevelHandlerMap.get(serviceName);
                if (handler != null) {
                    logger.debug("Invoking handler to reload log configuration from log configuration file.");
                    handler.handleReloadConfigRequest();
                }
            }
        }
    }
}
