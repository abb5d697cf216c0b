package de.eq3.cbcs.util.logging.loglevelhandler;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.eventbus.distributed.DistributedEventBus;
import de.eq3.cbcs.util.logging.loglevelhandler.request.ReloadLogConfigRequest;
import de.eq3.cbcs.util.logging.loglevelhandler.request.SetLogLevelRequest;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.json.JsonObject;

/**
 * This class is a verticle that subscribes to the event bus topic
 * {@link SetLogLevelRequest#TOPIC} for log-level requests. Upon receiving
 * a message the handler changes the log-level for the applications root- logger
 * or package loggers (depending on the filter send along with the request).
 *
 */
public class SetLogLevelRequestHandlerVerticle extends AbstractVerticle {

    IEQ3Logger logger = EQ3LoggerFactory.getLogger(this.getClass());

    @Override
    public void start() throws Exception {
        super.start();

        vertx.eventBus().consumer(SetLogLevelRequest.TOPIC, event -> {
            logger.debug("Received SetLogLevelRequest.");
            JsonObject requestJson = (JsonObject) event.body();
            if (requestJson != null) {
                SetLogLevelRequest packageLoggerLogLevelRequest = requestJson.mapTo(SetLogLevelRequest.class);
                logger.debug("Forwarding SetLogLevelRequest to persistence worker.");
                vertx.eventBus().send(SetLogLevelRequestPersistenceHandlerWorker.EVENT_BUS_SET_LOG_LEVEL_PERSISTENCE, requestJson);
                logger.debug("Calling LogLevelHandlerRegistry to search for a request handler.");
                LogLevelHandlerRegistry.handleLogLevelRequest(packageLoggerLogLevelRequest);
            }

        });
        if (getClientId() != null) {
            DistributedEventBus.subscribe(getClientId(), SetLogLevelRequest.TOPIC);
        }

        vertx.eventBus().consumer("system/log/config/reload/v1", event -> {
            JsonObject requestJson = (JsonObject) event.body();
            if (requestJson != null) {
                logger.debug("Received ReloadLogConfigRequest.");
                ReloadLogConfigRequest reloadLogConfigRequest = requestJson.mapTo(ReloadLogConfigRequest.class);
                logger.debug("Forwarding ReloadConfigRequest to persistence worker.");
                vertx.eventBus().send(SetLogLevelRequestPersistenceHandlerWorker.EVENT_BUS_RELOAD_LOG_CONFIG_PERSISTENCE, requestJson);
                logger.debug("Calling LogLevelHandlerRegistry to search for a request handler.");
                LogLevelHandlerRegistry.handleReloadLogConfigRequest(reloadLogConfigRequest);
            }
        });
        if (getClientId() != null) {
            DistributedEventBus.subscribe(getClientId(), "system/log/config/reload/v1");
        }

        logger.info("SYSTEM: {} Verticle or Worker started", this.getClass().getSimpleName());
    }

    /**
     * This method is used to get an id by which the client, the verticle subscribes with, can be
     * uniquely identified. The default implementation returns the default client id of
     * {@link DistributedEventBus}.
     *
     * @return A {@link String} object representing the client id to subscribe with.
     */
    protected String getClientId() {
        return DistributedEventBus.getDefaultClientId();
    }
}
